/*
 * Chooses moves for a computer cribbage player by reading hand, discard pile and scoring data from
 * the game engine reached through main. Discards are picked by scoring every two-card discard from
 * the hand. Pegging plays try a scoring combination, then a 15 or 31 count, then a random legal
 * card, with the first two steps gated by random rolls. Show and muggins claims take the engine's
 * full list and drop entries at random when the settings ask the AI to miss combinations. Apart
 * from the main reference, no state is kept between calls.
 */
package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

public class BrainLv1 implements Brain{
	
	/**
	 * Step size for checkDiscardPoint: a later discard choice replaces the current best only when
	 * its score reaches a multiple of this value that the best has not reached. It is not final,
	 * so any code can change it for every instance.
	 */
	public static int CHECK_POINT = 7;
	
	Main main = null;
	
	public BrainLv1(Main main) {
		super();
		this.main = main;
	}
	
	@Override
	public void init() {
	}

	@Override
	public int checkCut() {
		return main.engine.getCutIndexRandom();
	}

	@Override
	public int[] checkDiscard() {

		Card[] cardList = main.engine.getPlayerHand();
		//cards is removing null cards in order to forcing to retrieve the discard card index from this new card list(i.e: 0, 1, 2, 3, 4, 5 only)
		Card[] cards = main.engine.removeNullFromCardList(cardList);
		// check marks the two cards to discard as true; it is reset and reused for each pair, so
		// the best pattern must be copied before it is overwritten.
		boolean[] check = new boolean[cards.length];
		boolean[] checkMax = null;
		int checkPointMax = 0;
		int index = 0;
		
		// Both loops run over ordered pairs, so each unordered pair is scored twice; with six
		// cards that is 30 evaluations of 15 distinct splits.
		for (int i = 0; i < cards.length; i++) {
			for (int j = 0; j < cards.length; j++) {
				if(i != j) {
					//Check First Card
					for (int k = 0; k < check.length; k++) {check[k] = false;}
					check[i] = true;
					check[j] = true;
					Card[] cardChk = getCheckCardFalse(cards, check);//HAND CARD
					Card[] cardChkDiscard = getCheckCardTrue(cards, check);//DISCARD
					
					int checkPoint = searchAllCombTotal(cardChk);
					int discardPoint = getDiscardPoint(cardChkDiscard);
					
					//SUBTRACT DISCARD POINT FOR OPPONENT
					if(main.engine.getDealer() == main.engine.getTurn()) {
						checkPoint += discardPoint;
					}else {
						checkPoint += -discardPoint;
					}
					
					// The first pair is always taken as the starting best; later pairs replace it
					// only through the step test, so a small gain within the same CHECK_POINT step
					// keeps the earlier pair.
					if(checkMax == null || checkDiscardPoint(checkPointMax, checkPoint)) {
						checkMax = copyCheck(check);
						checkPointMax = checkPoint;
					}
				}
			}
		}
		
		// The indices come from cards and can differ from cardList, which may hold nulls. So each
		// discard card is looked up again in cardList.
		Card[] cardChkDiscard = getCheckCardTrue(cards,checkMax);
		// Exactly two flags are true in checkMax, so the discard array holds two cards and fills
		// both slots.
		int[] returnValue = new int[2];
		index = 0;
		for (int i = 0; i < cardChkDiscard.length; i++) {
			returnValue[index] = main.engine.getCardListIndexFromCard(cardList, cardChkDiscard[i]);
			index++;
		}		
		return returnValue;
		
	}
	
	//true when target reaches a CHECK_POINT step that max does not reach
	boolean checkDiscardPoint(int max, int target) {
		if(target <= 0)return false;
		// Returns true at the first multiple 7*i with max below it and target at or above it, and
		// false once the multiple passes target. For max 5 and target 8, i=1 gives 8>=7 and 5<7,
		// so true. For max 8 and target 13, i=1 fails on max and i=2 gives 13<14, so false.
		for (int i = 0; true; i++) {
			if(target >= CHECK_POINT * i) {
				if(max < CHECK_POINT * i) {
					return true;
				}
			}else {
				return false;
			}
		}
	}
	
