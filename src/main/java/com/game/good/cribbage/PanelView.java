/*
 * Runs the whole cribbage table screen: it sets screen positions for portrait or landscape, turns
 * taps, long presses and drags into game moves, and plays each move as a chain of animation steps.
 * A click method checks the input, logs it or sends it to the network peer, sets the engine state,
 * resets motionSeq and starts a setAnimation method. When a step ends, process() uses the action
 * code to call the matching exitAnimation method, which commits the card moves and then either
 * starts the next step or settles into a new state. AI, network and replay moves go through the
 * same click methods, and the motion fields carry state between the steps.
 */
package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import com.game.good.common.Common;
import java.io.IOException;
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
   * Each action code is passed as the first argument of anmManager.init and read back in process()
   * to pick the exitAnimation handler. The values only need to be unique; they do not follow the
   * order of the game phases.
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
  /**
   * These values are positions in the items array built in clickOpponents (four AI levels, random
   * AI, Bluetooth, TCP/IP, private online, public online), so the numbers 0 to 8 must keep that
   * order. NONE means the user has not touched the single-choice list.
   */
  public static final int OPPONENT_INDEX_AI_LEVEL_1 = 1;
  public static final int OPPONENT_INDEX_AI_LEVEL_2 = 2;
  public static final int OPPONENT_INDEX_AI_LEVEL_3 = 3;
  public static final int OPPONENT_INDEX_AI_LEVEL_X = 4;
  public static final int OPPONENT_INDEX_BLUETOOTH = 5;
  public static final int OPPONENT_INDEX_NONE = -1;
  public static final int OPPONENT_INDEX_ONLINE_PRIVATE = 7;
  public static final int OPPONENT_INDEX_ONLINE_PUBLIC = 8;
  public static final int OPPONENT_INDEX_TCPIP = 6;

  /**
   * Key for Common.encrypt and Common.decrypt on the pile, deal and resume strings exchanged with
   * the peer. The network methods below pass the same literal inline, so both ends must use an
   * identical value for the data to decode.
   */
  static final String ENCRYPT_KEY = "%-!&,-$(,$&),*-$'&%-,+$";

  //*************************************************************************************************
  //* 画面部品
  //*************************************************************************************************

  //=== カード

  // カード
  // 手札S_X山札（山札判定用）
  int posCardSX, posCardSY;
  /**
   * North/south card anchors; their values depend on orientation and are assigned only in
   * initComponentPos.
   */
  // 手札N_X山札（山札判定用）
  int posCardNX, posCardNY;
  /**
   * Array sizes here fix how many cut, discard and hand slots can take a hit-test area.
   */
  // 場札のタッチ領域用
  /* Sprite objects */
  DrawBitmap[] bmpAreaCut; // カット用カード系
  DrawBitmap[] bmpAreaDiscard; // 捨て札配置用カード系
  // 自分手札のタッチ領域用
  DrawBitmap[] bmpAreaHandS; // 下側手札配置用カード系
  // 相手手札のタッチ領域用
  DrawBitmap[] bmpAreaHandN; // 上側手札配置用カード系
  /**
   * Overlay images drawn over cards. bmpCard2 marks the crib owner and the play frame, bmpCard3
   * and bmpCard7 are the two selection tints chosen in drawSelectedCard, and bmpCard6 shades
   * discard cards when drawDiscard asks for a highlight.
   */
  DrawBitmap bmpCard2, bmpCard3, bmpCard6, bmpCard7;
  /* Animation variables */
  Card[] backupHandS;
  /**
   * Copies of each full hand, taken by the play animations when the first card is laid (the hand
   * count still equals the hand size). exitAnimationPlayBack puts them back into the layout so the
   * show phase counts the complete hands again.
   */
  Card[] backupHandN;

  // ディール
  int posDealSX, posDealSY;
  /**
   * Where the dealer's pack sits during the deal and discard phases, one spot per side.
   * drawMainPile and getBitmapAreaDeal read these according to who deals.
   */
  int posDealNX, posDealNY;

  // 山札
  int posPileX, posPileY;

  // クリブ
  int posCribSX, posCribSY;
  /**
   * Crib spots for each side. The crib pile of the current dealer receives the discarded cards in
   * the discard animations.
   */
  int posCribNX, posCribNY;

  // 手札
  // カード位置
  // 手札S_Y（手札選択判定用）
  int posHandSY; // 下側
  // 手札N_Y（手札選択判定用）
  int posHandNY; // 上側

  // 捨て場
  int posWasteSX, posWasteSY; // 下側
  /**
   * Waste piles where each side's counted hand is parked by the show-crib animation before the
   * crib is brought up.
   */
  int posWasteNX, posWasteNY; // 上側

  // 捨て場配置座標
  int posDiscard5X;
  /**
   * Starting X of the row of played cards for the six-card and other variants; getPosXDiscard
   * picks one of the three from the network variant setting.
   */
  int posDiscard6X;
  int posDiscard7X;
  /* Layout position */
  int posDiscardY1;
  /**
   * South's played cards sit below the pile line and north's above it, at 90 base units (portrait)
   * or 69 (landscape) from posPileY before scaling.
   */
  int posDiscardY2;
  /**
   * X step between played cards: the small step is used while the running count stays at or under
   * 31, the large one marks where a new count starts.
   */
  int posDiscardMarginX1;
  int posDiscardMarginX2;

  // 手札選択状態
  //Selection flag per hand position.
  // 選択されたカードを保存[Comb用]
  boolean[] selectedHand;

  // コンビネーション
  // 点数チェック用
  //Contains card combinations that have been checked.
  // チェックした組み合わせリスト
  ArrayList<CardComb> checkedCombList;
  /**
   * Y of the meld row used while showing combinations; equal to the pile Y so the meld lines up
   * with the upcard.
   */
  int posCombY;
  /**
   * The open combination dialog and the bitmaps made for its rows, kept so closeCombinationDialog
   * can dismiss the dialog and recycle every bitmap.
   */
  AlertDialog combDialog;
  ArrayList<Bitmap> combDialogBmpList;
  /**
   * True while the combination dialog is pending. aiturn, myturn and clickEvent return at once
   * while it is set, so no other move runs until the dialog is answered.
   */
  boolean combDialogLock;

  // 移動モーション
  CardComb[] motionAutoList;
  /**
   * Queue of combinations to show or mug automatically and the position of the next one; each
   * finished show or muggins animation moves on by one until the index reaches the list length.
   */
  int motionAutoIndex;
  /**
   * Card that south is playing, held between the move step and the push into the discard.
   */
  Card motionCard;
  /**
   * Slot index, in the hand or the cut row, of the card that the current animation moves.
   */
  int motionIndex;
  /**
   * Peg chosen by the engine for the current score move.
   */
  int motionMovePeg;
  /**
   * Holes already stepped in the current peg move; added to the peg's score to find where the peg
   * stands now, and reset to 0 at the start of each move.
   */
  int motionMovePegIndex;
  boolean motionMsgChangeTurn;
  /**
   * Engine state to enter or restore after the current animation or peg confirmation finishes.
   */
  int motionNextState;
  /**
   * Player the current animation is for. While a peg confirmation forces the turn to south, it
   * also keeps the real turn so it can be restored afterwards.
   */
  int motionPlayer;
  int motionScore;
  /**
   * Copies of the selection taken when a discard, show or muggins starts. The selection arrays are
   * cleared before the animation runs, so the animation and scoring read these copies.
   */
  Card[] motionSelectedCard;
  int[] motionSelectedIndex;
  boolean motionSelectedPile;
  /**
   * Step within the current animation. Each setAnimation method branches on it and each
   * exitAnimation method advances it, or jumps ahead to skip steps.
   */
  int motionSeq;
  /**
   * Timings filled by initMotionTime from the animation settings; they are recomputed before each
   * wait or peg move, so a settings change takes effect on the next step.
   */
  int motionTimeMovePeg;
  int motionTimeWaitCut;
  int motionTimeWaitMsg;
  int motionTimeZoomPeg;

  //=== ボタン

  // ボタン(1個) [カットボタン、マギンズボタン]
  int posBtn1X, posBtn1Y;
  /**
   * bmpBtn1 is the blank background under every button; the cut and muggins faces are drawn on top
   * of it by drawButton.
   */
  DrawBitmap bmpBtn1, bmpBtnCut, bmpBtnMug;

  // ボタン(2個)
  int posBtn21X, posBtn21Y;
  /**
   * Positions of the two-button pair used when hands are counted by hand (Show and Done).
   */
  int posBtn22X, posBtn22Y;
  DrawBitmap bmpBtnDiscard, bmpBtnDone, bmpBtnShow, bmpBtnOK;

  // ボタン3
  int posBtn31X, posBtn31Y;
  int posBtn32X, posBtn32Y;
  DrawBitmap bmpBtnReplay;
  /**
   * Status icons drawn at the top centre in online games: rematch request, rematch cancelled,
   * warning and disconnected.
   */
  DrawBitmap bmpIconDisconnect, bmpIconRematch, bmpIconRematchCancel, bmpIconWarning;

  // ボタン4
  int posBtn4X, posBtn4Y;
  DrawBitmap bmpBtnGo;

  // ペグの矢印ボタン
  DrawBitmap bmpBtnPegArrow;
  /**
   * Two arrow images drawn together over the centre of the board while a peg move waits for a tap.
   */
  DrawBitmap bmpBtnPegArrowN;

  //=== コントロールエリア

  // ボタン領域
  // 印ボタンのタッチ領域用
  DrawBitmap bmpAreaBtn1, bmpAreaBtn2;

  // カード配置領域
  // カードレイアウト画像
  DrawBitmap bmpAreaCardS, bmpAreaCardN;
  DrawBitmap bmpAreaCribS, bmpAreaCribN;
  DrawBitmap bmpAreaWasteS, bmpAreaWasteN;
  /**
   * Hit areas that carry the positions of the main pile and the play frame as last drawn.
   */
  DrawBitmap bmpAreaPile; // 山札
  DrawBitmap bmpAreaFrame; // 枠

  //=== メッセージ

  // メッセージ座標
  int posMsgY1;
  /**
   * Message bubble Y for south (Y1) and north (Y2), in base units before scaling.
   */
  int posMsgY2;
  int posMsgY3;
  /**
   * Left edge of the bubble for each of the four widths; drawMessage picks the one paired with the
   * message width.
   */
  int posMsgXSmall;
  int posMsgXMedium;
  int posMsgXLarge;
  int posMsgXXLarge;
  /**
   * The widths also act as keys: drawMessage and getValueFromWidth compare a width against these
   * to pick the bubble image, so the four values must stay distinct after scaling.
   */
  int posMsgWidthSmall;
  int posMsgWidthMedium;
  int posMsgWidthLarge;
  int posMsgWidthXLarge;

  // ダイアログ
  // 分析ツール
  AlertDialog msgDialog;
  /**
   * True from the moment the final score dialog is requested until it is closed.
   */
  boolean isShowingDialog;

  // エフェクト
  boolean motionMsgInit;

  // アニメーション
  public static final int ANIMATION_CUT = 1000;
  /**
   * Wait after a message for each animation setting. The disabled, very fast and fast presets all
   * give 250, so the message wait is the same for those three.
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
  /**
   * Which peg is animating; setAnmFlgPeg clears all four first, so at most one is true at a time.
   */
  boolean anmFlgPegS2;
  boolean anmFlgPegN1;
  boolean anmFlgPegN2;

  // メッセージのグラフィック
  static int DRAW_MSG_PLAIN = 0;
  /**
   * Side selectors for drawMessage: PLAYERS draws the bottom bubble, PLAYERN the top one, PLAIN
   * matches neither branch.
   */
  static int DRAW_MSG_PLAYERS = 1;
  static int DRAW_MSG_PLAYERN = 2;
  /**
   * drawPile paints only the top six cards of any pile, because the lower cards are covered
   * anyway.
   */
  static final int MAX_DRAW_PILE = 6;
  /**
   * Bubble width now shown for each side; must be one of the posMsgWidth values for drawMessage to
   * pick the right bubble.
   */
  int drawMsgWidthS;
  int drawMsgWidthN;
  // Message currently drawn for each side
  // 吹き出し画像
  DrawBitmap[] bmpDrawMsgS;
  DrawBitmap[] bmpDrawMsgN;
  // ------------------------------------------------
  // -- Resize --
  // ------------------------------------------------
  int[] backupDrawMsgS;
  /**
   * Encoded copy of the shown messages and widths, kept across a bitmap resize by resizeBitmapPre
   * and resizeBitmapPost.
   */
  int[] backupDrawMsgN;
  int backupDrawMsgWidthS;
  int backupDrawMsgWidthN;

  // 選択・ドラッグ
  // 選択された手札のカードindexを保存
  int selectedIndex;
  // カード移動用
  // 選択カード
  // 選択されたカードを保存
  // 選択中のカード(あたり判定)
  Card selectedCard;
  //True indicates the pile's top card is selected.
  // 選択された捨て札カードを保存[Comb用]
  boolean selectedPile;
  /**
   * Hand slot where the drag started; used to swap or play that card when it is released.
   */
  int dragCardIndex;
  // ドラッグ中のカード
  // 選択中のカード(ドラッグ)
  Card dragCard;
  // タッチ位置とカード位置の差
  int dragDiffX;
  /**
   * Offset from the touch point to the card's top-left corner, so the dragged card stays under the
   * finger at the point where it was picked up.
   */
  int dragDiffY;
  // ドラッグ中のカード描画位置
  int dragMoveDiffX;
  /**
   * Current draw position of the dragged card, updated on every move event.
   */
  int dragMoveDiffY;

  // モーション
  public static final int MOTION_TIME_MOVE_PEG  = 70;
  /**
   * Base peg timings, scaled by the animation rate and the peg rate percentages in initMotionTime.
   */
  public static final int MOTION_TIME_ZOOM_PEG = 400;
  /**
   * Scale factor the peg zooms to while it moves.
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
  /**
   * Bubble backgrounds. Row 1 is south and row 2 north in portrait; row 3 replaces both in
   * landscape. Columns 1 to 4 run from small to extra large width.
   */
  DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg14;
  DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23, bmpMsg24;
  DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33, bmpMsg34;

  // スコア
  DrawBitmap[] bmpScoreNum;
  /**
   * Score board images and positions; digits are drawn from posScoreX leftward.
   */
  int posScoreBoardX, posScoreBoardY;
  DrawBitmap bmpScoreBoard;
  /**
   * Y offsets of north's and south's score lines inside the score board.
   */
  int posScoreYN, posScoreYS;
  DrawBitmap bmpScoreDirectionN, bmpScoreDirectionS;
  int posScoreDirectionX;
  DrawBitmap bmpScorePlus;
  DrawBitmap bmpScoreDealer;
  /**
   * posScoreX is the right edge where the last digit starts on the board; posScore2X does the same
   * for the numeric score shown when no peg board is drawn.
   */
  int posScoreX, posScore2X;
  int posScore2YN, posScore2YS;

  // ボード画面
  // 得点ボード描画
  PanelViewBoard viewBoard;

  //=== オンライン

  // オンライン用データ
  // 対戦相手
  int opponentsIndex;
  /**
   * Opponent selected before the dialog opened, used to tell a real change from the list being
   * left alone.
   */
  int opponentsIndexCurrent;
  /**
   * Handshake step for netServer and netClient. Zero also means the handshake has not started,
   * which checkGameStateNone uses to keep the cut button disabled.
   */
  int netInitStage;
  /**
   * Set only on the side that ran netWriteSettings, which lets isSaved allow saving a network game
   * there.
   */
  boolean netSaveFlg;
  /**
   * Who deals first in a network game; initNet sets 3 until the settings exchange chooses PLAYERS
   * or PLAYERN.
   */
  int netDealer;
  // 各種フラグ
  boolean netOnlineRematch;
  /**
   * Connection status for online play: 2 draws the warning icon, 3 the disconnect icon, 0 and 1
   * draw nothing.
   */
  int netOnlineState;
  /**
   * Rematch status: 4 idle, 5 shows the rematch icon and enables the cut button, 6 shows the
   * cancelled icon.
   */
  int netOnlineStateRematch;
  /**
   * Names shown for each side in network play, after trimming and the duplicate-name suffix from
   * netSetName.
   */
  String netPlayerNameN;
  // ネット対戦のプレイヤー名
  String netPlayerNameS;

  // 再開用データ
  String netResumingData;

  // リプレイ
  // リプレイ
  ReplayData replayData;
  /**
   * Set by setReplayData when a jump restarts a deal, so nextCheckpoint does not advance the
   * replay data a second time and clickCutBegin skips the analytics question.
   */
  boolean replayNextCancelFlg;

  //=== 自動チェック

  // 自動
  //True while combinations are chosen automatically.
  // [Autoボタン]
  boolean checkAuto;

  // コンビネーションチェック
  //True indicates that combination/muggins scoring has been checked.
  // コンボフラグ
  // [Combボタン]
  boolean checkComb;

  //=== ターン

  // ターン切り替え
  boolean motionChangeTurn;

  // 統計データ
  GameStatsData statsData;

  //=== Analytics

  // Analytics
  boolean analyticsUseFlg;
  /**
   * analyticsUseFlg decides whether discards pause for the analytics tool during replay;
   * analyticsCloseFlg turns true when that tool is closed, and myturnLog then resumes the stored
   * discard.
   */
  boolean analyticsCloseFlg;
  /**
   * Engine state saved while the analytics tool is open, restored by clickDiscard.
   */
  int analyticsBackupState;


