package com.game.good.cribbage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

// Two games of the app (host and guest) play each other over TCP/IP on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class NetTest {
	Host server, client;

	@Before
	public void connect() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			Host.setting("port", String.valueOf(s.getLocalPort()));
		}
		Host.setting("animation", "60");
		Host.setting("variant", "1");
		Host.setting("comb_dialog", "3");
		Host.setting("autocomb", true);
		Host.setting("frame_rate", "200");
		Host.setting("opponent", "3");
		server = new Host().start(540, 960);
		client = new Host().start(540, 960);
		hostAndJoin();
	}

	// As the players do it: the TCP/IP dialog, host on one side, join 127.0.0.1 on the other.
	void hostAndJoin() {
		server.activity.startNet();
		chooseItem(server, 0);
		assertTrue(server.waitFor(() -> ((NetTcpConnection) server.main.net).serverSocket != null, 5000));
		client.activity.startNet();
		chooseItem(client, 1);
		AlertDialog address = dialog(client);
		((EditText) address.findViewById(android.R.id.edit) == null ? findEdit(address) : (EditText) address.findViewById(android.R.id.edit)).setText("127.0.0.1");
		address.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(server.waitFor(() -> ready(server) && ready(client), 10000));
	}

	static boolean ready(Host host) {
		return host.main.vPanel.checkNetConnection() && (host.main.vPanel.state == 5 || host.main.vPanel.state == 6);
	}

	static EditText findEdit(AlertDialog dialog) {
		return (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
	}

	AlertDialog dialog(Host host) {
		host.idle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && host.owns(d)) return (AlertDialog) d;
		}
		throw new AssertionError("no dialog");
	}

	void chooseItem(Host host, int item) {
		shadowOf(dialog(host)).clickOnItem(item);
		host.idle();
	}

	boolean play(long millis, java.util.function.BooleanSupplier done) {
		Player a = new Player(server);
		Player b = new Player(client);
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			if (!a.move() & !b.move()) server.waitFor(() -> false, 5);
		}
		if (!done.getAsBoolean()) System.out.println("NET server " + a.describe() + "\nNET client " + b.describe());
		return done.getAsBoolean();
	}

	static int[] keys(Card[] cards) {
		return java.util.Arrays.stream(cards).filter(c -> c != null).mapToInt(Card::getKey).sorted().toArray();
	}

	// both sides in the play with the same cards played
	boolean inPlay() {
		GameEngine s = server.main.engine;
		GameEngine c = client.main.engine;
		return s.getState() == 7 && c.getState() == 7 && server.main.vPanel.state != 4 && client.main.vPanel.state != 4
			&& s.layout.discard.size() == c.layout.discard.size();
	}

	@Test
	public void wholeGameAndTheNextOne() {
		GameEngine s = server.main.engine;
		GameEngine c = client.main.engine;
		assertTrue(play(60000, this::inPlay));
		assertArrayEquals(keys(s.layout.handS), keys(c.layout.handN));
		assertArrayEquals(keys(s.layout.handN), keys(c.layout.handS));
		// each side logs the game (one storage here): the same scores, seen from each side
		GameLog log = server.main.log;
		assertTrue(play(180000, () -> log.getGameLogHeaderList().size() == 2));
		GameLogData a = log.getGameLogData(log.getGameLogHeaderList().get(0).getFileName());
		GameLogData b = log.getGameLogData(log.getGameLogHeaderList().get(1).getFileName());
		assertEquals(61, Math.max(Integer.parseInt(a.getScore(1)), Integer.parseInt(a.getScore(2))));
		assertEquals(a.getScore(1), b.getScore(2));
		assertEquals(a.getScore(2), b.getScore(1));
		// both sides start the next game
		assertTrue(play(20000, () -> s.getDeal() == 1 && s.getState() == 7 && c.getState() == 7));
	}

	@Test
	public void droppedConnectionLeavesAPlayableLocalTable() {
		assertTrue(play(60000, this::inPlay));
		client.main.net.releaseConnection();
		Player player = new Player(server);
		assertTrue(player.playUntil(() -> !server.main.vPanel.checkNet(), 20000));
		assertNull(server.main.net);
		int deal = server.main.engine.getDeal();
		assertTrue(player.playUntil(() -> server.main.engine.getDeal() > deal, 60000));
	}

	@Test
	public void interruptedGameResumesOnBothSides() {
		assertTrue(play(60000, this::inPlay));
		int[] hand = keys(server.main.engine.layout.handS);
		server.stop();
		assertTrue(new Player(client).playUntil(() -> !client.main.vPanel.checkNet(), 20000));
		Host.setting("opponent", "3");
		server = new Host().start(540, 960);
		assertArrayEquals(hand, keys(server.main.engine.layout.handS));
		client.activity.settings.load();
		hostAndJoin();
		assertArrayEquals(hand, keys(server.main.engine.layout.handS));
		assertArrayEquals(hand, keys(client.main.engine.layout.handN));
		assertEquals(server.main.engine.getScoreS(), client.main.engine.getScoreN());
		assertTrue(play(60000, () -> server.main.engine.getGameState() == 6));
	}
}