	int getDiscardPoint(Card[] checkCardTrue) {
		// Scores the two discarded cards by asking the engine for their combination type and then
		// for the points of that type.
		int comb = main.engine.getComb(checkCardTrue, null);
		return main.engine.getCombPoint(checkCardTrue, comb);
	}
	
	int searchAllCombTotal(Card[] cardChk) {
		ArrayList<CardComb> combList = new ArrayList<CardComb>();
		// Every subset of the kept cards is tested, so the collected list goes through the
		// engine's removeAllCombDub before getCombTotal sums it.
		searchAllComb(combList, cardChk, new boolean[cardChk.length], 0);
		CardComb[] cardComb = combList.toArray(new CardComb[0]);
		CardComb[] removeAllCombDub = main.engine.removeAllCombDub(cardComb);
		return main.engine.getCombTotal(removeAllCombDub);
	}
	
	/**
	 * Enumerates all 2^n include/exclude patterns depth first: each index is set true and
	 * recursed, then set false and recursed, so check is all false again on return. For four kept
	 * cards that is 16 leaves; the empty pattern yields null and is skipped.
	 */
	void searchAllComb(ArrayList<CardComb> combList, Card[] card, boolean[] check, int index) {
		if(index >= check.length) {
			Card[] checkCard = getCheckCardTrue(card, check);
			if(checkCard == null)return;	
			CardComb[] combs  = main.engine.getCombList(checkCard, null);
			if(combs != null) {
				for (int i = 0; i < combs.length; i++) {
					combList.add(combs[i]);
				}
			}
			return;
		}
		check[index] = true;
		searchAllComb(combList, card, check, index + 1);
		check[index] = false;
		searchAllComb(combList, card, check, index + 1);
	}
	
	Card[] getCheckCardFalse(Card[] cardList, boolean[] check) {
		return getCheckCard(cardList, check, false);
	}
	
	int getCheckCountFalse(boolean[] check) {
		return getCheckCount(check, false);
	}
	
	Card[] getCheckCardTrue(Card[] cardList, boolean[] check) {
		return getCheckCard(cardList, check, true);
	}
	
	int getCheckCountTrue(boolean[] check) {
		return getCheckCount(check, true);
	}
	
	/**
	 * Collects the cards whose flag equals isTrueCheck, in hand order, into an array sized from
	 * the flag count; it returns null when no flag matches.
	 */
	Card[] getCheckCard(Card[] cardList, boolean[] check, boolean isTrueCheck) {
		int count = getCheckCount(check, isTrueCheck);
		if(count == 0)return null;
		Card[] cardListChk = new Card[count];
		int arrayIndex = 0;
		for (int i = 0; i < cardList.length; i++) {
			Card card = cardList[i];
			if(card == null)continue;
			if(check[i] == isTrueCheck) {
				cardListChk[arrayIndex] = card;
				arrayIndex++;
			}
		}
		return cardListChk;
	}
	
	int getCheckCount(boolean[] check, boolean isTrueCheck) {
		int count = 0;
		for (int i = 0; i < check.length; i++) {
			if(check[i] == isTrueCheck) {
				count++;
			}
		}
		return count;
	}
	
	boolean[] copyCheck(boolean[] check) {
		boolean[] copyCheck = new boolean[check.length];
		for (int i = 0; i < check.length; i++) {
			copyCheck[i]=	check[i];
		}
		return copyCheck;
	}

	@Override
	public int checkPlay() {

		//USE FOR PAIR & 15, 31 & NOT OF ABOVE
		int checkIndex = 0;
		// nextInt(100)+1 gives 1..100, so this step runs 98 times in 100 and the point check below
		// 97 times in 100. A skipped or failed step falls through to a random legal card.
		int random = new Random().nextInt(100) + 1;
		if(random <= 98) {
			checkIndex = checkPlayCardComb();//FOR PAIR, 3 OF THE SAME, ODRERLY,
			if(checkIndex != -1)return checkIndex;
		}

		random = new Random().nextInt(100) + 1;
		if(random <= 97) {
			checkIndex = checkPlayCardPoint();
			if(checkIndex != -1)return checkIndex;
		}

		return checkPlayCardAll();
	}
	
