package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView{

  static int DRAW_MSG_PLAYERS = 1;
  static int DRAW_MSG_PLAYERN = 2;

  PanelViewBoard viewBoard; // 得点ボード描画

  // カードレイアウト画像
  DrawBitmap bmpAreaCardS;
  DrawBitmap bmpAreaCardN;
  DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
  DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];

  // 吹き出し画像
  DrawBitmap[] bmpDrawMsgS;
  DrawBitmap[] bmpDrawMsgN;
  int drawMsgWidthS;
  int drawMsgWidthN;

  // カード位置
  int posHandSY; // 手札S_Y（手札選択判定用）
  int posHandNY; // 手札N_Y（手札選択判定用）
  int posCardSX; // 手札S_X山札（山札判定用）
  int posCardSY;
  int posCardNX; // 手札N_X山札（山札判定用）
  int posCardNY;

  // ドラッグ中のカード
  Card dragCard;
  int dragDiffX; // タッチ位置とカード位置の差
  int dragDiffY;
  int dragMoveDiffX; // ドラッグ中のカード描画位置
  int dragMoveDiffY;

  // ネット対戦のプレイヤー名
  String netPlayerNameS;
  String netPlayerNameN;

  // コンボフラグ
  boolean checkComb; // [Combボタン]
  boolean checkAuto; // [Autoボタン]
  ArrayList<CardComb> checkedCombList = new ArrayList<CardComb>(); // チェックした組み合わせリスト

  // 選択カード
  Card selectedCard; // 選択されたカードを保存
  int selectedIndex; // 選択された手札のカードindexを保存
  boolean[] selectedHand = new boolean[7]; // 選択されたカードを保存[Comb用]
  boolean selectedPile; // 選択された捨て札カードを保存[Comb用]

  // 対戦相手
  int opponentsIndex;
  int opponentsIndexCurrent;

  // リプレイ
  ReplayData replayData;
  boolean replayNextCancelFlg;

  // 分析ツール
  AlertDialog msgDialog;
  boolean analyticsCloseFlg;
  boolean analyticsUseFlg;
  
  void doAnalyticsConfirm() {
    msgDialog = new AlertDialog.Builder(main.context)
      .setIcon(android.R.drawable.ic_dialog_alert)
      .setTitle(R.string.str_analytics_title)
      .setMessage(R.string.msg_analytics_use)
      .setCancelable(false)
      .setPositiveButton(R.string.str_yes,new DialogInterface.OnClickListener() {
        // msgDialog is cleared before acting, so a second click on the same dialog does nothing.
        // Either answer goes on to the cut.
        public void onClick(DialogInterface dialog, int which) {
          if(msgDialog == null) return;
          msgDialog = null;
          analyticsUseFlg = true;
          clickCutBegin(false);
        }
      })
      .setNegativeButton(R.string.str_no,new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          if(msgDialog == null) return;
          msgDialog = null;
          analyticsUseFlg = false;
          clickCutBegin(false);
        }
      })
      .show();
  }

  /**
   * The new thread only posts to the handler, so doAnalyticsTool runs on the handler's thread.
   * analyticsCloseFlg stays false until the dialog is closed.
   */
  void showAnalyticsTool() {
    analyticsCloseFlg = false;
    new Thread(new Runnable(){
      public void run() {
        main.context.handler.post(new Runnable() {
          public void run() {
            doAnalyticsTool();
          }
        });
      }
    }).start();
  }

  void doAnalyticsTool() {
    AnalyticsTool analyticsTool = new AnalyticsTool(main);
    analyticsTool.setParam(
      main.engine.getHand(1),
      getSelectedCard(),
      main.engine.getDealer()==1);
    msgDialog = analyticsTool.showDialog(new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface dialog, int which) {
        if(msgDialog == null) return;
        msgDialog = null;
        analyticsCloseFlg = true;
      }
    });
  }

  void initCombFlg() {
    checkComb = false;
    checkAuto = false;
    // Replaced rather than cleared, so any earlier reference keeps its old contents.
    checkedCombList = new ArrayList<CardComb>();
  }

  void initSelectedAll() {
    initSelectedCard();
    initSelectedComb();
  }

  void initSelectedCard() {
    selectedCard = null;
    selectedIndex = -1;
  }

  void initSelectedComb() {
    for(int i = 0; i < selectedHand.length; i++) {
      selectedHand[i] = false;
    }
    selectedPile = false;
  }
  
  int getSelectedHandCount() {
    int count = 0;
    for(int i = 0;  i < selectedHand.length; i++) {
      if(selectedHand[i]) count++;
    }
    return count;
  }

  /**
   * Example: selections at 1 and 3 give {1, 3}.
   */
  int[] getSelectedHandIndex() {
    int[] selectedIndex = new int[getSelectedHandCount()];
    int j = 0;
    for(int i = 0;  i < selectedHand.length; i++) {
      if(selectedHand[i]) {
        selectedIndex[j++] = i;
      }
    }
    return selectedIndex;
  }

  int getSelectedCardCount() {
    int selectedCount = getSelectedHandCount();
    if(selectedPile) selectedCount++;
    return selectedCount;
  }

  Card[] getSelectedCard() { // Player
    return getSelectedCard(main.engine.getPlayerHand());
  }

  Card[] getSelectedCardOpponent() { // Opponent
    return getSelectedCard(main.engine.getOpponentHand());
  }

  /**
   * The array holds selected hand cards in index order, then the pile's top card last when
   * selectedPile is set. hand must cover every selected index, up to 7.
   */
  Card[] getSelectedCard(Card[] hand) {
    CardLayout cardLayout = main.engine.layout;
    Card[] selectedCard = new Card[getSelectedCardCount()];
    int cc = 0;
    for(int i = 0; i < selectedHand.length; i++) {
      if(selectedHand[i]) {
        selectedCard[cc] = hand[i];
        cc++;
      }
    }
    if(selectedPile) {
      selectedCard[cc] = cardLayout.pile.getTopCard();
    }
    return selectedCard;
  }

  void initDealerTurn() {
    main.engine.initTurn();
    setTitleBar();
  }

  void setTurn(int turn) {
    main.engine.setTurn(turn);
    setTitleBar();
  }

  void changeTurn() {
    main.engine.changeTurn();
    setTitleBar();
  }

  void setPlaying() {
    // Returns early so the banner is hidden only on the first call.
    if(main.engine.getPlaying()) return;
    main.context.setShowBanner(false);
    main.engine.setPlaying(true);
  }

  @Override
  void setTitleBar() {
    // Title updates are skipped while a replay is being skipped through. Otherwise they are posted
    // to the handler.
    if(main.context.isReplayMode() &&
       skipReplayFlg) return;
    new Thread(new Runnable(){
      public void run() {
        main.context.handler.post(new Runnable() {
          public void run() {
            showTitleBarText();
          }
        });
      }
    }).start();
  }

  void showTitleBarText() {
    main.context.showTitleBarCenterText(getTitleBarCenterText());
    if(main.engine.getTurn() == 1) {
      main.context.showTitleBarRightText(getTitleBarRightText(1));
    } else if(main.settings.getAnimation() == 60 &&
              (!checkNet() || !checkNetConnection())) {
      main.context.showTitleBarRightText(getTitleBarRightText(1));
    } else {
      main.context.showTitleBarRightText(getTitleBarRightText(2));
    }
  }

  String getTitleBarCenterText() {
    String title = "";
    if(main.context.isReplayMode()) {
      String message = main.context.getString(R.string.title_bar_replay_center);
      // Before the first deal is under way (deal 1, game state 0 or 1), the replay title shows
      // deal 0.
      if(main.engine.getDeal() == 1 &&
         (main.engine.getGameState() == 0 ||
          main.engine.getGameState() == 1)) {
        message = message.replace("#deal#", "0");
      } else {
        message = message.replace("#deal#", String.valueOf(main.engine.getDeal()));
      }
      message = message.replace("#max_deal#", String.valueOf(main.log.data.getMaxDeal()));
      title = message;
    }
    return title;
  }

  String getTitleBarRightText(int turn) {
    if(main.engine.getState() == 0) return "";
    String name = getPlayerName(turn);
    String arrow = getPlayerArrow(turn);
    if(name == null) return "";
    return main.context.getString(R.string.title_bar_name)
      .replace("#name#", name).replace("#arrow#", arrow);
  }

  String getPlayerName(int turn) {
    if(main.engine.getState() == 0) return "";
    if(main.context.isReplayMode()) return main.log.data.getName(turn);
    if(checkNet()) {
      // In network mode a name shows only when netFlg is set or a connection exists.
      if(!netFlg && !checkNetConnection()) return "";
      if(turn == 1) return netPlayerNameS;
      if(turn == 2) return netPlayerNameN;
      return "";
    }
    return getPlayerNameFromSettings(turn);
  }

  String getPlayerNameFromSettings(int turn) {
    if(turn == 1) {
      return main.settings.getPlayerName();
    }
    if(turn == 2) {
      return main.settings.getAIName();
    }
    return "";
  }

  String getPlayerArrow(int turn) {
    if(turn == 1) {
      return main.context.getResources().getString(R.string.arrow_s);
    }
    if(turn == 2) {
      return main.context.getResources().getString(R.string.arrow_n);
    }
    return "";
  }

  @Override
  void clickOpponents() {
    pausePanelView();
    Context context = main.context;
    int opponents = main.settings.getOpponent();
    int aiLevel = main.settings.getAILevel();
    int current = -1;
    // Maps settings to a list position: AI level 5 shows as item 0, levels 1 to 4 as items 1 to 4,
    // any other level as item 2. Opponent types 2 to 5 map to items 5 to 8. An unknown type leaves
    // -1, so no item is checked.
    if(opponents == 1) {
      if(aiLevel == 5) {
        current = 0;
      } else if(aiLevel == 1) {
        current = 1;
      } else if(aiLevel == 2) {
        current = 2;
      } else if(aiLevel == 3) {
        current = 3;
      } else if(aiLevel == 4) {
        current = 4;
      } else {
        current = 2;
      }
    } else if(opponents == 2) {
      current = 5;
    } else if(opponents == 3) {
      current = 6;
    } else if(opponents == 4) {
      current = 7;
    } else if(opponents == 5) {
      current = 8;
    }
    opponentsIndex = -1;
    opponentsIndexCurrent = current;
    CharSequence[] items = {
      "" + context.getString(R.string.str_games_difficulty_0) +
      " " + context.getString(R.string.str_games_difficulty_weak),
      "" + context.getString(R.string.str_games_difficulty_1),
      "" + context.getString(R.string.str_games_difficulty_2),
      "" + context.getString(R.string.str_games_difficulty_3) +
      " " + context.getString(R.string.str_games_difficulty_strong),
      "" + context.getString(R.string.str_games_difficulty_random),
      context.getString(R.string.bt_title),
      context.getString(R.string.tcp_title),
      context.getString(R.string.online_title_private),
      context.getString(R.string.online_title_public),
    };
    new AlertDialog.Builder(context)
      .setTitle(R.string.menu_opponents)
      .setCancelable(false)
      .setSingleChoiceItems(items, current, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int select) {
          opponentsIndex = select;
        }
      })
      .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
        // opponentsIndex stays -1 when no list item was tapped, so the highlighted item is used.
        // Network choices (5 to 8) are applied even when unchanged, which also stops any running
        // connection. AI choices are applied only when they differ from the current one.
        public void onClick(DialogInterface dialog, int whichButton) {
          if(opponentsIndex == 7 ||
             (opponentsIndex == -1 && opponentsIndexCurrent == 7)) {
            setOpponents(4, 0);
          } else if(opponentsIndex == 8 ||
             (opponentsIndex == -1 && opponentsIndexCurrent == 8)) {
            setOpponents(5, 0);
          } else if(opponentsIndex == 5 ||
                    (opponentsIndex == -1 && opponentsIndexCurrent == 5)) {
            setOpponents(2, 0);
          } else if(opponentsIndex == 6 ||
                    (opponentsIndex == -1 && opponentsIndexCurrent == 6)) {
            setOpponents(3, 0);
          } else if(opponentsIndex != -1 &&
                    opponentsIndex != opponentsIndexCurrent) {
            // Reverses the mapping in clickOpponents: list item 0 is AI level 5, items 1 to 4 are
            // levels 1 to 4.
            if(opponentsIndex == 0) {
              setOpponents(1, 5);
            } else if(opponentsIndex == 1) {
              setOpponents(1, 1);
            } else if(opponentsIndex == 2) {
              setOpponents(1, 2);
            } else if(opponentsIndex == 3) {
              setOpponents(1, 3);
            } else if(opponentsIndex == 4) {
              setOpponents(1, 4);
            }
          }
          resumePanelView();
        }
      })
      .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          resumePanelView();
        }
      })
      .show();
  }

  /**
   * Any network session is stopped before the setting changes. commit() writes at once so
   * settings.load() reads the new values. ai_level is written only for opponent type 1.
   */
  void setOpponents(int opponents, int difficulty) {
    if(main.net != null) main.net.stop(); // changed opponent
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
    editor.putString("opponent", String.valueOf(opponents));
    if(opponents == 1) { // ai
      editor.putString("ai_level", String.valueOf(difficulty));
    }
    editor.commit();
    main.settings.load();
    newLevelFlg = true;
  }

  @Override
  void clickRules() {
    GameRules gameRules = new GameRules(main.context);
    new AlertDialog.Builder(main.context)
      .setTitle(R.string.menu_rules)
      .setMessage(gameRules.getSettingInfo(main.settings))
      .setCancelable(false)
      .setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
      })
      .show();
  }

  @Override
  void clickReplayPlay() {
    if(checkReplayPlay()) {
      if(replayStopFlg) {
        setReplayStopFlg(false);
      } else {
        setReplayStopFlg(true);
      }
    } else {
      setReplayStopFlg(false);
    }
    forceDrawView();
  }

  @Override
  boolean checkReplayPlay() {
    // With no game in progress, replay cannot play, and any paused state is cleared.
    if(main.engine.getState() == 0) {
      if(replayStopFlg) setReplayStopFlg(false);
      return false;
    }
    return true;
  }

  @Override
  void clickReplayBack() {
    main.soundManager.stop();
    replayData.back();
    setReplayData();
  }

  @Override
  boolean checkReplayBack() {
    if(replayStopFlg) return false;
    if(replayData.getIndex() > 0) {
      return true;
    }
    return false;
  }

  @Override
  void clickReplayNext() {
    main.soundManager.stop();
    // At the last checkpoint the index cannot advance, so the rest of the replay is skipped
    // instead.
    if(replayData.getIndex() == replayData.getSize()) {
      skipReplayFlg = true;
    } else {
      replayData.next();
      setReplayData();
    }
  }

  @Override
  boolean checkReplayNext() {
    if(replayStopFlg) return false;
    // Disabled at index 0 and once the last logged deal is reached.
    if(replayData.getIndex() != 0 &&
       main.engine.getDeal() < main.log.data.getMaxDeal()) {
      return true;
    }
    return false;
  }
 
  /**
   * Holds the main lock so the engine swap, log index and flags change together. The engine is a
   * clone, so later play never alters the stored checkpoint. Setting replayNextCancelFlg makes the
   * next nextCheckpoint() skip one replayData.next(), because the index was already moved by
   * back() or next().
   */
  void setReplayData() {
    synchronized(main) {
      stopRunState();
      replayNextCancelFlg = true;
      skipReplayFlg = false;
      replayWaitFlg = false;
      initAnimation();
      initFlg();
      main.engine = replayData.getGameEngine().clone();
      main.log.setDataIndex(replayData.getLogIndex());
      setTitleBar();
      state = getThinkState();
      resumeRunState();
    }
    // Log index 0 means the checkpoint is before the first cut, so replay restarts from the cut;
    // any other checkpoint resumes from the deal.
    if(replayData.getLogIndex() == 0) {
      clickCutBegin();
    } else {
      clickDeal();
    }
  }

  /**
   * The engine is cloned so the snapshot stays fixed while play goes on.
   */
  void setCheckpoint() {
    GameEngine copy = main.engine.clone();
    int logIndex = main.log.getDataIndex();
    replayData.addData(copy, logIndex);
  }

  void nextCheckpoint() {
    // Advances only when no jump has just set the index; the flag is consumed here either way.
    if(!replayNextCancelFlg) replayData.next();
    replayNextCancelFlg = false;
    skipReplayFlg = false;
    drawView();
    setTitleBar();
  }

  /**
   * The card keeps its offset from the finger, so it starts drawn at the focus position. Example:
   * card at x=100, touch at x=130 gives dragDiffX=30 and draw x=100; moving to 150 draws it at
   * 120.
   */
  void setDragCard(DrawBitmap focus, Card card, int x, int y) {
    dragCard = card;
    dragDiffX = x - focus.getPosX();
    dragDiffY = y - focus.getPosY();
    dragMoveDiffX = (x - dragDiffX);
    dragMoveDiffY = (y - dragDiffY);
  }

  public void touchEventMove(int dragX, int dragY) {
    if(dragCard == null) return;
    dragMoveDiffX = (dragX - dragDiffX);
    dragMoveDiffY = (dragY - dragDiffY);
    initDrawViewFlg = true;
  }

  /**
   * clickEvent runs while dragCard is still set, so the drop can see which card was dragged. It is
   * cleared under the holder lock, then the view is redrawn without it.
   */
  public void touchEventUp(int x, int y) {
    if(dragCard == null) return;
    clickEvent(x, y);
    synchronized (main.getHolder()) {
      dragCard = null;
    }
    forceDrawView();
  }

  public void touchLongPress(int x, int y) {
    // Control mode 3 swaps cards on long press; mode 2 starts a drag.
    if(main.settings.getControl() == 3) {
      clickExchangeCard(x, y, true);
    } else if(main.settings.getControl() == 2) {
      clickEventDragMove(x, y, true);
    }
    forceDrawView();
  }

  @Override
  void drawLayout(Canvas canvas) {
    CardLayout cardLayout = main.engine.getCardLayout();
    if(viewBoard.checkBoard()) {
      viewBoard.draw(canvas);
    } else {
      drawScore2(canvas);
    }
    if(main.settings.getCribMarker()) {
      drawCribMarker(canvas);
    }
    drawMainPile(canvas, cardLayout.pile);
    drawCrib(canvas);
    drawWaste(canvas);
    drawDiscard(canvas);
    // 手札N,S
    drawHand(canvas, cardLayout.handN, posHandNY, 2, bmpAreaHandN, 0.0F, -1.0F);
    drawHand(canvas, cardLayout.handS, posHandSY, 1, bmpAreaHandS, 0.0F, 1.0F);
    //  コンビネーション
    drawComb(canvas);
    // Cut
    drawCut(canvas, cardLayout.cut);
    // 山札S,N
    drawCard(canvas, cardLayout.cardS, posCardSX, posCardSY, false, false, 0.0F, 0.5F);
    drawCard(canvas, cardLayout.cardN, posCardNX, posCardNY, false, false, 0.0F, -0.5F);
    // 手札画像バッファ
    main.setPosition(bmpAreaCardS, posCardSX, posCardSY, 0.0F, 0.5F);
    main.setPosition(bmpAreaCardN, posCardNX, posCardNY, 0.0F, -0.5F);
    // Frame
    drawFrame(canvas);
    // メッセージ画像
    if(bmpDrawMsgS != null) drawMessage(canvas, bmpDrawMsgS, drawMsgWidthS, DRAW_MSG_PLAYERS);
    if(bmpDrawMsgN != null) drawMessage(canvas, bmpDrawMsgN, drawMsgWidthN, DRAW_MSG_PLAYERN);
    // ボタン画像
    drawLayoutButton(canvas);
  }

  @Override
  void drawLayoutForeground(Canvas canvas) {
    drawScoreBoard(canvas);  // ScoreBoard
    drawDragCard(canvas);  // DragCard
    drawNetNotification(canvas);  // NetNotification
    if(main.settings.getShowingNames()) drawPlayerName(canvas);
    if(checkNet()) drawNetOnlineState(canvas);
  }
}
