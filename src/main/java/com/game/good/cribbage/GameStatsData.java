/*
 * Carries one finished game's result for player 1 into GameStats.setGameStatsData, which reads the
 * rank, the win flag and the type id to choose which counters to raise.
 */
package com.game.good.cribbage;

// 1ゲームの成績 (player 1); one instance is reused every game
public class GameStatsData {
	int rank; // 1 or 2 (1 for both players on a draw)
	boolean winner;
	int gameTypeID; // GameStats.getGameTypeID

	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getRank() {
		return rank;
	}
	public void setWinner(boolean winner) {
		this.winner = winner;
	}
	public boolean getWinner() {
		return winner;
	}
	public void setGameTypeID(int gameTypeID) {
		this.gameTypeID = gameTypeID;
	}
	public int getGameTypeID() {
		return gameTypeID;
	}
}
