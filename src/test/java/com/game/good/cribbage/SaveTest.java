/*
 * Checks that a game in progress is restored when a new Host starts after the old one stops, and
 * that a finished game leaves no save behind. table takes a snapshot, under the game's lock, of
 * everything that must survive. The snapshot taken before stop must equal the one taken after the
 * restart. After the restore, the Player keeps playing to show the game carries on.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	Host host;
	Player player;

	@Before
	public void start() {
		Host.quickGame();
		host = new Host().start(540, 960);
		player = new Player(host);
	}

	// What must survive a save: hands, played cards, scores, dealer, turn, state and the log.
	static String table(Main main) {
		// Holding the lock on main keeps the loop from changing the engine between the reads.
		synchronized (main) {
			GameEngine e = main.engine;
			return keys(e.layout.handS) + " " + keys(e.layout.handN) + " played " + e.layout.discard.getDataString()
				+ " score " + e.getScoreS() + "/" + e.getScoreN() + " dealer " + e.getDealer() + " turn " + e.getTurn()
				+ " state " + e.getState() + " log " + main.log.data.getDataList() + " logDealer " + main.log.data.getDealer();
		}
	}

	// The cards of a hand; a resumed hand is sorted again, so their order is not kept.
	static List<Integer> keys(Card[] hand) {
		List<Integer> keys = new ArrayList<Integer>();
		// Sorting the keys makes the comparison ignore card order; null slots are skipped.
		for (Card c : hand) if (c != null) keys.add(c.getKey());
		Collections.sort(keys);
		return keys;
	}

	@Test
	public void gameInThePlayGoesOnInANewActivity() {
		GameEngine old = host.main.engine;
		// The save is taken in engine state 7 after at least one card is laid, on the local side's
		// turn with panel state 6.
		assertTrue(player.playUntil(() -> old.getState() == 7 && old.layout.discard.size() > 0
			&& old.getTurn() == 1 && host.main.vPanel.state == 6, 60000));
		String before = table(host.main);
		host.stop();
		host = new Host().start(540, 960);
		player = new Player(host);
		assertEquals(before, table(host.main));
		GameEngine e = host.main.engine;
		int deal = e.getDeal();
		assertTrue(e.getPlaying());
		// Progress means either the next deal starting or the engine reaching state 16.
		assertTrue(player.playUntil(() -> e.getDeal() > deal || e.getState() == 16, 60000));
		host.stop();
	}

	@Test
	public void finishedGameLeavesNoSaveAndANewGameStarts() {
		GameLog log = host.main.log;
		assertTrue(player.playUntil(() -> log.getGameLogHeaderList().size() == 1, 120000));
		File dir = host.activity.getFilesDir();
		// Once the game has been logged as finished, neither save file remains in the files
		// directory.
		assertFalse(new File(dir, SaveData.SAVE_FILE_NAME).exists());
		assertFalse(new File(dir, GameLog.SAVE_FILE_NAME).exists());
		host.stop();
		host = new Host().start(540, 960);
		GameEngine e = host.main.engine;
		// With nothing saved, the new Host starts with state 0, not playing and both scores at
		// zero.
		assertEquals(0, e.getState());
		assertFalse(e.getPlaying());
		assertEquals(0, e.getScoreS() + e.getScoreN());
		host.stop();
	}
}
