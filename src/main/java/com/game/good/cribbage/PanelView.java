package com.game.good.cribbage;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import java.util.ArrayList;

//*************************************************************************************************
//* パネルクラス
//*
//*   画面全体を制御するクラス
//*
//*************************************************************************************************
public class PanelView extends GeneralPanelView {

  //*************************************************************************************************
  //* アクション
  //*************************************************************************************************
  public static final int AC_CUT = 1;
  /**
   * Action codes are not numbered in the order listed. Together they use 1 to 17 with no gaps, so
   * a new code needs a value that is not already taken.
   */
  public static final int AC_CUT_BEGIN = 13;
  public static final int AC_CUT_END = 14;
  public static final int AC_CUT_RETRY = 15;
  public static final int AC_CUT_UPCARD = 4;
  public static final int AC_CUT_UPCARD_BEGIN = 16;
  public static final int AC_DEAL = 2;
  public static final int AC_DISCARD = 3;
  public static final int AC_MUGGINS = 11;
  public static final int AC_MUGGINS_BACK = 12;
  public static final int AC_PLAY = 5;
  public static final int AC_PLAY_BACK = 6;
  public static final int AC_PLAY_MOVE_PEG = 10;
  public static final int AC_REDEAL = 17;
  public static final int AC_SHOW = 7;
  public static final int AC_SHOW_BACK = 8;
  public static final int AC_SHOW_CRIB = 9;

  //*************************************************************************************************
  //* 対戦相手
  //*************************************************************************************************
  public static final int OPPONENT_INDEX_AI_LEVEL_0 = 0;
  public static final int OPPONENT_INDEX_AI_LEVEL_1 = 1;
  public static final int OPPONENT_INDEX_AI_LEVEL_2 = 2;
  public static final int OPPONENT_INDEX_AI_LEVEL_3 = 3;
  public static final int OPPONENT_INDEX_AI_LEVEL_X = 4;
  public static final int OPPONENT_INDEX_BLUETOOTH = 5;
  /**
   * -1 means no opponent. All other opponent indexes are 0 to 8, and the AI levels take the
   * contiguous range 0 to 4.
   */
  public static final int OPPONENT_INDEX_NONE = -1;
  public static final int OPPONENT_INDEX_ONLINE_PRIVATE = 7;
  public static final int OPPONENT_INDEX_ONLINE_PUBLIC = 8;
  public static final int OPPONENT_INDEX_TCPIP = 6;

  static final String ENCRYPT_KEY = "%-!&,-$(,$&),*-$'&%-,+$";

  //*************************************************************************************************
  //* 画面部品
  //*************************************************************************************************

  //=== カード

  // カード
  int posCardSX, posCardSY;
  /**
   * North/south card anchors; their values depend on orientation and are assigned only in
   * initComponentPos.
   */
  int posCardNX, posCardNY;
  DrawBitmap[] bmpAreaCut; // カット用カード系
  DrawBitmap[] bmpAreaDiscard; // 捨て札配置用カード系
  DrawBitmap[] bmpAreaHandS; // 下側手札配置用カード系
  DrawBitmap[] bmpAreaHandN; // 上側手札配置用カード系
  DrawBitmap bmpCard2, bmpCard3, bmpCard6, bmpCard7;
  Card[] backupHandS;
  Card[] backupHandN;

  // ディール
  int posDealSX, posDealSY;
  int posDealNX, posDealNY;

  // 山札
  int posPileX, posPileY;

  // クリブ
  int posCribSX, posCribSY;
  int posCribNX, posCribNY;

  // 手札
  int posHandSY; // 下側
  int posHandNY; // 上側

  // 捨て場
  int posWasteSX, posWasteSY; // 下側
  int posWasteNX, posWasteNY; // 上側

  // 捨て場配置座標
  int posDiscard5X;
  int posDiscard6X;
  int posDiscard7X;
  int posDiscardY1;
  int posDiscardY2;
  int posDiscardMarginX1;
  int posDiscardMarginX2;

  // 手札選択状態
  boolean[] selectedHand;

  // コンビネーション
  ArrayList<CardComb> checkedCombList;
  int posCombY;
  AlertDialog combDialog;
  ArrayList<Bitmap> combDialogBmpList;
  boolean combDialogLock;

