/*
 * Plays four card sound effects through one SoundPool, gated by the sound and animation settings
 * and the game panel's state. init builds the pool and loads the clips. play starts a clip and
 * records its stream ID, which stop, pause, resume and setVolume then act on. Calling init again
 * releases the old pool first.
 */
package com.game.good.cribbage;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	public SoundManager(Main main) {
		this.main = main;
		// Cleared before init so the first call does not release a pool that was never built.
		init = false;
		init();
	}

	//SE
	public static final int SE_NONE = 0;
	public static final int SE_CARD1 = 1;
	public static final int SE_CARD2 = 2;
	public static final int SE_CARD3 = 3;
	public static final int SE_CARD4 = 4;

	public static final int SOUND_POOL = 4;

	Main main;
	SoundPool pool;

	boolean init;

	int se1;
	int se2;
	int se3;
	int se4;

	int streamSe1;
	int streamSe2;
	int streamSe3;
	int streamSe4;

	public void init() {
		if (init) {
			release();
			init = false;
		}
		// With sound off no pool is created; the other methods check this setting first so they
		// never touch the missing pool.
		if (!main.settings.getSound()) {
			return;
		}

		// At most four streams play at once; the last argument is the sample-rate conversion
		// quality, 0.
		pool = new SoundPool(SOUND_POOL, AudioManager.STREAM_MUSIC, 0);
		se1 = pool.load(main.context, R.raw.se_card1, 1);
		se2 = pool.load(main.context, R.raw.se_card2, 1);
		se3 = pool.load(main.context, R.raw.se_card3, 1);
		se4 = pool.load(main.context, R.raw.se_card4, 1);
		// Zero marks a slot with no stream yet, so the control methods skip it.
		streamSe1 = 0;
		streamSe2 = 0;
		streamSe3 = 0;
		streamSe4 = 0;
		init = true;
	}

	public void play(int id) {
		play(id, 0);
	}
	
	/**
	 * The loop count follows SoundPool: 0 plays once and -1 repeats until stopped, at rate 1.
	 */
	public void play(int id, int loop) {
		if (!main.settings.getSound()) {
			return;
		}
		if (main.settings.getAnimation()==GameSettings.ANIMATION_DISABLE) {
			return;
		}

		// no sound while the panel is in state 7, saving or skipping a replay
		if (main.vPanel.state != 7
				&& main.vPanel.saveFlg == false
				&& main.vPanel.skipReplayFlg == false
				) {
			float v = getVolume();
			if (id == SE_CARD1) {
				streamSe1 = pool.play(se1, v, v, 0, loop, 1);
			} else if (id == SE_CARD2) {
				streamSe2 = pool.play(se2, v, v, 0, loop, 1);
			} else if (id == SE_CARD3) {
				streamSe3 = pool.play(se3, v, v, 0, loop, 1);
			} else if (id == SE_CARD4) {
				streamSe4 = pool.play(se4, v, v, 0, loop, 1);
			}
		}
	}

	public void stop() {
		if (!main.settings.getSound()) {
			return;
		}
		if (streamSe1 != 0) {
			pool.stop(streamSe1);
		}
		if (streamSe2 != 0) {
			pool.stop(streamSe2);
		}
		if (streamSe3 != 0) {
			pool.stop(streamSe3);
		}
		if (streamSe4 != 0) {
			pool.stop(streamSe4);
		}
	}

	public void pause() {
		if (!main.settings.getSound()) {
			return;
		}
		if (streamSe1 != 0) {
			pool.pause(streamSe1);
		}
		if (streamSe2 != 0) {
			pool.pause(streamSe2);
		}
		if (streamSe3 != 0) {
			pool.pause(streamSe3);
		}
		if (streamSe4 != 0) {
			pool.pause(streamSe4);
		}
	}

	public void resume() {
		if (!main.settings.getSound()) {
			return;
		}
		if (streamSe1 != 0) {
			pool.resume(streamSe1);
		}
		if (streamSe2 != 0) {
			pool.resume(streamSe2);
		}
		if (streamSe3 != 0) {
			pool.resume(streamSe3);
		}
		if (streamSe4 != 0) {
			pool.resume(streamSe4);
		}
	}

	public float getVolume() {
		// The setting is a percentage, so 75 gives 0.75 on both channels.
		return main.settings.getSoundVolume()/100.0f;
	}

	public void setVolume() {
		if (!main.settings.getSound()) {
			return;
		}
		float v = getVolume();
		if (streamSe1 != 0) {
			pool.setVolume(streamSe1, v, v);
		}
		if (streamSe2 != 0) {
			pool.setVolume(streamSe2, v, v);
		}
		if (streamSe3 != 0) {
			pool.setVolume(streamSe3, v, v);
		}
		if (streamSe4 != 0) {
			pool.setVolume(streamSe4, v, v);
		}
	}

	public void release() {
		// Repeat calls, or calls before a pool exists, do nothing.
		if (pool == null) {
			return;
		}
		pool.release();
		pool = null;
	}

}
