/*
 * Hosts the game view Main above an ad banner and drives its lifecycle. Settings are loaded first,
 * the game state is saved on every pause, and the network, the panel thread and sound are stopped
 * on destroy. The activity also starts replays, network connections and the online choice, and
 * fills the options menu when the button bar is off. After the Options screen it either recreates
 * itself or applies only the settings that changed. Calls that change game state hold main's lock.
 */
package com.game.good.cribbage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.good.ads.Ads;

//*************************************************************************************************
//* ゲームのアクティビティ
//*
//*   Loads the settings, applies theme, orientation and title bar, shows Main and the banner,
//*   and handles the Options screen's result.
//*
//*************************************************************************************************
public class GeneralActivity extends Activity {
	public static final String INTENT_KEY_REPLAY = "replay";
	public static final String INTENT_KEY_REPLAY_FILENAME = "replay_filename";
	public static final String INTENT_KEY_RESTART = "restart";
	static final int REQUEST_PREFERENCES = 1;
	/**
	 * Handled in onActivityResult, where a RESULT_OK answer starts the connection.
	 */
	static final int REQUEST_BLUETOOTH_ENABLE = 2;

	Handler handler;
	GameSettings settings;
	Main main;
	Ads ads;
	boolean replayMode;
	boolean restoreGame; // restarted by the system or for a new theme
	/**
	 * Passed to save on every pause; only restart sets it, so the game carries on in the recreated
	 * activity.
	 */
	boolean keepGame;
	TextView titleCenterText;
	TextView titleRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		settings = new GameSettings(this);
		// Settings must be loaded before setTheme, and setTheme must come before super.onCreate so
		// the theme applies to the window and every view made after it.
		settings.load();
		setTheme(ThemeManager.getTheme(settings.getTheme(), settings.getFullScreen()));
		super.onCreate(savedInstanceState);
		// When this is set, startGame tries to load the game even with saving turned off.
		restoreGame = (savedInstanceState != null);
		// Bound to the main thread so that setShowBanner can be called from any thread.
		handler = new Handler(Looper.getMainLooper());
		setScreenOrientation();

