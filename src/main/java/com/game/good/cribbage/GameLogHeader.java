/*
 * Holds what the log list shows for one file: its name plus the date, rank and win flag that
 * GameLog reads for player 1 without parsing the entries.
 */
package com.game.good.cribbage;

// ログ一覧の1件 (read from a log file's header lines)
public class GameLogHeader {
	String fileName;
	String date;
	int rank; // player 1
	boolean winner; // player 1

	public GameLogHeader(String fileName, String date, int rank, boolean winner) {
		this.fileName = fileName;
		this.date = date;
		this.rank = rank;
		this.winner = winner;
	}

	public boolean getWinner() {
		return winner;
	}
	public int getRank() {
		return rank;
	}
	public String getDate() {
		return date;
	}
	public String getFileName() {
		return fileName;
	}
}
