package com.game.good.cribbage;

/**
 * Keeps elapsed time for one animation across start, pause and resume; states are compared by
 * value against the constants below.
 */
public class AnimationManager {

  public static int INIT = 1;  //初始化
  public static int START = 2;  //正在執行
  public static int STOP = 3;  //停止執行
  public static int PAUSE = 4;  //暫停

  int category;  //種類 ex.動畫編號
  int type;  //類型

  int state;  //目前狀態 INIT,START,STOP,PAUSE
  long sTime;  //啟動時間
  long pTime;  //暫停時間

  public AnimationManager() {
    init(0, 0);
  }

  /**
   * 初始化
   * @param category 種類 ex.動畫編號
   * @param type 類型
   */
  public void init(int category, int type) {
    this.category = category;
    this.type = type;
    state = INIT;
  }

  /**
   * 取得種類
   * @return 種類 ex.動畫編號
   */
  public int getCategory() {
    return category;
  }

  /**
   * 取得類型
   * @return 類型
   */
  public int getType() {
    return type;
  }

  /**
   * 取得狀態
   * @return 狀態 ex.初始化...
   */
  public int getState() {
    return state;
  }

  /**
   * 是否尚未開始
   * @return 是否尚未開始
   */
  public boolean isInit() {
    if(state == INIT) return true;
    else return false;
  }

  /**
   * 是否正在執行
   * @return 是否正在執行
   */
  public boolean isStarting() {
    if(state == START) return true;
    else return false;
  }

  /**
   * 是否停止執行
   * @return 是否停止執行
   */
  public boolean isStopping() {
    if(state == STOP) return true;
    else return false;
  }

  /**
   * 是否暫停
   * @return 是否暫停
   */
  public boolean isPaused() {
    if(state == PAUSE) return true;
    else return false;
  }

  /**
   * 已執行時間
   * @return 已執行時間 ms
   */
  public long runningTime() {
    // After stop() the state is neither INIT nor PAUSE, so the elapsed time keeps growing from
    // sTime.
    if(state == INIT) return 0l;
    if(state == PAUSE) return (pTime - sTime);
    return (System.currentTimeMillis() - sTime);
  }

  /**
   * 已執行時間
   * @param execTime 需要執行的時間 ms
   * @return 已執行時間比率
   */
  public float runningRate(long execTime) {
    // Not clamped, so the rate can go above 1; execTime must be non-zero.
    return (float)runningTime() / execTime;
  }

  /**
   * 有延遲時間的已執行時間
   * @param execTime 需要執行的時間 ms
   * @param delayTime 延遲時間 ms
   * @return 已執行時間比率
   */
  public float runningRateWithDelay(long execTime, long delayTime) {
    // Negative while the delay is still running: with a 100 ms delay and 400 ms run, 300 ms
    // elapsed gives 0.5.
    return (float)(runningTime() - delayTime) / execTime;
  }

  /**
   * 啟動
   */
  public void start() {
    sTime = System.currentTimeMillis();//啟動時間(現在時間)
    pTime = 0l;//暫停時間
    state = START;
  }

  /**
   * 暫停
   */
  public void pause() {
    if(state != START) return;
    pTime = System.currentTimeMillis();//暫停時間(現在時間)
    state = PAUSE;
  }

  /**
   * 繼續執行
   */
  public void resume() {
    if(state != PAUSE) return;
    // Moves the start forward by the paused time. Started at 1000, paused at 1500 and resumed at
    // 4000 gives sTime 3500, so elapsed is still 500.
    sTime += (System.currentTimeMillis() - pTime);//啟動時間 = 現在時間 - (暫停時間 - 啟動時間)
    pTime = 0l;//暫停時間
    state = START;
  }

  /**
   * 停止
   */
  public void stop() {
    state = STOP;
  }

  /**
   * 啟動及暫停
   */
  public void startAndPause() {
    // Starts frozen at zero elapsed; timing begins only on resume().
    pTime = sTime = System.currentTimeMillis();//啟動及暫停時間(現在時間)
    state = PAUSE;
  }

}
