/*
 * Fits a fixed design layout (portrait or landscape, optionally taller to hold a button row) onto
 * the surface size it is given, then positions bitmaps on it. setSize is the entry point: it
 * stores the surface size, setRate picks a resource scale (quarter, half or full) and one uniform
 * ratio, setBaseLength stores the scaled design size, and a start offset centres that design on
 * the axis with space left over. Each draw helper places a DrawBitmap at start plus addX/addY plus
 * diffX/diffY. Design coordinates are multiplied by the ratio unless a WithoutRatio variant is
 * used.
 */
package com.game.good.cribbage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;

// キャンバスの基底クラス
public abstract class BasicCanvas extends SurfaceView {
	// コンテキスト
	Context context;

	// 本体キャンバスサイズ
	int width, height;
	// ベースとなる画像リソースサイズ
	int baseWidth, baseHeight;
	// スタートのX座標、Y座標、増数、差分値
	int startPosX, startPosY;
	/**
	 * getStartPosX and getStartPosY add addX and addY, and setSize does not reset them, so they
	 * survive a resize. diffX and diffY are added on top of those and are reset to 0 by setSize.
	 */
	int addX, addY;
	int diffX, diffY;
	// 縮尺
	int size; // 0 (1/4) | 1 (1/2) | 2 (1/1)
	int orientation; // 1 (portrait) | 2 (landscape)
	/**
	 * setRate gives both ratios the same value, so scaling is uniform. They map design coordinates
	 * to surface pixels.
	 */
	float ratioX, ratioY;

	// 縮尺定数
	final static int SIZE_25 = 0;
	final static int SIZE_50 = 1;
	final static int SIZE_100 = 2;

	// 画面の方向定数
	final static int ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
	final static int ORIENTATION_LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

	// 画像リソースのデフォルトサイズ
	final static int DEFAULT_BASE_HEIGHT_P = 1624;
	final static int DEFAULT_BASE_HEIGHT_L = 900;
	final static int DEFAULT_BASE_WIDTH_P = 1200;
	final static int DEFAULT_BASE_WIDTH_L = 1920;

	// コンストラクタ
	public BasicCanvas(Context context) {
		super(context);
		this.context = context;
		// 背景を透明に
		setBackgroundColor(Color.TRANSPARENT);
	}

	// 現在の縮尺からベースとなる画像リソースの倍率を取得する
	public float getRate() {
		return getRate(size);
	}

	// 本体キャンバスのサイズをセットする
	public void setSize(int bodyWidth, int bodyHeight, int resultCondition,
			int buttonSize) {
		// These fields must be set before setRate, because checkRate divides them by each
		// candidate sprite size.
		width = bodyWidth;
		height = bodyHeight;

		// ベースとなる画像リソースサイズをセットする
		setRate(bodyWidth, bodyHeight, resultCondition, buttonSize);

		// 本体キャンバスに合わせてスタートYまたはスタートXをセットする
		// 短い方の辺に合わせる
		float canvasScaleW, canvasScaleH;
		// canvasScaleW is the height the base takes when stretched to the surface width. Example:
		// a 1200x1624 base on a 1080x1920 surface gives 1461.6, below 1920, so the design is
		// centred vertically with startPosY (1920-1461.6)/2 = 229.
		canvasScaleW = baseHeight * (float) bodyWidth / baseWidth;
		canvasScaleH = baseWidth * (float) bodyHeight / baseHeight;
		if (canvasScaleW > bodyHeight) {
			// 本体キャンバスの高さに合わせる
			startPosX = (int) ((bodyWidth - canvasScaleH) / 2f);
			startPosY = 0;
		} else if (canvasScaleW < bodyHeight) {
			// 本体キャンバスの幅に合わせる
			startPosX = 0;
			startPosY = (int) ((bodyHeight - canvasScaleW) / 2f);
		} else {
			startPosX = 0;
			startPosY = 0;
		}

		// 差分値をセット
		diffX = 0;
		diffY = 0;
	}

