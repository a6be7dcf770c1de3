/*
 * Compares the player's kept hand and discards against a hand this tool picks for the AI from the
 * same cards, then shows both in a dialog. setParam must run before showDialog or checkAIDiscard,
 * since both read the stored hand and discard. checkAIDiscard tries every two-card discard through
 * searchDiscard and scores each by searchAllCombTotal of the kept cards plus a signed discard
 * score, breaking ties with estimateComb. searchAllComb walks every subset of a hand and collects
 * the engine's combinations, which are then deduplicated and totaled. The dialog also shows, for
 * each rank, the total after a synthetic card of that rank is added to each kept hand.
 */
package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.good.common.Common;

import java.util.ArrayList;

public class AnalyticsTool {

  Main main;
  /**
   * Full hand as given to setParam; both the player's and the AI's kept hands are derived from it.
   */
  Card[] hand;
  Card[] discard;
  boolean dealer;

  //AI手札組合分析用
  boolean[] resultCheck;  //最適手札中各牌狀況
  /**
   * Read only after resultCheck is non-null; checkAIDiscard resets resultCheck so stale values
   * from an earlier search are never compared.
   */
  int resultTotal;  //最適點數
  float resultEstimate;  //最適分析估值

  public AnalyticsTool(Main main) {
    this.main = main;
  }

  /**
   * 參數設定
   */
  public void setParam(Card[] hand, Card[] discard, boolean dealer) {
    // Storing copies taken through removeNullFromCardList keeps later indexing of this.hand
    // aligned with resultCheck, which checkAIDiscard sizes from this.hand.
    this.hand = main.engine.removeNullFromCardList(hand);
    this.discard = main.engine.removeNullFromCardList(discard);
    this.dealer = dealer;
  }

  /**
   * 顯示「手牌與棄牌分析」訊息對話框
   */
  public AlertDialog showDialog(DialogInterface.OnClickListener onOk) {
    //對話框物件
    View layout = LayoutInflater.from(main.context).inflate(R.layout.analytics, (ViewGroup) main.context.findViewById(R.id.layout_root));

    //取得玩家與AI手牌
    Card[] hand0 = this.hand;
    Card[] discard0 = this.discard;
    // Each card in discard0 must be found in hand0, because getNewHand writes null at the index it
    // gets back.
    Card[] hand1 = getNewHand(hand0, discard0);  //玩家手牌
    // Runs the full discard search and overwrites resultCheck, resultTotal and resultEstimate as a
    // side effect.
    Card[] discard1 = checkAIDiscard();
    Card[] hand2 = getNewHand(hand0, discard1);  //AI手牌

    //顯示手牌
    ((TextView)layout.findViewById(R.id.hand_player)).setText(getCardListString(hand1));
    ((TextView)layout.findViewById(R.id.hand_ai)).setText(getCardListString(hand2));

    //顯示棄牌
    ((TextView)layout.findViewById(R.id.discard_player)).setText(getCardListString(discard0));
    ((TextView)layout.findViewById(R.id.discard_ai)).setText(getCardListString(discard1));

    //顯示起始手牌點數
    int point00 = searchAllCombTotal(hand1);
    // Its sign comes from the engine's current dealer and turn, so the same discard can show as "+
    // n" or "- n".
    int point01 = getDiscardPoint(discard0);
    ((TextView)layout.findViewById(R.id.points_player)).setText(getPointString(point00, point01));
    //顯示起始手牌點數
    int point10 = searchAllCombTotal(hand2);
    int point11 = getDiscardPoint(discard1);
    ((TextView)layout.findViewById(R.id.points_ai)).setText(getPointString(point10, point11));

    //顯示分析結果
    for(int index = 1;index <= 13;index++) {
      //1~13張未翻開牌數
      String rank = getRankString(hand0, index);
      // The layout must define ids rank_1 to rank_13, each with matching _player and _ai variants,
      // or findViewById gets an id it cannot resolve.
      TextView rankTV = layout.findViewById(main.context.getResources().getIdentifier("rank_" + index, "id", main.context.getPackageName()));
      rankTV.setText(rank);
      //1~13估值總和(玩家手牌)
      String point0 = getRankPointString(hand0, hand1, index);
      TextView point0TV = layout.findViewById(main.context.getResources().getIdentifier("rank_" + index + "_player", "id", main.context.getPackageName()));
      point0TV.setText(point0);
      //1~13估值總和(AI手牌)
      String point1 = getRankPointString(hand0, hand2, index);
      TextView point1TV = layout.findViewById(main.context.getResources().getIdentifier("rank_" + index + "_ai", "id", main.context.getPackageName()));
      point1TV.setText(point1);
    }

    //建立並顯示對話框
    return new AlertDialog.Builder(main.context)
      .setView(layout)
      .setTitle(R.string.str_analytics_title)
      .setCancelable(false)
      .setPositiveButton(R.string.dlg_close, onOk)
      .show();
  }

