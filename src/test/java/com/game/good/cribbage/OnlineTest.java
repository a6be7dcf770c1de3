/*
 * Runs two copies of the game against a local OnlineServer and checks that they pair up, play,
 * leave, rematch and report waiting rooms. Each test starts a fresh server in startServer and
 * points the app at it through system properties, so those properties must be set before any Host
 * starts networking. stopServer closes the server afterwards. Table and Host drive the activities
 * frame by frame. answer fills in and confirms the text dialogs that the online flow opens.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.game.good.online.OnlineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Two games of the app meet through the stand-in online server on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	OnlineServer onlineServer;

	@Before
	public void startServer() throws Exception {
		onlineServer = new OnlineServer();
		// Port 0 lets the system pick a free port, which getPort reads back for the port property
		// below.
		onlineServer.start(0);
		System.setProperty("cribbage.online.host", "127.0.0.1");
		System.setProperty("cribbage.online.port", String.valueOf(onlineServer.getPort()));
		Table.settings("5");
		Host.setting("online_name", "Ann");
	}

	@After
	public void stopServer() throws Exception {
		onlineServer.stop();
	}

	/**
	 * Types the text into the first child of the dialog's custom view and presses the positive
	 * button. It then idles the host so the next dialog or connection step can run, which means
	 * dialogs must be answered in the order they appear.
	 */
	static void answer(Host host, String text) {
		AlertDialog dialog = Table.dialog(host);
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
	}

	@Test
	public void publicPlayersAreMatchedAndPlay() {
		Table table = new Table().start();
		table.server.activity.startNet();
		table.client.activity.startNet();
		assertTrue(table.server.waitFor(table::connected, 10000));
		assertTrue(table.play(60000, table::inPlay));
		assertTrue(table.sameCards());
	}

	@Test
	public void leavingDuringTheOthersAnimationLeavesAFreshTable() {
		Host.setting("animation", "30");
		Table table = new Table().start();
		table.server.activity.startNet();
		table.client.activity.startNet();
		assertTrue(table.server.waitFor(table::connected, 10000));
		PanelView panel = table.client.main.vPanel;
		// Play goes on until the client panel is in state 4 with a play-back animation running, so
		// the server quits in the middle of the client's animation.
		assertTrue(table.play(120000, () -> panel.state == 4 && panel.anmManager.getCategory() == PanelView.AC_PLAY_BACK));
		table.server.tap(table.server.main.vPanel.bmpMenu[GeneralPanelView.BUTTON_QUIT]);
		Table.dialog(table.server).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.server.stop();
		// The condition never holds, so waitFor only runs the client's frames for three seconds
		// before the checks.
		table.client.waitFor(() -> false, 3000);
		assertEquals(0, table.client.main.engine.getState());
		assertEquals(0, Table.keys(table.client.main.engine.layout.handS).length);
	}

	@Test
	public void privateRoomKeyAndAnEmptyNameAsked() {
		Host.setting("opponent", "4");
		Table table = new Table().start();
		table.server.activity.startNet();
		// With the opponent setting at "4", the server is asked for a room key. The client, whose
		// name is blank, is asked for a name first and a key second, so the answers follow that
		// order.
		answer(table.server, "room7");
		table.client.main.settings.setOnlineName("");
		table.client.activity.startNet();
		answer(table.client, "Bob");
		answer(table.client, "room7");
		assertTrue(table.server.waitFor(table::connected, 10000));
		assertEquals("Bob", table.client.main.vPanel.netPlayerNameS);
		assertEquals("Ann", table.client.main.vPanel.netPlayerNameN);
	}

	@Test
	public void bothAgreeToARematch() {
		Table table = new Table().start();
		table.server.activity.startNet();
		table.client.activity.startNet();
		assertTrue(table.server.waitFor(table::connected, 10000));
		GameLog log = table.server.main.log;
		// Play runs until the server has logged two games. It then runs until the new game's first
		// deal is in play, which shows both sides went on to a rematch.
		assertTrue(table.play(180000, () -> log.getGameLogHeaderList().size() == 2));
		assertTrue(table.play(20000, () -> table.server.main.engine.getDeal() == 1 && table.inPlay()));
		assertTrue(table.sameCards());
	}

	@Test
	public void waitingRoomIsCountedForOthers() {
		// The first Host starts networking and waits in a room. The second never starts networking
		// and only watches the shared room count reach one.
		Host waiting = new Host().start(540, 960);
		waiting.activity.startNet();
		Host other = new Host().start(540, 960);
		assertTrue(other.waitFor(() -> NetOnlineNotify.getRoomCount() == 1, 10000));
		assertTrue(other.main.vPanel.onlineNotify != null);
	}
}
