/*
 * Counts games played, first and second places, and wins for each game type. The counts are held
 * in arrays indexed by type id 0..5 and stored as longs with the id appended to each key, such as
 * "wins_3". setGameStatsData changes only the arrays, so save must follow for a game to be kept.
 * load replaces the arrays with the stored values.
 */
package com.game.good.cribbage;

import android.content.Context;
import android.content.SharedPreferences;

// 成績 (kept per game type in SharedPreferences "stats")
public class GameStats {
	static final String PREFS_NAME = "stats";
	static final String KEY_TOTAL = "total_";
	static final String KEY_FIRST = "first_";
	static final String KEY_SECOND = "second_";
	static final String KEY_WINS = "wins_";

	// ゲームタイプ: 0 network (every net opponent), 1..5 the AI level codes
	static final int GAME_TYPE_NETWORK = 0;
	static final int GAME_TYPE_COUNT = 6;

	Context context;
	long[] total = new long[GAME_TYPE_COUNT];
	long[] first = new long[GAME_TYPE_COUNT];
	long[] second = new long[GAME_TYPE_COUNT];
	long[] wins = new long[GAME_TYPE_COUNT];

	// Loads at once, so a game added before any load() keeps the stored counts.
	public GameStats(Context context) {
		this.context = context;
		load();
	}

	public void load() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (int id = 0; id < GAME_TYPE_COUNT; id++) {
			total[id] = prefs.getLong(KEY_TOTAL + id, 0);
			first[id] = prefs.getLong(KEY_FIRST + id, 0);
			second[id] = prefs.getLong(KEY_SECOND + id, 0);
			wins[id] = prefs.getLong(KEY_WINS + id, 0);
		}
	}

	public void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		for (int id = 0; id < GAME_TYPE_COUNT; id++) {
			editor.putLong(KEY_TOTAL + id, total[id]);
			editor.putLong(KEY_FIRST + id, first[id]);
			editor.putLong(KEY_SECOND + id, second[id]);
			editor.putLong(KEY_WINS + id, wins[id]);
		}
		// commit writes synchronously, so the values are stored before save returns.
		editor.commit();
	}

	// 1ゲーム追加
	public void setGameStatsData(GameStatsData data) {
		int id = data.getGameTypeID();
		// The id must be 0..5; any other value throws ArrayIndexOutOfBoundsException.
		total[id]++;
		if (data.getRank() == 1) {
			first[id]++;
		} else {
			second[id]++;
		}
		if (data.getWinner()) {
			wins[id]++;
		}
	}

	// opponent 1: one id per AI level code (5, 1, 2, 3, 4); opponents 2..5: one network id
	public int getGameTypeID(int opponent, int aiLevel) {
		if (opponent == GameSettings.OPPONENT_AI) {
			// The level code itself is the id, so it must be one of 1..5 to fit the arrays.
			return aiLevel;
		}
		return GAME_TYPE_NETWORK;
	}

	// {first places, second places}
	public long[] getRank(int id) {
		return new long[] { first[id], second[id] };
	}

	public long getTotal(int id) {
		return total[id];
	}
	public long getTotal() {
		return getSum(total);
	}
	public long getWins(int id) {
		return wins[id];
	}
	public long getWins() {
		return getSum(wins);
	}

	// 勝率 (%)
	public int getWinsRate(int id) {
		return getRate(wins[id], total[id]);
	}
	public int getWinsRate() {
		return getRate(getWins(), getTotal());
	}

	long getSum(long[] values) {
		long sum = 0;
		// Adds up all six types, network included, for the overall figures.
		for (int id = 0; id < GAME_TYPE_COUNT; id++) {
			sum += values[id];
		}
		return sum;
	}

	int getRate(long wins, long total) {
		if (total == 0) return 0;
		// Integer division truncates: 2 wins in 3 games gives 200 / 3 = 66.
		return (int)(wins * 100 / total);
	}
}