  // 移動モーション
  CardComb[] motionAutoList;
  int motionAutoIndex;
  Card motionCard;
  int motionIndex;
  int motionMovePeg;
  int motionMovePegIndex;
  boolean motionMsgChangeTurn;
  int motionNextState;
  int motionPlayer;
  int motionScore;
  Card[] motionSelectedCard;
  int[] motionSelectedIndex;
  boolean motionSelectedPile;
  int motionSeq;
  int motionTimeMovePeg;
  int motionTimeWaitCut;
  int motionTimeWaitMsg;
  int motionTimeZoomPeg;

  //=== ボタン

  // ボタン(1個) [カットボタン、マギンズボタン]
  int posBtn1X, posBtn1Y;
  DrawBitmap bmpBtn1, bmpBtnCut, bmpBtnMug;

  // ボタン(2個)
  int posBtn21X, posBtn21Y;
  int posBtn22X, posBtn22Y;
  DrawBitmap bmpBtnDiscard, bmpBtnDone, bmpBtnShow, bmpBtnOK;

  // ボタン3
  int posBtn31X, posBtn31Y;
  int posBtn32X, posBtn32Y;
  DrawBitmap bmpBtnReplay;
  DrawBitmap bmpIconDisconnect, bmpIconRematch, bmpIconRematchCancel, bmpIconWarning;

  // ボタン4
  int posBtn4X, posBtn4Y;
  DrawBitmap bmpBtnGo;

  // ペグの矢印ボタン
  DrawBitmap bmpBtnPegArrow;
  DrawBitmap bmpBtnPegArrowN;

  //=== コントロールエリア

  // ボタン領域
  DrawBitmap bmpAreaBtn1, bmpAreaBtn2;

  // カード配置領域
  DrawBitmap bmpAreaCardS, bmpAreaCardN;
  DrawBitmap bmpAreaCribS, bmpAreaCribN;
  DrawBitmap bmpAreaWasteS, bmpAreaWasteN;
  DrawBitmap bmpAreaPile; // 山札
  DrawBitmap bmpAreaFrame; // 枠

  //=== メッセージ

  // メッセージ座標
  int posMsgY1;
  int posMsgY2;
  int posMsgY3;
  int posMsgXSmall;
  int posMsgXMedium;
  int posMsgXLarge;
  int posMsgXXLarge;
  int posMsgWidthSmall;
  int posMsgWidthMedium;
  int posMsgWidthLarge;
  int posMsgWidthXLarge;

  // ダイアログ
  AlertDialog msgDialog;
  boolean isShowingDialog;

  // エフェクト
  boolean motionMsgInit;

  // アニメーション
  public static final int ANIMATION_CUT = 1000;
  /**
   * Disable, very fast and fast all share 250, so choosing any of the three gives the same message
   * timing.
   */
  public static final int ANIMATION_MESSAGE_DISABLE = 250;
  public static final int ANIMATION_MESSAGE_VERY_FAST = 250;
  public static final int ANIMATION_MESSAGE_FAST = 250;
  public static final int ANIMATION_MESSAGE_MEDIUM = 500;
  public static final int ANIMATION_MESSAGE_SLOW = 750;
  public static final int ANIMATION_MESSAGE_VERY_SLOW = 1000;
  public static final int MOTION_DRAW_PILE = 1;
  public static final int MOTION_DRAW_DISCARD = 2;

  // ペグのアニメーション
  boolean anmFlgPegS1;
  boolean anmFlgPegS2;
  boolean anmFlgPegN1;
  boolean anmFlgPegN2;

  // メッセージのグラフィック
  static int DRAW_MSG_PLAIN = 0;
  static int DRAW_MSG_PLAYERS = 1;
  static int DRAW_MSG_PLAYERN = 2;
  static final int MAX_DRAW_PILE = 6;
  int drawMsgWidthS;
  int drawMsgWidthN;
  DrawBitmap[] bmpDrawMsgS;
  DrawBitmap[] bmpDrawMsgN;
  int[] backupDrawMsgS;
  int[] backupDrawMsgN;
  int backupDrawMsgWidthS;
  int backupDrawMsgWidthN;

  // 選択・ドラッグ
  int selectedIndex;
  Card selectedCard;
  boolean selectedPile;
  int dragCardIndex;
  Card dragCard;
  int dragDiffX;
  int dragDiffY;
  int dragMoveDiffX;
  int dragMoveDiffY;

