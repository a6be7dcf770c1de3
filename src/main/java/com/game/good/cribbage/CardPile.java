/*
 * Ordered stack of cards on an ArrayList, index 0 being the bottom and the last element the top.
 * Pushes and most pops work at the top and popBottomCard at the bottom, while the index methods
 * take or remove everything from a position up to the top. Piles can be deep-cloned, copied card
 * by card, compared by card keys in order, and turned to and from text that joins each card's own
 * text with colons.
 */
package com.game.good.cribbage;

import java.io.Serializable;
import java.util.ArrayList;

public class CardPile  implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	ArrayList<Card> data;
	
	public CardPile() {
		data = new ArrayList<Card>();
	}
	
	public CardPile clone() {
		try {
			CardPile obj = (CardPile)super.clone();
			// A new list of cloned cards keeps the clone from sharing any Card with this pile.
			obj.data = new ArrayList<Card>();
			for(int i = 0; i < this.data.size(); i++) {
				obj.data.add(this.data.get(i).clone());
			}
			
			return obj;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	// 取得最上面一張牌的資料
	public Card getTopCard() {
		if (data.size() == 0) {
			return null;
		}
		
		return data.get(data.size() - 1);
	}

	// 取得最底下一張牌的資料
	public Card getBottomCard() {
		if (data.size() == 0) {
			return null;
		}
		
		return data.get(0);
	}
	
	// 取得全部的牌
	public Card[] getCardList() {
		return data.toArray(new Card[]{});
	}
	
	public Card[] getCardListByIndex(int index){
		ArrayList<Card> cardList = new ArrayList<Card>();
		
		for(int i = index; i < data.size(); i++) {
			cardList.add(data.get(i));
		}
		
		return cardList.toArray(new Card[]{});
	}
	
	// 取得最上面一張牌的資料，並刪除這張牌資料
	public Card popCard() {
		if (data.size() == 0) {
			return null;
		}
		
		Card card = data.get(data.size() - 1);
		data.remove(data.size() - 1);
		
		return card;
	}
	
	// 取得全部的牌，並清空
	public Card[] popCardList() {
		Card[] cardList = data.toArray(new Card[]{});
		data.clear();
		
		return cardList;
	}
	
	// 將指定索引以後的移除，並取得移除後的資料
	public Card[] popCardListByIndex(int index) {
		Card[] tmp = getCardListByIndex(index);
		
		// Removing from the top down keeps lower indices valid; e.g. five cards and index 3 return
		// cards 3 and 4, bottom first, and leave 0 to 2.
		for(int i = data.size() - 1; i >= index; i--) {
			data.remove(i);
		}
		
		return tmp;
	}
	
	public Card popBottomCard() {
		if (data.size() == 0) {
			return null;
		}
		
		Card card = data.get(0);
		data.remove(0);
		
		return card;
	}

	// 新增一張牌
	public void pushCard(Card card) {
		data.add(card);
	}
	
	// 新增多張牌
	public void pushCardList(Card[] cardList) {
		for(int i = 0; i < cardList.length; i++) {
			data.add(cardList[i]);
		}
	}
	
	public void removeCard(int index) {
		data.remove(index);
	}
	
	// 取得牌數
	public int size() {
		return data.size();
	}
	
	// 清空資料
	public void clear() {
		data.clear();
	}
	
	public void copy(CardPile newPile) {
		// Appends copies after any cards already present; nothing is cleared first.
		Card[] newCardList = newPile.getCardList();
		
		for(int i = 0; i < newCardList.length; i++) {
			Card card = new Card();
			card.copy(newCardList[i]);
			this.pushCard(card);
		}
	}
	
	public boolean equal(CardPile newPile) {
		// Equal only when sizes match and keys match pairwise from bottom to top.
		if (newPile.size() != this.size()) return false;
		
		Card[] newCardList = newPile.getCardList();
		Card[] thisCardList = this.getCardList();
		
		for(int i = 0; i < newCardList.length; i++) {
			if (!newCardList[i].equalKey(thisCardList[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	public String getDataString() {
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < data.size(); i++) {
			buffer.append(data.get(i).getDataString());
			if (i != data.size() - 1) {
				buffer.append(":");
			}
		}
		
		return buffer.toString();
	}
	
	public void setDataString(String dataStr) throws NumberFormatException {
		Card card;
		String[] dataList;
		
		// Old contents are dropped before parsing, so a blank string leaves the pile empty, and if
		// a card's text fails to parse, the cards parsed before it remain.
		data = new ArrayList<Card>();
		if (dataStr.trim().equals("")) return;
		
		dataList = dataStr.split(":");
		for(int i = 0; i < dataList.length; i++) {
			card = new Card();
			card.setDataString(dataList[i]);
			
			data.add(card);
		}
	}
}
