/*
 * Captures the state of a networked cribbage game, turns it into key=value text, parses that text
 * back, and writes it into the running game from one seat's point of view. setData fills the
 * fields from main's panel, card layout, engine and log. getDataString writes those fields as
 * newline-separated entries. On the receiving side, setDataString parses the text back into the
 * fields, and loadData then pushes them into vPanel, engine.layout, engine and log. loadData swaps
 * every South/North pair when player is 2, so the receiving seat's stored data lands in the local
 * South slots, and it rebuilds the hands for the meld-checking states. setDataString must run
 * before loadData, because loadData reads only the fields.
 */
package com.game.good.cribbage;

import com.game.good.common.Common;

import java.util.ArrayList;

/**
 * setData assigns references without copying, so the arrays, piles and lists held here are the
 * same objects the live game uses until they are serialized.
 */
public class NetResumeData {
// 独自定義

  // 1セットの区切り文字
  static final String DELIM_DATA = "\n";
  // 各ログの区切り文字
  static final String DELIM_LOG = "\t";
  // データ情報の 名前=値 の区切り文字
  static final String DELIM_VALUE = "=";
  // ゲームリストの区切り文字
  static final String DELIM_GAME_LIST = "\t";

  // 定義 キー
  static final String
    KEY_MOTION_NEXT_STATE = "motion_next_state",
    KEY_MOTION_CHANGE_TURN = "motion_change_turn",
    KEY_MOTION_SELECTED_CARD = "motion_selected_card",
    KEY_MOTION_SELECTED_PILE = "motion_selected_pile",
    KEY_MOTION_PLAYER = "motion_player",
    KEY_MOTION_SCORE = "motion_score",
    KEY_BMP_DRAW_MSGS = "bmp_draw_msgs",
    KEY_BMP_DRAW_MSGN = "bmp_draw_msgn",
    KEY_DRAW_MSG_WIDTHS = "draw_msg_widths",
    KEY_DRAW_MSG_WIDTHN = "draw_msg_widthn",
    KEY_CHECKED_COMB_LIST = "checked_comb_list",
    KEY_BACKUP_HANDS = "backup_hands",
    KEY_BACKUP_HANDN = "backup_handn",
    KEY_LAYOUT_HANDS = "layout_hands",
    KEY_LAYOUT_HANDN = "layout_handn",
    KEY_LAYOUT_PILE = "layout_pile",
    KEY_LAYOUT_CRIBS = "layout_cribs",
    KEY_LAYOUT_CRIBN = "layout_cribn",
    KEY_LAYOUT_DISCARD = "layout_discard",
    KEY_LAYOUT_MELD = "layout_meld",
    KEY_LAYOUT_CUT = "layout_cut",
    KEY_LAYOUT_CARDS = "layout_cards",
    KEY_LAYOUT_CARDN = "layout_cardn",
    KEY_LAYOUT_WASTES = "layout_wastes",
    KEY_LAYOUT_WASTEN = "layout_wasten",
    KEY_PLAYING = "playing",
    KEY_DEAL = "deal",
    KEY_INIT_DEAL = "init_deal",
    KEY_STATE = "state",
    KEY_GAME_STATE = "game_state",
    KEY_DEALER = "dealer",
    KEY_TURN = "turn",
    KEY_PEGS1 = "pegs1",
    KEY_PEGS2 = "pegs2",
    KEY_PEGN1 = "pegn1",
    KEY_PEGN2 = "pegn2",
    KEY_UPCARD = "upcard",
    KEY_DISCARD_PLAYER = "discard_player",
    KEY_FLG_GO = "flg_go",
    KEY_FLG_GO_RESET = "flg_go_reset",
    KEY_FLG_CRIB = "flg_crib",
    KEY_COMB_SCORES = "comb_scores",
    KEY_COMB_SCOREN = "comb_scoren",
    KEY_LOG_DATA = "log_data"
    ;

  // 一時データ
  int motionNextState;
  boolean motionChangeTurn;
  Card[] motionSelectedCard; // クリックされたカード
  boolean motionSelectedPile; // 山札をクリックされたフラグ
  int motionPlayer; // 移動が実行されたプレイヤのポーン位置情報(1で南,2で北)
  int motionScore; // 移動で行われたスコア
  DrawBitmap[] bmpDrawMsgS;
  DrawBitmap[] bmpDrawMsgN;
  /**
   * Not written as the raw width: getDataString stores vPanel.getValueFromWidth of it, and
   * setDataString maps the value back with getWidthFromValue.
   */
  int drawMsgWidthS;
  int drawMsgWidthN;
  ArrayList<CardComb> checkedCombList;
  Card[] backupHandS;
  Card[] backupHandN;

  // レイアウトデータ
  Card[] layoutHandS;
  Card[] layoutHandN;
  CardPile layoutPile;
  CardPile layoutCribS;
  CardPile layoutCribN;
  CardPile layoutDiscard;
  CardPile layoutMeld;
  Card[] layoutCut;
  Card layoutCardS;
  Card layoutCardN;
  CardPile layoutWasteS;
  CardPile layoutWasteN;

