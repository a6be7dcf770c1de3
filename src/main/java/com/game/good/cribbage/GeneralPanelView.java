/*
 * An abstract base for the card-table panel that paces a game loop, plays card and peg animations,
 * draws the screen and runs the button bar. A background thread wakes at the set frame rate and
 * posts one frame at a time to the UI handler; the frame runs tick() and redraws under the locks
 * on main and its holder. tick() is a small state machine: state 4 plays the current animation and
 * calls the subclass's process() once it reaches its end, states 5 and 6 hand the move to aiturn()
 * or myturn(), and states 9 and 10 run doNetInit(). An animation is set up in a fixed order: a
 * setMotion* call stores its data, startAnimation() fixes its length and enters state 4, and
 * setMotionLayout() places everything on each tick. Subclasses supply the game rules and the table
 * drawing through the abstract methods; the drawing for a frame is only requested with drawView().
 */
package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.widget.Toast;

//*************************************************************************************************
//* パネルの基底クラス
//*
//*   ゲームループ、アニメーション、描画、ボタンバー
//*
//*************************************************************************************************
public abstract class GeneralPanelView implements Runnable {

  //=== アニメーションの保持データ (set by setMotion*, read by PanelView's exit handlers)

  static class MotionMove {
    /**
     * Draw mode: drawMotion draws the moving card itself only when this is not 2.
     */
    int type;
    Card card;
    /**
     * Start and end places; setMotionLayout interpolates between their getPosX/getPosY values.
     */
    DrawBitmap from, to;
  }
  static class MotionMoveAll {
    int type;
    /**
     * Parallel arrays: card[i] travels from from[i] to to[i], and the number of cards is
     * card.length.
     */
    Card[] card;
    DrawBitmap[] from, to;
  }
  static class MotionFlip {
    int type;
    Card card;
    /**
     * The card's place: during a flip posY stays fixed and posX shifts so the narrowed card stays
     * centred.
     */
    DrawBitmap area;
  }
  static class MotionFlipAll {
    int type;
    Card[] card;
    DrawBitmap[] area;
  }
  // 現在のフレームの位置 (pixels without ratio, like DrawBitmap.getPosX)
  static class MotionMoveLayout {
    Card card;
    int posX, posY;
  }
  static class MotionMoveAllLayout {
    Card[] card;
    int[] posX, posY;
  }
  static class MotionFlipLayout {
    Card card;
    int posX, posY;
    /**
     * Horizontal scale from flipRate (1 to 0 to 1); reverse selects the back face for this frame.
     */
    float rate;
    boolean reverse;
  }
  static class MotionFlipAllLayout {
    Card[] card;
    int[] posX, posY;
    float rate;
    boolean reverse;
  }

  // アニメーション種類 (anmManager type)
  static final int MOTION_FLIP = 2;
  static final int MOTION_FLIP_ALL = 3;
  static final int MOTION_WAIT = 4;
  static final int MOTION_MOVE = 5;
  static final int MOTION_MOVE_ALL = 6;
  static final int MOTION_MOVE_ALL_B = 7;
  static final int MOTION_MOVE_ALL_C = 8;
  static final int MOTION_POLY_MOVE_IMAGE = 13;
  static final int MOTION_ZOOM_IMAGE = 14;

  // 基本の動作時間 (ms at animation rate 100)
  static final int TIME_MOVE = 300;
  static final int TIME_SPREAD = 400;
  static final int TIME_MOVE_ONE_BY_ONE = 120;
  static final int TIME_FLIP = 250;

  Main main;
  AnimationManager anmManager;
  /**
   * 4 means an animation is playing, 5 calls aiturn, 6 calls myturn, 9 and 10 call doNetInit; any
   * other value makes tick do nothing.
   */
  int state;
  /**
   * Applied by tick after an animation ends with no new animation started; -1 leaves state as it
   * is.
   */
  int nextState;

  int canvasWidth;
  int cardWidth, cardHeight;

  boolean replayStopFlg;
  boolean skipReplayFlg;
  boolean replayWaitFlg;
  boolean netFlg;
  boolean quitFlg;
  boolean newLevelFlg;
  /**
   * Like drawFlg, forces one redraw on the next frame and is cleared by it.
   */
  boolean initDrawViewFlg;
  boolean errorNetFlg;
  boolean saveFlg;
  NetOnlineNotify onlineNotify;

  // カード
  DrawBitmap[][] bmpCard;
  DrawBitmap bmpCardBack;
  DrawBitmap bmpCardJoker;

  // アニメーション
  MotionMove mMove;
  MotionMoveAll mMoveAll, mMoveAllTypeB, mMoveAllTypeC;
  MotionFlip mFlip;
  MotionFlipAll mFlipAll;
  MotionMoveLayout mMoveLayout;
  MotionMoveAllLayout mMoveAllLayout;
  MotionFlipLayout mFlipLayout;
  MotionFlipAllLayout mFlipAllLayout;
  /**
   * Animation length in ms, fixed by startAnimation; for the peg hop the setter stores the time
   * per hop and startAnimation turns it into the total.
   */
  int motionTime;
  DrawBitmap motionImage;
  int motionImageX, motionImageY;
  float motionImageRate;
  float zoomFrom, zoomTo;
  DrawBitmap[] polyFrom, polyTo;
  int polyHeight;
  int polyDelay;
  boolean[] polyDing;
  float[] polySizeFrom, polySizeTo;
  int polyStep;

