/*
 * A scoring combination: the cards in it plus a combination code, with a text form that nests
 * Card's slash form inside "&" and "|".
 */
package com.game.good.cribbage;

// 組み合わせ (cards and the GameEngine COMB_* code)
public class CardComb {
	// データ文字列の区切り文字 (cards are joined with "&", the code follows after "|")
	static final String DELIM_CARD = "&";
	static final String DELIM_COMB = "|";

	Card[] card;
	int comb;

	public CardComb() {
		card = new Card[0];
		comb = 0;
	}

	public CardComb(Card[] card, int comb) {
		this.card = card;
		this.comb = comb;
	}

	public int getComb() {
		return comb;
	}

	public Card[] getCard() {
		return card;
	}

	public String getDataString() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < card.length; i++) {
			if (i > 0) buffer.append(DELIM_CARD);
			buffer.append(card[i].getDataString());
		}
		return buffer.append(DELIM_COMB).append(comb).toString();
	}

	public void setDataString(String data) throws NumberFormatException {
		// lastIndexOf finds the code's separator, so "25/2/12/0&26/2/13/0|3" gives two cards and
		// code 3, and "|0" gives no cards.
		int index = data.lastIndexOf(DELIM_COMB);
		String cards = data.substring(0, index);
		comb = Integer.parseInt(data.substring(index + 1));
		// Splitting an empty string would give one empty card string, which Card cannot parse.
		if (cards.length() == 0) {
			card = new Card[0];
			return;
		}
		String[] list = cards.split(DELIM_CARD);
		card = new Card[list.length];
		for (int i = 0; i < list.length; i++) {
			card[i] = new Card();
			card[i].setDataString(list[i]);
		}
	}
}
