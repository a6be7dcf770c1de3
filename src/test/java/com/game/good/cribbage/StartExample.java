/*
 * Launches the app in a Host at the width and height from the size property (default 1080x1920),
 * runs it, taps bmpAreaBtn1 only when tap=cut, and writes the host's bitmap to
 * target/start-example.png as a full-quality PNG.
 */
package com.game.good.cribbage;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

// Start example (mvn -B test -Dtest=StartExample [-Dtap=cut] [-Dsize=WIDTHxHEIGHT]): launches the
// game as Android would, lets it run and writes what the screen shows to a PNG.
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		String[] size = System.getProperty("size", "1080x1920").split("x");
		Host host = new Host().start(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		// The condition never turns true, so waitFor simply runs the host for the whole 500 ms.
		host.waitFor(() -> false, 500);
		if ("cut".equals(System.getProperty("tap"))) {
			host.tap(host.main.vPanel.bmpAreaBtn1);
			host.waitFor(() -> false, 1500);
		}
		File file = new File("target/start-example.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
		host.stop();
	}
}
