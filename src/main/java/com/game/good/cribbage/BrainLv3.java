/*
 * Chooses a computer player's moves at cribbage's hardest level, reading game state through
 * main.engine. checkDiscard searches every choice of two cards to discard. It scores each choice
 * by the combinations left in hand, adds or subtracts the discard's own combination depending on
 * whether this player is dealer, and breaks ties with an expected value over every cut rank.
 * checkPlay walks a fixed chain of play heuristics; each returns a hand index, or -1 to pass to
 * the next. checkShow and checkMuggins return the engine's combinations and drop some at random
 * when the settings ask the AI to miss some.
 */
package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

/*
 * 電腦玩家 Lv3
 */

public class BrainLv3 implements Brain {
	
	Main main;
	
	// for搜尋組合
	boolean[] resultCheck;
	/**
	 * Best-so-far state shared by the searchDiscard recursion: resultCheck is a copy of the
	 * winning check array, resultTotal its score and resultEstimate its cut-card expectation.
	 */
	int resultTotal;
	float resultEstimate;
	
	public BrainLv3(Main _main) {
		main = _main;
	}
	
	public void init() {
		
	}
	
	public int checkCut() {
		return main.engine.getCutIndexRandom();
	}
	
	public int[] checkDiscard() {
		Card[] cardList = main.engine.getPlayerHand();
		Card[] checkCards = main.engine.removeNullFromCardList(cardList);
		
		// 選牌
		boolean[] check = new boolean[checkCards.length];
		
		// Clearing resultCheck lets the first complete two-card choice win outright, so a result
		// left from an earlier hand cannot survive into this search.
		resultTotal = 0;
		resultCheck = null;
		
		// 搜尋所有可能選牌
		searchDiscard(checkCards, check, 0, 0);
		
		// 已勾選的牌組
		Card[] checks = getCheckCardTrue(checkCards, resultCheck);
		
		// 傳回被勾選的牌在手牌中的索引(不是checkCards的索引)
		int[] result = new int[2];
		int ri = 0;
		
		for(int i = 0; i < checks.length; i++) {
			// checks holds cards taken from the null-free checkCards, so each one is looked up
			// again in cardList, whose slots may hold nulls and so have different indices.
			result[ri] = main.engine.getCardListIndexFromCard(cardList, checks[i]);
			ri++;
		}
		
		return result;
	}
	
	
	/*
	 * 搜尋最佳選牌方法
	 * @param checkCards 未設定為null的手牌清單
	 * @param check 各張牌是否被勾選
	 * @param index 起始牌索引
	 * @param checkCount 已勾選的牌數
	 */
	void searchDiscard(Card[] checkCards, boolean[] check, int index, int checkCount) {
		// Prunes any branch that already picked three cards, so only subsets of at most two are
		// explored; the leaf test then keeps just the two-card ones, 15 of them for six cards.
		if (checkCount > 2) {
			return;
		}
		
		if (index >= check.length) {
			if (checkCount != 2) {
				return;
			}
			
			// 剩餘手牌
			Card[] cardRemain = getCheckCardFalse(checkCards, check);
			
			// 捨牌
			Card[] cardDiscard = getCheckCardTrue(checkCards, check);
			
			// 剩餘手牌的全部組合總和分數
			int remainTotal = searchAllCombTotal(cardRemain);
			
			// 捨牌分數
			int discardPoint = getDiscardPoint(cardDiscard);
			
			// 最後分數
			int combTotal;
			// The discard's points count for this player when it is the dealer and against it
			// otherwise; e.g. remaining 8 and discard 2 give 10 as dealer but 6 otherwise.
			if (main.engine.getDealer() == main.engine.getTurn()) {
				combTotal = remainTotal + discardPoint;
			} else {
				combTotal = remainTotal - discardPoint;
			}
			
			// 手牌組合點數期望值大小
			float combEstimate = estimateComb(checkCards, cardRemain);
			
			// 比較最後分數
			boolean result = false;
			
			// Only a strictly greater total, or an equal total with a strictly greater estimate,
			// replaces the best, so full ties keep the first subset reached; including a card is
			// tried before excluding it, so the first candidate is indices 0 and 1.
			if (resultCheck == null || combTotal > resultTotal) {
				result = true;
			} else if (combTotal == resultTotal && 
					combEstimate > resultEstimate) {
				result = true;
			}
			
			if (result) {
				resultTotal = combTotal;
				// The recursion keeps mutating check after this leaf returns, so the winner must
				// be stored as a copy.
				resultCheck = copyCheck(check);
				resultEstimate = combEstimate;
			}
			
			return;
		}
		
		// check = true的搜尋
		check[index] = true;
		searchDiscard(checkCards, check, index + 1, checkCount + 1);
		
		// check = false的搜尋
		check[index] = false;
		// Setting the slot back to false before the exclude branch also leaves it false for the
		// caller when this call returns.
		searchDiscard(checkCards, check, index + 1, checkCount);
	}
	
	
	/*
	 * 選好捨牌後，傳回捨牌組合點數
	 * @param cards 捨牌清單
	 */
	int getDiscardPoint(Card[] cards) {
		int combType = main.engine.getComb(cards, null);
		return main.engine.getCombPoint(cards, combType);
	}
	

