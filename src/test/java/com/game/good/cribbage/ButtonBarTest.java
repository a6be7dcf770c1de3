/*
 * Taps each menu-bar button as a user would, at the centre of its bitmap. It checks what each
 * command changes: stored preferences, the computer's brain, the drawn board, the engine state and
 * whether the activity is finishing. tap returns the newest alert dialog only while it is showing,
 * so a tap that opens no dialog gives null. click presses a dialog button and then runs the main
 * looper, so the handler's effects are in place before the asserts.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

// The button bar's commands, each tapped at its place on the bar.
@RunWith(RobolectricTestRunner.class)
public class ButtonBarTest {
	Host host;

	void start() {
		// The settings are written before the activity is built, so they are in force from the
		// first frame.
		Host.setting("animation", "60");
		Host.setting("frame_rate", "200");
		host = new Host().start(540, 960);
	}

	@After
	public void stop() {
		host.stop();
	}

	AlertDialog tap(int button) {
		host.tap(host.main.vPanel.bmpMenu[button]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		host.idle();
	}

	@Test
	public void opponentsChoiceIsStoredAndUsedByTheNextGame() {
		start();
		AlertDialog dialog = tap(GeneralPanelView.BUTTON_OPPONENTS);
		shadowOf(dialog).clickOnItem(3);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.activity);
		// Choosing the fourth item stores opponent 1 and ai_level 3 in the preferences and in
		// GameSettings.
		assertEquals("1/3", prefs.getString("opponent", null) + "/" + prefs.getString("ai_level", null));
		assertEquals(3, host.main.settings.getAILevel());
		host.frame(); // places the Cut button
		host.tap(host.main.vPanel.bmpAreaBtn1);
		assertTrue(host.main.engine.getPlaying());
		assertTrue(host.main.brain.brain instanceof BrainLv3);
		dialog = tap(GeneralPanelView.BUTTON_OPPONENTS); // in a game: from the next game on
		shadowOf(dialog).clickOnItem(1);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The brain in play stays level 3 after the change; only the new game below picks up level
		// 1.
		assertTrue(host.main.brain.brain instanceof BrainLv3);
		click(tap(GeneralPanelView.BUTTON_NEWGAME), DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.main.brain.brain instanceof BrainLv1);
	}

	@Test
	public void rulesShowTheRulesInForce() {
		Host.setting("variant", "3");
		Host.setting("first_dealer", "2");
		Host.setting("muggins", true);
		start();
		String text = shadowOf(tap(GeneralPanelView.BUTTON_RULES)).getMessage().toString();
		// The rules text must name the 181 target, seven cards dealt with five kept, the lower-cut
		// rule and Muggins. These follow from the variant, first_dealer and muggins settings
		// written before start.
		assertTrue(text, text.contains("game to 181") && text.contains("7 cards dealt, 5 kept")
			&& text.contains("lower cut") && text.contains("Muggins on"));
	}

	@Test
	public void optionsResultRedrawsWithTheChangedSetting() {
		start();
		tap(GeneralPanelView.BUTTON_OPTIONS);
		ShadowActivity activity = shadowOf(host.activity);
		ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
		assertEquals(Preferences.class.getName(), started.intent.getComponent().getClassName());
		int color = host.main.settings.getBoardColor();
		int board = Color.rgb(BoardColor.getRed(color), BoardColor.getGreen(color), BoardColor.getBlue(color));
		// The board's own colour is counted in a drawn frame. After the board setting changes and
		// the options result comes back, none of those pixels may remain, so handling the result
		// must reload the settings and redraw.
		assertTrue(pixels(board) > 1000);
		Host.setting("board", "4");
		activity.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertEquals(0, pixels(board));
	}

	int pixels(int color) {
		// A fresh frame is drawn first, so the count reflects the current settings.
		host.frame();
		int n = 0;
		for (int y = 0; y < host.height; y++) {
			for (int x = 0; x < host.width; x++) {
				if (host.bitmap.getPixel(x, y) == color) n++;
			}
		}
		return n;
	}

	@Test
	public void confirmAsksBeforeNewGameInPlayAndBeforeQuit() {
		start();
		host.frame(); // places the Cut button
		host.tap(host.main.vPanel.bmpAreaBtn1);
		assertTrue(host.main.engine.getPlaying());
		// In a game, New Game asks first. Confirming ends the game and resets the engine state to
		// 0.
		click(tap(GeneralPanelView.BUTTON_NEWGAME), DialogInterface.BUTTON_POSITIVE);
		assertFalse(host.main.engine.getPlaying());
		assertEquals(0, host.main.engine.getState());
		AlertDialog dialog = tap(GeneralPanelView.BUTTON_QUIT);
		// Quit only shows the dialog; the activity finishes after its positive button.
		assertFalse(host.activity.isFinishing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.activity.isFinishing());
	}
}
