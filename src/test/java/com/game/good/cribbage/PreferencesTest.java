/*
 * Exercises the preferences screen through its fragment without touching its views. change calls a
 * preference's change listener directly and returns whether the value was accepted. click delivers
 * a row click the way the framework does, idles the main looper so the dialog it opens is shown,
 * and returns the latest dialog. Some tests store settings, a GameLog entry or GameStats before
 * start so the fragment reads them when it is built. The reset test instead checks the stored
 * values after confirming a dialog.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	Preferences activity;
	Preferences.MyPreferenceFragment fragment;

	void start() {
		activity = Robolectric.buildActivity(Preferences.class).setup().get();
		fragment = (Preferences.MyPreferenceFragment)activity.getFragmentManager()
			.findFragmentById(android.R.id.content);
	}

	Preference pref(String key) {
		// findPreference returns null for a key that is not on the screen, and change would then
		// fail on that null.
		return fragment.getPreferenceScreen().findPreference(key);
	}

	boolean change(String key, Object value) {
		Preference p = pref(key);
		// Only the listener runs, so the result is its own accept-or-refuse decision, plus
		// anything the listener itself writes to other fields.
		return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	// The row's click as the framework delivers it; returns the dialog it opens.
	Dialog click(String key) {
		fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), pref(key));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView)dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void invalidEntriesAreRefusedAndValidOnesAccepted() {
		start();
		// A name of only spaces, a rate with a leading zero and a volume of 101 are refused.
		// Volume 100 is accepted, so the upper bound is inclusive.
		assertFalse(change("player_name", "  "));
		assertFalse(change("frame_rate", "030"));
		assertFalse(change("sound_volume", "101"));
		assertTrue(change("sound_volume", "100"));
		assertTrue(change("player_name", "Ann"));
	}

	@Test
	public void animationPresetFillsTheTimings() {
		start();
		// The animation listener also writes the timing fields: preset 10 gives rate 150, and
		// message and cut times of 1000.
		assertTrue(change("animation", "10"));
		assertEquals("150", ((EditTextPreference)pref("animation_rate")).getText());
		assertEquals("1000", ((EditTextPreference)pref("animation_message")).getText());
		assertEquals("1000", ((EditTextPreference)pref("animation_cut")).getText());
	}

	@Test
	public void resetRestoresDefaults() {
		Host.setting("player_name", "Bob");
		Host.setting("variant", "1");
		start();
		Dialog dialog = click("reset");
		((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is idled so the reset runs before the defaults are read back from shared
		// preferences.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.pd_player_name),
			PreferenceManager.getDefaultSharedPreferences(activity).getString("player_name", null));
		assertEquals(activity.getString(R.string.pd_variant),
			PreferenceManager.getDefaultSharedPreferences(activity).getString("variant", null));
	}

	@Test
	public void logListsASavedGameAndOpensItsScores() {
		GameLog log = new GameLog(RuntimeEnvironment.getApplication());
		log.initData(new GameSettings(RuntimeEnvironment.getApplication()));
		log.data.setDate("2024/05/01 12:00");
		log.data.setName(1, "Ann");
		log.data.setName(2, "Cpu");
		log.data.setScore(1, "121");
		log.data.setScore(2, "97");
		log.data.setRank(1, 1);
		log.data.setRank(2, 2);
		log.data.setWinner(1, true);
		// The entry is saved before start, so the log list built by the fragment contains it.
		log.addGameLogData(30);
		start();
		AlertDialog list = (AlertDialog)click("log");
		assertEquals(1, list.getListView().getAdapter().getCount());
		// Each list row begins with the entry's stored date text.
		assertTrue(list.getListView().getAdapter().getItem(0).toString().startsWith("2024/05/01 12:00"));
		// Clicking the row opens the score dialog, filled from the names and scores stored above.
		shadowOf(list).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals("Ann", text(score, R.id.dlg_name_s));
		assertEquals("Cpu", text(score, R.id.dlg_name_n));
		assertEquals("121", text(score, R.id.dlg_score_s));
		assertEquals("97", text(score, R.id.dlg_score_n));
	}

	@Test
	public void statisticsShowTheRecordedGames() {
		GameStats stats = new GameStats(RuntimeEnvironment.getApplication());
		GameStatsData data = new GameStatsData();
		// The same data object is stored twice with one game type: first as rank 1 and winner,
		// then as rank 2 and not winner.
		data.setGameTypeID(stats.getGameTypeID(1, 2));
		data.setRank(1);
		data.setWinner(true);
		stats.setGameStatsData(data);
		data.setRank(2);
		data.setWinner(false);
		stats.setGameStatsData(data);
		stats.save();
		start();
		Dialog played = click("games_played");
		// Two games in total, one finished first and one second.
		assertEquals("2", text(played, R.id.games_total));
		assertEquals("1", text(played, R.id.games_first));
		assertEquals("1", text(played, R.id.games_second));
		Dialog won = click("games_won");
		// One win out of two games shows as 1/2 with 50%, in the games_difficulty_2 field.
		assertEquals("1/2 (50%)", text(won, R.id.games_difficulty_2));
	}
}
