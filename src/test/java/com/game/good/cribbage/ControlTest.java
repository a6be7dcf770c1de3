/*
 * Each test drives a game from the start with Player until the player must play a card. It then
 * picks the first card in hand that may be played and checks that the discard pile grows by one
 * within five seconds.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Playing a card in the two control modes that use the frame: tap then tap the frame (3), drag (2).
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	Host host;
	int index;

	// Into the play, on the player's turn with a card that may be played.
	void toPlay(String control) {
		Host.setting("control", control);
		Host.setting("animation", "60");
		Host.setting("frame_rate", "200");
		Host.setting("comb_dialog", "3");
		host = new Host().start(540, 960);
		GameEngine e = host.main.engine;
		// Requiring !checkGo means at least one card in hand can be played, which the search below
		// relies on.
		assertTrue(new Player(host).playUntil(() -> e.getState() == 7 && e.getTurn() == 1
			&& host.main.vPanel.state == 6 && !e.checkGo(), 60000));
		// Stops at the first hand slot that holds a card that passes checkDiscard.
		for (index = 0; e.layout.handS[index] == null || !e.checkDiscard(index); index++);
	}

	void touch(int action, DrawBitmap area) {
		long t = SystemClock.uptimeMillis();
		// The event lands at the centre of the area on screen, its start plus its position plus
		// half its size. A frame follows each event.
		host.main.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
			area.startX + area.posX + area.getWidth() / 2, area.startY + area.posY + area.getHeight() / 2, 0));
		host.frame();
	}

	int played() {
		return host.main.engine.layout.discard.size();
	}

	@Test
	public void tapThenTapTheFramePlaysTheCard() {
		toPlay("3");
		int before = played();
		host.tap(host.main.vPanel.bmpAreaHandS[index]);
		// In mode 3 the first tap only selects the card; nothing is played until the frame is
		// tapped.
		assertEquals(before, played());
		host.tap(host.main.vPanel.bmpAreaFrame);
		assertTrue(host.waitFor(() -> played() == before + 1, 5000));
	}

	@Test
	public void dragToTheFramePlaysTheCard() {
		toPlay("2");
		int before = played();
		PanelView panel = host.main.vPanel;
		touch(MotionEvent.ACTION_DOWN, panel.bmpAreaHandS[index]);
		touch(MotionEvent.ACTION_MOVE, panel.bmpAreaFrame);
		touch(MotionEvent.ACTION_UP, panel.bmpAreaFrame);
		assertTrue(host.waitFor(() -> played() == before + 1, 5000));
	}
}