  // ループ
  Thread thread;
  /**
   * Read by the loop thread and written on the UI thread, hence volatile.
   */
  volatile boolean running;
  boolean pauseFlg;
  boolean runStateFlg;
  boolean drawFlg;
  /**
   * True while a frame is queued on the handler, so a slow UI thread never gets a backlog of
   * frames.
   */
  volatile boolean framePosted;

  // ボタンバー
  static final int BUTTON_NEWGAME = 0;
  static final int BUTTON_OPPONENTS = 1;
  static final int BUTTON_OPTIONS = 2;
  static final int BUTTON_RULES = 3;
  static final int BUTTON_ONLINE = 4;
  static final int BUTTON_QUIT = 5;
  static final int BUTTON_REPLAY_BACK = 6;
  static final int BUTTON_REPLAY_PLAY = 7;
  static final int BUTTON_REPLAY_NEXT = 8;
  DrawBitmap[] bmpMenu;
  int[] menuButtons;
  DrawBitmap bmpBtnReplayStop, bmpBtnReplayStopDisable;
  DrawBitmap bmpBtnReplayBackDisable, bmpBtnReplayNextDisable;

  /**
   * initAnimation here gives every motion holder a value before the first tick, and runStateFlg
   * starts true so tick is not blocked.
   */
  public GeneralPanelView(Main main) {
    this.main = main;
    anmManager = new AnimationManager();
    state = 0;
    nextState = -1;
    runStateFlg = true;
    initAnimation();
  }

  //*************************************************************************************************
  //* PanelView の処理
  //*************************************************************************************************
  public abstract void initComponent();
  public abstract void initNewgame(boolean isNetStart);
  abstract void initNewgameEnd();
  abstract void doNewgame();
  public abstract void initBrain();
  public abstract boolean isSaved();
  abstract void process();
  abstract void aiturn();
  abstract void myturn();
  abstract boolean clickEvent(int x, int y);
  abstract void setTitleBar();
  abstract void clickOpponents();
  abstract void clickRules();
  abstract void clickReplayPlay();
  abstract boolean checkReplayPlay();
  abstract void clickReplayBack();
  abstract boolean checkReplayBack();
  abstract void clickReplayNext();
  abstract boolean checkReplayNext();
  abstract void drawLayout(Canvas canvas);
  abstract void drawLayoutForeground(Canvas canvas);
  abstract void doNet();
  abstract void doNetInit();
  abstract void doNetError();

