/*
 * Checks rules that only show with the game's loop running: muggins, the change of dealer after
 * each deal, and the game ending at once when the target is reached during the play. start stores
 * the settings before the Host is created, because the Host reads them when it starts. arrange
 * then stops the loop and plants a fixed deal and state, and the test restarts the loop with
 * startThread. playUntil lets the Player act between frames until a condition holds.
 */
package com.game.good.cribbage;

import static com.game.good.cribbage.RulesTest.c;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Muggins, the redeal and the game's end in the play, with the game's loop running.
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	Host host;
	Player player;
	GameEngine e;
	PanelView p;

	void start(String variant, boolean autocomb) {
		Host.quickGame();
		Host.setting("variant", variant);
		Host.setting("autocomb", autocomb);
		host = new Host().start(540, 960);
		player = new Player(host);
		e = host.main.engine;
		p = host.main.vPanel;
	}

	// Stops the loop and lays out a deal North dealt, at the given state with the given side to
	// move; the caller starts the loop again.
	void arrange(int state, int turn, Card up, Card[] s, Card[] n) {
		// The loop is stopped before the engine is reset, so its thread never sees a half-built
		// layout.
		p.stopThread();
		e.initGame();
		e.layout.initLayout();
		e.layout.pile.pushCard(up);
		e.setUpcard(up);
		// The given cards fill the first slots of each hand; the rest keep what initLayout left.
		System.arraycopy(s, 0, e.layout.handS, 0, s.length);
		System.arraycopy(n, 0, e.layout.handN, 0, n.length);
		e.setDealer(GameEngine.PLAYERN);
		e.setTurn(turn);
		e.setState(state);
		p.initCombFlg();
		// The panel state is taken from getThinkState so that it matches the arranged engine state
		// once the loop resumes.
		p.state = p.getThinkState();
	}

	// The player's moves, each made under the game's lock right after the check (waitFor runs the
	// frame before it), so the player never acts in the state the test waits for.
	boolean playUntil(BooleanSupplier done, long millis) {
		return host.waitFor(() -> {
			synchronized (host.main) {
				// The check comes before the move, so once done holds the player makes no further
				// move.
				if (done.getAsBoolean()) return true;
				player.act();
				return false;
			}
		}, millis);
	}

	@Test
	public void playBackFlipsOnlyTheFaceDownCards() {
		start("0", true);
		Card up = c(1, 5), down = c(2, 5);
		down.setReverse(true);
		// Only index 2, the reversed card, comes back; the null slot and the face-up card are
		// skipped.
		assertArrayEquals(new int[] {2}, p.getFlipCardIndex(new Card[] {null, up, down}));
		host.stop();
	}

	@Test
	public void mugginsClaimsThePointsThePlayerMissed() {
		Host.setting("muggins", true);
		Host.setting("missing_combinations", "2");
		start("2", false);
		// 5 5 J K with a 9 up holds 10 (four fifteens, a pair); North's A 3 7 Q holds nothing.
		arrange(GameEngine.STATE_SHOW_ELDER, GameEngine.PLAYERS, c(4, 9),
			new Card[] {c(1, 5), c(2, 5), c(3, 11), c(4, 13)},
			new Card[] {c(1, 1), c(2, 3), c(3, 7), c(1, 12)});
		p.startThread();
		// The player claims one fifteen (5 J) and taps Done; North's muggins takes the other 8.
		host.frame();
		host.tap(p.bmpAreaHandS[0]);
		host.tap(p.bmpAreaHandS[2]);
		host.tap(p.bmpAreaBtn1);
		// The hand is worth 10: four fifteens for 8 and a pair for 2. The player claims 5 and J
		// for 2, leaving 8 for North's muggins, which gives 2 to South and 8 to North.
		assertTrue(playUntil(() -> e.getState() == GameEngine.STATE_MUGGINS_YOUNGER1, 30000));
		assertEquals(2, e.getScoreS());
		assertEquals(8, e.getScoreN());
		host.stop();
	}

	@Test
	public void afterTheCribTheOtherPlayerDealsAgain() {
		start("2", true);
		int dealer = 0;
		for (int deal = 1; deal <= 3; deal++) {
			int d = deal;
			assertTrue(playUntil(() -> e.getDeal() == d
				&& (e.getState() == GameEngine.STATE_DISCARD_ELDER || e.getState() == GameEngine.STATE_DISCARD_YOUNGER), 60000));
			// Players are numbered 1 and 2, so 3 - dealer names the other one; dealer 2 is
			// followed by dealer 1.
			if (deal > 1) assertEquals(3 - dealer, e.getDealer());
			dealer = e.getDealer();
			// Each deal is checked before the discard, when South still holds six cards.
			assertEquals(6, e.getCardCount(e.layout.handS));
		}
		host.stop();
	}

	@Test
	public void reachingTheTargetInThePlayEndsTheGameAtOnce() {
		start("1", true);
		for (int i = 0; i < 4; i++) {
			// From 59 either side lays a card on the 5 led: a pair, then a fifteen.
			int mover = 1 + i % 2, rank = i < 2 ? 5 : 10;
			Card[] hand = {c(1, rank), c(3, rank), c(4, rank)};
			Card[] other = {c(2, 1), c(4, 2)};
			arrange(GameEngine.STATE_PLAY, mover, c(4, 9), mover == 1 ? hand : other, mover == 1 ? other : hand);
			// The led 5 is laid by the side that is not moving.
			e.pushCardInDiscard(3 - mover, c(2, 5));
			e.setScore(mover, 59);
			e.setScore(3 - mover, 40);
			p.startThread();
			// Only South's card needs the Player; North's card is laid by the loop.
			if (mover == GameEngine.PLAYERS) player.move();
			assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
			Dialog score = ShadowDialog.getLatestDialog();
			assertEquals(GameEngine.STATE_GAME_END, e.getState());
			// The loser stays at 40 while the dialog shows the mover at 61.
			assertEquals(40, e.getScore(3 - mover));
			assertEquals("61", ((TextView) score.findViewById(mover == 1 ? R.id.dlg_score_s : R.id.dlg_score_n)).getText().toString());
			// 3 + 2 cards were dealt and one was laid, so 4 left in the hands shows the play
			// stopped at that card.
			assertEquals(4, e.getCardCount(e.layout.handS) + e.getCardCount(e.layout.handN));
			assertTrue(player.closeDialog());
		}
		host.stop();
	}
}
