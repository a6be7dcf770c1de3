/*
 * Plays a whole quick game against the computer through Player. It then checks the record: one log
 * header, a winner at exactly 61, and one game in the statistics.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void wholeGameAgainstTheComputerSavesLogAndStats() {
		Host.quickGame();
		Host host = new Host().start(540, 960);
		Player player = new Player(host);
		GameLog log = host.main.log;
		// The game counts as over once its log header appears, within two minutes.
		assertTrue(player.playUntil(() -> log.getGameLogHeaderList().size() == 1, 120000));
		GameLogData data = log.getGameLogData(log.getGameLogHeaderLastData().getFileName());
		int s1 = Integer.parseInt(data.getScore(1));
		int s2 = Integer.parseInt(data.getScore(2));
		assertEquals(61, Math.max(s1, s2));
		assertEquals(1, host.main.stats.getTotal());
		host.stop();
	}
}
