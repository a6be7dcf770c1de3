package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

public class BrainLv2 implements Brain {

	Main main;
	
	boolean[] resultCheck;  // 버릴카드
	int resultTotal;
	/**
	 * This is the width of the score bands in checkDiscardPoint. It is public and not final, so
	 * changing it alters discard choices everywhere.
	 */
	public static int CHECK_POINT = 4;
	
	public BrainLv2(Main main) {
		this.main = main;
	}
	
	@Override
	public void init() {
		// 특별히 뭘 하지 않는다.
	}

	@Override
	public int checkCut() {
		return this.main.engine.getCutIndexRandom();
	}

	@Override
	public int[] checkDiscard() {
		Card[] rawCards = this.main.engine.getPlayerHand();
		Card[] cards = this.main.engine.removeNullFromCardList(rawCards);

		// 버릴카드 찾기
		boolean[] check = new boolean[cards.length];
		
		this.resultTotal = 0;
		this.resultCheck = null;
		
		this.searchDiscard(cards, check, 0, 0);
		
		Card[] discardCards = getCheckCardTrue(cards, resultCheck);
		int[] result = new int[2];
		
		// 버릴 카드들 처리
		int resultIndex = 0;
		for (int i = 0; i < discardCards.length; i++)
		{
			// resultCheck indexes the null-free list, so each chosen card is mapped back to its
			// slot in rawCards. The returned indices match getPlayerHand, not cards.
			int index = this.main.engine.getCardListIndexFromCard(rawCards, discardCards[i]);
			result[resultIndex++] = index;
		}
		
		return result;
	}

	/// 버릴 카드 선택
	void searchDiscard(Card[] cards, boolean[] check, int cardIndex, int checkCount)
	{
		// Only subsets of exactly two cards are scored. Branches that already hold three are cut
		// here, so a six-card hand yields 15 candidates.
		if (checkCount > 2)
		{	// 선택 카드 개수가 초과했다.
			return;
		}
		
		if (cardIndex >= check.length)
		{	// 카드 전부 검토 끝난 상태.
			
			if (checkCount != 2)
			{	// 선택 카드 개수가 조건과 다르다.
				return;
			}
			
			Card[] checkFalse = this.getCheckCardFalse(cards, check);
			Card[] checkTrue = this.getCheckCardTrue(cards, check);
			
			// 순수 손패유지 기대값.
			int total = this.searchAllCombTotal(checkFalse);
			// 버릴 카드 페널티.
			int discardPoint = this.getDiscardPoint(checkTrue);

			// The sign flips because the discarded pair's own points count for the dealer and
			// against the other player.
			if (this.main.engine.getDealer() == this.main.engine.getTurn())
			{	// 딜러인 경우 버릴 카드 페널티가 이득이다.
				total += discardPoint;
			}
			else
			{	// 딜러가 아닌 경우 버릴 카드 이득이 페널티다.
				total -= discardPoint;
			}

			// 지금 버림조합과 선택한 버림조합의 비교.
			if (this.resultCheck == null || this.checkDiscardPoint(this.resultTotal, total) == true)
			{
				this.resultTotal = total;
				this.resultCheck = this.copyCheck(check);
			}
			
			return;
		}

		// 현재 카드를 선택한 경우와 선택하지 않은 경우를 모두 탐색한다.
		check[cardIndex] = true;
		this.searchDiscard(cards, check, cardIndex + 1, checkCount + 1);
		check[cardIndex] = false;
		this.searchDiscard(cards, check, cardIndex + 1, checkCount);
	}
	
	/// 비교 판정.
	boolean checkDiscardPoint(int resultTotal, int total) {
		// 비교조건 1. 양수가 아니면 안된다.
		if (total <= 0)
		{
			return false;
		}

		// 비교조건 2. 4점 단위로 끊어서 비교.
		// 즉 같은 구간의 점수는 같은 점수로 보고, 이 경우 승격하지 않는다.
		int point = 0;
		// The loop always ends because total is positive and check grows by CHECK_POINT each pass.
		for (;;)
		{
			// 4점 단위로 끊어서 보고,
			int check = point * CHECK_POINT; 
			
			// total이 작아지면 끝장.
			if (total < check)
			{
				return false;
			}
			
			// resultTotal이 작으면 끝장.
			if (resultTotal < check)
			{
				return true;
			}
			
			++point;
		}
	}
	