  // エンジンデータ
  boolean playing;
  int deal; // ディール数
  boolean initDeal;
  int state;
  int gameState;
  int dealer;
  int turn;
  /**
   * Two peg positions per seat; loadData swaps pegS1 with pegN1 and pegS2 with pegN2 together when
   * player is 2.
   */
  int pegS1;
  int pegS2;
  int pegN1;
  int pegN2;
  Card upcard;
  int[] discardPlayer; // ディスカードしたプレイヤ情報(1で南,2で北)
  boolean flgGo;
  boolean flgGoReset;
  boolean flgCrib;
  int combScoreS;
  int combScoreN;

  // ログデータ
  GameLogData logData;

  // メインクラス
  Main main;

  /**
   * Only stores main; every other field keeps the Java default (null, 0 or false) until setData or
   * setDataString fills it.
   */
  public NetResumeData(Main main) {
    this.main = main;
  }

  /**
   * Reads the current game in its own seat orientation with no direction conversion; any swapping
   * happens only on the receiving side in loadData.
   */
  public void setData() {
    PanelView vPanel = main.vPanel;
    GameEngine engine = main.engine;
    CardLayout layout = main.engine.layout;
    GameLog log = main.log;

    // 一時データ
    motionNextState = vPanel.motionNextState;
    motionChangeTurn = vPanel.motionChangeTurn;
    motionSelectedCard = vPanel.motionSelectedCard;
    motionSelectedPile = vPanel.motionSelectedPile;
    motionPlayer = vPanel.motionPlayer;
    motionScore = vPanel.motionScore;
    bmpDrawMsgS = vPanel.bmpDrawMsgS;
    bmpDrawMsgN = vPanel.bmpDrawMsgN;
    drawMsgWidthS = vPanel.drawMsgWidthS;
    drawMsgWidthN = vPanel.drawMsgWidthN;
    checkedCombList = vPanel.checkedCombList;
    backupHandS = vPanel.backupHandS;
    backupHandN = vPanel.backupHandN;

    // レイアウトデータ
    layoutHandS = layout.handS;
    layoutHandN = layout.handN;
    layoutPile = layout.pile;
    layoutCribS = layout.cribS;
    layoutCribN = layout.cribN;
    layoutDiscard = layout.discard;
    layoutMeld = layout.meld;
    layoutCut = layout.cut;
    layoutCardS = layout.cardS;
    layoutCardN = layout.cardN;
    layoutWasteS = layout.wasteS;
    layoutWasteN = layout.wasteN;

    // エンジンデータ
    playing = engine.playing;
    deal = engine.deal;
    initDeal = engine.initDeal;
    state = engine.state;
    gameState = engine.gameState;
    dealer = engine.dealer;
    turn = engine.turn;
    pegS1 = engine.pegS1;
    pegS2 = engine.pegS2;
    pegN1 = engine.pegN1;
    pegN2 = engine.pegN2;
    upcard = engine.upcard;
    discardPlayer = engine.discardPlayer;
    flgGo = engine.flgGo;
    flgGoReset = engine.flgGoReset;
    flgCrib = engine.flgCrib;
    combScoreS = engine.combScoreS;
    combScoreN = engine.combScoreN;

    // ログデータ
    logData = log.data;
  }

