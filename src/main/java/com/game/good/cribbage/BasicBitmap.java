package com.game.good.cribbage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BasicBitmap {

  Bitmap srcBmp = null;  //原始的圖片
  Bitmap bmp;  //圖片的放大或縮小
  int baseWidth,baseHeight;  //圖片原本的寬和高
  int width,height;  //圖片目前的寬和高

  public BasicBitmap(Main main, int id) {
    this(main, id, 1f, 1f);
  }

  public BasicBitmap(Main main, int id, float width, float height) {
    this(main, id, width, height, false);
  }

  public BasicBitmap(Main main, int id, float width, float height, boolean fixed) {
    this(main, id, width, height, fixed, true);
  }

  /**
   * 建構式
   * @param main 主程式
   * @param id 圖片編號
   * @param width 圖片長度比率
   * @param height 圖片高度比率
   * @param fixed 當fixed為true時，會建立原始圖片
   * @param round 調整圖片寬高時是否需要四捨五入
   */
  public BasicBitmap(Main main, int id, float width, float height, boolean fixed, boolean round) {
    // Recycling must free srcBmp and bmp separately unless they are the same object.
    bmp = getBitmap(main, id);
    baseWidth = bmp.getWidth();
    baseHeight = bmp.getHeight();
    if(!BasicCanvas.isFitSize(width, height)) {//高度或長度的比率不等於1
      // Decoded a second time because setRatio recycles bmp.
      if(fixed) srcBmp = getBitmap(main, id);//建立原始的圖片
      setRatio(width, height, round);//設定圖片的放大或縮小比率
    } else {
      // srcBmp and bmp are the same object here; recycle() checks isRecycled so it is not recycled
      // twice.
      if(fixed) srcBmp = bmp;//建立原始的圖片
      this.width = baseWidth;
      this.height = baseHeight;
    }
  }

  public BasicBitmap(Main main, int id, int width, int height) {
    bmp = getBitmap(main, id);
    baseWidth = bmp.getWidth();
    baseHeight = bmp.getHeight();
    if(baseWidth == width && baseHeight == height) {
      this.width = baseWidth;
      this.height = baseHeight;
    } else {
      resize(width, height);
    }
  }

  public Bitmap getBitmap(Main main, int id) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decoded at the resource's own pixel size, with no density scaling, so baseWidth and
    // baseHeight are real pixels.
    options.inScaled = false;
    //圖片品質為省點記憶體(2)時使用RGB_565
    if(main.settings.getGraphicsQuality() == GameSettings.GRAPHICS_QUALITY_LOW) {
      // RGB_565 uses two bytes per pixel and has no alpha.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
    }
    return BitmapFactory.decodeResource(main.getResources(), id, options);
  }

  public void setRatio(float width, float height, boolean round) {
    float c = 0f;
    // Adds 0.5 before truncating: a 75-pixel base at ratio 0.5 gives 38 when rounding and 37
    // otherwise.
    if(round) c = 0.5f;//調整圖片寬高時是否需要四捨五入
    resize((int)(baseWidth * width + c), (int)(baseHeight * height + c));
  }

  public void resize(int width, int height) {
    // createScaledBitmap rejects sizes of zero or less, so each side is at least 1.
    if(width <= 0) width = 1;
    if(height <= 0) height = 1;
    this.width = width;
    this.height = height;
    Bitmap bmp = Bitmap.createScaledBitmap(this.bmp, width, height, true);
    // The same instance can come back when no scaling is needed; it must not be recycled then,
    // nor while it is also the original (srcBmp) kept at ratio 1.
    if(bmp != this.bmp && this.bmp != srcBmp) {
      if(!this.bmp.isRecycled())
        this.bmp.recycle();
    }
    this.bmp = bmp;
  }

  public void rotate(float angle) {
    Matrix matrix = new Matrix();
    matrix.setRotate(angle);
    Bitmap bmp = Bitmap.createBitmap(this.bmp, 0, 0, this.bmp.getWidth(), this.bmp.getHeight(), matrix, true);
    if(bmp != this.bmp && this.bmp != srcBmp) {
      if(!this.bmp.isRecycled())
        this.bmp.recycle();
    }
    this.bmp = bmp;
    // Width and height are read from the result because a rotation that is not a multiple of 90
    // degrees makes the bounds bigger.
    width = bmp.getWidth();
    height = this.bmp.getHeight();
  }

  /**
   * 取得原始圖片
   * @return 原始圖片
   */
  public Bitmap getSrcBitmap() {
    return srcBmp;
  }

  /**
   * 取得圖片
   * @return 圖片
   */
  public Bitmap getBitmap() {
    return bmp;
  }

  /**
   * 取得圖片原本的寬高
   * @return 寬
   */
  public int getBaseWidth() {
    return baseWidth;
  }

  /**
   * 取得圖片原本的寬高
   * @return 高
   */
  public int getBaseHeight() {
    return baseHeight;
  }

  /**
   * 取得圖片目前的寬高
   * @return 寬
   */
  public int getWidth() {
    return width;
  }

  /**
   * 取得圖片目前的寬高
   * @return 高
   */
  public int getHeight() {
    return height;
  }

  /**
   * 回收所有圖片
   */
  public void recycle() {
    if(srcBmp != null && !srcBmp.isRecycled()) {
      srcBmp.recycle();
      srcBmp = null;
    }
    if(bmp != null && !bmp.isRecycled()) {
      bmp.recycle();
      bmp = null;
    }
  }

}
