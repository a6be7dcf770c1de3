/*
 * Runs two app hosts at once as the server and client of a network game and drives each with its
 * own Player until a condition holds, with checks that compare the two engines and helpers for
 * either host's dialogs.
 */
package com.game.good.cribbage;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

// Two games of the app on one test table, each played by its own Player, for the network tests.
class Table {
	Host server, client;

	// The settings of a quick game against a network opponent.
	static void settings(String opponent) throws Exception {
		// Port 0 makes the OS pick a free port; the socket is closed at once so the game can
		// listen on that number itself.
		try (ServerSocket s = new ServerSocket(0)) {
			Host.setting("port", String.valueOf(s.getLocalPort()));
		}
		Host.quickGame();
		Host.setting("opponent", opponent);
	}

	Table start() {
		server = new Host().start(540, 960);
		client = new Host().start(540, 960);
		return this;
	}

	static AlertDialog dialog(Host host) {
		host.idle();
		// The shown-dialogs list is shared by both hosts, so only a dialog still showing and owned
		// by this host counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && host.owns(d)) return (AlertDialog) d;
		}
		throw new AssertionError("no dialog");
	}

	static void chooseItem(Host host, int item) {
		shadowOf(dialog(host)).clickOnItem(item);
		host.idle();
	}

	// both connected, past the handshake
	boolean connected() {
		return ready(server) && ready(client);
	}

	static boolean ready(Host host) {
		return host.main.vPanel.checkNetConnection() && (host.main.vPanel.state == 5 || host.main.vPanel.state == 6);
	}

	boolean play(long millis, BooleanSupplier done) {
		Player a = new Player(server);
		Player b = new Player(client);
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			boolean moved = false;
			for (Player p : new Player[] {a, b}) {
				p.host.frame();
				// done is tested after every frame, so the loop ends as soon as it holds, before
				// that player acts.
				if (done.getAsBoolean()) return true;
				moved |= p.act();
			}
			if (!moved) server.waitFor(() -> false, 5);
		}
		if (!done.getAsBoolean()) System.out.println("Table stopped at\n " + a.describe() + "\n " + b.describe());
		return done.getAsBoolean();
	}

	// both sides in the play with the same cards played
	boolean inPlay() {
		GameEngine s = server.main.engine;
		GameEngine c = client.main.engine;
		// Only the discard pile sizes are compared, not which cards they hold.
		return s.getState() == 7 && c.getState() == 7 && server.main.vPanel.state != 4 && client.main.vPanel.state != 4
			&& s.layout.discard.size() == c.layout.discard.size();
	}

	// The same cards on both sides: each one's hand is the other's opponent hand.
	boolean sameCards() {
		GameEngine s = server.main.engine;
		GameEngine c = client.main.engine;
		return Arrays.equals(keys(s.layout.handS), keys(c.layout.handN))
			&& Arrays.equals(keys(s.layout.handN), keys(c.layout.handS));
	}

	static int[] keys(Card[] cards) {
		// Null slots are dropped and keys sorted, so empty places and hand order don't matter: {7,
		// null, 3} gives [3, 7].
		return Arrays.stream(cards).filter(c -> c != null).mapToInt(Card::getKey).sorted().toArray();
	}
}
