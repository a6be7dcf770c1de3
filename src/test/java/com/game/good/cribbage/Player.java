/*
 * Plays one Host's local side with the same taps a user makes, choosing each tap from the panel
 * state and the engine state. act makes at most one tap per call and returns whether it did
 * anything. move and playUntil run a frame first, so the choice is made on fresh state. Every act
 * tries closeDialog first, so an open dialog is always dismissed before any game tap. taps counts
 * the taps for describe, which playUntil prints when it runs out of time.
 */
package com.game.good.cribbage;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowDialog;

// Plays the local side through taps on Main, as a user would, until the game ends.
class Player {
	final Host host;
	final java.util.Random random = new java.util.Random();
	int taps;

	Player(Host host) {
		this.host = host;
	}

	PanelView panel() {
		return host.main.vPanel;
	}

	GameEngine engine() {
		return host.main.engine;
	}

	// One move if it is the player's turn; closes open dialogs. Returns false when nothing was done.
	boolean move() {
		host.frame();
		return act();
	}

	boolean act() {
		if (closeDialog()) return true;
		PanelView p = panel();
		GameEngine e = engine();
		// When the engine state is 0, checkGameStateNone holds and the panel is not in state 4,
		// Button1 is tapped to go on to a new game.
		if (p.state != 4 && e.getState() == 0 && p.checkGameStateNone()) {
			return tap(p.bmpAreaBtn1);
		}
		// Every other tap needs panel state 6 and turn 1, the local side.
		if (p.state != 6 || e.getTurn() != 1) return false;
		switch (e.getState()) {
		case 1:
		case 6:
			// any card of the spread (two players cutting the same place would tie again and again)
			for (int i = random.nextInt(e.layout.cut.length), n = 0; n < e.layout.cut.length; n++, i = (i + 1) % e.layout.cut.length) {
				if (e.layout.cut[i] != null) return tap(p.bmpAreaCut[i]);
			}
			return false;
		case 3:
		case 4:
			// Each call selects one more unselected card until two are selected, then Button1
			// confirms them.
			if (p.getSelectedHandCount() >= 2) return tap(p.bmpAreaBtn1);
			for (int i = 0; i < e.layout.handS.length; i++) {
				if (e.layout.handS[i] != null && !p.selectedHand[i]) return tap(p.bmpAreaHandS[i]);
			}
			return false;
		case 7:
			// A go is called when checkGo allows it; otherwise the first card that checkDiscard
			// accepts is laid.
			if (e.checkGo()) return tap(p.bmpAreaBtn1);
			for (int i = 0; i < e.layout.handS.length; i++) {
				if (e.layout.handS[i] != null && e.checkDiscard(i)) return tap(p.bmpAreaHandS[i]);
			}
			return false;
		case 10: case 11: case 12:
		case 17: case 18: case 19:
			// counting by hand: claim nothing and tap Done
			return tap(host.main.settings.getAutoComb() ? p.bmpAreaBtn1 : p.bmpAreaBtn2);
		case 21: case 22:
			return tap(p.bmpAreaBtn1);
		case 23: case 24: case 25: case 26: case 27: case 28:
			return tap(p.bmpAreaHandS[0]);
		}
		return false;
	}

	boolean tap(DrawBitmap area) {
		host.tap(area);
		taps++;
		return true;
	}

	// Closes this activity's open dialog (two activities may share the test).
	boolean closeDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// host.owns keeps another activity's dialogs out. Dialogs with no positive button stay
			// open and do not count as an action.
			if (dialog instanceof AlertDialog && dialog.isShowing() && host.owns(dialog)) {
				AlertDialog alert = (AlertDialog) dialog;
				if (alert.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
					alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					host.idle();
					return true;
				}
			}
		}
		return false;
	}

	// Plays until the predicate holds or time runs out.
	boolean playUntil(java.util.function.BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			host.frame();
			if (done.getAsBoolean()) return true;
			// The 5 ms sleep happens only when act did nothing, so waiting on the loop or an
			// animation does not spin.
			if (!act()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException ex) {
					// An interrupt ends the run as a failure without checking the predicate again.
					return false;
				}
			}
		}
		System.out.println("Player stopped at " + describe());

		// The predicate is checked one last time after the deadline, so a state reached on the
		// final frame still counts.
		return done.getAsBoolean();
	}

	String describe() {
		PanelView p = panel();
		GameEngine e = engine();
		return "state=" + p.state + " next=" + p.nextState + " engine=" + e.getState() + " game=" + e.getGameState()
			+ " turn=" + e.getTurn() + " dealer=" + e.getDealer() + " deal=" + e.getDeal() + " score=" + e.getScoreS() + "/" + e.getScoreN()
			+ " anm=" + p.anmManager.getCategory() + "/" + p.anmManager.getType() + "/" + p.anmManager.getState() + " seq=" + p.motionSeq
			+ " taps=" + taps + " lock=" + p.combDialogLock + " checkAuto=" + p.checkAuto;
	}
}