	/// 버림 패널티
	int getDiscardPoint(Card[] cards) {
		// 버린 카드에서 가능한 조합을 만들고
		int comb = this.main.engine.getComb(cards, null);
		// 그 조합이 가진 점수를 보낸다.
		return this.main.engine.getCombPoint(cards, comb);
	}
	
	/// 버린 나머지의 가능성
	int searchAllCombTotal(Card[] cards) {
		// 손패 기대값.
		
		// 남은 손패에서 추출할 수 있는 모든 카드 조합을 본다.
		ArrayList<CardComb> resultListRaw = new ArrayList<>();
		// Every subset of the kept cards is visited, so the same combination can be found from
		// several subsets. That is why duplicates are removed before totalling.
		this.searchAllComb(resultListRaw, cards, new boolean[cards.length], 0);
		CardComb[] resultRaw = resultListRaw.toArray(new CardComb[0]);
		
		// 그 중복 조합을 없앤 뒤
		CardComb[] result = this.main.engine.removeAllCombDub(resultRaw);
		
		// 그 결과를 통해서 기대값을 만든다.
		return this.main.engine.getCombTotal(result);
	}
	
	/// 버린 나머지의 가능성 계산하기
	void searchAllComb(ArrayList<CardComb> result, Card[] cards, boolean[] check, int cardIndex) {
		// 모든 카드의 선택 여부가 정해졌다.
		if (cardIndex >= check.length)
		{
			// 해당 판정을 적용하여 패를 뽑아낸다.
			Card[] checkCards = getCheckCardTrue(cards, check);
			// The empty subset gives null here, because getCheckCard returns null rather than an
			// empty array.
			if (checkCards == null)
			{
				return;
			}

			// 그 패에 대한 모든 가능성을 검색한다.
			CardComb[] combList = this.main.engine.getCombList(checkCards, null);
			if (combList != null)
			{
				for (int i = 0; i < combList.length; i++)
				{
					result.add(combList[i]);
				}
			}
			
			return;
		}
		
		check[cardIndex] = true;  // 해당 카드를 선택한다.
		this.searchAllComb(result, cards, check, cardIndex + 1);
		check[cardIndex] = false;  // 해당 카드는 선택하지 않는다.
		this.searchAllComb(result, cards, check, cardIndex + 1);
	}

	// 선택되지 않은 카드들을 뽑아낸다.
	Card[] getCheckCardFalse(Card[] cards, boolean[] check)
	{
		return this.getCheckCard(cards, check, false);
	}
	
	/// 선택되지 않은 개수
	int getCheckCountFalse(boolean[] check)
	{
		return this.getCheckCount(check, false);
	}

	// 선택된 카드들을 뽑아낸다.
	Card[] getCheckCardTrue(Card[] cards, boolean[] check)
	{
		return this.getCheckCard(cards, check, true);
	}
	
	/// 선택된 개수
	int getCheckCountTrue(boolean[] check)
	{
		return this.getCheckCount(check, true);
	}
	
	/// 카드 배열에서 필요한 것만 추출.
	Card[] getCheckCard(Card[] cards, boolean[] check, boolean value)
	{
		// 개수확인
		int count = this.getCheckCount(check, value);
		if (count == 0)
		{	// null을 보낸다.
			// Callers must handle null, not a zero-length array.
			return null;
		}

		// 배열 생성
		Card[] result = new Card[count];
		
		// 채우기
		int index = 0;
		for (int i = 0; i < cards.length; i++)
		{
			if (cards[i] == null)
			{	// 없는 카드면 추가 안한다.
				continue;
			}
			
			if (check[i] != value)
			{	// 조건이 다르면 추가 안한다.
				continue;
			}
			
			result[index++] = cards[i];
		}
		
		return result;
	}
	
	// 판정 개수
	int getCheckCount(boolean[] check, boolean value)
	{
		int count = 0;
		for (int i = 0; i < check.length; i++)
		{
			if (check[i] != value)
			{	// value와 같은 값만 카운트한다.
				continue;
			}
			
			++count;
		}
		
		return count;
	}