	// ベースとなる画像リソースの倍率を求める
	void setRate(int bodyWidth, int bodyHeight, int resultCondition,
			int buttonSize) {
		float[] rate = new float[3];

		// 本体キャンバス画面の縦横をチェック
		if (bodyWidth < bodyHeight) {
			orientation = ORIENTATION_PORTRAIT;
		} else {
			orientation = ORIENTATION_LANDSCAPE;
		}

		// 本体キャンバスに合わせた倍率を求める
		int sourceWidth = getDefaultBaseWidth(orientation,
				resultCondition, buttonSize);
		int sourceHeight = getDefaultBaseHeight(orientation,
				resultCondition, buttonSize);
		rate[0] = checkRate(sourceWidth, sourceHeight, SIZE_25);
		rate[1] = checkRate(sourceWidth, sourceHeight, SIZE_50);
		rate[2] = checkRate(sourceWidth, sourceHeight, SIZE_100);

		// 最も本体キャンバスに合う画像リソースの縮尺を選ぶ
		float abs = -1;
		float rateF = -1;
		float temp;
		for (int i = 0; i < 3; i++) {
			temp = 1 - rate[i];
			if (temp < 0) {
				continue;
			}
			if ((abs < 0) || (abs > temp)) { // 最初もしくは最小値の場合
				switch (i) {
				case 0:
					size = SIZE_25;
					rateF = rate[0];
					break;
				case 1:
					size = SIZE_50;
					rateF = rate[1];
					break;
				case 2:
					size = SIZE_100;
					rateF = rate[2];
					break;
				default:
					break;
				}
				abs = temp;
			}
		}
		// abs is still -1 only if every ratio is above 1, meaning even full size is smaller than
		// the surface and must be enlarged.
		if (abs < 0) {
			// 画像リソースを 100% に合わせて調整するしかない
			size = SIZE_100;
			rateF = rate[2];
		}

		// ベースとなる画像リソースサイズをセットする
		setBaseLength(size, orientation, resultCondition, buttonSize);

		// 倍率をセットする
		ratioX = rateF;
		ratioY = rateF;
	}

	// ベースとなる画像リソースサイズをセットする
	void setBaseLength(int size, int orientation, int resultCondition,
			int buttonSize) {
		// ベースとなる画像リソースサイズの基準値を取得する
		int basicWidth = getDefaultBaseWidth(orientation, resultCondition,
				buttonSize);
		int basicHeight = getDefaultBaseHeight(orientation, resultCondition,
				buttonSize);

		// ベースとなる画像リソースサイズをセットする
		switch (size) {
		case SIZE_100:
			baseWidth = basicWidth;
			baseHeight = basicHeight;
			break;
		default:
			// Rounds half up, e.g. 1624 at SIZE_25 gives 406.
			float rate = getRate(size);
			baseWidth = (int) (basicWidth * rate + 0.5f);
			baseHeight = (int) (basicHeight * rate + 0.5f);
			break;
		}
	}

	// 本体キャンバスと倍率から画面表示を画像リソースがはみ出すかどうかをチェックする
	float checkRate(int sourceWidth, int sourceHeight, int size) {
		int spriteWidth;
		int spriteHeight;
		float rate;

		spriteWidth = sourceWidth;
		spriteHeight = sourceHeight;

		if (size != SIZE_100) {
			spriteWidth = (int) (sourceWidth * getRate(size) + 0.5f);
			spriteHeight = (int) (sourceHeight * getRate(size) + 0.5f);
		}

		// 倍率算出
		// はみ出さないように幅と高さの倍率のうち小さい方を採用する
		float canvasScaleW = width / (float) spriteWidth;
		float canvasScaleH = height / (float) spriteHeight;

		// Taking the smaller axis ratio keeps the whole sprite inside the surface; the other axis
		// leaves a margin that setSize centres.
		if (canvasScaleW > canvasScaleH) {
			rate = canvasScaleH;
		} else {
			rate = canvasScaleW;
		}

		return rate;
	}

	// 画像リソースのデフォルト高さ基準値を取得する
	int getDefaultBaseHeight(int currentOrientation, int resultCondition,
			int buttonSize) {
		int baseHeight = 0;
		if (currentOrientation == ORIENTATION_PORTRAIT) {
			baseHeight = DEFAULT_BASE_HEIGHT_P;
		} else if (currentOrientation == ORIENTATION_LANDSCAPE) {
			baseHeight = DEFAULT_BASE_HEIGHT_L;
		}

		// A resultCondition of 3 leaves out the button height whatever buttonSize is.
		if (resultCondition == 3) {
			return baseHeight;
		}

		int addHeight = 0;
		// buttonSize 1 adds the small button height and 2 the large one, both read from integer
		// resources; any other value adds nothing.
		switch (buttonSize) {
		case 1:
			addHeight = context.getResources().getInteger(
					R.integer.button_height_small); // ボタンの高さ(小)
			break;
		case 2:
			addHeight = context.getResources().getInteger(
					R.integer.button_height_large); // ボタンの高さ(大)
			break;
		default:
			return baseHeight;
		}
		
		return (baseHeight + addHeight);
	}