  //*************************************************************************************************
  //* 画面部品 (cards and the button bar, from main.bmpManager)
  //*************************************************************************************************
  void initComponentGeneral() {
    BitmapManager bmpManager = main.bmpManager;
    canvasWidth = main.width;
    bmpCard = new DrawBitmap[4][13];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 13; j++) {
        bmpCard[i][j] = new DrawBitmap(main, bmpManager.bmpCard[i][j]);
      }
    }
    bmpCardBack = new DrawBitmap(main, bmpManager.bmpCardBack);
    cardWidth = bmpManager.bmpCard1.getWidth();
    cardHeight = bmpManager.bmpCard1.getHeight();

    bmpMenu = new DrawBitmap[] {
      new DrawBitmap(main, bmpManager.bmpBtnNewgame),
      new DrawBitmap(main, bmpManager.bmpBtnOpponents),
      new DrawBitmap(main, bmpManager.bmpBtnOptions),
      new DrawBitmap(main, bmpManager.bmpBtnRules),
      new DrawBitmap(main, bmpManager.bmpBtnOnline),
      new DrawBitmap(main, bmpManager.bmpBtnQuit),
      new DrawBitmap(main, bmpManager.bmpBtnReplayBack),
      new DrawBitmap(main, bmpManager.bmpBtnReplayPlay),
      new DrawBitmap(main, bmpManager.bmpBtnReplayNext),
    };
    bmpBtnReplayStop = new DrawBitmap(main, bmpManager.bmpBtnReplayStop);
    bmpBtnReplayStopDisable = new DrawBitmap(main, bmpManager.bmpBtnReplayStopDisable);
    bmpBtnReplayBackDisable = new DrawBitmap(main, bmpManager.bmpBtnReplayBackDisable);
    bmpBtnReplayNextDisable = new DrawBitmap(main, bmpManager.bmpBtnReplayNextDisable);
    initButtonBar();
  }

  // Places the buttons of the bar: along the top or bottom edge of the screen, or none (3).
  void initButtonBar() {
    int position = main.settings.getButtonPosition();
    // The replay set swaps opponents, rules and online for back, play and next.
    if (main.context.isReplayMode()) {
      menuButtons = new int[] {BUTTON_NEWGAME, BUTTON_REPLAY_BACK, BUTTON_REPLAY_PLAY,
          BUTTON_REPLAY_NEXT, BUTTON_OPTIONS, BUTTON_QUIT};
    } else {
      menuButtons = new int[] {BUTTON_NEWGAME, BUTTON_OPPONENTS, BUTTON_OPTIONS,
          BUTTON_RULES, BUTTON_ONLINE, BUTTON_QUIT};
    }
    // menuButtons is set before this return, so it matches the replay mode even when the bar is
    // hidden; the button positions then stay as they were.
    if (position == GameSettings.BUTTON_POSITION_DISABLE) {
      return;
    }
    // at the top or bottom edge of the screen; the table's info line starts below a top bar
    int barHeight = (int) (main.getButtonBarHeight() * main.getRatioY());
    int barY = (position == GameSettings.BUTTON_POSITION_TOP) ? 0 : main.height - barHeight;
    int n = menuButtons.length;
    int width = bmpMenu[0].getWidth();
    // Equal gaps around n buttons across the scaled base width: base 480 at ratio 1, width 64 and
    // n 6 give (480 - 384) / 7 = 13, so buttons start at 13, 90, 167 … and the integer remainder
    // is left at the right.
    int gap = ((int) (main.getBaseWidth() * main.getRatioX()) - width * n) / (n + 1);
    for (int i = 0; i < n; i++) {
      DrawBitmap bmp = bmpMenu[menuButtons[i]];
      int x = main.getStartPosX() + gap + (gap + width) * i;
      // Centres each button vertically inside the bar.
      int y = barY + (barHeight - bmp.getHeight()) / 2;
      bmp.setPosition(0, 0, x, y);
    }
  }

  /**
   * Each substitute image is drawn at the place of the button it stands for, so the replay images
   * need no layout of their own.
   */
  void drawButtonBar(Canvas canvas) {
    if (main.settings.getButtonPosition() == GameSettings.BUTTON_POSITION_DISABLE) return;
    for (int i = 0; i < menuButtons.length; i++) {
      DrawBitmap bmp = bmpMenu[menuButtons[i]];
      DrawBitmap draw = bmp;
      // Play shows the disabled stop image when replay cannot play, the stop image while the
      // replay runs, and the play image while it is stopped.
      if (menuButtons[i] == BUTTON_REPLAY_PLAY) {
        if (!checkReplayPlay()) {
          draw = bmpBtnReplayStopDisable;
        } else if (!replayStopFlg) {
          draw = bmpBtnReplayStop;
        }
      } else if (menuButtons[i] == BUTTON_REPLAY_BACK && !checkReplayBack()) {
        draw = bmpBtnReplayBackDisable;
      } else if (menuButtons[i] == BUTTON_REPLAY_NEXT && !checkReplayNext()) {
        draw = bmpBtnReplayNextDisable;
      }
      main.drawBitmapWithoutStart(canvas, draw, bmp.getPosX(), bmp.getPosY());
    }
  }

  // ボタンバーのクリック
  boolean clickButtonBar(int x, int y) {
    // bmpMenu is null until initComponentGeneral has run, so a touch before that finds no button.
    if (main.settings.getButtonPosition() == GameSettings.BUTTON_POSITION_DISABLE || bmpMenu == null) return false;
    for (int i = 0; i < menuButtons.length; i++) {
      // The first button containing the point takes the click and stops the search.
      if (bmpMenu[menuButtons[i]].containsPos(x, y)) {
        clickMenu(menuButtons[i]);
        return true;
      }
    }
    return false;
  }

  // ボタンバーとメニューのコマンド
  void clickMenu(int button) {
    switch (button) {
    case BUTTON_NEWGAME:
      // The new-game prompt appears only with the confirm setting on, a game being played and no
      // replay; quitting asks whenever the setting is on.
      if (main.settings.getConfirm() && main.engine.getPlaying() && !main.context.isReplayMode()) {
        confirm(R.string.msg_confirm_newgame, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            newgameMenu();
          }
        });
      } else {
        newgameMenu();
      }
      break;
    case BUTTON_OPPONENTS:
      clickOpponents();
      break;
    case BUTTON_OPTIONS:
      main.context.startPreferences();
      break;
    case BUTTON_RULES:
      clickRules();
      break;
    case BUTTON_ONLINE:
      main.context.startOnline();
      break;
    case BUTTON_QUIT:
      if (main.settings.getConfirm()) {
        confirm(R.string.msg_confirm_quit, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            quit();
          }
        });
      } else {
        quit();
      }
      break;
    case BUTTON_REPLAY_BACK:
      // Back and next do nothing when their check fails, matching the disabled images drawBBar
      // shows.
      if (checkReplayBack()) clickReplayBack();
      break;
    case BUTTON_REPLAY_PLAY:
      clickReplayPlay();
      break;
    case BUTTON_REPLAY_NEXT:
      if (checkReplayNext()) clickReplayNext();
      break;
    }
    // Only a redraw request; with a dialog the chosen action runs later from the dialog and
    // requests its own redraw.
    drawView();
  }

  /**
   * The No button has no listener, so it only closes the dialog.
   */
  void confirm(int messageId, DialogInterface.OnClickListener yes) {
    new AlertDialog.Builder(main.context)
      .setIcon(android.R.drawable.ic_dialog_alert)
      .setMessage(messageId)
      .setPositiveButton(R.string.str_yes, yes)
      .setNegativeButton(R.string.str_no, null)
      .show();
  }

  void newgameMenu() {
    // Holds main, the lock each frame takes, so a new game never runs in the middle of a tick.
    synchronized (main) {
      newgame();
    }
  }

  void quit() {
    // Set before finish() so the flag is already true while the screen closes.
    quitFlg = true;
    main.context.finish();
  }

  //*************************************************************************************************
  //* 新しいゲーム
  //*************************************************************************************************
  // A new game ends a replay.
  void newgame() {
    // Leaving replay mode first matters: initButtonBar inside startNewgame then picks the normal
    // button set.
    if (main.context.isReplayMode()) {
      main.context.setReplayMode(false);
    }
    startNewgame();
  }

  void startNewgame() {
    // The subclass resets first; animation, state and flags are cleared next, and the button bar
    // and redraw come last so they reflect the new game. newLevelFlg is cleared so resumePanelView
    // does not reapply a level.
    doNewgame();
    initAnimation();
    state = 0;
    nextState = -1;
    newLevelFlg = false;
    initNewgame(false);
    initBrain();
    initNewgameEnd();
    initButtonBar();
    drawView();
  }

  //*************************************************************************************************
  //* ゲームループ
  //*************************************************************************************************
  void startThread() {
    // A second call while a loop exists does nothing.
    if (thread != null) return;
    running = true;
    thread = new Thread(this);
    thread.start();
  }

  void stopThread() {
    // running goes false first, which stops the loop, makes any queued frame return at once and,
    // through checkOnlineNotify, stops the online notify.
    running = false;
    checkOnlineNotify();
    Thread t = thread;
    // Cleared so startThread can start a new loop later.
    thread = null;
    // The loop thread is never joined from itself; other callers wait at most one second for it to
    // end.
    if (t != null && t != Thread.currentThread()) {
      t.interrupt();
      try {
        t.join(1000);
      } catch (InterruptedException e) {
      }
    }
  }

  // The loop thread keeps the frame rate; each frame runs on the UI thread, so the game's state is
  // changed by one thread only, with the touches and the dialogs.
  public void run() {
    while (running) {
      // framePosted is cleared by the frame when it runs, so at most one frame waits on the
      // handler.
      if (!framePosted) {
        framePosted = true;
        main.context.handler.post(frame);
      }
      // The floor of 1 avoids a division by zero; a rate of 30 sleeps 1000 / 30 = 33 ms.
      int frameRate = Math.max(1, main.settings.getFrameRate());
      try {
        Thread.sleep(1000 / frameRate);
      } catch (InterruptedException e) {
        // The interrupt from stopThread ends the loop here.
        return;
      }
    }
  }

  final Runnable frame = new Runnable() {
    public void run() {
      // Cleared first so the loop may queue the next frame while this one runs.
      framePosted = false;
      if (!running) return;
      synchronized (main) {
        synchronized (main.getHolder()) {
          tick();
          // A playing animation redraws on every frame; other states redraw only when requested.
          if (drawFlg || initDrawViewFlg || state == 4) {
            drawFlg = false;
            initDrawViewFlg = false;
            forceDrawView();
          }
        }
      }
    }
  };

  // One step of the game: the running animation, or the turn of the side to move.
  void tick() {
    // Runs even while paused, so the online notify follows the connection at all times.
    checkOnlineNotify();
    if (pauseFlg || !runStateFlg) return;
    // A stopped replay holds the turns, but state 4 passes so the paused-animation check below
    // decides.
    if (replayStopFlg && main.context.isReplayMode() && state != 4) return;
    if (state == 4) {
      if (anmManager.isPaused()) return;
      if (!anmManager.isStarting()) return;
      float rate = getMotionRate();
      // The rate can run past 1, so the layout is clamped to the end position.
      setMotionLayout(Math.min(rate, 1f));
      if (rate < 1f) return;
      // Runs only once the animation is complete; process() may start the next animation, in which
      // case isStarting stays true and state stays 4.
      process();
      if (!anmManager.isStarting() && nextState != -1) {
        state = nextState;
      }
      drawView();
    } else if (state == 5) {
      aiturn();
    } else if (state == 6) {
      myturn();
    } else if (state == 9 || state == 10) {
      doNetInit();
    }
  }

  // Runs the rest of the running animation at once (before the game is saved).
  void finishAnimation() {
    synchronized (main.getHolder()) {
      // motionTime 0 makes getMotionRate return 1, so each tick completes one animation; the loop
      // follows animations chained by process() and is capped at 1000 rounds.
      for (int i = 0; i < 1000 && state == 4 && anmManager.isStarting(); i++) {
        motionTime = 0;
        tick();
      }
    }
  }

  // A saved game goes on where it stopped.
  void resumeGame() {
    initAnimation();
    initBrain();
    // a net game waits for the connection
    state = (checkNet() && !checkNetConnection()) ? 0 : getThinkState();
    setTitleBar();
    main.context.setShowBanner(false);
    netResumeProcess();
    initButtonBar();
    drawView();
  }

  abstract void netResumeProcess();

  int getThinkState() {
    // Turn 1 gives state 6 (myturn), any other turn state 5 (aiturn).
    return (main.engine.getTurn() == 1) ? 6 : 5;
  }

  void pausePanelView() {
    // pauseFlg stops tick entirely; the animation manager is paused as well.
    pauseFlg = true;
    anmManager.pause();
  }

  void resumePanelView() {
    pauseFlg = false;
    anmManager.resume();
    // A net opponent starts the net; otherwise the level is applied only when no game is being
    // played, and the flag stays set during a game until startNewgame clears it.
    if (newLevelFlg && checkNet()) {
      newLevelFlg = false;
      main.context.startNet();
    } else if (newLevelFlg && !main.engine.getPlaying()) {
      // no game under way: the chosen level plays the game that the cut starts
      newLevelFlg = false;
      initBrain();
    }
    drawView();
  }

  void stopRunState() {
    // Blocks tick like a pause but leaves the animation manager and sound running.
    runStateFlg = false;
  }

  void resumeRunState() {
    runStateFlg = true;
  }

  void setReplayStopFlg(boolean flg) {
    // startAnimation reads this flag, so animations started while the replay is stopped begin
    // paused too.
    replayStopFlg = flg;
    if (flg) {
      anmManager.pause();
      main.soundManager.pause();
    } else {
      anmManager.resume();
      main.soundManager.resume();
    }
  }

  //*************************************************************************************************
  //* 描画
  //*************************************************************************************************
  void drawView() {
    // Only a request: the next frame draws on the UI thread, so many calls in one frame cost a
    // single draw.
    drawFlg = true;
  }

  void forceDrawView() {
    SurfaceHolder holder = main.getHolder();
    synchronized (holder) {
      Canvas canvas = holder.lockCanvas();
      // lockCanvas returns null while the surface is not ready; the frame is then skipped.
      if (canvas == null) return;
      try {
        draw(canvas);
      } finally {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  // The whole screen: background, table, moving cards and pegs, foreground and the button bar.
  void draw(Canvas canvas) {
    // Returns until the bitmaps and card images are loaded; later layers cover earlier ones, so
    // the button bar is never hidden.
    if (main.bmpManager == null || bmpCard == null) return;
    drawBackground(canvas);
    drawLayout(canvas);
    drawMotion(canvas);
    drawLayoutForeground(canvas);
    drawButtonBar(canvas);
  }

  void drawBackground(Canvas canvas) {
    int color = main.settings.getBackgroundColor();
    // An image setting without a loaded image falls through to the colour branches.
    if (color >= GameSettings.BACKGROUND_IMAGE1 && main.bmpManager.bmpBackground != null) {
      canvas.drawBitmap(main.bmpManager.bmpBackground.getBitmap(), 0, 0, null);
    } else if (color == GameSettings.BACKGROUND_CUSTOM) {
      canvas.drawColor(Color.rgb(main.settings.getBackgroundColorRed(),
          main.settings.getBackgroundColorGreen(), main.settings.getBackgroundColorBlue()));
    } else {
      canvas.drawColor(Color.rgb(BackgroundColor.getRed(color),
          BackgroundColor.getGreen(color), BackgroundColor.getBlue(color)));
    }
  }

  // Cards that are in no pile while they move (draw mode other than 2), and the moving peg.
  void drawMotion(Canvas canvas) {
    // Nothing moves on screen outside state 4 or with animation disabled.
    if (state != 4 || main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) return;
    switch (anmManager.getType()) {
    case MOTION_MOVE:
      if (mMove.type != 2) drawMotionCard(canvas, mMoveLayout.card, mMoveLayout.posX, mMoveLayout.posY);
      break;
    case MOTION_MOVE_ALL:
    case MOTION_MOVE_ALL_B:
    case MOTION_MOVE_ALL_C:
      if (getMotionMoveAll().type != 2 && mMoveAllLayout.card != null) {
        for (int i = 0; i < mMoveAllLayout.card.length; i++) {
          drawMotionCard(canvas, mMoveAllLayout.card[i], mMoveAllLayout.posX[i], mMoveAllLayout.posY[i]);
        }
      }
      break;
    case MOTION_FLIP:
      if (mFlip.type != 2 && mFlipLayout.card != null) {
        drawFlipCard(canvas, mFlipLayout.card, mFlipLayout.posX, mFlipLayout.posY,
            mFlipLayout.rate, mFlipLayout.reverse);
      }
      break;
    case MOTION_FLIP_ALL:
      if (mFlipAll.type != 2 && mFlipAllLayout.card != null) {
        for (int i = 0; i < mFlipAllLayout.card.length; i++) {
          drawFlipCard(canvas, mFlipAllLayout.card[i], mFlipAllLayout.posX[i], mFlipAllLayout.posY[i],
              mFlipAllLayout.rate, mFlipAllLayout.reverse);
        }
      }
      break;
    case MOTION_ZOOM_IMAGE:
    case MOTION_POLY_MOVE_IMAGE:
      if (motionImage != null) {
        int w = motionImage.getWidth();
        int h = motionImage.getHeight();
        // Scales about the image centre: width 40 at rate 1.5 moves x left by 40 * 0.5 / 2 = 10.
        int x = motionImageX - (int) (w * (motionImageRate - 1f) / 2f);
        int y = motionImageY - (int) (h * (motionImageRate - 1f) / 2f);
        main.drawBitmapResizeWithoutRatio(canvas, motionImage, x, y, motionImageRate, motionImageRate);
      }
      break;
    }
  }

  void drawMotionCard(Canvas canvas, Card card, int x, int y) {
    if (card == null) return;
    // getReverse() selects the back face instead of the card's own image.
    main.drawBitmapWithoutRatio(canvas, card.getReverse() ? bmpCardBack : getDrawBitmapCard(card), x, y);
  }

  void drawFlipCard(Canvas canvas, Card card, int x, int y, float rate, boolean reverse) {
    if (card == null) return;
    // Scales width only; height stays at 1.
    main.drawBitmapResizeWithoutRatio(canvas, reverse ? bmpCardBack : getDrawBitmapCard(card), x, y, rate, 1f);
  }

  DrawBitmap getDrawBitmapCard(Card card) {
    // Suit and rank are 1-based: suit 1..4 and rank 1..13 map to the 4 x 13 table.
    return bmpCard[card.getSuit() - 1][card.getRank() - 1];
  }

  void showToast(final int resId) {
    // Posted to the handler, so it may be called from the loop thread or any other.
    main.context.handler.post(new Runnable() {
      public void run() {
        Toast.makeText(main.context, resId, Toast.LENGTH_SHORT).show();
      }
    });
  }

  //=== 情報行 (player name and notifications at the top of the table)

  int getFontSizeName() {
    return (int) (main.settings.getPlayerNameSize() * main.getRatioY());
  }

  TextPaint getInfoLineTextPaint(int size) {
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // The floor of 1 keeps the size positive when the scaled setting rounds to 0.
    paint.setTextSize(Math.max(1, size));
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Paint.Align.RIGHT);
    return paint;
  }

  int getInfoLineTextWidth(TextPaint paint, String text) {
    // Adds half the text size as padding: 100 px of text at size 20 gives 110.
    return (int) paint.measureText(text) + (int) (paint.getTextSize() / 2);
  }

  int getInfoLineTextHeight(TextPaint paint) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    // ascent is negative, so this is the full line height.
    return (int) (fm.descent - fm.ascent);
  }

  // A dark box of w x h at (sx, sy) with the text right-aligned at (ax, ay).
  void drawInfoLineText(Canvas canvas, TextPaint paint, String text, int w, int h,
      int sx, int sy, int ax, int ay) {
    Paint box = new Paint();
    box.setColor(Color.argb(160, 0, 0, 0));
    canvas.drawRect(sx, sy, sx + w, sy + h, box);
    int pad = (int) (paint.getTextSize() / 4);
    // The text sits a quarter of its size left of the box edge, and subtracting ascent puts its
    // top at ay.
    canvas.drawText(text, ax - pad, ay - paint.getFontMetrics().ascent, paint);
  }

  void drawNotification(Canvas canvas, String text) {
    TextPaint textPaint = getInfoLineTextPaint(getFontSizeName());
    int w = getInfoLineTextWidth(textPaint, text);
    int h = getInfoLineTextHeight(textPaint);
    // Centred across the canvas width, shifted by the screen offsets, one line height below diffY.
    int sx = (canvasWidth / 2) - (w / 2) + main.getDiffX();
    int sy = main.getDiffY() + h;
    drawInfoLineText(canvas, textPaint, text, w, h, sx, sy, sx + w, sy);
  }

  //*************************************************************************************************
  //* アニメーション
  //*************************************************************************************************
  void initAnimation() {
    // After init and stop, isStarting is false, so tick cannot play a stale animation; the holders
    // are replaced rather than cleared.
    anmManager.init(0, 0);
    anmManager.stop();
    mMove = new MotionMove();
    mMoveAll = new MotionMoveAll();
    mMoveAllTypeB = new MotionMoveAll();
    mMoveAllTypeC = new MotionMoveAll();
    mFlip = new MotionFlip();
    mFlipAll = new MotionFlipAll();
    initMotionLayout();
  }

  void initMotionLayout() {
    mMoveLayout = new MotionMoveLayout();
    mMoveAllLayout = new MotionMoveAllLayout();
    mFlipLayout = new MotionFlipLayout();
    mFlipAllLayout = new MotionFlipAllLayout();
    motionImage = null;
  }

  // Animation speed in percent of the normal time: 0 means no motion.
  int getAnimationRate() {
    // Percent of the base times: 140 is slower, 30 faster, 0 removes motion; an unknown setting
    // counts as 100.
    switch (main.settings.getAnimation()) {
    case GameSettings.ANIMATION_VERY_SLOW: return 140;
    case GameSettings.ANIMATION_SLOW: return 115;
    case GameSettings.ANIMATION_MEDIUM: return 100;
    case GameSettings.ANIMATION_FAST: return 60;
    case GameSettings.ANIMATION_VERY_FAST: return 30;
    case GameSettings.ANIMATION_DISABLE: return 0;
    case GameSettings.ANIMATION_CUSTOM: return main.settings.getAnimationRate();
    }
    return 100;
  }

  int getMotionTime(int time) {
    // Skipping a replay or saving gives 0, so the animation ends on its first tick.
    if (skipReplayFlg || saveFlg) return 0;
    return time * getAnimationRate() / 100;
  }

  void startAnimation() {
    switch (anmManager.getType()) {
    case MOTION_MOVE:
    case MOTION_MOVE_ALL:
      motionTime = getMotionTime(TIME_MOVE);
      break;
    case MOTION_MOVE_ALL_B:
      motionTime = getMotionTime(TIME_SPREAD);
      break;
    case MOTION_MOVE_ALL_C:
      // 120 ms per card: five cards at rate 100 last 600 ms.
      motionTime = getMotionTime(TIME_MOVE_ONE_BY_ONE * mMoveAllTypeC.card.length);
      break;
    case MOTION_FLIP:
    case MOTION_FLIP_ALL:
      motionTime = getMotionTime(TIME_FLIP);
      break;
    case MOTION_WAIT:
    case MOTION_ZOOM_IMAGE:
      // Wait and zoom keep the unscaled time given by their setters.
      if (skipReplayFlg || saveFlg) motionTime = 0;
      break;
    case MOTION_POLY_MOVE_IMAGE:
      // Total = delay + time per hop * hops: 200 + 100 * 5 = 700 ms.
      motionTime = (skipReplayFlg || saveFlg) ? 0 : polyDelay + motionTime * polyFrom.length;
      break;
    default:
      motionTime = 0;
      break;
    }
    // State 4 is set before the manager starts, and layout 0 makes the first frame show the start
    // places.
    state = 4;
    anmManager.start();
    if (replayStopFlg) anmManager.pause();
    setMotionLayout(0f);
    drawView();
  }

  float getMotionRate() {
    // Zero or negative time counts as already complete.
    if (motionTime <= 0) return 1f;
    return anmManager.runningRate(motionTime);
  }

  MotionMoveAll getMotionMoveAll() {
    // MOVE_ALL_B and MOVE_ALL_C keep their own holders, so setting one does not replace the
    // others.
    if (anmManager.getType() == MOTION_MOVE_ALL_B) return mMoveAllTypeB;
    if (anmManager.getType() == MOTION_MOVE_ALL_C) return mMoveAllTypeC;
    return mMoveAll;
  }

  // Positions of the running animation at rate 0..1.
  void setMotionLayout(float rate) {
    switch (anmManager.getType()) {
    case MOTION_MOVE:
      mMoveLayout.card = mMove.card;
      mMoveLayout.posX = between(mMove.from.getPosX(), mMove.to.getPosX(), rate);
      mMoveLayout.posY = between(mMove.from.getPosY(), mMove.to.getPosY(), rate);
      break;
    case MOTION_MOVE_ALL:
    case MOTION_MOVE_ALL_B:
    case MOTION_MOVE_ALL_C: {
      MotionMoveAll m = getMotionMoveAll();
      int n = m.card.length;
      mMoveAllLayout.card = m.card;
      // New arrays every frame, sized to the current holder's card count.
      mMoveAllLayout.posX = new int[n];
      mMoveAllLayout.posY = new int[n];
      for (int i = 0; i < n; i++) {
        float r = rate;
        if (anmManager.getType() == MOTION_MOVE_ALL_C) {
          // one card after another
          r = Math.max(0f, Math.min(1f, rate * n - i));
        }
        mMoveAllLayout.posX[i] = between(m.from[i].getPosX(), m.to[i].getPosX(), r);
        mMoveAllLayout.posY[i] = between(m.from[i].getPosY(), m.to[i].getPosY(), r);
      }
      break;
    }
    case MOTION_FLIP:
      mFlipLayout.card = mFlip.card;
      // flipOffset keeps the narrowed card centred in its area.
      mFlipLayout.posX = mFlip.area.getPosX() + flipOffset(mFlip.area.getWidth(), rate);
      mFlipLayout.posY = mFlip.area.getPosY();
      mFlipLayout.rate = flipRate(rate);
      // The face named by getReverse() shows in the first half and the other face in the second.
      mFlipLayout.reverse = (rate < 0.5f) == mFlip.card.getReverse();
      break;
    case MOTION_FLIP_ALL: {
      int n = mFlipAll.card.length;
      mFlipAllLayout.card = mFlipAll.card;
      mFlipAllLayout.posX = new int[n];
      mFlipAllLayout.posY = new int[n];
      for (int i = 0; i < n; i++) {
        mFlipAllLayout.posX[i] = mFlipAll.area[i].getPosX() + flipOffset(mFlipAll.area[i].getWidth(), rate);
        mFlipAllLayout.posY[i] = mFlipAll.area[i].getPosY();
      }
      mFlipAllLayout.rate = flipRate(rate);
      // All cards take their face from the first card; the n > 0 test covers an empty set.
      mFlipAllLayout.reverse = n > 0 && (rate < 0.5f) == mFlipAll.card[0].getReverse();
      break;
    }
    case MOTION_ZOOM_IMAGE:
      // Linear scale from zoomFrom to zoomTo.
      motionImageRate = zoomFrom + (zoomTo - zoomFrom) * rate;
      break;
    case MOTION_POLY_MOVE_IMAGE:
      setPolyMoveLayout(rate);
      break;
    }
  }

  // The peg hops from hole to hole, one step per motion time, with a ding at each landing.
  void setPolyMoveLayout(float rate) {
    int steps = polyFrom.length;
    if (steps == 0) return;
    // Each hop gets an equal share of the time after the delay: (700 - 200) / 5 = 100 ms.
    float per = (motionTime - polyDelay) / (float) steps;
    float elapsed = rate * motionTime - polyDelay;
    // At rate 0.5, elapsed is 350 - 200 = 150, so one hop has landed; before the delay elapsed is
    // negative and none has.
    int landed = (per <= 0f || rate >= 1f) ? steps : Math.max(0, Math.min(steps, (int) (elapsed / per)));
    // polyStep remembers landings already played, so each ding sounds once even when one frame
    // covers several landings.
    while (polyStep < landed) {
      if (polyDing[polyStep]) main.soundManager.play(SoundManager.SE_CARD3);
      polyStep++;
    }
    int step = Math.min(steps - 1, landed);
    // Continuing the example, r = 150 / 100 - 1 = 0.5 for hop 1; after the last landing the peg
    // rests at the end of the last hop.
    float r = (landed == steps) ? 1f : Math.max(0f, elapsed / per - step);
    motionImageX = between(polyFrom[step].getPosX(), polyTo[step].getPosX(), r);
    // The sine lifts the peg in an arc, highest at mid-hop: r 0.5 raises it by polyHeight / 2.
    motionImageY = between(polyFrom[step].getPosY(), polyTo[step].getPosY(), r)
        - (int) (polyHeight * Math.sin(Math.PI * r) / 2);
    motionImageRate = polySizeFrom[step] + (polySizeTo[step] - polySizeFrom[step]) * r;
  }

  static int between(int from, int to, float rate) {
    // The product is truncated to int: 10 to 20 at rate 0.55 gives 15.
    return from + (int) ((to - from) * rate);
  }

  // width factor of a card turning over: 1 -> 0 -> 1
  static float flipRate(float rate) {
    // 0 gives 1, 0.25 gives 0.5, 0.5 gives 0, and 1 gives 1 again.
    return Math.abs(1f - rate * 2f);
  }

  static int flipOffset(int width, float rate) {
    // Half the width lost to the scale: width 80 at rate 0.25 gives 80 * 0.5 / 2 = 20.
    return (int) (width * (1f - flipRate(rate)) / 2f);
  }

  void setMotionWait(int time) {
    // startAnimation uses this time unscaled for MOTION_WAIT.
    motionTime = time;
  }

  /**
   * The setters build a fresh holder and keep the given card and place objects by reference.
   */
  void setMotionMove(Card card, DrawBitmap from, DrawBitmap to, int type) {
    mMove = new MotionMove();
    mMove.type = type;
    mMove.card = card;
    mMove.from = from;
    mMove.to = to;
  }

  void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
    setMotionMoveAll(card, from, to, 0);
  }

  void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
    mMoveAll = newMotionMoveAll(card, from, to, type);
  }

  void setMotionMoveAllTypeB(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
    mMoveAllTypeB = newMotionMoveAll(card, from, to, 0);
  }

  void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
    mMoveAllTypeC = newMotionMoveAll(card, from, to, type);
  }

  MotionMoveAll newMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
    MotionMoveAll m = new MotionMoveAll();
    m.type = type;
    m.card = card;
    m.from = from;
    m.to = to;
    return m;
  }

  void setMotionFlip(Card card, DrawBitmap area, int type) {
    mFlip = new MotionFlip();
    mFlip.type = type;
    mFlip.card = card;
    mFlip.area = area;
  }

  void setMotionFlipAll(Card[] card, DrawBitmap[] area, int type) {
    mFlipAll = new MotionFlipAll();
    mFlipAll.type = type;
    mFlipAll.card = card;
    mFlipAll.area = area;
  }

  void setMotionZoomImage(DrawBitmap image, int x, int y, int time, float rateFrom, float rateTo) {
    motionImage = image;
    motionImageX = x;
    motionImageY = y;
    motionTime = time;
    zoomFrom = rateFrom;
    zoomTo = rateTo;
  }

  void setMotionPolyMoveImage(DrawBitmap image, DrawBitmap[] from, DrawBitmap[] to, int time,
      int height, int delay, boolean[] ding, float[] sizeFrom, float[] sizeTo) {
    motionImage = image;
    polyFrom = from;
    polyTo = to;
    motionTime = time;
    polyHeight = height;
    polyDelay = delay;
    polyDing = ding;
    polySizeFrom = sizeFrom;
    polySizeTo = sizeTo;
    polyStep = 0;
    if (from.length > 0) {
      motionImageX = from[0].getPosX();
      motionImageY = from[0].getPosY();
      motionImageRate = sizeFrom[0];
    }
  }

  //*************************************************************************************************
  //* ネット
  //*************************************************************************************************
  // The waiting-room count is asked for while an online opponent is chosen and not connected.
  void checkOnlineNotify() {
    // Keeps exactly one NetOnlineNotify while an online opponent is chosen, the loop runs and no
    // connection exists, and stops it otherwise.
    boolean need = running && checkNetOnline() && !checkNetConnection();
    if (need && onlineNotify == null) {
      onlineNotify = new NetOnlineNotify();
      onlineNotify.start();
    } else if (!need && onlineNotify != null) {
      onlineNotify.stop();
      onlineNotify = null;
    }
  }

  boolean checkNet() {
    int opponent = main.settings.getOpponent();
    // Every opponent constant from BLUETOOTH to ONLINE_PUBLIC counts as a net game.
    return opponent >= GameSettings.OPPONENT_BLUETOOTH && opponent <= GameSettings.OPPONENT_ONLINE_PUBLIC;
  }

  boolean checkNetOnline() {
    int opponent = main.settings.getOpponent();
    return opponent == GameSettings.OPPONENT_ONLINE_PRIVATE
        || opponent == GameSettings.OPPONENT_ONLINE_PUBLIC;
  }

  boolean checkNetConnection() {
    return main.net != null && main.net.isConnected();
  }

  void setNetFlg(boolean flg) {
    netFlg = flg;
    // Mirrored into the settings as well as this field.
    main.settings.setNetFlg(flg);
  }

  // A broken connection: closed and reported; the host keeps the game to resume, and the table
  // goes back to local play, the computer taking the other seat.
  void errorNet() {
    errorNetFlg = true;
    if (main.net != null) {
      main.net.stop();
      main.net = null;
    }
    // The game is not saved in the middle of a playing animation.
    if (isSaved() && !(state == 4 && anmManager.isStarting())) main.save.save(false);
    setNetFlg(false);
    main.vPanel.setOpponents(GameSettings.OPPONENT_AI, main.settings.getAILevel());
    initBrain();
    showToast(R.string.net_msg_error);
    doNetError();
    // Net set-up states fall back to 0; during a playing animation the state is left for process()
    // and nextState to decide.
    if (state == 9 || state == 10) {
      state = 0;
    } else if (!(state == 4 && anmManager.isStarting())) {
      state = getThinkState();
    }
  }
}
