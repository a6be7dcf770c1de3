/*
 * Sets up the TCP link for a two-player game. The user picks host or join, then a socket is opened
 * on a background thread and its streams are handed to NetConnection through setConnection, with
 * the server or client role, before onConnected runs. Hosting binds a listening socket on the port
 * from the settings and waits in accept. Joining connects to the typed address on that same port.
 * closeStreams closes whichever of the two sockets exists.
 */
package com.game.good.cribbage;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

//*************************************************************************************************
//* TCP/IP の接続
//*
//*   Host (listen on the port setting, the server side) or join (the host's address, the client).
//*
//*************************************************************************************************
public class NetTcpConnection extends NetConnection {
	static final int CONNECT_TIMEOUT = 10000;

	ServerSocket serverSocket;
	Socket socket;

	public NetTcpConnection(Main main) {
		super(main);
	}

	// 接続の選択
	void start() {
		showHostOrJoin(R.string.tcp_title, new Runnable() {
			public void run() {
				host();
			}
		}, new Runnable() {
			public void run() {
				askAddress();
			}
		});
	}

	void host() {
		final int port = main.settings.getPort();
		try {
			serverSocket = new ServerSocket();
			// setReuseAddress only has effect before bind. It lets a port left in TIME_WAIT by an
			// earlier link be bound again at once.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			closeStreams();
			main.vPanel.showToast(R.string.net_msg_error);
			return;
		}
		showProgress(R.string.tcp_title, main.context.getString(R.string.net_msg_waiting).replace("#address#", getAddress() + ":" + port));
		// The thread accepts on this local copy, so it keeps the socket bound here even if the
		// field is later replaced.
		final ServerSocket server = serverSocket;
		new Thread(new Runnable() {
			public void run() {
				try {
					socket = server.accept();
					setConnection(socket.getInputStream(), socket.getOutputStream(), CONNECTION_SERVER);
					onConnected();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}).start();
	}

	void askAddress() {
		askText(R.string.net_msg_address, new Answer() {
			public void answer(String address) {
				join(address);
			}
		});
	}

	void join(final String address) {
		final int port = main.settings.getPort();
		showProgress(R.string.tcp_title, main.context.getString(R.string.net_msg_connecting).replace("#address#", address + ":" + port));
		new Thread(new Runnable() {
			public void run() {
				try {
					socket = new Socket();
					// The connect gives up after CONNECT_TIMEOUT milliseconds (10 seconds) when
					// the host does not answer. A name that cannot be resolved also ends in an
					// IOException.
					socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
					setConnection(socket.getInputStream(), socket.getOutputStream(), CONNECTION_CLIENT);
					onConnected();
				} catch (IOException e) {
					// The progress dialog is closed before the error toast, so no dialog stays
					// open after a failed join.
					closeDialog();
					main.vPanel.showToast(R.string.net_msg_error);
				}
			}
		}).start();
	}

	// この端末のアドレス
	static String getAddress() {
		try {
			// Shows the first non-loopback IPv4 address of any interface. If there is none, or
			// listing the interfaces fails, the loopback address is used.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "127.0.0.1";
	}

	void closeStreams() {
		try {
			if (socket != null) socket.close();
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
		}
	}
}
