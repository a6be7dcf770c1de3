/*
 * Polls the online server for a count on a background thread and publishes it through a static
 * volatile field, so any thread can read it with getRoomCount. start() sets running and launches
 * the loop. stop() clears the flag and interrupts the sleep, so the loop ends without waiting out
 * the interval.
 */
package com.game.good.cribbage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

// 待っている公開ルームの数: asked of the online server every ONLINE_NOTIFY_INTERVAL seconds while
// an online opponent is chosen and not connected
public class NetOnlineNotify implements Runnable {
	static volatile int roomCount;

	volatile boolean running;
	Thread thread;

	public static int getRoomCount() {
		return roomCount;
	}

	void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	void stop() {
		running = false;
		thread.interrupt();
	}

	public void run() {
		while (running) {
			// The query runs before the first sleep, so a count is in place right after start.
			roomCount = query();
			try {
				Thread.sleep(GameSettings.ONLINE_NOTIFY_INTERVAL * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static int query() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(NetOnlineConnection.getHost(), NetOnlineConnection.getPort()),
					NetOnlineConnection.CONNECT_TIMEOUT);
			NetConnection.writeMessage(new DataOutputStream(socket.getOutputStream()),
					NetOnlineConnection.CONTROL + "count " + GameSettings.ONLINE_GAME_NAME);
			String answer = NetConnection.readMessage(new DataInputStream(socket.getInputStream()));
			// The answer must begin with the request prefix, and the number after it is parsed. A
			// short answer, a non-number, a null answer or a lost connection all end in the catch
			// and read as 0.
			return Integer.parseInt(answer.substring((NetOnlineConnection.CONTROL + "count ").length()));
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}
}