  /**
   * player is the receiving seat, 1 or 2. For player 1, directionS is 1 and directionN is 2, so S
   * comes from S and N from N; for player 2 they are 2 and 1, so each pair is swapped. Any other
   * player makes both 3, and the pair selectors then yield 0 or null.
   */
  public void loadData(int player) {
    PanelView vPanel = main.vPanel;
    GameEngine engine = main.engine;
    CardLayout layout = main.engine.layout;
    GameLog log = main.log;

    // プレイヤ向きの反映
    int directionS = getActualDirection(player, 1); // 実際の向きへ変換
    int directionN = getActualDirection(player, 2); // 実際の向きへ変換

    // 一時データ
    vPanel.motionNextState = motionNextState;
    vPanel.motionChangeTurn = motionChangeTurn;
    vPanel.motionSelectedCard = motionSelectedCard;
    vPanel.motionSelectedPile = motionSelectedPile;
    // motionPlayer is a seat number, not an S/N pair, so it goes through convertDirection: with
    // player 2, a stored 1 becomes 2 and a stored 2 becomes 1.
    vPanel.motionPlayer = convertDirection(player, motionPlayer);
    vPanel.motionScore = motionScore;
    vPanel.bmpDrawMsgS
      = (DrawBitmap[])convertDirectionObject(
          directionS, bmpDrawMsgS, bmpDrawMsgN);
    vPanel.bmpDrawMsgN
      = (DrawBitmap[])convertDirectionObject(
          directionN, bmpDrawMsgS, bmpDrawMsgN);
    vPanel.drawMsgWidthS
      = convertDirectionInteger(
          directionS, drawMsgWidthS, drawMsgWidthN);
    vPanel.drawMsgWidthN
      = convertDirectionInteger(
          directionN, drawMsgWidthS, drawMsgWidthN);
    vPanel.checkedCombList = checkedCombList;
    vPanel.backupHandS
      = (Card[])convertDirectionObject(
          directionS, backupHandS, backupHandN);
    vPanel.backupHandN
      = (Card[])convertDirectionObject(
          directionN, backupHandS, backupHandN);

    // レイアウトデータ
    layout.handS
      = (Card[])convertDirectionObject(
          directionS, layoutHandS, layoutHandN);
    layout.handN
      = (Card[])convertDirectionObject(
          directionN, layoutHandS, layoutHandN);
    // The stock pile, discard, meld and cut belong to neither seat and are restored unswapped.
    layout.pile = layoutPile;
    layout.cribS
      = (CardPile)convertDirectionObject(
          directionS, layoutCribS, layoutCribN);
    layout.cribN
      = (CardPile)convertDirectionObject(
          directionN, layoutCribS, layoutCribN);
    layout.discard = layoutDiscard;
    layout.meld = layoutMeld;
    layout.cut = layoutCut;
    layout.cardS
      = (Card)convertDirectionObject(
          directionS, layoutCardS, layoutCardN);
    layout.cardN
      = (Card)convertDirectionObject(
          directionN, layoutCardS, layoutCardN);
    layout.wasteS
      = (CardPile)convertDirectionObject(
          directionS, layoutWasteS, layoutWasteN);
    layout.wasteN
      = (CardPile)convertDirectionObject(
          directionN, layoutWasteS, layoutWasteN);

    // エンジンデータ
    engine.playing = playing;
    engine.deal = deal;
    engine.initDeal = initDeal;
    // convertState and convertGameState return their input, so state values carry over as they
    // are.
    engine.state = convertState(player, state);
    engine.gameState = convertGameState(player, gameState);
    engine.dealer = convertDirection(player, dealer);
    // Turn is mapped like dealer; the state argument is not used by the conversion.
    engine.turn = convertDirectionForTurn(player, turn, state);
    // With player 2, local pegS1 takes the stored pegN1 and local pegN1 the stored pegS1; the same
    // swap applies to the second pegs.
    engine.pegS1 = convertDirectionInteger(directionS, pegS1, pegN1);
    engine.pegS2 = convertDirectionInteger(directionS, pegS2, pegN2);
    engine.pegN1 = convertDirectionInteger(directionN, pegS1, pegN1);
    engine.pegN2 = convertDirectionInteger(directionN, pegS2, pegN2);
    engine.upcard = upcard;
    engine.discardPlayer = convertDiscardPlayer(player, discardPlayer);
    engine.flgGo = flgGo;
    engine.flgGoReset = flgGoReset;
    engine.flgCrib = flgCrib;
    engine.combScoreS
      = convertDirectionInteger(
          directionS, combScoreS, combScoreN);
    engine.combScoreN
      = convertDirectionInteger(
          directionN, combScoreS, combScoreN);

    // A non-empty meld is merged back into the empty slots of the hand being checked: South in
    // STATE_CHECK_COMB, North in STATE_CHECK_MUGGINS. Sorting, face setting and the index lookup
    // below then see the full hand. addCardList leaves out any card equal to the upcard.
    if ((layout.meld != null) && (layout.meld.size() > 0)) {
      if (engine.state == GameEngine.STATE_CHECK_COMB) {
        layout.handS = addCardList(layout.handS, layout.meld, engine.upcard);
        // sortMeld also rewrites vPanel.motionSelectedCard in place into the new meld order, and
        // the index lookup below reads that order.
        sortMeld(
          engine.layout.meld,
          engine.upcard,
          vPanel.motionSelectedCard,
          vPanel.motionSelectedPile);
      } else if (engine.state == GameEngine.STATE_CHECK_MUGGINS) {
        layout.handN = addCardList(layout.handN, layout.meld, engine.upcard);
      }

      // Pending message bitmaps for both seats are dropped whenever a meld is restored.
      vPanel.bmpDrawMsgS = null;
      vPanel.bmpDrawMsgN = null;
    }
    // South's hand is sorted according to the auto-sort setting and always shown face up.
    layout.handS = engine.getSortedCard(layout.handS, main.settings.getAutoSort(), false);
    setHandReverse(layout.handS, false);
    // North's cards are face up only in the show and muggins game states; otherwise they are
    // turned face down and passed through engine.shuffleCardLittle and getLeftAlignedCard.
    if ((engine.gameState == GameEngine.GAME_STATE_SHOW)
     || (engine.gameState == GameEngine.GAME_STATE_MUGGINS)) {
      setHandReverse(layout.handN, false);
    } else {
      setHandReverse(layout.handN, true);
      engine.shuffleCardLittle(layout.handN);
      layout.handN = engine.getLeftAlignedCard(layout.handN);
    }

    if ((engine.state == GameEngine.STATE_CHECK_COMB)
     || (engine.state == GameEngine.STATE_CHECK_MUGGINS)) {
      // One index slot is made per selected card, one fewer when motionSelectedPile is set, to
      // match the upcard that addCardList kept out of the hand. Example: 4 selected cards with the
      // pile flag set gives an index array of length 3.
      int len;
      len = vPanel.motionSelectedCard.length;
      if (vPanel.motionSelectedPile) {
        --len; // shiftするため減らす
      }
      vPanel.motionSelectedIndex = new int[len];
      // Each call writes from position 0 of the index array the positions of the selected cards
      // found in that hand, skipping cards it cannot find.
      setMotionSelectedCard(layout.handS, vPanel.motionSelectedCard, vPanel.motionSelectedIndex);
      setMotionSelectedCard(layout.handN, vPanel.motionSelectedCard, vPanel.motionSelectedIndex);
    }

    // Once the indexes are known, the meld cards are taken out of the checked hand again.
    // removeCardList leaves null gaps in place, so the remaining cards keep the positions the
    // indexes point to.
    if (engine.state == GameEngine.STATE_CHECK_COMB) {
      layout.handS = removeCardList(layout.handS, engine.layout.meld);
    } else if (engine.state == GameEngine.STATE_CHECK_MUGGINS) {
      layout.handN = removeCardList(layout.handN, engine.layout.meld);
    }

    // Backup hands exist only in some states; when present they are shown face up.
    if (vPanel.backupHandS != null) {
      setHandReverse(vPanel.backupHandS, false);
    }
    if (vPanel.backupHandN != null) {
      setHandReverse(vPanel.backupHandN, false);
    }

    vPanel.checkAuto = false;
    vPanel.motionMovePegIndex = 0;

    // ログデータ
    log.data.dataList = logData.dataList;
  }