		main = new Main(this);
		ads = new Ads(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		layout.addView(ads.getBanner(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		initTitleBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		main.soundManager.pause();
		// The game state is written every time the activity leaves the foreground.
		main.save.save(keepGame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		main.soundManager.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// net exists only after startNet has run, so it is checked for null.
		if (main.net != null) main.net.stop();
		main.vPanel.stopThread();
		main.soundManager.release();
	}

	// The first game, once the table has its size: the saved one, or a new one.
	void startGame() {
		// A load is tried only when saving is on or the activity was rebuilt; a new game starts
		// otherwise or when the load fails. For example, with saving off on a fresh launch, the
		// file is never read.
		if (!(settings.getSave() || restoreGame) || !main.save.load()) {
			main.vPanel.newgame();
		}
	}

	void setScreenOrientation() {
		switch (settings.getScreenOrientation()) {
		case GameSettings.SCREEN_PORTRAIT1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case GameSettings.SCREEN_LANDSCAPE1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case GameSettings.SCREEN_PORTRAIT2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case GameSettings.SCREEN_LANDSCAPE2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
	}

	//*************************************************************************************************
	//* タイトルバー
	//*************************************************************************************************
	void initTitleBar() {
		ActionBar bar = getActionBar();
		// Themes without an action bar return null, and then no title text is shown.
		if (bar == null) return;
		if (!settings.getTitleBar()) {
			// The text views are not created on this path, so when the bar is off from the start
			// the two show methods do nothing.
			bar.hide();
			return;
		}
		FrameLayout view = new FrameLayout(this);
		titleCenterText = new TextView(this);
		titleRightText = new TextView(this);
		view.addView(titleCenterText, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		view.addView(titleRightText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bar.show();
	}

	void showTitleBarCenterText(String text) {
		if (titleCenterText != null) titleCenterText.setText(text);
	}

	void showTitleBarRightText(String text) {
		if (titleRightText != null) titleRightText.setText(text);
	}

	//*************************************************************************************************
	//* 広告 (stand-in in stubs/)
	//*************************************************************************************************
	void setShowBanner(final boolean show) {
		// The work is posted to the main thread because views may only be changed there, and
		// callers can run on other threads.
		handler.post(new Runnable() {
			public void run() {
				ads.showBanner(show);
			}
		});
	}

	void loadInterstitial() {
		ads.loadInterstitial();
	}

	void showInterstitial() {
		ads.showInterstitial();
	}

	//*************************************************************************************************
	//* リプレイ
	//*************************************************************************************************
	boolean isReplayMode() {
		return replayMode;
	}

	void setReplayMode(boolean replayMode) {
		this.replayMode = replayMode;
		if (!replayMode) {
			// Leaving replay puts the panel's net flag back into settings, replacing the true that
			// startReplay set.
			settings.setNetFlg(main.vPanel.netFlg);
		}
	}

	// The logged game is played again by the log's moves, under the log's rules.
	void startReplay(String fileName) {
		GameLogData data = main.log.getGameLogData(fileName);
		// A missing or unreadable log leaves the current game as it is.
		if (data == null) return;
		synchronized (main) {
			replayMode = true;
			// The loaded log replaces the current one before the new game starts.
			main.log.data = data;
			settings.setNetFlg(true);
			main.vPanel.startNewgame();
			// the log's rules, set after the new game has copied the Options rules
			settings.setNetVariant(data.getVariant());
			settings.setNetFirstDealer(data.getFirstDealer());
			settings.setNetMuggins(data.getMuggins());
		}
	}

	//*************************************************************************************************
	//* ネット
	//*************************************************************************************************
	// A connection for the chosen network opponent.
	void startNet() {
		// The previous connection is stopped before a new one takes its place in main.net.
		if (main.net != null) main.net.stop();
		if (settings.getOpponent() == GameSettings.OPPONENT_TCPIP) {
			NetTcpConnection net = new NetTcpConnection(main);
			main.net = net;
			net.start();
		} else if (settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH) {
			NetBluetoothConnection net = new NetBluetoothConnection(main);
			main.net = net;
			net.start();
		} else if (main.vPanel.checkNetOnline()) {
			NetOnlineConnection net = new NetOnlineConnection(main);
			main.net = net;
			net.start();
		}
	}

	// The Online button: the online opponent chosen, or asks public or private.
	void startOnline() {
		if (main.vPanel.checkNetOnline()) {
			startNet();
			return;
		}
		CharSequence[] items = {getString(R.string.online_title_public), getString(R.string.online_title_private)};
		new AlertDialog.Builder(this)
			.setTitle(R.string.online_title)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					synchronized (main) {
						// which is 0 for the first item, public, and 1 for private.
						main.vPanel.setOpponents(which == 0 ? GameSettings.OPPONENT_ONLINE_PUBLIC
								: GameSettings.OPPONENT_ONLINE_PRIVATE, 0);
						main.vPanel.newLevelFlg = false;
						startNet();
					}
				}
			})
			.setNegativeButton(R.string.str_cancel, null)
			.show();
	}

	//*************************************************************************************************
	//* メニュー (the button bar's commands when the bar is hidden)
	//*************************************************************************************************
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// Returning false keeps the menu from showing while the on-screen buttons are in use.
		if (settings.getButtonPosition() != GameSettings.BUTTON_POSITION_DISABLE) return false;
		int[] buttons = main.vPanel.menuButtons;
		for (int i = 0; i < buttons.length; i++) {
			// Each button id both indexes MENU_TITLES and becomes the item id that
			// onOptionsItemSelected passes to clickMenu, so ids must stay within 0..8 in this
			// order.
			menu.add(Menu.NONE, buttons[i], i, MENU_TITLES[buttons[i]]);
		}
		return true;
	}

	static final int[] MENU_TITLES = {R.string.menu_newgame, R.string.menu_opponents,
			R.string.menu_options, R.string.menu_rules, R.string.menu_online, R.string.menu_quit,
			R.string.menu_replay_back, R.string.menu_replay_play, R.string.menu_replay_next};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		synchronized (main) {
			main.vPanel.clickMenu(item.getItemId());
		}
		return true;
	}

	//*************************************************************************************************
	//* 設定画面
	//*************************************************************************************************
	void startPreferences() {
		startActivityForResult(new Intent(this, Preferences.class), REQUEST_PREFERENCES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled before the Options checks, which return for every other request code.
		if (requestCode == REQUEST_BLUETOOTH_ENABLE && resultCode == RESULT_OK) {
			startNet();
		}
		// Leaving Options without a result intent changes nothing.
		if (requestCode != REQUEST_PREFERENCES || data == null) return;
		// A restart request skips applySettings because the new activity reads all settings in
		// onCreate.
		if (data.getBooleanExtra(INTENT_KEY_RESTART, false)) {
			restart();
			return;
		}
		applySettings();
		// The replay starts after the settings are applied, so it runs under the reloaded settings
		// apart from the log's own rules.
		if (data.getBooleanExtra(INTENT_KEY_REPLAY, false)
				&& data.getStringExtra(INTENT_KEY_REPLAY_FILENAME) != null) {
			startReplay(data.getStringExtra(INTENT_KEY_REPLAY_FILENAME));
		}
	}

	// A new activity (new theme or language) that goes on with the game in progress.
	void restart() {
		keepGame = true;
		// recreate passes through onPause, where keepGame reaches save, and gives onCreate a saved
		// state, so startGame loads the game again.
		recreate();
	}

	// The changed settings take effect; the game in progress goes on.
	void applySettings() {
		// The copy is taken before load so that each setting can be compared with its old value.
		GameSettings old = settings.clone();
		synchronized (main) {
			settings.load();
			if (old.getTheme() != settings.getTheme() || old.getFullScreen() != settings.getFullScreen()) {
				// A theme or full-screen change needs a new activity because the theme is set only
				// in onCreate.
				restart();
				return;
			}
			if (old.getTitleBar() != settings.getTitleBar()) initTitleBar();
			if (old.getScreenOrientation() != settings.getScreenOrientation()) setScreenOrientation();
			// A change to sound on or off calls init; only when that is unchanged does a volume
			// change call setVolume.
			if (old.getSound() != settings.getSound()) {
				main.soundManager.init();
			} else if (old.getSoundVolume() != settings.getSoundVolume()) {
				main.soundManager.setVolume();
			}
			if (old.getButtonPosition() != settings.getButtonPosition()
					|| old.getButtonSize() != settings.getButtonSize()
					|| old.getButtonImage() != settings.getButtonImage()
					|| old.getScreenSize() != settings.getScreenSize()
					|| old.getZoom() != settings.getZoom()
					|| old.getZoomWidth() != settings.getZoomWidth()
					|| old.getZoomHeight() != settings.getZoomHeight()
					|| old.getZoomStretch() != settings.getZoomStretch()
					|| old.getGraphicsQuality() != settings.getGraphicsQuality()
					|| old.getCardFace() != settings.getCardFace()
					|| old.getCardBack() != settings.getCardBack()
					|| old.getBackgroundColor() != settings.getBackgroundColor()
					|| old.getBoard() != settings.getBoard()) {
				// Any change to size, zoom, buttons, quality, cards, background or board lays the
				// table out again at the current surface size.
				main.initSize(main.surfaceWidth, main.surfaceHeight);
			} else {
				// These two are refreshed on their own only when no full relayout has happened.
				if (old.getAnnouncePoints() != settings.getAnnouncePoints()) main.vPanel.changeBitmapMsg();
				if (old.getBoardColor() != settings.getBoardColor()) main.vPanel.changeBoardColor();
			}
			main.vPanel.setTitleBar();
			// The title bar text and the view are refreshed after every settings change.
			main.vPanel.drawView();
		}
	}
}