  // モーション
  public static final int MOTION_TIME_MOVE_PEG  = 70;
  public static final int MOTION_TIME_ZOOM_PEG = 400;
  /**
   * Scale factor for the peg while it zooms, used together with MOTION_TIME_ZOOM_PEG.
   */
  public static final float ZOOM_SIZE_PEG = 1.7f;

  // メッセージ画像
  DrawBitmap[] bmpMsgNum;
  DrawBitmap bmpMsgOne;
  DrawBitmap bmpMsgThe;
  DrawBitmap bmpMsgSpace;
  DrawBitmap bmpMsgFor;
  DrawBitmap bmpMsgHisNobs;
  DrawBitmap bmpMsgHisHeels;
  DrawBitmap bmpMsgGo;
  DrawBitmap bmpMsgGoLC;
  DrawBitmap bmpMsgFifteen;
  DrawBitmap bmpMsgPair;
  DrawBitmap bmpMsgPairRoyal;
  DrawBitmap bmpMsgDoublePairRoyal;
  DrawBitmap bmpMsgRun;
  DrawBitmap bmpMsgFlush;
  DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg14;
  DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23, bmpMsg24;
  DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33, bmpMsg34;

  // スコア
  DrawBitmap[] bmpScoreNum;
  int posScoreBoardX, posScoreBoardY;
  DrawBitmap bmpScoreBoard;
  int posScoreYN, posScoreYS;
  DrawBitmap bmpScoreDirectionN, bmpScoreDirectionS;
  int posScoreDirectionX;
  DrawBitmap bmpScorePlus;
  DrawBitmap bmpScoreDealer;
  int posScoreX, posScore2X;
  int posScore2YN, posScore2YS;

  // ボード画面
  PanelViewBoard viewBoard;

  //=== オンライン

  // オンライン用データ
  int opponentsIndex;
  int opponentsIndexCurrent;
  int netInitStage;
  boolean netSaveFlg;
  int netDealer;
  boolean netOnlineRematch;
  int netOnlineState;
  int netOnlineStateRematch;
  String netPlayerNameN;
  String netPlayerNameS;

  // 再開用データ
  String netResumingData;

  // リプレイ
  ReplayData replayData;
  boolean replayNextCancelFlg;

  //=== 自動チェック

  // 自動
  boolean checkAuto;

  // コンビネーションチェック
  boolean checkComb;

  //=== ターン

  // ターン切り替え
  boolean motionChangeTurn;

  // 統計データ
  GameStatsData statsData;

  //=== Analytics

