/*
 * Holds every card zone of a deal: two seven-slot hands with null for empty, piles for the stock,
 * both cribs, the play sequence, combinations and both waste piles, a 52-slot cut array and each
 * side's cut card. clone copies each zone through the card and pile clone methods, and setLayout
 * empties every zone before loading a deck into the stock.
 */
package com.game.good.cribbage;

import java.io.Serializable;

public class CardLayout implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	Card[] handS;	// 我的手牌
	Card[] handN;	// NPC的手牌
	CardPile pile;	// 牌堆
	CardPile cribS;	// 我的自己的crib
	CardPile cribN;	// 對手的crib
	CardPile discard;	// 捨牌組合
	CardPile meld;	// 組合的牌堆
	Card[] cut;		// 切牌組合
	Card cardS;		// 我的切牌
	Card cardN;		// 對手的切牌
	
	CardPile wasteS;	// 棄牌
	CardPile wasteN;	// 棄牌
	
	public CardLayout() {
		handS = new Card[7];
		handN = new Card[7];
		pile = new CardPile();
		cribS = new CardPile();
		cribN = new CardPile();
		discard = new CardPile();
		meld = new CardPile();
		cut = new Card[52];
		cardS = null;
		cardN = null;
		wasteS = new CardPile();
		wasteN = new CardPile();
	}
	
	public CardLayout clone() {
		try {
			// super.clone copies only references, so every zone is replaced below with its own
			// copy; a null cut card stays null.
			CardLayout obj = (CardLayout)super.clone();
			
			obj.handS = getCloneCardList(handS);
			obj.handN = getCloneCardList(handN);
			obj.pile = getCloneCardPile(pile);
			obj.cribS = getCloneCardPile(cribS);
			obj.cribN = getCloneCardPile(cribN);
			obj.discard = getCloneCardPile(discard);
			obj.meld = getCloneCardPile(meld);
			obj.cut = getCloneCardList(cut);
			obj.cardS = getCloneCard(cardS);
			obj.cardN = getCloneCard(cardN);
			obj.wasteS = getCloneCardPile(wasteS);
			obj.wasteN = getCloneCardPile(wasteN);
			
			return obj;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	public Card getCloneCard(Card card) {
		if (card == null) return null;
		
		return card.clone();
	}
	public Card[] getCloneCardList(Card[] cards) {
		// Keeps the length and leaves empty slots null, so slot indices match the original.
		Card[] newCards = new Card[cards.length];
		
		for(int i = 0; i < cards.length; i ++) {
			if (cards[i] != null) {
				newCards[i] = cards[i].clone();
			} else {
				newCards[i] = null;
			}
		}
		
		return newCards;
	}
	public CardPile getCloneCardPile(CardPile pile) {
		if (pile == null) return null;
		
		return pile.clone();
	}
	
	public void initLayout() {
		// Zones are emptied in place, not reallocated, so holders of these arrays or piles see the
		// reset.
		for(int i = 0; i < handS.length; i++) {
			handS[i] = null;
		}
		for(int i = 0; i < handN.length; i++) {
			handN[i] = null;
		}
		pile.clear();
		cribS.clear();
		cribN.clear();
		discard.clear();
		meld.clear();
		for(int i = 0; i < cut.length; i++) {
			cut[i] = null;
		}
		cardS = null;
		cardN = null;
		wasteS.clear();
		wasteN.clear();
	}
	
	public void setLayout(Card[] cards) {
		initLayout();
		
		// 放入牌堆
		for(int i = 0; i < cards.length; i++) {
			pile.pushCard(cards[i]);
		}
	}
}
