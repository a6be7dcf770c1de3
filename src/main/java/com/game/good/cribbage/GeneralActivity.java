package com.game.good.cribbage;

import android.app.ActionBar;
import android.app.Activity;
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

	Handler handler;
	GameSettings settings;
	Main main;
	Ads ads;
	boolean replayMode;
	TextView titleCenterText;
	TextView titleRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		settings = new GameSettings(this);
		settings.load();
		setTheme(ThemeManager.getTheme(settings.getTheme(), settings.getFullScreen()));
		super.onCreate(savedInstanceState);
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		main.soundManager.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		main.vPanel.stopThread();
		main.soundManager.release();
	}

	// The first game, once the table has its size.
	void startGame() {
		main.vPanel.newgame();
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
		if (bar == null) return;
		if (!settings.getTitleBar()) {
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
	}

	//*************************************************************************************************
	//* メニュー (the button bar's commands when the bar is hidden)
	//*************************************************************************************************
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (settings.getButtonPosition() != GameSettings.BUTTON_POSITION_DISABLE) return false;
		int[] buttons = main.vPanel.menuButtons;
		for (int i = 0; i < buttons.length; i++) {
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
}