//*************************************************************************************************
//* 初期化
//*************************************************************************************************
  public PanelView(Main _main) {
    // Only containers and plain state are set up here; the DrawBitmap wrappers are created in
    // initComponent once the bitmap manager is ready.
    super(_main);

    // 画面部品を初期化する
    bmpAreaCut = new DrawBitmap[52];
    // Capacities: 52 cut slots, 14 played-card slots and 7 slots per hand. selectedHand uses the
    // same 7, so slot indexes line up with both hit-area arrays.
    bmpAreaDiscard = new DrawBitmap[14];
    bmpAreaHandS = new DrawBitmap[7];
    bmpAreaHandN = new DrawBitmap[7];
    selectedHand = new boolean[7];
    checkedCombList = new ArrayList<CardComb>();

    // メッセージ画像
    bmpMsgNum = new DrawBitmap[10];
    // One image per decimal digit 0 to 9, for message counts and the score board.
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

    // Positions are base-unit tables, one for portrait and one for landscape. Every field is set
    // in both branches so nothing keeps a stale value when the orientation changes.
    if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {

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
      // Played-card rows are derived from the pile Y before scaling. For portrait that is 692 + 90
      // = 782 for south and 692 - 90 = 602 for north, and scaling both keeps the spacing in step.
      posDiscardY1 = posPileY + 90;
      posDiscardY2 = posPileY - 90;
      posDiscardMarginX1 = 47;
      posDiscardMarginX2 = 110;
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
      posMsgY2 = -27;
      posMsgY3 = 0;
      posMsgXSmall = 755;
      posMsgXMedium = 678;
      posMsgXLarge = 569;
      posMsgXXLarge = 469;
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
    if (main.getSize() != BasicCanvas.SIZE_100) {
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
    // Multiplies by the size rate and adds 0.5 before truncating, which rounds half up for
    // positive values: 1037 at rate 1.5 gives (int)(1555.5 + 0.5) = 1556. For negatives truncation
    // goes toward zero, so -27 at 0.5 gives (int)(-13.0) = -13.
    return (int)(_param * main.getRate() + 0.5f);
  }



	// ----------------------------------------------------------
	// -- Alloc --
	// ----------------------------------------------------------
	@Override
	public void initComponent() {
		// Positions are recomputed first so the bitmaps and coordinates always match the current
		// size and orientation.
		initComponentPos();
		BitmapManager bmpManager = main.bmpManager;
		bmpCard2 = new DrawBitmap(main, bmpManager.bmpCard2);
		bmpCard3 = new DrawBitmap(main, bmpManager.bmpCard3);
		bmpCard6 = new DrawBitmap(main, bmpManager.bmpCard6);
		bmpCard7 = new DrawBitmap(main, bmpManager.bmpCard7);
		bmpBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);
		bmpBtnCut = new DrawBitmap(main, bmpManager.bmpBtnCut);
		bmpBtnOK = new DrawBitmap(main, bmpManager.bmpBtnOK);
		bmpBtnDiscard = new DrawBitmap(main, bmpManager.bmpBtnDiscard);
		bmpBtnDone = new DrawBitmap(main, bmpManager.bmpBtnDone);
		bmpBtnGo = new DrawBitmap(main, bmpManager.bmpBtnGo);
		bmpBtnShow = new DrawBitmap(main, bmpManager.bmpBtnShow);
		bmpBtnMug = new DrawBitmap(main, bmpManager.bmpBtnMug);
		bmpBtnPegArrow = new DrawBitmap(main, bmpManager.bmpBtnPegArrow);
		bmpBtnPegArrowN = new DrawBitmap(main, bmpManager.bmpBtnPegArrowN);
		bmpBtnReplay = new DrawBitmap(main, bmpManager.bmpBtnReplay);
		bmpMsg11 = new DrawBitmap(main, bmpManager.bmpMsg11);
		bmpMsg12 = new DrawBitmap(main, bmpManager.bmpMsg12);
		bmpMsg13 = new DrawBitmap(main, bmpManager.bmpMsg13);
		bmpMsg14 = new DrawBitmap(main, bmpManager.bmpMsg14);
		bmpMsg21 = new DrawBitmap(main, bmpManager.bmpMsg21);
		bmpMsg22 = new DrawBitmap(main, bmpManager.bmpMsg22);
		bmpMsg23 = new DrawBitmap(main, bmpManager.bmpMsg23);
		bmpMsg24 = new DrawBitmap(main, bmpManager.bmpMsg24);
		bmpMsg31 = new DrawBitmap(main, bmpManager.bmpMsg31);
		bmpMsg32 = new DrawBitmap(main, bmpManager.bmpMsg32);
		bmpMsg33 = new DrawBitmap(main, bmpManager.bmpMsg33);
		bmpMsg34 = new DrawBitmap(main, bmpManager.bmpMsg34);
		// The copy loops run over the manager's array length, while the local digit arrays were
		// made with ten slots.
		for (int i = 0; i < bmpManager.bmpMsgNum.length; i++) {
			bmpMsgNum[i] = new DrawBitmap(main, bmpManager.bmpMsgNum[i]);
		}
		bmpMsgSpace = new DrawBitmap(main, bmpManager.bmpMsgSpace);
		bmpMsgFor = new DrawBitmap(main, bmpManager.bmpMsgFor);
		bmpMsgThe = new DrawBitmap(main, bmpManager.bmpMsgThe);
		bmpMsgOne = new DrawBitmap(main, bmpManager.bmpMsgOne);
		bmpMsgGo = new DrawBitmap(main, bmpManager.bmpMsgGo);
		bmpMsgGoLC = new DrawBitmap(main, bmpManager.bmpMsgGoLC);
		for (int i = 0; i < bmpManager.bmpScoreNum.length; i++) {
			bmpScoreNum[i] = new DrawBitmap(main, bmpManager.bmpScoreNum[i]);
		}
		bmpScoreDealer = new DrawBitmap(main, bmpManager.bmpScoreDealer);
		bmpScorePlus = new DrawBitmap(main, bmpManager.bmpScorePlus);
		bmpScoreBoard = new DrawBitmap(main, bmpManager.bmpScoreBoard);
		bmpScoreDirectionS = new DrawBitmap(main, bmpManager.bmpScoreDirectionS);
		bmpScoreDirectionN = new DrawBitmap(main, bmpManager.bmpScoreDirectionN);
		bmpIconDisconnect = new DrawBitmap(main, bmpManager.bmpIconDisconnect);
		bmpIconWarning = new DrawBitmap(main, bmpManager.bmpIconWarning);
		bmpIconRematch = new DrawBitmap(main, bmpManager.bmpIconRematch);
		bmpIconRematchCancel = new DrawBitmap(main, bmpManager.bmpIconRematchCancel);
		// Card
		for (int i = 0; i < bmpAreaCut.length; i++) {
			// Every hit-area wrapper uses the plain card image only for its size; its position is
			// set later by the drawing code through setPosition.
			bmpAreaCut[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		}
		bmpAreaCardS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCardN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaPile = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCribS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCribN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaWasteS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaWasteN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		for (int i = 0; i < bmpAreaDiscard.length; i++) {
			bmpAreaDiscard[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																			// Index
		}
		for (int i = 0; i < bmpAreaHandS.length; i++) {
			bmpAreaHandS[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																		// Index
		}
		for (int i = 0; i < bmpAreaHandN.length; i++) {
			bmpAreaHandN[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																		// Index
		}
		// Button
		bmpAreaBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);// for Index
		bmpAreaBtn2 = new DrawBitmap(main, bmpManager.bmpBtn1);// for Index
		// Frame
		bmpAreaFrame = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpMsgFifteen = new DrawBitmap(main, bmpManager.bmpMsgFifteen);// for
																		// Index
		bmpMsgPair = new DrawBitmap(main, bmpManager.bmpMsgPair);// for Index
		bmpMsgPairRoyal = new DrawBitmap(main, bmpManager.bmpMsgPairRoyal);// for
																			// Index
		bmpMsgDoublePairRoyal = new DrawBitmap(main, bmpManager.bmpMsgDoublePairRoyal);// for
																						// Index
		bmpMsgRun = new DrawBitmap(main, bmpManager.bmpMsgRun);// for Index
		bmpMsgFlush = new DrawBitmap(main, bmpManager.bmpMsgFlush);// for Index
		bmpMsgHisHeels = new DrawBitmap(main, bmpManager.bmpMsgHisHeels);// for
																			// Index
		bmpMsgHisNobs = new DrawBitmap(main, bmpManager.bmpMsgHisNobs);// for
																		// Index
		viewBoard.initComponent();

	}

	// ----------------------------------------------------------
	// -- Recycle --
	// ----------------------------------------------------------
	public void changeBitmapMsg() {
		// Reloads the combination word images and rebinds the existing wrappers with setBitmap
		// rather than making new ones. Messages already shown keep pointing at the same objects,
		// and the identity checks in getDrawBitmapMsgValue still match.
		BitmapManager bmpManager = main.bmpManager;
		bmpManager.recycleMsg();
		bmpManager.loadMsg();
		bmpMsgFifteen.setBitmap(bmpManager.bmpMsgFifteen);
		bmpMsgPair.setBitmap(bmpManager.bmpMsgPair);
		bmpMsgPairRoyal.setBitmap(bmpManager.bmpMsgPairRoyal);
		bmpMsgDoublePairRoyal.setBitmap(bmpManager.bmpMsgDoublePairRoyal);
		bmpMsgRun.setBitmap(bmpManager.bmpMsgRun);
		bmpMsgFlush.setBitmap(bmpManager.bmpMsgFlush);
		bmpMsgHisHeels.setBitmap(bmpManager.bmpMsgHisHeels);
		bmpMsgHisNobs.setBitmap(bmpManager.bmpMsgHisNobs);

	}

	/**
	 * Board bitmaps are reloaded every time, but the board view only rebinds them when the board
	 * is enabled.
	 */
	public void changeBoardColor() {
		BitmapManager bmpManager = main.bmpManager;
		bmpManager.recycleBoard();
		bmpManager.loadBoard();
		if (main.settings.checkEnabledBoard()) {
			viewBoard.changeBitmap();
		}

	}

	/**
	 * Paired with resizeBitmapPost. Between the two calls the wrappers and the scaled widths can
	 * be rebuilt, so the shown messages are kept as numeric codes and widths as 1 to 4 rather than
	 * as object references and pixel values.
	 */
	public void resizeBitmapPre() {
		backupDrawMsgS = encDrawBitmapMsg(bmpDrawMsgS);
		backupDrawMsgN = encDrawBitmapMsg(bmpDrawMsgN);
		backupDrawMsgWidthS = getValueFromWidth(drawMsgWidthS);
		backupDrawMsgWidthN = getValueFromWidth(drawMsgWidthN);

	}

	/**
	 * Decodes the saved codes against the current wrappers and widths, so the same message
	 * reappears at the new size.
	 */
	public void resizeBitmapPost() {
		bmpDrawMsgS = decDrawBitmapMsg(backupDrawMsgS);
		bmpDrawMsgN = decDrawBitmapMsg(backupDrawMsgN);
		drawMsgWidthS = getWidthFromValue(backupDrawMsgWidthS);
		drawMsgWidthN = getWidthFromValue(backupDrawMsgWidthN);

	}

	/**
	 * A null array stays null, meaning no message on that side; otherwise each slot is encoded in
	 * order.
	 */
	public int[] encDrawBitmapMsg(DrawBitmap[] bmpArray) {
		if (bmpArray == null) {
			return null;
		}
		int arrayLen = bmpArray.length;
		int[] drawMsgArray = new int[arrayLen];
		for (int i = 0; i < arrayLen; i++) {
			drawMsgArray[i] = getDrawBitmapMsgValue(bmpArray[i]);
		}
		return drawMsgArray;
	}

	public DrawBitmap[] decDrawBitmapMsg(int[] drawMsgArray) {
		if (drawMsgArray == null) {
			return null;
		}
		int arrayLen = drawMsgArray.length;
		DrawBitmap[] bmpArray = new DrawBitmap[arrayLen];
		for (int i = 0; i < arrayLen; i++) {
			bmpArray[i] = getDrawBitmapMsgBmp(drawMsgArray[i]);
		}
		return bmpArray;

	}

	/**
	 * Codes: 0 for null or unknown, 1 to 14 for the word images in the order below, 100 plus the
	 * digit for numbers, so bmpMsgNum[7] becomes 107. Matching is by identity, so only the
	 * wrappers owned by this view are found.
	 */
	public int getDrawBitmapMsgValue(DrawBitmap bmp) {
		if (bmp == null) {
			return 0;
		}
		if (bmp == bmpMsgGo) {
			return 1;
		}
		if (bmp == bmpMsgFifteen) {
			return 2;
		}
		if (bmp == bmpMsgPair) {
			return 3;
		}
		if (bmp == bmpMsgPairRoyal) {
			return 4;
		}
		if (bmp == bmpMsgDoublePairRoyal) {
			return 5;
		}
		if (bmp == bmpMsgRun) {
			return 6;
		}
		if (bmp == bmpMsgFlush) {
			return 7;
		}
		if (bmp == bmpMsgHisHeels) {
			return 8;
		}
		if (bmp == bmpMsgHisNobs) {
			return 9;
		}
		if (bmp == bmpMsgSpace) {
			return 10;
		}
		if (bmp == bmpMsgFor) {
			return 11;
		}
		if (bmp == bmpMsgThe) {
			return 12;
		}
		if (bmp == bmpMsgOne) {
			return 13;
		}
		if (bmp == bmpMsgGoLC) {
			return 14;
		}
		// Digits are encoded as 100 + digit
		for (int i = 0; i < bmpMsgNum.length; i++) {
			if (bmp == bmpMsgNum[i]) {
				return 100 + i;
			}
		}
		return 0;

	}

	/**
	 * Inverse of getDrawBitmapMsgValue: 107 becomes bmpMsgNum[7], and 0 or any unlisted code
	 * becomes null. The encoder only produces 100 to 109 in the digit range.
	 */
	public DrawBitmap getDrawBitmapMsgBmp(int val) {
		if (val == 0) {
			return null;
		}
		if (val == 1) {
			return bmpMsgGo;
		}
		if (val == 2) {
			return bmpMsgFifteen;
		}
		if (val == 3) {
			return bmpMsgPair;
		}
		if (val == 4) {
			return bmpMsgPairRoyal;
		}
		if (val == 5) {
			return bmpMsgDoublePairRoyal;
		}
		if (val == 6) {
			return bmpMsgRun;
		}
		if (val == 7) {
			return bmpMsgFlush;
		}
		if (val == 8) {
			return bmpMsgHisHeels;
		}
		if (val == 9) {
			return bmpMsgHisNobs;
		}
		if (val == 10) {
			return bmpMsgSpace;
		}
		if (val == 11) {
			return bmpMsgFor;
		}
		if (val == 12) {
			return bmpMsgThe;
		}
		if (val == 13) {
			return bmpMsgOne;
		}
		if (val == 14) {
			return bmpMsgGoLC;
		}
		if (val >= 100 && val < 200) {
			return bmpMsgNum[val - 100];
		}
		return null;

	}

	/**
	 * Width code 1 to 4 for the four bubble widths, 0 when the width matches none, as before any
	 * message has been set.
	 */
	int getValueFromWidth(int val) {
		if (val == posMsgWidthSmall) {
			return 1;
		}
		if (val == posMsgWidthMedium) {
			return 2;
		}
		if (val == posMsgWidthLarge) {
			return 3;
		}
		if (val == posMsgWidthXLarge) {
			return 4;
		}
		return 0;

	}

	/**
	 * Unknown codes, including 0, fall back to the extra-large width.
	 */
	int getWidthFromValue(int val) {
		if (val == 1) {
			return posMsgWidthSmall;
		}
		if (val == 2) {
			return posMsgWidthMedium;
		}
		if (val == 3) {
			return posMsgWidthLarge;
		}
		if (val == 4) {
			return posMsgWidthXLarge;
		}
		return posMsgWidthXLarge;

	}

	// ----------------------------------------------------------
	// -- Motion time --
	// ----------------------------------------------------------
	void initMotionTime() {
		// Both rates are percentages. With animation rate 100 and peg rate 50, a move step takes
		// (int)(70 × 1.0 × 0.5) = 35 and a zoom (int)(400 × 1.0 × 0.5) = 200.
		float animRate = getAnimationRate() / 100.0f;
		float pegRate = main.settings.getAnimationPegRate() / 100.0f;
		motionTimeMovePeg = (int) (MOTION_TIME_MOVE_PEG * animRate * pegRate);
		motionTimeZoomPeg = (int) (MOTION_TIME_ZOOM_PEG * animRate * pegRate);
		motionTimeWaitMsg = getAnimationMessage();
		motionTimeWaitCut = getAnimationCut();

	}

	/**
	 * The presets map to fixed waits, the custom setting reads its own value, and any other
	 * setting value gets the medium wait.
	 */
	int getAnimationMessage() {
		if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_SLOW) {
			return ANIMATION_MESSAGE_VERY_SLOW;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_SLOW) {
			return ANIMATION_MESSAGE_SLOW;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_MEDIUM) {
			return ANIMATION_MESSAGE_MEDIUM;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_FAST) {
			return ANIMATION_MESSAGE_FAST;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_FAST) {
			return ANIMATION_MESSAGE_VERY_FAST;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {
			return ANIMATION_MESSAGE_DISABLE;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_CUSTOM) {
			return main.settings.getAnimationMessage();
		}
		return ANIMATION_MESSAGE_MEDIUM;

	}

	/**
	 * Only the custom setting changes the cut wait; every preset uses ANIMATION_CUT.
	 */
	int getAnimationCut() {
		if (main.settings.getAnimation() == GameSettings.ANIMATION_CUSTOM) {
			return main.settings.getAnimationCut();
		}
		return ANIMATION_CUT;

	}

	/**
	 * Number of extra loops for the deal sound, chosen by the negotiated variant so that both
	 * network sides use the same count.
	 */
	int getSoundDealLoopCount() {
		if (main.settings.getNetVariant() == GameSettings.VARIANT_FIVE_CARD) {
			return getSoundDealLoopCountFive();
		} else {
			return getSoundDealLoopCountSix();
		}

	}

	int getSoundDealLoopCountFive() {
		if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_SLOW) {
			return 8;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_SLOW) {
			return 6;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_MEDIUM) {
			return 5;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_FAST) {
			return 2;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_FAST) {
			return 1;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {
			return 0;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_CUSTOM) {
			// Custom setting scales the medium count by the rate percentage: 150 gives (int)(1.5 ×
			// 5) = 7 for five cards; in the six-card table the same rate gives (int)(1.5 × 7) =
			// 10.
			return (int) ((main.settings.getAnimationRate() / 100.0F) * 5);
		}
		return 0;

	}

	int getSoundDealLoopCountSix() {
		if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_SLOW) {
			return 10;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_SLOW) {
			return 8;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_MEDIUM) {
			return 7;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_FAST) {
			return 4;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_VERY_FAST) {
			return 2;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {
			return 0;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_CUSTOM) {
			return (int) ((main.settings.getAnimationRate() / 100.0F) * 7);
		}
		return 0;

	}

	// ----------------------------------------------------------
	// -- New game --
	// ----------------------------------------------------------
	@Override
	public void initNewgame(boolean isNetStart) {
		// isNetStart is true for a new game inside an open network session (rematch or next game),
		// so the connection is kept and only the table is reset. The play log is not reset in
		// replay, because replay reads from it.
		if (!main.context.isReplayMode()) {
			main.log.initData(main.settings);
		}
		if (isNetStart) {
			initAnimation();
		}
		// Flags are cleared before the engine starts its new game, so no old selection or comb
		// dialog survives into it.
		initAllFlg();
		main.engine.newgame();
		main.engine.setPlaying(false);
		setTitleBar();
		if (!isNetStart) {
			// A game started outside a network session closes any open connection before the
			// network fields are reset.
			if (netFlg) {
				if (main.net != null) {
					main.net.closeDialog();
					main.net.releaseConnection();
				}
				setNetFlg(false);
			}
			initNet();
			initNetOnlineState();
		}
		if (!main.context.isReplayMode()) {
			if (!isNetStart) {
				main.log.data.setDealer(main.engine.getDealer());
			} else {
				// In a network game the log records the dealer agreed with the peer, not the
				// engine's own choice.
				main.log.data.setDealer(netDealer);
			}
			main.context.setShowBanner(true);
		} else {
			// Replay gets a fresh checkpoint list, the dealer from the log and the log read
			// position moved back to its start.
			replayData = new ReplayData(main);
			replayNextCancelFlg = false;
			replayStopFlg = false;
			replayWaitFlg = false;
			main.engine.setDealer(main.log.data.getDealer());
			main.log.resetDataIndex();
			main.context.setShowBanner(false);
		}

	}

	/**
	 * Full reset of selections, messages, the comb dialog, combination flags and peg animation
	 * flags.
	 */
	void initAllFlg() {
		initFlg();
		initCombFlg();
		clearAnmFlgPeg();

	}

	/**
	 * Also dismisses the comb dialog and recycles its bitmaps, so a reset never leaves the dialog
	 * on screen.
	 */
	void initFlg() {
		initSelectedAll();
		initDrawMessage();
		isShowingDialog = false;
		combDialogLock = false;
		closeCombinationDialog();

	}

	/**
	 * True when pegs move by themselves: either no board is shown or auto peg move is on. False
	 * means every scoring peg move waits for a tap.
	 */
	boolean checkAutoPegMove() {
		if (!main.settings.checkEnabledBoard()) {
			return true;
		}
		if (main.settings.getAutoPegMove()) {
			return true;
		}
		return false;

	}

	@Override
	void initNewgameEnd() {
		// A saved AI game may resume in the comb dialog state; the dialog is reopened so the
		// player can finish it. The interstitial is preloaded only once play has begun.
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI
				&& main.engine.getState() == GameEngine.STATE_COMB_DIALOG) {
			runCombinationDialogThread();
		}
		if(main.engine.getPlaying()) {
		main.context.loadInterstitial();
		}
	}

  /**
   * 演出時アニメーション制御と進行処理用Viewクラス
   */

	
	/**
	 * 新規ゲーム開始時の処理
	 */
	@Override
	void doNewgame() {
		// The interstitial is shown only outside replay and only when a game was already under
		// way.
		if (!main.context.isReplayMode() && main.engine.getPlaying()) {
			// インタースティシャル広告表示
			main.context.showInterstitial();
		}
	}
	
	/**
	 * 新規にBrainを起動するために現在のBrainを初期化
	 */
	@Override
	public void initBrain() {
		// Replays do not use the AI, so the brain keeps whatever level it had.
		if (main.context.isReplayMode()) {
			return;
		}
		
		// スキルレベルを設定
		int level = main.settings.getAILevel();
		main.brain.initLevel(level);
	}
	
	/**
	 * 保存可否フラグを返す
	 * @return true:保存可能 false:保存さない
	 */
	@Override
	public boolean isSaved() {
		// Saving needs the save setting; then AI games are always saved, and network games only on
		// the side that sent the settings.
		if (! main.settings.getSave()) {
			return false;
		}
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			return true;
		}
		if (netSaveFlg) {
			return true;
		}
		return false;
	}
	
	/**
	 * 状態別のアニメーション退場時処理を実行
	 */
	@Override
	void process() {
		// Called when an animation ends; the category is the action code given to anmManager.init,
		// and each exitAnimation method decides whether to start its next step.
		switch(anmManager.getCategory()) {
		// カードカット
		case AC_CUT:
			exitAnimationCut();
		break;
		
		// カードディール
		case AC_DEAL:
			exitAnimationDeal();
		break;
		
		// カード捨て
		case AC_DISCARD:
			exitAnimationDiscard();
		break;
		
		// カードめくり
		case AC_CUT_UPCARD:
			exitAnimationCutUpcard();
		break;
		
		// 場札カード移動
		case AC_PLAY:
			exitAnimationPlay();
		break;
		
		// 場札カード裏返し
		case AC_PLAY_BACK:
			exitAnimationPlayBack();
		break;
		
		// コンビネーション開始
		case AC_SHOW:
			exitAnimationShow();
		break;
		
		// コンビネーション終了
		case AC_SHOW_BACK:
			exitAnimationShowBack();
		break;
		
		// カード回収
		case AC_SHOW_CRIB:
			exitAnimationShowCrib();
		break;
		
		// 得点駒チェンジ
		case AC_PLAY_MOVE_PEG:
			exitAnimationPlayMovePeg();
		break;
		
		// マギンズチェック開始
		case AC_MUGGINS:
			exitAnimationMuggins();
		break;
		
		// マギンズチェック修了
		case AC_MUGGINS_BACK:
			exitAnimationMugginsBack();
		break;
		
		// 先カット開始
		case AC_CUT_BEGIN:
			exitAnimationCutBegin();
		break;
		
		// 先カット終了
		case AC_CUT_END:
			exitAnimationCutEnd();
		break;
		
		// 先カットやり直し
		case AC_CUT_RETRY:
			exitAnimationCutRetry();
		break;
		
		case AC_CUT_UPCARD_BEGIN:
			exitAnimationCutUpcardBegin();
		break;
			
		case AC_REDEAL:
			exitAnimationRedeal();
		break;
		}
	}

	/**
	 * AIターン時実行
	 */
	@Override
	void aiturn() {
		// バナーを閉じておく
		closeBanner();
		
		// コンビネーションダイアログ処理中の場合は抜ける
		if (combDialogLock) {
			// The comb dialog must be answered before the other side moves.
			return;
		}
		
		// In replay, both sides' moves come from the log.
		if (main.context.isReplayMode()) {
			aiturnLog();
			return;
		}
		
		// ネットゲームの場合は受信処理を行って抜ける
		if (checkNet()) {
			// In a network game the opponent's move arrives from the peer instead of the AI brain.
			doNetRead();
			return;
		}
		
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return;
			
		} else if (main.engine.getState() == GameEngine.STATE_CUT) {
			// カット時
			clickCut(main.brain.checkCut());
		
		} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER 
				|| main.engine.getState() == GameEngine.STATE_DISCARD_YOUNGER) {
			
			// The brain returns two distinct hand slots. clickDiscardHand toggles a slot, so the
			// same index twice would cancel the first pick.
			int[] targets = main.brain.checkDiscard();
			
			clickDiscardHand(targets[0]);
			clickDiscardHand(targets[1]);
			clickDiscard();
		
		// カットアップカード時
		} else if (main.engine.getState() == GameEngine.STATE_CUT_UPCARD) {
			// 対象カードインデックスを指定
			clickCutUpcard(main.brain.checkCut());
		
		// プレイ時
		} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
			
			// checkGo is true when the AI has no card it can play, so it says go instead.
			if (main.engine.checkGo()) {
				clickPlayGo();
				
			} else {
				clickPlay(main.brain.checkPlay());
			}
			
		// ショー時
		} else if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER 
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
			// The list of combinations already claimed is passed so the brain offers only new
			// ones.
			clickCombinationAI(main.brain.checkShow(checkedCombList));
		
		// マギンズチェック中
		} else if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2) {
			// Muggins lets the AI claim combinations the player missed in the player's own hand.
			clickMugginsAI(main.brain.checkMuggins(checkedCombList));
		}
		
	}
	
	/**
	 * プレイヤーターン時実行
	 */
	@Override
	void myturn() {
		// バナーを閉じておく
		closeBanner();
		
		// コンビネーションダイアログ処理中の場合は抜ける
		if (combDialogLock) {
			// On the player's turn nothing runs by itself except replay.
			return;
		}
		
		if (main.context.isReplayMode()) {
			myturnLog();
		}
	}
	
	/**
	 * AIターン時のログリプレイ実行
	 */
	void aiturnLog() {
		// Each branch pops the next log entry, whose type matches what the click method logged:
		// Integer for a cut index, Card for a played card, Card[] for discards, shows and muggins,
		// and the strings "go" and "done".
		if (replayStopFlg) {
			return;
		}
		
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return;
			
		} else if (main.engine.getState() == GameEngine.STATE_CUT) {
			// カット時
			clickCut((Integer)main.log.popLogValue());
		
		} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER 
				|| main.engine.getState() == GameEngine.STATE_DISCARD_YOUNGER) {
			
			Card[] myHands = main.engine.getPlayerHand();
			Card[] discards = (Card[])main.log.popLogValue();
			
			// The log holds cards, not slots, so each card is found again in the current hand;
			// slots may differ after sorting.
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[0]));
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[1]));
			clickDiscard();
		
		// カットアップカード時
		} else if (main.engine.getState() == GameEngine.STATE_CUT_UPCARD) {
			// 対象カードインデックスを指定
			clickCutUpcard((Integer)main.log.popLogValue());
		
		// プレイ時
		} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
			// A String entry marks a go; anything else is the card played.
			if (main.log.getLogValue() instanceof String) {
				if ("go".equals((String)main.log.popLogValue())) {
					clickPlayGo();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card pickedCard = (Card)main.log.popLogValue();
				
				clickPlay(main.engine.getCardListIndexFromCard(myHands, pickedCard));
			}
			
		// ショー時
		} else if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER 
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickCombinationDone();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				// Each logged card is matched by key to the upcard or a hand slot, then the same
				// selection clicks a player would make are repeated before the show.
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickCombinationPile();
						
					} else {
						clickCombinationHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickCombinationShow();
			}
		
		// マギンズチェック中
		} else if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickMugginsDone();
				}
				
			} else {
				// Muggins cards come from the opponent's hand, since muggins claims points left in
				// the other player's count.
				Card[] opponentHands = main.engine.getOpponentHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickMugginsPile();
					} else {
						clickMugginsHand(main.engine.getCardListIndexFromCard(opponentHands, checkedHands[i]));
					}
				}
				clickMugginsMug();
			}
		}
	}
	
	/**
	 * プレイヤーターン時のログリプレイ実行
	 */
	void myturnLog() {
		
		// Same replay steps as aiturnLog plus the check and peg confirmation states, which always
		// run on south's turn.
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return;
			
		} else if (main.engine.getState() == GameEngine.STATE_CUT) {
			// カット時
			clickCut((Integer)main.log.popLogValue());
		
		} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER 
				|| main.engine.getState() == GameEngine.STATE_DISCARD_YOUNGER) {
			
			Card[] myHands = main.engine.getPlayerHand();
			Card[] discards = (Card[])main.log.popLogValue();
			
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[0]));
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[1]));
			// The true flag lets the player's own replayed discard pause for the analytics tool.
			clickDiscard(true);
		
		// カットアップカード時
		} else if (main.engine.getState() == GameEngine.STATE_CUT_UPCARD) {
			// 対象カードインデックスを指定
			clickCutUpcard((Integer)main.log.popLogValue());
		
		// プレイ時
		} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
			if (main.log.getLogValue() instanceof String) {
				if ("go".equals((String)main.log.popLogValue())) {
					clickPlayGo();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card pickedCard = (Card)main.log.popLogValue();
				
				clickPlay(main.engine.getCardListIndexFromCard(myHands, pickedCard));
			}
			
		// ショー時
		} else if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER 
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickCombinationDone();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickCombinationPile();
						
					} else {
						clickCombinationHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickCombinationShow();
			}
		
		// マギンズチェック中
		} else if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1
				|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickMugginsDone();
				}
				
			} else {
				Card[] opponentHands = main.engine.getOpponentHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickMugginsPile();
					} else {
						clickMugginsHand(main.engine.getCardListIndexFromCard(opponentHands, checkedHands[i]));
					}
				}
				clickMugginsMug();
			}
			
		} else if (main.engine.getState() == GameEngine.STATE_CHECK_COMB) {
			clickCheckComb();
			
		} else if (main.engine.getState() == GameEngine.STATE_CHECK_MUGGINS) {
			clickCheckMuggins();
			
		} else if (main.engine.getState() == GameEngine.STATE_GAME_END) {
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_HIS_HEELS) {
			clickConfirmPegHisHeels();
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_GO) {
			clickConfirmPegGo();
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY1) {
			clickConfirmPegPlay1();
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY2) {
			clickConfirmPegPlay2();
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_COMB) {
			clickConfirmPegComb();
			
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_MUGGINS) {
			clickConfirmPegMuggins();
			
		// 分析確認を閉じた後
		} else if (main.engine.getState() == GameEngine.STATE_ANALYTICS && analyticsCloseFlg) {
			// After the analytics tool is closed, the discard held back by clickDiscard(true)
			// continues.
			clickDiscard(false);
		}
			
	}
	
	/**
	 * バナー表示を消す。
	 */
	void closeBanner() {
		
		// Hides the banner once play starts: the first call with a real engine state marks the
		// game as playing.
		if (main.engine.getPlaying()) {
			return;
		}
		
		if (main.engine.getState() != GameEngine.STATE_NONE) {
			main.engine.setPlaying(true);
			main.context.setShowBanner(false);
		}
	}
	
	/**
	 * map上のオブジェクトを走査してクリックイベントがあるかを確認。
	 */
	@Override
	boolean clickEvent(int x, int y) {
		// States 9 and 10 are the network setup states that drawNetNotification labels as
		// initialising, so no taps are taken then.
		if (state == 9 || state == 10) {
			return false;
		}
		
		// コンビネーションダイアログ処理中の場合、他イベントは抜ける
		if (combDialogLock) {
			return false;
		}
		
		// 振り返りモードの場合
		if (main.context.isReplayMode()) {
			return clickEventLog(x, y);
		}

		// ドラッグ処理あり動作中
		if (clickEventDragMove(x, y, false)) {
			return true;
		}
		// カード移動動作中
		if (clickExchangeCard(x, y, false)) {
			return true;
		}
		
		// 上記に当てはまらないがドラッグカードが指定がある場合
		if (dragCard != null) {
			// A leftover drag card that neither handler used is dropped, and the tap does nothing
			// else.
			dragCard = null;
			return false;
		}
		
		// State 4 is when drawing follows the animation layouts, so taps are ignored until the
		// animation ends.
		if (state == 4) {
			return false;
		}
		
		// ゲーム開始前の状態
		if (checkGameStateNone()) {
			// カットを引くボタン時
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCutBegin();
				return true;
			}
		}
		
		// プレイヤーのターンでない場合は抜ける。
		if (main.engine.getTurn() != GameEngine.PLAYERS) {
			return false;
		}
		
		// Only state 6 takes the moves below; network setup sets 6 when the local side deals and 5
		// otherwise.
		if (state != 6) {
			return false;
		}
		
		// カットを引くフェーズ
		if (main.engine.getState() == GameEngine.STATE_NONE) {

		// カットフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_CUT) {
			
			// 場札カットからクリック
			for (int i = bmpAreaCut.length - 1; i >= 0; i --) {
				// The loops run from the highest index down, so where cards overlap the one drawn
				// last, on top, gets the tap.
				if (bmpAreaCut[i].containsPos(x, y) && clickCut(i)) {
					return true;
				}
			}
			
		// ディール後、手札捨てフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER 
						|| main.engine.getState() == GameEngine.STATE_DISCARD_YOUNGER) {
			
			for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
				// 手札
				if (bmpAreaHandS[i].containsPos(x, y) && clickDiscardHand(i)) {
					return true;
				}
			}
			
			// 1ボタン：決定時
			if (bmpAreaBtn1.containsPos(x, y) && getSelectedHandCount() >= 2) {
				clickDiscard();
				return true;
			}
		
		// カットアップカードフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_CUT_UPCARD) {
			for (int i = bmpAreaCut.length - 1; i >= 0; i --) {
				// 場札
				if (bmpAreaCut[i].containsPos(x, y) && clickCutUpcard(i)) {
					return true;
				}
			}
		
		// プレイフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
			
			// GOボタン
			if (main.engine.checkGo() && bmpAreaBtn1.containsPos(x, y)) {
				clickPlayGo();
				return true;
				
			} else {
				for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandS[i].containsPos(x, y) && clickHand(i)) {
						return true;
					}
				}
				
				// 操作設定3の場合はフレームのクリックで出す
				if (main.settings.getControl() == GameSettings.CONTROL_TAP2) {
					// In the second tap mode a card is chosen first, then a tap on the frame plays
					// it.
					if (bmpAreaFrame.containsPos(x, y) && clickFrame()) {
						return true;
					}
				}
			}
			
		// ショーフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER 
						|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1 
						|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
			
			// With automatic counting, only the single Show button is live, and only until the
			// automatic run starts.
			if (main.settings.getAutoComb()) {
				if (!checkAuto) {
					if (bmpAreaBtn1.containsPos(x, y)) {
						clickCombinationAuto();
						return true;
					}
				}
				
			} else {
	
				for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandS[i].containsPos(x, y) && clickCombinationHand(i)) {
						return true;
					}
				}
				
				// 場札
				if (bmpAreaPile.containsPos(x, y)) {
					clickCombinationPile();
					return true;
				}
				
				// 1ボタン(ショー時)
				if (bmpAreaBtn1.containsPos(x, y)) {
					clickCombinationShow();
					return true;
				}
				
				// 2ボタン(閉じる時)
				if (bmpAreaBtn2.containsPos(x, y)) {
					clickCombinationDone();
					return true;
				}
			}
				
		// マギンズチェックフェーズ
		} else if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER 
						|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1 
						|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2) {
			
			if (main.settings.getAutoComb()) {
				if (!checkAuto) {
					if (bmpAreaBtn1.containsPos(x, y)) {
						clickMugginsAuto();
						return true;
					}
				}
				
			} else {
			
				// Muggins picks from north's hand slots, because the player is claiming points
				// from the opponent's hand.
				for (int i = bmpAreaHandN.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandN[i].containsPos(x, y) && clickMugginsHand(i)) {
						return true;
					}
				}
				
				// 場札
				if (bmpAreaPile.containsPos(x, y)) {
					clickMugginsPile();
					return true;
				}
				
				// 1ボタン
				if (bmpAreaBtn1.containsPos(x, y)) {
					clickMugginsMug();
					return true;
				}
				
				// 2ボタン(閉じる時)
				if (bmpAreaBtn2.containsPos(x, y)) {
					clickMugginsDone();
					return true;
				}
			}
			
		// チェック時
		} else if (main.engine.getState() == GameEngine.STATE_CHECK_COMB) {
			// ボタン
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCheckComb();
				return true;
			}
			
		// チェック時
		} else if (main.engine.getState() == GameEngine.STATE_CHECK_MUGGINS) {
			// ボタン
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCheckMuggins();
				return true;
			}
			
		} else if (main.engine.getState() == GameEngine.STATE_GAME_END) {
			
		// 自分のheelsアップ時
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_HIS_HEELS) {
			// In the peg confirmation states a tap anywhere moves the peg.
			clickConfirmPegHisHeels();
			return true;
			
		// 自分のgo時
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_GO) {
			clickConfirmPegGo();
			return true;
			
		// 自分のプレイ時(1点)
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY1) {
			clickConfirmPegPlay1();
			return true;
			
		// 自分のプレイ時(2点)
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY2) {
			clickConfirmPegPlay2();
			return true;
			
		// 自分のコンビネーション時
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_COMB) {
			clickConfirmPegComb();
			return true;
			
		// 自分のマギンズ時
		} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_MUGGINS) {
			clickConfirmPegMuggins();
			return true;
		}
		
		return false;
	}
	
	/**
	 * ゲーム開始前のカットボタンのクリック可否判定
	 */
	boolean checkGameStateNone() {
		// The cut button is live only before the first deal of a game.
		if (main.engine.getState() != GameEngine.STATE_NONE) {
			return false;
		}
		
		// ディール後は抜ける、
		if (main.engine.getInitDeal()) {
			return false;
		}
		
		// ネットプレイ時
		if (checkNet()) {
			
			// オンライン通信時の再戦状態では抜ける
			if (checkNetOnline() && netOnlineRematch) {
				// During an online rematch the button waits until the rematch state reaches 5.
				if (netOnlineStateRematch != 5) {
					return false;
				}
			}
			
			// 通信確立中 かつ 親がプレイヤー かつ初期化段階が進んでいる場合のみ押下可能
			if (!checkNetConnection() || netDealer == GameEngine.NOPLAYER || main.engine.getDealer() != GameEngine.PLAYERS || netInitStage == 0) {
				// In a network game only the dealer side can cut, and only after the handshake has
				// started and the dealer is known.
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * リプレイ用クリック処理を実行
	 */
	boolean clickEventLog(int x, int y) {
		
		// In replay only the Replay button at the start is active; every other tap returns false.
		if (state == 4) {
			return false;
		}
		
		// カットを引くフェーズ
		if (main.engine.getState() == GameEngine.STATE_NONE && bmpAreaBtn1.containsPos(x, y)) {
			clickCutBegin();
			return true;
		}
		
		// ターンがオポネントの場合は以降は実行しない。
		if (main.engine.getTurn() != GameEngine.PLAYERS) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * カード移動可否フラグを取得
	 * @return true:カード移動可能 false:カード移動不可
	 */
	public boolean checkExchangeCard(boolean checkMove) {
		
		// Returns true when a tap on the hand should rearrange it rather than choose a move. That
		// is the case while the upcard is cut, and during play except while the player's own card
		// is moving or the cards are going back.
		if (main.engine.getGameState() == GameEngine.GAME_STATE_CUT_UPCARD) {
			return true;
		}
		
		if (main.engine.getGameState() == GameEngine.GAME_STATE_PLAY) {
			
			// プレイヤーのターン以外
			if (main.engine.getTurn() != GameEngine.PLAYERS) {
				return true;
			}
			
			if (main.engine.getState() != GameEngine.STATE_PLAY_MOVE
					&& main.engine.getState() != GameEngine.STATE_PLAY_BACK) {
				return true;
			}
		}
		
		// With checkMove, discard and show phases are also open for rearranging, except while the
		// player's discard is moving or, in the show phase, when no check or show state is active
		// on the player's turn.
		if (checkMove) {
			if (main.engine.getGameState() == GameEngine.GAME_STATE_DISCARD) {
				
				// プレイヤーのターン以外
				if (main.engine.getTurn() != GameEngine.PLAYERS) {
					return true;
				}
				
				if (main.engine.getState() != GameEngine.STATE_DISCARD_MOVE) {
					return true;
				}
			}
			
			if (main.engine.getGameState() == GameEngine.GAME_STATE_SHOW) {
				
				// プレイヤーのターン以外
				if (main.engine.getTurn() != GameEngine.PLAYERS) {
					return true;
				}
				
				// チェック時
				if (main.engine.getState() == GameEngine.STATE_CHECK_COMB) {
					return true;
				}
				
				// ショー時
				if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER 
						|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1 
						|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * カードチェンジ完了後クリックイベントの制御をする。
	 */
	public boolean clickExchangeCard(int x, int y, boolean checkMove){
		
		// 操作設定1の場合は対象外
		if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
			// The first tap mode plays on tap, so swapping is not used there.
			return false;
		}
		
		// 未指定かつ移動不可の場合
		if (selectedCard == null && !checkExchangeCard(checkMove)) {
			return false;
		}
		
		// 指定済みかつ移動不可の場合
		if (selectedCard != null && !checkExchangeCard(true)) {
			return false;
		}
		
		Card[] hand = main.engine.layout.handS;
		
		for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
			// 手札
			if (bmpAreaHandS[i].containsPos(x, y) && hand[i] != null) {
				
				// A second tap on a different slot moves the selected card there; a tap on the
				// same slot goes to clickHand, which toggles the selection.
				if (selectedCard != null && selectedIndex != i) {
					
					// Hand rearranging runs under the holder lock, so the drawing thread never
					// sees the array half updated.
					synchronized (main.getHolder()) {
						exchangeHandCard(hand, selectedCard, selectedIndex, i);
						
						initSelectedAll();
						
						if (state != 4) {
							drawView();
							
						} else {
							return false;
						}
					}
					return true;
					
				} else {
					clickHand(i);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * カードドラッグ移動可否フラグを取得
	 * @return true:カード移動可能 false:カード移動不可
	 */
	public boolean checkEventCardMove(boolean checkMove) {
		return checkExchangeCard(checkMove);
	}
	
	/**
	 * カードチェンジ完了後クリックイベントのドラッグ仕様の制御をする。
	 */
	public boolean clickEventDragMove(int x, int y, boolean checkMove) {
		
		// ドラッグ仕様以外の場合
		if (main.settings.getControl() != GameSettings.CONTROL_TAP_AND_DRAG) {
			// Only the drag control mode uses this path.
			return false;
		}
		
		// ドラッグアクション開始
		if (dragCard == null && !checkEventCardMove(checkMove)) {
			return false;
		}
		
		// ドラッグアクション終了
		if (dragCard != null && !checkEventCardMove(true)) {
			return false;
		}
		
		Card[] hand = main.engine.layout.handS;
		
		for (int i = hand.length - 1; i >= 0; i --) {
			if (bmpAreaHandS[i].containsPos(x, y) && hand[i] != null) {
				
				initSelectedAll();
				
				// The first tap on a card starts the drag; when the drag ends on another slot, the
				// card is moved there.
				if (dragCard == null) {
					setDragCard(bmpAreaHandS[i], hand[i], x, y);
					dragCardIndex = i;
					
				} else {
					synchronized (main.getHolder()) {
						exchangeHandCard(hand, dragCard, dragCardIndex, i);
						dragCard = null;
					}
				}
				return true;
			}
		}
		
		if (state == 4) {
			return false;
		}
		
		// プレイヤーのターンでない場合は抜ける。
		if (main.engine.getTurn() != GameEngine.PLAYERS) {
			return false;
		}
		
		if (dragCard != null) {
			// プレイ時にフレームへドロップした場合
			if (main.engine.getState() == GameEngine.STATE_PLAY 
					&& bmpAreaFrame.containsPos(x, y)) {
				// Dropping the dragged card on the frame during play plays it.
				return clickPlay(dragCardIndex);
			}
		}
		
		return false;
	}
	
	/**
	 * 手札のカードを指定位置へ移動し、間のカードを詰める
	 * @param hand 手札
	 * @param card 移動するカード
	 * @param from 移動元インデックス
	 * @param to 移動先インデックス
	 */
	void exchangeHandCard(Card[] hand, Card card, int from, int to) {
		// Moves card from slot from to slot to and shifts the cards between them one step toward
		// the vacated slot, stopping at the first empty slot. [A,B,C,D] from 0 to 2 gives
		// [B,C,A,D]; [A,B,null,D] from 0 to 3 gives [null,B,D,A], because the gap absorbs the
		// shift.
		int firstNull;
		if (from < to) {

			for (firstNull = to; firstNull > from; firstNull --) {
				if (hand[firstNull] == null) {
					break;
				}
			}
			hand[from] = null;
			for (int i = firstNull; i < to; i ++) {
				hand[i] = hand[i + 1];
			}
			hand[to] = card;
			
		} else {
			// Backward case: [A,B,C,D] from 3 to 1 gives [A,D,B,C].
			for (firstNull = to; firstNull < from; firstNull ++) {
				if (hand[firstNull] == null) {
					break;
				}
			}
			hand[from] = null;
			for (int i = firstNull; i > to; i --) {
				hand[i] = hand[i - 1];
			}
			hand[to] = card;
		}
	}
	
	/**
	 * カットスタートボタン押下時
	 */
	void clickCutBegin() {
		// 振り返り時の場合
		if (main.context.isReplayMode() && !replayNextCancelFlg) {
			// 分析必須設定の場合
			if (main.settings.getAnalytics() == GameSettings.ANALYTICS_USE) {
				// In replay the analytics setting decides once per game whether discards pause for
				// the analytics tool. The ask mode returns here, because the dialog answer calls
				// clickCutBegin(false) itself.
				analyticsUseFlg = true;
				
			} else if (main.settings.getAnalytics() == GameSettings.ANALYTICS_CONFIRM) {
				// 分析を行う/行わないの表示を行う
				showAnalyticsConfirm();
				return;
			
			} else if (main.settings.getAnalytics() == GameSettings.ANALYTICS_DISABLE) {
				analyticsUseFlg = false;
			}
		}
		
		clickCutBegin(false);
	}



	//=============================================================
	//Game motion methods.
	//=============================================================

	//--------------------------------------------
	//Cut for deal.
	//--------------------------------------------
	void clickCutBegin(boolean retry)
	{
		try
		{
			// retry is true only when the peer has just supplied the pile (netReadLayout); the
			// local shuffle is then skipped and the layout is not sent back.
			setPlaying();
			setTitleBar();

			if (checkNet())
			{
				//Initialize network game.
				initNetGame();
			}

			if (main.context.isReplayMode() == false)
			{
				//Initial deal.
				main.engine.setInitDeal(true);

				//Randomize cards.
				if (retry == false)
				{
					main.engine.initLayoutShuffle();
				}

				//Add layout shuffle to log.
				main.log.data.addData("d:layout", main.engine.getCardLayout());

				//Start loading interstitial.
				main.context.loadInterstitial();
			}
			else
			{
				// Replay saves a checkpoint at the first deal it reaches, so the back and next
				// buttons can jump to it later.
				if (replayData.getSize() < main.engine.getDeal())
				{
					setCheckpoint();
				}

				//Restore the logged CardLayout.
				main.engine.setCardLayout((CardLayout)main.log.popLogValue());
				nextCheckpoint();
			}

			// Only the side taking its turn sends the layout, which keeps both devices from
			// sending at once.
			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet() && retry == false)
			{
				//Send layout.
				netWriteLayout();
			}

			// Engine state and game phase are set before the spread animation begins.
			main.engine.setState(GameEngine.STATE_CUT_MOVE);
			main.engine.setGameState(GameEngine.GAME_STATE_CUT);

			//Initialize motion.
			motionSeq = 0;
			setAnimationCutBegin();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	boolean clickCutAuto()
	{
		//Auto select.
		return clickCut(main.engine.getCutIndexRandom());
	}
	boolean clickCut(int index)
	{
		try
		{
			Card[] cardList = main.engine.layout.cut; //Check if available.
			// A null slot means that card was already taken; returning false lets the tap search
			// go on to the card below it.
			if (cardList[index] == null)
			{
				return false;
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				// The index is logged as an Integer, the type aiturnLog and myturnLog expect in
				// the cut state.
				main.log.data.addData("d:int", index);
			}

			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send cut.
				netWriteCut(cardList[index]);
			}

			// Both players cut through this method; motionPlayer records who drew the card.
			main.engine.setState(GameEngine.STATE_CUT_MOVE);

			//Initialize motion.
			motionPlayer = main.engine.getTurn();
			motionIndex = index;
			motionSeq = 0;
			setAnimationCut();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}
	/**
	 * Cut finished and the dealer chosen: the cut cards are gathered next.
	 */
	void clickCutEnd()
	{
		setTitleBar();

		main.engine.setState(GameEngine.STATE_CUT_END);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutEnd();
	}
	/**
	 * Equal cut ranks: the cards go back to the pile and the cut starts again.
	 */
	void clickCutRetry()
	{
		main.engine.setState(GameEngine.STATE_CUT_MOVE);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutRetry();
	}

	//--------------------------------------------
	//Deal cards.
	//--------------------------------------------
	void initDealState()
	{
		//Let dealer start.
		initDealerTurn();

		//Reset flg.
		main.engine.flgCrib = false;

		// Every deal starts with the turn at the dealer and the crib flag cleared.
		main.engine.setState(GameEngine.STATE_DEAL);
		main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
	}
	void clickDeal()
	{
		try
		{
			initDealState();

			//Randomize cards.
			if (main.context.isReplayMode() == false)
			{
				// Outside replay a fresh shuffle is logged for each deal; replay pops the logged
				// layout instead.
				main.engine.initLayoutShuffle();

				//Add layout shuffle to log.
				main.log.data.addData("d:layout", main.engine.getCardLayout());
			}
			else
			{
				if (replayData.getSize() <= main.engine.getDeal())
				{
					setCheckpoint();
				}

				//Restore the logged CardLayout.
				main.engine.setCardLayout((CardLayout)main.log.popLogValue());
				nextCheckpoint();
			}

			// A dealing player in a network game sends the pile to the peer; every other deal
			// resets the AI brain instead.
			if (main.engine.getDealer() == GameEngine.PLAYERS && checkNet())
			{
				//Send deal.
				netWriteDeal();
			}
			else
			{
				main.brain.initGame();
			}

			//Initialize motion.
			motionSeq = 0;
			setAnimationDeal();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	//--------------------------------------------
	//Redeal.
	//--------------------------------------------
	void clickRedeal()
	{
		// Redeal counts the deal and hands the turn to the dealer before every card is gathered
		// again.
		initDealerTurn();
		main.engine.countDeal();

		main.engine.setState(GameEngine.STATE_REDEAL);
		main.engine.setGameState(GameEngine.GAME_STATE_REDEAL);

		//Initialize motion.
		motionSeq = 0;
		initSelectedAll();
		setAnimationRedeal();
	}

	//--------------------------------------------
	//Discard to Crib (2 cards only).
	//--------------------------------------------
	boolean clickDiscardHand(int index)
	{
		// Toggles a hand slot in the discard selection. An empty slot is refused, and a third pick
		// is refused while two are chosen, but a chosen slot can always be released.
		Card[] handList = main.engine.getPlayerHand();
		if (handList[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//2-card limit.
		if (selectedHand[index] == false && getSelectedHandCount() >= 2)
		{
			//Limit 2 only when player wants to select.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == GameEngine.PLAYERS)
		{
			initSelectedCard();
		}

		drawView();
		return true;
	}
	void clickDiscard()
	{
		clickDiscard(false);
	}

	void clickDiscard(boolean isAnalytics)
	{
		try
		{
			// The analytics pause applies only to replayed player discards with analytics on and
			// not skipping. The state is stashed and the method returns; when the tool closes,
			// myturnLog calls clickDiscard(false) and the branch below restores the state before
			// the discard goes on.
			if (isAnalytics && analyticsUseFlg && skipReplayFlg == false &&
				main.engine.getTurn() == GameEngine.PLAYERS)
			{
				analyticsBackupState = main.engine.getState();
				main.engine.setState(GameEngine.STATE_ANALYTICS);
				showAnalyticsTool();
				return;
			}
			else if (main.engine.getState() == GameEngine.STATE_ANALYTICS)
			{
				//Restore prior state.
				main.engine.setState(analyticsBackupState);
			}

			//Check selection.
			motionSelectedCard = getSelectedCard();
			motionSelectedIndex = getSelectedHandIndex();

			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send discard.
				netWriteDiscard(motionSelectedCard);
			}

			//Add discard to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			// Elder discards first, then younger; after the younger discard the upcard is cut.
			if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER)
			{
				motionNextState = GameEngine.STATE_DISCARD_YOUNGER;
			}
			else
			{
				motionNextState = GameEngine.STATE_CUT_UPCARD;
			}

			//Discard.
			main.engine.setState(GameEngine.STATE_DISCARD_MOVE);
			initSelectedComb();

			//Initialize motion.
			motionSeq = 0;
			setAnimationDiscard();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	//--------------------------------------------
	//Cut up card.
	//--------------------------------------------
	void clickCutUpcardBegin()
	{
		// Spreads the remaining pack into the cut row so the cutter can pick the upcard.
		main.engine.setState(GameEngine.STATE_CUT_UPCARD_MOVE);
		main.engine.setGameState(GameEngine.GAME_STATE_CUT_UPCARD);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutUpcardBegin();
	}
	boolean clickCutUpcardAuto()
	{
		//Auto select.
		return clickCutUpcard(main.engine.getCutIndexRandom());
	}
	boolean clickCutUpcard(int index)
	{
		try
		{
			Card[] cardList = main.engine.layout.cut; //Check if available.
			if (cardList[index] == null)
			{
				return false;
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:int", index);
			}

			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send upcard.
				netWriteCutUpcard(cardList[index]);
			}

			// The engine learns the upcard before the animation, so later checks such as his heels
			// already see it.
			main.engine.setUpcard(cardList[index]);
			main.engine.setState(GameEngine.STATE_CUT_UPCARD_END);

			//Initialize motion.
			motionPlayer = main.engine.getTurn();
			motionIndex = index;
			motionSeq = 0;
			setAnimationCutUpcard();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}

	//--------------------------------------------
	//Playing phase.
	//--------------------------------------------
	boolean clickHand(int index)
	{
		// In the first tap mode choosing a card plays it at once.
		if (main.settings.getControl() == GameSettings.CONTROL_TAP1)
		{
			//Play card immediately upon card selection.
			return clickPlay(index);
		}

		Card[] playerHand = main.engine.getHand(GameEngine.PLAYERS);
		if (playerHand[index] == null)
		{
			return false;
		}

		initSelectedComb();

		//Player can either remove or select certain card (card gets to the frame).
		if ((selectedCard != null) && (selectedCard.getKey() == playerHand[index].getKey()))
		{
			//If card is in the frame, click again will return the card.
			initSelectedCard();
		}
		else
		{
			//Select card and bring to the frame.
			selectedCard = playerHand[index];
			selectedIndex = index;
		}

		// State 4 skips the redraw because the animation is drawing the screen.
		if (state != 4)
		{
			drawView();
		}
		return true;
	}
	/**
	 * Plays the card chosen with the first tap; returns false when none is chosen.
	 */
	boolean clickFrame()
	{
		if (selectedCard == null)
		{
			return false;
		}
		else
		{
			return clickPlay(selectedIndex);
		}
	}
	boolean clickPlay(int index)
	{
		try
		{
			// An empty slot or a card the engine refuses now is rejected; a refusal also shows a
			// warning.
			Card[] cardList = main.engine.getPlayerHand();
			if (cardList[index] == null)
			{
				return false;
			}
			else if (main.engine.checkDiscard(index) == false)
			{
				showToast(R.string.str_warning1);
				return false;
			}

			//Unselect first.
			if (main.engine.getTurn() == GameEngine.PLAYERS)
			{
				// Selections are cleared and the card sent only for the local player's own play.
				initSelectedAll();

				if (checkNet())
				{
					//Send played card.
					netWritePlay(cardList[index]);
				}
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card", cardList[index]);
			}

			main.engine.setState(GameEngine.STATE_PLAY_MOVE);

			//Initialize motion.
			motionIndex = index;
			motionSeq = 0;
			setAnimationPlay();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}
	void clickPlayGo()
	{
		try
		{
			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send go.
				netWriteGo();
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:string", "go");
			}

			//Say 'go'.
			motionScore = 0;
			// First go: flgGo is set and nothing is scored. A second go while flgGo is already set
			// scores 1 point and sets flgGoReset, so the next played card clears both flags.
			if (main.engine.flgGo == true)
			{
				main.engine.flgGoReset = true;
				motionScore = 1;
			}
			else
			{
				main.engine.flgGo = true;
			}

			//Show message.
			if (motionScore > 0)
			{
				// A scoring go shows "one for the go"; a plain go shows only "go".
				setDrawMessage(getDrawMessageGo(motionScore), getDrawMessageWidthGo());
			}
			else
			{
				//Go.
				setDrawMessage(bmpMsgGo, posMsgWidthSmall);
			}

			motionNextState = main.engine.getState();
			// With manual pegging a scoring go waits for a tap. The turn is forced to south so the
			// tap is accepted, and motionPlayer keeps the real turn.
			if (checkAutoPegMove() == false &&
					motionScore > 0)
			{
				//Ask player to confirm peg.
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(GameEngine.PLAYERS);
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_GO);
				state = getThinkState();
				drawView();
			}
			else
			{
				// Even a go worth 0 passes through the peg move, because that move also changes
				// the turn.
				clickPlayMovePeg(main.engine.getLastPlayer(), motionScore, true, motionNextState);
			}
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	/**
	 * Combination flags are reset before the played cards go back to the hands.
	 */
	void clickPlayBack()
	{
		initCombFlg();

		//Initialize motion.
		main.engine.setState(GameEngine.STATE_PLAY_BACK);
		motionSeq = 0;
		setAnimationPlayBack();
	}

	//--------------------------------------------
	//Counting show and crib.
	//--------------------------------------------
	void clickShowCrib()
	{
		// flgCrib tells drawHand to size the dealer's row as a crib.
		main.engine.flgCrib = true;

		main.engine.setState(GameEngine.STATE_SHOW_CRIB);

		//Initialize motion.
		motionSeq = 0;
		setAnimationShowCrib();
	}

	//--------------------------------------------
	//Move peg.
	//--------------------------------------------
	void clickPlayMovePeg(int player, int score, boolean changeTurn, int nextState)
	{
		// Moves a peg by score for player, changes turn if changeTurn, then enters nextState; the
		// score itself is applied at the end of the move.
		motionNextState = nextState;

		main.engine.setState(GameEngine.STATE_PEG_MOVE);

		//Initialize motion.
		motionPlayer = player;
		motionScore = score;
		motionChangeTurn = changeTurn;
		motionSeq = 0;
		setAnimationPlayMovePeg();
	}

	//--------------------------------------------
	//Manual Combination phase.
	//--------------------------------------------
	boolean clickCombinationHand(int index)
	{
		// Unlike the discard pick, show picks have no count limit; checkComb judges the whole
		// selection later.
		Card[] handList = main.engine.getPlayerHand();
		if (handList[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == GameEngine.PLAYERS)
		{
			initSelectedCard();
		}

		drawView();

		return true;
	}
	void clickCombinationPile()
	{
		selectedPile = !selectedPile;
		drawView();
	}
	void clickCombinationShow()
	{
		try
		{
			// An invalid combination shows a warning and nothing is consumed.
			if (checkComb() == false)
			{
				//Warning.
				showToast(R.string.str_warning2);
				return;
			}

			//Get selection.
			motionSelectedCard = getSelectedCard();
			motionSelectedIndex = getSelectedHandIndex();
			motionSelectedPile = selectedPile;

			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send shown cards.
				netWriteShow(motionSelectedCard);
			}

			//Add to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			initSelectedComb();
			checkComb = true;

			// In the no-animation dialog mode, a combination chosen by replay, by auto counting or
			// by north is scored at once without the meld animation. The automatic queue then goes
			// straight to the next item or to done.
			if (main.settings.getCombDialog() == GameSettings.COMB_DIALOG_NO_ANIMATION &&
					(main.context.isReplayMode() ||
							main.settings.getAutoComb() ||
							main.engine.getTurn() == GameEngine.PLAYERN))
			{
				//Add combination now without animation.
				int value = main.engine.getComb(motionSelectedCard, checkedCombList);
				// Scoring uses the checked list so a combination already counted adds nothing
				// twice.
				CardComb tmpCardComb = new CardComb(motionSelectedCard, value);
				int score = main.engine.getValidCombPoint(motionSelectedCard, tmpCardComb.getComb(), checkedCombList);
				main.engine.addPlayerCombScore(score);
				checkedCombList = main.engine.addCardComb(tmpCardComb, checkedCombList);

				//Auto show comb.
				if (checkAuto == true)
				{
					if (motionAutoIndex < motionAutoList.length)
					{
						clickCombinationAutoShow();
					}
					else
					{
						//Last entry.
						clickCombinationDone();
					}
				}
				return;
			}
			else
			{
				//Set motion 'Show Comb..'.
				motionNextState = main.engine.getState();  //Backup for state restoration.
				// The current state is saved so exitAnimationShowBack can return to it after the
				// meld animation.
				main.engine.setState(GameEngine.STATE_SHOW_MOVE);
				motionSeq = 0;
				setAnimationShow();
			}
		}
		catch (IOException e)
		{
			//Error.
			checkAuto = false;
			errorNet();
		}
	}

	//Returns false when an error occurs or the peg waits for confirmation.
	boolean clickCombinationDone()
	{
		try
		{
			// When the comb dialog is in use, or the player is counting by hand, the first call
			// opens the dialog in STATE_COMB_DIALOG and returns true. Pressing OK calls this
			// again; the state then matches, turn and state are restored, and the hand is finished
			// below.
			if (main.settings.getCombDialog() != GameSettings.COMB_DIALOG_DISABLE ||
					(main.context.isReplayMode() == false &&
							main.settings.getAutoComb() == false &&
							main.engine.getTurn() == GameEngine.PLAYERS))
			{
				if (main.engine.getState() == GameEngine.STATE_COMB_DIALOG)
				{
					//Reset state.
					main.engine.setTurn(motionPlayer);
					main.engine.setState(motionNextState);
					state = getThinkState();
				}
				else
				{
					motionPlayer = main.engine.getTurn();
					motionNextState = main.engine.getState();  //Backup for state restoration.

					main.engine.setTurn(GameEngine.PLAYERS);
					main.engine.setState(GameEngine.STATE_COMB_DIALOG);
					state = getThinkState();
					runCombinationDialogThread();

					return true;
				}
			}

			// done is sent only for the local player's own turn.
			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send done.
				netWriteDone();
			}

			int score = main.engine.getPlayerCombScore();

			// A score that still needs a manual peg tap returns false and unlocks the dialog;
			// clickConfirmPegComb finishes later.
			if (checkAutoPegMove() == false &&
					score != 0)
			{
				//Set motion 'Confirm...'.
				motionPlayer = main.engine.getTurn();
				motionNextState = main.engine.getState();
				main.engine.setTurn(GameEngine.PLAYERS);
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_COMB);
				state = getThinkState();
				drawView();

				combDialogLock = false;
				return false;
			}

			clickCombinationDoneSub();

			combDialogLock = false;

			return true;
		}
		catch (IOException e)
		{
			//Error.
			checkAuto = false;
			errorNet();
		}

		return false;
	}

	void clickCombinationDoneSub()
	{
		//Log.
		if (main.context.isReplayMode() == false)
		{
			main.log.data.addData("d:string", "done");
		}

		// Without muggins every combination flag is cleared. With muggins the checked list is
		// kept, so the opponent's muggins cannot claim combinations already counted.
		if (main.settings.getNetMuggins() == false)
		{
			initCombFlg();
		}
		else
		{
			//NET_MUGGINS
			initSelectedCard();
			checkComb = false;
			checkAuto = false;
		}

		initSelectedComb();

		int player = main.engine.getTurn();
		int score = main.engine.getPlayerCombScore();
		// The accumulated score is taken and the engine total zeroed before the peg move, so the
		// next hand starts from 0.
		main.engine.setPlayerCombScore(0);

		// Without muggins: elder goes to younger with a turn change, younger goes to the crib, and
		// the crib goes to the redeal. With muggins each show goes to the matching muggins state
		// with a turn change, so the other player can check it.
		if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, true, GameEngine.STATE_SHOW_YOUNGER1);
			}
			else
			{
				//NET_MUGGINS
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, true, GameEngine.STATE_MUGGINS_ELDER);
			}
		}
		else if (main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, false, GameEngine.STATE_SHOW_CRIB);
			}
			else
			{
				//NET_MUGGINS
				clickPlayMovePeg(player, score, true, GameEngine.STATE_MUGGINS_YOUNGER1);
			}
		}
		else if (main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, false, GameEngine.STATE_REDEAL);
			}
			else
			{
				//NET_MUGGINS
				clickPlayMovePeg(player, score, true, GameEngine.STATE_MUGGINS_YOUNGER2);
			}
		}
	}
	void clickCombinationAuto()
	{
		// Auto counting takes every combination the engine finds; an empty list finishes the hand
		// at once.
		checkAuto = true;

		initSelectedComb();

		//From engine.
		motionAutoList = main.engine.getAllComb(checkedCombList);
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickCombinationDone();
		}
		else
		{
			clickCombinationAutoShow();
		}
	}
	void clickCombinationAI(CardComb[] list)
	{
		// Same flow as clickCombinationAuto, but the list comes from the AI brain.
		checkAuto = true;

		initSelectedComb();

		//From AI.
		motionAutoList = list;
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickCombinationDone();
		}
		else
		{
			clickCombinationAutoShow();
		}
	}
	void clickCombinationAutoShow()
	{
		// Selects each card of the next queued combination by key through the same click handlers
		// a player uses, then shows it. The upcard is toggled when one of the combination's cards
		// is the upcard.
		CardLayout cardLayout = main.engine.layout;
		CardComb cardComb = motionAutoList[motionAutoIndex];

		Card[] playerHand = main.engine.getPlayerHand();
		Card[] combCardList = cardComb.getCard();
		Card upcard = cardLayout.pile.getTopCard();
		for (int i=0; i<combCardList.length; i++)
		{
			//Select cards.
			for (int j=0; j<playerHand.length; j++)
			{
				if (playerHand[j] != null && combCardList[i].getKey() == playerHand[j].getKey())
				{
					//Add to selected.
					clickCombinationHand(j);
					break;
				}
			}

			//Select upcard.
			if (combCardList[i].getKey() == upcard.getKey())
			{
				//Add to selected.
				clickCombinationPile();
			}
		}

		// The index moves on before the show, so the show's end handler sees whether more remain.
		motionAutoIndex++;

		clickCombinationShow();
	}
	void clickCheckComb()
	{
		// The turn changes before the meld goes back, so the other player takes over after the
		// check.
		changeTurn();

		main.engine.setState(GameEngine.STATE_SHOW_MOVE);
		motionSeq = 0;
		setAnimationShowBack();
	}
	boolean checkComb()
	{
		//Get selection.
		Card[] cardList = getSelectedCard();
		// Checks the current selection against the engine rules and the combinations already
		// claimed by the player on turn.
		int player = main.engine.getTurn();

		return main.engine.checkComb(cardList, checkedCombList, player);
	}

	//--------------------------------------------
	//Manual Muggins phase.
	//--------------------------------------------
	boolean clickMugginsHand(int index)
	{
		// Same toggle as clickCombinationHand, but over the opponent's hand.
		Card[] opponentHand = main.engine.getOpponentHand();
		if (opponentHand[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == GameEngine.PLAYERS)
		{
			initSelectedCard();
		}

		drawView();
		return true;
	}
	void clickMugginsPile()
	{
		selectedPile = !selectedPile;
		drawView();
	}

	void clickMugginsMug()
	{
		try
		{
			// An invalid claim shows the warning and leaves the selection as it is.
			if (checkCombMuggins() == false)
			{
				//Warning.
				showToast(R.string.str_warning2);
				return;
			}

			//Get selection.
			motionSelectedCard = getSelectedCardOpponent();
			motionSelectedIndex = getSelectedHandIndex();
			motionSelectedPile = selectedPile;

			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send muggins.
				netWriteMuggins(motionSelectedCard);
			}

			//Add to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			checkComb = true;

			//Set motion 'Check Muggins...'
			motionNextState = main.engine.getState();  //Backup for state restoration.

			main.engine.setState(GameEngine.STATE_MUGGINS_MOVE);
			initSelectedComb();

			//Initialize motion.
			motionSeq = 0;
			setAnimationMuggins();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	void clickMugginsDone()
	{
		try
		{
			if (main.engine.getTurn() == GameEngine.PLAYERS && checkNet())
			{
				//Send done.
				netWriteDone();
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:string", "done");
			}

			// Muggins ends by returning to the show phase.
			main.engine.setGameState(GameEngine.GAME_STATE_SHOW);

			initCombFlg();
			initSelectedAll();

			// After the elder's muggins the younger shows; after the younger's the crib is shown
			// with a turn change; after the crib's the dealer changes and the next deal starts.
			if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER)
			{
				main.engine.setState(GameEngine.STATE_SHOW_YOUNGER1);
				nextState = getThinkState();
				drawView();
			}
			else if (main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1)
			{
				//Show crib.
				changeTurn();
				clickShowCrib();
			}
			else if (main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2)
			{
				//Redeal.
				main.engine.changeDealer();
				main.engine.initGame();
				clickRedeal();
			}
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	void clickMugginsAuto()
	{
		// Mirrors clickCombinationAuto, taking the combinations the engine finds in the opponent's
		// hand.
		checkAuto = true;

		initSelectedComb();

		//From engine.
		motionAutoList = main.engine.getAllMuggins(checkedCombList);
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickMugginsDone();
		}
		else
		{
			clickMugginsAutoMug();
		}
	}
	void clickMugginsAI(CardComb[] list)
	{
		checkAuto = true;

		initSelectedComb();

		//From AI.
		motionAutoList = list;
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickMugginsDone();
		}
		else
		{
			clickMugginsAutoMug();
		}
	}
	/**
	 * Same as clickCombinationAutoShow but selects from the opponent's hand and ends with a mug.
	 */
	void clickMugginsAutoMug()
	{
		CardLayout cardLayout = main.engine.layout;
		CardComb cardComb = motionAutoList[motionAutoIndex];

		Card[] opponentHand = main.engine.getOpponentHand();
		Card[] combCardList = cardComb.getCard();
		Card upcard = cardLayout.pile.getTopCard();
		for (int i=0; i<combCardList.length; i++)
		{
			//Select cards.
			for (int j=0; j<opponentHand.length; j++)
			{
				if (opponentHand[j] != null && combCardList[i].getKey() == opponentHand[j].getKey())
				{
					//Add to selected.
					clickMugginsHand(j);
					break;
				}
			}

			//Select upcard.
			if (combCardList[i].getKey() == upcard.getKey())
			{
				//Add to selected.
				clickMugginsPile();
			}
		}

		motionAutoIndex++;

		clickMugginsMug();
	}
	/**
	 * Judged for the opponent, because muggins claims combinations in the opponent's cards.
	 */
	boolean checkCombMuggins()
	{
		//Get selection.
		Card[] cardList = getSelectedCardOpponent();
		int player = main.engine.getOpponent();

		return main.engine.checkComb(cardList, checkedCombList, player);
	}
	/**
	 * Confirms the check shown after north's muggins claim and sends the meld back.
	 */
	void clickCheckMuggins()
	{
		changeTurn();

		//Initialize motion.
		main.engine.setState(GameEngine.STATE_MUGGINS_MOVE);
		motionSeq = 0;
		setAnimationMugginsBack();
	}

	//============================================================
	//Peg confirmation methods
	//============================================================

	void clickConfirmPegHisHeels()
	{
		//Initialize draw string.
		initDrawMessage();
		// His heels: the message is cleared, the turn restored, and the dealer's peg moves before
		// play starts.
		drawView();

		//Resume turn.
		main.engine.setTurn(motionPlayer);

		//Set motion 'Peg 2 - His Heels'.
		clickPlayMovePeg(main.engine.getDealer(), GameEngine.POINT_HIS_HEELS, false, GameEngine.STATE_PLAY);
	}

	void clickConfirmPegGo()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		//Set motion 'Peg - Go'.
		clickPlayMovePeg(main.engine.getLastPlayer(), motionScore, true, motionNextState);
	}

	/**
	 * Resumes the play animation at its peg zoom step: step 2 for south, step 3 for north,
	 * matching where each sequence stopped.
	 */
	void clickConfirmPegPlay1()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		main.engine.setState(GameEngine.STATE_PLAY_MOVE);

		//Initialize motion.
		if (main.engine.getTurn() == GameEngine.PLAYERS)
		{
			motionSeq = 2;
			setAnimationPlayS();
		}
		else
		{
			motionSeq = 3;
			setAnimationPlayN();
		}
	}

	/**
	 * Resumes at the last step of the play animation, 7 for south and 8 for north, which pegs the
	 * last score and picks the next state.
	 */
	void clickConfirmPegPlay2()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		main.engine.setState(GameEngine.STATE_PLAY_MOVE);

		//Initialize motion.
		if (main.engine.getTurn() == GameEngine.PLAYERS)
		{
			motionSeq = 7;
			setAnimationPlayS();
		}
		else
		{
			motionSeq = 8;
			setAnimationPlayN();
		}
	}

	/**
	 * Restores the saved turn and state, then finishes the counted hand that waited for the peg
	 * tap.
	 */
	void clickConfirmPegComb()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);
		main.engine.setState(motionNextState);

		clickCombinationDoneSub();
	}

	//NET_MUGGINS
	void clickConfirmPegMuggins()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		// Moves the peg for the saved muggins claim without changing the turn.
		clickPlayMovePeg(motionPlayer, motionScore, false, motionNextState);
	}

	//Post the analytics confirmation to the UI thread from a background thread.
	void showAnalyticsConfirm()
	{
		//Create new thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				main.context.handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						doAnalyticsConfirm();
					}
				});
			}
		}).start();
	}

  void doAnalyticsConfirm() {
    msgDialog = new AlertDialog.Builder(main.context)
      .setIcon(android.R.drawable.ic_dialog_alert)
      .setTitle(R.string.str_analytics_title)
      .setMessage(R.string.msg_analytics_use)
      .setCancelable(false)
      .setPositiveButton(R.string.str_yes,new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // Clearing msgDialog first makes a second button press do nothing. Either answer sets
          // the analytics flag and starts the cut.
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

  void showAnalyticsTool() {
    // The close flag is cleared before the tool opens, so myturnLog waits until the tool is
    // closed.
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
    // The tool receives the player's hand, the cards picked for the discard and whether the player
    // deals.
    AnalyticsTool analyticsTool = new AnalyticsTool(main);
    analyticsTool.setParam(
      main.engine.getHand(GameEngine.PLAYERS),
      getSelectedCard(),
      main.engine.getDealer()==GameEngine.PLAYERS);
    msgDialog = analyticsTool.showDialog(new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface dialog, int which) {
        if(msgDialog == null) return;
        msgDialog = null;
        analyticsCloseFlg = true;
      }
    });
  }

  void initCombFlg() {
    // A new checked list is made rather than clearing the old one, so a list already handed
    // elsewhere is left untouched.
    checkComb = false;
    checkAuto = false;
    checkedCombList = new ArrayList<CardComb>();
  }

  void initSelectedAll() {
    initSelectedCard();
    initSelectedComb();
  }

  /**
   * -1 marks no selected slot.
   */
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

  int[] getSelectedHandIndex() {
    // Selected slots in ascending order; for example selectedHand [F,T,F,T] gives [1,3].
    int[] selectedIndex = new int[getSelectedHandCount()];
    int j = 0;
    for(int i = 0;  i < selectedHand.length; i++) {
      if(selectedHand[i]) {
        selectedIndex[j++] = i;
      }
    }
    return selectedIndex;
  }

  /**
   * Counts the upcard when it is selected.
   */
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

  Card[] getSelectedCard(Card[] hand) {
    CardLayout cardLayout = main.engine.layout;
    // Selected hand cards in slot order, then the upcard last if selected. With slots 1 and 3 and
    // the pile chosen, the result is [hand[1], hand[3], upcard].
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
    // Each turn change also refreshes the title bar so it shows whose turn it is.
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
    // The first move of a game hides the banner and marks the game as playing.
    if(main.engine.getPlaying()) return;
    main.context.setShowBanner(false);
    main.engine.setPlaying(true);
  }

  @Override
  void setTitleBar() {
    // Title updates are skipped while a replay fast-forwards; otherwise they are posted to the UI
    // thread.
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
    // The right text follows the turn. With animation disabled and no live connection it always
    // shows south, since the other side's turn passes without delay.
    if(main.engine.getTurn() == GameEngine.PLAYERS) {
      main.context.showTitleBarRightText(getTitleBarRightText(GameEngine.PLAYERS));
    } else if(main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE &&
              (!checkNet() || !checkNetConnection())) {
      main.context.showTitleBarRightText(getTitleBarRightText(GameEngine.PLAYERS));
    } else {
      main.context.showTitleBarRightText(getTitleBarRightText(GameEngine.PLAYERN));
    }
  }

  String getTitleBarCenterText() {
    String title = "";
    // Only replays get a centre title; before the first cut the deal shows as 0.
    if(main.context.isReplayMode()) {
      String message = main.context.getString(R.string.title_bar_replay_center);
      if(main.engine.getDeal() == 1 &&
         (main.engine.getGameState() == GameEngine.GAME_STATE_NONE ||
          main.engine.getGameState() == GameEngine.GAME_STATE_CUT)) {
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
    // The right text is empty before a game starts or when no name is known.
    if(main.engine.getState() == GameEngine.STATE_NONE) return "";
    String name = getPlayerName(turn);
    String arrow = getPlayerArrow(turn);
    if(name == null) return "";
    return main.context.getString(R.string.title_bar_name)
      .replace("#name#", name).replace("#arrow#", arrow);
  }

  String getPlayerName(int turn) {
    // Replays take names from the log, network games from the handshake, other games from
    // settings; an unknown turn gets an empty name.
    if(main.engine.getState() == GameEngine.STATE_NONE) return "";
    if(main.context.isReplayMode()) return main.log.data.getName(turn);
    if(checkNet()) {
      if(!netFlg && !checkNetConnection()) return "";
      if(turn == GameEngine.PLAYERS) return netPlayerNameS;
      if(turn == GameEngine.PLAYERN) return netPlayerNameN;
      return "";
    }
    return getPlayerNameFromSettings(turn);
  }

  String getPlayerNameFromSettings(int turn) {
    if(turn == GameEngine.PLAYERS) {
      return main.settings.getPlayerName();
    }
    if(turn == GameEngine.PLAYERN) {
      return main.settings.getAIName();
    }
    return "";
  }

  String getPlayerArrow(int turn) {
    if(turn == GameEngine.PLAYERS) {
      return main.context.getResources().getString(R.string.arrow_s);
    }
    if(turn == GameEngine.PLAYERN) {
      return main.context.getResources().getString(R.string.arrow_n);
    }
    return "";
  }

  @Override
  void clickOpponents() {
    // The current setting is mapped to a list index to preselect it; an unknown AI level shows
    // level 2.
    pausePanelView();
    Context context = main.context;
    int opponents = main.settings.getOpponent();
    int aiLevel = main.settings.getAILevel();
    int current = OPPONENT_INDEX_NONE;
    if(opponents == GameSettings.OPPONENT_AI) {
      if(aiLevel == GameSettings.AI_LEVEL_0) {
        current = OPPONENT_INDEX_AI_LEVEL_0;
      } else if(aiLevel == GameSettings.AI_LEVEL_1) {
        current = OPPONENT_INDEX_AI_LEVEL_1;
      } else if(aiLevel == GameSettings.AI_LEVEL_2) {
        current = OPPONENT_INDEX_AI_LEVEL_2;
      } else if(aiLevel == GameSettings.AI_LEVEL_3) {
        current = OPPONENT_INDEX_AI_LEVEL_3;
      } else if(aiLevel == GameSettings.AI_LEVEL_X) {
        current = OPPONENT_INDEX_AI_LEVEL_X;
      } else {
        current = OPPONENT_INDEX_AI_LEVEL_2;
      }
    } else if(opponents == GameSettings.OPPONENT_BLUETOOTH) {
      current = OPPONENT_INDEX_BLUETOOTH;
    } else if(opponents == GameSettings.OPPONENT_TCPIP) {
      current = OPPONENT_INDEX_TCPIP;
    } else if(opponents == GameSettings.OPPONENT_ONLINE_PRIVATE) {
      current = OPPONENT_INDEX_ONLINE_PRIVATE;
    } else if(opponents == GameSettings.OPPONENT_ONLINE_PUBLIC) {
      current = OPPONENT_INDEX_ONLINE_PUBLIC;
    }
    opponentsIndex = OPPONENT_INDEX_NONE;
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
        public void onClick(DialogInterface dialog, int whichButton) {
          // Network choices are applied even when unchanged, so choosing one again sets it up
          // afresh. AI choices apply only when a different item was picked; leaving the list alone
          // keeps the current opponent.
          if(opponentsIndex == OPPONENT_INDEX_ONLINE_PRIVATE ||
             (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PRIVATE)) {
            setOpponents(GameSettings.OPPONENT_ONLINE_PRIVATE, 0);
          } else if(opponentsIndex == OPPONENT_INDEX_ONLINE_PUBLIC ||
             (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PUBLIC)) {
            setOpponents(GameSettings.OPPONENT_ONLINE_PUBLIC, 0);
          } else if(opponentsIndex == OPPONENT_INDEX_BLUETOOTH ||
                    (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_BLUETOOTH)) {
            setOpponents(GameSettings.OPPONENT_BLUETOOTH, 0);
          } else if(opponentsIndex == OPPONENT_INDEX_TCPIP ||
                    (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_TCPIP)) {
            setOpponents(GameSettings.OPPONENT_TCPIP, 0);
          } else if(opponentsIndex != OPPONENT_INDEX_NONE &&
                    opponentsIndex != opponentsIndexCurrent) {
            if(opponentsIndex == OPPONENT_INDEX_AI_LEVEL_0) {
              setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_0);
            } else if(opponentsIndex == OPPONENT_INDEX_AI_LEVEL_1) {
              setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_1);
            } else if(opponentsIndex == OPPONENT_INDEX_AI_LEVEL_2) {
              setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_2);
            } else if(opponentsIndex == OPPONENT_INDEX_AI_LEVEL_3) {
              setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_3);
            } else if(opponentsIndex == OPPONENT_INDEX_AI_LEVEL_X) {
              setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_X);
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

  void setOpponents(int opponents, int difficulty) {
    // Any running connection is stopped, the choice is written to preferences, the settings are
    // reloaded, and newLevelFlg marks that the opponent changed.
    if(main.net != null) main.net.stop(); // changed opponent
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(main.context).edit();
    editor.putString("opponent", String.valueOf(opponents));
    if(opponents == GameSettings.OPPONENT_AI) { // ai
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
    // Toggles pause while a replay is running; before it starts, playback is always unpaused.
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
    // Play and pause have no meaning before the replay has started, so the stop flag is cleared.
    if(main.engine.getState() == GameEngine.STATE_NONE) {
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
    // Back is allowed only while running and past the first checkpoint.
    if(replayStopFlg) return false;
    if(replayData.getIndex() > 0) {
      return true;
    }
    return false;
  }

  @Override
  void clickReplayNext() {
    main.soundManager.stop();
    // At the last checkpoint, next fast-forwards the rest of the replay instead of jumping.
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
    // Next is allowed while running, after the first checkpoint and before the last deal.
    if(replayData.getIndex() != 0 &&
       main.engine.getDeal() < main.log.data.getMaxDeal()) {
      return true;
    }
    return false;
  }
 
  void setReplayData() {
    // Under the main lock the run loop is stopped, the flags are reset and a clone of the
    // checkpoint's engine is installed, so the stored checkpoint stays reusable. Then replay
    // restarts at the cut (log position 0) or at the deal.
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
    if(replayData.getLogIndex() == 0) {
      clickCutBegin();
    } else {
      clickDeal();
    }
  }

  void setCheckpoint() {
    // Stores a clone of the engine and the current log position as a replay checkpoint.
    GameEngine copy = main.engine.clone();
    int logIndex = main.log.getDataIndex();
    replayData.addData(copy, logIndex);
  }

  void nextCheckpoint() {
    // A jump has already positioned the replay data, so only normal play advances it here.
    if(!replayNextCancelFlg) replayData.next();
    replayNextCancelFlg = false;
    skipReplayFlg = false;
    drawView();
    setTitleBar();
  }

  void setDragCard(DrawBitmap focus, Card card, int x, int y) {
    // The offset is measured from the card's top-left corner: a card at (100,200) touched at
    // (130,250) has offset (30,50), and a move to (200,300) draws it at (170,250).
    dragCard = card;
    dragDiffX = x - focus.getPosX();
    dragDiffY = y - focus.getPosY();
    dragMoveDiffX = (x - dragDiffX);
    dragMoveDiffY = (y - dragDiffY);
  }

  public void touchEventMove(int dragX, int dragY) {
    // Only moves the drawn card and asks for a redraw; hit testing happens on release.
    if(dragCard == null) return;
    dragMoveDiffX = (dragX - dragDiffX);
    dragMoveDiffY = (dragY - dragDiffY);
    initDrawViewFlg = true;
  }

  public void touchEventUp(int x, int y) {
    // Release is handled like a tap at the release point, then the drag always ends.
    if(dragCard == null) return;
    clickEvent(x, y);
    synchronized (main.getHolder()) {
      dragCard = null;
    }
    forceDrawView();
  }

  public void touchLongPress(int x, int y) {
    // A long press in the tap-two mode swaps cards; in drag mode it starts or ends a drag. Both
    // run with checkMove, which also allows it in the discard and show phases.
    if(main.settings.getControl() == GameSettings.CONTROL_TAP2) {
      clickExchangeCard(x, y, true);
    } else if(main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
      clickEventDragMove(x, y, true);
    }
    forceDrawView();
  }

  @Override
  void drawLayout(Canvas canvas) {
    // Drawing order sets the stacking, from the board at the back to the buttons in front. Drawing
    // also updates the hit areas, so taps use the positions drawn last.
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
    drawHand(canvas, cardLayout.handN, posHandNY, GameEngine.PLAYERN, bmpAreaHandN, 0.0F, -1.0F);
    drawHand(canvas, cardLayout.handS, posHandSY, GameEngine.PLAYERS, bmpAreaHandS, 0.0F, 1.0F);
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
    // Foreground layers above the table: score board, dragged card, network notice, north's name
    // and online status.
    drawScoreBoard(canvas);  // ScoreBoard
    drawDragCard(canvas);  // DragCard
    drawNetNotification(canvas);  // NetNotification
    if(main.settings.getShowingNames()) drawPlayerName(canvas);
    if(checkNet()) drawNetOnlineState(canvas);
  }

    void drawLayoutButton(Canvas canvas) {

        // The cut button is checked before the replay and turn checks, so it appears in replay
        // too.
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            drawButtonDeal(canvas);
        }

        if (main.context.isReplayMode()) {
            return;
        }

        if (main.engine.getTurn() != GameEngine.PLAYERS) {
            return;
        }

        // Each drawButton result becomes the hit area for that button, so the tap target moves
        // with the drawn button.
        switch (main.engine.getState()) {

            case GameEngine.STATE_DISCARD_ELDER:
            case GameEngine.STATE_DISCARD_YOUNGER:
                if (getSelectedHandCount() >= 2) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnDiscard, posBtn1X, posBtn1Y);
                }
                break;

            case GameEngine.STATE_PLAY:
                if (main.engine.checkGo()) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnGo, posBtn1X, posBtn1Y);
                }
                break;

            case GameEngine.STATE_SHOW_ELDER:
            case GameEngine.STATE_SHOW_YOUNGER1:
            case GameEngine.STATE_SHOW_YOUNGER2:
                if (main.settings.getAutoComb()) {
                    if (!checkAuto) {
                        bmpAreaBtn1 = drawButton(canvas, bmpBtnShow, posBtn1X, posBtn1Y);
                    }
                } else {
                    // In portrait the Show and Done pair is anchored by half its height; in
                    // landscape it is not offset.
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnShow, posBtn21X, posBtn21Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 0.5f);
                    bmpAreaBtn2 = drawButton(canvas, bmpBtnDone, posBtn22X, posBtn22Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 0.5f);
                }
                break;

            case GameEngine.STATE_MUGGINS_ELDER:
            case GameEngine.STATE_MUGGINS_YOUNGER1:
            case GameEngine.STATE_MUGGINS_YOUNGER2:
                if (main.settings.getAutoComb()) {
                    if (!checkAuto) {
                        bmpAreaBtn1 = drawButton(canvas, bmpBtnMug, posBtn1X, posBtn1Y);
                    }
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnMug, posBtn31X, posBtn31Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : -0.5f);
                    bmpAreaBtn2 = drawButton(canvas, bmpBtnDone, posBtn32X, posBtn32Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : -0.5f);
                }
                break;

            case GameEngine.STATE_CHECK_COMB:
                bmpAreaBtn1 = drawButton(canvas, bmpBtnOK, posBtn4X, posBtn4Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f);
                break;

            case GameEngine.STATE_CHECK_MUGGINS:
                bmpAreaBtn1 = drawButton(canvas, bmpBtnOK, posBtn4X, posBtn4Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f);
                break;

            case GameEngine.STATE_CONFIRM_PEG_HIS_HEELS:
            case GameEngine.STATE_CONFIRM_PEG_GO:
            case GameEngine.STATE_CONFIRM_PEG_PLAY1:
            case GameEngine.STATE_CONFIRM_PEG_PLAY2:
            case GameEngine.STATE_CONFIRM_PEG_COMB:
            case GameEngine.STATE_CONFIRM_PEG_MUGGINS:
                int posX = getPegArrowPosX();
                int posY = getPegArrowPosY();
                main.drawBitmapWithoutRatio(canvas, bmpBtnPegArrow, posX, posY);
                main.drawBitmapWithoutRatio(canvas, bmpBtnPegArrowN, posX, posY);
                break;
        }
    }

    void drawButtonDeal(Canvas canvas) {
        if (!checkGameStateNone()) {
            return;
        }

        if (!main.context.isReplayMode()) {
            bmpAreaBtn1 = drawButton(canvas, bmpBtnCut, posBtn1X, posBtn1Y);
        } else {
            bmpAreaBtn1 = drawButton(canvas, bmpBtnReplay, posBtn1X, posBtn1Y);
        }
    }

    void drawCribMarker(Canvas canvas) {
        if (main.engine.getState() == GameEngine.STATE_NONE ||
                main.engine.getState() == GameEngine.STATE_CUT ||
                main.engine.getState() == GameEngine.STATE_CUT_MOVE) {
            return;
        }

        // The marker sits beside the dealer's crib; north's uses the negated ratio to grow upward.
        float ratioY = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f;

        if (main.engine.getDealer() == GameEngine.PLAYERS) {
            main.drawBitmap(canvas, bmpCard2, posCribSX, posCribSY, -1, ratioY);
        } else if (main.engine.getDealer() == GameEngine.PLAYERN) {
            main.drawBitmap(canvas, bmpCard2, posCribNX, posCribNY, -1, -ratioY);
        }
    }

    void drawMainPile(Canvas canvas, CardPile pile) {
        // The pack is drawn at the dealer's spot during deal and discard, in the cut row while the
        // upcard is cut, and at the pile spot otherwise. The pile hit area follows it each time.
        if (main.engine.getGameState() == GameEngine.GAME_STATE_DEAL ||
                main.engine.getGameState() == GameEngine.GAME_STATE_DISCARD) {

            int dealX = 0;
            int dealY = 0;
            float ratioY = 0;
            if (main.engine.getDealer() == GameEngine.PLAYERS) {
                dealX = posDealSX;
                dealY = posDealSY;
                ratioY = 0.5f;
            } else {
                dealX = posDealNX;
                dealY = posDealNY;
                ratioY = -0.5f;
            }
            drawPile(canvas, pile, dealX, dealY, false, 0, ratioY);
            main.setPosition(bmpAreaPile, dealX, dealY, 0, ratioY);
            return;
        }

        if (main.engine.getGameState() == GameEngine.GAME_STATE_CUT_UPCARD) {
            if (main.engine.getState() != GameEngine.STATE_CUT_UPCARD_END) {
                int startPosX = getCutUpcardStartPosX();
                int startPosY = getCutUpcardStartPosY();

                drawPile(canvas, pile, startPosX, startPosY, false, -1, 0);
                main.setPosition(bmpAreaPile, startPosX, startPosY, -1, 0);
                return;
            }
        }

        drawPile(canvas, pile, posPileX, posPileY, false, -1, 0);
        main.setPosition(bmpAreaPile, posPileX, posPileY, -1, 0);
    }

    void drawCrib(Canvas canvas) {
        CardLayout layout = main.engine.layout;

        // Both crib piles are drawn face down; the secret flag keeps them from showing as
        // selected.
        float ratioY = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f;

        drawPile(canvas, layout.cribS, posCribSX, posCribSY, true, -1, ratioY);
        main.setPosition(bmpAreaCribS, posCribSX, posCribSY, -1, ratioY);

        drawPile(canvas, layout.cribN, posCribNX, posCribNY, true, -1, -ratioY);
        main.setPosition(bmpAreaCribN, posCribNX, posCribNY, -1, -ratioY);
    }

    void drawWaste(Canvas canvas) {
        CardLayout layout = main.engine.layout;

        // Waste piles sit at the right edge, half-anchored in landscape and right-aligned in
        // portrait.
        float ratioX = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0.5f : -1;
        drawPile(canvas, layout.wasteS, posWasteSX, posWasteSY, true, ratioX, 1);
        main.setPosition(bmpAreaWasteS, posWasteSX, posWasteSY, ratioX, 1);

        drawPile(canvas, layout.wasteN, posWasteNX, posWasteNY, true, ratioX, -1);
        main.setPosition(bmpAreaWasteN, posWasteNX, posWasteNY, ratioX, -1);
    }

    void drawHand(Canvas canvas, Card distribution[], int posY, int id, DrawBitmap[] bmpAreaHand, float ratioX, float ratioY) {
        // Spacing count: during play or redeal, or when the hand is full, the real card count.
        // Otherwise the hand size, or the crib size for the dealer once the crib is shown.
        int count = main.engine.getCardCount(distribution);
        if (!(
                (main.engine.getGameState() == GameEngine.GAME_STATE_PLAY ||
                        main.engine.getGameState() == GameEngine.GAME_STATE_REDEAL) ||
                        (count == main.engine.getCountDeal())
        )) {
            if (main.engine.flgCrib && main.engine.getDealer() == id) {
                count = main.engine.getCountCrib();
            } else {
                count = main.engine.getCountHand();
            }
        }

        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int index = 0;
        int i = 0;
        boolean sel = false;
        int startPosY = (int) (posY * main.getRatioY());
        int startPosX = 0;
        for (i = 0; i < distribution.length; i++) {

            // in game states 5 and 8 the remaining cards are laid out without gaps
            if ((main.engine.getGameState() == GameEngine.GAME_STATE_PLAY ||
                    main.engine.getGameState() == GameEngine.GAME_STATE_REDEAL)) {
                // During play and redeal the cards close up without gaps using a running index;
                // other phases keep each card at its own slot position.
                startPosX = posX + (posXMargin * index);
            } else {
                startPosX = posX + (posXMargin * i);
            }

            if (distribution[i] != null) {
                sel = false;

                if (main.engine.getTurn() == GameEngine.PLAYERS) {
                    // South's cards show as selected in every state except muggins, and north's
                    // only in muggins, where the player picks from them. Auto counting shows no
                    // selection.
                    if (selectedHand[i] && !checkAuto) {

                        if (id == GameEngine.PLAYERS) {
                            switch (main.engine.getState()) {
                                case GameEngine.STATE_MUGGINS_ELDER:
                                case GameEngine.STATE_MUGGINS_YOUNGER1:
                                case GameEngine.STATE_MUGGINS_YOUNGER2:
                                    sel = false;
                                    break;
                                default:
                                    sel = true;
                                    break;
                            }
                        } else if (id == GameEngine.PLAYERN) {
                            switch (main.engine.getState()) {
                                case GameEngine.STATE_MUGGINS_ELDER:
                                case GameEngine.STATE_MUGGINS_YOUNGER1:
                                case GameEngine.STATE_MUGGINS_YOUNGER2:
                                    sel = true;
                                    break;
                                default:
                                    sel = false;
                                    break;
                            }
                        }

                    }
                }

                if (selectedCard != null &&
                        selectedCard.getKey() == distribution[i].getKey()) {
                    sel = true;
                }

                // The dragged card is skipped here because the foreground draws it under the
                // finger.
                if (dragCard == null || dragCard.getKey() != distribution[i].getKey()) {
                    drawCardWithoutRatio(canvas, distribution[i], startPosX, startPosY, sel, false, ratioX, ratioY);
                }

                if ((main.engine.getGameState() == GameEngine.GAME_STATE_PLAY ||
                        main.engine.getGameState() == GameEngine.GAME_STATE_REDEAL)) {
                    index++;
                }
            }

            // Every slot's hit area is updated, empty ones included.
            main.setPositionWithoutRatio(bmpAreaHand[i], startPosX, startPosY, ratioX, ratioY); //ヒットテスト用にビットマップの位置を保持
        }
    }

    void drawDiscard(Canvas canvas) {
        // Positions grow by the small step while the running count stays at or under 31. A card
        // that pushes it over starts a new count with the large gap. For 10,10,10,5 the totals are
        // 10, 20, 30 and then 35, so the 5 gets the large gap and the count restarts at 5.
        Card[] cards = main.engine.layout.discard.getCardList();

        int discardEnd = main.engine.getDiscardEnableIndex();
        int sum = main.engine.getDiscardPoint();

        int pos = getPosXDiscard();

        int c = 0;
        int total = 0;
        int y = 0;
        for (int i = 0; i < cards.length; i++) {
            y = (main.engine.discardPlayer[i] == GameEngine.PLAYERS) ? posDiscardY1 : posDiscardY2;
            c = main.engine.getCardPoint(cards[i].getRank());
            if (i == 0) {
                total = c;
            } else {
                total += c;
                if (total <= GameEngine.CHECK_THIRTY_ONE) {
                    pos += posDiscardMarginX1;
                } else {
                    pos += posDiscardMarginX2;

                    total = c;
                }
            }

            boolean flg = true;
            // A card is shaded when it lies before the engine's discard index, when a go reset is
            // pending, or when the count stands at 31.
            if (i < discardEnd || main.engine.flgGoReset || sum == GameEngine.CHECK_THIRTY_ONE) {
                flg = true;
            } else {
                flg = false;
            }
            drawCard(canvas, cards[i], pos, y, false, flg);
            main.setPosition(bmpAreaDiscard[i], pos, y);
        }
    }

    void drawFrame(Canvas canvas) {

        // Shows where the chosen or dragged card would land, only on the player's turn during play
        // and not in the first tap mode.
        if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
            return;
        }

        if (main.engine.getGameState() != GameEngine.GAME_STATE_PLAY) {
            return;
        }

        if (main.engine.getTurn() != GameEngine.PLAYERS) {
            return;
        }

        Card card = null;
        if (main.settings.getControl() == GameSettings.CONTROL_TAP2) {
            if (selectedCard != null) {
                card = selectedCard;
            }
        } else if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
            if (dragCard != null) {
                card = dragCard;
            }
        }

        if (card == null) {
            return;
        }

        int x = getPosXDiscardNext(card);
        int y = posDiscardY1;
        main.drawBitmap(canvas, bmpCard2, x, y);
        main.setPosition(bmpAreaFrame, x, y);
    }

    void drawComb(Canvas canvas) {

        // The meld row is empty except while a combination is being shown.
        CardLayout layout = main.engine.layout;
        if (layout.meld.size() == 0) {
            return;
        }
        Card[] distribution = layout.meld.getCardList();

        int posX = getPosXComb(distribution.length);
        int posXMargin = getPosXCombMargin(distribution.length);

        int startPosY = (int) (posCombY * main.getRatioY());
        for (int i = 0; i < distribution.length; i++) {
            int startPosX = posX + (posXMargin * i);

            drawCardWithoutRatio(canvas, distribution[i], startPosX, startPosY, false, false);
        }
    }

    int getPosXDiscardNext(Card card) {
        // Repeats drawDiscard's walk over the played cards, then adds one step for the candidate
        // card. A card with rank 0 or less adds nothing.
        Card[] cards = main.engine.layout.discard.getCardList();

        int pos = getPosXDiscard();

        if (cards.length == 0) {
            return pos;
        }

        int c = 0;
        int total = 0;
        for (int i = 0; i < cards.length; i++) {
            c = main.engine.getCardPoint(cards[i].getRank());
            if (i == 0) {
                total = c;
            } else {
                total += c;
                if (total <= GameEngine.CHECK_THIRTY_ONE) {
                    pos += posDiscardMarginX1;
                } else {
                    pos += posDiscardMarginX2;

                    total = c;
                }
            }
        }

        if (card.getRank() <= 0) {
            return pos;
        }

        if ((total + main.engine.getCardPoint(card.getRank())) <= GameEngine.CHECK_THIRTY_ONE) {
            pos += posDiscardMarginX1;
        } else {
            pos += posDiscardMarginX2;
        }
        return pos;
    }

    int getPosXDiscard() {

        int pos = 0;
        if (main.settings.getNetVariant() == GameSettings.VARIANT_FIVE_CARD) {
            pos = posDiscard5X;
        } else if (main.settings.getNetVariant() == GameSettings.VARIANT_SIX_CARD) {
            pos = posDiscard6X;
        } else {
            pos = posDiscard7X;
        }
        return pos;
    }

    int getPosXHand(int count) {
        int posX = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posX = getPosXHandL(count);
        } else {
            posX = getPosXHandP(count);
        }
        return posX;
    }

    int getPosXHandL(int count) {
        // Centres the row: span = (count - 1) × margin + cardWidth. With canvas width 1920, card
        // width 150, margin 150 and six cards, the span is 900 and the row starts at 960 - 450 =
        // 510, before the start offset is taken off.
        int startPosX = canvasWidth / 2;

        int posX = 0;
        int posXMargin = getPosXHandMargin(count);
        int cardLen = (count - 1) * posXMargin;
        int cardLen2 = cardLen + cardWidth;

        posX = startPosX - (cardLen2 / 2);

        posX -= main.getStartPosX();

        return posX;
    }

    int getPosXHandP(int count) {
        int posX = 0;

        if (!viewBoard.checkBoard()) {
            int startPosX = canvasWidth / 2;

            int posXMargin = getPosXHandMargin(count);
            int cardLen = (count - 1) * posXMargin;
            int cardLen2 = cardLen + cardWidth;

            posX = startPosX - (cardLen2 / 2);

            posX -= main.getStartPosX();

            return posX;
        } else {
            // With the board shown, the row is centred in the gap between the pile and the board,
            // or across the whole width from the left edge when that gap is too narrow.
            DrawBitmap bmp = getBitmapAreaPile();

            int posXLimit = main.getDiffPosXWithoutRatio(-1);
            int posXLimit2 = getPosXWidthEnd();
            int pileRight = bmp.getPosX() + cardWidth;
            int posXMargin = getPosXHandMargin(count);
            int cardLen = (count - 1) * posXMargin;
            int cardLen2 = cardLen + cardWidth;

            int blank = posXLimit2 - pileRight;
            if (blank <= cardLen2) {
                posX = posXLimit + ((posXLimit2 - posXLimit - cardLen2) / 2);
            } else {
                posX = pileRight + ((blank - cardLen2) / 2);
            }

        }

        return posX;
    }

    int getPosXHandMargin(int count) {
        int posXMargin = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posXMargin = getPosXHandMarginL(count);
        } else {
            posXMargin = getPosXHandMarginP(count);
        }
        return posXMargin;
    }

    int getPosXHandMarginL(int count) {

        // The margin is the room divided by (count - 1), capped at one card width so cards never
        // spread apart. The room is twice the smaller distance from the centre to the pile edge or
        // to the board edge, minus one card width.
        if (count <= 1) {
            return 0;
        }

        int posXMargin = 0;

        //一番左の山の位置を算出する
        DrawBitmap bmp = getBitmapAreaPile();
        int posXLimit = bmp.getPosX() + cardWidth;
        posXLimit += main.getStartPosX();

        //一番右の収まる位置を算出する
        int posXLimit2 = getPosXWidthEnd();
        posXLimit2 += main.getStartPosX();

        //画面幅は画面中心から両端までの幅で出す
        int center = canvasWidth / 2;
        int diff1 = center - posXLimit;
        int diff2 = posXLimit2 - center;
        int diffX = 0;
        if (diff1 < diff2) {
            diffX = diff1 * 2;
        } else {
            diffX = diff2 * 2;
        }

        int w = diffX - cardWidth;
        // For example, distances of 700 and 800 give room 1400 - 150 = 1250; six cards get 250,
        // capped to 150.
        posXMargin = w / (count - 1);
        if (posXMargin < cardWidth) {
            return posXMargin;
        } else {
            return cardWidth;
        }
    }

    int getPosXHandMarginP(int count) {
        if (count <= 1) {
            return 0;
        }

        if (!viewBoard.checkBoard()) {

            int posXMargin = 0;

            // Without the board the whole canvas width, less one card, is shared; with it, only
            // the part up to the board.
            int w = canvasWidth - cardWidth;
            posXMargin = w / (count - 1);
            if (posXMargin < cardWidth) {
                return posXMargin;
            } else {
                return cardWidth;
            }

        } else {

            int posXLimit = main.getDiffPosXWithoutRatio(-1);
            int posXLimit2 = getPosXWidthEnd();

            int w = posXLimit2 - posXLimit - cardWidth;
            int posXMargin = w / (count - 1);
            if (posXMargin < cardWidth) {
                return posXMargin;
            } else {
                return cardWidth;
            }

        }

    }

    int getPosXComb(int count) {
        int posX = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posX = getPosXCombL(count);
        } else {
            posX = getPosXCombP(count);
        }
        return posX;
    }

    int getPosXCombL(int count) {
        return getPosXHandL(count);
    }

    /**
     * Centres the meld between the pile's right edge and the board or canvas end.
     */
    int getPosXCombP(int count) {
        DrawBitmap bmp = getBitmapAreaPile();

        int posXLimit = bmp.getPosX() + cardWidth;
        int posXLimit2 = getPosXWidthEnd();
        int posXMargin = getPosXCombMargin(count);
        int cardLen = (count - 1) * posXMargin;
        int cardLen2 = cardLen + cardWidth;

        int blank = posXLimit2 - posXLimit;
        return posXLimit + ((blank - cardLen2) / 2);
    }

    int getPosXCombMargin(int count) {
        int posXMargin = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posXMargin = getPosXCombMarginL(count);
        } else {
            posXMargin = getPosXCombMarginP(count);
        }
        return posXMargin;
    }

    int getPosXCombMarginL(int count) {
        return getPosXHandMarginL(count);
    }

    int getPosXCombMarginP(int count) {
        if (count <= 1) {
            return 0;
        }

        DrawBitmap bmp = getBitmapAreaPile();

        int posXLimit = bmp.getPosX() + cardWidth;
        int posXLimit2 = getPosXWidthEnd();

        int w = posXLimit2 - posXLimit - cardWidth;
        int posXMargin = w / (count - 1);
        if (posXMargin < cardWidth) {
            return posXMargin;
        } else {
            return cardWidth;
        }
    }

    /**
     * Right limit of the table: the board's left edge when a board is shown, otherwise the canvas
     * width.
     */
    int getPosXWidthEnd() {
        if (viewBoard.checkBoard()) {
            return viewBoard.getBoardPosX();
        } else {
            return canvasWidth;
        }
    }

    int getPegArrowPosX() {

        int w = bmpBtnPegArrow.getWidth();

        // Centres the peg arrow on the board.
        int posX = (viewBoard.getBoardWidth() - w) / 2;
        posX += viewBoard.getBoardPosX();

        return posX;
    }

    int getPegArrowPosY() {

        int h = bmpBtnPegArrow.getHeight();

        int posY = (viewBoard.getBoardHeight() - h) / 2;
        posY += viewBoard.getBoardPosY();

        return posY;
    }

    void drawCut(Canvas canvas, Card[] distribution) {
        int startPosX = 0;
        int startPosY = 0;
        float ratioX = 0;
        float ratioY = 0;

        // While the upcard is cut the row starts at the centred cut position; otherwise it starts
        // at the pile with a -1 X anchor.
        if (main.engine.getGameState() == GameEngine.GAME_STATE_CUT_UPCARD) {
            startPosX = getCutUpcardStartPosX();
            startPosY = getCutUpcardStartPosY();
        } else {
            startPosX = getPileStartPosX();
            startPosY = getPileStartPosY();
            ratioX = -1;
        }

        int posXMargin = getCutMargin();

        int len = distribution.length;

        // Hit areas are placed for every index below CARD_COUNT, empty slots included; clickCut
        // and clickCutUpcard reject the empty ones.
        for (int i = 0; i < GameEngine.CARD_COUNT; i++) {
            int posX = startPosX + (i * posXMargin);

            if (i < len) {
                if (distribution[i] != null) {
                    drawCardWithoutRatio(canvas, distribution[i], posX, startPosY, false, false, ratioX, ratioY);
                }
            }

            main.setPositionWithoutRatio(bmpAreaCut[i], posX, startPosY, ratioX, ratioY); //ヒットテスト用にビットマップの位置を保持
        }
    }

    DrawBitmap getBitmapAreaHandS(int count, int index) {
        // Computes where a slot would be in a hand of count cards, for animation end points,
        // without touching the stored hit areas.
        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int startPosY = (int) (posHandSY * main.getRatioY());

        int startPosX = posX + (posXMargin * index);

        return getBitmapAreaWithoutRatio(startPosX, startPosY, 0, 1);
    }

    DrawBitmap getBitmapAreaHandN(int count, int index) {
        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int startPosY = (int) (posHandNY * main.getRatioY());

        int startPosX = posX + (posXMargin * index);

        return getBitmapAreaWithoutRatio(startPosX, startPosY, 0, -1);
    }

    /**
     * Spot beside each hand where a cut card or upcard is shown, with south anchored down and
     * north up.
     */
    DrawBitmap getBitmapAreaPlayer(int id) {

        DrawBitmap bitmap = null;
        if (id == GameEngine.PLAYERS) {
            bitmap = getBitmapArea(posCardSX, posCardSY, 0, 0.5f);
        } else if (id == GameEngine.PLAYERN) {
            bitmap = getBitmapArea(posCardNX, posCardNY, 0, -0.5f);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaDeal(int id) {
        DrawBitmap bitmap = null;

        if (id == GameEngine.PLAYERS) {
            bitmap = getBitmapArea(posDealSX, posDealSY, 0, 0.5f);
        } else if (id == GameEngine.PLAYERN) {
            bitmap = getBitmapArea(posDealNX, posDealNY, 0, -0.5f);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaPile() {
        return getBitmapAreaWithoutRatio(getPileStartPosX(), getPileStartPosY(), -1, 0);
    }

    int getPileStartPosX() {
        return (int) (posPileX * main.getRatioX());
    }

    int getPileStartPosY() {
        return (int) (posPileY * main.getRatioY());
    }

	/**
	 * The cut row starts at the pile.
	 */
	DrawBitmap getBitmapAreaCut() {
		return getBitmapAreaPile();
	}
	
	DrawBitmap getBitmapAreaCutByIndex(int index) {
		DrawBitmap bmpArea = getBitmapAreaPile();
		int margin = getCutMargin();
		return getBitmapAreaWithoutRatio(bmpArea.getPosX()+margin*index, bmpArea.getPosY());
	}
	
	DrawBitmap getBitmapAreaCutUpcard() {
		return getBitmapAreaWithoutRatio(getCutUpcardStartPosX(), getCutUpcardStartPosY());
	}
	
	DrawBitmap getBitmapAreaCutUpcardByIndex(int index) {
		int startPosX = getCutUpcardStartPosX();
		int startPosY = getCutUpcardStartPosY();
		int diffPosX = getCutMargin();
		return getBitmapAreaWithoutRatio(startPosX + index*diffPosX, startPosY);
	}
	
	int getCutUpcardStartPosX() {
		// Cards left after the deal are CARD_COUNT - 2 × countDeal - 1, and the row is cardCount ×
		// margin + cardWidth wide, centred in the space up to the board or canvas end.
		int cardCount = (GameEngine.CARD_COUNT - main.engine.getCountDeal()*2 - 1);
		int cardWidthCount = cardCount*getCutMargin() + cardWidth;
		if (viewBoard.checkBoard()){
			return (getPosXWidthEnd() - cardWidthCount)/2 + main.getDiffPosXWithoutRatio(-0.5f);
		} else {
			return (canvasWidth - cardWidthCount)/2 - main.getStartPosX();
		}
	}
	
	int getCutUpcardStartPosY() {
		return getPileStartPosY();
	}
	
	int getCutMargin() {
		DrawBitmap bmpArea = getBitmapAreaPile();
		// The margin fits CARD_COUNT slots between the pile's left edge and the table end: (end -
		// pileX - cardWidth) / (CARD_COUNT - 1).
		return (getPosXWidthEnd() - bmpArea.getPosX() - cardWidth)/(GameEngine.CARD_COUNT-1);
	}
	
	void drawPile(Canvas canvas, CardPile pile, int x, int y, boolean secret, float dragRatioX, float dragRatioY) {

			// Only the top six cards are drawn: a pile of 20 paints indices 14 to 19. Secret piles
			// never show as selected.
			Card[] cardList = pile.getCardList();
			int index=0;
			if (cardList.length > MAX_DRAW_PILE)
				index = cardList.length - MAX_DRAW_PILE;
			
			boolean selected;
			if (secret)
				selected = false;
			else
				selected = selectedPile && !checkAuto;
			
			for (; index<cardList.length; index++) {
				drawCard(canvas, cardList[index], x, y, selected, false, dragRatioX, dragRatioY);
			}
		
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y) {
		drawCard(canvas, card, x, y, false, false, 0f, 0f);
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight) {
		drawCard(canvas, card, x, y, selected, hilight, 0f, 0f);
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight, float dragRatioX, float dragRatioY) {
		// Base positions are scaled by the screen ratio here; the WithoutRatio versions take pixel
		// positions.
		x *= main.getRatioX();
		y *= main.getRatioY();		
		drawCardWithoutRatio(canvas, card, x, y, selected, hilight, dragRatioX, dragRatioY);
	}
	
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight) {
		drawCardWithoutRatio(canvas, card, x, y, selected, hilight, 0f, 0f);
	}
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight, float dragRatioX, float dragRatioY) {
		// While an animation runs, a card in the active layout is drawn at the layout's position
		// instead of the one passed in; flip layouts also shrink its width by the flip rate. The
		// first layout type that matches is used.
		if (card==null) return;

		x += main.getDiffPosXWithoutRatio(dragRatioX);
		y += main.getDiffPosYWithoutRatio(dragRatioY);
		
		float flipRate = 0f;
		boolean flipReverse = false;
		// move layouts only shift the position; flip layouts are drawn resized
		boolean hasLayout = false;
		if (state == 4 && main.settings.getAnimation() != GameSettings.ANIMATION_DISABLE) {
			if (mMoveLayout!=null && mMoveLayout.card!=null && anmManager.getType() == MOTION_MOVE && mMove.type == 2) {
				if (card.getKey() == mMoveLayout.card.getKey()) {
					x = mMoveLayout.posX;
					y = mMoveLayout.posY;					
				}
			} else if (mMoveAllLayout!=null && mMoveAllLayout.card!=null &&
					(anmManager.getType() == MOTION_MOVE_ALL && mMoveAll.type == 2 ||
							anmManager.getType() == MOTION_MOVE_ALL_B && mMoveAllTypeB.type == 2 ||
							anmManager.getType() == MOTION_MOVE_ALL_C && mMoveAllTypeC.type == 2)) {
				for (int i=0; i<mMoveAllLayout.card.length; i++) {
					if (mMoveAllLayout.card[i]==null) break;
					if (card.getKey() == mMoveAllLayout.card[i].getKey()){
						x = mMoveAllLayout.posX[i];
						y = mMoveAllLayout.posY[i];
						break;
					}
				}
			} else if (mFlipLayout!=null && mFlipLayout.card!=null && anmManager.getType() == MOTION_FLIP && mFlip.type == 2) {
				if (card.getKey() == mFlipLayout.card.getKey()) {
					x = mFlipLayout.posX;
					y = mFlipLayout.posY;					
					flipRate = mFlipLayout.rate;
					flipReverse = mFlipLayout.reverse;
					hasLayout = true;
				}
			} else if (mFlipAllLayout != null && mFlipAllLayout.card!=null && anmManager.getType() == MOTION_FLIP_ALL && mFlipAll.type == 2) {
				for (int i=0; i<mFlipAllLayout.card.length; i++) {
					if (mFlipAllLayout.card[i]==null) break;
					if (card.getKey() == mFlipAllLayout.card[i].getKey()){
						x = mFlipAllLayout.posX[i];
						y = mFlipAllLayout.posY[i];	
						flipRate = mFlipAllLayout.rate;
						flipReverse = mFlipAllLayout.reverse;
						hasLayout=true;
						break;
					}
				}				
			}
		}
		
		// Replays never show selection tints.
		if (main.context.isReplayMode()) selected = false; // not used selected in replay mode.
		if (hasLayout){
			if (flipReverse)
				main.drawBitmapResizeWithoutRatio(canvas, bmpCardBack, x, y, flipRate, 1f);		
			else 
				main.drawBitmapResizeWithoutRatio(canvas, getDrawBitmapCard(card), x, y, flipRate, 1f);
		} else {
			// Reversed cards show the card back; selection and highlight overlays are drawn on
			// top.
			if (card.getReverse()) { // show reverse card
				main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
			}
			else { // show normal card
				main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(card), x, y);
			}
			if (selected) { // selected
				drawSelectedCard(canvas, x, y);
			}
			if (hilight) {
				main.drawBitmapWithoutRatio(canvas, bmpCard6, x, y);
			}
		}			
		
	}

	/**
	 * Draws every suit and rank image in a grid, wrapping to the next row when the next card would
	 * pass the screen width.
	 */
	void drawCardListTest(Canvas canvas) {
		Card card;
		
		int x=0, y=0;
		for (int l=1; l<=4; l++){
			for (int m=1; m<=13; m++){
				card = new Card();
				card.setKey(1);
				card.setSuit(l);
				card.setRank(m);
				card.setReverse(false);
				main.drawBitmapWithoutStart(canvas, bmpCard[l-1][m-1], x, y);
				x+=cardWidth;
				if (x+cardWidth>main.width) {
					y+=cardHeight;
					x = 0;
				}
			}			
		}
		if (bmpCardJoker!=null)
			main.drawBitmapWithoutStart(canvas, bmpCardJoker, x, y);
	}
	
	void drawSelectedCard(Canvas canvas, int x, int y) {
		// A card being dragged gets bmpCard7. Otherwise bmpCard3 shows when a selection exists or
		// the hand can be rearranged now, and bmpCard7 when it can be rearranged only with
		// checkMove.
		if (dragCard!=null) {
			main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
		} else if (getSelectedCardCount()>0 || checkExchangeCard(false)) {
			main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
		} else if (checkExchangeCard(true)) {
			main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
		}		
	}
	
	void drawScoreBoard(Canvas canvas) {
		// The score board appears only when enabled and after the cut phase.
		if (!main.settings.getScoreBoard()) return;
		
		if (main.engine.getGameState() == GameEngine.GAME_STATE_NONE || main.engine.getGameState() == GameEngine.GAME_STATE_CUT) return;
		
		main.drawBitmap(canvas, bmpScoreBoard, posScoreBoardX, posScoreBoardY, -1f,-1f);
		
		int scoreS = main.engine.getScoreS();
		drawScoreBoardNumber(canvas,GameEngine.PLAYERS,scoreS,posScoreBoardX,posScoreBoardY + posScoreYS, -1f, -1f);

		int scoreN = main.engine.getScoreN();
		drawScoreBoardNumber(canvas,GameEngine.PLAYERN,scoreN,posScoreBoardX,posScoreBoardY + posScoreYN, -1f, -1f);
		
	}
	
	void drawScoreBoardNumber(Canvas canvas, int turn, int score, int x, int y, float dragRatioX, float dragRatioY) {
		// Digits are drawn from right to left, starting at the right edge: for 121 the last 1 is
		// drawn at x, then x moves left by its width for the 2, then again for the first 1.
		int[] nums = Common.getNumberArray(score);
		
		DrawBitmap bmpDir = null;
		if (turn == GameEngine.PLAYERS) bmpDir = bmpScoreDirectionS;		
		else if (turn == GameEngine.PLAYERN) bmpDir = bmpScoreDirectionN;
		
		if (turn == GameEngine.PLAYERS || turn == GameEngine.PLAYERN) {
			main.drawBitmap(canvas, bmpDir, x+posScoreDirectionX, y, dragRatioX, dragRatioY);
		}
		
		x += posScoreX;
		
		x *= main.getRatioX();
		y *= main.getRatioY();		
		
		DrawBitmap bmpNum;
		for (int i=nums.length-1; i>=0; i--) {
			bmpNum = bmpScoreNum[nums[i]];
			main.drawBitmapWithoutRatio(canvas, bmpNum, x, y, dragRatioX, dragRatioY);
			x -= bmpNum.getWidth();
		}	
	}
		
	/**
	 * The numeric score is shown only with the numeric board setting.
	 */
	void drawScore2(Canvas canvas) {
		if (main.settings.getBoard() != GameSettings.BOARD_NUMERIC) return;
		
		if (main.engine.getGameState() == GameEngine.GAME_STATE_NONE || main.engine.getGameState() == GameEngine.GAME_STATE_CUT) return;
		
		int score;
		score = main.engine.getScoreS();
		drawScore2Number(canvas, score, posScore2X, posScore2YS, 1f, 1f);
		
		score = main.engine.getScoreN();
		drawScore2Number(canvas, score, posScore2X, posScore2YN, 1f, -1f);
		
	}

	void drawScore2Number(Canvas canvas, int score, int x, int y, float dragRatioX, float dragRatioY) {
		int[] nums = Common.getNumberArray(score);
		
		x *= main.getRatioX();
		y *= main.getRatioY();		
		
		DrawBitmap bmpNum;
		for (int i=nums.length-1; i>=0; i--) {
			bmpNum = bmpScoreNum[nums[i]];
			main.drawBitmapWithoutRatio(canvas, bmpNum, x, y, dragRatioX, dragRatioY);
			x -= bmpNum.getWidth();
		}	
	}
		
	/**
	 * Clears both bubbles.
	 */
	void initDrawMessage() {
		bmpDrawMsgS = null;
		bmpDrawMsgN = null;		
	}
	
	void setDrawMessage(DrawBitmap bmp, int width) {
		setDrawMessage(main.engine.getTurn(), bmp, width);
	}
	
	void setDrawMessage(int turn, DrawBitmap bmp, int width) {
		setDrawMessage(turn,new DrawBitmap[]{bmp},width);
	}
	
	void setDrawMessage(DrawBitmap[] bmpMsg, int width) {
		setDrawMessage(main.engine.getTurn(), bmpMsg, width);
	}
	void setDrawMessage(int turn, DrawBitmap[] bmpMsg, int width) {
		// Any turn other than PLAYERS writes to north's bubble.
		if (turn == GameEngine.PLAYERS){
			drawMsgWidthS = width;
			bmpDrawMsgS = bmpMsg;
		}
		else {			
			drawMsgWidthN = width;
			bmpDrawMsgN = bmpMsg;
		}
	}
	
	void drawMessage(Canvas canvas, DrawBitmap bmpMsg, int width, int turn) {
		drawMessage(canvas,new DrawBitmap[]{bmpMsg},width,turn);
	}
	
	void drawMessage(Canvas canvas, DrawBitmap[] bmpMsg, int width, int turn) {
		DrawBitmap bmp = null;
		int posX=0;
		int posY=0;
		float posRateY=0f;
		// The bubble image and its X follow the width; an unknown width falls to the extra-large
		// bubble.
		if (turn == DRAW_MSG_PLAYERS){
			posY = posMsgY1;
			if (width == posMsgWidthSmall) {
				posX = posMsgXSmall;
				bmp = bmpMsg11;
			}
			else if (width == posMsgWidthMedium) {
				posX = posMsgXMedium;
				bmp = bmpMsg12;				
			}
			else if (width == posMsgWidthLarge) {
				posX = posMsgXLarge;
				bmp = bmpMsg13;				
			}
			else {
				posX = posMsgXXLarge;
				bmp = bmpMsg14;				
			}
			posRateY = 1f;
		}
		else if (turn == DRAW_MSG_PLAYERN) {
			posY = posMsgY2;
			if (width == posMsgWidthSmall) {
				posX = posMsgXSmall;
				bmp = bmpMsg21;				
			}
			else if (width == posMsgWidthMedium) {
				posX = posMsgXMedium;
				bmp = bmpMsg22;				
			}
			else if (width == posMsgWidthLarge) {	
				posX = posMsgXLarge;
				bmp = bmpMsg23;				
			}
			else {	
				posX = posMsgXXLarge;
				bmp = bmpMsg24;				
			}
			posRateY = -1f;
		}

		// In landscape only the background bitmap changes; the position chosen above is kept.
		if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			if (width == posMsgWidthSmall) {
				bmp = bmpMsg31;
			}
			else if (width == posMsgWidthMedium) {
				bmp = bmpMsg32;				
			}
			else if (width == posMsgWidthLarge) {
				bmp = bmpMsg33;				
			}
			else {
				bmp = bmpMsg34;				
			}			
		}
		
		posX *= main.getRatioX();
		posY *= main.getRatioY();
		
		int w=0;
		for (int i=0; i<bmpMsg.length; i++) {
			if (bmpMsg[i]!=null) w+= bmpMsg[i].getWidth();
		}		
		
		// Words are centred in the bubble: a 410-wide bubble at ratio 1 holding 300 pixels of
		// words starts them 55 pixels in.
		int startPosX = posX + (int)(((int)(width*main.getRatioX())-w) / 2f);
		
		main.drawBitmapWithoutRatio(canvas, bmp, posX, posY, 0, posRateY);	
		
		int pos = 0;
		for (int i=0; i<bmpMsg.length; i++) {
			if (bmpMsg[i]!=null) {
				main.drawBitmapWithoutRatio(canvas, bmpMsg[i], startPosX+pos, posY, 0, posRateY);
				pos += bmpMsg[i].getWidth();
			}
		}

	}
	DrawBitmap[] getDrawMessageGo(int turn) {
		ArrayList<DrawBitmap> bmpMsg = new ArrayList<DrawBitmap>();
		// With points announced the message reads with the digit 1; otherwise with the word one.
		if (main.settings.getAnnouncePoints()) {
			bmpMsg.add(bmpMsgNum[1]);
		}
		else {
			bmpMsg.add(bmpMsgOne);
		}
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgFor);
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgThe);
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgGoLC);
		return bmpMsg.toArray(new DrawBitmap[]{});		
	}
	
	int getDrawMessageWidthGo() {
		return posMsgWidthMedium;
	}

	DrawBitmap[] getDrawMessageComb(int comb, int count) {
		ArrayList<DrawBitmap> list = new ArrayList<DrawBitmap>();
		
		// With points announced the message reads "N for the X", where "the" is added only for
		// pairs, royal pairs, runs and flushes. Without announcing only the combination name is
		// shown.
		if (main.settings.getAnnouncePoints()) {
			DrawBitmap[] bmpCount = getDrawMessageCount(count);
			for (int i=0; i<bmpCount.length; i++)
				list.add(bmpCount[i]);
			list.add(bmpMsgSpace);			
			list.add(bmpMsgFor);
			list.add(bmpMsgSpace);
			if (comb == GameEngine.COMB_PAIR ||
					comb == GameEngine.COMB_PAIR_ROYAL ||
					comb == GameEngine.COMB_DOUBLE_PAIR_ROYAL ||
					comb == GameEngine.COMB_RUN ||
					comb == GameEngine.COMB_FLUSH) {
				list.add(bmpMsgThe);
				list.add(bmpMsgSpace);
			}
		}		

		switch(comb) {
		case GameEngine.COMB_FIFTEEN :
			list.add(bmpMsgFifteen);
			break;
		case GameEngine.COMB_PAIR :
			list.add(bmpMsgPair);
			break;
		case GameEngine.COMB_PAIR_ROYAL : 
			list.add(bmpMsgPairRoyal);
			break;
		case GameEngine.COMB_DOUBLE_PAIR_ROYAL :
			list.add(bmpMsgDoublePairRoyal);
			break;
		case GameEngine.COMB_RUN :
			list.add(bmpMsgRun);
			break;
		case GameEngine.COMB_FLUSH :
			list.add(bmpMsgFlush);
			break;
		case GameEngine.COMB_HIS_NOBS :
			list.add(bmpMsgHisNobs);
			break;
		case GameEngine.COMB_HIS_HEELS :
			list.add(bmpMsgHisHeels);
			break;
		}
		
		// Only an unknown combination with announcing off leaves the list empty; null then hides
		// the bubble.
		if (list.size()==0) return null;
		return list.toArray(new DrawBitmap[]{});
}
	int getDrawMessageWidth(int comb) {
		// Longer phrases get wider bubbles: with announcing, double pair royal is extra large,
		// pair royal large and the named combinations medium.
		if (main.settings.getAnnouncePoints()) {
			if (comb == GameEngine.COMB_DOUBLE_PAIR_ROYAL) return posMsgWidthXLarge;
			else if (comb == GameEngine.COMB_PAIR_ROYAL) return posMsgWidthLarge;
			else if (comb == GameEngine.COMB_FIFTEEN || comb == GameEngine.COMB_PAIR || comb == GameEngine.COMB_RUN || comb == GameEngine.COMB_FLUSH  || comb == GameEngine.COMB_HIS_NOBS || comb == GameEngine.COMB_HIS_HEELS) return posMsgWidthMedium;
			else return posMsgWidthSmall;
		}
		else {
		if (comb == GameEngine.COMB_DOUBLE_PAIR_ROYAL) return posMsgWidthLarge;
		else if (comb == GameEngine.COMB_PAIR_ROYAL) return posMsgWidthMedium;
		else return posMsgWidthSmall;
		}
	}
	
	DrawBitmap[] getDrawMessageCount(int count) {
		int[] nums = getNumberArray(count);
		DrawBitmap[] bmpList = new DrawBitmap[nums.length];
		for (int i=0; i<nums.length; i++) {
			bmpList[i] = bmpMsgNum[nums[i]];
		}
		return bmpList;
	}
	
	int[] getNumberArray(int num) {
		// Splits num into decimal digits, most significant first: 120 gives [1,2,0] and 0 gives
		// [0].
		int size=0;
		int head=num;
		
		do {
			size++;
			head /= 10;
		} while (head!=0);
		
		int[] nums = new int[size];
		
		head = num;
		do {
			nums[--size] = (head%10);
			head /= 10;
		} while (head!=0);
		
		return nums;
	}
	
	DrawBitmap drawButton(Canvas canvas, DrawBitmap bmp, int x, int y) {
		return drawButton(canvas, bmp, x, y, 0f, 0f);
	}
	DrawBitmap drawButton(Canvas canvas, DrawBitmap bmp, int x, int y, float dragRatioX, float dragRatioY) {
		// Background first, then the face. The face wrapper is returned and becomes the hit area,
		// so the hit size follows the face image.
		main.drawBitmap(canvas, bmpBtn1, x, y,dragRatioX,dragRatioY);	
		main.drawBitmap(canvas, bmp, x, y,dragRatioX,dragRatioY);
		return bmp;
	}
	
	DrawBitmap getBitmapArea(int x, int y) {
		// Each call makes a new card-sized wrapper, used as an animation start or end point.
		DrawBitmap bmp = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPosition(bmp, x, y,0f,0f);
		return bmp;
	}

	DrawBitmap getBitmapArea(int x, int y, final float startX, final float startY) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPosition(area, x, y, startX, startY);
		return area;
	}

	DrawBitmap getBitmapAreaWithoutRatio(int x, int y) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPositionWithoutRatio(area, x, y, 0, 0);
		return area;
	}

	DrawBitmap getBitmapAreaWithoutRatio(int x, int y, final float startX, final float startY) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPositionWithoutRatio(area, x, y, startX, startY);
		return area;
	}

	/**
	 * Null slots count as not reversed, so their index never goes into the result, which holds
	 * only the indexes of reversed cards.
	 */
	int[] getFlipCardIndex(Card[] list) {
		boolean[] data = new boolean[list.length];
		int count = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				data[i] = list[i].getReverse();
				if (data[i]) count++;
			} else {
				data[i] = false;
			}
		}
		// The count from the first pass sizes the result exactly.
		int[] result = new int[count];
		int resultIndex = 0;
		for (int i = 0; i < list.length; i++) {
			if (data[i]) {
				result[resultIndex] = i;
				resultIndex++;
			}
		}
		return result;
	}

	void initNet() {
		// Resets the network dealer and handshake step and copies the game options into the
		// network option fields until the peer's values arrive.
		netDealer = 3;
		netInitStage = 0;
		main.settings.setNetValue();
	}

	void initNetOnlineState() {
		netOnlineState = 0;
		initNetOnlineStateRematch();
	}

	void initNetOnlineStateRematch() {
		// 4 is the idle rematch state.
		netOnlineStateRematch = 4;
		netOnlineRematch = false;
	}

	void initNetGame() {
		// Starting a game after an online rematch request tells the connection to leave the
		// rematch state.
		if (checkNetOnline() && netOnlineRematch) {
			main.net.changeState(4);
			netOnlineRematch = false;
		}
	}

	@Override
	void doNet() {
		// State 10 marks network setup; taps are ignored and the init notice is drawn until the
		// handshake moves on.
		state = 10;
		errorNetFlg = false;
		setNetFlg(true);
		initNet();
		initNetOnlineState();
		drawView();
	}

	@Override
	void doNetInit() {
		try {
			// Each call advances the handshake one step on the server or client side; any protocol
			// error ends in errorNet.
			if (main.net.getConnectionType() == NetConnection.CONNECTION_SERVER) {
				netServer();
			} else {
				netClient();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	@Override
	void doNetError() {
		initNet();
		forceDrawView();
	}

	void doNetOnlineChangeState(int state) {
		// states 4 to 6 describe the rematch request, the others the connection
		if (state == 4 || state == 5 || state == 6) {
			netOnlineStateRematch = state;
		} else {
			netOnlineState = state;
		}
		forceDrawView();
	}

	void doNetOnlineDisconnect(final int type, final int errorCode) {
		errorNet();
		// A disconnect of type 0 or with error code 1 drops the network game and starts a fresh
		// local one.
		if (type == 0
				|| errorCode == 1) {
			initAnimation();
			state = 0;
			main.vPanel.initNewgame(false);
		}
		forceDrawView();
	}

	boolean doNetRead() {
		boolean result = false;
		try {
			// Reads the peer's move for the current state and replays it through the click
			// methods. Check and peg confirmation states go on without reading, since the peer
			// sends nothing for them. Returns true when a message was used.
			if (main.engine.getState() == GameEngine.STATE_NONE) {
				result = netReadLayout();
			} else if (main.engine.getState() == GameEngine.STATE_CUT) {
				result = netReadCut();
			} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
				result = netReadDeal();
			} else if (main.engine.getState() == GameEngine.STATE_DISCARD_ELDER
					|| main.engine.getState() == GameEngine.STATE_DISCARD_YOUNGER) {
				result = netReadDiscard();
			} else if (main.engine.getState() == GameEngine.STATE_CUT_UPCARD) {
				result = netReadCutUpcard();
			} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
				result = netReadPlay();
			} else if (main.engine.getState() == GameEngine.STATE_SHOW_ELDER
					|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER1
					|| main.engine.getState() == GameEngine.STATE_SHOW_YOUNGER2) {
				result = netReadShow();
			} else if (main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER
					|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1
					|| main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2) {
				result = netReadMuggins();
			} else if (main.engine.getState() == GameEngine.STATE_GAME_END) {
				// nothing to read in this state
			} else if (main.engine.getState() == GameEngine.STATE_CHECK_COMB) {
				clickCheckComb();
			} else if (main.engine.getState() == GameEngine.STATE_CHECK_MUGGINS) {
				clickCheckMuggins();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_HIS_HEELS) {
				clickConfirmPegHisHeels();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_GO) {
				clickConfirmPegGo();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY1) {
				clickConfirmPegPlay1();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_PLAY2) {
				clickConfirmPegPlay2();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_COMB) {
				clickConfirmPegComb();
			} else if (main.engine.getState() == GameEngine.STATE_CONFIRM_PEG_MUGGINS) {
				clickConfirmPegMuggins();
			}
		} catch (IOException e) {
			errorNet();
		}
		return result;
	}

	void drawDragCard(Canvas canvas) {
		if (main.settings.getControl() != GameSettings.CONTROL_TAP_AND_DRAG) {
			return;
		}
		if (dragCard == null) {
			return;
		}
		// The card is tinted with bmpCard7 when rearranging is allowed only with checkMove;
		// drawSelectedCard picks that tint because a drag is active.
		boolean disable = !checkExchangeCard(false) && checkExchangeCard(true);

		drawCardWithoutRatio(canvas, main.engine.layout.handS[dragCardIndex],
				dragMoveDiffX, dragMoveDiffY, disable, false);
	}

	void runScoreDialogThread() {
		// Marks the dialog as showing before it is posted to the UI thread.
		isShowingDialog = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				main.context.handler.post(new Runnable() {
					public void run() {
						showScoreDialog();
					}
				});
			}
		});
		thread.start();
	}

	void showScoreDialog() {
		// Outside replay the result is written into the play log: last deal, date, player count,
		// names, scores, ranks and winners. The stats keep south's rank and win.
		if (main.context.isReplayMode() == false) {
			main.log.data.setMaxDeal(main.engine.getDeal());
			main.log.data.setDate(Common.getDateTimeString());
			main.log.data.setPlayerNumber(2);
		}

		LayoutInflater factory = LayoutInflater.from(main.context);
		final View view = factory.inflate(R.layout.score, (ViewGroup) main.context
				.findViewById(R.id.layout_root));

		final String scoreS = String.valueOf(main.engine.getScoreS());
		final String scoreN = String.valueOf(main.engine.getScoreN());

		final int winner = main.engine.checkWinner();
		String winS = "";
		String winN = "";
		if (winner == GameEngine.PLAYERS) {
			winS = main.context.getResources().getString(R.string.str_winner);
		}
		if (winner == GameEngine.PLAYERN) {
			winN = main.context.getResources().getString(R.string.str_winner);
		}

		((TextView) view.findViewById(R.id.dlg_name_s)).setText(getPlayerName(GameEngine.PLAYERS));
		if (main.context.isReplayMode() == false) {
			main.log.data.setName(GameEngine.PLAYERS,
					getPlayerName(GameEngine.PLAYERS));
		}

		((TextView) view.findViewById(R.id.dlg_name_n)).setText(getPlayerName(GameEngine.PLAYERN));
		if (main.context.isReplayMode() == false) {
			main.log.data.setName(GameEngine.PLAYERN,
					getPlayerName(GameEngine.PLAYERN));
		}

		((TextView) view.findViewById(R.id.dlg_score_s)).setText(scoreS);
		if (main.context.isReplayMode() == false) {
			main.log.data.setScore(GameEngine.PLAYERS,
					scoreS);
		}

		((TextView) view.findViewById(R.id.dlg_score_n)).setText(scoreN);
		if (main.context.isReplayMode() == false) {
			main.log.data.setScore(GameEngine.PLAYERN,
					scoreN);
		}

		((TextView) view.findViewById(R.id.dlg_win_s)).setText(winS);
		((TextView) view.findViewById(R.id.dlg_win_n)).setText(winN);

		if (main.context.isReplayMode() == false) {
			final int rankS = checkGameRank(GameEngine.PLAYERS, winner);
			final int rankN = checkGameRank(GameEngine.PLAYERN, winner);
			final boolean winnerS = checkGameWinner(GameEngine.PLAYERS, winner);
			final boolean winnerN = checkGameWinner(GameEngine.PLAYERN, winner);

			main.log.data.setRank(GameEngine.PLAYERS, rankS);
			main.log.data.setRank(GameEngine.PLAYERN, rankN);
			main.log.data.setWinner(GameEngine.PLAYERS, winnerS);
			main.log.data.setWinner(GameEngine.PLAYERN, winnerN);
			statsData.setRank(rankS);
			statsData.setWinner(winnerS);
		}

		msgDialog = new AlertDialog.Builder(main.context)
				.setView(view)
				.setTitle(R.string.dlg_title)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Closing saves the log and stats, resets to the idle state and
								// starts whatever follows the game.
								if (msgDialog == null) {
									return;
								}
								isShowingDialog = false;
								savePlayLogAndStats();
								state = 0;
								main.engine.setState(GameEngine.STATE_NONE);
								setGameEnd();
								dialog.dismiss();
								msgDialog = null;
							}
						}
				).show();
	}

	void setGameEnd() {
		// Replays and local games start a new game; online games request a rematch; other network
		// games restart with the same dealer, which takes input (state 6) when south deals.
		if (main.context.isReplayMode()) {
			newgame();
			return;
		}

		main.context.showInterstitial();
		if (checkNet()) {
			if (checkNetOnline()) {
				netOnlineRematch = true;
				main.net.next();
			} else {
				initNewgame(true);
				main.engine.setDealer(netDealer);
				if (netDealer == GameEngine.PLAYERS) {
					state = 6;
				} else {
					state = 5;
				}
				drawView();
			}
		} else {
			newgame();
		}
	}

	/**
	 * Starts the online rematch with the agreed dealer.
	 */
	void setOnlineRematch() {
		initNewgame(true);
		main.engine.setDealer(netDealer);
		if (netDealer == GameEngine.PLAYERS) {
			state = 6;
		} else {
			state = 5;
		}
		drawView();
	}

	/**
	 * A cancelled rematch closes the connection and returns to a local game.
	 */
	void setOnlineRematchCancel() {
		main.net.end();
		initNewgame(false);
		state = 0;
		drawView();
	}

	void savePlayLogAndStats() {
		if (main.context.isReplayMode()) {
			return;
		}
		int opponent = main.settings.getOpponent();
		// An AI game played while the network flag is set is recorded under opponent code 5.
		if (opponent == GameSettings.OPPONENT_AI && netFlg) {
			opponent = 5;
		}
		int lv = main.settings.getAILevel();
		int gameType = main.stats.getGameTypeID(opponent, lv);
		statsData.setGameTypeID(gameType);
		main.stats.setGameStatsData(statsData);
		main.stats.save();
		// The resume save is removed, the finished log is appended within the size limit, and the
		// in-progress log file is deleted.
		main.save.deleteData();
		int logSize = main.settings.getLogSize();
		main.log.addGameLogData(logSize);
		main.log.deleteSaveFile();
	}

	void runCombinationDialogThread() {
		// No dialog while quitting. A fast-forwarding replay skips straight to done. The lock is
		// set before the post, so turns pause at once.
		if (quitFlg || main.isFinished()) {
			return;
		}

		if (main.context.isReplayMode() && skipReplayFlg) {
			clickCombinationDone();
			return;
		}
		combDialogLock = true;

		Thread thread = new Thread(new Runnable() {
			public void run() {
				main.context.handler.post(new Runnable() {
					public void run() {
						showCombinationDialog();
					}
				});
			}
		});
		thread.start();
	}

	void showCombinationDialog() {
		// Rows: one per claimed combination, each with a card strip, name and points, then a total
		// row showing the whole hand with the upcard. Without a sort setting the cards are shown
		// in ascending order.
		closeCombinationDialog();

		combDialogBmpList = new ArrayList<Bitmap>();

		LayoutInflater factory = LayoutInflater.from(main.context);
		final View view = factory.inflate(
				R.layout.combination,
				(ViewGroup) main.context.findViewById(R.id.layout_root));

		int comb = main.engine.getPlayerCombScore(motionPlayer);

		String msg = main.context.getString(R.string.msg_point).replace("#point#",
				String.valueOf(comb));
		((TextView) view.findViewById(R.id.msg_point)).setText(msg);

		ViewGroup parent = (ViewGroup) view.findViewById(R.id.data);

		int sort = main.settings.getAutoSort();
		if (sort == GameSettings.SORT_DISABLE) {
			sort = GameSettings.SORT_ASCENDING_ORDER;
		}
		int i = 0;
		for (CardComb cardComb : checkedCombList) {
			main.context.getLayoutInflater().inflate(R.layout.combination_item,
					parent);
			TableRow tr = (TableRow) parent.getChildAt(i);

			Card[] combCard = main.engine.getSortedCard(cardComb.getCard(), sort, false);
			ImageView image = (ImageView) tr.findViewById(R.id.image);
			Bitmap bitmap = getCombBitmap(image, combCard);
			image.setImageBitmap(bitmap);
			combDialogBmpList.add(bitmap);

			((TextView) tr.findViewById(R.id.name)).setText(String
					.valueOf(getCombName(cardComb)));
			((TextView) tr.findViewById(R.id.point)).setText(String
					.valueOf(main.engine.getCombPoint(cardComb)));

			i++;
		}

		main.context.getLayoutInflater().inflate(
				R.layout.combination_item, parent);
		TableRow tr = (TableRow) parent.getChildAt(i);

		Card[] combCard = main.engine.getSortedCard(
				main.engine.getHandAndPile(motionPlayer), sort, false);
		ImageView image = (ImageView) tr.findViewById(R.id.image);
		Bitmap bitmap = getCombBitmap(image, combCard);
		image.setImageBitmap(bitmap);
		combDialogBmpList.add(bitmap);

		((TextView) tr.findViewById(R.id.name)).setText(main.context
				.getResources().getString(R.string.str_comb_total));
		((TextView) tr.findViewById(R.id.point)).setText(String.valueOf(comb));

		AlertDialog.Builder builder = new AlertDialog.Builder(main.context);
		builder.setView(view);
		builder.setTitle("");
		builder.setCancelable(false);
		// The local player counting by hand gets OK and Cancel; Cancel restores the saved turn and
		// state and unlocks, so the selection can be changed. Everyone else gets only Close.
		if (main.context.isReplayMode() == false
				&& main.settings.getAutoComb() == false
				&& motionPlayer == GameEngine.PLAYERS) {
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							clickCombinationDone();
							closeCombinationDialog();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							main.engine.setTurn(motionPlayer);
							main.engine.setState(motionNextState);
							state = getThinkState();
							closeCombinationDialog();
							combDialogLock = false;
						}
					});
		} else {
			builder.setPositiveButton(R.string.dlg_close,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							clickCombinationDone();
							closeCombinationDialog();
						}
					});
		}
		combDialog = builder.show();
	}

	void closeCombinationDialog() {
		// Locked so a close from the UI thread and one from a reset cannot recycle the same
		// bitmaps twice.
		synchronized (this) {
			if (combDialogBmpList != null) {
				for (Bitmap bitmap : combDialogBmpList) {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				combDialogBmpList = null;
			}
			if (combDialog != null) {
				combDialog.dismiss();
				combDialog = null;
			}
		}
	}

	Bitmap getCombBitmap(ImageView image, Card[] combCard) {
		// Scales each card to the image view's height and places them side by side: a 200×300 card
		// in a 60-high view is 40 wide, so three cards make a 120×60 bitmap. The lower quality
		// setting uses the smaller RGB_565 format.
		int width = image.getLayoutParams().width;
		int height = image.getLayoutParams().height;

		DrawBitmap drawBitmapFirstCard = getDrawBitmapCard(combCard[0]);
		Bitmap firstCard = drawBitmapFirstCard.srcBmp;
		int cardWidth = firstCard.getWidth();
		int cardHeight = firstCard.getHeight();
		float ratio = (float) height / (float) cardHeight;
		int drawWidth = (int) ((float) cardWidth * ratio);
		int drawHeight = (int) ((float) cardHeight * ratio);

		Bitmap.Config config;
		if (main.settings.getGraphicsQuality() == GameSettings.GRAPHICS_QUALITY_LOW) {
			config = Bitmap.Config.RGB_565;
		} else {
			config = Bitmap.Config.ARGB_8888;
		}
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		Bitmap bitmap = Bitmap.createBitmap(drawWidth * combCard.length,
				drawHeight, config);
		Canvas canvas = new Canvas(bitmap);
		Rect src = new Rect(0, 0, cardWidth, cardHeight);
		for (int i = 0; i < combCard.length; i++) {
			DrawBitmap drawBitmap = getDrawBitmapCard(combCard[i]);
			Rect dst = new Rect(i * drawWidth, 0, (i + 1) * drawWidth,
					drawHeight);
			canvas.drawBitmap(drawBitmap.srcBmp, src, dst, paint);
		}

		return bitmap;
	}

	String getCombName(CardComb cardComb) {
		// His heels has no entry here and gets an empty name.
		switch (cardComb.comb) {
		case GameEngine.COMB_FIFTEEN:
			return main.getResources().getString(R.string.str_comb_fifteen);
		case GameEngine.COMB_PAIR:
			return main.getResources().getString(R.string.str_comb_pair);
		case GameEngine.COMB_PAIR_ROYAL:
			return main.getResources().getString(R.string.str_comb_pair_royal);
		case GameEngine.COMB_DOUBLE_PAIR_ROYAL:
			return main.getResources().getString(
					R.string.str_comb_double_pair_royal);
		case GameEngine.COMB_RUN:
			return main.getResources().getString(R.string.str_comb_run);
		case GameEngine.COMB_FLUSH:
			return main.getResources().getString(R.string.str_comb_flush);
		case GameEngine.COMB_HIS_NOBS:
			return main.getResources().getString(R.string.str_comb_his_nobs);
		}
		return "";
	}

	void drawPlayerName(Canvas canvas) {
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return;
		}

		// Only north's name is drawn, centred at the top.
		String nameN = getPlayerName(GameEngine.PLAYERN);
		if ((nameN == null) || nameN.equals("")) {
			return;
		}

		TextPaint textPaint = getInfoLineTextPaint(getFontSizeName());

		int w = getInfoLineTextWidth(textPaint, nameN);
		int h = getInfoLineTextHeight(textPaint);
		int sx = (canvasWidth / 2) - (w / 2) + main.getDiffX();
		int sy = main.getDiffY();
		int ax = sx + w;
		int ay = sy;
		drawInfoLineText(canvas, textPaint, nameN, w, h, sx, sy, ax, ay);
	}

	void drawNetNotification(Canvas canvas) {
		if (main.context.isReplayMode()) {
			return;
		}

		// During setup the init notice is drawn; when not connected, the online room count is
		// shown if any rooms exist.
		if (state == 9
				|| state == 10) {

			drawNotification(canvas, main.context.getString(R.string.net_msg_init));
		} else {
			if (checkNetConnection() == false) {
				if (onlineNotify != null) {
					int count = NetOnlineNotify.getRoomCount();
					if (count > 0) {

						drawNotification(canvas,
								main.context.getString(R.string.online_notify)
										.replace("#count#",
												String.valueOf(count)));
					}
				}
			}
		}
	}

	void drawNetOnlineState(Canvas canvas) {
		if (checkNetOnline() == false) {
			return;
		}
		if (main.net == null || (checkNet() == false)) {
			return;
		}

		// The rematch icon goes in the top centre whenever the rematch state is not idle.
		if (netOnlineStateRematch != 4) {
			int rematchX = (canvasWidth - bmpIconRematch.getWidth()) / 2;
			int rematchY = main.getDiffY();
			if (netOnlineStateRematch == 5) {
				main.drawBitmapWithoutStart(canvas, bmpIconRematch,
						rematchX, rematchY);
			} else if (netOnlineStateRematch == 6) {
				main.drawBitmapWithoutStart(canvas, bmpIconRematchCancel,
						rematchX, rematchY);
			}
		}

		if (netOnlineState == 0
				|| netOnlineState == 1) {
			// no icon for these states
		} else {

			int x = (canvasWidth - bmpIconDisconnect.getWidth()) / 2;
			int y = main.getDiffY();
			if (netOnlineState == 2) {
				main.drawBitmapWithoutStart(canvas, bmpIconWarning, x, y);
			} else if (netOnlineState == 3) {
				main.drawBitmapWithoutStart(canvas, bmpIconDisconnect, x, y);
			}
		}
	}

	void netServer()
	throws IOException
	{
		// One step per call. When read returns null nothing has arrived yet and the same step runs
		// again on the next call. The server reads hello, answers hello, reads the client's name
		// and sends its own, answers "position" with "non-dealer", then answers option queries.
		if(netInitStage == 0) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("hello cribbage")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 1) {
			main.net.write("hello cribbage");
			netInitStage++;
		} else if(netInitStage == 2) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else {
				netSetName(netGetName(), s, true);
				netInitStage++;
			}
		} else if(netInitStage == 3) {
			String s = netGetName();
			main.net.write(s);
			netInitStage++;
		} else if(netInitStage == 4) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("position")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 5) {
			main.net.write("non-dealer");
			netInitStage++;
		} else if(netInitStage == 6) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("first dealer")) {
				int request = main.settings.getFirstDealer();
				main.settings.setNetFirstDealer(request);
				main.net.write(String.valueOf(request));
			} else if(s.equals("muggins")) {
				int request = (main.settings.getMuggins()) ? 1 : 0;
				main.settings.setNetMuggins(main.settings.getMuggins());
				main.net.write(String.valueOf(request));
			} else if(s.equals("variant")) {
				int request = main.settings.getVariant();
				main.settings.setNetVariant(request);
				main.net.write(String.valueOf(request));
			} else if(s.equals("resuming")) {
				String request;
				if(main.net.checkResume()) {
					NetResumeData resume = new NetResumeData(main);
					resume.setData();
					// Resume data, when available, is sent encrypted with the shared key;
					// otherwise "none".
					request = Common.encrypt(resume.getDataString(), "%-!&,-$(,$&),*-$'&%-,+$");
				} else {
					request = "none";
				}
				main.net.write(request);
			} else if(s.equals("end options")) {
				main.net.write("ok");
				netInitStage++;
			} else {
				main.net.write("disable");
			}
		} else if(netInitStage == 7) {
			// The client's final "ok" completes the handshake and the server sends its settings.
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("ok")) {
				netWriteSettings();
			} else {
				throw new IOException();
			}
		}
	}

	void netClient()
	throws IOException
	{
		// Mirror of netServer with its own step numbers: hello both ways, names both ways,
		// "position", then first dealer, muggins, variant and resume queries, "end options", and a
		// final "ok". "disable" leaves the local option as it is.
		if(netInitStage == 0) {
			main.net.write("hello cribbage");
			netInitStage++;
		} else if(netInitStage == 1) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("hello cribbage")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 2) {
			String s = netGetName();
			main.net.write(s); // name
			netInitStage++;
		} else if(netInitStage == 3) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else {
				netSetName(netGetName(), s, false);
				netInitStage++;
			}
		} else if(netInitStage == 4) {
			main.net.write("position");
			netInitStage++;
		} else if(netInitStage == 5) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("non-dealer")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 6) {
			main.net.write("first dealer");
			netInitStage++;
		} else if(netInitStage == 7) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				// Numeric answers are parsed and stored as the network option values for this
				// game.
				int dealFirst = Integer.parseInt(s);
				main.settings.setNetFirstDealer(dealFirst);
			}
			netInitStage++;
		} else if(netInitStage == 8) {
			main.net.write("muggins");
			netInitStage++;
		} else if(netInitStage == 9) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				boolean muggins = (Integer.parseInt(s) == 1) ? true : false;
				main.settings.setNetMuggins(muggins);
			}
			netInitStage++;
		} else if(netInitStage == 10) {
			main.net.write("variant");
			netInitStage++;
		} else if(netInitStage == 11) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				int variant = Integer.parseInt(s);
				main.settings.setNetVariant(variant);
			}
			netInitStage++;
		} else if(netInitStage == 12) {
			main.net.write("resuming");
			netInitStage++;
		} else if(netInitStage == 13) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				if(!s.equals("none")) {
					// Resume data is decrypted with the shared key; "none" clears it.
					netResumingData = Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$");
				} else {
					netResumingData = null;
				}
			}
			netInitStage++;
		} else if(netInitStage == 14) {
			main.net.write("end options");
			netInitStage++;
		} else if(netInitStage == 15) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("ok")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 16) {
			main.net.write("ok");
			netReadSettings();
		}
	}

	void netWriteSettings()
	throws IOException
	{
		// The side that sends settings deals first, keeps the right to save, and starts a new game
		// unless the connection resumes one.
		netSaveFlg = true;
		netDealer = GameEngine.PLAYERS;
		
		if(!main.net.checkResume()) {
			initAllFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(GameEngine.PLAYERS);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(GameEngine.PLAYERS);
			main.engine.setState(GameEngine.STATE_NONE);
			state = 6;
			main.net.showConnected();
		} else {
			state = getThinkState();
			setTitleBar();
			netResumeProcess();
		}
		drawView();
	}

	void netReadSettings()
	throws IOException
	{
		// The receiving side does not deal first and cannot save; it starts fresh or loads the
		// resume data from north's view.
		netSaveFlg = false;
		netDealer = GameEngine.PLAYERN;
		
		main.log.initData(main.settings);
		main.log.data.setDealer(GameEngine.PLAYERN);
		main.log.data.setGameSettings(main.settings);
		
		initAllFlg();
		if(netResumingData == null) {
			main.engine.newgame();
			main.engine.setDealer(GameEngine.PLAYERN);
			main.engine.setState(GameEngine.STATE_NONE);
			state = 5;
			main.net.showConnected();
		} else {
			NetResumeData resume = new NetResumeData(main);
			resume.setDataString(netResumingData);
			resume.loadData(GameEngine.PLAYERN);
			
			state = getThinkState();
			setTitleBar();
			main.context.setShowBanner(false);
			netResumeProcess();
		}
		drawView();
	}

	@Override
	void netResumeProcess()
	{
		// After a resume the comb dialog reopens only for the player who owns it; otherwise its
		// state is unwound.
		checkAuto = false;
		if(main.engine.getState() == GameEngine.STATE_COMB_DIALOG) {
			if(motionPlayer == GameEngine.PLAYERS) {
				runCombinationDialogThread();
			} else {
				closeCombinationDialog();
				main.engine.setTurn(motionPlayer);
				main.engine.setState(motionNextState);
				state = getThinkState();
				combDialogLock = false;
			}
		}
	}

	void netWriteLayout()
	throws IOException
	{
		// The whole pile is sent encrypted so both sides deal from the same order.
		String data = main.engine.getCardLayout().pile.getDataString();
		main.net.write(Common.encrypt(data, "%-!&,-$(,$&),*-$'&%-,+$"));
	}

	boolean netReadLayout()
	throws IOException
	{
		// Rebuilds the layout from the peer's pile and starts the cut with retry true, so it is
		// neither shuffled again nor sent back.
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		CardLayout layout = main.engine.getCardLayout();
		layout.initLayout();
		layout.pile.setDataString(Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$"));
		clickCutBegin(true);
		return true;
	}

	void netWriteCut(Card card)
	throws IOException
	{
		main.net.write("cut:" + card.getKey());
	}

	boolean netReadCut()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("cut")) {
			throw new IOException();
		}
		CardLayout layout = main.engine.getCardLayout();
		// Message form cut:key; the key is found in the local cut row.
		int key = Integer.parseInt(s.split(":")[1]);
		clickCut(main.engine.getCardListIndexFromKey(layout.cut, key));
		return true;
	}

	void netWriteDeal()
	throws IOException
	{
		String data = main.engine.getCardLayout().pile.getDataString();
		main.net.write(Common.encrypt(data, "%-!&,-$(,$&),*-$'&%-,+$"));
	}

	boolean netReadDeal()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		// Non-dealer side: the dealer's pile replaces the local one, is logged, and the deal
		// animation runs.
		main.engine.setState(GameEngine.STATE_DEAL);
		initDealerTurn();
		
		CardLayout layout = main.engine.getCardLayout();
		layout.initLayout();
		layout.pile.setDataString(Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$"));
		main.log.data.addData("d:layout", main.engine.getCardLayout());
		
		motionSeq = 0;
		setAnimationDeal();
		return true;
	}

	void netWriteDiscard(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("discard:" + s);
	}

	boolean netReadDiscard()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("discard")) {
			throw new IOException();
		}
		// The keys map to north's hand slots; fewer than two cards, or a key not found, is treated
		// as a protocol error.
		int[] hand = netGetHandNIndex(s.split(":")[1]);
		if(hand.length < 2 || hand[0] < 0 || hand[1] < 0) {
			throw new IOException();
		}
		clickDiscardHand(hand[0]);
		clickDiscardHand(hand[1]);
		clickDiscard();
		return true;
	}

	void netWriteCutUpcard(Card card)
	throws IOException
	{
		main.net.write("cutupcard:" + card.getKey());
	}

	boolean netReadCutUpcard()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("cutupcard")) {
			throw new IOException();
		}
		CardLayout layout = main.engine.getCardLayout();
		int key = Integer.parseInt(s.split(":")[1]);
		clickCutUpcard(main.engine.getCardListIndexFromKey(layout.cut, key));
		return true;
	}

	void netWritePlay(Card card)
	throws IOException
	{
		main.net.write("play:" + card.getKey());
	}

	void netWriteGo()
	throws IOException
	{
		main.net.write("go");
	}

	boolean netReadPlay()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(s.startsWith("play")) {
			// play:key is found in north's hand; a missing card is an error. go needs no data.
			int index = netGetHandNIndexFromKey(s.split(":")[1]);
			if(index < 0) {
				throw new IOException();
			}
			clickPlay(index);
		} else if(s.startsWith("go")) {
			clickPlayGo();
		} else {
			throw new IOException();
		}
		return true;
	}

	void netWriteShow(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("show:" + s);
	}

	void netWriteDone()
	throws IOException
	{
		main.net.write("done");
	}

	boolean netReadShow()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		
		if(s.startsWith("show")) {
			// Index -1 means the upcard; netCheckHandIndex rejects -2, a key found nowhere.
			int[] hand = netGetHandNIndex(s.split(":")[1]);
			netCheckHandIndex(hand);
			for(int i=0; i<hand.length; i++) {
				if(hand[i] != -1) {
					clickCombinationHand(hand[i]);
				} else {
					clickCombinationPile();
				}
			}
			clickCombinationShow();
		} else if(s.startsWith("done")) {
			clickCombinationDone();
		} else {
			throw new IOException();
		}
		return true;
	}

	void netWriteMuggins(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("muggins:" + s);
	}

	boolean netReadMuggins()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		
		if(s.startsWith("muggins")) {
			// A received muggins claims cards in south's hand, the local player's cards seen from
			// the peer.
			int[] hand = netGetHandSIndex(s.split(":")[1]);
			netCheckHandIndex(hand);
			for(int i=0; i<hand.length; i++) {
				if(hand[i] != -1) {
					clickMugginsHand(hand[i]);
				} else {
					clickMugginsPile();
				}
			}
			clickMugginsMug();
		} else if(s.startsWith("done")) {
			clickMugginsDone();
		} else {
			throw new IOException();
		}
		return true;
	}

	private void netCheckHandIndex(int[] hand)
	throws IOException
	{
		for(int i=0; i<hand.length; i++) {
			if(hand[i] < -1) {
				throw new IOException();
			}
		}
	}

	String netGetCardKeyString(Card[] hand)
	{
		// Joins the keys with commas: keys 5, 17 and 40 give "5,17,40".
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<hand.length; i++) {
			buf.append(hand[i].getKey());
			if(i != hand.length-1) buf.append(",");
		}
		return buf.toString();
	}

	int[] netGetHandSIndex(String s)
	{
		String[] t = s.split(",");
		int[] hand = new int[t.length];
		for(int i=0; i<t.length; i++) {
			hand[i] = netGetHandSIndexFromKey(t[i]);
		}
		return hand;
	}

	int netGetHandSIndexFromKey(String s)
	{
		return netGetHandIndexFromKey(main.engine.layout.handS, s);
	}

	int[] netGetHandNIndex(String s)
	{
		String[] t = s.split(",");
		int[] hand = new int[t.length];
		for(int i=0; i<t.length; i++) {
			hand[i] = netGetHandNIndexFromKey(t[i]);
		}
		return hand;
	}

	int netGetHandNIndexFromKey(String s)
	{
		return netGetHandIndexFromKey(main.engine.layout.handN, s);
	}

	int netGetHandIndexFromKey(Card[] hand, String s)
	{
		CardLayout layout = main.engine.layout;
		// Returns the hand slot of the key, -1 for the upcard, -2 when neither holds it.
		int target = Integer.parseInt(s);
		for(int i=0; i<hand.length; i++) {
			Card card = hand[i];
			if(card != null) {
				if(target == card.getKey()) {
					return i;
				}
			}
		}
		if(target == layout.pile.getTopCard().getKey()) {
			return -1; // pile
		}
		return -2; // none
	}

	String netGetName()
	{
		if(checkNetOnline()) {
			return main.settings.getOnlineName();
		} else {
			return main.settings.getPlayerName();
		}
	}

	void netSetName(String nameS, String nameN, boolean server)
	{
		// Names are cut to the maximum length. Equal names get suffixes, 1 for the server's player
		// and 2 for the client's, on both devices so they agree: "Player" versus "Player" reads
		// "Player1" and "Player2" on the server and "Player2" and "Player1" on the client.
		int max = main.getResources().getInteger(R.integer.max_length_net_name);
		if(nameS.length() >= max) {
			nameS = nameS.substring(0, max);
		}
		if(nameN.length() >= max) {
			nameN = nameN.substring(0, max);
		}
		if(nameS.equals(nameN)) {
			if(server) {
				netPlayerNameS = nameS + "1";
				netPlayerNameN = nameN + "2";
			} else {
				netPlayerNameS = nameS + "2";
				netPlayerNameN = nameN + "1";
			}
		} else {
			netPlayerNameS = nameS;
			netPlayerNameN = nameN;
		}
	}

	void setAnimationCutBegin()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			// Spreads the pile into the cut row. The pile is emptied before the animation, and the
			// exit handler copies the moving cards into layout.cut in the same order.
			main.soundManager.play(SoundManager.SE_CARD4);
			CardLayout layout = main.engine.getCardLayout();
			Card[] list = layout.pile.getCardList();
			DrawBitmap[] bmpErase = new DrawBitmap[list.length];
			DrawBitmap[] bmpDraw = new DrawBitmap[list.length];
			DrawBitmap bmpArea = getBitmapAreaCut();
			int margin = getCutMargin();
			for(int i=0; i<list.length; i++) {
				bmpErase[i] = bmpAreaPile;
				bmpDraw[i] = getBitmapAreaWithoutRatio(bmpArea.getPosX()+(i*margin), bmpArea.getPosY());
			}
			layout.pile.clear();
			setMotionMoveAllTypeB(list, bmpErase, bmpDraw);
			anmManager.init(AC_CUT_BEGIN, MOTION_MOVE_ALL_B);
		}
		startAnimation();
	}

	void exitAnimationCutBegin()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			for(int i=0; i<mMoveAllTypeB.card.length; i++) {
				layout.cut[i] = mMoveAllTypeB.card[i];
			}
			
			// The player who is not dealer cuts first.
			if(main.engine.getDealer() == GameEngine.PLAYERS) {
				setTurn(GameEngine.PLAYERN);
			} else {
				setTurn(GameEngine.PLAYERS);
			}
			
			if(!main.context.isReplayMode()) {
				if(main.engine.getTurn() == GameEngine.PLAYERS) {
					// Auto cut plays the player's cut at once.
					if(main.settings.getAutoCut()) {
						clickCutAuto();
						return;
					}
				}
			}
			
			main.engine.setState(GameEngine.STATE_CUT);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		////////////
		
		setAnimationCutBegin();
	}

	void setAnimationCut()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			// Steps: 0 moves the chosen card to the cutter's spot, 1 turns it face up, 2 waits so
			// both cards can be compared.
			CardLayout layout = main.engine.getCardLayout();
			setMotionMove(layout.cut[motionIndex],
					getBitmapAreaCutByIndex(motionIndex),
					getBitmapAreaPlayer(motionPlayer), 2);
			anmManager.init(AC_CUT, MOTION_MOVE);
		
		// SEQUENCE 1 //
		} else if(motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap dest = getBitmapAreaPlayer(motionPlayer);
			Card card = (motionPlayer == GameEngine.PLAYERS) ?
					layout.cardS : layout.cardN;
			setMotionFlip(card, dest, 2);
			anmManager.init(AC_CUT, MOTION_FLIP);
		
		// SEQUENCE 2 //
		} else if(motionSeq == 2) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitCut);
			anmManager.init(AC_CUT, MOTION_WAIT);
		}
		////////////
		
		startAnimation();
	}

	void exitAnimationCut()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			// The card leaves the cut row and becomes the cutter's cut card.
			layout.cut[motionIndex] = null;
			if(motionPlayer == GameEngine.PLAYERS) {
				layout.cardS = mMove.card;
			} else {
				layout.cardN = mMove.card;
			}
			motionSeq++;
		
		// SEQUENCE 1 //
		} else if(motionSeq == 1) {
			main.soundManager.play(SoundManager.SE_CARD1);
			CardLayout layout = main.engine.getCardLayout();
			mFlip.card.setReverse(false);
			// Until both players have cut, the turn passes to the other player.
			if(layout.cardS == null || layout.cardN == null) {
				changeTurn();
				if(!main.context.isReplayMode()) {
					if(main.engine.getTurn() == GameEngine.PLAYERS) {
						if(main.settings.getAutoCut()) {
							clickCutAuto();
							return;
						}
					}
				}
				
				main.engine.setState(GameEngine.STATE_CUT);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				return;
			}
			motionSeq++;
		
		// SEQUENCE 2 //
		} else if(motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();
			int result = 0;
			int dealer = GameEngine.PLAYERN;
			nextState = -1;
			// Different ranks decide the dealer by the first dealer rule: with the higher-card
			// rule, south 9 against north 4 makes south deal. Equal ranks mean a new cut.
			if(layout.cardS.getRank() != layout.cardN.getRank()) {
				if(main.settings.getNetFirstDealer() == GameSettings.FIRST_DEALER_CUT_HIGHER) {
					if(layout.cardS.getRank() >
							layout.cardN.getRank()) {
						dealer = GameEngine.PLAYERS;
					}
				} else {
					if(layout.cardS.getRank() <
							layout.cardN.getRank()) {
						dealer = GameEngine.PLAYERS;
					}
				}
			} else {
				// equal ranks: cut again
				dealer = GameEngine.NOPLAYER;
				result = 1;
			}
			
			if(result == 1) {
				clickCutRetry();
				return;
			}
			main.engine.setDealer(dealer);
			clickCutEnd();
			return;
		}
		////////////
		
		setAnimationCut();
	}



    void setAnimationCutEnd() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        DrawBitmap bitmapAreaDeal;
        DrawBitmap bitmapAreaCut;
        int cutMargin;
        int countCard;

        // Step 0 turns both cut cards face down; step 1 gathers the cut row and both cut cards to
        // the dealer's deal spot.
        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            card = new Card[2];
            bmp = new DrawBitmap[2];

            // 南北の動札
            card[0] = cardLayout.cardS;
            card[1] = cardLayout.cardN;
            bmp[0] = bmpAreaCardS;
            bmp[1] = bmpAreaCardN;

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(AC_CUT_END, MOTION_FLIP_ALL);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            countCard = main.engine.getCardCount(cardLayout.cut) + 2;
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());

            // カットエリアの取得
            bitmapAreaCut = getBitmapAreaCut();
            cutMargin = getCutMargin();

            countCard = 0;
            // カットの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                card[countCard] = cardLayout.cut[i];
                bmp[countCard] = getBitmapAreaWithoutRatio(
                        bitmapAreaCut.getPosX() + cutMargin * i,
                        bitmapAreaCut.getPosY());
                bmpArea[countCard] = bitmapAreaDeal;
                countCard++;
            }
            // 南北の動札のディールエリアへの回収
            card[countCard] = cardLayout.cardS;
            bmp[countCard] = bmpAreaCardS;
            bmpArea[countCard] = bitmapAreaDeal;
            countCard++;
            card[countCard] = cardLayout.cardN;
            bmp[countCard] = bmpAreaCardN;
            bmpArea[countCard] = bitmapAreaDeal;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(AC_CUT_END, MOTION_MOVE_ALL);
        }

        startAnimation();
    }

    void exitAnimationCutEnd() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // カットのパイルへの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(cardLayout.cut[i]);
                cardLayout.cut[i] = null;
            }
            // 南北の動札のパイルへの回収
            cardLayout.pile.pushCard(cardLayout.cardS);
            cardLayout.cardS = null;
            cardLayout.pile.pushCard(cardLayout.cardN);
            cardLayout.cardN = null;

            drawView();

            // In a network game where north deals, this side waits in state 5 for the peer's deal
            // instead of dealing.
            if (checkNet() && main.engine.getDealer() == GameEngine.PLAYERN) {
                // アニメーションを終了する
                initDealState();
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                clickDeal();
            }
            return;
        }
        setAnimationCutEnd();
    }

    void setAnimationCutRetry() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        DrawBitmap bitmapAreaPile;
        DrawBitmap bitmapAreaCut;
        int cutMargin;
        int countCard;

        // Same as the cut end, but the cards return to the pile for a new cut.
        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            card = new Card[2];
            bmp = new DrawBitmap[2];

            // 南北の動札
            card[0] = cardLayout.cardS;
            card[1] = cardLayout.cardN;
            bmp[0] = bmpAreaCardS;
            bmp[1] = bmpAreaCardN;

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(AC_CUT_RETRY, MOTION_FLIP_ALL);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            countCard = main.engine.getCardCount(cardLayout.cut) + 2;
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];
            // パイルエリアの取得
            bitmapAreaPile = getBitmapAreaPile();

            // カットエリアの取得
            bitmapAreaCut = getBitmapAreaCut();
            cutMargin = getCutMargin();

            countCard = 0;
            // カットの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                card[countCard] = cardLayout.cut[i];
                bmp[countCard] = getBitmapAreaWithoutRatio(
                        bitmapAreaCut.getPosX() + cutMargin * i,
                        bitmapAreaCut.getPosY());
                bmpArea[countCard] = bitmapAreaPile;
                countCard++;
            }
            // 南北の動札のパイルエリアへの回収
            card[countCard] = cardLayout.cardS;
            bmp[countCard] = bmpAreaCardS;
            bmpArea[countCard] = bitmapAreaPile;
            countCard++;
            card[countCard] = cardLayout.cardN;
            bmp[countCard] = bmpAreaCardN;
            bmpArea[countCard] = bitmapAreaPile;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(AC_CUT_RETRY, MOTION_MOVE_ALL);
        }

        startAnimation();
    }

    void exitAnimationCutRetry() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // カットのパイルへの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(cardLayout.cut[i]);
                cardLayout.cut[i] = null;
            }
            // 南北の動札のパイルへの回収
            cardLayout.pile.pushCard(cardLayout.cardS);
            cardLayout.cardS = null;
            cardLayout.pile.pushCard(cardLayout.cardN);
            cardLayout.cardN = null;

            // With the peer dealing, the turn goes back to the dealer and state 5 waits for the
            // peer's new layout; otherwise the cut starts again.
            if (checkNet() && main.engine.getDealer() == GameEngine.PLAYERN) {
                // アニメーションを終了する
                main.engine.setTurn(main.engine.getDealer());
                main.engine.setState(GameEngine.STATE_NONE);
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                drawView();
                clickCutBegin();
            }
            return;
        }
        setAnimationCutRetry();
    }

    void setAnimationDeal() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        int countCard;
        int countDeal;
        boolean handIsSouth;
        DrawBitmap bitmapAreaDeal;
        int countS;
        int countN;

        // Deals countDeal cards to each side, alternating and starting with the non-dealer. With
        // south dealing six, card 0 goes to north slot 0, card 1 to south slot 0, and so on for 12
        // cards.
        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            countDeal = main.engine.getCountDeal();
            countCard = countDeal * 2;

            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];

            // 最初の配り先が南の場合はtrue
            handIsSouth = (main.engine.getDealer()
                    == GameEngine.PLAYERS) ? false : true;

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());

            countS = 0;
            countN = 0;
            for (int deal = 0; deal < countCard; deal++) {
                // 配り先がプレイヤー(南)の場合
                if (handIsSouth == true) {
                    // 配り元のエリア ディールエリア
                    bmp[deal] = bitmapAreaDeal;

                    // 配り先のエリア 手札エリア
                    bmpArea[deal] = getBitmapAreaHandS(
                            countDeal, countS);
                    countS++;
                } else/* 配り先がコンピュータ(北)の場合 */ {
                    // 配り元のエリア ディールエリア
                    bmp[deal] = bitmapAreaDeal;

                    // 配り先のエリア 手札エリア
                    bmpArea[deal] = getBitmapAreaHandN(
                            countDeal, countN);
                    countN++;
                }
                handIsSouth = handIsSouth ? false : true;

                card[deal] = cardLayout.pile.popCard();
            }
            setMotionMoveAllTypeC(card, bmp, bmpArea
                    , 0);

            anmManager.init(AC_DEAL, MOTION_MOVE_ALL_C);

            // サウンド再生
            main.soundManager.play(SoundManager.SE_CARD2,
                    getSoundDealLoopCount());

            // Sound is paused when the replay is paused.
            if (main.context.isReplayMode()
                    && replayStopFlg) {
                main.soundManager.pause();
            }
        } else if (motionSeq == 1) {
            // Step 1 turns south's hand face up; north's stays face down.
            cardLayout = main.engine.getCardLayout();
            countCard = main.engine.getCardCount(cardLayout.handS);
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];

            for (int i = 0; i < countCard; i++) {
                card[i] = cardLayout.handS[i];
                bmp[i] = getBitmapAreaHandS(countCard, i);
            }

            // カードの表示
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(AC_DEAL, MOTION_FLIP_ALL);
        } else if (motionSeq == 2) {
            cardLayout = main.engine.getCardLayout();
            int autoSort = main.settings.getAutoSort();

            // Step 2 sorts south's hand when sorting is on. The hand is cleared while the cards
            // move, and the exit handler puts the sorted cards back.
            if (autoSort == GameSettings.SORT_DISABLE) {
                anmManager.init(AC_DEAL, 0);
                startAnimation();
                return;
            }

            countCard = main.engine.getCardCount(cardLayout.handS);
            card = main.engine.getSortedCard(cardLayout.handS,
                    autoSort, true);

            bmp = new DrawBitmap[card.length];
            bmpArea = new DrawBitmap[card.length];

            // 並べ替え後の手札エリア
            for (int i = 0; i < card.length; i++) {
                bmpArea[i] = getBitmapAreaHandS(countCard, i);

                for (int j = 0; j < cardLayout.handS.length; j++) {
                    if (cardLayout.handS[j] == null) {
                        continue;
                    }
                    if (card[i].getKey() != cardLayout.handS[j].getKey()) {
                        continue;
                    }
                    bmp[i] = getBitmapAreaHandS(countCard, j);
                    break;
                }
            }

            for (int i = 0; i < cardLayout.handS.length; i++) {
                cardLayout.handS[i] = null;
            }
            setMotionMoveAll(card, bmp, bmpArea);

            anmManager.init(AC_DEAL, MOTION_MOVE_ALL);
        }
        startAnimation();
    }

    void exitAnimationDeal() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            // Uses the same alternation as the set-up step so each card lands in the slot it flew
            // to.
            boolean handIsSouth = (main.engine.getDealer()
                    == GameEngine.PLAYERS)
                    ? false : true;
            int countS = 0;
            int countN = 0;
            for (int i = 0; i < mMoveAllTypeC.card.length; i++) {
                // 配った先の手札
                if (handIsSouth == true) {
                    cardLayout.handS[countS]
                            = mMoveAllTypeC.card[i];
                    countS++;
                } else {
                    cardLayout.handN[countN]
                            = mMoveAllTypeC.card[i];
                    countN++;
                }
                handIsSouth = handIsSouth ? false : true;

            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();

            for (int i = 0; i < cardLayout.handS.length; i++) {
                if (cardLayout.handS[i] == null) {
                    continue;
                }
                cardLayout.handS[i].setReverse(false);
            }
            motionSeq++;
        } else if (motionSeq == 2) {
            cardLayout = main.engine.getCardLayout();

            if (main.settings.getAutoSort()
                    != GameSettings.SORT_DISABLE) {
                for (int i = 0; i < mMoveAll.card.length; i++) {
                    cardLayout.handS[i] = mMoveAll.card[i];
                }
            }

            main.engine.setGameState(GameEngine.GAME_STATE_DISCARD);

            // In the five-card variant at the start of a game the non-dealer pegs the leading
            // points before the discard.
            if (main.settings.getNetVariant() == GameSettings.VARIANT_FIVE_CARD
                    && main.engine.getScoreS() == 0
                    && main.engine.getScoreN() == 0) {
                clickPlayMovePeg(
                        main.engine.getNonDealer(),
                        GameEngine.POINT_FIVE_LEADING, true, GameEngine.STATE_DISCARD_ELDER);
            } else {
                changeTurn();
                main.engine.setState(GameEngine.STATE_DISCARD_ELDER);
                nextState = getThinkState();
                anmManager.stop();

                initMotionLayout();
                drawView();
            }
            return;
        }
        setAnimationDeal();
    }

    void setAnimationRedeal() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        int count;
        DrawBitmap bitmapAreaDeal;
        DrawBitmap bitmapAreaPile;

        // Step 0 turns every face-up card face down: both hands and the upcard. Step 1 gathers
        // hands, waste piles and the pile to the deal spot.
        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            Card s[] = cardLayout.handS;
            Card n[] = cardLayout.handN;
            Card pileTop = cardLayout.pile.getTopCard();
            count = main.engine.getCardCount(cardLayout.handS)
                    + main.engine.getCardCount(cardLayout.handN) + 1;
            card = new Card[count];
            bmp = new DrawBitmap[count];

            count = 0;
            // 南の手札
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                card[count] = s[i];
                bmp[count] = bmpAreaHandS[i];
                count++;
            }
            // 北の手札
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                card[count] = n[i];
                bmp[count] = bmpAreaHandN[i];
                count++;
            }
            // パイルエリアの表の札
            card[count] = pileTop;
            bmp[count] = getBitmapAreaPile();

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(AC_REDEAL, MOTION_FLIP_ALL);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            Card s[] = cardLayout.handS;
            Card n[] = cardLayout.handN;
            Card ws[] = cardLayout.wasteS.getCardList();
            Card wn[] = cardLayout.wasteN.getCardList();
            Card pile[] = cardLayout.pile.getCardList();
            count = main.engine.getCardCount(cardLayout.handS)
                    + main.engine.getCardCount(cardLayout.handN)
                    + cardLayout.wasteS.size()
                    + cardLayout.wasteN.size()
                    + cardLayout.pile.size();
            card = new Card[count];
            bmp = new DrawBitmap[count];
            bmpArea = new DrawBitmap[count];

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());
            // パイルエリアの取得
            bitmapAreaPile = getBitmapAreaPile();

            count = 0;
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                card[count] = s[i];
                bmp[count] = bmpAreaHandS[i];
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                card[count] = n[i];
                bmp[count] = bmpAreaHandN[i];
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < ws.length; i++) {
                card[count] = ws[i];
                bmp[count] = bmpAreaWasteS;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < wn.length; i++) {
                card[count] = wn[i];
                bmp[count] = bmpAreaWasteN;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < pile.length; i++) {
                card[count] = pile[i];
                bmp[count] = bitmapAreaPile;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(AC_REDEAL, MOTION_MOVE_ALL);
        }

        startAnimation();
    }

    void exitAnimationRedeal() {
        CardLayout cardLayout;

        // Cards are turned face down first so the gathered pile is all face down.
        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // 南の手札
            Card[] s = cardLayout.handS;
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(s[i]);
                s[i] = null;
            }
            // 北の手札
            Card[] n = cardLayout.handN;
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(n[i]);
                n[i] = null;
            }
            // 南側の捨て札
            Card[] ws = cardLayout.wasteS.getCardList();
            for (int i = 0; i < ws.length; i++) {
                cardLayout.pile.pushCard(ws[i]);
            }
            cardLayout.wasteS.clear();

            // 北側の捨て札
            Card[] wn = cardLayout.wasteN.getCardList();
            for (int i = 0; i < wn.length; i++) {
                cardLayout.pile.pushCard(wn[i]);
            }
            cardLayout.wasteN.clear();

            // With the peer dealing, this side waits for the new deal; otherwise it deals at once.
            if (checkNet() && main.engine.getDealer() == GameEngine.PLAYERN) {
                // アニメーションを終了する
                initDealState();
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                clickDeal();
            }
            return;
        }
        setAnimationRedeal();
    }

    void setAnimationDiscard() {
        if (main.engine.getTurn() == GameEngine.PLAYERS) {
            setAnimationDiscardS();
        } else {
            setAnimationDiscardN();
        }
    }

    void exitAnimationDiscard() {
        if (main.engine.getTurn() == GameEngine.PLAYERS) {
            exitAnimationDiscardS();
        } else {
            exitAnimationDiscardN();
        }
    }

    void setAnimationDiscardS() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;

        // Step 0 turns the chosen cards face down; step 1 closes up the kept cards and sends the
        // discards to the dealer's crib. The crib receives them when the step starts.
        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();

            card = new Card[motionSelectedIndex.length];
            bmp = new DrawBitmap[motionSelectedIndex.length];

            // 捨て札
            for (int index = 0; index < motionSelectedIndex.length; index++) {
                int i = motionSelectedIndex[index];
                card[index] = cardLayout.handS[i];
                bmp[index] = bmpAreaHandS[i];
            }
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(
                    AC_DISCARD, MOTION_FLIP_ALL);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            int count = main.engine.getCountDeal();
            card = new Card[count];
            bmp = new DrawBitmap[count];
            bmpArea = new DrawBitmap[count];

            int countHand = main.engine.getCountHand();
            int countCard = 0;
            Card[] handS = new Card[cardLayout.handS.length];

            for (int i = 0; i < handS.length; i++) {
                handS[i] = null;
            }

            // 手札に残す札
            for (int i = 0; i < cardLayout.handS.length; i++) {
                if (cardLayout.handS[i] == null) {
                    continue;
                }
                boolean use = true;

                for (int j = 0; j < motionSelectedIndex.length; j++) {
                    if (i == motionSelectedIndex[j]) {
                        use = false;
                        break;
                    }
                }
                if (use == true) {
                    card[countCard] = cardLayout.handS[i];
                    bmp[countCard] = bmpAreaHandS[i];
                    bmpArea[countCard] = getBitmapAreaHandS(
                            countHand, countCard);
                    handS[countCard] = card[countCard];
                    countCard++;
                }
            }

            for (int index = 0; index < motionSelectedIndex.length; index++) {
                // 捨て札
                int handIndex = motionSelectedIndex[index];

                card[countCard] = cardLayout.handS[handIndex];
                cardLayout.handS[handIndex] = null;

                bmp[countCard] = bmpAreaHandS[handIndex];
                if (main.engine.getDealer()
                        == GameEngine.PLAYERS) {
                    bmpArea[countCard] = bmpAreaCribS;
                    // 捨てた札のクリブへの移動
                    cardLayout.cribS.pushCard(card[countCard]);
                } else {
                    bmpArea[countCard] = bmpAreaCribN;
                    // 捨てた札のクリブへの移動
                    cardLayout.cribN.pushCard(card[countCard]);
                }
                countCard++;
            }

            // The hand is replaced by a packed array holding only the kept cards.
            cardLayout.handS = handS;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(AC_DISCARD, MOTION_MOVE_ALL);
        }

        startAnimation();
    }

    void exitAnimationDiscardS() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            // 捨て札を裏に
            for (int index = 0; index < motionSelectedIndex.length; index++) {
                int i = motionSelectedIndex[index];
                cardLayout.handS[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            // 効果音の再生
            main.soundManager.play(
                    SoundManager.SE_CARD1);

            // 次の処理へ
            if (motionNextState == GameEngine.STATE_CUT_UPCARD) {
                clickCutUpcardBegin();
            } else {
                changeTurn();
                main.engine.setState(motionNextState);
                nextState = getThinkState();
                anmManager.stop();

                initMotionLayout();
                drawView();
            }
            return;
        }
        setAnimationDiscardS();
    }

	//***************************************************************************************
	//	Logic - Hand animation
	//***************************************************************************************

	void setAnimationDiscardN() {
		// North's discard has no flip step, since north's cards were not turned face up during the
		// deal.
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			int size = main.engine.getCountDeal();
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			// Replace hand
			int countHand = main.engine.getCountHand();
			Card[] handN = new Card[layout.handN.length];
			for (int i=0; i<handN.length; i++) {
				handN[i] = null;
			}
			int index = 0;
			for (int i=0; i<layout.handN.length; i++) {
				if (layout.handN[i] != null) {
					boolean ok = true;
					for (int j=0; j<motionSelectedIndex.length; j++) {
						if (i == motionSelectedIndex[j]) {
							ok = false;
							break;
						}
					}
					if (ok) {
						moveCards[index] = layout.handN[i];
						moveBmpS[index] = bmpAreaHandN[i];
						moveBmpD[index] = getBitmapAreaHandN(countHand, index);
						index++;
						// index has already advanced, so index - 1 is the packed slot just filled.
						handN[index-1] = moveCards[index-1];
					}
				}
			}
			// Selected cards go to the dealer's crib
			for (int i=0; i<motionSelectedIndex.length; i++) {
				int handIndex = motionSelectedIndex[i];
				moveCards[index] = layout.handN[handIndex];
				layout.handN[handIndex] = null;
				moveBmpS[index] = bmpAreaHandN[handIndex];
				if (main.engine.getDealer() == GameEngine.PLAYERS) {
					moveBmpD[index] = bmpAreaCribS;
					layout.cribS.pushCard(moveCards[index]);
				} else {
					moveBmpD[index] = bmpAreaCribN;
					layout.cribN.pushCard(moveCards[index]);
				}
				index++;
			}

			layout.handN = handN;

			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);
			anmManager.init(AC_DISCARD, MOTION_MOVE_ALL);
		}
		startAnimation();
	}

	void exitAnimationDiscardN() {
		if (motionSeq == 0) {
			main.soundManager.play(SoundManager.SE_CARD1);
			if (motionNextState == GameEngine.STATE_CUT_UPCARD) {
				clickCutUpcardBegin();
			} else {
				changeTurn();
				main.engine.setState(motionNextState);
				nextState = getThinkState();

				anmManager.stop();
				initMotionLayout();
				drawView();
			}
		} else {
			setAnimationDiscardN();
		}
	}

	//***************************************************************************************
	//	Logic - Cut animation
	//***************************************************************************************

	void setAnimationCutUpcardBegin() {
		// Step 0 moves the pile from the deal spot to the cut row start; step 1 spreads it for the
		// cut.
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] clist = layout.pile.getCardList();
			DrawBitmap[] moveBmpS = new DrawBitmap[clist.length];
			DrawBitmap[] moveBmpD = new DrawBitmap[clist.length];
			DrawBitmap areaS = getBitmapAreaDeal(main.engine.getDealer());
			DrawBitmap areaD = getBitmapAreaCutUpcard();

			for (int i=0; i<clist.length; i++) {
				moveBmpS[i] = areaS;
				moveBmpD[i] = areaD;
			}

			setMotionMoveAll(clist, moveBmpS, moveBmpD, 2);
			anmManager.init(AC_CUT_UPCARD_BEGIN, MOTION_MOVE_ALL);
		} else if (motionSeq == 1) {
			// Spread the pile out for cutting
			main.soundManager.play(SoundManager.SE_CARD4);
			CardLayout layout = main.engine.getCardLayout();
			Card[] clist = layout.pile.getCardList();
			DrawBitmap[] moveBmpS = new DrawBitmap[clist.length];
			DrawBitmap[] moveBmpD = new DrawBitmap[clist.length];
			DrawBitmap areaS = getBitmapAreaCutUpcard();
			int interval = getCutMargin();

			for (int i=0; i<clist.length; i++) {
				moveBmpS[i] = areaS;
				moveBmpD[i] = getBitmapAreaWithoutRatio(areaS.getPosX() + (i*interval), areaS.getPosY());
			}

			layout.pile.clear();

			setMotionMoveAllTypeB(clist, moveBmpS, moveBmpD);
			anmManager.init(AC_CUT_UPCARD_BEGIN, MOTION_MOVE_ALL_B);
		}
		startAnimation();
	}

	void exitAnimationCutUpcardBegin() {
		if (motionSeq == 0) {
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			// Fill cut
			for (int i=0; i<mMoveAllTypeB.card.length; i++) {
				layout.cut[i] = mMoveAllTypeB.card[i];
			}
			// The turn passes to the player who cuts for the upcard.
			changeTurn();

			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYERS) {
				if (main.settings.getAutoCut()) {
					clickCutUpcardAuto();
					return;
				}
			}

			main.engine.setState(GameEngine.STATE_CUT_UPCARD);
			nextState = getThinkState();

			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationCutUpcardBegin();
	}

	void setAnimationCutUpcard() {
		// Steps: 0 chosen card to the cutter's spot, 1 turned face up, 2 rest of the row back to
		// the pile, 3 upcard onto the pile top, 4 his heels message when the engine reports it.
		if (motionSeq == 0) {
			Card card = main.engine.getCardLayout().cut[motionIndex];

			DrawBitmap bmpS = bmpAreaCut[motionIndex];
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			setMotionMove(card, bmpS, bmpD, 2);
			anmManager.init(AC_CUT_UPCARD, MOTION_MOVE);
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			Card upcard = (motionPlayer == GameEngine.PLAYERS ? layout.cardS : layout.cardN);

			setMotionFlip(upcard, bmpD, 2);
			anmManager.init(AC_CUT_UPCARD, MOTION_FLIP);
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();

			Card[] clist = layout.cut;
			int size = main.engine.getCardCount(clist);
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			DrawBitmap areaS = getBitmapAreaCutUpcard();
			int interval = getCutMargin();

			int index = 0;
			DrawBitmap areaD = getBitmapAreaPile();

			for (int i=0; i<clist.length; i++) {
				if (layout.cut[i] != null) {
					moveCards[index] = layout.cut[i];
					moveBmpS[index] = getBitmapAreaWithoutRatio(areaS.getPosX() + (i*interval), areaS.getPosY());
					moveBmpD[index] = areaD;
					index++;
				}
			}
			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);
			anmManager.init(AC_CUT_UPCARD, MOTION_MOVE_ALL);

		} else if (motionSeq == 3) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			Card upcard = (motionPlayer == GameEngine.PLAYERS ? layout.cardS : layout.cardN);

			setMotionMove(upcard, bmpD, getBitmapAreaPile(), 2);
			anmManager.init(AC_CUT_UPCARD, MOTION_MOVE);
		} else if (motionSeq == 4) {
			if (main.engine.checkHisHeel()) {
				int mw = getDrawMessageWidth(GameEngine.COMB_HIS_HEELS);
				DrawBitmap[] areas = getDrawMessageComb(GameEngine.COMB_HIS_HEELS, GameEngine.POINT_HIS_HEELS);
				setDrawMessage(main.engine.getDealer(), areas, mw);
				drawView();
				// The message waits on its own only when pegs move automatically or in replay;
				// otherwise the peg tap ends it.
				if (checkAutoPegMove() || main.context.isReplayMode()) {
					initMotionTime();
					setMotionWait(motionTimeWaitMsg);
					anmManager.init(AC_CUT_UPCARD, MOTION_WAIT);
				} else {
					anmManager.init(AC_CUT_UPCARD, 0);
				}
			} else {
				anmManager.init(AC_CUT_UPCARD, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationCutUpcard() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace upcard
			layout.cut[motionIndex] = null;
			if (motionPlayer == GameEngine.PLAYERS) {
				layout.cardS = mMove.card;
			} else {
				layout.cardN = mMove.card;
			}

			motionSeq++;
		} else if (motionSeq == 1) {
			mFlip.card.setReverse(false);
			motionSeq++;
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace cut
			for (int i=0; i<layout.cut.length; i++) {
				if (layout.cut[i] != null) {
					layout.pile.pushCard(layout.cut[i]);
					layout.cut[i] = null;
				}
			}
			motionSeq++;
		} else if (motionSeq == 3) {
			main.soundManager.play(SoundManager.SE_CARD1);

			CardLayout layout = main.engine.getCardLayout();

			// Replace pile
			layout.pile.pushCard(mMove.card);

			if (motionPlayer == GameEngine.PLAYERS) {
				layout.cardS = null;
			} else {
				layout.cardN = null;
			}

			motionSeq++;
		} else if (motionSeq == 4) {
			main.engine.setState(GameEngine.STATE_PLAY);
			main.engine.setGameState(GameEngine.GAME_STATE_PLAY);
			nextState = getThinkState();

			anmManager.stop();
			initMotionLayout();

			// His heels pegs for the dealer at once, or waits for a tap with the turn forced to
			// south, before play starts.
			if (main.engine.checkHisHeel()) {
				if (checkAutoPegMove()) {
					initDrawMessage();
					drawView();
					nextState = -1;

					clickPlayMovePeg(main.engine.getDealer(), GameEngine.POINT_HIS_HEELS, false, GameEngine.STATE_PLAY);
				} else {
					motionPlayer = main.engine.getTurn();
					main.engine.setTurn(GameEngine.PLAYERS);
					main.engine.setState(GameEngine.STATE_CONFIRM_PEG_HIS_HEELS);
					nextState = getThinkState();
					drawView();
				}
			} else {
				initDrawMessage();
				drawView();
			}
			return;
		}
		setAnimationCutUpcard();
	}

	//***************************************************************************************
	//	Logic - Play animation
	//***************************************************************************************

	void setAnimationPlay() {
		if (main.engine.getTurn() == GameEngine.PLAYERS) {
			setAnimationPlayS();
		} else {
			setAnimationPlayN();
		}
	}

	void exitAnimationPlay() {
		if (main.engine.getTurn() == GameEngine.PLAYERS) {
			exitAnimationPlayS();
		} else {
			exitAnimationPlayN();
		}
	}

	void setAnimationPlayS() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace hand
			Card[] clist = main.engine.getPlayerHand();
			// The full hand is copied when the first card of the play is laid, for the show phase
			// later.
			if (main.engine.getCardCount(clist) == main.engine.getCountHand()) {
				backupHandS = main.engine.copyCardList(clist);
			}
			int size = main.engine.getCardCount(clist);
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			// Get selected card
			int index = 0;
			int j = 0;
			for (int i=0; i<clist.length; i++) {
				Card card = clist[i];
				if (card == null) {
					continue;
				} else {
					moveCards[index] = card;
					moveBmpS[index] = getBitmapAreaHandS(size, index);
					// The played card is found by value, aimed at the next discard spot and
					// removed from the hand, while the others close up.
					if (clist[motionIndex] != null && clist[i].equalValue(clist[motionIndex])) {
						moveBmpD[index] = getBitmapArea(getPosXDiscardNext(clist[i]), posDiscardY1);
						motionCard = clist[i];
						clist[i] = null;
					} else {
						moveBmpD[index] = getBitmapAreaHandS(size-1, j++);
					}
					index++;
				}
			}

			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);

			// Control mode 2 puts the card into the discard right away
			if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
				main.engine.pushCardInDiscard(GameEngine.PLAYERS, motionCard);
				anmManager.init(AC_PLAY, 0);
			} else {
				layout.cardS = motionCard;
				anmManager.init(AC_PLAY, MOTION_MOVE_ALL);
			}
		} else if (motionSeq == 1) {
			// Steps 1 to 7: message, peg zoom in, peg move, zoom out, wait, count message, finish.
			int comb = main.engine.getDiscardComb();
			int mw = getDrawMessageWidth(comb);
			DrawBitmap[] areas = getDrawMessageComb(comb, motionScore);
			initDrawMessage();
			setDrawMessage(areas, mw);
			drawView();

			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(AC_PLAY, MOTION_WAIT);
			} else {
				anmManager.init(AC_PLAY, 0);
			}
		} else if (motionSeq == 2) {
			initMotionTime();
			motionPlayer = GameEngine.PLAYERS;
			motionMovePeg = main.engine.getMovePeg(motionPlayer);
			setAnmFlgPeg(motionMovePeg);
			if (main.settings.checkEnabledBoard()) {
				if (main.settings.getAnimationPegZoom()) {
					int pos = main.engine.getPegScore(motionMovePeg);
					int index = motionMovePegIndex + pos;
					DrawBitmap dbp = viewBoard.getAreaBoardPegFrom(motionPlayer, index);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), dbp.getPosX(), dbp.getPosY(), motionTimeZoomPeg, 1.0f, ZOOM_SIZE_PEG);
					anmManager.init(AC_PLAY, MOTION_ZOOM_IMAGE);
				} else {
					anmManager.init(AC_PLAY, 0);
				}
			} else {
				anmManager.init(AC_PLAY, 0);
			}
		} else if (motionSeq == 3) {
			if (main.settings.checkEnabledBoard()) {
				int setScore = motionScore + main.engine.getScoreS();
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, setScore);
				anmManager.init(AC_PLAY, MOTION_POLY_MOVE_IMAGE);
			} else {
				anmManager.init(AC_PLAY, 0);
			}
		} else if (motionSeq == 4) {
			if (main.settings.checkEnabledBoard()) {
				if (main.settings.getAnimationPegZoom()) {
					int pos = main.engine.getPegScore(motionMovePeg);
					int index = motionMovePegIndex + pos;
					DrawBitmap dbp = viewBoard.getAreaBoardPegTo(motionPlayer, index);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), dbp.getPosX(), dbp.getPosY(), motionTimeZoomPeg, ZOOM_SIZE_PEG, 1.0f);
					anmManager.init(AC_PLAY, MOTION_ZOOM_IMAGE);
				} else {
					anmManager.init(AC_PLAY, 0);
				}
			} else {
				anmManager.init(AC_PLAY, 0);
			}
		} else if (motionSeq == 5) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(AC_PLAY, MOTION_WAIT);
		} else if (motionSeq == 6) {
			int total = main.engine.getDiscardPoint();
			DrawBitmap[] areas = getDrawMessageCount(total);
			initDrawMessage();
			setDrawMessage(areas, posMsgWidthSmall);

			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(AC_PLAY, MOTION_WAIT);
			} else {
				anmManager.init(AC_PLAY, 0);
			}
		} else if (motionSeq == 7) {
			anmManager.init(AC_PLAY, 0);
		}
		startAnimation();
	}

	void exitAnimationPlayS() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			main.soundManager.play(SoundManager.SE_CARD1);

			// Put the card into the discard & get combination
			if (main.settings.getControl() != GameSettings.CONTROL_TAP_AND_DRAG) {
				// The card enters the discard and its points are worked out; 0 points skips to the
				// count message.
				main.engine.pushCardInDiscard(GameEngine.PLAYERS, motionCard);
				layout.cardS = null;
			}

			if (main.engine.flgGoReset) {
				main.engine.flgGo = false;
				main.engine.flgGoReset = false;
			}

			int comb = main.engine.getDiscardComb();
			motionScore = main.engine.getDiscardCombPoint(comb);

			if (motionScore == 0) {
				motionSeq = 6;
			} else {
				main.engine.setState(GameEngine.STATE_PEG_MOVE);
				motionSeq++;
			}
			motionMovePegIndex = 0;
		} else if (motionSeq == 1) {
			// With manual pegging the sequence stops here until a tap; clickConfirmPegPlay1
			// resumes it at step 2.
			if (checkAutoPegMove()) {
				motionSeq++;
			} else {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(GameEngine.PLAYERS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_PLAY1);
				drawView();
				return;
			}
		} else if (motionSeq == 2) {
			motionSeq++;
		} else if (motionSeq == 3) {
			motionSeq++;
		} else if (motionSeq == 4) {
			if (main.settings.checkEnabledBoard()) {
				main.soundManager.play(SoundManager.SE_CARD3);
			}
			clearAnmFlgPeg();

			// Apply score
			main.engine.setScore(motionPlayer, motionScore);

			// Check game end
			if (main.engine.isGameEnd()) {
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				main.engine.setState(GameEngine.STATE_GAME_END);
				runScoreDialogThread();
				return;
			}
			motionSeq++;
		} else if (motionSeq == 5) {
			motionSeq++;
		} else if (motionSeq == 6) {
			CardLayout layout = main.engine.getCardLayout();
			int lastScore = main.engine.getLastScore();

			// A second tap is needed only when the last-score point is positive and north can
			// still play.
			if (checkAutoPegMove()) {
				motionSeq++;
			} else if (lastScore <= 0 || checkAnimationPlayGo(layout.handN)) {
				motionSeq++;
			} else {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(GameEngine.PLAYERS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_PLAY2);
				drawView();
				return;
			}
		} else if (motionSeq == 7) {
			CardLayout layout = main.engine.getCardLayout();
			int lastScore = main.engine.getLastScore();
			int discardTotal = main.engine.getDiscardPoint();

			// When north can still play, the turn passes unless a go is pending or the count is 15
			// or 31, and play goes on.
			if (checkAnimationPlayGo(layout.handN)) {
				if (!main.engine.flgGo && discardTotal != GameEngine.CHECK_FIFTEEN && discardTotal != GameEngine.CHECK_THIRTY_ONE) {
					changeTurn();
				}
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_PLAY);
				drawView();
				return;
			}

			if (discardTotal == GameEngine.CHECK_THIRTY_ONE) {
				main.engine.flgGo = false;
			}

			// Otherwise the last-score point is pegged. The turn changes if north holds cards and
			// no go is pending, or if south is out of cards before the play ends. The state after
			// is play, or play back when the play ends.
			boolean autoTurn = main.engine.getCardCount(layout.handN) > 0 && !main.engine.flgGo
					|| main.engine.getCardCount(layout.handS) == 0 && !main.engine.isPlayEnd();
			int next = GameEngine.STATE_PLAY;
			if (main.engine.isPlayEnd()) {
				next = GameEngine.STATE_PLAY_BACK;
			}

			nextState = -1;
			anmManager.stop();
			initMotionLayout();
			clickPlayMovePeg(GameEngine.PLAYERS, lastScore, autoTurn, next);
			return;
		}
		setAnimationPlay();
	}

	void setAnimationPlayN() {
		// 0: flip the selected card in hand
		// 1: move the card from hand to the discard pile
		// 2: show the combination message
		// 3: zoom in on the peg at its current position
		// 4: move the peg along the board
		// 5: zoom out on the peg at its new position
		// 6: wait
		// 7: show the discard count message
		// 8: finish
		if (motionSeq == 0) {
			Card[] handN = main.engine.getPlayerHand();
			int handNSize = main.engine.getCardCount(handN);
			if(handNSize == main.engine.getCountHand()) {
				this.backupHandN = main.engine.copyCardList(handN);
			}
			setMotionFlip(handN[motionIndex], bmpAreaHandN[motionIndex], 2);
			// Each animation passes its own action code as the first argument (AC_PLAY here). A
			// second argument of 0 is used in every branch that sets up no motion.
			anmManager.init(AC_PLAY,MOTION_FLIP);
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] handN = main.engine.getPlayerHand();
			int length = main.engine.getCardCount(handN);

			Card[] moveCard = new Card[length];
			DrawBitmap[] startArea = new DrawBitmap[length];
			DrawBitmap[] endArea = new DrawBitmap[length];
			int index = 0;
			int areaIndex = 0;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				moveCard[index] = handN[i];
				startArea[index] = getBitmapAreaHandN(length, index);
				if (handN[motionIndex] != null && handN[i].equalValue(handN[motionIndex])) {
					endArea[index] = getBitmapArea(getPosXDiscardNext(handN[i]), posDiscardY2);
					layout.cardN = handN[i];
					handN[i] = null;
				} else {
					endArea[index] = getBitmapAreaHandN(length-1, areaIndex);
					areaIndex++;
				}
				index++;
			}
			setMotionMoveAll(moveCard, startArea, endArea, 2);
			anmManager.init(AC_PLAY,MOTION_MOVE_ALL);
		} else if (motionSeq == 2) {
			int comb = main.engine.getDiscardComb();
			int width = getDrawMessageWidth(comb);
			DrawBitmap[] bmp = getDrawMessageComb(comb, motionScore);
			initDrawMessage();
			setDrawMessage(bmp, width);
			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(AC_PLAY,MOTION_WAIT);
			} else {
				anmManager.init(AC_PLAY,0);
			}
		} else if (motionSeq == 3) {
			initMotionTime();
			motionPlayer = GameEngine.PLAYERN;
			motionMovePeg = main.engine.getMovePeg(motionPlayer);
			setAnmFlgPeg(motionMovePeg);
			if (main.settings.checkEnabledBoard() && main.settings.getAnimationPegZoom()) {
				int peg = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;

				DrawBitmap area = viewBoard.getAreaBoardPegFrom(motionPlayer, peg);
				setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer),
						area.getPosX(), area.getPosY(), motionTimeZoomPeg, 1.0f, ZOOM_SIZE_PEG);
				anmManager.init(AC_PLAY,MOTION_ZOOM_IMAGE);
			} else {
				anmManager.init(AC_PLAY,0);
			}
		} else if (motionSeq == 4) {
			if (!main.settings.checkEnabledBoard()) {
				anmManager.init(AC_PLAY,0);
			} else {
				int score = motionScore + main.engine.getScoreN();
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, score);
				anmManager.init(AC_PLAY,MOTION_POLY_MOVE_IMAGE);
			}
		} else if (motionSeq == 5) {
			if (main.settings.checkEnabledBoard() && main.settings.getAnimationPegZoom()) {
				int peg = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;

				DrawBitmap area = viewBoard.getAreaBoardPegTo(motionPlayer, peg);
				setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer),
						area.getPosX(), area.getPosY(), motionTimeZoomPeg, ZOOM_SIZE_PEG, 1.0f);
				anmManager.init(AC_PLAY,MOTION_ZOOM_IMAGE);
			} else {
				anmManager.init(AC_PLAY,0);
			}
		} else if (motionSeq == 6) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(AC_PLAY,MOTION_WAIT);
		} else if (motionSeq == 7) {
			int discardPoint = main.engine.getDiscardPoint();
			DrawBitmap[] bmp = getDrawMessageCount(discardPoint);
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(AC_PLAY,MOTION_WAIT);
			} else {
				anmManager.init(AC_PLAY,0);
			}
		} else if (motionSeq == 8) {
			anmManager.init(AC_PLAY,0);
		}
		startAnimation();
	}

	void exitAnimationPlayN() {
		if (motionSeq == 0) {
			mFlip.card.setReverse(false);
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			main.soundManager.play(SoundManager.SE_CARD1);
			main.engine.pushCardInDiscard(GameEngine.PLAYERN, layout.cardN);
			layout.cardN = null;
			if (main.engine.flgGoReset) {
				main.engine.flgGo = false;
				main.engine.flgGoReset = false;
			}
			int comb = main.engine.getDiscardComb();
			motionScore = main.engine.getDiscardCombPoint(comb);
			if (motionScore == 0) {
				motionSeq = 7;
			} else {
				main.engine.setState(GameEngine.STATE_PEG_MOVE);
				motionSeq++;
			}
			motionMovePegIndex = 0;
		} else if (motionSeq == 2) {
			if (checkAutoPegMove()) {
				motionSeq++;
			} else {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(GameEngine.PLAYERS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_PLAY1);
				drawView();
				return;
			}
		} else if (motionSeq == 3) {
			motionSeq++;
		} else if (motionSeq == 4) {
			motionSeq++;
		} else if (motionSeq == 5) {
			if (main.settings.checkEnabledBoard()) {
				main.soundManager.play(SoundManager.SE_CARD3);
			}
			clearAnmFlgPeg();
			main.engine.setScore(motionPlayer, motionScore);
			if (main.engine.isGameEnd()) {
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				main.engine.setState(GameEngine.STATE_GAME_END);
				runScoreDialogThread();
				return;
			} else {
				motionSeq++;
			}
		} else if (motionSeq == 6) {
			motionSeq++;
		} else if (motionSeq == 7) {
            CardLayout layout = main.engine.getCardLayout();
			int lastScore = main.engine.getLastScore();

			if (checkAutoPegMove()) {
				motionSeq++;
			} else if (lastScore > 0 && !checkAnimationPlayGo(layout.handS)) {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(GameEngine.PLAYERS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_PLAY2);
				drawView();
				return;
			} else {
				motionSeq++;
			}
		} else if (motionSeq == 8) {
			CardLayout layout = main.engine.getCardLayout();
			int lastScore = main.engine.getLastScore();
			int discardTotal = main.engine.getDiscardPoint();
			if (checkAnimationPlayGo(layout.handS)) {
				if (!main.engine.flgGo &&
					!(discardTotal == GameEngine.CHECK_FIFTEEN || discardTotal == GameEngine.CHECK_THIRTY_ONE)) {
					changeTurn();
				}
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_PLAY);
				drawView();
				return;
			} else {
				if (discardTotal == GameEngine.CHECK_THIRTY_ONE) {
					main.engine.flgGo = false;
				}
				boolean flgChange = false;
				if (main.engine.getCardCount(layout.handS) > 0 &&
					!main.engine.flgGo) {
					flgChange = true;
				}
				else if (main.engine.getCardCount(layout.handN) == 0 && !main.engine.isPlayEnd()) {
            		flgChange = true;
				}
				int nextState = GameEngine.STATE_PLAY;
				if (main.engine.isPlayEnd())
					nextState = GameEngine.STATE_PLAY_BACK;
                this.nextState = -1;
				anmManager.stop();
				initMotionLayout();
				clickPlayMovePeg(GameEngine.PLAYERN, lastScore, flgChange, nextState);
				return;
			}
		}
		setAnimationPlay();
	}

	boolean checkAnimationPlayGo(Card[] hand) {
        // True when the hand has cards and either a go is pending, the engine reports go and the
        // last score is 1, or no go is pending and the count is neither 15 nor 31.
        if (main.engine.getCardCount(hand) == 0)
            return false;
		int lastScore = main.engine.getLastScore();
		int discardTotal = main.engine.getDiscardPoint();
		if (main.engine.flgGo) {
			if (main.engine.checkGo() && lastScore == 1)
				return true;
		} else {
			if (discardTotal != GameEngine.CHECK_FIFTEEN && discardTotal != GameEngine.CHECK_THIRTY_ONE)
				return true;
		}
		return false;
	}

	void setAnimationPlayBack() {
		// Steps: 0 waits, 1 turns north's cards face up, 2 moves every played and remaining card
		// back to its slot in the full hands.
		if (motionSeq == 0) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(AC_PLAY_BACK,MOTION_WAIT);
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] hand = layout.handN;
			int[] index = getFlipCardIndex(hand);
			if (index.length == 0) {
				anmManager.init(AC_PLAY_BACK,0);
				startAnimation();
				return;
			}

			Card[] moveCard = new Card[index.length];
			DrawBitmap[] flipArea = new DrawBitmap[index.length];
			for (int i = 0; i < index.length; i++) {
				moveCard[i] = hand[index[i]];
				flipArea[i] = bmpAreaHandN[index[i]];
			}
			setMotionFlipAll(moveCard, flipArea, 2);
			anmManager.init(AC_PLAY_BACK,MOTION_FLIP_ALL);
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();
			initDrawMessage();

			int autoSort = main.settings.getAutoSort();
			if (autoSort == GameSettings.SORT_DISABLE)
				autoSort = GameSettings.SORT_ASCENDING_ORDER;
			// North's saved hand is sorted, and that order sets where its cards land.
			backupHandN = main.engine.getSortedCard(backupHandN, autoSort, false);

			int lenAreaS = main.engine.getCardCount(backupHandS);
			int lenAreaN = main.engine.getCardCount(backupHandN);
			int lenAll = lenAreaS + lenAreaN;

			Card[] moveCard = new Card[lenAll];
			DrawBitmap[] startArea = new DrawBitmap[lenAll];
			DrawBitmap[] endArea = new DrawBitmap[lenAll];

			int index = 0;
			Card[] discard = layout.discard.getCardList();
			for (int i = 0; i < discard.length; i++) {
				moveCard[index] = discard[i];
				startArea[index] = bmpAreaDiscard[i];
				if (main.engine.discardPlayer[i] == GameEngine.PLAYERS) {
					endArea[index] = getBitmapAreaHandS(lenAreaS,
						main.engine.getCardListIndexFromCard(backupHandS, discard[i]));
				} else {
					endArea[index] = getBitmapAreaHandN(lenAreaN,
						main.engine.getCardListIndexFromCard(backupHandN, discard[i]));
				}
				index++;
			}
			Card[] handS = layout.handS;
			int len = main.engine.getCardCount(handS);
			int areaIndex = 0;
			for (int i = 0; i < handS.length; i++) {
				if (handS[i] == null) continue;
				moveCard[index] = handS[i];
				startArea[index] = getBitmapAreaHandS(len, areaIndex);
				endArea[index] = getBitmapAreaHandS(lenAreaS,
					main.engine.getCardListIndexFromCard(backupHandS, handS[i]));
				areaIndex++;
				index++;
			}
			Card[] handN = layout.handN;
			len = main.engine.getCardCount(handN);
			areaIndex = 0;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				moveCard[index] = handN[i];
				startArea[index] = getBitmapAreaHandN(len, areaIndex);
				endArea[index] = getBitmapAreaHandN(lenAreaN,
					main.engine.getCardListIndexFromCard(backupHandN, handN[i]));
				areaIndex++;
				index++;
			}
			setMotionMoveAll(moveCard, startArea, endArea, 2);
			anmManager.init(AC_PLAY_BACK,MOTION_MOVE_ALL);
		}
		startAnimation();
	}

	void exitAnimationPlayBack() {
		if (motionSeq == 0) {
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] handN = layout.handN;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				handN[i].setReverse(false);
			}
			motionSeq++;
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();
			// The non-dealer shows first, with the full hands restored.
			setTurn(main.engine.getNonDealer());
			layout.discard.clear();
			layout.handS = backupHandS;
			layout.handN = backupHandN;
			main.engine.setState(GameEngine.STATE_SHOW_ELDER);
			main.engine.setGameState(GameEngine.GAME_STATE_SHOW);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationPlayBack();
	}

	void setAnimationShow() {
		// The upcard, when chosen, is taken off the pile into the meld first, then the chosen hand
		// cards; exitAnimationShowBack relies on that order.
		if (motionSeq == 0) {
			main.soundManager.play(SoundManager.SE_CARD2);
			CardLayout layout = main.engine.getCardLayout();
			int len = motionSelectedIndex.length;
			int index = 0;
			if (motionSelectedPile) {
				len++;
			}

			Card[] hand = main.engine.getPlayerHand();
			Card[] moveCard = new Card[len];
			DrawBitmap[] startArea = new DrawBitmap[len];
			DrawBitmap[] endArea = new DrawBitmap[len];
            int x = getPosXComb(len);
            int marginX = getPosXCombMargin(len);
            int y = (int)(posCombY*main.getRatioY());

			if (motionSelectedPile) {
				moveCard[index] = layout.pile.getTopCard();
				startArea[index] = bmpAreaPile;
				endArea[index] = getBitmapAreaWithoutRatio(x, y);
				layout.meld.pushCard(layout.pile.popCard());
				index++;
			}
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				moveCard[index] = hand[motionSelectedIndex[i]];
				if (main.engine.getTurn() == GameEngine.PLAYERS) {
					startArea[index] = bmpAreaHandS[motionSelectedIndex[i]];
				} else {
					startArea[index] = bmpAreaHandN[motionSelectedIndex[i]];
				}
				endArea[index] = getBitmapAreaWithoutRatio(x + marginX*index, y);
				layout.meld.pushCard(hand[motionSelectedIndex[i]]);
				hand[motionSelectedIndex[i]] = null;
				index++;
			}
			setMotionMoveAllTypeC(moveCard, startArea, endArea, 2);
			anmManager.init(AC_SHOW,MOTION_MOVE_ALL_C);
		} else if (motionSeq == 1) {
			// Step 1 scores the combination, adds it to the checked list and shows the message.
			int comb = main.engine.getComb(motionSelectedCard, checkedCombList);
			CardComb cc = new CardComb(motionSelectedCard, comb);
			int combPoint = main.engine.getValidCombPoint(motionSelectedCard, cc.getComb(), checkedCombList);
			main.engine.addPlayerCombScore(combPoint);
			checkedCombList = main.engine.addCardComb(cc, checkedCombList);
			int w = getDrawMessageWidth(cc.getComb());
			DrawBitmap[] bmp = getDrawMessageComb(cc.getComb(), combPoint);
			initDrawMessage();
			setDrawMessage(bmp, w);
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(AC_SHOW,MOTION_WAIT);
		}
		startAnimation();
	}

	void exitAnimationShow() {
		if (motionSeq == 0) {
			motionSeq++;
		} else if (motionSeq == 1) {
			motionSeq = 0;
			setAnimationShowBack();
			return;
		}
		setAnimationShow();
	}

	void setAnimationShowBack() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			initDrawMessage();
			int len = motionSelectedIndex.length;
			int index = 0;
			if (motionSelectedPile) {
				len++;
			}
			// Reverses the show paths: meld cards go back to the pile and their hand slots.
			Card[] moveCard = layout.meld.getCardList();
			DrawBitmap[] startArea = new DrawBitmap[len];
			DrawBitmap[] endArea = new DrawBitmap[len];
            int x = getPosXComb(len);
            int marginX = getPosXCombMargin(len);
            int y = (int)(posCombY*main.getRatioY());
			if (motionSelectedPile) {
				startArea[index] = getBitmapAreaWithoutRatio(x, y);
				endArea[index] = bmpAreaPile;
				index++;
			}
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				if (main.engine.getTurn() == GameEngine.PLAYERS) {
					endArea[index] = bmpAreaHandS[motionSelectedIndex[i]];
				} else {
					endArea[index] = bmpAreaHandN[motionSelectedIndex[i]];
				}
				startArea[index] = getBitmapAreaWithoutRatio(x + marginX*index, y);
				index++;
			}
			setMotionMoveAllTypeC(moveCard, startArea, endArea, 2);
			anmManager.init(AC_SHOW_BACK,MOTION_MOVE_ALL_C);
		}
		startAnimation();
	}

	void exitAnimationShowBack() {
		if (motionSeq == 0) {
			int index = 0;
			CardLayout layout = main.engine.getCardLayout();
			Card[] cards = layout.meld.getCardList();
			if (motionSelectedPile) {
				layout.pile.pushCard(cards[index]);
				index++;
			}
			Card[] hand = main.engine.getPlayerHand();
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				hand[motionSelectedIndex[i]] = cards[index];
				index++;
			}
			layout.meld.clear();
			main.engine.setState(motionNextState);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			// In auto mode the next queued combination is shown, or done is called. nextState -1
			// records that another action already started.
			if (checkAuto) {
				if (motionAutoIndex < motionAutoList.length) {
					nextState = -1;
					clickCombinationAutoShow();
				} else {
					if (clickCombinationDone()) {
						nextState = -1;
					} else {
						nextState = getThinkState();
					}
				}
			}
			return;
		}
		setAnimationShowBack();
	}

	void initLanguage() {
	}

	void setAnimationShowCrib() {

		// Steps: 0 hand to waste, 1 waste face down, 2 crib to the hand slots (north's sorted for
		// display), 3 crib face up, 4 sort south's crib.
		if ( motionSeq == 0 ) {
			main.soundManager.play(SoundManager.SE_CARD2);

			Card[] handList = main.engine.getPlayerHand();
			int handCount = main.engine.getCardCount(handList);
			Card[] card = new Card[handCount];
			DrawBitmap[] from = new DrawBitmap[handCount];
			DrawBitmap[] to = new DrawBitmap[handCount];

			int index = 0;
			for ( int i = 0; i < handList.length; i++ ) {
				if ( handList[i] != null ) {
					card[index] = handList[i];
					if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
						from[index] = bmpAreaHandS[i];
						to[index] = bmpAreaWasteS;
					} else {
						from[index] = bmpAreaHandN[i];
						to[index] = bmpAreaWasteN;
					}
					index++;
				}
			}

			setMotionMoveAll(card, from, to, 2);
			anmManager.init(AC_SHOW_CRIB, MOTION_MOVE_ALL);

		} else if ( motionSeq == 1 ) {
			Card[] card = main.engine.getPlayerWaste().getCardList();
			DrawBitmap[] rect = new DrawBitmap[card.length];
			for ( int i = 0; i < card.length; i++ ) {
				if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
					rect[i] = bmpAreaWasteS;
				} else {
					rect[i] = bmpAreaWasteN;
				}
			}
			setMotionFlipAll(card, rect, 2);
			anmManager.init(AC_SHOW_CRIB, MOTION_FLIP_ALL);

		} else if ( motionSeq == 2 ) {
			main.soundManager.play(SoundManager.SE_CARD2);

			Card[] cribCard = main.engine.getPlayerCrib().getCardList();

			// sort the crib cards
			if ( main.engine.getTurn() == GameEngine.PLAYERN ) {
				int sortType = main.settings.getAutoSort();
				if ( sortType == GameSettings.SORT_DISABLE ) sortType = GameSettings.SORT_ASCENDING_ORDER;
				cribCard = main.engine.getSortedCard(cribCard, sortType, false);
			}

			Card[] card = new Card[cribCard.length];
			DrawBitmap[] from = new DrawBitmap[cribCard.length];
			DrawBitmap[] to = new DrawBitmap[cribCard.length];

			for ( int i = 0; i < cribCard.length; i++ ) {
				card[i] = cribCard[i];
				if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
					from[i] = bmpAreaCribS;
					to[i] = getBitmapAreaHandS(cribCard.length, i);
				} else {
					from[i] = bmpAreaCribN;
					to[i] = getBitmapAreaHandN(cribCard.length, i);
				}
			}
			main.engine.getPlayerCrib().clear();
			setMotionMoveAllTypeC(card, from, to, 0);
			anmManager.init(AC_SHOW_CRIB, MOTION_MOVE_ALL_C);

		} else if ( motionSeq == 3 ) {
			Card[] card = new Card[mMoveAllTypeC.card.length];
			DrawBitmap[] rect = new DrawBitmap[mMoveAllTypeC.card.length];
			for ( int i = 0; i < mMoveAllTypeC.card.length; i++ ) {
				card[i] = mMoveAllTypeC.card[i];
				if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
					rect[i] = getBitmapAreaHandS(card.length, i);
				} else {
					rect[i] = getBitmapAreaHandN(card.length, i);
				}
			}
			setMotionFlipAll(card, rect, 2);
			anmManager.init(AC_SHOW_CRIB, MOTION_FLIP_ALL);

		} else if ( motionSeq == 4 ) {
			CardLayout layout = main.engine.getCardLayout();
			// sort here
			int sortType = main.settings.getAutoSort();
			if ( main.engine.getTurn() == GameEngine.PLAYERN || sortType == GameSettings.SORT_DISABLE ) {
				anmManager.init(AC_SHOW_CRIB, 0);
				startAnimation();
				return;
			}

			// sort
			int handCount = main.engine.getCardCount(layout.handS);
			Card[] sortedCard = main.engine.getSortedCard(layout.handS, sortType, true);
			DrawBitmap[] from = new DrawBitmap[sortedCard.length];
			DrawBitmap[] to = new DrawBitmap[sortedCard.length];
			for ( int i = 0; i < sortedCard.length; i++ ) {
				to[i] = getBitmapAreaHandS(handCount, i);
				for ( int j = 0; j < layout.handS.length; j++ ) {
					if ( layout.handS[j] != null && sortedCard[i].getKey() == layout.handS[j].getKey() ) {
						from[i] = getBitmapAreaHandS(handCount, j);
						break;
					}
				}
			}
			// initialize hand
			for ( int i = 0; i < layout.handS.length; i++ ) {
				layout.handS[i] = null;
			}

			setMotionMoveAll(sortedCard, from, to);
			anmManager.init(AC_SHOW_CRIB, MOTION_MOVE_ALL);
		}
		startAnimation();
	}

	void exitAnimationShowCrib() {
		if ( motionSeq == 0 ) {
			CardPile waste = main.engine.getPlayerWaste();
			Card[] handList = main.engine.getPlayerHand();
			for ( int i = 0; i < handList.length; i++ ) {
				if ( handList[i] != null ) {
					waste.pushCard(handList[i]);
					handList[i] = null;
				}
			}
			motionSeq++;
		} else if (motionSeq == 1) {
			Card[] card = main.engine.getPlayerWaste().getCardList();
			for ( int i = 0; i < card.length; i++ ) {
				card[i].setReverse(true);
			}
			motionSeq++;
		} else if (motionSeq == 2) {
			Card[] hand = main.engine.getPlayerHand();
			for ( int i = 0; i < mMoveAllTypeC.card.length; i++ ) {
				hand[i] = mMoveAllTypeC.card[i];
			}
			motionSeq++;
		} else if (motionSeq == 3) {
			for ( int i = 0; i < mFlipAll.card.length; i++ ) {
				mFlipAll.card[i].setReverse(false);
			}
			motionSeq++;
		} else if (motionSeq == 4) {
			CardLayout layout = main.engine.getCardLayout();
			if ( main.engine.getTurn() == GameEngine.PLAYERS && main.settings.getAutoSort() != GameSettings.SORT_DISABLE ) {
				for ( int i = 0; i < mMoveAll.card.length; i++ ) {
					layout.handS[i] = mMoveAll.card[i];
				}
			}
			// The crib is then counted in STATE_SHOW_YOUNGER2.
			main.engine.setState(GameEngine.STATE_SHOW_YOUNGER2);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationShowCrib();
	}

	void setAnmFlgPeg(int pegIndex) {
		// Only one peg animates at a time.
		clearAnmFlgPeg();
		switch ( pegIndex ) {
		case GameEngine.PEGS1:
			anmFlgPegS1 = true;
			break;
		case GameEngine.PEGS2:
			anmFlgPegS2 = true;
			break;
		case GameEngine.PEGN1:
			anmFlgPegN1 = true;
			break;
		case GameEngine.PEGN2:
			anmFlgPegN2 = true;
			break;
		}
	}

	void clearAnmFlgPeg() {
		anmFlgPegS1 = false;
		anmFlgPegS2 = false;
		anmFlgPegN1 = false;
		anmFlgPegN2 = false;
	}

	void setAnimationPlayMovePeg() {
		// Steps: 0 resets the hole counter, 1 zooms in, 2 moves hole by hole, 3 zooms out. Score 0
		// skips all the visual steps.
		if ( motionSeq == 0 ) {
			motionMovePegIndex = 0;
			anmManager.init(AC_PLAY_MOVE_PEG, 0);

		} else if ( motionSeq == 1 ) {
			initMotionTime();
			motionMovePeg = main.engine.getMovePeg(motionPlayer);

			if ( main.settings.checkEnabledBoard() ) {
				// zoom in on the peg before it moves
				if ( motionScore != 0 ) {
					setAnmFlgPeg(motionMovePeg);
					if ( !main.settings.getAnimationPegZoom() ) {
						anmManager.init(AC_PLAY_MOVE_PEG, 0);
					} else {
						int pegIndex = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;
						DrawBitmap areaFrom = viewBoard.getAreaBoardPegFrom(motionPlayer, pegIndex);
						setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), areaFrom.getPosX(), areaFrom.getPosY(), motionTimeZoomPeg, 1.0f, ZOOM_SIZE_PEG);
						anmManager.init(AC_PLAY_MOVE_PEG, MOTION_ZOOM_IMAGE);
					}
				} else {
					anmManager.init(AC_PLAY_MOVE_PEG, 0);
				}
			} else {
				anmManager.init(AC_PLAY_MOVE_PEG, 0);
			}

		} else if ( motionSeq == 2 ) {
			if ( motionScore != 0 && main.settings.checkEnabledBoard() ) {
				int score = motionScore + main.engine.getScore(motionPlayer);
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, score);
				anmManager.init(AC_PLAY_MOVE_PEG, MOTION_POLY_MOVE_IMAGE);
			} else {
				anmManager.init(AC_PLAY_MOVE_PEG, 0);
			}

		} else if ( motionSeq == 3 ) {
			// zoom the peg back out at its new hole
			if ( motionScore != 0 && main.settings.checkEnabledBoard() ) {
				if ( !main.settings.getAnimationPegZoom() ) {
					anmManager.init(AC_PLAY_MOVE_PEG, 0);
				} else {
					int pegIndex = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;
					DrawBitmap areaTo = viewBoard.getAreaBoardPegTo(motionPlayer, pegIndex);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), areaTo.getPosX(), areaTo.getPosY(), motionTimeZoomPeg, ZOOM_SIZE_PEG, 1.0f);
					anmManager.init(AC_PLAY_MOVE_PEG, MOTION_ZOOM_IMAGE);
				}
			} else {
				anmManager.init(AC_PLAY_MOVE_PEG, 0);
			}

		}
		startAnimation();
	}

	void exitAnimationPlayMovePeg() {
		if ( motionSeq == 0 ) {
			motionSeq++;
		} else if ( motionSeq == 1 ) {
			motionSeq++;
		} else if ( motionSeq == 2 ) {
			motionSeq++;
		} else if ( motionSeq == 3 ) {
			// Score applied at the end, then turn, state and game end; a follow-up action starts
			// when the new state needs one.
			if ( motionScore > 0 ) {
				if ( main.settings.checkEnabledBoard() ) {
					main.soundManager.play(SoundManager.SE_CARD3);
				}
				clearAnmFlgPeg();
				main.engine.setScore(motionPlayer, motionScore);
			}
			if ( motionChangeTurn ) {
				changeTurn();
			}
			main.engine.setState(motionNextState);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();

			if ( main.engine.isGameEnd() ) {
				main.engine.setState(GameEngine.STATE_GAME_END);
				drawView();
				runScoreDialogThread();
				return;
			} else {
				drawView();
				// In the five-card variant a frozen play goes straight to play back.
				if ( main.settings.getNetVariant() == GameSettings.VARIANT_FIVE_CARD && main.engine.checkFreeze() ) {
					if ( !main.engine.flgGo || main.engine.flgGoReset ) {
						nextState = -1;
						clickPlayBack();
					}
				} else if ( main.engine.getState () == GameEngine.STATE_PLAY_BACK ) {
					nextState = -1;
					clickPlayBack();
				} else if ( main.engine.getState () == GameEngine.STATE_SHOW_CRIB ) {
					nextState = -1;
					clickShowCrib();
				} else if ( main.engine.getState () == GameEngine.STATE_REDEAL ) {
					nextState = -1;
					main.engine.changeDealer();
					main.engine.initGame();
					clickRedeal();
				} else if ( main.engine.getState() == GameEngine.STATE_MUGGINS_ELDER || main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER1 || main.engine.getState() == GameEngine.STATE_MUGGINS_YOUNGER2 ) {
					main.engine.setGameState(GameEngine.GAME_STATE_MUGGINS);
					
					if ( checkAuto ) {
						nextState = -1;
						if ( motionAutoIndex < motionAutoList.length ) {
							clickMugginsAutoMug();
						} else {
							clickMugginsDone();
						}
					}
				}
				return;
			}
		}
		setAnimationPlayMovePeg();
	}

	// moves the peg hole by hole up to the new score, stopping at the target score
	void setAnimationPolyMoveImage(int player, int peg, int score) {
		DrawBitmap imgPeg = viewBoard.getDrawBitmapPeg(player);
		ArrayList<DrawBitmap> listFrom = new ArrayList<DrawBitmap>();
		ArrayList<DrawBitmap> listTo = new ArrayList<DrawBitmap>();
		DrawBitmap areaFrom;
		DrawBitmap areaTo;

		// One hop per hole from the peg's current hole to the target, never past the target score.
		// A peg at 10 with score 13 hops 10 to 11, 11 to 12 and 12 to 13, and the hole counter
		// ends at 3.
		int startIndex = main.engine.getPegScore(peg) + motionMovePegIndex;

		for ( int ip = startIndex; ip < score; ip++ ) {
			if ( ip >= main.engine.getTargetScore() )
				break;
			areaFrom = viewBoard.getAreaBoardPegFrom(player, ip);
			areaTo = viewBoard.getAreaBoardPegTo(player, ip+1);
			listFrom.add(areaFrom);
			listTo.add(areaTo);
			motionMovePegIndex++;
		}

		float size = ZOOM_SIZE_PEG;
		if ( !main.settings.getAnimationPegZoom() ) {
			size = 1.0f;
		}

		DrawBitmap[] from = listFrom.toArray(new DrawBitmap[0]);
		DrawBitmap[] to = listTo.toArray(new DrawBitmap[0]);
		boolean[] dingFlag = new boolean[from.length];
		float[] sizeFromList = new float[from.length];
		float[] sizeToList = new float[from.length];
		for ( int i = 0; i < dingFlag.length; i++ ) {
			dingFlag[i] = true;
			sizeFromList[i] = size;
			sizeToList[i] = size;
		}

		setMotionPolyMoveImage(imgPeg, from, to, motionTimeMovePeg, imgPeg.getHeight(), 0, dingFlag, sizeFromList, sizeToList);
	}

	void debugSetTestData(int[] southRankList, int[] southSuitList, int[] northRankList, int[] northSuitList,
			int pileRank, int pileSuit) {
		// Overwrites rank and suit in place; each list needs one entry per card present in that
		// hand.
		CardLayout layout = main.engine.getCardLayout();
		Card[] southHand = layout.handS;
		Card[] northHand = layout.handN;
		int j = 0;
		for ( int i = 0; i < southHand.length; i++ ) {
			if ( southHand[i] != null ) {
				southHand[i].setRank(southRankList[j]);
				southHand[i].setSuit(southSuitList[j]);
				j++;
			}
		}
		j = 0;
		for ( int i = 0; i < northHand.length; i++ ) {
			if ( northHand[i] != null ) {
				northHand[i].setRank(northRankList[j]);
				northHand[i].setSuit(northSuitList[j]);
				j++;
			}
		}

		Card topCard = layout.pile.getTopCard();
		topCard.setRank(pileRank);
		topCard.setSuit(pileSuit);
	}

	int checkGameRank(int player, int winner) {
		// The winner, or both players in a tie, rank 1.
		if ( player == winner || winner == GameEngine.NOPLAYER ) {
			return 1;
		} else {
			return 2;
		}
	}

	boolean checkGameWinner(int player, int winner) {
		return (player == winner);
	}
	//*************************************************************************
	//
	// Muggins
	//
	//*************************************************************************

	void setAnimationMuggins() {
		// Sequence:
		//   0 move the pile card (optional) and the selected hand cards to the meld
		//   1 score the combination and show its message
		if ( motionSeq == 0 ) {
			main.soundManager.play(SoundManager.SE_CARD2);

			CardLayout layout = main.engine.getCardLayout();
			int cardCount = motionSelectedIndex.length;
			if ( motionSelectedPile ) cardCount++;
			Card[] hand = main.engine.getOpponentHand();

			Card[] card = new Card[cardCount];
			DrawBitmap[] from = new DrawBitmap[cardCount];
			DrawBitmap[] to = new DrawBitmap[cardCount];
			int startX = getPosXComb(cardCount);
			int margin = getPosXCombMargin(cardCount);
			int y = (int) (posCombY * main.getRatioY());

			int k = 0;
			if ( motionSelectedPile ) {
				card[0] = layout.pile.getTopCard();
				from[0] = bmpAreaPile;
				to[0] = getBitmapAreaWithoutRatio(startX, y);
				layout.meld.pushCard(layout.pile.popCard());
				k++;
			}

			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				int index = motionSelectedIndex[i];
				card[k] = hand[index];
				// When south mugs, the cards come from north's slots, and the other way round.
				if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
					from[k] = bmpAreaHandN[index];
				} else {
					from[k] = bmpAreaHandS[index];
				}
				to[k] = getBitmapAreaWithoutRatio(startX + margin * k, y);
				layout.meld.pushCard(hand[index]);
				hand[index] = null;
				k++;
			}
			setMotionMoveAllTypeC(card, from, to, 2);
			anmManager.init(AC_MUGGINS, MOTION_MOVE_ALL_C);

		} else if ( motionSeq == 1 ) {
			int comb = main.engine.getComb(motionSelectedCard, checkedCombList);
			CardComb cardComb = new CardComb(motionSelectedCard, comb);
			int score = main.engine.getValidCombPoint(motionSelectedCard,
					cardComb.getComb(), checkedCombList);
			main.engine.addPlayerCombScore(score);

			checkedCombList = main.engine.addCardComb(cardComb, checkedCombList);
			int barWidth = getDrawMessageWidth(cardComb.getComb());
			DrawBitmap[] imgList = getDrawMessageComb(cardComb.getComb(), score);

			initDrawMessage();
			setDrawMessage(imgList, barWidth);
			drawView();
			if ( main.settings.getAutoComb() || main.engine.getTurn() == GameEngine.PLAYERS || main.context.isReplayMode() ) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(AC_MUGGINS, MOTION_WAIT);
			} else {
				anmManager.init(AC_MUGGINS, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationMuggins() {
		if ( motionSeq == 0 ) {
			motionSeq++;

		} else if ( motionSeq == 1 ) {
			// A manual muggins claim by north waits at the check state for the player to confirm.
			if ( !main.settings.getAutoComb() && main.engine.getTurn() != GameEngine.PLAYERS && !main.context.isReplayMode() ) {
				changeTurn();
				main.engine.setState(GameEngine.STATE_CHECK_MUGGINS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
			} else {
				motionSeq = 0;
				setAnimationMugginsBack();
			}
			return;
		}
		setAnimationMuggins();
	}

	void setAnimationMugginsBack() {
		// move the meld cards back to the pile (optional) and the hand
		if ( motionSeq == 0 ) {
			CardLayout layout = main.engine.getCardLayout();
			initDrawMessage();
			int cardCount = motionSelectedIndex.length;
			if ( motionSelectedPile ) cardCount++;

			Card[] card = layout.meld.getCardList();
			DrawBitmap[] from = new DrawBitmap[cardCount];
			DrawBitmap[] to = new DrawBitmap[cardCount];
			int startX = getPosXComb(cardCount);
			int margin = getPosXCombMargin(cardCount);
			int y = (int) (posCombY * main.getRatioY());

			int k = 0;
			if ( motionSelectedPile ) {
				from[0] = getBitmapAreaWithoutRatio(startX, y);
				to[0] = bmpAreaPile;
				k++;
			}

			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				int index = motionSelectedIndex[i];
				if ( main.engine.getTurn() == GameEngine.PLAYERS ) {
					to[k] = bmpAreaHandN[index];
				} else {
					to[k] = bmpAreaHandS[index];
				}
				from[k] = getBitmapAreaWithoutRatio(startX + margin * k, y);
				k++;
			}
			setMotionMoveAllTypeC(card, from, to, 2);
			anmManager.init(AC_MUGGINS_BACK, MOTION_MOVE_ALL_C);
		}
		startAnimation();
	}

	void exitAnimationMugginsBack() {
		if ( motionSeq == 0 ) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] card = layout.meld.getCardList();
			int k = 0;
			if ( motionSelectedPile ) {
				layout.pile.pushCard(card[0]);
				k++;
			}
			Card[] hand = main.engine.getOpponentHand();
			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				hand[motionSelectedIndex[i]] = card[k];
				k++;
			}
			layout.meld.clear();
			drawView();

			// Claimed points go to the player on turn, who made the claim, pegged by tap or at
			// once.
			motionPlayer = main.engine.getTurn();
			motionScore = main.engine.getPlayerCombScore();
			main.engine.setPlayerCombScore(0);
			if ( !checkAutoPegMove() && motionScore > 0 ) {
				main.engine.setTurn(GameEngine.PLAYERS);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(GameEngine.STATE_CONFIRM_PEG_MUGGINS);
				drawView();
				return;
			}
			clickPlayMovePeg(motionPlayer, motionScore, false, motionNextState);
			return;
		}
		setAnimationMugginsBack();
	}

}
