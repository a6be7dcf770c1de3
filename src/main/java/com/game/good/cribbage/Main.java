/*
 * Builds the game's objects and hands itself to each as their shared owner, then reacts to surface
 * callbacks. Creating the surface starts the panel's drawing thread, and a size change lays out
 * the table; the first layout also starts the game through the activity. Touches become button-bar
 * clicks, table clicks, drags and long presses for the panel. Touch state, layout and panel calls
 * run under the lock on this object, the same lock the net classes take before they call the
 * panel.
 */
package com.game.good.cribbage;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

//*************************************************************************************************
//* メインキャンバス
//*
//*   The game's SurfaceView: it owns the game's objects, sizes the layout and routes touches.
//*
//*************************************************************************************************
public class Main extends BasicCanvas implements SurfaceHolder.Callback {
	// アクティビティ (hides BasicCanvas.context)
	GeneralActivity context;

	GameSettings settings;
	GameEngine engine;
	BrainManager brain;
	GameLog log;
	GameStats stats;
	SaveData save;
	NetConnection net;
	PanelView vPanel;
	BitmapManager bmpManager;
	SoundManager soundManager;

	// サーフェスのサイズ
	int surfaceWidth, surfaceHeight;

	// タッチ
	int touchX, touchY;
	boolean dragFlg;
	boolean longPressFlg;
	/**
	 * Posted on a down and removed on a move past the slop, on an up and on a cancel, so it runs
	 * only while the finger stays put; its flag stops the following up from being handled as the
	 * end of a drag.
	 */
	Runnable longPress = new Runnable() {
		public void run() {
			synchronized (Main.this) {
				longPressFlg = true;
				vPanel.touchLongPress(touchX, touchY);
			}
		}
	};

	public Main(GeneralActivity context) {
		super(context);
		this.context = context;
		settings = context.settings;
		engine = new GameEngine(this);
		brain = new BrainManager(this);
		log = new GameLog(context);
		stats = new GameStats(context);
		save = new SaveData(this);
		vPanel = new PanelView(this);
		soundManager = new SoundManager(this);
		// bmpManager stays null until the first surfaceChanged, which is how initSize tells the
		// first layout from a resize.
		getHolder().addCallback(this);
	}

	//*************************************************************************************************
	//* サーフェス
	//*************************************************************************************************
	public void surfaceCreated(SurfaceHolder holder) {
		vPanel.startThread();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		synchronized (this) {
			// A repeated callback with the same size and bitmaps already built only redraws, so
			// the bitmaps are not rebuilt and the game is not started a second time.
			if (bmpManager != null && w == surfaceWidth && h == surfaceHeight) {
				vPanel.drawView();
				return;
			}
			surfaceWidth = w;
			surfaceHeight = h;
			initSize(w, h);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		vPanel.stopThread();
	}

	// Lays the table out for the size; the first time the game starts, later the bitmaps are
	// rebuilt for the new size.
	void initSize(int w, int h) {
		// The surface is clamped to the display, e.g. a 1080x2000 surface on a 1080x1920 display
		// is laid out as 1080x1920.
		if (settings.getScreenSize() == GameSettings.SCREEN_SIZE_AUTO_DISPLAY) {
			w = Math.min(w, getResources().getDisplayMetrics().widthPixels);
			h = Math.min(h, getResources().getDisplayMetrics().heightPixels);
		}
		setSize(w, h, settings.getButtonPosition(), settings.getButtonSize());
		setZoom(w, h);
		// With the bar on top, the table is pushed down by the bar's height scaled to screen
		// pixels.
		if (settings.getButtonPosition() == GameSettings.BUTTON_POSITION_TOP) {
			setDiffY((int) (getButtonBarHeight() * getRatioY()));
		}
		boolean first = (bmpManager == null);
		if (!first) {
			// On a resize the panel gets its pre hook before the old bitmaps are recycled, and its
			// post hook only after new components exist.
			vPanel.resizeBitmapPre();
			bmpManager.recycleAll();
		}
		bmpManager = new BitmapManager(this);
		vPanel.initComponentGeneral();
		vPanel.initComponent();
		// The game starts only after the bitmaps and components exist, and only on the first
		// layout.
		if (first) {
			context.startGame();
		} else {
			vPanel.resizeBitmapPost();
		}
		vPanel.drawView();
	}

	// zoom 2 fills the screen, zoom 4 scales by the custom width and height
	void setZoom(int w, int h) {
		if (settings.getZoom() == GameSettings.ZOOM_STRETCH2) {
			// Each axis fills the screen on its own, e.g. w 720 over a base width of 480 gives
			// ratioX 1.5 whatever ratioY is.
			ratioX = w / (float) baseWidth;
			ratioY = h / (float) baseHeight;
		} else if (settings.getZoom() == GameSettings.ZOOM_CUSTOM) {
			// Scales the ratio setSize chose by a percentage, e.g. 150 turns 1.2 into 1.8.
			ratioX = ratioX * settings.getZoomWidth() / 100f;
			ratioY = ratioY * settings.getZoomHeight() / 100f;
		} else {
			// Other zoom modes keep the ratios and start positions that setSize set.
			return;
		}
		// Centres the table in the leftover space, e.g. w 720, base width 400, ratioX 1.5 gives
		// (720 - 600) / 2 = 60.
		startPosX = (int) ((w - baseWidth * ratioX) / 2f);
		startPosY = (int) ((h - baseHeight * ratioY) / 2f);
	}

	@Override
	public boolean checkStretchPosition() {
		return settings.getZoom() == GameSettings.ZOOM_STRETCH1
				|| (settings.getZoom() == GameSettings.ZOOM_CUSTOM && settings.getZoomStretch());
	}

	// ボタンバーの高さ (in base pixels of the current size)
	int getButtonBarHeight() {
		return getBaseHeight() - getLayoutHeight();
	}

	// テーブルの高さ (in base pixels of the current size): the base height without the bar
	int getLayoutHeight() {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 799.6 becomes 800.
		return (int) (getDefaultBaseHeight(getOrientation(), GameSettings.BUTTON_POSITION_DISABLE, 0)
				* getRate() + 0.5f);
	}

	//*************************************************************************************************
	//* タッチ
	//*************************************************************************************************
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		synchronized (this) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = x;
				touchY = y;
				dragFlg = false;
				longPressFlg = false;
				// A touch on the button bar is used up there: no table click and no long press
				// follow.
				if (!vPanel.clickButtonBar(x, y)) {
					vPanel.clickEvent(x, y);
					postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(context).getScaledTouchSlop();
				// Once the slop is passed dragFlg stays set, so later small moves still count as
				// drag moves.
				if (dragFlg || Math.abs(x - touchX) > slop || Math.abs(y - touchY) > slop) {
					dragFlg = true;
					removeCallbacks(longPress);
					vPanel.touchEventMove(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
				removeCallbacks(longPress);
				// A tap was handled on the down, so an up only ends a drag, and after a long press
				// it is ignored.
				if (dragFlg && !longPressFlg) {
					vPanel.touchEventUp(x, y);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPress);
				break;
			}
		}
		// Redraws after every event, outside the lock.
		vPanel.drawView();
		return true;
	}

	boolean isFinished() {
		return context.isFinishing();
	}
}
