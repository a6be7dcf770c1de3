/*
 * Shared base for the network transports: a subclass gets streams and passes them to setConnection
 * or startReading. From then on a reader thread decodes length-prefixed UTF-8 messages into a
 * concurrent queue that the game polls with read, while write sends on the caller's thread. Dialog
 * work is posted to the activity handler, and showDialog keeps at most one dialog in the dialog
 * field. stop closes the dialog and releases the streams through the subclass's closeStreams.
 */
package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

//*************************************************************************************************
//* ネット接続 (main.net)
//*
//*   The connection to the other player, shared by the transports. Each message goes as its
//*   length and its UTF-8 bytes; a reader thread queues whole messages, so read() never blocks.
//*
//*************************************************************************************************
public abstract class NetConnection {
	// 接続の種類
	static final int CONNECTION_SERVER = 0;
	static final int CONNECTION_CLIENT = 1;

	Main main;
	int connectionType;
	DataInputStream in;
	DataOutputStream out;
	Thread readThread;
	/**
	 * Filled by the reader thread and drained by read on another thread, hence the concurrent
	 * queue.
	 */
	final ConcurrentLinkedQueue<String> messages = new ConcurrentLinkedQueue<String>();
	/**
	 * Set when the reader thread fails and kept until the next startReading.
	 */
	volatile IOException error;
	volatile boolean connected;
	boolean resumeFlg;
	AlertDialog dialog;

	public NetConnection(Main main) {
		this.main = main;
	}

	// Starts reading from a connected stream pair, as the server or the client side.
	void setConnection(InputStream input, OutputStream output, int type) {
		// The streams exist before connected is set, so isConnected is never true before they do.
		startReading(input, output);
		connectionType = type;
		connected = true;
	}

	void startReading(InputStream input, OutputStream output) {
		in = new DataInputStream(input);
		out = new DataOutputStream(output);
		// Drops anything left from an earlier connection.
		messages.clear();
		error = null;
		readThread = new Thread(new Runnable() {
			public void run() {
				try {
					// The loop ends only by an IOException, e.g. end of stream or a closed socket;
					// that error is kept so read reports it once the queue is empty.
					while (true) {
						receive(readMessage(in));
					}
				} catch (IOException e) {
					error = e;
				}
			}
		});
		readThread.start();
	}

	void receive(String message) {
		messages.add(message);
	}

	// Once connected: the host takes up a saved net game to resume, and the panel starts the
	// handshake.
	void onConnected() {
		main.context.handler.post(new Runnable() {
			public void run() {
				if (dialog != null) dialog.dismiss();
				dialog = null;
				synchronized (main) {
					// Resumes only on the server side, and only when the save is a net game that
					// loads; load runs only when both earlier checks hold.
					resumeFlg = (connectionType == CONNECTION_SERVER) && main.save.isNetGame() && main.save.load();
					main.vPanel.doNet();
				}
			}
		});
	}

	// Host or join, as the user chooses.
	void showHostOrJoin(int titleId, final Runnable host, final Runnable join) {
		CharSequence[] items = {main.context.getString(R.string.net_host), main.context.getString(R.string.net_join)};
		showDialog(new AlertDialog.Builder(main.context)
			.setTitle(titleId)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					dialog = null;
					(which == 0 ? host : join).run();
				}
			})
			.setNegativeButton(R.string.str_cancel, null));
	}

	interface Answer {
		void answer(String text);
	}

	// One line of text from the user (trimmed), with OK and Cancel.
	void askText(int titleId, final Answer answer) {
		final EditText edit = new EditText(main.context);
		edit.setSingleLine();
		showDialog(new AlertDialog.Builder(main.context)
			.setTitle(titleId)
			.setView(edit)
			.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					dialog = null;
					// Trimmed, so an all-space answer arrives empty; the callers treat empty as
					// nothing entered.
					answer.answer(edit.getText().toString().trim());
				}
			})
			.setNegativeButton(R.string.str_cancel, null));
	}

	// Waiting for the other player, with Cancel.
	void showProgress(final int titleId, final String message) {
		// Posted like closeDialog, so a close asked for right after this runs after the dialog is
		// shown.
		main.context.handler.post(new Runnable() {
			public void run() {
				showDialog(new AlertDialog.Builder(main.context)
					.setTitle(titleId)
					.setMessage(message)
					.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							dialog = null;
							stop();
						}
					}));
			}
		});
	}

	void showDialog(AlertDialog.Builder builder) {
		if (dialog != null) dialog.dismiss();
		// Not cancelable, so only its own buttons or this class close it.
		dialog = builder.setCancelable(false).show();
	}

	// 次のメッセージ (null when none has arrived yet)
	public String read() throws IOException {
		String message = messages.poll();
		// Queued messages come first, e.g. with two messages queued and the stream then closed,
		// two reads return them and the third throws.
		if (message == null && error != null) {
			throw error;
		}
		return message;
	}

	public void write(String message) throws IOException {
		send(message);
	}

	void send(String message) throws IOException {
		if (out == null) throw new IOException("not connected");
		writeMessage(out, message);
	}

	// 一つのメッセージ: its length, then its UTF-8 bytes
	static void writeMessage(DataOutputStream out, String message) throws IOException {
		byte[] data = message.getBytes(StandardCharsets.UTF_8);
		// Locking the stream keeps the length and the bytes of one message together when two
		// threads write.
		synchronized (out) {
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	static String readMessage(DataInputStream in) throws IOException {
		// Reads the length, then blocks until that many bytes have arrived.
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	public int getConnectionType() {
		return connectionType;
	}

	boolean isConnected() {
		// Turns false as soon as the reader fails, even before releaseConnection runs.
		return connected && error == null;
	}

	// 再開するゲームがある (host only)
	public boolean checkResume() {
		return resumeFlg;
	}

	public void showConnected() {
		main.context.handler.post(new Runnable() {
			public void run() {
				Toast.makeText(main.context, R.string.net_msg_connected, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// online only
	public void changeState(int state) {
	}
	public void next() {
	}
	public void end() {
	}

	public void stop() {
		closeDialog();
		releaseConnection();
	}

	// Posted after a progress dialog that is posted but not yet shown, so that one is closed too.
	public void closeDialog() {
		main.context.handler.post(new Runnable() {
			public void run() {
				if (dialog != null) dialog.dismiss();
				dialog = null;
			}
		});
	}

	public void releaseConnection() {
		// Cleared before the streams close, so loops that test it stop.
		connected = false;
		closeStreams();
	}

	abstract void closeStreams();
}
