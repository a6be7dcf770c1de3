/*
 * Robolectric tests on a 540x960 host: one checks that tapping bmpAreaBtn1 moves the engine out of
 * state 0 within five seconds, the other that rotating a BasicBitmap built with ratio 1 and true
 * as last argument leaves its source bitmap unrecycled.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void tappingCutStartsTheCutForDeal() {
		Host host = new Host().start(540, 960);
		assertEquals(0, host.main.engine.getState());
		host.frame();
		host.tap(host.main.vPanel.bmpAreaBtn1);
		assertTrue(host.waitFor(() -> host.main.engine.getState() != 0, 5000));
		host.stop();
	}

	@Test
	public void originalKeptAtRatioOneSurvivesARotate() {
		Host host = new Host().start(540, 960);
		BasicBitmap bitmap = new BasicBitmap(host.main, R.drawable.s100_back01, 1f, 1f, true);
		bitmap.rotate(90f);
		assertFalse(bitmap.getSrcBitmap().isRecycled());
		host.stop();
	}
}
