/*
 * Level-0 computer player that decides at random through the engine: a random cut, two distinct
 * random discards, and a random playable card. At the show it reports every combination the engine
 * finds unless settings ask the AI to miss some; it never claims muggins.
 */
package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

// レベル0のブレインクラス
public class BrainLv0 implements Brain {
	Main main;

	public BrainLv0(Main main) {
		this.main = main;
	}

	public void init() {
		// 特に何もしない
	}

	// カット時の処理
	public int checkCut() {
		return main.engine.getCutIndexRandom();
	}

	public int[] checkDiscard() {
		// 捨てる枚数分用意
		int[] discardIndex = new int[2];
		// カード一覧を取得
		Card[] cards = main.engine.getPlayerHand();
		// カード数を求める
		int cardNum = main.engine.getCardCount(cards);
		// 個数に対応する配列を用意
		boolean[] checked = new boolean[cardNum];
		for (int i = 0; i < cardNum; i++) {
			checked[i] = true; // 最初はtrueにする
		}

		for (int i = 0; i < 2; i++) { // 捨てるカードの数だけループ
			Random rnd = new Random();
			// 今選んだのとかぶらないように
			int rand = rnd.nextInt(cardNum - i) + 1;
			int num = getNextCheck(checked, rand); // 返り値に入れるものだからi足さなくていい
			checked[num] = false;
			discardIndex[i] = num;
		}
		return discardIndex;
	}

	public int checkPlay() {
		return checkPlayCardAll();
	}

	// 手札の中で使用可能なカードからランダムに選ぶ
	int checkPlayCardAll() {
		Card[] cards = main.engine.getPlayerHand();
		int countHand = main.engine.getCountHand();

		boolean[] checked = new boolean[countHand];
		for (int i = 0; i < countHand; i++) {
			checked[i] = false; // 最初はfalseにする
		}

		int num = countHand;
		for (int i = 0; i < countHand; i++) {
			// 手札がnullだったり、規制に引っかかったりして選べないものを除外
			if (cards[i] == null || !main.engine.checkDiscard(i)) {
				num--;
				continue;
			}
			checked[i] = true;
		}

		Random rnd = new Random();
		// num counts the playable cards. If there are none, nextInt(0) throws, so this needs at
		// least one legal play.
		int rand = rnd.nextInt(num) + 1;
		return getNextCheck(checked, rand);
	}

	// checked == true の中で最初からcount番目のものに当たる場所を返す
	int getNextCheck(boolean[] checked, int count) {
		// count is 1-based; the result is -1 when fewer than count entries are true.
		int num = 1;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				if (count == num) { // true限定でカウントする
					return i;
				}
				num++;
			}
		}
		return -1;
	}

	public CardComb[] checkShow(ArrayList<CardComb> checkedCombList) {
		CardComb[] combs = main.engine.getAllComb(checkedCombList);
		return main.settings.getMissingCombinations() != GameSettings.AI_MISS ? combs
				: removeComb(combs);
	}

	CardComb[] removeComb(CardComb[] combs) {
		ArrayList<CardComb> smallList = new ArrayList<CardComb>();
		int baseChance = 100;
		for (int i = 0; i < combs.length; i++) {
			Random rnd = new Random();
			int rand = rnd.nextInt(100) + 1;
			// The first entry always stays (chance 100), then 90, 80 and so on; from the eleventh
			// entry on nothing stays. For entries two to five, a fifteen of three or more cards,
			// or his nobs, is capped at 50.
			int chance = baseChance - i * 10; // リスト番目が大きくなるほど残る確率が低くなる(抜けやすい)
			if (i > 0 && chance > 50) { // 2個目以降で確率が5割を超える場合、条件によって残る確率を5割に下げる(抜けやすくする)
				if (combs[i].comb == GameEngine.COMB_FIFTEEN) { // 3枚以上の組み合わせの場合
					if (combs[i].card.length >= 3) {
						chance = 50;
					}
				} else if (combs[i].comb == GameEngine.COMB_HIS_NOBS) {
					chance = 50;
				}
			}
			if (rand <= chance) {
				smallList.add(combs[i]); // 選ばれた場合に結果的に残る
			}
		}
		return smallList.toArray(new CardComb[0]);
	}

	public CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList) {
		// このレベルでは見落としを指摘しない
		return new CardComb[0];
	}
}