  /**
   * 點數字串
   * @param point 點數
   * @param discardPoint 棄牌點數
   */
  String getPointString(int point, int discardPoint) {
    String tmp = "";
    // For example, point 12 with discardPoint -2 gives "12 - 2", while a discardPoint of 0 gives
    // just "12".
    if(discardPoint > 0) tmp = " + " + discardPoint;
    else if(discardPoint < 0) tmp = " - " + Math.abs(discardPoint);
    return String.valueOf(point) + tmp;
  }

  /**
   * 1~13張未翻開牌數字串
   * @param cardList 卡片清單
   * @param rank 點數
   */
  String getRankString(Card[] cardList, int rank) {
    // Unseen copies of a rank are 4 minus those in cardList; holding two fives gives "2" for rank
    // 5.
    return String.valueOf(4 - main.engine.getCardCountByRank(cardList, rank));
  }

  /**
   * 1~13估值總和字串
   * @param cardList0 卡片清單
   * @param cardList1 卡片清單
   * @param rank 點數
   */
  String getRankPointString(Card[] cardList0, Card[] cardList1, int rank) {
    int count = main.engine.getCardCountByRank(cardList0, rank);
    // With all four copies in hand, no card of that rank can turn up, so the cell is left blank.
    if(count >= 4) return "";
    return String.valueOf(getEstimateCombTotal(cardList1, rank));
  }

  /**
   * 取得新手牌
   * @param hand 手牌
   * @param discard 棄牌
   */
  Card[] getNewHand(Card[] hand, Card[] discard) {
    Card[] data = main.engine.copyCardList(hand);
    for(int index = 0;index < discard.length;index++) {
      int index0 = main.engine.getCardListIndexFromCard(hand, discard[index]);
      // Blanks the discarded card's slot in the copy; the nulls are then stripped, so for example
      // 6 cards minus 2 discards gives 4.
      data[index0] = null;
    }
    return main.engine.removeNullFromCardList(data);
  }

  /**
   * ＡＩ棄牌分析
   * @return 棄牌
   */
  Card[] checkAIDiscard() {
    Card[] hand = this.hand;
    // check[i] true means this.hand[i] is discarded; it is mutated in place during the recursion.
    boolean[] check = new boolean[hand.length];
    resultCheck = null;
    searchDiscard(hand, check, 0, 0);
    return getCheckCardTrue(this.hand, resultCheck);
  }

  /**
   * ＡＩ手牌查詢
   * @param hand 手牌
   * @param check 查詢手牌狀況
   * @param index 目前索引
   * @param count 拿取次數統計
   */
  void searchDiscard(Card[] hand, boolean[] check, int index, int count) {
    // Prunes any branch that has already taken more than two cards.
    if(count > 2) return;
    if(index >= check.length) {
      // Only leaves with exactly two cards taken are scored, so a 6-card hand yields C(6,2) = 15
      // candidates.
      if(count != 2) return;
      //取得新手牌與棄牌
      Card[] newHand = getCheckCardFalse(hand, check);
      Card[] discard = getCheckCardTrue(hand, check);
      //計算點數
      int point0 = searchAllCombTotal(newHand);
      int point1 = getDiscardPoint(discard);
      int point = point0 + point1;
      //計算估值期望值
      float estimate = estimateComb(hand, newHand);
      //是否保留手牌
      boolean keep = false;
      // The first candidate is always kept; later ones must beat it on points, or tie on points
      // and win on estimate, so a full tie keeps the earlier find.
      if(resultCheck == null) keep = true;
      else if(point > resultTotal) keep = true;
      else if(point == resultTotal) {
        if(estimate > resultEstimate) keep = true;
      }
      if(keep) {
        //設定保留手牌狀況
        resultTotal = point;
        // The copy is needed because check keeps changing as the recursion backtracks.
        resultCheck = copyCheck(check);
        resultEstimate = estimate;
      }
      return;
    }
    //遞迴拿取或不拿取，實現手牌所有組合的查詢
    check[index] = true;
    // The take branch runs first, so candidates discarding earlier indexes are visited first and
    // win full ties.
    searchDiscard(hand, check, index + 1, count + 1);
    // Resetting before the skip branch keeps later leaves from seeing this card as taken.
    check[index] = false;
    searchDiscard(hand, check, index + 1, count);
  }