	// 비교판정 복사
	boolean[] copyCheck(boolean[] check) {
		boolean[] result = new boolean[check.length];
		
		for (int i = 0; i < check.length; i++)
		{
			result[i] = check[i];
		}
		
		return result;
	}

	@Override
	public int checkPlay() {
		// The strategies run in a fixed priority order and the first one to return an index wins.
		// Reordering them changes play style.
		int result = -1;
		
		// 버려도 조합이 생성되는 카드를 찾는다.
		result = this.checkPlayCardComb();
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}
		
		// 버려서 15나 31이 되는 카드를 찾는다.
		result = this.checkPlayCardPoint();
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}

		// 페어를 노릴 수 있는 카드를 찾는다.
		result = this.checkPlayCardPair();
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}

		// 5, 21, 10은 피한다.
		result = this.checkPlayCardSafetyPoint(true);
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}
		
		// 5, 21만 피한다.
		result = this.checkPlayCardSafetyPoint(false);
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}

		// 플레이 가능한 카드 중에선 아무거나 내본다.
		result = this.checkPlayCardAll();
		if (result != -1)
		{	// 다음 카드는 확인하지 않는다.
			return result;
		}

		return result;
	}

	/// 버려서 조합이 생기는 카드들
	int checkPlayCardComb() {
		Card[] hand = this.main.engine.getPlayerHand();
		
		// 가장 처분하기 좋은 카드를 찾아낸다.
		int bestCardPoint = 0;
		int bestCardIndex = -1;
		
		for (int i = 0; i < hand.length; i++)
		{
			if (hand[i] == null)
			{
				continue;
			}

			if (this.main.engine.checkDiscard(i) == false)
			{	// 플레이 가능한 카드만 본다.
				continue;
			}
			
			Card[] discardCards = this.getPlayCardCombDiscard(hand[i]);
			
			// 그 카드를 discard에 넣었을 때 만들어지는 조합을 뽑아낸다.
			int comb = this.checkPlayCardCombType(discardCards);
			if (comb == GameEngine.COMB_NONE)
			{	// 만들어지는 조합이 없으니 pass한다.
				continue;
			}
			int point = this.main.engine.getDiscardCombPoint(comb);
			
			// Only a strictly higher point replaces the best, so ties keep the lowest index. A
			// combination worth 0 points is never chosen.
			if (bestCardPoint < point)
			{
				bestCardIndex = i;
				bestCardPoint = point;
			}
		}
		return bestCardIndex;
	}

	/// discard 뒤에 카드를 붙인 배열 만들기
	Card[] getPlayCardCombDiscard(Card card) {
		Card[] discard = this.main.engine.layout.discard.getCardList();
		
		int count = discard.length + 1;
		Card[] result = new Card[count];
		
		for (int i = 0; i < discard.length; i++)
		{
			result[i] = discard[i];
		}
		// The candidate goes last, so the last element is treated as the newest card.
		result[discard.length] = card;
		
		return result;
	}
	
	/// 만들 수 있는 조합을 찾는다.
	int checkPlayCardCombType(Card[] discardCards) {
		
		// discard에 카드를 들여보낸다고 가정.
		
		if (this.checkPlayCardCombPair(discardCards, 4) == true)
		{	// 쿼드가 될 수 있다는 의미다.
			return GameEngine.COMB_DOUBLE_PAIR_ROYAL;
		}
		
		// Checking quad, then three, then run, then pair means the largest match wins. A three is
		// preferred even when a run is also possible.
		if (this.checkPlayCardCombPair(discardCards, 3) == true)
		{	// 쓰리가 될 수 있다는 의미다.
			// 런도 가능한 경우라도 쓰리쪽을 우선한다.
			return GameEngine.COMB_PAIR_ROYAL;
		}
		
		if (this.checkPlayCardCombRun(discardCards) > 0)
		{	// 런이 될 수 있다는 의미다.
			return GameEngine.COMB_RUN;
		}
		
		if (this.checkPlayCardCombPair(discardCards, 2) == true)
		{	// 페어가 될 수 있다는 의미다.
			return GameEngine.COMB_PAIR;
		}
		
		return GameEngine.COMB_NONE;
	}
	
	// 페어 조합 확인.
	boolean checkPlayCardCombPair(Card[] discardCards, int comb) {
		// 유효한 discard 개수가 comb 이상일 때만 진행 가능.
		int discardIndex = this.main.engine.getDiscardEnableIndex();
		// Only cards from getDiscardEnableIndex onward count. With 5 cards and index 2, three
		// cards are available, so a quad check returns false.
		if (discardCards.length - discardIndex < comb)
		{
			return false;
		}
		
		// 배열의 맨 위에서부터 내려가면서 같은 숫자가 나오는지 확인
		int rank = discardCards[discardCards.length - 1].getRank();
		for (int i = 1; i < comb; i++)
		{
			if (rank != discardCards[discardCards.length - i - 1].getRank())
			{	// 다르면 확인할 이유가 없다.
				return false;
			}
		}
		return true;
	}
	
	/// 런이 되는지 확인.
	public int checkPlayCardCombRun(Card[] discardCards) {
		// 가장 긴 길이부터 3장까지 줄여가며 런을 찾는다.
		
		int discardIndex = this.main.engine.getDiscardEnableIndex();
		int comb = discardCards.length - discardIndex;

		while (comb >= 3)
		{
			Card[] runComb = new Card[comb];
			for (int i = 0; i < comb; i++)
			{
				// runComb is filled newest-first, and lengths shrink from the longest down to 3.
				runComb[i] = discardCards[discardCards.length - i - 1];
			}
			
			// 런 개수 확인
			int count = this.main.engine.checkRun(runComb);
			if (count > 0)
			{
				return count;
			}
			
			--comb;
		}
		
		return 0;
	}
	
	/// 버려서 15나 31 되는 카드
	int checkPlayCardPoint() {
		// 기준 discard를 정한다.
		int discardPoint = this.main.engine.getDiscardPoint();
		
		// 내 손패 확인한다. 15나 31이 되는 카드가 있으면 보낸다.
		Card[] hand = this.main.engine.getPlayerHand();
		for (int i = 0; i < hand.length; i++)
		{
			if (hand[i] == null)
			{
				continue;
			}

			if (this.main.engine.checkDiscard(i) == false)
			{	// 플레이 가능한 카드만 본다.
				continue;
			}
			
			int cardPoint = this.main.engine.getCardPoint(hand[i].getRank());
			int totalPoint = discardPoint + cardPoint;
			if (totalPoint == GameEngine.CHECK_FIFTEEN || totalPoint == GameEngine.CHECK_THIRTY_ONE)
			{
				// The first playable card by hand index that reaches 15 or 31 is returned.
				return i;
			}
		}
		
		return -1;
	}

	/// 페어를 노릴 수 있는 카드
	int checkPlayCardPair() {
		// 기준 discard를 정한다.
		int discardPoint = this.main.engine.getDiscardPoint();
		
		Card[] hand = this.main.engine.getPlayerHand();

		// 후보 카드 표시.
		boolean[] checkCard = new boolean[this.main.engine.getCountHand()];

		for (int i = 0; i < checkCard.length; i++)
		{
			checkCard[i] = false;
		}
		
		int count = 0;
		
		// 13개의 카드 숫자별로 후보 카드들을 뽑아본다.
		for (int rank = 1; rank <= 13; rank++)
		{
			// 해당 카드가 두장 이상 있어야 한다.
			int rankCount = this.main.engine.getCardCountByRank(hand, rank);
			if (rankCount < 2)
			{
				continue;
			}
			
			int cardPoint = this.main.engine.getCardPoint(rank);
			
			// 이 카드를 냈을 때 31을 넘으면 기준 점수는 0에서 시작한다.
			int discardPointAdd = discardPoint;
			if (discardPoint + cardPoint > GameEngine.CHECK_THIRTY_ONE)
			{
				discardPointAdd = 0;
			}
			
			int opponentCount = this.main.engine.getCardCount(this.main.engine.getOpponentHand());
			
			if (opponentCount > 0)
			{	// 선행조건 : 3장의 페어가 된 상태에서 31점이 넘어선 안된다.
				// Room is kept for our card, the opponent's pair and our three. At a count of 10,
				// a 7-point rank fits (10+21=31), but an 8-point rank does not (34).
				if (discardPointAdd + cardPoint*3 > GameEngine.CHECK_THIRTY_ONE)
				{
					continue;
				}

				// 이 카드를 냈을 때 위험 점수가 되면 안된다.
				if (this.checkDangerPoint(discardPointAdd + cardPoint, false) == true)
				{
					continue;
				}
			}
			
			// With the opponent out of cards, only our own two of that rank need to fit under 31.
			if (opponentCount == 0)
			{
				if (discardPointAdd + cardPoint*2 > GameEngine.CHECK_THIRTY_ONE)
				{
					continue;
				}
			}
			
			// checkCard에 해당 숫자의 플레이 가능한 카드를 추가한다.
			for (int i = 0; i < checkCard.length; i++)
			{
				if (hand[i] == null)
				{
					continue;
				}

				if (this.main.engine.checkDiscard(i) == false)
				{	// 플레이 가능한 카드만 본다.
					continue;
				}
				
				if (rank != hand[i].getRank())
				{
					continue;
				}
				
				checkCard[i] = true;
				
				++count;
			}
		}
		
		if (count == 0)
		{
			return -1;
		}
		
		// 이제 이 검토된 카드들의 배열에서 하나를 뽑아낸다.
		int check = new Random().nextInt(count) + 1;
		return this.getNextCheck(checkCard, check);
	}

	/// 안전한(딱히 죽을 위험성이 없는) 위치를 찾아낸다.
	int checkPlayCardSafetyPoint(boolean check5) {
		// 버림 기준을 파악한다.
		int discardPoint = this.main.engine.getDiscardPoint();
		
		Card[] hand = this.main.engine.getPlayerHand();
		
		// 적합한 카드를 표시한다.
		boolean[] cardCheck = new boolean[this.main.engine.getCountHand()];

		for (int i = 0; i < cardCheck.length; i++)
		{
			cardCheck[i] = false;
		}

		int count = 0;
		for (int i = 0; i < cardCheck.length; i++)
		{
			if (hand[i] == null)
			{
				continue;
			}
			
			if (this.main.engine.checkDiscard(i) == false)
			{	// 버릴 수 있는 카드가 아니면 패스.
				continue;
			}
			
			int cardPoint = this.main.engine.getCardPoint(hand[i].getRank());
			int totalPoint = discardPoint + cardPoint;
			
			// 31이 넘어가면 리셋조건이 된다는 게 변수다.
			if (totalPoint > GameEngine.CHECK_THIRTY_ONE)
			{	// 이렇게 되면 내가 버린 점수가 우선한다.
				// Past 31 the count restarts, so only this card's points are judged.
				totalPoint = cardPoint;
			}
			
			// 현재 더했을 때 5, 21 or (10)인 경우 체킹한다.
			if (this.checkDangerPoint(totalPoint, check5) == true)
			{	// 세이프존 아니야. pass.
				continue;
			}

			// 배열에 넣는다.
			cardCheck[i] = true;
			// 선택된 후보의 개수를 추가한다.
			++count;
		}
		
		if (count == 0)
		{	// 안전한 카드가 없다.
			return -1;
		}

		// 이 배열을 활용해서 뽑아낸다.
		int check = new Random().nextInt(count) + 1;
		return this.getNextCheck(cardCheck, check);
	}

	// 아무거나 보낸다.
	int checkPlayCardAll() {
		Card[] hand = this.main.engine.getPlayerHand();
		
		// 플레이 가능한 카드를 표시한다.
		boolean[] cardCheck = new boolean[this.main.engine.getCountHand()];

		for (int i = 0; i < cardCheck.length; i++)
		{
			cardCheck[i] = false;
		}

		int count = 0;
		for (int i = 0; i < cardCheck.length; i++)
		{
			if (hand[i] == null)
			{
				continue;
			}
			
			if (this.main.engine.checkDiscard(i) == false)
			{	// 버릴 수 있는 카드가 아니면 패스.
				continue;
			}
			
			// 묻지않고 추가
			cardCheck[i] = true;
			// 선택된 후보의 개수를 추가한다.
			++count;
		}
		
		// 이 배열을 활용해서 뽑아낸다.
		int check = new Random().nextInt(count) + 1;
		return this.getNextCheck(cardCheck, check);
	}
	
	// checkCount번째로 체크된 위치를 찾는다.
	int getNextCheck(boolean[] cardCheck, int checkCount) {
		// Positions are 1-based. Returns -1 when checkCount is below 1 or above the number of
		// flagged entries.
		int count = 1;
		
		for (int i = 0; i < cardCheck.length; i++)
		{
			if (cardCheck[i] == false)
			{	// 조건 안맞으면 패스.
				continue;
			}
			
			if (checkCount != count++)
			{
				continue;
			}
			
			return i;
		}
		
		return -1;
	}
	
	// 조합 등록.
	@Override
	public CardComb[] checkShow(ArrayList<CardComb> checkedCombList)
	{
		CardComb[] result = this.main.engine.getAllComb(checkedCombList);
		
		// 누락 설정이 켜져 있으면 누락 기능 실행
		if (this.main.settings.getMissingCombinations() == GameSettings.AI_MISS)
		{
			result = this.removeComb(result);
		}
		
		return result;
	}
	
	CardComb[] removeComb(CardComb[] allCombs)
	{
		ArrayList<CardComb> result = new ArrayList<>();
		
		// 등록 확률은 뒤로 갈수록 2씩 낮아진다. 100, 98, 96, 94 이런식으로.
		for (int i = 0; i < allCombs.length; i++)
		{
			int check = new Random().nextInt(100) + 1;
			// The keep chance drops by 2 per position: i=3 gives 94%. From i=50 it is 0 or less,
			// so those are never kept, while i=0 is always kept since check is at most 100.
			int baseScore = 100 - i * 2;
			
			// 첫 조합이 아니고 특정 조합이면 확률을 90으로 낮춘다.
			if (i > 0 && baseScore > 90)
			{
				if (allCombs[i].comb == GameEngine.COMB_FIFTEEN)
				{
					if (allCombs[i].card.length >= 3)
					{
						baseScore = 90;
					}
				}
				else if (allCombs[i].comb == GameEngine.COMB_HIS_NOBS)
				{
					baseScore = 90;
				}
			}
			
			if (check <= baseScore)
			{	// 등록
				result.add(allCombs[i]);
			}
		}

		return result.toArray(new CardComb[0]);
	}

	// 머긴스 조합 등록
	@Override
	public CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList)
	{
		CardComb[] result = this.main.engine.getAllMuggins(checkedCombList);
		
		// 누락 설정이 켜져 있으면 누락 기능 실행
		if (this.main.settings.getMissingCombinations() == GameSettings.AI_MISS)
		{
			result = this.removeMuggins(result);
		}
		
		return result;
	}
	
	CardComb[] removeMuggins(CardComb[] allCombs)
	{
		ArrayList<CardComb> result = new ArrayList<>();

		// 기본 등록 확률 80, 특정 조합은 70
		for (int i = 0; i < allCombs.length; i++)
		{
			int check = new Random().nextInt(100) + 1;
			// Every muggins entry has an 80% keep chance. Entries after the first drop to 70% for
			// comb 7 or comb 1 with three or more cards.
			int baseScore = 80;
			
			if (i > 0)
			{	// 첫 조합이 아니면 특정 조합의 확률을 낮춘다.
				if (allCombs[i].comb == GameEngine.COMB_FIFTEEN)
				{
					if (allCombs[i].card.length >= 3)
					{
						baseScore = 70;
					}
				}
				else if (allCombs[i].comb == GameEngine.COMB_HIS_NOBS)
				{
					baseScore = 70;
				}
			}

			if (check <= baseScore)
			{	// 등록
				result.add(allCombs[i]);
			}
		}
		
		return result.toArray(new CardComb[0]);
	}
	
	// 앞 판정에 활용되는 녀석들.
	// 5, 21은 두말할 것도 없이 위험지대고, check5가 켜지면 10도 위험지대로 본다.
	boolean checkDangerPoint(int point, boolean check5) {
		
		// A following 10-point card would turn 5 into 15 and 21 into 31. With check5, 10 is
		// avoided because a 5 would make 15.
		if (point == 5 || point == 21)
		{	// 이 둘은 안겹치는게 더 이득이다.
			return true;
		}

		if (check5 == true)
		{
			if (point == 10)
			{
				return true;
			}
		}

		return false;
	}
}
