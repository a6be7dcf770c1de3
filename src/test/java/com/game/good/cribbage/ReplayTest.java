/*
 * Plays a short game to its end with the Player, changes the variant in the options, and then
 * opens the logged game for replay. The tests check that the replay follows the logged game rather
 * than the new options. The final scores must match the log, and no new game may be logged. The
 * target score is the logged one while replaying and the options' one after the replay ends. The
 * back and next buttons must move between deals, and the analytics setting must stop the replay at
 * STATE_ANALYTICS.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
	Host host;
	Player player;
	GameLogData played;

	// A short game played to its end, then chosen for replay.
	@Before
	public void playGame() {
		Host.quickGame();
		host = new Host().start(540, 960);
		player = new Player(host);
		GameLog log = host.main.log;
		// The run ends once the log holds exactly one game.
		assertTrue(player.playUntil(() -> log.getGameLogHeaderList().size() == 1, 120000));
		played = log.getGameLogData(log.getGameLogHeaderLastData().getFileName());
		Host.setting("variant", "3"); // Options now hold another variant than the logged game's
		// applySettings loads the changed options before the replay starts, so the replay has to
		// override them.
		host.activity.applySettings();
		host.activity.startReplay(log.getGameLogHeaderLastData().getFileName());
		assertTrue(host.activity.isReplayMode());
	}

	@Test
	public void replayReachesTheSameFinalScores() {
		PanelView panel = host.main.vPanel;
		host.tap(panel.bmpAreaBtn1);
		assertTrue(player.playUntil(() -> host.main.engine.getState() == 16, 120000));
		assertEquals(played.getScore(1), String.valueOf(host.main.engine.getScoreS()));
		assertEquals(played.getScore(2), String.valueOf(host.main.engine.getScoreN()));
		// Still one game in the log, so replaying records nothing new.
		assertEquals(1, host.main.log.getGameLogHeaderList().size());
		assertEquals(61, host.main.engine.getTargetScore());
		host.tap(panel.bmpMenu[GeneralPanelView.BUTTON_NEWGAME]); // the replay ends
		// After the replay ends, the target comes from the changed options instead of the logged
		// game.
		assertEquals(181, host.main.engine.getTargetScore());
	}

	@Test
	public void backAndNextMoveBetweenDeals() {
		PanelView panel = host.main.vPanel;
		host.tap(panel.bmpAreaBtn1);
		// the third deal dealt, its checkpoint taken
		assertTrue(host.waitFor(() -> host.main.engine.getDeal() == 3
			&& host.main.engine.getGameState() >= 3 && host.main.engine.getGameState() <= 7, 120000));
		host.main.settings.animation = 10;
		host.tap(panel.bmpMenu[GeneralPanelView.BUTTON_REPLAY_BACK]);
		assertEquals(2, host.main.engine.getDeal());
		host.tap(panel.bmpMenu[GeneralPanelView.BUTTON_REPLAY_NEXT]);
		assertEquals(3, host.main.engine.getDeal());
	}

	@Test
	public void analyticsOpensAtThePlayersDiscard() {
		host.main.settings.analytics = 1;
		host.tap(host.main.vPanel.bmpAreaBtn1);
		assertTrue(host.waitFor(() -> host.main.engine.getState() == GameEngine.STATE_ANALYTICS
			&& ShadowDialog.getLatestDialog().isShowing()
			&& ShadowDialog.getLatestDialog().findViewById(R.id.hand_player) != null, 60000));
		// Frames run for 300 ms to show the engine stays at STATE_ANALYTICS rather than moving on.
		host.waitFor(() -> false, 300);
		assertEquals(GameEngine.STATE_ANALYTICS, host.main.engine.getState());
	}
}
