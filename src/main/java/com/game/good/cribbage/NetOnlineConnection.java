/*
 * Online transport: start asks for and stores the player's name when it is blank, askRoom picks
 * the public room or a private room named by the user's key, and connect opens a TCP socket on a
 * background thread, starts the shared reader and sends a join. The reader thread feeds receive,
 * which strips the game-message prefix and handles server control lines. A match sets the role and
 * starts the ping thread, pongs rate the link, and rematch and leave messages reach the panel on
 * the UI thread under the main lock.
 */
package com.game.good.cribbage;

import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

//*************************************************************************************************
//* オンラインの接続
//*
//*   Through the online game server: matched with any waiting player (public) or with the one
//*   who gives the same room key (private). Game messages go as "m" + message; the server's own
//*   messages start with "c ": matching, ping, rematch and a player who left.
//*
//*************************************************************************************************
public class NetOnlineConnection extends NetConnection {
	static final String MESSAGE = "m";
	static final String CONTROL = "c ";
	static final int CONNECT_TIMEOUT = 10000;
	static final int PING_INTERVAL = 2000;
	static final int PING_SLOW = 1000;
	/**
	 * A link counts as lost after 6000 ms without a pong.
	 */
	static final int PING_LOST = 3 * PING_INTERVAL;

	Socket socket;
	boolean rematchPhase;
	volatile long pingTime, pongTime;
	int onlineState;
	Thread pingThread;

	public NetOnlineConnection(Main main) {
		super(main);
	}

	// サーバー (a setting can point it at this machine)
	static String getHost() {
		// A system property overrides the default host; getPort works the same way.
		return System.getProperty("cribbage.online.host", GameSettings.ONLINE_START_HOST);
	}

	static int getPort() {
		return Integer.getInteger("cribbage.online.port", GameSettings.ONLINE_START_PORT);
	}

	// The online name first (asked for when empty), then the room.
	void start() {
		if (main.settings.getOnlineName().trim().length() == 0) {
			askText(R.string.online_msg_name, new Answer() {
				public void answer(String name) {
					// An empty name ends the flow: nothing is stored and no room is asked for.
					if (name.length() == 0) return;
					PreferenceManager.getDefaultSharedPreferences(main.context).edit()
						.putString("online_name", name).commit();
					main.settings.setOnlineName(name);
					askRoom();
				}
			});
		} else {
			askRoom();
		}
	}

	void askRoom() {
		if (main.settings.getOpponent() == GameSettings.OPPONENT_ONLINE_PRIVATE) {
			askText(R.string.online_msg_key, new Answer() {
				public void answer(String key) {
					if (key.length() == 0) return;
					// The room text goes at the end of the join line, e.g. a key abc gives
					// "private abc".
					connect("private " + key);
				}
			});
		} else {
			connect("public");
		}
	}

	// Joins the room and waits there to be matched.
	void connect(final String room) {
		showProgress(R.string.online_title, main.context.getString(R.string.online_msg_waiting));
		new Thread(new Runnable() {
			public void run() {
				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(getHost(), getPort()), CONNECT_TIMEOUT);
					startReading(socket.getInputStream(), socket.getOutputStream());
					// connected stays false here; it is set only when the server reports a match.
					send(CONTROL + "join " + GameSettings.ONLINE_GAME_NAME + " " + room);
				} catch (IOException e) {
					closeDialog();
					main.vPanel.showToast(R.string.net_msg_error);
				}
			}
		}).start();
	}

	@Override
	void receive(String message) {
		if (message.startsWith(MESSAGE)) {
			// The game prefix is checked first; control lines start with "c ", so they never match
			// it.
			messages.add(message.substring(MESSAGE.length()));
		} else if (message.startsWith(CONTROL + "matched ")) {
			// The number after "matched" is this side's role in the CONNECTION_ numbering, e.g. "c
			// matched 1" makes this side the client.
			connectionType = Integer.parseInt(message.substring((CONTROL + "matched ").length()));
			connected = true;
			startPing();
			onConnected();
		} else if (message.equals(CONTROL + "pong")) {
			pongTime = System.currentTimeMillis();
			// A pong under 1000 ms after the last ping gives state 0, a later one state 2, e.g.
			// 1500 ms gives 2.
			setOnlineState((pongTime - pingTime < PING_SLOW) ? 0 : 2);
		} else if (message.equals(CONTROL + "rematch_request")) {
			// The other player asked for a rematch.
			changeState(5);
		} else if (message.equals(CONTROL + "rematch")) {
			// both asked: the rematch stands agreed (state 5) until its first cut
			rematchPhase = false;
			post(new Runnable() {
				public void run() {
					main.vPanel.doNetOnlineChangeState(5);
					main.vPanel.setOnlineRematch();
				}
			});
		} else if (message.equals(CONTROL + "left")) {
			// While a rematch is pending, a player leaving cancels it (state 6) instead of
			// disconnecting.
			if (rematchPhase) {
				changeState(6);
				post(new Runnable() {
					public void run() {
						main.vPanel.setOnlineRematchCancel();
					}
				});
			} else {
				post(new Runnable() {
					public void run() {
						main.vPanel.doNetOnlineDisconnect(0, 0);
					}
				});
			}
		}
	}

	void post(final Runnable runnable) {
		main.context.handler.post(new Runnable() {
			public void run() {
				// Takes the main lock, as touch and surface handling do, before touching the
				// panel.
				synchronized (main) {
					runnable.run();
				}
			}
		});
	}

	@Override
	public void write(String message) throws IOException {
		send(MESSAGE + message);
	}

	// 接続状態: a ping every interval; slow answers warn, none for a while means lost
	void startPing() {
		// Starts the pong clock now, so the first check does not report the link as lost.
		pongTime = System.currentTimeMillis();
		pingThread = new Thread(new Runnable() {
			public void run() {
				try {
					while (connected) {
						pingTime = System.currentTimeMillis();
						send(CONTROL + "ping");
						Thread.sleep(PING_INTERVAL);
						// Checked after each sleep, e.g. a last pong 6500 ms ago reports state 3.
						if (System.currentTimeMillis() - pongTime > PING_LOST) setOnlineState(3);
					}
				} catch (Exception e) {
					// closed
				}
			}
		});
		pingThread.start();
	}

	void setOnlineState(int state) {
		// Only changes reach the panel, so steady pongs don't repeat the same state.
		if (state == onlineState) return;
		onlineState = state;
		changeState(state);
	}

	@Override
	public void changeState(final int state) {
		post(new Runnable() {
			public void run() {
				main.vPanel.doNetOnlineChangeState(state);
			}
		});
	}

	// After a game: ask for a rematch.
	@Override
	public void next() {
		// Set before sending, so a "left" that comes while waiting cancels the rematch.
		rematchPhase = true;
		try {
			send(CONTROL + "rematch");
		} catch (IOException e) {
			// If the request cannot be sent, the rematch is cancelled on the panel at once.
			main.vPanel.setOnlineRematchCancel();
		}
	}

	@Override
	public void end() {
		try {
			// Tells the server the game is over before the socket is closed.
			send(CONTROL + "end");
		} catch (IOException e) {
			// already closed
		}
		stop();
	}

	void closeStreams() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
	}
}