  /**
   * 取得棄牌點數
   * @param discard 棄牌
   */
  int getDiscardPoint(Card[] discard) {
    //取得棄牌組合
    int comb = main.engine.getComb(discard, null);
    //取得棄牌點數
    int point = main.engine.getCombPoint(discard, comb);
    //莊家則為正，閒家則為負
    if(main.engine.getDealer() == main.engine.getTurn()) {
      return point;
    } else {
      return -point;
    }
  }

  /**
   * 取得所有組合總點數
   * @param hand 手牌
   */
  int searchAllCombTotal(Card[] hand) {
    ArrayList<CardComb> combList = new ArrayList<CardComb>();
    searchAllComb(combList, hand, new boolean[hand.length], 0);
    CardComb[] data = combList.toArray(new CardComb[0]);
    // The collected combinations pass through removeAllCombDub before getCombTotal sums them.
    data = main.engine.removeAllCombDub(data);
    return main.engine.getCombTotal(data);
  }

  /**
   * 取得所有組合的遞迴搜索
   * @param combList 組合清單
   * @param hand 手牌
   * @param check 查詢手牌狀況
   * @param index 目前索引
   */
  void searchAllComb(ArrayList<CardComb> combList, Card[] hand, boolean[] check, int index) {
    if(index >= check.length) {
      Card[] hand0 = getCheckCardTrue(hand, check);
      // The all-false leaf yields null from getCheckCard, so only non-empty subsets reach
      // getCombList; 5 cards give 31 subsets.
      if(hand0 == null) return;
      //取得組合清單
      CardComb[] comb = main.engine.getCombList(hand0, null);
      //加入組合清單
      if(comb != null)
        for(int index0 = 0;index0 < comb.length;index0++)
          combList.add(comb[index0]);
      return;
    }
    //遞迴拿取或不拿取，實現手牌所有組合的查詢
    check[index] = true;
    searchAllComb(combList, hand, check, index + 1);
    check[index] = false;
    searchAllComb(combList, hand, check, index + 1);
  }

  /**
   * 估值期望值
   * @param cardList 分析手牌
   * @param newHand 新手牌
   */
  float estimateComb(Card[] cardList, Card[] newHand) {
    float estimate = 0f;
    for(int index = 1;index <= 13;index++) {
      //取得牌數
      int count = main.engine.getCardCountByRank(cardList, index);
      // A rank with all four copies in cardList adds nothing, since no copy can be drawn.
      if(count >= 4) continue;
      //剩餘牌機率
      float probability = ((4 - count) / 52f);
      //取得估值總和
      int point = getEstimateCombTotal(newHand, index);
      //累加估值期望值
      estimate += (point * probability);
    }
    return estimate;
  }

  /**
   * 取得估值總和
   * @param cardList 卡片清單
   * @param rank 點數
   */
  int getEstimateCombTotal(Card[] cardList, int rank) {
    //加入估值卡片
    Card[] newHand = appendCardToList(cardList, getNewCard(rank));
    //取得新手牌所有組合
    ArrayList<CardComb> combList = new ArrayList<CardComb>();
    // Every subset of the hand plus the extra card is searched, so the extra card is scored in
    // each combination it can join.
    searchAllComb(combList, newHand, new boolean[newHand.length], 0);
    CardComb[] data = combList.toArray(new CardComb[0]);
    data = main.engine.removeAllCombDub(data);
    //取得總點數
    return main.engine.getCombTotal(data);
  }

  /*
   * 取得新卡片
   * @param rank 點數
   */
  Card getNewCard(int rank) {
    Card card = new Card();
    // Key -1 and suit 0 set the synthetic card apart from dealt cards, and getCardSuit renders
    // suit 0 as an empty string.
    card.setKey(-1);
    card.setRank(rank);
    card.setSuit(0);
    return card;
  }

  /*
   * 加入卡片到卡片陣列
   * @param cardList 卡片陣列
   * @param card 卡片
   */
  Card[] appendCardToList(Card[] cardList, Card card) {
    Card[] data = new Card[cardList.length + 1];
    int index2 = 0;
    for(int index = 0;index < cardList.length;index++,index2++) data[index2] = cardList[index];
    // The new card always goes last, after cardList's elements in their order.
    data[index2] = card;
    return data;
  }

  /**
   * 取得棄牌為false的手牌
   * @param cardList 手牌
   * @param check 查詢手牌狀況
   */
  Card[] getCheckCardFalse(Card[] cardList, boolean[] check) {
    return getCheckCard(cardList, check, false);
  }

  /**
   * 取得棄牌為false的數量
   * @param check 查詢手牌狀況
   */
  int getCheckCountFalse(boolean[] check) {
    return getCheckCount(check, false);
  }