  // Analytics
  boolean analyticsUseFlg;
  boolean analyticsCloseFlg;
  int analyticsBackupState;


//*************************************************************************************************
//* 初期化
//*************************************************************************************************
  public PanelView(Main _main) {
    super(_main);

    // 画面部品を初期化する
    bmpAreaCut = new DrawBitmap[52];
    bmpAreaDiscard = new DrawBitmap[14];
    // Hands hold up to 7 cards. selectedHand below uses the same length, so the three arrays must
    // be resized together.
    bmpAreaHandS = new DrawBitmap[7];
    bmpAreaHandN = new DrawBitmap[7];
    selectedHand = new boolean[7];
    checkedCombList = new ArrayList<CardComb>();

    // メッセージ画像
    bmpMsgNum = new DrawBitmap[10];
    bmpScoreNum = new DrawBitmap[10];

    // ボード画面
    viewBoard = new PanelViewBoard(_main, this);

    // オンライン用データ
    netSaveFlg = false;

    // 統計データ
    statsData = new GameStatsData();

    //=== 初期化処理

    // オンライン状態を初期化
    initNetOnlineState();

    // 言語を初期化
    initLanguage();

  }


//*************************************************************************************************
//* 画面部品の座標を設定する
//*************************************************************************************************
  void initComponentPos() {

    // Both branches must assign the same set of fields. A field set in only one branch would keep
    // the value from the last call after an orientation change.
    if (main.getOrientation() == 1) {

      // 縦向きの座標を設定する

      posCardSX = 518; posCardSY = 1037;
      posCardNX = 518; posCardNY = 348;
      posDealSX = 518; posDealSY = 1037;
      posDealNX = 518; posDealNY = 348;
      posPileX = 5; posPileY = 692;
      posCribSX = 5; posCribSY = 1037;
      posCribNX = 5; posCribNY = 348;
      posHandSY = 1380;
      posHandNY = 5;
      posWasteSX = 5; posWasteSY = 1380;
      posWasteNX = 5; posWasteNY = 5;
      posDiscard5X = 334;
      posDiscard6X = 278;
      posDiscard7X = 225;
      // Derived from the unscaled posPileY, e.g. 692 + 90 = 782 and 692 - 90 = 602. It must stay
      // above the scaling block, or the pile offset would be scaled twice. Because each field is
      // rounded on its own, the scaled gap to posPileY can differ from the scaled 90 by one pixel.
      posDiscardY1 = posPileY + 90;
      posDiscardY2 = posPileY - 90;
      posDiscardMarginX1 = 47;
      posDiscardMarginX2 = 110;
      // Copied before scaling, so after rounding it stays equal to posPileY.
      posCombY = posPileY;
      posBtn1X = 373; posBtn1Y = 743;
      posBtn21X = 129; posBtn21Y = 1085;
      posBtn22X = 617; posBtn22Y = 1085;
      posBtn31X = 129; posBtn31Y = 396;
      posBtn32X = 617; posBtn32Y = 396;
      posBtn4X = 373; posBtn4Y = 1085;

      // メッセージ
      posMsgY1 = 1073;
      posMsgY2 = 246;
      posMsgY3 = 0;
      posMsgXSmall = 395;
      posMsgXMedium = 319;
      posMsgXLarge = 213;
      posMsgXXLarge = 109;
      posMsgWidthSmall = 410;
      posMsgWidthMedium = 562;
      posMsgWidthLarge = 774;
      posMsgWidthXLarge = 996;

      // スコア
      posScoreBoardX = 0; posScoreBoardY = 0;
      posScoreYS = 117;
      posScoreYN = 37;
      posScoreDirectionX = 34;
      posScoreX = 210;
      posScore2X = 1140;
      posScore2YS = 1466;
      posScore2YN = 91;

    } else {

      // 横向きの座標を設定する

      posCardSX = 879; posCardSY = 600;
      posCardNX = 879; posCardNY = 62;
      posDealSX = 879; posDealSY = 407;
      posDealNX = 879; posDealNY = 255;
      posPileX = 22; posPileY = 331;
      posCribSX = 22; posCribSY = 658;
      posCribNX = 22; posCribNY = 5;
      posHandSY = 658;
      posHandNY = 5;
      posWasteSX = 1438; posWasteSY = 658;
      posWasteNX = 1438; posWasteNY = 5;
      posDiscard5X = 720;
      posDiscard6X = 640;
      posDiscard7X = 587;
      // Landscape uses a smaller row offset of 69, e.g. 331 + 69 = 400 and 331 - 69 = 262.
      posDiscardY1 = posPileY + 69;
      posDiscardY2 = posPileY - 69;
      posDiscardMarginX1 = 47;
      posDiscardMarginX2 = 110;
      posCombY = posPileY;
      posBtn1X = 733; posBtn1Y = 380;
      posBtn21X = 489; posBtn21Y = 380;
      posBtn22X = 977; posBtn22Y = 380;
      posBtn31X = 489; posBtn31Y = 706;
      posBtn32X = 977; posBtn32Y = 706;
      posBtn4X = 733; posBtn4Y = 706;

      // メッセージ
      posMsgY1 = 424;
      // Negative in landscape, which places this message row above the top edge before scaling.
      posMsgY2 = -27;
      posMsgY3 = 0;
      posMsgXSmall = 755;
      posMsgXMedium = 678;
      posMsgXLarge = 569;
      posMsgXXLarge = 469;
      // Message widths are the same in both orientations; only the X offsets differ.
      posMsgWidthSmall = 410;
      posMsgWidthMedium = 562;
      posMsgWidthLarge = 774;
      posMsgWidthXLarge = 996;

      // スコア
      posScoreBoardX = 0; posScoreBoardY = 0;
      posScoreYS = 117;
      posScoreYN = 37;
      posScoreDirectionX = 34;
      posScoreX = 210;
      posScore2X = 1862;
      posScore2YS = 744;
      posScore2YN = 91;

    }

    // サイズ 2 以外では座標を倍率で補正する
    if (main.getSize() != 2) {
      main.getRate();

      // 画面部品の座標を補正する
      posCardSX = mulRateToPos(posCardSX);
      posCardSY = mulRateToPos(posCardSY);
      posCardNX = mulRateToPos(posCardNX);
      posCardNY = mulRateToPos(posCardNY);
      posDealSX = mulRateToPos(posDealSX);
      posDealSY = mulRateToPos(posDealSY);
      posDealNX = mulRateToPos(posDealNX);
      posDealNY = mulRateToPos(posDealNY);
      posPileX = mulRateToPos(posPileX);
      posPileY = mulRateToPos(posPileY);
      posCribSX = mulRateToPos(posCribSX);
      posCribSY = mulRateToPos(posCribSY);
      posCribNX = mulRateToPos(posCribNX);
      posCribNY = mulRateToPos(posCribNY);
      posHandSY = mulRateToPos(posHandSY);
      posHandNY = mulRateToPos(posHandNY);
      posWasteSX = mulRateToPos(posWasteSX);
      posWasteSY = mulRateToPos(posWasteSY);
      posWasteNX = mulRateToPos(posWasteNX);
      posWasteNY = mulRateToPos(posWasteNY);
      posDiscard5X = mulRateToPos(posDiscard5X);
      posDiscard6X = mulRateToPos(posDiscard6X);
      posDiscard7X = mulRateToPos(posDiscard7X);
      posDiscardY1 = mulRateToPos(posDiscardY1);
      posDiscardY2 = mulRateToPos(posDiscardY2);
      posDiscardMarginX1 = mulRateToPos(posDiscardMarginX1);
      posDiscardMarginX2 = mulRateToPos(posDiscardMarginX2);
      posCombY = mulRateToPos(posCombY);
      posBtn1X = mulRateToPos(posBtn1X);
      posBtn1Y = mulRateToPos(posBtn1Y);
      posBtn21X = mulRateToPos(posBtn21X);
      posBtn21Y = mulRateToPos(posBtn21Y);
      posBtn22X = mulRateToPos(posBtn22X);
      posBtn22Y = mulRateToPos(posBtn22Y);
      posBtn31X = mulRateToPos(posBtn31X);
      posBtn31Y = mulRateToPos(posBtn31Y);
      posBtn32X = mulRateToPos(posBtn32X);
      posBtn32Y = mulRateToPos(posBtn32Y);
      posBtn4X = mulRateToPos(posBtn4X);
      posBtn4Y = mulRateToPos(posBtn4Y);
      posMsgY1 = mulRateToPos(posMsgY1);
      posMsgY2 = mulRateToPos(posMsgY2);
      posMsgY3 = mulRateToPos(posMsgY3);
      posMsgXSmall = mulRateToPos(posMsgXSmall);
      posMsgXMedium = mulRateToPos(posMsgXMedium);
      posMsgXLarge = mulRateToPos(posMsgXLarge);
      posMsgXXLarge = mulRateToPos(posMsgXXLarge);
      posMsgWidthSmall = mulRateToPos(posMsgWidthSmall);
      posMsgWidthMedium = mulRateToPos(posMsgWidthMedium);
      posMsgWidthLarge = mulRateToPos(posMsgWidthLarge);
      posMsgWidthXLarge = mulRateToPos(posMsgWidthXLarge);
      posScoreBoardX = mulRateToPos(posScoreBoardX);
      posScoreBoardY = mulRateToPos(posScoreBoardY);
      posScoreYS = mulRateToPos(posScoreYS);
      posScoreYN = mulRateToPos(posScoreYN);
      posScoreDirectionX = mulRateToPos(posScoreDirectionX);
      posScoreX = mulRateToPos(posScoreX);
      posScore2X = mulRateToPos(posScore2X);
      posScore2YS = mulRateToPos(posScore2YS);
      posScore2YN = mulRateToPos(posScore2YN);

    }

  }


  // 座標に倍率を掛けて四捨五入する
  int mulRateToPos(int _param) {
    // Rounds half up by adding 0.5 and truncating, e.g. 518 * 0.75 = 388.5, plus 0.5 gives 389.
    // The cast truncates toward zero, so a negative value such as posMsgY2 = -27 at rate 0.6 gives
    // -16.2 + 0.5 = -15.7 and becomes -15.
    return (int)(_param * main.getRate() + 0.5f);
  }

}