  /**
   * Rebuilds meldPile from the selection. selectCardOnly is blanked out of a copy of selectCard,
   * the rest is sorted, and when isShift is set selectCardOnly is pushed first. selectCard is then
   * nulled and refilled in place with the pile's order, so the pile must not hold more cards than
   * selectCard has slots. Example: selected [5H, JS, 5D] with JS as selectCardOnly and isShift set
   * gives JS first, then the two fives in sorted order.
   */
  void sortMeld(CardPile meldPile, Card selectCardOnly, Card[] selectCard, boolean isShift) {
    Card[] lcard = removeCard(selectCard, selectCardOnly);
    lcard = main.engine.getSortedCard(lcard, main.settings.getAutoSort(), true);
    meldPile.clear();
    if (isShift) {
      meldPile.pushCard(selectCardOnly);
    }
    for (int i = 0; i < lcard.length; ++i) {
      meldPile.pushCard(lcard[i]);
    }
    // 選択カードをメルドの並び順で置き換える
    for (int i = 0; i < selectCard.length; ++i) {
      selectCard[i] = null;
    }
    Card[] src = meldPile.getCardList();
    for (int i = 0; i < src.length; ++i) {
      selectCard[i] = src[i];
    }
  }

  /**
   * Returns a copy of dstlist in which each src card not equal in value to skipCard fills the
   * first null slot, in src order. The length never grows, so cards beyond the free slots are
   * dropped. Example: [A, null, null, B] with src [up, C, D] and skipCard up gives [A, C, D, B].
   * skipCard is dereferenced only once a null slot is reached.
   */
  Card[] addCardList(Card[] dstlist, CardPile src, Card skipCard) {
    Card[] retlist = new Card[dstlist.length];

    // コピー
    {
      for (int i = 0; i < dstlist.length; ++i) {
        retlist[i] = dstlist[i];
      }
    }

    // 追加
    Card[] srclist = src.getCardList();
    for (int i = 0; i < srclist.length; ++i) {
      for (int j = 0; j < retlist.length; ++j) {
        if (retlist[j] == null) {
          if (!skipCard.equalValue(srclist[i])) {
            retlist[j] = srclist[i];
            break;
          }
        }
      }
    }

    return retlist;
  }

  /**
   * Returns a copy of dstlist with every slot that matches any src card by equalValue set to null.
   * Length and the positions of the remaining cards stay the same, and all copies of a matching
   * value are removed.
   */
  Card[] removeCardList(Card[] dstlist, CardPile src) {
    Card[] retlist = new Card[dstlist.length];

    // コピー
    {
      for (int i = 0; i < dstlist.length; ++i) {
        retlist[i] = dstlist[i];
      }
    }

    // 削除
    Card[] srclist = src.getCardList();
    for (int i = 0; i < srclist.length; ++i) {
      for (int j = 0; j < retlist.length; ++j) {
        if (retlist[j] != null) {
          if (retlist[j].equalValue(srclist[i])) {
            retlist[j] = null;
          }
        }
      }
    }

    return retlist;
  }

  /**
   * Works like removeCardList for a single card; a null src returns an unchanged copy.
   */
  Card[] removeCard(Card[] dstlist, Card src) {
    Card[] retlist = new Card[dstlist.length];

    // コピー
    {
      for (int i = 0; i < dstlist.length; ++i) {
        retlist[i] = dstlist[i];
      }
    }

    if (src == null) {
      return retlist;
    }

    // 削除
    for (int j = 0; j < retlist.length; ++j) {
      if (retlist[j] != null) {
        if (retlist[j].equalValue(src)) {
          retlist[j] = null;
        }
      }
    }

    return retlist;
  }

