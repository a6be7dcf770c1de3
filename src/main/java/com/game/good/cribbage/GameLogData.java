/*
 * Stores one game's log as text: header values are kept in fields, and each entry is a
 * "key|payload" string. addData turns a layout, number, card list, card or string into its payload
 * at once, and getValue rebuilds a fresh object of the type the key names. getFileString writes
 * the header as key=value lines followed by the entry lines. parseFileString reads them back and
 * switches to entries at the first line without "=". Card text comes from Card.getDataString;
 * layouts, lists and combinations nest it with ";", "&" and "|", so each level can be split apart
 * again.
 */
package com.game.good.cribbage;

import com.game.good.common.Common;

import java.util.ArrayList;

// 1ゲームのログ (header values + logged entries)
public class GameLogData {
	// エントリーの区切り文字 (key|payload)
	static final String DELIM_KEY = "|";
	static final String DELIM_LAYOUT = ";";
	static final String DELIM_CARD = "&";
	static final String DELIM_VALUE = "=";
	static final String DELIM_LINE = "\n";
	/**
	 * This is written for a null card slot; a real card string starts with its key number, so it
	 * can never match.
	 */
	static final String NULL = "null";

	// エントリーのキー
	static final String
		KEY_LAYOUT = "d:layout",
		KEY_INT = "d:int",
		KEY_CARD_LIST = "d:card_list",
		KEY_CARD = "d:card",
		KEY_STRING = "d:string";

	// ヘッダーのキー (players get the number appended, e.g. name1)
	static final String
		HEAD_DEALER = "dealer",
		HEAD_MAX_DEAL = "max_deal",
		HEAD_DATE = "date",
		HEAD_PLAYER_NUMBER = "player_number",
		HEAD_NAME = "name",
		HEAD_SCORE = "score",
		HEAD_RANK = "rank",
		HEAD_WINNER = "winner",
		HEAD_VARIANT = "variant",
		HEAD_FIRST_DEALER = "first_dealer",
		HEAD_MUGGINS = "muggins";

	/**
	 * Sets the size of the per-player header arrays; players 1 and 2 map to indexes 0 and 1.
	 */
	static final int MAX_PLAYER = 2;

	// Entries are kept as text only, so an added value is fixed at call time.
	ArrayList<String> dataList;

	// ヘッダー
	int dealer;
	int maxDeal;
	String date;
	int playerNumber;
	String[] name;
	String[] score;
	int[] rank;
	boolean[] winner;
	int variant;
	int firstDealer;
	boolean muggins;

	public GameLogData() {
		dataList = new ArrayList<String>();
		date = "";
		name = new String[MAX_PLAYER];
		score = new String[MAX_PLAYER];
		rank = new int[MAX_PLAYER];
		winner = new boolean[MAX_PLAYER];
		for (int i = 0; i < MAX_PLAYER; i++) {
			name[i] = "";
			score[i] = "";
		}
	}

	// value: CardLayout, Integer, Card[], Card or String as the key says
	public void addData(String key, Object value) {
		String payload;
		if (key.equals(KEY_LAYOUT)) {
			payload = getLayoutString((CardLayout)value);
		} else if (key.equals(KEY_INT)) {
			payload = String.valueOf((Integer)value);
		} else if (key.equals(KEY_CARD_LIST)) {
			payload = getCardListString((Card[])value);
		} else if (key.equals(KEY_CARD)) {
			payload = getCardString((Card)value);
		} else {
			// Any other key, including KEY_STRING, stores the value as given; a value of the wrong
			// type for its key throws ClassCastException.
			payload = (String)value;
		}
		dataList.add(key + DELIM_KEY + payload);
	}

