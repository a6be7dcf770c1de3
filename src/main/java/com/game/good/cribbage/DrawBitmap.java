/*
 * Draws a BasicBitmap at a canvas start point plus an offset, either plainly, scaled and
 * optionally turned, or rotated, and tests whether a screen point falls on it. setPosition
 * supplies the position, and every draw and hit test adds startX + posX and startY + posY.
 */
package com.game.good.cribbage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

// 描画用の画像 (a BasicBitmap at a position)
public class DrawBitmap {
	Main main;
	BasicBitmap bitmap;
	Bitmap srcBmp; // 原始の圖片
	int startX, startY; // キャンバスのスタート
	int posX, posY; // スタートからの位置

	public DrawBitmap(Main main, BasicBitmap bitmap) {
		this.main = main;
		setBitmap(bitmap);
	}

	public void setBitmap(BasicBitmap bitmap) {
		this.bitmap = bitmap;
		srcBmp = bitmap.getSrcBitmap();
	}

	public void setPosition(int startX, int startY, int diffX, int diffY) {
		this.startX = startX;
		this.startY = startY;
		posX = diffX;
		posY = diffY;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	// 画面上の座標 (touch position) が画像の中か
	public boolean containsPos(int x, int y) {
		int left = startX + posX;
		int top = startY + posY;
		// The left and top edges count as inside, the right and bottom edges do not: with left 10
		// and width 50, x from 10 to 59 hits.
		return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();
	}

	public void drawBitmap(Canvas canvas) {
		canvas.drawBitmap(bitmap.getBitmap(), startX + posX, startY + posY, null);
	}

	// Scaled from its top left corner; with rotate set it is also turned by angle degrees.
	public void drawBitmapResize(Canvas canvas, float ratioX, float ratioY, boolean rotate, float angle) {
		Matrix matrix = new Matrix();
		matrix.setScale(ratioX, ratioY);
		if (rotate) {
			// The turn comes after the scaling, so the pivot is the centre of the scaled image: a
			// 100 by 140 image at ratio 0.5 turns about (25, 35).
			matrix.postRotate(angle, getWidth() * ratioX / 2f, getHeight() * ratioY / 2f);
		}
		matrix.postTranslate(startX + posX, startY + posY);
		// The filter flag smooths the pixels after scaling or turning.
		canvas.drawBitmap(bitmap.getBitmap(), matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
	}

	// Turned by angle degrees about its centre.
	public void drawBitmapRotate(Canvas canvas, float angle) {
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, getWidth() / 2f, getHeight() / 2f);
		matrix.postTranslate(startX + posX, startY + posY);
		canvas.drawBitmap(bitmap.getBitmap(), matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
	}
}