  CardPile convertLayoutWaste(int actualPlayer, int nowPlayer, CardPile src) {
    // Returns src when the two seats differ, and a new empty pile when they are the same.
    return actualPlayer != nowPlayer ? src : (new CardPile());
  }

  /**
   * Null slots are skipped, so hands with gaps left by removeCardList can be passed.
   */
  void setHandReverse(Card[] cardlist, boolean reverse) {
    for (int i = 0; i < cardlist.length; ++i) {
      Card c = cardlist[i];
      if (c != null) {
        c.setReverse(reverse);
      }
    }
  }

  /**
   * k counts only the cards found, so their positions are packed at the front of index in src
   * order. index must have room for every match, and cards for which getCardListIndexFromCard
   * returns -1 leave no entry.
   */
  void setMotionSelectedCard(Card[] cardlist, Card[] src, int[] index) {
    int k = 0;
    for (int i = 0; i < src.length; ++i) {
      int idx = main.engine.getCardListIndexFromCard(cardlist, src[i]);
      if (idx != -1) {
        index[k] = idx;
        ++k;
      }
    }
  }

  int convertDirectionForTurn(int player, int dir, int state) {
    return convertDirection(player, dir);
  }

  /**
   * Builds a new array with each seat number mapped for the receiving player; src must be non-null
   * because its length is read.
   */
  int[] convertDiscardPlayer(int player, int[] src) {
    int[] p = new int[src.length];

    for (int i = 0; i < src.length; ++i) {
      p[i] = convertDirection(player, src[i]);
    }

    return p;
  }



