// Stand-in for the online game server (not rebuilt): see the class comment and the README.
package com.game.good.online;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the online game server (not rebuilt): pairs players, relays their messages
 * unchanged, tracks rematch requests and answers the number of waiting public rooms.
 *
 * Each message is its length and its UTF-8 bytes. A client sends "c join <game> public" or
 * "c join <game> private <key>" and waits; the first player in a room gets "c matched 0" (the
 * game's server side) and the second "c matched 1" once they are paired. Then "m..." messages go to
 * the other player as they are; "c ping" is answered "c pong"; "c rematch" is passed on as
 * "c rematch_request" until both asked, then both get "c rematch"; "c end" or a dropped connection
 * gives the other "c left". "c count <game>" is answered "c count <n>".
 *
 * Run: java -cp target/classes com.game.good.online.OnlineServer [port]
 */
public class OnlineServer {
	final Map<String, Player> waiting = new HashMap<String, Player>();
	ServerSocket serverSocket;

	class Player {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		Player peer;
		boolean rematch;

		Player(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		String read() throws IOException {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			return new String(data, StandardCharsets.UTF_8);
		}

		void send(String message) {
			byte[] data = message.getBytes(StandardCharsets.UTF_8);
			try {
				synchronized (out) {
					out.writeInt(data.length);
					out.write(data);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		void run() {
			String room = null;
			try {
				while (true) {
					String message = read();
					if (message.startsWith("m")) {
						Player other = peer;
						if (other != null) other.send(message);
					} else if (message.startsWith("c join ")) {
						room = message.substring("c join ".length());
						join(this, room);
					} else if (message.startsWith("c count ")) {
						send("c count " + count(message.substring("c count ".length())));
					} else if (message.equals("c ping")) {
						send("c pong");
					} else if (message.equals("c rematch")) {
						rematch(this);
					} else if (message.equals("c end")) {
						break;
					}
				}
			} catch (IOException e) {
				// dropped
			}
			leave(this, room);
			close();
		}
	}

	synchronized void join(Player player, String room) {
		Player first = waiting.remove(room);
		if (first == null) {
			waiting.put(room, player);
			return;
		}
		first.peer = player;
		player.peer = first;
		first.send("c matched 0");
		player.send("c matched 1");
	}

	synchronized int count(String game) {
		int count = 0;
		for (String room : waiting.keySet()) {
			if (room.equals(game + " public")) count++;
		}
		return count;
	}

	synchronized void rematch(Player player) {
		Player other = player.peer;
		if (other == null) return;
		if (other.rematch) {
			other.rematch = false;
			player.rematch = false;
			player.send("c rematch");
			other.send("c rematch");
		} else {
			player.rematch = true;
			other.send("c rematch_request");
		}
	}

	synchronized void leave(Player player, String room) {
		if (room != null && waiting.get(room) == player) waiting.remove(room);
		Player other = player.peer;
		if (other != null) {
			other.peer = null;
			other.send("c left");
		}
		player.peer = null;
	}

	// Listens on the port until closed; each player in a thread of its own.
	public void start(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Player player = new Player(serverSocket.accept());
						new Thread(new Runnable() {
							public void run() {
								player.run();
							}
						}).start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	public static void main(String[] args) throws IOException {
		OnlineServer server = new OnlineServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 14438);
		System.out.println("Online server listening on port " + server.getPort());
	}
}
