/*
 * Bluetooth transport: start checks the adapter, then the user either hosts, which opens an RFCOMM
 * server socket and waits on a background thread for one peer, or joins, which connects from a
 * background thread to a device picked from the bonded list plus those found by discovery. Both
 * paths pass the socket streams to setConnection with their role and then call onConnected. stop
 * reaches closeStreams, and closing the sockets is also what ends a host that is still waiting.
 */
package com.game.good.cribbage;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

//*************************************************************************************************
//* Bluetooth の接続
//*
//*   Host (an RFCOMM server, made discoverable) or join (a paired or discovered device).
//*
//*************************************************************************************************
public class NetBluetoothConnection extends NetConnection {
	/**
	 * Both sides must use this same UUID: the host registers its service record under it and the
	 * joining side looks that record up.
	 */
	static final UUID SERVICE_UUID = UUID.fromString("6f1c2d7a-3b4e-4c8d-9a51-2e7b8c0d4f63");

	BluetoothAdapter adapter;
	BluetoothServerSocket serverSocket;
	BluetoothSocket socket;
	/**
	 * Kept in step with the names adapter, so a position picked in the list selects the device at
	 * the same index.
	 */
	ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	BroadcastReceiver receiver;

	public NetBluetoothConnection(Main main) {
		super(main);
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	// 接続の選択 (Bluetooth must be on; with turning_on the user is asked to switch it on)
	void start() {
		if (adapter == null) {
			main.vPanel.showToast(R.string.bt_msg_unavailable);
			return;
		}
		if (!adapter.isEnabled()) {
			if (main.settings.getTurningOn()) {
				// The answer comes back to the activity under REQUEST_BLUETOOTH_ENABLE; no choice
				// is shown now.
				main.context.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
						GeneralActivity.REQUEST_BLUETOOTH_ENABLE);
			} else {
				main.vPanel.showToast(R.string.bt_msg_off);
			}
			return;
		}
		showHostOrJoin(R.string.bt_title, new Runnable() {
			public void run() {
				host();
			}
		}, new Runnable() {
			public void run() {
				chooseDevice();
			}
		});
	}

	void host() {
		int duration = main.settings.getDiscoverableDuration();
		// With a duration of zero or less no discoverable request is made and the server socket is
		// opened at once.
		if (duration > 0) {
			main.context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
				.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration));
		}
		try {
			serverSocket = adapter.listenUsingRfcommWithServiceRecord(GameSettings.APPLICATION_NAME, SERVICE_UUID);
		} catch (IOException e) {
			main.vPanel.showToast(R.string.net_msg_error);
			return;
		}
		showProgress(R.string.bt_title, main.context.getString(R.string.net_msg_waiting).replace("#address#", String.valueOf(adapter.getName())));
		// Captured in a final local for the thread; the field stays set so closeStreams can close
		// it.
		final BluetoothServerSocket server = serverSocket;
		new Thread(new Runnable() {
			public void run() {
				try {
					// Blocks until one peer connects; the server socket is closed at once so no
					// second peer is accepted.
					socket = server.accept();
					server.close();
					setConnection(socket.getInputStream(), socket.getOutputStream(), CONNECTION_SERVER);
					onConnected();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}).start();
	}

	// Paired devices at once, discovered ones as they are found.
	void chooseDevice() {
		final ArrayAdapter<String> names = new ArrayAdapter<String>(main.context, android.R.layout.select_dialog_item);
		devices.clear();
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			devices.add(device);
			names.add(getName(device));
		}
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// ACTION_FOUND can report a bonded or already found device; skipping those keeps
				// both lists free of duplicates and in step.
				if (device != null && !devices.contains(device)) {
					devices.add(device);
					names.add(getName(device));
				}
			}
		};
		// Registered before discovery starts so no result is missed; either dialog button
		// unregisters it through stopDiscovery.
		main.context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		adapter.startDiscovery();
		showDialog(new AlertDialog.Builder(main.context)
			.setTitle(R.string.bt_msg_choose)
			.setAdapter(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// The list dialog closes itself on a click, so the field is cleared before
					// join shows its progress dialog.
					dialog = null;
					stopDiscovery();
					join(devices.get(which));
				}
			})
			.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					dialog = null;
					stopDiscovery();
				}
			}));
	}

	static String getName(BluetoothDevice device) {
		// Devices whose name is not known are shown by their address.
		return (device.getName() != null) ? device.getName() : device.getAddress();
	}

	void stopDiscovery() {
		adapter.cancelDiscovery();
		// Clearing the receiver means a second call does not unregister it twice.
		if (receiver != null) {
			main.context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	void join(final BluetoothDevice device) {
		showProgress(R.string.bt_title, main.context.getString(R.string.net_msg_connecting).replace("#address#", getName(device)));
		new Thread(new Runnable() {
			public void run() {
				try {
					socket = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
					socket.connect();
					setConnection(socket.getInputStream(), socket.getOutputStream(), CONNECTION_CLIENT);
					onConnected();
				} catch (IOException e) {
					// A failed connect closes the progress dialog and tells the user; the socket
					// is left for closeStreams.
					closeDialog();
					main.vPanel.showToast(R.string.net_msg_error);
				}
			}
		}).start();
	}

	void closeStreams() {
		try {
			// Closing the server socket makes a waiting accept throw, which ends the host thread
			// without a message.
			if (socket != null) socket.close();
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
		}
	}
}