	/*
	 * 傳回全部組合總和分數
	 * @param cards 剩餘手牌
	 */
	int searchAllCombTotal(Card[] cards) {
		ArrayList<CardComb> combList = new ArrayList<CardComb>();
		
		// Every subset of the cards is scored, so one combination can be reported by several
		// subsets; removeAllCombDub drops the repeats before getCombTotal sums the points.
		searchAllComb(combList, cards, new boolean[cards.length], 0);
		
		CardComb[] combs = combList.toArray(new CardComb[]{});
		
		// 清除重複組合
		combs = main.engine.removeAllCombDub(combs);
		
		// 傳回組合總和分數
		return main.engine.getCombTotal(combs);
	}
	
	
	/*
	 * 全排列搜尋所有組合
	 * @param combList 組合紀錄
	 * @param cards 未設定為null的手牌清單
	 * @param checks 各張牌是否被勾選
	 * @param index 起始牌索引
	 */
	void searchAllComb(ArrayList<CardComb> combList, 
			Card[] cards, boolean[] checks, int index) {
		
		// One leaf per subset, 2^n in all: 16 for four kept cards, 32 once a cut card is appended.
		if (index >= checks.length) {
			// 取得被勾選的手牌
			Card[] handCards = getCheckCardTrue(cards, checks);
			
			// The empty subset makes getCheckCardTrue return null, so it adds nothing.
			if (handCards == null) return;
			
			// 搜尋手牌的所有組合
			CardComb[] checkCombs = main.engine.getCombList(handCards, null);
			
			// 組合記錄
			if (checkCombs != null) {
				for(int i = 0; i < checkCombs.length; i++) {
					combList.add(checkCombs[i]);
				}
			}
			
			return;
		}
		
		// check = true 搜尋
		checks[index] = true;
		searchAllComb(combList, cards, checks, index + 1);
		
		// check = false 搜尋
		checks[index] = false;
		searchAllComb(combList, cards, checks, index + 1);
		
	}
	
	
	/*
	 * 計算切牌後手牌組合分數的期望值
	 * @參數{@code cards}不可以為null
	 */
	float estimateComb(Card[] cardList, Card[] cards) {
		float estimate = 0;
		
		// Each rank's weight is its copies not found in cardList over 52; e.g. two 5s among the
		// dealt cards give rank 5 the weight 2/52, and a rank held four times is skipped.
		for(int i = 1; i <= 13; i++) {
			int rankCount = main.engine.getCardCountByRank(cardList, i);
			
			if (rankCount >= 4) continue;
			
			estimate += getEstimateCombTotal(cards, i) * ((4 - rankCount) / 52.0f);
		}
		
		return estimate;
	}
	
	
	/*
	 * 假設抽中一張指定點數的牌，計算組合總和分數
	 * @參數{@code cards}不可以為null
	 * @參數{@code rank}指定點數
	 */
	int getEstimateCombTotal(Card[] cards, int rank) {
		// Scores the kept cards plus a rank-only cut card with the same subset search and
		// deduplication as searchAllCombTotal.
		Card newCard = getNewCard(rank);
		
		Card[] newCards = appendCardToList(cards, newCard);
		
		// 新的手牌資料
		ArrayList<CardComb> combList = new ArrayList<CardComb>();
		
		searchAllComb(combList, newCards, new boolean[newCards.length], 0);
		
		CardComb[] combs = combList.toArray(new CardComb[]{});
		
		// 清除重複組合
		combs = main.engine.removeAllCombDub(combs);
		
		// 傳回組合總和分數
		return main.engine.getCombTotal(combs);
	}
	
	
	/*
	 * 建立一張新的撲克牌資料，只有點數是有資料的。花色為0，Key為-1
	 * @param rank 點數
	 */
	Card getNewCard(int rank) {
		Card card = new Card();
		
		card.setKey(-1);
		card.setRank(rank);
		card.setSuit(0);
		
		return card;
	}
	
	
	/*
	 * 傳回新的清單，最後項目就是新增的卡牌資料
	 * @param cards 原本手牌
	 * @param card 新增的卡牌資料
	 */
	Card[] appendCardToList(Card[] cards, Card card) {
		Card[] newCards = new Card[cards.length + 1];
		
		int i;
		for(i = 0; i < cards.length; i++) {
			newCards[i] = cards[i];
		}
		// After the loop i equals cards.length, so the new card lands in the extra last slot.
		newCards[i] = card;
		
		return newCards;
	}
	
	
	/*
	 * 勾選false牌組
	 * @參數{@code cardList}不可以為null
	 * @參數{@code checkList}不可以為null
	 */
	Card[] getCheckCardFalse(Card[] cardList, boolean[] checkList) {
		return getCheckCard(cardList, checkList, false);
	}
	
	
	/*
	 * 勾選false牌組是有幾個
	 * @參數{@code checkList}不可以為null
	 */
	int getCheckCountFalse(boolean[] checkList) {
		return getCheckCount(checkList, false);
	}
	
	
	/*
	 * 勾選true牌組
	 * @參數{@code cardList}不可以為null
	 * @參數{@code checkList}不可以為null
	 */
	Card[] getCheckCardTrue(Card[] cardList, boolean[] checkList) {
		return getCheckCard(cardList, checkList, true);
	}
	
	
	/*
	 * 勾選true牌組是有幾個
	 * @參數{@code checkList}不可以為null
	 */
	int getCheckCountTrue(boolean[] checkList) {
		return getCheckCount(checkList, true);
	}
	
	
	/*
	 * 傳回指定勾選牌組
	 * @參數{@code cardList}不可以為null
	 * @參數{@code checkList}不可以為null
	 * @param selected 欲取出的勾選值
	 */
	Card[] getCheckCard(Card[] cardList, boolean[] checkList, boolean selected) {
		// Returns null rather than an empty array when no flag matches, which searchAllComb relies
		// on to skip the empty subset.
		int count = getCheckCount(checkList, selected);
		if (count == 0) {
			return null;
		}
		
		Card[] checkCards = new Card[count];
		int ci = 0;
		
		for(int i = 0; i < cardList.length; i++) {
			// The result is sized from checkList alone, so it is filled completely only when
			// cardList holds no nulls, as with the lists checkDiscard builds.
			if (cardList[i] == null) continue;
			
			if (checkList[i] != selected) continue;
			
			checkCards[ci] = cardList[i];
			ci++;
		}
		
		return checkCards;
	}
	
	
	/*
	 * 取得指定勾選值是有幾個
	 * @參數{@code checkList}不可以為null
	 * @param selected 欲取出的勾選值
	 */
	int getCheckCount(boolean[] checkList, boolean selected) {
		int count = 0;
		
		for(int i = 0; i < checkList.length; i++) {
			if (checkList[i] == selected) {
				count++;
			}
		}
		
		return count;
	}
	
	
	/*
	 * 傳回新的勾選狀態
	 */
	boolean[] copyCheck(boolean[] check) {
		boolean[] newCheck = new boolean[check.length];
		
		for(int i = 0; i < check.length; i++) {
			newCheck[i] = check[i];
		}
		
		return newCheck;
	}
	
	
	public int checkPlay() {
		int result;
		
		// Heuristics run from most to least rewarding: score a pair or run, reach 15 or 31, lead
		// from a held pair, play a card that leaves no danger count (first also avoiding 10, then
		// not), and finally any legal card.
		result = checkPlayCardComb();
		if (result != -1) {
			return result;
		}
		
		result = checkPlayCardPoint();
		if (result != -1) {
			return result;
		}
		
		result = checkPlayCardPair();
		if (result != -1) {
			return result;
		}
		
		result = checkPlayCardSafetyPoint(true);
		if (result != -1) {
			return result;
		}
		result = checkPlayCardSafetyPoint(false);
		if (result != -1) {
			return result;
		}
		
		
		result = checkPlayCardAll();
		
		return result;
	}
	
	
	/*
	 * 設定出牌，出牌後可以組合
	 */
	int checkPlayCardComb() {
		Card[] hand = main.engine.getPlayerHand();
		
		Card[] newDiscard;
		
		int combType;
		int cardIndex = -1;
		int maxPoint = 0;
		int point;
		
		for(int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			
			if (!main.engine.checkDiscard(i)) continue;
			
			// 取得點數組合
			newDiscard = getPlayCardCombDiscard(hand[i]);
			
			combType = checkPlayCardCombType(newDiscard);
			if (combType == GameEngine.COMB_NONE) continue;
			
			point = main.engine.getDiscardCombPoint(combType);
			// Starting maxPoint at 0 and comparing strictly means a combination worth 0 points is
			// never chosen and ties keep the lowest hand index; -1 means no legal card scores.
			if (maxPoint < point) {
				maxPoint = point;
				cardIndex = i;
			}
		}
		
		return cardIndex;
	}
	
	
	/*
	 * 出牌點數組合，建立出牌組合的複製
	 * @param newCard 新的牌
	 */
	Card[] getPlayCardCombDiscard(Card newCard) {
		// Returns a copy of the current play pile with the candidate appended, leaving the pile
		// itself untouched.
		Card[] discard = main.engine.layout.discard.getCardList();
		
		Card[] newDiscard = new Card[discard.length + 1];
		
		for(int i = 0; i < discard.length; i++) {
			newDiscard[i] = discard[i];
		}
		
		newDiscard[discard.length] = newCard;
		
		return newDiscard;
	}
	
	
	/*
	 * 檢查出牌後的點數組合類型，沒有組合傳回0
	 * @param cards 欲檢查的出牌組合
	 */
	int checkPlayCardCombType(Card[] cards) {
		// Larger sets are tested first so four of a kind is not reported as three of a kind or a
		// pair; runs are tested before plain pairs.
		if (checkPlayCardCombPair(cards, 4)) {
			return GameEngine.COMB_DOUBLE_PAIR_ROYAL;
		}
		
		if (checkPlayCardCombPair(cards, 3)) {
			return GameEngine.COMB_PAIR_ROYAL;
		}
		
		if (checkPlayCardCombRun(cards) > 0) {
			return GameEngine.COMB_RUN;
		}
		
		if (checkPlayCardCombPair(cards, 2)) {
			return GameEngine.COMB_PAIR;
		}
		
		return GameEngine.COMB_NONE;
	}
	
	
	/*
	 * 檢查出牌是否是點數組合
	 * @param cards 出牌組合複製
	 * @param pairCount 對子數
	 */
	boolean checkPlayCardCombPair(Card[] cards, int pairCount) {
		// Only cards from getDiscardEnableIndex on count. E.g. play 3, 7, 7 plus a new 7 with
		// pairCount 3: index 0 gives three 7s at the end and true, while index 2 leaves two cards
		// in range and false.
		int discardIndex = main.engine.getDiscardEnableIndex();
		
		if (cards.length - discardIndex  < pairCount) {
			return false;
		}
		
		int rank = cards[cards.length - 1].getRank();
		
		for(int i = 1; i < pairCount; i++) {
			if (rank != cards[cards.length - i - 1].getRank()) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/*
	 * 檢查新增的牌是否能組合成順子，傳回最長的順子數，沒有則傳回0
	 * @param cards 出牌組合複製
	 */
	public int checkPlayCardCombRun(Card[] cards) {
		int discardIndex = main.engine.getDiscardEnableIndex();
		
		// Tries windows ending at the new card from the longest down to three, so the first run
		// found is the longest; five cards in range try lengths 5, 4, then 3, each copied newest
		// first.
		int range = cards.length - discardIndex;
		
		Card[] newCards;
		int run;
		for(int r = range; r >= 3; r--) {
			newCards = new Card[r];
			
			for(int n = 0; n < r; n++) {
				newCards[n] = cards[cards.length - n - 1];
			}
			
			run = main.engine.checkRun(newCards);
			if (run > 0) {
				return run;
			}
		}
		
		return 0;
	}
	
	
	/*
	 * 設定出牌，出牌後可以滿足 15或31 的分數
	 */
	int checkPlayCardPoint() {
		int discardPoint = main.engine.getDiscardPoint();
		
		Card[] hand = main.engine.getPlayerHand();
		
		for(int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			
			if (!main.engine.checkDiscard(i)) continue;
			
			// The first legal card in hand order whose value brings the running count to exactly
			// 15 or 31 is chosen.
			int cardPoint = main.engine.getCardPoint(hand[i].getRank());
			
			int point = discardPoint + cardPoint;
			
			if (point == GameEngine.CHECK_FIFTEEN || point == GameEngine.CHECK_THIRTY_ONE) {
				return i;
			}
		}
		
		return -1;
	}
	
	
	/*
	 * 設定出牌，手上有同點數的牌時，出牌後對手接牌不會得到危險分數就出這個點數的牌
	 */
	int checkPlayCardPair() {
		int discardPoint = main.engine.getDiscardPoint();
		int dangerPoint;
		
		Card[] hand = main.engine.getPlayerHand();
		
		// 判斷出牌
		boolean[] selected = new boolean[main.engine.getCountHand()];
		int selectCount = 0;
		for(int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		
		// 每點數只需判斷1次
		int rankCount;
		for(int rank = 1; rank <= 13; rank++) {
			rankCount = main.engine.getCardCountByRank(hand, rank);
			if (rankCount < 2) continue;
			
			int pairPoint = main.engine.getCardPoint(rank);
			
			// 出牌後可以組合出對子的數值
			int pairTotal = discardPoint + pairPoint;
			
			// 超過31不會有扣囟的問題
			if (pairTotal > GameEngine.CHECK_THIRTY_ONE) {
				// Past 31 the card starts a new count, so the room check is measured from zero.
				dangerPoint = 0;
			} else {
				dangerPoint = discardPoint;
			}
			
			// With cards left to the opponent, there must be room for them to pair and for this
			// player to add a third; e.g. count 10 and a pair of 4s gives 10 + 12 = 22 ≤ 31, then
			// the count of 14 after playing is tested for danger.
			boolean result = false;
			
			// 判斷是否會出現扣囟問題
			if (main.engine.getCardCount(main.engine.getOpponentHand()) > 0) {
				// n * pairPoint 加上出牌點數，保持不超過31
				if (dangerPoint + pairPoint * 3 <= GameEngine.CHECK_THIRTY_ONE) {
					result = true;
					
					// 判斷扣囟危險
					if (checkDangerPoint(dangerPoint + pairPoint, false)) {
						result = false;
					}
				}
			} else {
				// With the opponent out of cards, room for two cards of the rank is enough.
				if (dangerPoint + pairPoint * 2 <= GameEngine.CHECK_THIRTY_ONE) {
					result = true;
				}
			}
			
			// 有包含這個點數的牌，設定為可出的牌
			if (result) {
				int i;
				// Every legal card of the rank is flagged, so a rank held three times gets three
				// chances in the pick.
				for(i = 0; i < selected.length; i++) {
					if (hand[i] == null) continue;
					
					if (!main.engine.checkDiscard(i)) continue;
					
					if (rank != hand[i].getRank()) continue;
					
					selected[i] = true;
					
					selectCount++;
				}
			}
		}
		
		if (selectCount == 0) {
			return -1;
		}
		
		// 隨機傳回可以出的牌
		int result = new Random().nextInt(selectCount) + 1;
		
		// nextInt(selectCount) + 1 gives 1 to selectCount, mapped to a flagged hand index; e.g.
		// three flags and a draw of 2 return the second flagged slot.
		return getNextCheck(selected, result);
	}
	
	
	/*
	 * 安全出牌，出牌後不會提供可以得分的點數
	 * @param check5 是否也把10視為危險點數
	 */
	int checkPlayCardSafetyPoint(boolean check5) {
		int discardPoint = main.engine.getDiscardPoint();
		
		Card[] hand = main.engine.getPlayerHand();
		
		// 判斷出牌
		boolean[] selected = new boolean[main.engine.getCountHand()];
		int selectCount = 0;
		for(int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		
		int handPoint;
		int point;
		for(int i = 0; i < selected.length; i++) {
			if (hand[i] == null) continue;
			
			if (!main.engine.checkDiscard(i)) continue;
			
			handPoint = main.engine.getCardPoint(hand[i].getRank());
			
			point = discardPoint + handPoint;
			
			// Over 31 the count restarts with this card, so only its own value is tested.
			if (point > GameEngine.CHECK_THIRTY_ONE) {
				point = handPoint;
			}
			
			// With check5 set a resulting count of 10 is also rejected; checkPlay tries that
			// stricter pass first.
			if (!checkDangerPoint(point, check5)) {
				selected[i] = true;
				selectCount++;
			}
		}
		
		if (selectCount == 0) {
			return -1;
		}
		
		int result = new Random().nextInt(selectCount) + 1;
		
		return getNextCheck(selected, result);
	}
	
	
	/*
	 * 隨機出牌
	 */
	int checkPlayCardAll() {
		Card[] hand = main.engine.getPlayerHand();
		
		// 判斷隨機出牌
		boolean[] selected = new boolean[main.engine.getCountHand()];
		int selectCount = 0;
		for(int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		
		for(int i = 0; i < selected.length; i++) {
			if (hand[i] == null) continue;
			
			if (!main.engine.checkDiscard(i)) continue;
			
			selected[i] = true;
			selectCount++;
		}
		
		// 隨機傳回可以出的牌
		int result = new Random().nextInt(selectCount) + 1;
		
		return getNextCheck(selected, result);
	}
	
	
	/*
	 * 傳回第n個為true的checked索引
	 * @param checked 被選中的checkList
	 * @param nextIndex 第幾個n
	 */
	int getNextCheck(boolean[] checked, int nextIndex) {
		int selectCount = 1;
		
		for(int i = 0; i < checked.length; i++) {
			if (!checked[i]) continue;
			
			// nextIndex is 1-based; -1 comes back when fewer slots are flagged.
			if (nextIndex == selectCount) {
				return i;
			} else {
				selectCount++;
			}
		}
		
		return -1;
	}
	
	
	public CardComb[] checkShow(ArrayList<CardComb> checkedCombList) {
		CardComb[] combs = main.engine.getAllComb(checkedCombList);
		
		// missingCombination 部分未尋找到組合
		if (main.settings.getMissingCombinations() == GameSettings.AI_MISS) {
			combs = removeComb(combs);
		}
		
		return combs;
	}
	
	
	CardComb[] removeComb(CardComb[] combs) {
		// nextInt(100) + 1 gives 1 to 100, so combination i is dropped with chance i percent:
		// index 0 is always kept, index 1 drops only on 100, and from index 100 on every one
		// drops.
		ArrayList<CardComb> result = new ArrayList<CardComb>();
		
		for(int i = 0; i < combs.length; i++) {
			// 越後面的組合被刪除的機會越大
			if (new Random().nextInt(100) + 1 > 100 - i) continue;
			
			result.add(combs[i]);
		}
		
		return result.toArray(new CardComb[]{});
	}
	
	
	public CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList) {
		CardComb[] mugginsList = main.engine.getAllMuggins(checkedCombList);
		
		// missingCombination 部分未找到組合
		if (main.settings.getMissingCombinations() == GameSettings.AI_MISS) {
			mugginsList = removeMuggins(mugginsList);
		}
		
		return mugginsList;
	}
	
	
	CardComb[] removeMuggins(CardComb[] mugginsList) {
		ArrayList<CardComb> result = new ArrayList<CardComb>();
		
		for(int i = 0; i < mugginsList.length; i++) {
			// 95%的機率找到這個組合
			if (new Random().nextInt(100) + 1 <= 95) {
				// Draws 1 to 95 out of 100 keep the entry, an independent 95 percent chance for
				// each.
				result.add(mugginsList[i]);
			}
		}
		
		return result.toArray(new CardComb[]{});
	}
	
	
	/*
	 * 如果到達這個分數是危險的，就要防守囟
	 * @param dangerPoint 有可能被對手接而得到這個分數
	 * @param check5 是否也把10視為危險點數
	 */
	boolean checkDangerPoint(int dangerPoint, boolean check5) {
		// From 5 or 21, a ten-value card reaches 15 or 31. From 10, a 5 reaches 15, so 10 counts
		// only when check5 is set.
		if (dangerPoint == 5) {
			return true;
		} else if (dangerPoint == 10) {
			if (check5) return true;
		}
		else if (dangerPoint == 21) {
			return true;
		}
		
		return false;
	}
}
