/*
 * Test harness shared by the Robolectric tests. Settings go into the default shared preferences
 * before start. Everything else is driven from the test thread through frame, tap and waitFor, so
 * a test sees the game only at frame boundaries. A tap first draws a frame, so the tap areas it
 * reads are current.
 */
package com.game.good.cribbage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.function.BooleanSupplier;

// The host's part for tests: starts the activity, gives Main its surface, lets the loop and the
// main looper run, draws frames into a bitmap (lockCanvas gives null here) and delivers taps.
class Host {
	ActivityController<GeneralActivity> controller;
	GeneralActivity activity;
	Main main;
	Bitmap bitmap;
	int width, height;

	static void setting(String key, String value) {
		// commit writes synchronously, so the value is stored before the next Host start or
		// settings load reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
			.edit().putString(key, value).commit();
	}

	static void setting(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
			.edit().putBoolean(key, value).commit();
	}

	// A short quick game: 61 points, no motion, no combination dialog, one Show button.
	static void quickGame() {
		setting("animation", "60");
		setting("variant", "1");
		setting("comb_dialog", "3");
		setting("autocomb", true);
		setting("frame_rate", "200");
	}

	Host start(int width, int height) {
		this.width = width;
		this.height = height;
		controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		activity = controller.get();
		main = activity.main;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(main).getFakeSurfaceHolder();
		// The fake holder's callbacks are run by hand, first created and then changed to the given
		// size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, width, height);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		idle();
		return this;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// One frame: the UI thread's work, then the game's drawing (which also places the tap areas).
	void frame() {
		idle();
		synchronized (main) {
			synchronized (main.getHolder()) {
				main.vPanel.draw(new Canvas(bitmap));
			}
		}
	}

	boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Polls about every 10 ms, drawing a frame each time so the game and the UI move on. The
		// condition is checked once more at the deadline, so a success right at the end still
		// counts. An interrupt gives false.
		while (System.currentTimeMillis() < end) {
			frame();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	void tap(int x, int y) {
		frame();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		// The up event is stamped 50 ms after the down; both are sent one after the other.
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		main.dispatchTouchEvent(down);
		main.dispatchTouchEvent(up);
		frame();
	}

	void tap(DrawBitmap area) {
		tap(area.startX + area.posX + area.getWidth() / 2, area.startY + area.posY + area.getHeight() / 2);
	}

	boolean owns(android.app.Dialog dialog) {
		android.content.Context context = dialog.getContext();
		// Unwraps ContextWrapper layers until the activity is reached or there are none left, so a
		// dialog of another Host's activity gives false.
		while (context instanceof android.content.ContextWrapper && context != activity) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context == activity;
	}

	void stop() {
		controller.pause().stop().destroy();
	}
}