  /**
   * 取得棄牌為true的手牌
   * @param cardList 手牌
   * @param check 查詢手牌狀況
   */
  Card[] getCheckCardTrue(Card[] cardList, boolean[] check) {
    return getCheckCard(cardList, check, true);
  }

  /**
   * 取得棄牌為true的數量
   * @param check 查詢手牌狀況
   */
  int getCheckCountTrue(boolean[] check) {
    return getCheckCount(check, true);
  }

  /**
   * 取得棄牌為指定狀態的手牌
   * @param cardList 手牌
   * @param check 查詢手牌狀況
   * @param status 查詢狀態
   */
  Card[] getCheckCard(Card[] cardList, boolean[] check, boolean status) {
    int count = getCheckCount(check, status);
    // Returns null rather than an empty array when no entry matches, which searchAllComb relies on
    // to skip the empty subset.
    if(count == 0) return null;
    Card[] data = new Card[count];
    int index1 = 0;
    for(int index0 = 0;index0 < cardList.length;index0++) {
      Card card = cardList[index0];
      // Null cards are skipped while filling, so the result keeps cardList's order among matching
      // cards.
      if(card == null) continue;
      if(check[index0] != status) continue;
      data[index1] = card;
      index1++;
    }
    return data;
  }

  /**
   * 取得棄牌狀態相同的數量
   * @param check 查詢手牌狀況
   * @param status 查詢狀態
   */
  int getCheckCount(boolean[] check, boolean status) {
    int count = 0;
    for(int index = 0;index < check.length;index++) {
      if(check[index] == status) count++;
    }
    return count;
  }

  /**
   * 複製棄牌狀況
   * @param check 查詢手牌狀況
   */
  boolean[] copyCheck(boolean[] check) {
    // An independent array, so later changes to check leave the stored best discard intact.
    boolean[] check0 = new boolean[check.length];
    for(int index = 0;index < check.length;index++) {
      check0[index] = check[index];
    }
    return check0;
  }

  /**
   * 卡片清單字串
   * @param cardList 卡片清單
   */
  String getCardListString(Card[] cardList) {
    ArrayList<String> cardData = new ArrayList<String>();
    for(int index = 0;index < cardList.length;index++) {
      cardData.add(getCardString(cardList[index]));
    }
    // The separator comes from string resources, so it can differ between locales.
    String delimiter = main.context.getResources().getString(R.string.str_analytics_delimiter);
    return Common.joinStringArray(cardData.toArray(new String[0]), delimiter);
  }

  /**
   * 卡片字串
   * @param card 卡片
   */
  String getCardString(Card card) {
    // The suit text comes before the rank text, and a value outside the known cases contributes an
    // empty string.
    return getCardSuit(card.getSuit()) + getCardRank(card.getRank());
  }

  /*
   * 取得花色字串
   */
  String getCardSuit(int suit) {
    switch(suit) {
    case 1://黑桃1
      return main.context.getResources().getString(R.string.str_analytics_spade);
    case 2://紅心2
      return main.context.getResources().getString(R.string.str_analytics_heart);
    case 3://方塊3
      return main.context.getResources().getString(R.string.str_analytics_diamond);
    case 4://梅花4
      return main.context.getResources().getString(R.string.str_analytics_club);
    default:
      return "";
    }
  }

  /*
   * 取得撲克牌點數
   */
  String getCardRank(int rank) {
    // Ranks 1 to 13 each map to their own string resource, and anything else gives an empty
    // string.
    switch(rank) {
    case 1:
      return main.context.getResources().getString(R.string.str_analytics_1);
    case 2:
      return main.context.getResources().getString(R.string.str_analytics_2);
    case 3:
      return main.context.getResources().getString(R.string.str_analytics_3);
    case 4:
      return main.context.getResources().getString(R.string.str_analytics_4);
    case 5:
      return main.context.getResources().getString(R.string.str_analytics_5);
    case 6:
      return main.context.getResources().getString(R.string.str_analytics_6);
    case 7:
      return main.context.getResources().getString(R.string.str_analytics_7);
    case 8:
      return main.context.getResources().getString(R.string.str_analytics_8);
    case 9:
      return main.context.getResources().getString(R.string.str_analytics_9);
    case 10:
      return main.context.getResources().getString(R.string.str_analytics_10);
    case 11:
      return main.context.getResources().getString(R.string.str_analytics_11);
    case 12:
      return main.context.getResources().getString(R.string.str_analytics_12);
    case 13:
      return main.context.getResources().getString(R.string.str_analytics_13);
    default:
      return "";
    }
  }

}