		int checkPlayCardComb() {
			int index = -1;
			int indexPoint = 0;
			// Only cards with checkDiscard true are considered; the highest combination point wins
			// and ties keep the earlier index. indexPoint starts at 0, so -1 is returned when no
			// card scores.
			Card[] hand = main.engine.getPlayerHand();
			for (int i = 0; i < hand.length; i++) {
				if(hand[i] == null)continue;
				if(main.engine.checkDiscard(i) == false)continue;
				Card[] discardCards = getPlayCardCombDiscard(hand[i]);
				
				int type = checkPlayCardCombType(discardCards);
				if(type == GameEngine.COMB_NONE)continue;
				
				int chkPoint = main.engine.getDiscardCombPoint(type);
				if(indexPoint < chkPoint) {
					index = i;
					indexPoint = chkPoint;
				}
				
			}
			return index;
		}
	
			Card[] getPlayCardCombDiscard(Card newCard){
				Card[] card = main.engine.layout.discard.getCardList();
				// Copies the current discard pile and appends the candidate card last, where the
				// pair and run checks treat it as the newest card.
				Card[] cardList = new Card[card.length + 1];
				for (int i = 0; i < card.length; i++) {
					cardList[i] = card[i];
				}
				cardList[card.length] = newCard;
				return cardList;
			}
			
			int checkPlayCardCombType(Card[] cardList) {
				// Checks run from the largest group down, and a run is chosen over a plain pair,
				// so the first match decides the type.
				if(checkPlayCardCombPair(cardList, 4))return GameEngine.COMB_DOUBLE_PAIR_ROYAL;
				if(checkPlayCardCombPair(cardList, 3))return GameEngine.COMB_PAIR_ROYAL;
				if(checkPlayCardCombRun(cardList) > 0)return GameEngine.COMB_RUN;
				if(checkPlayCardCombPair(cardList, 2))return GameEngine.COMB_PAIR;
				return GameEngine.COMB_NONE;
			}
			
			boolean checkPlayCardCombPair(Card[] cardList, int row) {
				int discardIndex = main.engine.getDiscardEnableIndex();
				// Cards before discardIndex are not counted, so at least row cards are needed from
				// there on. With a current sequence 4,9,9 plus a new 9 and row 3, the new card is
				// compared with the two before it and all match.
				if(cardList.length - discardIndex < row)return false;
				int rank = cardList[cardList.length - 1].getRank();
				for (int i = 1; i < row; i++) {
					if(rank != cardList[cardList.length - i -1].getRank())return false;
				}
				return true;
			}
		
	
		public int checkPlayCardCombRun(Card[] cardList) {
			int discardIndex = main.engine.getDiscardEnableIndex();
			// Tries the longest tail of the current sequence first, down to three cards, each
			// copied newest first, and returns the first positive run value from the engine.
			for (int row = cardList.length - discardIndex; row >= 3; row--) {
				Card[] cardListChk = new Card[row];
				for (int i = 0; i < cardListChk.length; i++) {
					cardListChk[i] = cardList[cardList.length - i - 1];
				}
				int checkRun = main.engine.checkRun(cardListChk);
				if(checkRun > 0)return checkRun;
			}
			return 0;
		}
	
	
	int checkPlayCardPoint() {
		
		int discardPoint = main.engine.getDiscardPoint();

		Card[] hand = main.engine.getPlayerHand();
		Card cardPlay;
		for (int i = 0; i < hand.length; i++) {
			
			cardPlay = hand[i];
			if(cardPlay == null)continue;
			if(main.engine.checkDiscard(i) == false)continue;
			
			// Returns the first playable card, in hand order, that brings the running count to
			// exactly 15 or 31; the engine converts ranks to count values.
			if(discardPoint + main.engine.getCardPoint(cardPlay.getRank()) == GameEngine.CHECK_FIFTEEN) {
				return i;
			}else if(discardPoint + main.engine.getCardPoint(cardPlay.getRank()) == GameEngine.CHECK_THIRTY_ONE) {
				return i;
			}
			
		}
		return -1;
		
	}