  // データ情報の区切り文字列を取得
  public String getDataString() {
    // Each field becomes one key=value entry, and the entries are joined with a newline.
    // setDataString dispatches on keys, so entry order does not matter. No value may contain a
    // newline, and the log entries are tab-joined inside the last entry.
    ArrayList<String> dstlist = new ArrayList<String>();
    dstlist.add(getDataValue(KEY_MOTION_NEXT_STATE, String.valueOf(motionNextState)));
    dstlist.add(getDataValue(KEY_MOTION_CHANGE_TURN, Common.convertBooleanToString(motionChangeTurn)));
    dstlist.add(getDataValue(KEY_MOTION_SELECTED_CARD, convertCardArrayToString(motionSelectedCard)));
    dstlist.add(getDataValue(KEY_MOTION_SELECTED_PILE, Common.convertBooleanToString(motionSelectedPile)));
    dstlist.add(getDataValue(KEY_MOTION_PLAYER, String.valueOf(motionPlayer)));
    dstlist.add(getDataValue(KEY_MOTION_SCORE, String.valueOf(motionScore)));
    dstlist.add(getDataValue(KEY_BMP_DRAW_MSGS, convertBmpDrawMsgToString(bmpDrawMsgS)));
    dstlist.add(getDataValue(KEY_BMP_DRAW_MSGN, convertBmpDrawMsgToString(bmpDrawMsgN)));
    dstlist.add(getDataValue(KEY_DRAW_MSG_WIDTHS, convertDrawMsgWidthToString(drawMsgWidthS)));
    dstlist.add(getDataValue(KEY_DRAW_MSG_WIDTHN, convertDrawMsgWidthToString(drawMsgWidthN)));
    dstlist.add(getDataValue(KEY_CHECKED_COMB_LIST, convertCombListToString(checkedCombList)));
    dstlist.add(getDataValue(KEY_BACKUP_HANDS, convertCardArrayToString(backupHandS)));
    dstlist.add(getDataValue(KEY_BACKUP_HANDN, convertCardArrayToString(backupHandN)));
    dstlist.add(getDataValue(KEY_LAYOUT_HANDS, convertCardArrayToString(layoutHandS)));
    dstlist.add(getDataValue(KEY_LAYOUT_HANDN, convertCardArrayToString(layoutHandN)));
    dstlist.add(getDataValue(KEY_LAYOUT_PILE, convertCardPileToString(layoutPile)));
    dstlist.add(getDataValue(KEY_LAYOUT_CRIBS, convertCardPileToString(layoutCribS)));
    dstlist.add(getDataValue(KEY_LAYOUT_CRIBN, convertCardPileToString(layoutCribN)));
    dstlist.add(getDataValue(KEY_LAYOUT_DISCARD, convertCardPileToString(layoutDiscard)));
    dstlist.add(getDataValue(KEY_LAYOUT_MELD, convertCardPileToString(layoutMeld)));
    dstlist.add(getDataValue(KEY_LAYOUT_CUT, convertCardArrayToString(layoutCut)));
    dstlist.add(getDataValue(KEY_LAYOUT_CARDS, convertCardToString(layoutCardS)));
    dstlist.add(getDataValue(KEY_LAYOUT_CARDN, convertCardToString(layoutCardN)));
    dstlist.add(getDataValue(KEY_LAYOUT_WASTES, convertCardPileToString(layoutWasteS)));
    dstlist.add(getDataValue(KEY_LAYOUT_WASTEN, convertCardPileToString(layoutWasteN)));
    dstlist.add(getDataValue(KEY_PLAYING, Common.convertBooleanToString(playing)));
    dstlist.add(getDataValue(KEY_DEAL, String.valueOf(deal)));
    dstlist.add(getDataValue(KEY_INIT_DEAL, Common.convertBooleanToString(initDeal)));
    dstlist.add(getDataValue(KEY_STATE, String.valueOf(state)));
    dstlist.add(getDataValue(KEY_GAME_STATE, String.valueOf(gameState)));
    dstlist.add(getDataValue(KEY_DEALER, String.valueOf(dealer)));
    dstlist.add(getDataValue(KEY_TURN, String.valueOf(turn)));
    dstlist.add(getDataValue(KEY_PEGS1, String.valueOf(pegS1)));
    dstlist.add(getDataValue(KEY_PEGS2, String.valueOf(pegS2)));
    dstlist.add(getDataValue(KEY_PEGN1, String.valueOf(pegN1)));
    dstlist.add(getDataValue(KEY_PEGN2, String.valueOf(pegN2)));
    dstlist.add(getDataValue(KEY_UPCARD, convertCardToString(upcard)));
    dstlist.add(getDataValue(KEY_DISCARD_PLAYER, convertIntegerArrayToString(discardPlayer)));
    dstlist.add(getDataValue(KEY_FLG_GO, Common.convertBooleanToString(flgGo)));
    dstlist.add(getDataValue(KEY_FLG_GO_RESET, Common.convertBooleanToString(flgGoReset)));
    dstlist.add(getDataValue(KEY_FLG_CRIB, Common.convertBooleanToString(flgCrib)));
    dstlist.add(getDataValue(KEY_COMB_SCORES, String.valueOf(combScoreS)));
    dstlist.add(getDataValue(KEY_COMB_SCOREN, String.valueOf(combScoreN)));
    dstlist.add(getDataValue(KEY_LOG_DATA, getDataStringLog()));

    return Common.joinStringArray(dstlist.toArray(new String[0]), DELIM_DATA);
  }
  /**
   * Reads logData, so setData or setDataStringLog must have set it first. An entry that contains a
   * tab would be read back as two entries.
   */
  String getDataStringLog() {
    ArrayList<String> dstlist;
    dstlist = new ArrayList<String>();

    int cnt = logData.getDataList().size();
    for (int i = 0; i < cnt; ++i) {
      dstlist.add(logData.getData(i));
    }

    return Common.joinStringArray(dstlist.toArray(new String[0]), DELIM_LOG);
  }
  String getDataValue(String key, String value) {
    return key + DELIM_VALUE + value;
  }
  // データ情報の区切り文字列から取得
  public void setDataString(String data) {
    // A split limit of -1 keeps trailing empty entries instead of dropping them.
    // Common.splitString with limit 1 gives the key and the value. Unknown keys are ignored, and
    // fields whose keys are absent keep their current values. Integer.parseInt throws
    // NumberFormatException on non-numeric text.
    String[] srclist = data.split(DELIM_DATA, -1);

    for (int i = 0; i < srclist.length; ++i) {
      String[] prop = Common.splitString(srclist[i], DELIM_VALUE, 1);
      String command = prop[0];
      String params = prop[1];

      if (command.equals(KEY_MOTION_NEXT_STATE)) {
        motionNextState = Integer.parseInt(params);
      } else if (command.equals(KEY_MOTION_CHANGE_TURN)) {
        motionChangeTurn = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_MOTION_SELECTED_CARD)) {
        motionSelectedCard = convertStringToCardArray(params);
      } else if (command.equals(KEY_MOTION_SELECTED_PILE)) {
        motionSelectedPile = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_MOTION_PLAYER)) {
        motionPlayer = Integer.parseInt(params);
      } else if (command.equals(KEY_MOTION_SCORE)) {
        motionScore = Integer.parseInt(params);
      } else if (command.equals(KEY_BMP_DRAW_MSGS)) {
        bmpDrawMsgS = convertStringToBmpDrawMsg(params);
      } else if (command.equals(KEY_BMP_DRAW_MSGN)) {
        bmpDrawMsgN = convertStringToBmpDrawMsg(params);
      } else if (command.equals(KEY_DRAW_MSG_WIDTHS)) {
        drawMsgWidthS = convertStringToDrawMsgWidth(params);
      } else if (command.equals(KEY_DRAW_MSG_WIDTHN)) {
        drawMsgWidthN = convertStringToDrawMsgWidth(params);
      } else if (command.equals(KEY_CHECKED_COMB_LIST)) {
        checkedCombList = convertStringToCombList(params);
      } else if (command.equals(KEY_BACKUP_HANDS)) {
        backupHandS = convertStringToCardArray(params);
      } else if (command.equals(KEY_BACKUP_HANDN)) {
        backupHandN = convertStringToCardArray(params);
      } else if (command.equals(KEY_LAYOUT_HANDS)) {
        layoutHandS = convertStringToCardArray(params);
      } else if (command.equals(KEY_LAYOUT_HANDN)) {
        layoutHandN = convertStringToCardArray(params);
      } else if (command.equals(KEY_LAYOUT_PILE)) {
        layoutPile = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_CRIBS)) {
        layoutCribS = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_CRIBN)) {
        layoutCribN = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_DISCARD)) {
        layoutDiscard = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_MELD)) {
        layoutMeld = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_CUT)) {
        layoutCut = convertStringToCardArray(params);
      } else if (command.equals(KEY_LAYOUT_CARDS)) {
        layoutCardS = convertStringToCard(params);
      } else if (command.equals(KEY_LAYOUT_CARDN)) {
        layoutCardN = convertStringToCard(params);
      } else if (command.equals(KEY_LAYOUT_WASTES)) {
        layoutWasteS = convertStringToCardPile(params);
      } else if (command.equals(KEY_LAYOUT_WASTEN)) {
        layoutWasteN = convertStringToCardPile(params);
      } else if (command.equals(KEY_PLAYING)) {
        playing = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_DEAL)) {
        deal = Integer.parseInt(params);
      } else if (command.equals(KEY_INIT_DEAL)) {
        initDeal = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_STATE)) {
        state = Integer.parseInt(params);
      } else if (command.equals(KEY_GAME_STATE)) {
        gameState = Integer.parseInt(params);
      } else if (command.equals(KEY_DEALER)) {
        dealer = Integer.parseInt(params);
      } else if (command.equals(KEY_TURN)) {
        turn = Integer.parseInt(params);
      } else if (command.equals(KEY_PEGS1)) {
        pegS1 = Integer.parseInt(params);
      } else if (command.equals(KEY_PEGS2)) {
        pegS2 = Integer.parseInt(params);
      } else if (command.equals(KEY_PEGN1)) {
        pegN1 = Integer.parseInt(params);
      } else if (command.equals(KEY_PEGN2)) {
        pegN2 = Integer.parseInt(params);
      } else if (command.equals(KEY_UPCARD)) {
        upcard = convertStringToCard(params);
      } else if (command.equals(KEY_DISCARD_PLAYER)) {
        discardPlayer = convertStringToIntegerArray(params);
      } else if (command.equals(KEY_FLG_GO)) {
        flgGo = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_FLG_GO_RESET)) {
        flgGoReset = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_FLG_CRIB)) {
        flgCrib = Common.convertStringToBoolean(params);
      } else if (command.equals(KEY_COMB_SCORES)) {
        combScoreS = Integer.parseInt(params);
      } else if (command.equals(KEY_COMB_SCOREN)) {
        combScoreN = Integer.parseInt(params);
      } else if (command.equals(KEY_LOG_DATA)) {
        setDataStringLog(params);
      }
    }
  }
  void setDataStringLog(String data) {
    // A fresh GameLogData replaces logData, and each tab-separated entry is handed to it in order;
    // the -1 limit keeps empty entries.
    String[] srclist = data.split(DELIM_LOG, -1);

    logData = new GameLogData();

    for (int i = 0; i < srclist.length; ++i) {
      logData.setDataString(srclist[i]);
    }
  }

  /**
   * null is written as the word null and an empty list as an empty string, so the reader can tell
   * the two apart; combinations are joined with #.
   */
  String convertCombListToString(ArrayList<CardComb> src) {
    ArrayList<String> dstlist;

    if (src == null) {
      return "null";
    } else if (src.size() == 0) {
      return "";
    }

    dstlist = new ArrayList<String>();
    for (CardComb comb : src) {
      dstlist.add(comb.getDataString());
    }

    return Common.joinStringArray(dstlist.toArray(new String[0]), "#");
  }
  ArrayList<CardComb> convertStringToCombList(String data) {
    ArrayList<CardComb> dstlist;
    String[] srclist;

    // The word null gives no list; blank or whitespace-only text gives an empty list instead of
    // one blank combination.
    if (data.equals("null")) {
      return null;
    } else if (data.trim().equals("")) {
      dstlist = new ArrayList<CardComb>();
      return dstlist;
    }
    dstlist = new ArrayList<CardComb>();

    srclist = data.split("#", -1);
    for (int i = 0; i < srclist.length; ++i) {
      CardComb comb = new CardComb();
      comb.setDataString(srclist[i]);
      dstlist.add(comb);
    }

    return dstlist;
  }

  String convertBmpDrawMsgToString(DrawBitmap[] src) {
    int[] enclist;

    if (src == null) {
      return "null";
    }

    // The bitmaps are turned into ints by vPanel.encDrawBitmapMsg and joined with &;
    // convertStringToBmpDrawMsg reverses this through decDrawBitmapMsg.
    enclist = main.vPanel.encDrawBitmapMsg(src);

    return Common.joinIntegerArray(enclist, "&");
  }
  DrawBitmap[] convertStringToBmpDrawMsg(String data) {
    int[] enclist;

    if (data.equals("null")) {
      return null;
    }

    enclist = Common.splitToIntegerArray(data, "&");

    return main.vPanel.decDrawBitmapMsg(enclist);
  }
  String convertDrawMsgWidthToString(int src) {
    return String.valueOf(main.vPanel.getValueFromWidth(src));
  }
  int convertStringToDrawMsgWidth(String data) {
    return main.vPanel.getWidthFromValue(Integer.parseInt(data));
  }
  String convertCardToString(Card src) {
    if (src == null) {
      return "null";
    }

    return src.getDataString();
  }
  /**
   * The word null is reserved as the absent marker, so a card whose data string equals it would
   * read back as null. The same holds for piles and arrays below.
   */
  Card convertStringToCard(String data) {
    Card c;

    if (data.equals("null")) {
      return null;
    }

    c = new Card();
    c.setDataString(data);

    return c;
  }
  String convertIntegerArrayToString(int[] src) {
    if (src == null) {
      return "null";
    }

    return Common.joinIntegerArray(src, ","); 
  }
  int[] convertStringToIntegerArray(String data) {
    if (data.equals("null")) {
      return null;
    }

    return Common.splitToIntegerArray(data, ","); 
  }
  String convertCardPileToString(CardPile src) {
    if (src == null) {
      return "null";
    }

    return src.getDataString();
  }
  CardPile convertStringToCardPile(String data) {
    CardPile p;

    if (data.equals("null")) {
      return null;
    }

    p = new CardPile();
    p.setDataString(data);

    return p;
  }
  /**
   * A null array becomes null, and null slots become null inside the &-joined list, so the length
   * and gap positions survive the round trip. Example: a card followed by a gap is written as that
   * card's data string, then &, then null.
   */
  String convertCardArrayToString(Card[] src) {
    String[] stnlist;

    if (src == null) {
      return "null";
    }

    stnlist = new String[src.length];
    for (int i = 0; i < src.length; ++i) {
      Card c = src[i];
      if (c == null) {
        stnlist[i] = "null";
      } else {
        stnlist[i] = c.getDataString();
      }
    }

    return Common.joinStringArray(stnlist, "&");
  }
  Card[] convertStringToCardArray(String data) {
    Card[] cardlist;
    String[] stnlist;

    if (data.equals("null")) {
      return null;
    }

    stnlist = data.split("&", -1);

    cardlist = new Card[stnlist.length];
    for (int i = 0; i < stnlist.length; ++i) {
      if (stnlist[i].equals("null")) {
        cardlist[i] = null;
      } else {
        Card c = new Card();
        c.setDataString(stnlist[i]);
        cardlist[i] = c;
      }
    }

    return cardlist;
  }
  /**
   * Uses the same scheme for Integer lists: null list as null, null elements as null, values
   * joined with &.
   */
  String convertArrayListToString(ArrayList<Integer> src) {
    String[] stnlist;

    if (src == null) {
      return "null";
    }

    stnlist = new String[src.size()];
    for (int i = 0; i < stnlist.length; ++i) {
      Integer d = src.get(i);
      if (d == null) {
        stnlist[i] = "null";
      } else {
        stnlist[i] = String.valueOf(d);
      }
    }

    return Common.joinStringArray(stnlist, "&");
  }
  ArrayList<Integer> convertStringToArrayList(String data) {
    ArrayList<Integer> intlist;
    String[] stnlist;

    if (data.equals("null")) {
      return null;
    }

    stnlist = data.split("&", -1);

    intlist = new ArrayList<Integer>();
    for (int i = 0; i < stnlist.length; ++i) {
      if (stnlist[i].equals("null")) {
        intlist.add(null);
      } else {
        intlist.add(Integer.parseInt(stnlist[i]));
      }
    }

    return intlist;
  }

  /**
   * For player 1, dir is returned unchanged; for player 2, 1 and 2 are swapped. Player 2 with any
   * other dir, or any player other than 1 and 2, gives 3.
   */
  int convertDirection(int player, int dir) {
    if (player == 1) {
      // そのまま
      return dir;
    } else if (player == 2) {
      // 逆向き
      if (dir == 1) {
        return 2;
      } else if (dir == 2) {
        return 1;
      }
    }

    // ERROR
    return 3;
  }
  /**
   * directionType 1 picks the S value and 2 the N value; anything else, such as the 3 from
   * getActualDirection, gives 0.
   */
  int convertDirectionInteger(int directionType, int S, int N) {
    switch (directionType) {
    case 1:
      return S;
    case 2:
      return N;
    }
    return 0;
  }
  /**
   * Works like convertDirectionInteger, but any directionType other than 1 or 2 yields null.
   */
  Object convertDirectionObject(int directionType, Object S, Object N) {
    switch (directionType) {
    case 1:
      return S;
    case 2:
      return N;
    }
    return null;
  }
  int convertGameState(int player, int state) {
    return state;
  }
  int convertState(int player, int state) {
    return state;
  }
  /**
   * direction 1 returns player itself and direction 2 the other seat. For player 2, the local S
   * slot therefore reads stored side 2 and the local N slot reads stored side 1. Any other
   * direction, or direction 2 with a player other than 1 or 2, gives 3.
   */
  int getActualDirection(int player, int direction) {
    if (direction == 1) {
      // そのまま
      return player;
    } else if (direction == 2) {
      // 逆向き
      if (player == 1) {
        return 2;
      } else if (player == 2) {
        return 1;
      }
    }

    // ERROR
    return 3;
  }
}
