/*
 * One playing card, held as key, suit, rank and a face-down flag, with copying, comparison and a
 * slash-separated text form that the game log uses.
 */
package com.game.good.cribbage;

import java.io.Serializable;

// カード
public class Card implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	// データ文字列の区切り文字
	static final String DELIM = "/";

	/**
	 * For example, the queen of hearts has key (2 - 1) * 13 + 12 = 25.
	 */
	int key; // 1..52 = (suit - 1) * 13 + rank
	int suit; // 1 spade, 2 heart, 3 diamond, 4 club
	int rank; // 1 ace .. 13 king
	boolean reverse; // 裏向き

	public Card() {
	}

	public Card clone() {
		try {
			return (Card) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public void copy(Card card) {
		key = card.key;
		suit = card.suit;
		rank = card.rank;
		reverse = card.reverse;
	}

	/**
	 * Compares only key; equalValue compares suit and rank and ignores key.
	 */
	public boolean equalKey(Card card) {
		return key == card.key;
	}

	public boolean equalValue(Card card) {
		return suit == card.suit && rank == card.rank;
	}

	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public int getSuit() {
		return suit;
	}
	public void setSuit(int suit) {
		this.suit = suit;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public boolean getReverse() {
		return reverse;
	}
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	// key/suit/rank/reverse (no ":", "&", "#", "=", ",", tab or newline)
	public String getDataString() {
		return key + DELIM + suit + DELIM + rank + DELIM + (reverse ? "1" : "0");
	}

	public void setDataString(String data) throws NumberFormatException {
		// The four fields are read in the order getDataString writes them, so "25/2/12/1" gives a
		// face-down queen of hearts. A field that is not a number throws NumberFormatException.
		String[] list = data.split(DELIM);
		key = Integer.parseInt(list[0]);
		suit = Integer.parseInt(list[1]);
		rank = Integer.parseInt(list[2]);
		reverse = list[3].equals("1");
	}
}