	// 毎回新しいオブジェクトを作る
	public Object getValue(int index) {
		// index must be below the list size; GameLog passes its read position here.
		String data = dataList.get(index);
		// The first "|" ends the key, so a payload can itself contain "|", as a combination's text
		// does.
		int pos = data.indexOf(DELIM_KEY);
		String key = data.substring(0, pos);
		String payload = data.substring(pos + 1);
		if (key.equals(KEY_LAYOUT)) {
			return getLayout(payload);
		} else if (key.equals(KEY_INT)) {
			return Integer.valueOf(payload);
		} else if (key.equals(KEY_CARD_LIST)) {
			return getCardList(payload);
		} else if (key.equals(KEY_CARD)) {
			return getCard(payload);
		}
		// Unknown keys come back as their payload string.
		return payload;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public String getData(int index) {
		return dataList.get(index);
	}

	// An empty log comes in as one "" entry.
	public void setDataString(String data) {
		if (data.length() == 0) return;
		// Blank lines are dropped rather than stored as entries.
		dataList.add(data);
	}

	// handS;handN;pile;cribS;cribN;discard;meld;cut;cardS;cardN;wasteS;wasteN
	String getLayoutString(CardLayout layout) {
		// The order here must match the indexes getLayout reads, so a new field has to be added at
		// the same position in both.
		String[] list = {
			getCardListString(layout.handS),
			getCardListString(layout.handN),
			layout.pile.getDataString(),
			layout.cribS.getDataString(),
			layout.cribN.getDataString(),
			layout.discard.getDataString(),
			layout.meld.getDataString(),
			getCardListString(layout.cut),
			getCardString(layout.cardS),
			getCardString(layout.cardN),
			layout.wasteS.getDataString(),
			layout.wasteN.getDataString()
		};
		return Common.joinStringArray(list, DELIM_LAYOUT);
	}

	CardLayout getLayout(String data) {
		// The -1 limit keeps empty trailing fields; without it, an empty last field would be
		// dropped and list[11] would be out of range.
		String[] list = data.split(DELIM_LAYOUT, -1);
		CardLayout layout = new CardLayout();
		layout.handS = getCardList(list[0]);
		layout.handN = getCardList(list[1]);
		layout.pile.setDataString(list[2]);
		layout.cribS.setDataString(list[3]);
		layout.cribN.setDataString(list[4]);
		layout.discard.setDataString(list[5]);
		layout.meld.setDataString(list[6]);
		layout.cut = getCardList(list[7]);
		layout.cardS = getCard(list[8]);
		layout.cardN = getCard(list[9]);
		layout.wasteS.setDataString(list[10]);
		layout.wasteN.setDataString(list[11]);
		return layout;
	}

	// A null slot is written as "null"; an empty array as "".
	String getCardListString(Card[] cards) {
		// For example, a queen, a king and a null slot are written as "25/2/12/0&26/2/13/0&null".
		String[] list = new String[cards.length];
		for (int i = 0; i < cards.length; i++) {
			list[i] = getCardString(cards[i]);
		}
		return Common.joinStringArray(list, DELIM_CARD);
	}

	Card[] getCardList(String data) {
		// An empty string means a list with no cards, which matches what getCardListString writes
		// for an empty array.
		if (data.length() == 0) return new Card[0];
		String[] list = data.split(DELIM_CARD, -1);
		Card[] cards = new Card[list.length];
		for (int i = 0; i < list.length; i++) {
			cards[i] = getCard(list[i]);
		}
		return cards;
	}

	String getCardString(Card card) {
		if (card == null) return NULL;
		return card.getDataString();
	}

	/**
	 * Every call parses a new Card, so changing a returned card never changes the stored entry.
	 */
	Card getCard(String data) {
		if (data.equals(NULL)) return null;
		Card card = new Card();
		card.setDataString(data);
		return card;
	}

	// ファイル用テキスト: header lines key=value, then one line per entry
	public String getFileString() {
		ArrayList<String> list = new ArrayList<String>();
		// These header keys must match the names setHeaderValue checks. The date, names and scores
		// go through getLine so that no value can split a line of the file.
		list.add(HEAD_DEALER + DELIM_VALUE + dealer);
		list.add(HEAD_MAX_DEAL + DELIM_VALUE + maxDeal);
		list.add(HEAD_DATE + DELIM_VALUE + getLine(date));
		list.add(HEAD_PLAYER_NUMBER + DELIM_VALUE + playerNumber);
		for (int i = 0; i < MAX_PLAYER; i++) {
			list.add(HEAD_NAME + (i + 1) + DELIM_VALUE + getLine(name[i]));
			list.add(HEAD_SCORE + (i + 1) + DELIM_VALUE + getLine(score[i]));
			list.add(HEAD_RANK + (i + 1) + DELIM_VALUE + rank[i]);
			list.add(HEAD_WINNER + (i + 1) + DELIM_VALUE + winner[i]);
		}
		list.add(HEAD_VARIANT + DELIM_VALUE + variant);
		list.add(HEAD_FIRST_DEALER + DELIM_VALUE + firstDealer);
		list.add(HEAD_MUGGINS + DELIM_VALUE + muggins);
		// Entries are written as stored, one per line; on reading, the first of them ends the
		// header, which requires that line to contain no "=".
		list.addAll(dataList);
		return Common.joinStringArray(list.toArray(new String[0]), DELIM_LINE);
	}

	// user text stays on one line
	String getLine(String s) {
		if (s == null) return "";
		// Both carriage return and line feed become spaces, so "a\r\nb" becomes "a  b".
		return s.replace("\r", " ").replace("\n", " ");
	}

	// The header ends at the first line without "="; every later line is an entry.
	public static GameLogData parseFileString(String text) throws NumberFormatException {
		GameLogData data = new GameLogData();
		// split drops trailing empty strings, so a final newline adds no entry.
		String[] lines = text.split(DELIM_LINE);
		int i = 0;
		for (; i < lines.length; i++) {
			int pos = lines[i].indexOf(DELIM_VALUE);
			if (pos < 0) break;
			data.setHeaderValue(lines[i].substring(0, pos), lines[i].substring(pos + 1));
		}
		for (; i < lines.length; i++) {
			data.setDataString(lines[i]);
		}
		return data;
	}

	void setHeaderValue(String key, String value) {
		if (key.equals(HEAD_DEALER)) {
			dealer = Integer.parseInt(value);
		} else if (key.equals(HEAD_MAX_DEAL)) {
			maxDeal = Integer.parseInt(value);
		} else if (key.equals(HEAD_DATE)) {
			date = value;
		} else if (key.equals(HEAD_PLAYER_NUMBER)) {
			playerNumber = Integer.parseInt(value);
		} else if (key.equals(HEAD_VARIANT)) {
			variant = Integer.parseInt(value);
		} else if (key.equals(HEAD_FIRST_DEALER)) {
			firstDealer = Integer.parseInt(value);
		} else if (key.equals(HEAD_MUGGINS)) {
			muggins = Boolean.parseBoolean(value);
		} else {
			// Per-player keys are matched by appending 1 or 2, so "score2" sets score[1]; unknown
			// keys are ignored.
			for (int i = 0; i < MAX_PLAYER; i++) {
				String n = String.valueOf(i + 1);
				if (key.equals(HEAD_NAME + n)) {
					name[i] = value;
				} else if (key.equals(HEAD_SCORE + n)) {
					score[i] = value;
				} else if (key.equals(HEAD_RANK + n)) {
					rank[i] = Integer.parseInt(value);
				} else if (key.equals(HEAD_WINNER + n)) {
					winner[i] = Boolean.parseBoolean(value);
				}
			}
		}
	}

	public void setDealer(int dealer) {
		this.dealer = dealer;
	}
	public int getDealer() {
		return dealer;
	}
	public void setMaxDeal(int maxDeal) {
		this.maxDeal = maxDeal;
	}
	public int getMaxDeal() {
		return maxDeal;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setPlayerNumber(int playerNumber) {
		this.playerNumber = playerNumber;
	}

	// player: 1 or 2
	public void setName(int player, String name) {
		// A player of 0 or 3 throws ArrayIndexOutOfBoundsException.
		this.name[player - 1] = name;
	}
	public String getName(int player) {
		return name[player - 1];
	}
	public void setScore(int player, String score) {
		this.score[player - 1] = score;
	}
	public String getScore(int player) {
		return score[player - 1];
	}
	public void setRank(int player, int rank) {
		this.rank[player - 1] = rank;
	}
	public int getRank(int player) {
		return rank[player - 1];
	}
	public void setWinner(int player, boolean winner) {
		this.winner[player - 1] = winner;
	}
	public boolean getWinner(int player) {
		return winner[player - 1];
	}

	// ゲームのルール (used to apply the logged rules in a replay)
	public void setGameSettings(GameSettings settings) {
		variant = settings.getNetVariant();
		firstDealer = settings.getNetFirstDealer();
		muggins = settings.getNetMuggins();
	}
	public int getVariant() {
		return variant;
	}
	public int getFirstDealer() {
		return firstDealer;
	}
	public boolean getMuggins() {
		return muggins;
	}
}