	// 画像リソースのデフォルト幅基準値を取得する
	int getDefaultBaseWidth(int currentOrientation, int resultCondition,
			int buttonSize) {
		// Width depends only on orientation; resultCondition and buttonSize are not read.
		int baseWidth = 0;
		if (currentOrientation == ORIENTATION_PORTRAIT) {
			baseWidth = DEFAULT_BASE_WIDTH_P;
		} else if (currentOrientation == ORIENTATION_LANDSCAPE) {
			baseWidth = DEFAULT_BASE_WIDTH_L;
		}
		return baseWidth;
	}

	// 指定された倍率と縮尺とから画像リソースのサイズ倍率を取得する
	public float getRate(int size) {
		float rate = 1f;

		if (size == SIZE_25) {
			rate = 0.25f;
		} else if (size == SIZE_50) {
			rate = 0.5f;
		}

		return rate;
	}

	// 画像リソースの表示がはみ出さないようにやっているかどうかをチェックする
	public abstract boolean checkStretchPosition();

	public float getRatioX() {
		return ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	public int getSize() {
		return size;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getStartPosX() {
		return startPosX + addX;
	}

	public int getStartPosY() {
		return startPosY + addY;
	}

	public int getCanvasHeight() {
		return height;
	}

	public int getCanvasWidth() {
		return width;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public void setAddX(int addX) {
		this.addX = addX;
	}

	public int getAddX() {
		return addX;
	}

	public void setAddY(int addY) {
		this.addY = addY;
	}

	public int getAddY() {
		return addY;
	}

	public void setDiffX(int diffX) {
		this.diffX = diffX;
	}

	public int getDiffX() {
		return diffX;
	}

	public void setDiffY(int diffY) {
		this.diffY = diffY;
	}

	public int getDiffY() {
		return diffY;
	}

	public int getStartPosXPlusDiffX() {
		return getStartPosX() + diffX;
	}

	public int getStartPosYPlusDiffY() {
		return getStartPosY() + diffY;
	}

	// X座標のスタートからの距離とオフセットから変化量を算出する(倍率適応)
	public int getDiffPosX(float offset) {
		// Returns 0 when the subclass reports false. Otherwise it is start times offset divided by
		// the ratio, e.g. start 229, offset 0.5 and ratio 0.9 give 127.
		if (!checkStretchPosition()) {
			return 0;
		}
		return (int) (getStartPosX() * offset / ratioX);
	}

	// X座標のスタートからの距離とオフセットから変化量を算出する(倍率無視)
	public int getDiffPosXWithoutRatio(float offset) {
		if (!checkStretchPosition()) {
			return 0;
		}
		// Unscaled form: start 229 with offset 0.5 gives 114. The offset overloads of setPosition
		// and drawBitmap add this result.
		return (int) (getStartPosX() * offset);
	}

	// Y座標のスタートからの距離とオフセットから変化量を算出する(倍率適応)
	public int getDiffPosY(float offset) {
		if (!checkStretchPosition()) {
			return 0;
		}
		return (int) (getStartPosY() * offset / ratioY);
	}

	// Y座標のスタートからの距離とオフセットから変化量を算出する(倍率無視)
	public int getDiffPosYWithoutRatio(float offset) {
		if (!checkStretchPosition()) {
			return 0;
		}
		return (int) (getStartPosY() * offset);
	}

	// 倍率に従って画像リソースの座標をセットする
	public void setPosition(DrawBitmap db, int x, int y) {
		// Design coordinates become pixel offsets from the origin, e.g. x 100 at ratio 0.9 gives
		// 90; the cast truncates.
		int diffX = (int) (x * ratioX);
		int diffY = (int) (y * ratioY);
		db.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), diffX, diffY);
	}

	// 画像リソースを描画する
	public void drawBitmap(Canvas canvas, DrawBitmap db, int x, int y) {
		setPosition(db, x, y);
		db.drawBitmap(canvas);
	}

	// 倍率とオフセットに従って画像リソースの座標をセットする
	public void setPosition(DrawBitmap db, int x, int y, float offsetX,
			float offsetY) {
		// The offset shift is already in pixels, so it is added after scaling and not multiplied
		// by the ratio.
		int diffX = (int) (x * ratioX) + getDiffPosXWithoutRatio(offsetX);
		int diffY = (int) (y * ratioY) + getDiffPosYWithoutRatio(offsetY);
		db.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), diffX, diffY);
	}

	// 画像リソースを描画する
	public void drawBitmap(Canvas canvas, DrawBitmap db, int x, int y,
			float offsetX, float offsetY) {
		// Scales x and y and adds the shift first, which puts the bitmap where setPosition with
		// the same offsets would.
		setPositionWithoutRatio(db, (int) (x * ratioX) + getDiffPosXWithoutRatio(offsetX),
				(int) (y * ratioY) + getDiffPosYWithoutRatio(offsetY));
		db.drawBitmap(canvas);
	}

	// 倍率を無視して画像リソースの座標をセットする
	public void setPositionWithoutRatio(DrawBitmap db, int x, int y) {
		db.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), x, y);
	}

	// 画像リソースを描画する
	public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap db, int x,
			int y) {
		setPositionWithoutRatio(db, x, y);
		db.drawBitmap(canvas);
	}

	// 倍率を無視して画像リソースの座標をセットする
	public void setPositionWithoutRatio(DrawBitmap db, int x, int y, float offsetX,
			float offsetY) {
		int diffX = x + getDiffPosXWithoutRatio(offsetX);
		int diffY = y + getDiffPosYWithoutRatio(offsetY);
		db.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), diffX, diffY);
	}

	// 画像リソースを描画する
	public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap db, int x,
			int y, float offsetX, float offsetY) {
		setPositionWithoutRatio(db, x + getDiffPosXWithoutRatio(offsetX), y + getDiffPosYWithoutRatio(offsetY));
		db.drawBitmap(canvas);
	}

	// 倍率を適応しないでセットする
	// スタートを足さない場合
	public void setPositionWithoutStart(DrawBitmap db, int x, int y) {
		// x and y are taken as absolute surface pixels, ignoring the start, add and diff values.
		db.setPosition(0, 0, x, y);
	}

	// スタートを足さない場合
	public void drawBitmapWithoutStart(Canvas canvas, DrawBitmap db, int x,
			int y) {
		setPositionWithoutStart(db, x, y);
		db.drawBitmap(canvas);
	}

	/**
	 * The ratioX and ratioY parameters hide the fields. The fields still scale the position, while
	 * the parameters go only to DrawBitmap's resize.
	 */
	public void drawBitmapResize(Canvas canvas, DrawBitmap db, int x, int y,
			float ratioX, float ratioY) {
		setPosition(db, x, y);
		db.drawBitmapResize(canvas, ratioX, ratioY, false, 0f);
	}

	public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap db,
			int x, int y, float ratioX, float ratioY) {
		setPositionWithoutRatio(db, x, y);
		db.drawBitmapResize(canvas, ratioX, ratioY, false, 0f);
	}

	public void drawBitmapResize(Canvas canvas, DrawBitmap db, int x, int y,
			float ratioX, float ratioY, boolean rotate, float angle) {
		setPosition(db, x, y);
		db.drawBitmapResize(canvas, ratioX, ratioY, rotate, angle);
	}

	public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap db,
			int x, int y, float ratioX, float ratioY, boolean rotate, float angle) {
		setPositionWithoutRatio(db, x, y);
		db.drawBitmapResize(canvas, ratioX, ratioY, rotate, angle);
	}

	/**
	 * True only when both rates equal exactly 1.0.
	 */
	public static boolean isFitSize(double rateX, double rateY) {
		if (rateX == 1.0d && rateY == 1.0d) {
			return true;
		}
		return false;
	}

	public void drawBitmapRotate(Canvas canvas, DrawBitmap db, int x, int y,
			float angle) {
		setPosition(db, x, y);
		db.drawBitmapRotate(canvas, angle);
	}

	public void drawBitmapRotateWithoutRatio(Canvas canvas, DrawBitmap db,
			int x, int y, float angle) {
		setPositionWithoutRatio(db, x, y);
		db.drawBitmapRotate(canvas, angle);
	}

	public int getCenterPos(int blockLength, int blockNum) {
		// ベースとなる画像リソースサイズが変化したときには変更する必要あり
		int addLength = (int) (baseWidth * ratioX);
		int length = addLength - blockLength * blockNum;
		return (int) (length / 2f);
	}

	public int getMiddlePos(int minPos, int maxPos, int blockLength,
			int blockNum) {
		// Centres along Y over the span from minPos to maxPos, scaled by ratioY. The result is an
		// offset within that span.
		int addLength = (int) ((maxPos - minPos) * ratioY);
		int restLength = addLength - blockLength * blockNum;
		return (int) (restLength / 2f);
	}
}
