/*
 * Settings screen for the cribbage game. It builds its preference tree from one XML resource,
 * either directly on the activity below API level 11 or inside a retained PreferenceFragment from
 * level 11 on. Both hosts look up entries through getPreference, so the same validation listeners,
 * summary refresh and enable/disable helpers serve either path. Typed values are checked before
 * they are stored, and preset lists rewrite and lock their dependent numeric fields. After every
 * stored change, setSummary rereads all entries. The screen also opens dialogs for saved game
 * logs, statistics and a reset, and reports back to the caller through one result Intent carrying
 * replay and restart extras.
 */
package com.game.good.cribbage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class Preferences extends PreferenceActivity
		implements OnSharedPreferenceChangeListener {
	/**
	 * Result Intent created in setIntent and handed to setResult. Later extras for replay, replay
	 * file and restart are put on this same object just before finish, so the caller sees them. It
	 * stays null until setIntent runs at the end of onCreate.
	 */
	Intent intent;
	GameLog log;
	GameStats stats;
	/**
	 * Display texts for the log list dialog, filled by loadLogHeaderList. Null means not loaded
	 * yet, so showDialogLog loads it on first use and reuses it afterwards.
	 */
	String logItems[];
	/**
	 * File names matching logItems index by index. A tap on row n opens the log named at
	 * logValues[n].
	 */
	String logValues[];
	/**
	 * File name of the log whose score dialog is open. The dialog's Replay button reads it after
	 * the dialog was built.
	 */
	String logFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before any preference XML is inflated, so titles and list entries
		// are read in the chosen language.
		setLanguage();
		log = new GameLog(this);
		stats = new GameStats(this);
		// Clearing the log arrays makes the first log dialog of this activity instance read the
		// list fresh.
		logItems = null;
		logValues = null;
		logFileName = null;

		// Below API 11 the activity owns the preference tree and wires it at once. Otherwise the
		// fragment builds the tree, and only its onActivityCreated calls setEventListener and
		// setSummary, because the entries do not exist until it has inflated them.
		if (Build.VERSION.SDK_INT < 11) {
			addPreferencesFromResource(R.xml.preferences);
			setEventListener();
			setSummary();
		} else {
			MyPreferenceFragment pf = new MyPreferenceFragment();
			// This gives the fragment its first back reference. onActivityCreated replaces it with
			// getActivity, which also covers a retained fragment attached to a re-created
			// activity.
			pf.setPreferences(this);
			getFragmentManager().beginTransaction()
				.replace(android.R.id.content, pf)
				.commit();
		}
		// Runs last, because it may open the log score dialog, which needs log already created.
		setIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < 11) {
			getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT < 11) {
			getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	/**
	 * Attaches a validator to each typed or preset entry. A listener returning false makes the
	 * framework drop the new value and keep the stored one. For changeValue, the third argument
	 * demands an integer. The fourth argument, when true, lets zero through; when false, zero is
	 * rejected.
	 */
	void setEventListener() {
		((EditTextPreference)getPreference("player_name"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Names only have to be non-blank; any text is accepted.
					return changeValue(preference, newValue, false, false);
				}
			});
		((EditTextPreference)getPreference("ai_name"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValue(preference, newValue, false, false);
				}
			});
		((EditTextPreference)getPreference("player_name_size"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Needs a positive integer with no leading zero. For example "12" passes,
					// while "0", "012" and "-3" fail.
					return changeValue(preference, newValue, true, false);
				}
			});
		((ListPreference)getPreference("animation"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The listener runs before the new value is stored. setAnimation therefore
					// compares the new key with the still-stored one to decide whether to load a
					// preset's numbers.
					return setAnimation(String.valueOf(newValue));
				}
			});
		((EditTextPreference)getPreference("animation_rate"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The bounds are read from string resources on each change and are inclusive.
					return changeValueRange(preference, newValue, R.string.pd_animation_rate_min, R.string.pd_animation_rate_max);
				}
			});
		((EditTextPreference)getPreference("animation_message"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Zero is accepted here because the fourth argument is true. Negative numbers
					// and leading zeros are still rejected.
					return changeValue(preference, newValue, true, true);
				}
			});
		((EditTextPreference)getPreference("animation_cut"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValue(preference, newValue, true, true);
				}
			});
		((EditTextPreference)getPreference("animation_peg_rate"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_animation_peg_rate_min, R.string.pd_animation_peg_rate_max);
				}
			});
		((EditTextPreference)getPreference("frame_rate"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Frame rate must be a positive integer; zero is rejected.
					return changeValue(preference, newValue, true, false);
				}
			});
		((ListPreference)getPreference("board_color"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Same before-store comparison as the animation list: picking a different
					// preset copies its red, green and blue numbers into the three fields.
					return setBoardColor(String.valueOf(newValue));
				}
			});
		((EditTextPreference)getPreference("board_color_red"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
				}
			});
		((EditTextPreference)getPreference("board_color_green"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
				}
			});
		((EditTextPreference)getPreference("board_color_blue"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
				}
			});
		((ListPreference)getPreference("bg_color"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return setBackgroundColor(String.valueOf(newValue));
				}
			});
		((EditTextPreference)getPreference("bg_color_red"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
				}
			});
		((EditTextPreference)getPreference("bg_color_green"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
				}
			});
		((EditTextPreference)getPreference("bg_color_blue"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
				}
			});
		((EditTextPreference)getPreference("sound_volume"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_sound_volume_min, R.string.pd_sound_volume_max);
				}
			});
		((EditTextPreference)getPreference("zoom_width"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
				}
			});
		((EditTextPreference)getPreference("zoom_height"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValueRange(preference, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
				}
			});
		((EditTextPreference)getPreference("port"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Port and log size accept zero or any positive integer without a leading
					// zero. No upper bound is checked here.
					return changeValue(preference, newValue, true, true);
				}
			});
		((EditTextPreference)getPreference("log_size"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return changeValue(preference, newValue, true, true);
				}
			});
		((ListPreference)getPreference("language"))
			.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// finish only schedules the close. Returning true still lets the new language
					// be stored, and the caller receives the restart flag on the result Intent.
					intent.putExtra(GeneralActivity.INTENT_KEY_RESTART, true);
					finish();
					return true;
				}
			});
	}

	/**
	 * Reads the stored language code, which is a numeric string parsed to int, and maps it to a
	 * locale. DEFAULT maps to English, JAPANESE to Japanese, and AUTO follows the device. Any
	 * other code leaves the locale untouched. A non-numeric stored value would make parseInt
	 * throw.
	 */
	void setLanguage() {
		Locale locale = null;
		String defLanguage = getResources().getString(R.string.pd_language);
		String language = PreferenceManager.getDefaultSharedPreferences(this).getString("language", defLanguage);
		// Read from Resources.getSystem rather than the app's resources, so AUTO sees the device
		// setting even after an earlier call has overridden this app's configuration.
		Configuration config = Resources.getSystem().getConfiguration();
		switch (Integer.parseInt(language)) {
		case GameSettings.LANGUAGE_DEFAULT:
			locale = Locale.ENGLISH;
			break;
		case GameSettings.LANGUAGE_JAPANESE:
			locale = Locale.JAPANESE;
			break;
		case GameSettings.LANGUAGE_AUTO:
			// follow the system language
			if (config.locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
				locale = Locale.JAPANESE;
			} else {
				locale = config.locale;
			}
			break;
		default:
			locale = null;
			break;
		}
		if (locale == null) {
			return;
		}
		// Also compares only language codes. For example, a default of en_US and a target of
		// Locale.ENGLISH both give "en", so nothing is changed.
		if (Locale.getDefault().getLanguage().equals(locale.getLanguage())) {
			return;
		}

		// The process default locale and this activity's resource configuration are both switched,
		// so strings loaded afterwards use the new language.
		Locale.setDefault(locale);
		config = getResources().getConfiguration();
		config.locale = locale;
		getResources().updateConfiguration(config, null);
	}

	void setIntent() {
		// The replay extra defaults to false, so closing the screen normally tells the caller not
		// to start a replay.
		intent = new Intent();
		intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

		Intent receivedIntent = getIntent();
		boolean replay = receivedIntent.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
		// The caller asked to reopen a log. The flag is cleared on the received Intent, so a later
		// read of that same object does not open the dialog again. The list is loaded first
		// because the score dialog's Close button falls back to showDialogLog.
		if (replay) {
			receivedIntent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
			loadLogHeaderList();
			String fileName = receivedIntent.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME);
			showDialogLogData(fileName);
		}

		// setResult keeps this Intent object, so extras added later by the dialogs and the
		// language listener reach the caller without another setResult call.
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the activity-hosted tree triggers this listener; the fragment refreshes through its
		// own callback.
		if (Build.VERSION.SDK_INT < 11) {
			setSummary();
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// From API 11 on, clicks arrive at the fragment, which forwards them to
		// setPreferenceClickEvent. Returning true here marks the click as handled.
		if (Build.VERSION.SDK_INT < 11) {
			return setPreferenceClickEvent(preference);
		} else {
			return true;
		}
	}

	/**
	 * Opens the dialog that matches the clicked key. Other keys open nothing, and every call
	 * returns true as handled, so nested screens and edit dialogs still open through the
	 * framework's own handling.
	 */
	public boolean setPreferenceClickEvent(Preference preference) {
		if (preference.getKey().equals("reset")) {
			showDialogReset();
		} else if (preference.getKey().equals("log")) {
			showDialogLog();
		} else if (preference.getKey().equals("games_played")) {
			showDialogGamesPlayed();
		} else if (preference.getKey().equals("games_won")) {
			showDialogGamesWon();
		}
		return true;
	}

	void showDialogReset() {
		// Not cancelable, so the user must answer yes or no. Yes writes the default values through
		// the preference setters. Each write stores the value, and the change listener then
		// refreshes every summary.
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.p_reset)
			.setMessage(R.string.msg_reset)
			.setCancelable(false)
			.setPositiveButton(R.string.str_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetSettings();
					}
				})
			.setNegativeButton(R.string.str_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
			.show();
	}

	void showDialogLog() {
		// Loaded lazily and then reused, so logs saved while this screen stays open do not show up
		// until the arrays are reset.
		if (logItems == null) {
			loadLogHeaderList();
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.p_log)
			.setCancelable(false)
			.setItems(logItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialogLogData(logValues[which]);
				}
			})
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
			.show();
	}

	void showDialogLogData(String fileName) {
		// If the log cannot be loaded as GameLogData, nothing is shown and logFileName keeps its
		// previous value.
		GameLogData data = log.getGameLogData(fileName);
		if (data == null) {
			return;
		}
		logFileName = fileName;
		// The score layout has a pair of fields for each side: player 1 fills the _s views and
		// player 2 the _n views.
		View view = LayoutInflater.from(this).inflate(R.layout.score, (ViewGroup)findViewById(R.id.layout_root));
		((TextView)view.findViewById(R.id.dlg_name_s)).setText(data.getName(1));
		((TextView)view.findViewById(R.id.dlg_name_n)).setText(data.getName(2));
		((TextView)view.findViewById(R.id.dlg_score_s)).setText(String.valueOf(data.getScore(1)));
		((TextView)view.findViewById(R.id.dlg_score_n)).setText(String.valueOf(data.getScore(2)));
		((TextView)view.findViewById(R.id.dlg_win_s)).setText(getWinnerString(data.getWinner(1)));
		((TextView)view.findViewById(R.id.dlg_win_n)).setText(getWinnerString(data.getWinner(2)));
		new AlertDialog.Builder(this)
			.setView(view)
			.setTitle(data.getDate())
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Close returns to the log list, so the list and the score dialogs can be
						// stepped between until the list's own Close button is pressed.
						showDialogLog();
					}
				})
			.setNegativeButton(R.string.str_replay,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Replay puts the flag and file name on the result Intent and closes the
						// screen, so the caller can act on them.
						intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
						intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, logFileName);
						finish();
					}
				})
			.show();
	}

	/**
	 * Fills both arrays in reverse list order: header i goes to index length-1-i. For example,
	 * headers [a, b, c] become rows [c, b, a]. Each row is the date plus the winner text if the
	 * user won, otherwise the rank text.
	 */
	void loadLogHeaderList() {
		ArrayList<GameLogHeader> headerList = log.getGameLogHeaderList();
		logItems = new String[headerList.size()];
		logValues = new String[logItems.length];
		for (int i = 0; i < logItems.length; i++) {
			GameLogHeader header = headerList.get(i);
			String s = header.getWinner() ? getWinnerString(true) : getRankString(header.getRank());
			logItems[logItems.length - i - 1] = header.getDate() + " " + s;
			logValues[logValues.length - i - 1] = header.getFileName();
		}
	}

	String getLogTextString() {
		// Summary text for the log entry: the date of the last log header, or an empty string when
		// there is none.
		GameLogHeader header = log.getGameLogHeaderLastData();
		if (header == null) {
			return "";
		}
		return header.getDate();
	}

	void showDialogGamesPlayed() {
		// The stats are for the opponent and AI level currently stored. rank[0] and rank[1] fill
		// the first and second place counts.
		int id = getGameTypeIDForStats();
		long rank[] = stats.getRank(id);
		long total = stats.getTotal(id);
		View view = LayoutInflater.from(this).inflate(R.layout.stats_games1, (ViewGroup)findViewById(R.id.layout_root));
		((TextView)view.findViewById(R.id.games_first)).setText(String.valueOf(rank[0]));
		((TextView)view.findViewById(R.id.games_second)).setText(String.valueOf(rank[1]));
		((TextView)view.findViewById(R.id.games_total)).setText(String.valueOf(total));
		new AlertDialog.Builder(this)
			.setView(view)
			.setTitle("")
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
			.show();
	}

	void showDialogGamesWon() {
		View view = LayoutInflater.from(this).inflate(R.layout.stats_games2, (ViewGroup)findViewById(R.id.layout_root));
		// The network row passes 0 as the second key part. Each AI row passes its level constant,
		// and the random row passes AI_LEVEL_X.
		int id = stats.getGameTypeID(GameSettings.OPPONENT_TCPIP, 0);
		long wins = stats.getWins(id);
		long total = stats.getTotal(id);
		int rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_network)).setText(wins + "/" + total + " (" + rate + "%)");
		id = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_0);
		wins = stats.getWins(id);
		total = stats.getTotal(id);
		rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_0)).setText(wins + "/" + total + " (" + rate + "%)");
		id = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_1);
		wins = stats.getWins(id);
		total = stats.getTotal(id);
		rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_1)).setText(wins + "/" + total + " (" + rate + "%)");
		id = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_2);
		wins = stats.getWins(id);
		total = stats.getTotal(id);
		rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_2)).setText(wins + "/" + total + " (" + rate + "%)");
		id = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_3);
		wins = stats.getWins(id);
		total = stats.getTotal(id);
		rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_3)).setText(wins + "/" + total + " (" + rate + "%)");
		id = stats.getGameTypeID(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_X);
		wins = stats.getWins(id);
		total = stats.getTotal(id);
		rate = stats.getWinsRate(id);
		((TextView)view.findViewById(R.id.games_difficulty_random)).setText(wins + "/" + total + " (" + rate + "%)");

		// The overloads without arguments give the totals over all game types, shown in the last
		// row.
		wins = stats.getWins();
		total = stats.getTotal();
		rate = stats.getWinsRate();
		((TextView)view.findViewById(R.id.games_total)).setText(wins + "/" + total + " (" + rate + "%)");
		new AlertDialog.Builder(this)
			.setView(view)
			.setTitle("")
			.setCancelable(false)
			.setPositiveButton(R.string.str_close,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
			.show();
	}

	String getRankString(int rank) {
		// Only ranks 1 and 2 have a text; any other rank gives an empty string, so the log row
		// shows just the date.
		switch (rank) {
		case 1:
			return getDefaultStringValue(R.string.str_games_first);
		case 2:
			return getDefaultStringValue(R.string.str_games_second);
		default:
			return "";
		}
	}

	String getWinnerString(boolean winner) {
		if (winner) {
			return getDefaultStringValue(R.string.str_winner);
		}
		return "";
	}

	void setSummary() {
		// Stats are reloaded first, so the games played and games won summaries at the end show
		// current counts. setSummary runs on every stored change and on each resume, so every
		// lookup below needs the full tree to be present.
		stats.load();
		{
			ListPreference listPreference = (ListPreference)getPreference("opponent");
			listPreference.setSummary(listPreference.getEntry());
		}
		{
			String s = "";
			ListPreference listPreference = (ListPreference)getPreference("ai_level");
			listPreference.setSummary(listPreference.getEntry());
			ListPreference missingPreference = (ListPreference)getPreference("missing_combinations");
			missingPreference.setSummary(missingPreference.getEntry());
			// When missing combinations is set to AI_MISS, the parent summary reads the level
			// entry, a space and the miss text. Otherwise it is the level entry followed by a
			// trailing space.
			if (missingPreference.getValue().equals(String.valueOf(GameSettings.AI_MISS))) {
				s = getResources().getString(R.string.str_ai_miss);
			}
			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_ai_level");
			ps.setSummary(listPreference.getEntry() + " " + s);
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
		}
		{
			EditTextPreference playerNamePreference = (EditTextPreference)getPreference("player_name");
			playerNamePreference.setSummary(playerNamePreference.getText());
			EditTextPreference editTextPreference = (EditTextPreference)getPreference("ai_name");
			editTextPreference.setSummary(editTextPreference.getText());
			CheckBoxPreference cp = (CheckBoxPreference)getPreference("showing_names");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_showing_names_show));
			} else {
				cp.setSummary(getResources().getString(R.string.p_showing_names_hide));
			}
			editTextPreference = (EditTextPreference)getPreference("player_name_size");
			editTextPreference.setSummary(editTextPreference.getText());
			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_player_name");
			ps.setSummary(playerNamePreference.getText());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
		}
		{
			ListPreference listPreference = (ListPreference)getPreference("first_dealer");
			listPreference.setSummary(listPreference.getEntry());
			CheckBoxPreference cp = (CheckBoxPreference)getPreference("muggins");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_muggins_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_muggins_disable));
			}
			listPreference = (ListPreference)getPreference("variant");
			listPreference.setSummary(listPreference.getEntry());
			listPreference = (ListPreference)getPreference("board");
			listPreference.setSummary(listPreference.getEntry());
			cp = (CheckBoxPreference)getPreference("score_board");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_score_board_show));
			} else {
				cp.setSummary(getResources().getString(R.string.p_score_board_hide));
			}
			listPreference = (ListPreference)getPreference("comb_dialog");
			listPreference.setSummary(listPreference.getEntry());
			cp = (CheckBoxPreference)getPreference("crib_marker");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_crib_marker_show));
			} else {
				cp.setSummary(getResources().getString(R.string.p_crib_marker_hide));
			}
			cp = (CheckBoxPreference)getPreference("announce_points");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_announce_points_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_announce_points_disable));
			}
			cp = (CheckBoxPreference)getPreference("autocomb");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_autocomb_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_autocomb_disable));
			}
			cp = (CheckBoxPreference)getPreference("autocut");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_autocut_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_autocut_disable));
			}
			cp = (CheckBoxPreference)getPreference("autopegmove");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_autopegmove_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_autopegmove_disable));
			}
			listPreference = (ListPreference)getPreference("autosort");
			listPreference.setSummary(listPreference.getEntry());
		}
		{
			ListPreference listPreference = (ListPreference)getPreference("animation");
			listPreference.setSummary(listPreference.getEntry());
			EditTextPreference editTextPreference;
			editTextPreference = (EditTextPreference)getPreference("animation_rate");
			// Percentage and time values get their units appended. For example, a rate of 125
			// shows as "125%".
			editTextPreference.setSummary(editTextPreference.getText() + "%");
			editTextPreference = (EditTextPreference)getPreference("animation_message");
			editTextPreference.setSummary(editTextPreference.getText() + getResources().getString(R.string.str_summary_msec));
			editTextPreference = (EditTextPreference)getPreference("animation_cut");
			editTextPreference.setSummary(editTextPreference.getText() + getResources().getString(R.string.str_summary_msec));
			editTextPreference = (EditTextPreference)getPreference("animation_peg_rate");
			editTextPreference.setSummary(editTextPreference.getText() + "%");
			CheckBoxPreference cp = (CheckBoxPreference)getPreference("animation_peg_zoom");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_animation_peg_zoom_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_animation_peg_zoom_disable));
			}
			editTextPreference = (EditTextPreference)getPreference("frame_rate");
			editTextPreference.setSummary(editTextPreference.getText() + getResources().getString(R.string.str_summary_fps));
			// Called with the stored value, so the key equals the stored key. No preset numbers
			// are rewritten; only the fields' enabled state is reapplied.
			setAnimation(listPreference.getValue());
			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_animation");
			ps.setSummary(listPreference.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
		}
		{
			EditTextPreference e;
			ListPreference l = (ListPreference)getPreference("board_color");
			l.setSummary(l.getEntry());
			e = (EditTextPreference)getPreference("board_color_red");
			e.setSummary(e.getText());
			e = (EditTextPreference)getPreference("board_color_green");
			e.setSummary(e.getText());
			e = (EditTextPreference)getPreference("board_color_blue");
			e.setSummary(e.getText());
			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_board_color");
			ps.setSummary(l.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
			// Same pattern: passing the stored key only locks or unlocks the red, green and blue
			// fields.
			setBoardColor(l.getValue());

			l = (ListPreference)getPreference("bg_color");
			l.setSummary(l.getEntry());
			e = (EditTextPreference)getPreference("bg_color_red");
			e.setSummary(e.getText());
			e = (EditTextPreference)getPreference("bg_color_green");
			e.setSummary(e.getText());
			e = (EditTextPreference)getPreference("bg_color_blue");
			e.setSummary(e.getText());
			ps = (PreferenceScreen)getPreference("pre_bg");
			ps.setSummary(l.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
			setBackgroundColor(l.getValue());

			// The graphics screen summary shows the background entry, because l now points at
			// bg_color.
			ps = (PreferenceScreen)getPreference("pre_graphics");
			ps.setSummary(l.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
		}
		{
			ListPreference l = (ListPreference)getPreference("button_position");
			l.setSummary(l.getEntry());
			ListPreference size = (ListPreference)getPreference("button_size");
			size.setSummary(size.getEntry());
			ListPreference image = (ListPreference)getPreference("button_image");
			image.setSummary(image.getEntry());
			// Enables or disables size and image according to the stored button position.
			setButton(l.getValue());

			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_button");
			ps.setSummary(getSummaryButton(l, size));
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
		}
		{
			CheckBoxPreference cp = (CheckBoxPreference)getPreference("confirm");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_confirm_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_confirm_disable));
			}
			ListPreference l = (ListPreference)getPreference("control");
			l.setSummary(l.getEntry());
			l = (ListPreference)getPreference("card_back");
			l.setSummary(l.getEntry());
			l = (ListPreference)getPreference("card_face");
			l.setSummary(l.getEntry());
			l = (ListPreference)getPreference("graphics_quality");
			l.setSummary(l.getEntry());
			cp = (CheckBoxPreference)getPreference("save");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_save_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_save_disable));
			}
			l = (ListPreference)getPreference("screen_orientation");
			l.setSummary(l.getEntry());
			l = (ListPreference)getPreference("screen_size");
			l.setSummary(l.getEntry());
			EditTextPreference e;
			cp = (CheckBoxPreference)getPreference("sound");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_sound_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_sound_disable));
			}
			e = (EditTextPreference)getPreference("sound_volume");
			e.setSummary(e.getText() + "%");
			PreferenceScreen ps = (PreferenceScreen)getPreference("pre_sound");
			// The sound screen summary mirrors the checkbox, and setSound then locks the volume
			// field when sound is off.
			if (cp.isChecked()) {
				ps.setSummary(getResources().getString(R.string.p_sound_enable));
			} else {
				ps.setSummary(getResources().getString(R.string.p_sound_disable));
			}
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
			setSound(cp.isChecked());
			cp = (CheckBoxPreference)getPreference("title_bar");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_title_bar_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_title_bar_disable));
			}
			l = (ListPreference)getPreference("theme");
			l.setSummary(l.getEntry());
			ps = (PreferenceScreen)getPreference("pre_display");
			ps.setSummary(l.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
			cp = (CheckBoxPreference)getPreference("full_screen");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_full_screen_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_full_screen_disable));
			}
			l = (ListPreference)getPreference("zoom");
			l.setSummary(l.getEntry());
			e = (EditTextPreference)getPreference("zoom_width");
			e.setSummary(e.getText() + "%");
			e = (EditTextPreference)getPreference("zoom_height");
			e.setSummary(e.getText() + "%");
			cp = (CheckBoxPreference)getPreference("zoom_stretch");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_zoom_stretch_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_zoom_stretch_disable));
			}
			ps = (PreferenceScreen)getPreference("pre_zoom");
			ps.setSummary(l.getEntry());
			((BaseAdapter)ps.getRootAdapter()).notifyDataSetChanged();
			// Applies the lock state of the zoom width, height and stretch entries for the stored
			// zoom mode.
			setZoom(l.getValue());
		}
		{
			CheckBoxPreference cp = (CheckBoxPreference)getPreference("turning_on");
			if (cp.isChecked()) {
				cp.setSummary(getResources().getString(R.string.p_turning_on_enable));
			} else {
				cp.setSummary(getResources().getString(R.string.p_turning_on_disable));
			}
			ListPreference l = (ListPreference)getPreference("discoverable");
			l.setSummary(l.getEntry());
			EditTextPreference e;
			e = (EditTextPreference)getPreference("port");
			e.setSummary(e.getText());
			e = (EditTextPreference)getPreference("online_name");
			e.setSummary(e.getText());
		}
		{
			ListPreference l = (ListPreference)getPreference("language");
			l.setSummary(l.getEntry());
			// The log summary shows the date of the most recent log header, or stays empty when
			// there are no logs.
			String s = getLogTextString();
			((PreferenceScreen)getPreference("log")).setSummary(s);
			EditTextPreference e;
			e = (EditTextPreference)getPreference("log_size");
			e.setSummary(e.getText());
			l = (ListPreference)getPreference("analytics");
			l.setSummary(l.getEntry());
		}
		{
			int id = getGameTypeIDForStats();
			// Games won shows the wins and the win rate, for example "7 (35%)". Both numbers are
			// for the stored opponent and AI level only.
			String winString = String.valueOf(stats.getWins(id));
			String playString = String.valueOf(stats.getTotal(id));
			((PreferenceScreen)getPreference("games_played")).setSummary(playString);
			int rate = stats.getWinsRate(id);
			((PreferenceScreen)getPreference("games_won")).setSummary(winString + " (" + rate + "%)");
		}
		// Forces the visible list rows to redraw with the summaries set above.
		getListView().invalidateViews();
	}

	/**
	 * When buttons are disabled, only the position text is shown. Otherwise the summary is the
	 * position entry, the resource delimiter, then the size entry.
	 */
	String getSummaryButton(ListPreference position, ListPreference size) {
		if (Integer.parseInt(position.getValue()) == GameSettings.BUTTON_POSITION_DISABLE) {
			return (String)position.getEntry();
		} else {
			String delimiter = getResources().getString(R.string.str_summary_delimiter);
			return (String)position.getEntry() + delimiter + (String)size.getEntry();
		}
	}

	int getGameTypeIDForStats() {
		// Reads the stored strings rather than the preference objects, so resource defaults apply
		// to keys that were never set.
		int opponent = getIntegerPreference("opponent", R.string.pd_opponent);
		int ai = getIntegerPreference("ai_level", R.string.pd_ai_level);
		return stats.getGameTypeID(opponent, ai);
	}

	/**
	 * List preferences store their values as strings, so the value is parsed here. A value missing
	 * from storage falls back to the string resource.
	 */
	int getIntegerPreference(String key, int defValueID) {
		String defString = getResources().getString(defValueID);
		String valueString = PreferenceManager.getDefaultSharedPreferences(this)
			.getString(key, defString);
		return Integer.parseInt(valueString);
	}

	/**
	 * Has three cases. A key at or above BOARD_IMAGE1 selects an image and locks the red, green
	 * and blue fields. BOARD_CUSTOM unlocks them. A preset locks them, and if the key differs from
	 * the stored one, first copies the preset's numbers in. The image test comes first.
	 */
	boolean setBoardColor(String keyString) {
		int key = Integer.parseInt(keyString);
		EditTextPreference et1 = (EditTextPreference)getPreference("board_color_red");
		EditTextPreference et2 = (EditTextPreference)getPreference("board_color_green");
		EditTextPreference et3 = (EditTextPreference)getPreference("board_color_blue");
		if (key >= GameSettings.BOARD_IMAGE1) {
			et1.setEnabled(false);
			et2.setEnabled(false);
			et3.setEnabled(false);
		} else if (key == GameSettings.BOARD_CUSTOM) {
			et1.setEnabled(true);
			et2.setEnabled(true);
			et3.setEnabled(true);
		} else {
			if (key != Integer.parseInt(((ListPreference)getPreference("board_color")).getValue())) {
				int red = BoardColor.getRed(key);
				int green = BoardColor.getGreen(key);
				int blue = BoardColor.getBlue(key);
				// setText stores the numbers directly without calling the range validators. The
				// stored change then fires the listener, which refreshes the summaries.
				et1.setText(String.valueOf(red));
				et2.setText(String.valueOf(green));
				et3.setText(String.valueOf(blue));
			}
			et1.setEnabled(false);
			et2.setEnabled(false);
			et3.setEnabled(false);
		}
		return true;
	}

	/**
	 * Loads fixed numbers for rate, message and cut only when the chosen preset differs from the
	 * stored one. For example, SLOW gives 125, 750 and 1000. CUSTOM keeps the current numbers.
	 * Only CUSTOM leaves the three fields editable; every other key locks them.
	 */
	boolean setAnimation(String keyString) {
		int key = Integer.parseInt(keyString);
		EditTextPreference et1 = (EditTextPreference)getPreference("animation_rate");
		EditTextPreference et2 = (EditTextPreference)getPreference("animation_message");
		EditTextPreference et3 = (EditTextPreference)getPreference("animation_cut");
		// Parsing both sides as ints means the comparison is numeric. The preset checks below
		// match keyString as text.
		if (key != Integer.parseInt(((ListPreference)getPreference("animation")).getValue())) {
			if (keyString.equals(String.valueOf(GameSettings.ANIMATION_VERY_SLOW))) {
				et1.setText(String.valueOf(150));
				et2.setText(String.valueOf(1000));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_SLOW))) {
				et1.setText(String.valueOf(125));
				et2.setText(String.valueOf(750));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_MEDIUM))) {
				et1.setText(String.valueOf(100));
				et2.setText(String.valueOf(500));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_FAST))) {
				et1.setText(String.valueOf(50));
				et2.setText(String.valueOf(250));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_VERY_FAST))) {
				et1.setText(String.valueOf(25));
				et2.setText(String.valueOf(250));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_DISABLE))) {
				et1.setText(String.valueOf(0));
				et2.setText(String.valueOf(250));
				et3.setText(String.valueOf(1000));
			} else if (keyString.equals(String.valueOf(GameSettings.ANIMATION_CUSTOM))) {
				// custom: the current values are kept
			}
		}
		// The lock state is applied even when the key equals the stored one, which is how
		// setSummary reapplies it.
		if (keyString.equals(String.valueOf(GameSettings.ANIMATION_CUSTOM))) {
			et1.setEnabled(true);
			et2.setEnabled(true);
			et3.setEnabled(true);
		} else {
			et1.setEnabled(false);
			et2.setEnabled(false);
			et3.setEnabled(false);
		}
		return true;
	}

	/**
	 * Mirrors setBoardColor for the background: images lock the fields, custom unlocks them, and a
	 * newly chosen preset copies its red, green and blue numbers before locking.
	 */
	boolean setBackgroundColor(String keyString) {
		int key = Integer.parseInt(keyString);
		EditTextPreference et1 = (EditTextPreference)getPreference("bg_color_red");
		EditTextPreference et2 = (EditTextPreference)getPreference("bg_color_green");
		EditTextPreference et3 = (EditTextPreference)getPreference("bg_color_blue");
		if (key >= GameSettings.BACKGROUND_IMAGE1) {
			et1.setEnabled(false);
			et2.setEnabled(false);
			et3.setEnabled(false);
		} else if (key == GameSettings.BACKGROUND_CUSTOM) {
			et1.setEnabled(true);
			et2.setEnabled(true);
			et3.setEnabled(true);
		} else {
			if (key != Integer.parseInt(((ListPreference)getPreference("bg_color")).getValue())) {
				int red = BackgroundColor.getRed(key);
				int green = BackgroundColor.getGreen(key);
				int blue = BackgroundColor.getBlue(key);
				et1.setText(String.valueOf(red));
				et2.setText(String.valueOf(green));
				et3.setText(String.valueOf(blue));
			}
			et1.setEnabled(false);
			et2.setEnabled(false);
			et3.setEnabled(false);
		}
		return true;
	}

	/**
	 * Size and image only matter when buttons are shown, so both are locked for the disabled
	 * position and unlocked for any other value.
	 */
	boolean setButton(String keyString) {
		ListPreference sizePreference = (ListPreference)getPreference("button_size");
		ListPreference imagePreference = (ListPreference)getPreference("button_image");
		if (keyString.equals(String.valueOf(GameSettings.BUTTON_POSITION_DISABLE))) {
			sizePreference.setEnabled(false);
			imagePreference.setEnabled(false);
		} else {
			sizePreference.setEnabled(true);
			imagePreference.setEnabled(true);
		}
		return true;
	}

	/**
	 * Volume is editable only while sound is checked. The return value is always true.
	 */
	boolean setSound(boolean isChecked) {
		EditTextPreference editTextPreference = (EditTextPreference)getPreference("sound_volume");
		if (isChecked) {
			editTextPreference.setEnabled(true);
		} else {
			editTextPreference.setEnabled(false);
		}
		return true;
	}

	/**
	 * Width, height and stretch are locked for the disabled and both stretch modes, and unlocked
	 * only for custom. Any other mode leaves their current enabled state as it was.
	 */
	boolean setZoom(String keyString) {
		EditTextPreference et1 = (EditTextPreference)getPreference("zoom_width");
		EditTextPreference et2 = (EditTextPreference)getPreference("zoom_height");
		CheckBoxPreference cp = (CheckBoxPreference)getPreference("zoom_stretch");
		if (keyString.equals(String.valueOf(GameSettings.ZOOM_DISABLE)) ||
				keyString.equals(String.valueOf(GameSettings.ZOOM_STRETCH1)) ||
				keyString.equals(String.valueOf(GameSettings.ZOOM_STRETCH2))) {
			et1.setEnabled(false);
			et2.setEnabled(false);
			cp.setEnabled(false);
		} else if (keyString.equals(String.valueOf(GameSettings.ZOOM_CUSTOM))) {
			et1.setEnabled(true);
			et2.setEnabled(true);
			cp.setEnabled(true);
		}
		return true;
	}

	/**
	 * Returns false to reject a value. Blank or whitespace-only text is always rejected. With
	 * numeric set, the text must parse as a non-negative int with no leading zero. For example,
	 * "07" and "00" fail on the prefix, "-5" parses and then fails as negative, and "99999999999"
	 * overflows int and fails through the exception.
	 */
	boolean changeValue(Preference preference, Object newValue,
			boolean numeric, boolean notZero) {
		String s = newValue.toString();
		if (s == null) { return false; }
		if (s.trim().equals("")) { return false; }
		if (numeric) {
			try {
				if (s.length() >= 2) {
					if (s.startsWith("0")) {
						return false;
					}
				}
				int value = Integer.parseInt(s);
				if (value < 0) { return false; }
				// When notZero is false, zero is rejected. For example, "0" fails for
				// player_name_size but passes for port.
				if (!notZero) {
					if (value == 0) { return false; }
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Applies the same blank and leading-zero checks as changeValue, then requires min <= value <=
	 * max with both bounds read from resources. With bounds of 10 and 200, "200" passes, while
	 * "201" and "5" fail. A negative value passes the prefix test and is then judged only by min.
	 */
	boolean changeValueRange(Preference preference, Object newValue,
			int minId, int maxId) {
		String s = newValue.toString();
		if (s == null) { return false; }
		if (s.trim().equals("")) { return false; }
		if (s.length() >= 2) {
			if (s.startsWith("0")) {
				return false;
			}
		}
		int value;
		try {
			value = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return false;
		}
		int min = Integer.parseInt(getResources().getString(minId));
		// Each bound resource is parsed to int on every call. A resource that is not a number
		// would throw here.
		if (min > value) { return false; }
		int max = Integer.parseInt(getResources().getString(maxId));
		if (max < value) { return false; }
		return true;
	}

	void resetSettings() {
		((ListPreference)getPreference("opponent")).setValue(getDefaultStringValue(R.string.pd_opponent));
		((ListPreference)getPreference("ai_level")).setValue(getDefaultStringValue(R.string.pd_ai_level));
		((ListPreference)getPreference("missing_combinations")).setValue(getDefaultStringValue(R.string.pd_missing_combinations));
		((EditTextPreference)getPreference("player_name")).setText(getDefaultStringValue(R.string.pd_player_name));
		((EditTextPreference)getPreference("ai_name")).setText(getDefaultStringValue(R.string.pd_ai_name));
		((CheckBoxPreference)getPreference("showing_names")).setChecked(getDefaultBooleanValue(R.string.pd_showing_names));
		((EditTextPreference)getPreference("player_name_size")).setText(getDefaultStringValue(R.string.pd_player_name_size));
		((ListPreference)getPreference("first_dealer")).setValue(getDefaultStringValue(R.string.pd_first_dealer));
		((ListPreference)getPreference("variant")).setValue(getDefaultStringValue(R.string.pd_variant));
		((CheckBoxPreference)getPreference("muggins")).setChecked(getDefaultBooleanValue(R.string.pd_muggins));
		((ListPreference)getPreference("board")).setValue(getDefaultStringValue(R.string.pd_board));
		((CheckBoxPreference)getPreference("score_board")).setChecked(getDefaultBooleanValue(R.string.pd_score_board));
		((ListPreference)getPreference("comb_dialog")).setValue(getDefaultStringValue(R.string.pd_comb_dialog));
		((CheckBoxPreference)getPreference("crib_marker")).setChecked(getDefaultBooleanValue(R.string.pd_crib_marker));
		((CheckBoxPreference)getPreference("announce_points")).setChecked(getDefaultBooleanValue(R.string.pd_announce_points));
		((CheckBoxPreference)getPreference("autocomb")).setChecked(getDefaultBooleanValue(R.string.pd_autocomb));
		((CheckBoxPreference)getPreference("autocut")).setChecked(getDefaultBooleanValue(R.string.pd_autocut));
		((CheckBoxPreference)getPreference("autopegmove")).setChecked(getDefaultBooleanValue(R.string.pd_autopegmove));
		((ListPreference)getPreference("autosort")).setValue(getDefaultStringValue(R.string.pd_autosort));
		((ListPreference)getPreference("animation")).setValue(getDefaultStringValue(R.string.pd_animation));
		((EditTextPreference)getPreference("animation_rate")).setText(getDefaultStringValue(R.string.pd_animation_rate));
		((EditTextPreference)getPreference("animation_message")).setText(getDefaultStringValue(R.string.pd_animation_message));
		((EditTextPreference)getPreference("animation_cut")).setText(getDefaultStringValue(R.string.pd_animation_cut));
		((EditTextPreference)getPreference("animation_peg_rate")).setText(getDefaultStringValue(R.string.pd_animation_peg_rate));
		((CheckBoxPreference)getPreference("animation_peg_zoom")).setChecked(getDefaultBooleanValue(R.string.pd_animation_peg_zoom));
		((EditTextPreference)getPreference("frame_rate")).setText(getDefaultStringValue(R.string.pd_frame_rate));
		((ListPreference)getPreference("board_color")).setValue(getDefaultStringValue(R.string.pd_board_color));
		((EditTextPreference)getPreference("board_color_red")).setText(getDefaultStringValue(R.string.pd_board_color_red));
		((EditTextPreference)getPreference("board_color_green")).setText(getDefaultStringValue(R.string.pd_board_color_green));
		((EditTextPreference)getPreference("board_color_blue")).setText(getDefaultStringValue(R.string.pd_board_color_blue));
		((ListPreference)getPreference("bg_color")).setValue(getDefaultStringValue(R.string.pd_bg_color));
		((EditTextPreference)getPreference("bg_color_red")).setText(getDefaultStringValue(R.string.pd_bg_color_red));
		((EditTextPreference)getPreference("bg_color_green")).setText(getDefaultStringValue(R.string.pd_bg_color_green));
		((EditTextPreference)getPreference("bg_color_blue")).setText(getDefaultStringValue(R.string.pd_bg_color_blue));
		((ListPreference)getPreference("button_position")).setValue(getDefaultStringValue(R.string.pd_button_position));
		((ListPreference)getPreference("button_size")).setValue(getDefaultStringValue(R.string.pd_button_size));
		((ListPreference)getPreference("button_image")).setValue(getDefaultStringValue(R.string.pd_button_image));
		((CheckBoxPreference)getPreference("confirm")).setChecked(getDefaultBooleanValue(R.string.pd_confirm));
		((ListPreference)getPreference("control")).setValue(getDefaultStringValue(R.string.pd_control));
		((ListPreference)getPreference("card_back")).setValue(getDefaultStringValue(R.string.pd_card_back));
		((ListPreference)getPreference("card_face")).setValue(getDefaultStringValue(R.string.pd_card_face));
		((ListPreference)getPreference("graphics_quality")).setValue(getDefaultStringValue(R.string.pd_graphics_quality));
		((CheckBoxPreference)getPreference("save")).setChecked(getDefaultBooleanValue(R.string.pd_save));
		((ListPreference)getPreference("screen_orientation")).setValue(getDefaultStringValue(R.string.pd_screen_orientation));
		((ListPreference)getPreference("screen_size")).setValue(getDefaultStringValue(R.string.pd_screen_size));
		((CheckBoxPreference)getPreference("sound")).setChecked(getDefaultBooleanValue(R.string.pd_sound));
		((EditTextPreference)getPreference("sound_volume")).setText(getDefaultStringValue(R.string.pd_sound_volume));
		((CheckBoxPreference)getPreference("title_bar")).setChecked(getDefaultBooleanValue(R.string.pd_title_bar));
		((ListPreference)getPreference("theme")).setValue(getDefaultStringValue(R.string.pd_theme));
		((CheckBoxPreference)getPreference("full_screen")).setChecked(getDefaultBooleanValue(R.string.pd_full_screen));
		((ListPreference)getPreference("zoom")).setValue(getDefaultStringValue(R.string.pd_zoom));
		((EditTextPreference)getPreference("zoom_width")).setText(getDefaultStringValue(R.string.pd_zoom_width));
		((EditTextPreference)getPreference("zoom_height")).setText(getDefaultStringValue(R.string.pd_zoom_height));
		((CheckBoxPreference)getPreference("zoom_stretch")).setChecked(getDefaultBooleanValue(R.string.pd_zoom_stretch));
		((CheckBoxPreference)getPreference("turning_on")).setChecked(getDefaultBooleanValue(R.string.pd_turning_on));
		((ListPreference)getPreference("discoverable")).setValue(getDefaultStringValue(R.string.pd_discoverable));
		((EditTextPreference)getPreference("port")).setText(getDefaultStringValue(R.string.pd_port));
		((EditTextPreference)getPreference("online_name")).setText(getDefaultStringValue(R.string.pd_online_name));
		((EditTextPreference)getPreference("log_size")).setText(getDefaultStringValue(R.string.pd_log_size));
		((ListPreference)getPreference("analytics")).setValue(getDefaultStringValue(R.string.pd_analytics));
	}

	/**
	 * Looks up a key in whichever tree exists: the fragment's tree from API 11 on, the activity's
	 * tree below that. Callers cast the result to the concrete type declared in the XML.
	 */
	Preference getPreference(String key) {
		if (Build.VERSION.SDK_INT >= 11) {
			// The fragment is found by the content container it replaced in onCreate. Calling this
			// before that transaction has run would find no fragment.
			return ((MyPreferenceFragment)getFragmentManager()
				.findFragmentById(android.R.id.content))
				.findPreference(key);
		} else {
			return getPreferenceScreen().findPreference(key);
		}
	}

	String getDefaultStringValue(int resId) {
		// Default values for resetSettings and the rank and winner texts all come from string
		// resources.
		return getResources().getString(resId);
	}

	boolean getDefaultBooleanValue(int resId) {
		// Boolean.parseBoolean returns true only for "true", ignoring case. Any other resource
		// text, including an empty one, gives false.
		return Boolean.parseBoolean(getResources().getString(resId));
	}

	/**
	 * Fragment host used from API 11 on. It inflates the same XML and forwards clicks and stored
	 * changes to the activity's shared methods. It registers for changes only between onResume and
	 * onPause, and refreshes summaries on each resume.
	 */
	public static class MyPreferenceFragment extends PreferenceFragment
			implements OnSharedPreferenceChangeListener {
		/**
		 * Back reference through which every event is forwarded. onActivityCreated resets it to
		 * the current activity.
		 */
		Preferences pref;

		public void setPreferences(Preferences pref) {
			this.pref = pref;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fragment instance is kept across configuration changes; onActivityCreated points
			// its pref at the re-created activity.
			setRetainInstance(true);
			addPreferencesFromResource(R.xml.preferences);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The retained instance is attached again to the re-created activity, so pref follows
			// the activity in place of the destroyed one that set it.
			pref = (Preferences)getActivity();
			// getActivity can be null if the fragment is not attached. Wiring is then skipped,
			// because the calls need the activity.
			if (pref == null) { return; }
			pref.setEventListener();
			pref.setSummary();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any stored change, including those written by the preset helpers and by reset,
			// triggers a full summary refresh.
			pref.setSummary();
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			// The activity's handler opens the matching dialog and reports every click as handled.
			return pref.setPreferenceClickEvent(preference);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
			// Refreshing on resume shows changes stored while the listener was unregistered during
			// the pause.
			pref.setSummary();
		}

		@Override
		public void onPause() {
			super.onPause();
			getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			// Adds no state of its own; the preference values already live in shared preferences.
			super.onSaveInstanceState(outState);
		}
	}
}
