/*
 * Plays a host and a guest against each other over Bluetooth under Robolectric, and checks the
 * prompt shown when Bluetooth is off. The shadowed sockets do not connect by themselves. The test
 * therefore accepts the guest on the host's server socket itself and joins the two sockets with
 * pump threads that copy each side's output into the other's input.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

// Host and guest over Bluetooth, on Robolectric's shadowed adapter and sockets.
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		Table.settings("2");
		Host.setting("discoverable", "5");
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Test
	public void hostAndGuestConnectAndPlay() throws Exception {
		adapter.enable();
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The remote device is made the adapter's only bonded device.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Table table = new Table().start();
		table.server.activity.startNet();
		Table.chooseItem(table.server, 0);
		NetBluetoothConnection host = (NetBluetoothConnection) table.server.main.net;
		// The guest starts only once the host has a server socket, because the accepted socket is
		// created from that server socket.
		assertTrue(table.server.waitFor(() -> host.serverSocket != null, 5000));
		table.client.activity.startNet();
		Table.chooseItem(table.client, 1);
		Table.chooseItem(table.client, 0);
		NetBluetoothConnection guest = (NetBluetoothConnection) table.client.main.net;
		assertTrue(table.client.waitFor(() -> guest.socket != null, 5000));
		BluetoothSocket accepted = shadowOf(host.serverSocket).deviceConnected(device);
		// One pump per direction makes the link carry data both ways.
		link(shadowOf(accepted), shadowOf(guest.socket));
		link(shadowOf(guest.socket), shadowOf(accepted));
		assertTrue(table.server.waitFor(table::connected, 10000));
		assertTrue(table.play(60000, table::inPlay));
		assertTrue(table.sameCards());
	}

	// What one socket sends arrives at the other.
	static void link(ShadowBluetoothSocket from, ShadowBluetoothSocket to) {
		Thread pump = new Thread(() -> {
			try {
				InputStream in = from.getOutputStreamSink();
				OutputStream out = to.getInputStreamFeeder();
				byte[] buffer = new byte[1024];
				// A blocking read returns at least one byte, or -1 at end of stream, which ends
				// the loop.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					out.flush();
				}
			} catch (Exception e) {
				// closed
			}
		});
		// As daemons, the pumps do not keep the JVM alive after the test.
		pump.setDaemon(true);
		pump.start();
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		adapter.disable();
		Host.setting("turning_on", true);
		Host host = new Host().start(540, 960);
		// With the adapter disabled, starting a net game launches the system request to enable
		// Bluetooth instead of connecting.
		host.activity.startNet();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
			shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
	}
}