	int checkPlayCardAll() {
		Card[] hand = main.engine.getPlayerHand();
		// Only the first getCountHand slots are flagged. nextInt throws when count is 0, so at
		// least one playable card must exist here; the roll 1..count picks which flagged card,
		// counted in order, is played.
		int max = main.engine.getCountHand();
		boolean[] cardCheck = new boolean[max];
		int count = 0;
		for (int i = 0; i < max; i++) {cardCheck[i] = false;}
		for (int i = 0; i < cardCheck.length; i++) {
			if(hand[i] == null)continue;
			if(main.engine.checkDiscard(i) == false)continue;
			cardCheck[i] = true;
			count++;
		}
		int check = new Random().nextInt(count) + 1;
		return getNextCheck(cardCheck, check);
	}
	
	int getNextCheck(boolean[] cardCheck, int checkCount) {
		int count = 1;
		for (int i = 0; i < cardCheck.length; i++) {
			if(!cardCheck[i])continue;
			// checkCount counts from 1. With flags {F,T,F,T} and checkCount 2, this returns 3.
			if(checkCount == count)return i;
			count++;
		}
		return -1;
	}

	@Override
	public CardComb[] checkShow(ArrayList<CardComb> checkedCombList) {
		CardComb[] cardComb = main.engine.getAllComb(checkedCombList);
		// Unless the setting is AI_MISS, every combination from the engine is claimed.
		if(main.settings.getMissingCombinations() != GameSettings.AI_MISS)return cardComb;
		return removeComb(cardComb);
	}
	
	CardComb[] removeComb(CardComb[] cardCombs) {
		ArrayList<CardComb> addList = new ArrayList<CardComb>();
		int random = 0;
		for (int i = 0; i < cardCombs.length; i++) {
			random = new Random().nextInt(100) + 1;
			// Keep chance drops 4 points per position: the first is always kept and the third
			// (i=2) 92 times in 100. While the chance is still above 70, fifteens of three or more
			// cards and his nobs are capped at 70; from i=8 (68) the cap changes nothing, and from
			// i=25 nothing is kept.
			int checkRandom = 100 - (i * 4);
			if(i > 0) {
				if(checkRandom > 70) {
					if(cardCombs[i].comb == GameEngine.COMB_FIFTEEN) {
						if(cardCombs[i].card.length >= 3) {
							checkRandom = 70;
						}
					}else if(cardCombs[i].comb == GameEngine.COMB_HIS_NOBS) {
						checkRandom = 70;
					}
				}
			}
			if(random <= checkRandom) {
				addList.add(cardCombs[i]);
			}
		}
		return addList.toArray(new CardComb[0]);
	}

	@Override
	public CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList) {
		CardComb[] cardComb = main.engine.getAllMuggins(checkedCombList);
		if(main.settings.getMissingCombinations() != GameSettings.AI_MISS)return cardComb;
		return removeMuggins(cardComb);
	}

	CardComb[] removeMuggins(CardComb[] cardCombs) {
		ArrayList<CardComb> addList = new ArrayList<CardComb>();
		int random = 0;
		for (int i = 0; i < cardCombs.length; i++) {
			random = new Random().nextInt(100) + 1;
			// Each muggins claim is kept 50 times in 100; after the first, fifteens of three or
			// more cards and his nobs are kept only 40 times in 100.
			int checkRandom = 50;
			if(i > 0) {
				if(cardCombs[i].comb == GameEngine.COMB_FIFTEEN) {
					if(cardCombs[i].card.length >= 3) {
						checkRandom = 40;
					}
				}else if(cardCombs[i].comb == GameEngine.COMB_HIS_NOBS) {
					checkRandom = 40;
				}
			}
			if(random <= checkRandom) {
				addList.add(cardCombs[i]);
			}
		}
		return addList.toArray(new CardComb[0]);
	}
}
