/*
 * Runs two Host instances, server and client, in one Robolectric process and links them over a
 * real TCP socket. hostAndJoin walks the dialogs as a user would. The tests cover a failed join,
 * whole games, a dropped guest, a host restarted from its save, and drops during the show, where
 * the host either keeps the net game to resume or plays on against the computer.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Two games of the app (host and guest) play each other over TCP/IP on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class NetTest {
	Table table;

	@Before
	public void start() throws Exception {
		Table.settings("3");
		table = new Table().start();
	}

	// As the players do it: the TCP/IP dialog, host on one side, join 127.0.0.1 on the other.
	void hostAndJoin() {
		Host server = table.server;
		Host client = table.client;
		server.activity.startNet();
		Table.chooseItem(server, 0);
		// Waits for the host to have its server socket before the guest joins.
		assertTrue(server.waitFor(() -> ((NetTcpConnection) server.main.net).serverSocket != null, 5000));
		join(client, "127.0.0.1");
		assertTrue(server.waitFor(table::connected, 10000));
	}

	static void join(Host client, String address) {
		client.activity.startNet();
		Table.chooseItem(client, 1);
		AlertDialog dialog = Table.dialog(client);
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(address);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void joinThatFailsLeavesNoDialogOpen() throws Exception {
		Host client = table.client;
		// A name under the reserved .invalid domain cannot resolve, so the join fails at once.
		join(client, "no-such-host.invalid");
		Thread.sleep(1000); // the join fails before the UI thread shows its progress dialog
		client.idle();
		assertEquals(client.activity.getString(R.string.net_msg_error), ShadowToast.getTextOfLatestToast());
		// No dialog of the client may stay open, and the same table must still host and join
		// afterwards.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && client.owns(d)));
		hostAndJoin();
	}

	@Test
	public void wholeGameAndTheNextOne() {
		hostAndJoin();
		GameEngine s = table.server.main.engine;
		GameEngine c = table.client.main.engine;
		assertTrue(table.play(60000, table::inPlay));
		assertTrue(table.sameCards());
		// each side logs the game (one storage here): the same scores, seen from each side
		GameLog log = table.server.main.log;
		assertTrue(table.play(180000, () -> log.getGameLogHeaderList().size() == 2));
		GameLogData a = log.getGameLogData(log.getGameLogHeaderList().get(0).getFileName());
		GameLogData b = log.getGameLogData(log.getGameLogHeaderList().get(1).getFileName());
		assertEquals(61, Math.max(Integer.parseInt(a.getScore(1)), Integer.parseInt(a.getScore(2))));
		// Both logs hold the same game seen from opposite seats, so player 1 of one is player 2 of
		// the other.
		assertEquals(a.getScore(1), b.getScore(2));
		assertEquals(a.getScore(2), b.getScore(1));
		// both sides start the next game
		assertTrue(table.play(20000, () -> s.getDeal() == 1 && table.inPlay()));
	}

	@Test
	public void droppedConnectionLeavesAPlayableLocalTable() {
		hostAndJoin();
		Host server = table.server;
		assertTrue(table.play(60000, table::inPlay));
		// Only the guest releases its connection, so the host must notice the loss by itself,
		// leave net play (net becomes null) and still deal on.
		table.client.main.net.releaseConnection();
		Player player = new Player(server);
		assertTrue(player.playUntil(() -> !server.main.vPanel.checkNet(), 20000));
		assertNull(server.main.net);
		int deal = server.main.engine.getDeal();
		assertTrue(player.playUntil(() -> server.main.engine.getDeal() > deal, 60000));
	}

	@Test
	public void interruptedGameResumesOnBothSides() {
		hostAndJoin();
		assertTrue(table.play(60000, table::inPlay));
		int[] hand = Table.keys(table.server.main.engine.layout.handS);
		// The host is stopped mid-game. On restart with opponent 3 it must load the saved game
		// with the same hand.
		table.server.stop();
		Host client = table.client;
		assertTrue(new Player(client).playUntil(() -> !client.main.vPanel.checkNet(), 20000));
		Host.setting("opponent", "3");
		table.server = new Host().start(540, 960);
		assertArrayEquals(hand, Table.keys(table.server.main.engine.layout.handS));
		client.activity.settings.load();
		hostAndJoin();
		assertTrue(table.sameCards());
		assertArrayEquals(hand, Table.keys(table.server.main.engine.layout.handS));
		// After the resume, the host's S score equals the guest's N score.
		assertEquals(table.server.main.engine.getScoreS(), client.main.engine.getScoreN());
		assertTrue(table.play(60000, () -> table.server.main.engine.getGameState() == 6));
	}

	@Test
	public void droppedDuringTheAutomaticShowIsKeptToResume() {
		hostAndJoinWithAnimations();
		Host server = table.server;
		PanelView panel = server.main.vPanel;
		assertTrue(table.play(120000, () -> sendingItsShow(server)));
		guestQuits();
		assertTrue(server.waitFor(() -> !panel.checkNet(), 20000));
		// The drop came during the show, so the save is marked as a net game that can be resumed.
		assertTrue(server.main.save.isNetGame());
		int[] hand = Table.keys(server.main.engine.layout.handS);
		rejoin();
		// After the rejoin the host's connection reports a resume, and the hand is the one from
		// before the drop.
		assertTrue(server.main.net.checkResume());
		assertArrayEquals(hand, Table.keys(server.main.engine.layout.handS));
		assertTrue(table.sameCards());
	}

	// A drop in the show: (a) in the guest's show, after it has sent a combination and before the
	// rest, and (b) while the host's automatic show is sending. The host plays on to the next deal.
	@Test
	public void droppedDuringTheShowPlaysOnAgainstTheComputer() {
		hostAndJoinWithAnimations();
		Host server = table.server;
		// Case (a): the host's panel is in state 5 while the guest's automatic show is sending.
		assertTrue(table.play(180000, () -> server.main.vPanel.state == 5 && sendingItsShow(table.client)));
		guestQuits();
		playsOnToTheNextDeal(server);
		rejoin();
		assertTrue(table.play(180000, () -> sendingItsShow(server)));
		guestQuits();
		playsOnToTheNextDeal(server);
	}

	// Host and guest linked, with animations (Normal) on.
	void hostAndJoinWithAnimations() {
		Host.setting("animation", "30");
		// Both Hosts are already running, so they reload their settings to pick up the animation
		// change.
		table.server.main.settings.load();
		table.client.main.settings.load();
		hostAndJoin();
	}

	// The side's automatic show is sending: a combination moves and more are to come.
	static boolean sendingItsShow(Host host) {
		PanelView panel = host.main.vPanel;
		return panel.state == 4 && panel.anmManager.getCategory() == PanelView.AC_SHOW
			&& host.main.engine.getTurn() == GameEngine.PLAYERS && panel.motionAutoIndex < panel.motionAutoList.length;
	}

	void guestQuits() {
		table.client.tap(table.client.main.vPanel.bmpMenu[GeneralPanelView.BUTTON_QUIT]);
		Table.dialog(table.client).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.client.stop();
	}

	// to the player's turn in the next deal, where a new opponent may join
	static void playsOnToTheNextDeal(Host host) {
		int deal = host.main.engine.getDeal();
		// net must be null afterwards, showing that the host has left net play.
		assertTrue(new Player(host).playUntil(() -> host.main.engine.getDeal() != deal && host.main.vPanel.state == 6, 60000));
		assertNull(host.main.net);
	}

	// A new guest joins the host that the last one left.
	void rejoin() {
		Host.setting("opponent", "3");
		// A fresh guest replaces the old one in the table. The server rereads its settings so that
		// the opponent value written above is in force before the join.
		table.client = new Host().start(540, 960);
		table.server.activity.settings.load();
		hostAndJoin();
	}
}
