/*
 * Draws the cribbage peg board beside the table and works out where each score's hole lies on it.
 * On every call check120 chooses between the 60- and 120-hole image sets, so a change of board
 * setting or target score shows at the next frame. getAreaBoardPeg turns a player, a score and a
 * peg into a hole-sized DrawBitmap placed at that hole. draw uses it both for the empty holes and
 * for the four pegs, skipping any peg whose animation flag in PanelView is set.
 */
package com.game.good.cribbage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

//*************************************************************************************************
//* ボード画面
//*
//*   The peg board at the right of the table. The 60-hole board is a grid of 7 x 40 hole cells,
//*   the 120-hole board 10 x 57 (BitmapManager sizes the board image to these grids). Each player
//*   has one column per 30 (60-hole) or 40 (120-hole) holes, in groups of five, going up the first
//*   column, down the second and up the third; two start holes below and a game hole at the end.
//*
//*************************************************************************************************
public class PanelViewBoard {
	// 60 holes: columns of player 1 and 2, rows of the holes
	static final int[][] COLUMNS_60 = {{1, 2}, {5, 4}};
	/**
	 * Holes in one column. With the two columns of a player, one lap is 60 holes.
	 */
	static final int HOLES_60 = 30;
	/**
	 * Grid row of score 1, at the bottom of the player's first column. Later holes go up, to
	 * smaller row numbers.
	 */
	static final int FIRST_ROW_60 = 35;
	/**
	 * Rows of the two start holes, below the first hole. Peg 0 sits in the first and peg 1 in the
	 * second. The 60-hole game hole also uses the first of these rows, in the last column.
	 */
	static final int[] START_ROWS_60 = {37, 38};
	// 120 holes
	static final int[][] COLUMNS_120 = {{1, 2, 3}, {8, 7, 6}};
	static final int HOLES_120 = 40;
	static final int FIRST_ROW_120 = 48;
	static final int[] START_ROWS_120 = {50, 51};

	Main main;
	PanelView vPanel;

	DrawBitmap bmpBoard60, bmpHole60, bmpPeg60S, bmpPeg60N;
	DrawBitmap bmpBoard120, bmpHole120, bmpPeg120S, bmpPeg120N;

	public PanelViewBoard(Main main, PanelView vPanel) {
		this.main = main;
		this.vPanel = vPanel;
	}

	public void initComponent() {
		changeBitmap();
	}

	public void changeBitmap() {
		BitmapManager bmpManager = main.bmpManager;
		// A set is rebuilt only when BitmapManager has that board image; otherwise its fields keep
		// their earlier values.
		if (bmpManager.bmpBoard60 != null) {
			bmpBoard60 = new DrawBitmap(main, bmpManager.bmpBoard60);
			bmpHole60 = new DrawBitmap(main, bmpManager.bmpBoard60Hole);
			bmpPeg60S = new DrawBitmap(main, bmpManager.bmpBoard60Peg1);
			bmpPeg60N = new DrawBitmap(main, bmpManager.bmpBoard60Peg2);
		}
		if (bmpManager.bmpBoard120 != null) {
			bmpBoard120 = new DrawBitmap(main, bmpManager.bmpBoard120);
			bmpHole120 = new DrawBitmap(main, bmpManager.bmpBoard120Hole);
			bmpPeg120S = new DrawBitmap(main, bmpManager.bmpBoard120Peg1);
			bmpPeg120N = new DrawBitmap(main, bmpManager.bmpBoard120Peg2);
		}
	}

	public boolean checkBoard() {
		return main.settings.checkEnabledBoard();
	}

	// 60+120 shows the 120-hole board for games longer than 61
	boolean check120() {
		// Falls back to the 60-hole set when the 120-hole board image was never loaded.
		return main.settings.getBoard() == GameSettings.BOARD_60_120
				&& main.engine.getTargetScore() > GameEngine.TARGET_SCORE_FIVE
				&& bmpBoard120 != null;
	}

	DrawBitmap getBoard() {
		return check120() ? bmpBoard120 : bmpBoard60;
	}

	DrawBitmap getHole() {
		return check120() ? bmpHole120 : bmpHole60;
	}

	public DrawBitmap getDrawBitmapPeg(int player) {
		if (check120()) {
			return (player == 1) ? bmpPeg120S : bmpPeg120N;
		}
		return (player == 1) ? bmpPeg60S : bmpPeg60N;
	}

	public int getBoardWidth() {
		return getBoard().getWidth();
	}

	public int getBoardHeight() {
		return getBoard().getHeight();
	}

	// right edge of the table, centred in its height
	public int getBoardPosX() {
		return (int) (main.getBaseWidth() * main.getRatioX()) - getBoardWidth()
				+ main.getDiffPosXWithoutRatio(1f);
	}

	public int getBoardPosY() {
		return ((int) (main.getLayoutHeight() * main.getRatioY()) - getBoardHeight()) / 2;
	}

	public DrawBitmap getAreaBoardPegFrom(int player, int index) {
		return getAreaBoardPeg(player, index, 0);
	}

	public DrawBitmap getAreaBoardPegTo(int player, int index) {
		return getAreaBoardPeg(player, index, 0);
	}

	// A hole-sized area at the hole of the score; at 0 the start hole of the peg (0 or 1).
	DrawBitmap getAreaBoardPeg(int player, int score, int peg) {
		boolean is120 = check120();
		int[] columns = (is120 ? COLUMNS_120 : COLUMNS_60)[player - 1];
		int holes = is120 ? HOLES_120 : HOLES_60;
		int lap = holes * columns.length;
		int column, row;
		if (score <= 0) {
			column = columns[0];
			row = (is120 ? START_ROWS_120 : START_ROWS_60)[peg];
		} else if (score >= main.engine.getTargetScore()) {
			column = columns[columns.length - 1];
			// With an even number of columns the track ends at the bottom, so the game hole uses
			// the start-hole row of the last column. With an odd number it ends at the top, at row
			// 0.
			row = (columns.length % 2 == 0) ? (is120 ? START_ROWS_120 : START_ROWS_60)[0] : 0;
		} else {
			// Scores past one lap wrap round onto the same holes: with a 121 target on the 60-hole
			// board, score 61 lands where score 1 does. In the second column the track runs down,
			// so k is mirrored.
			int hole = (score - 1) % lap;
			int line = hole / holes;
			int k = hole % holes;
			if (line % 2 == 1) k = holes - 1 - k;
			column = columns[line];
			row = (is120 ? FIRST_ROW_120 : FIRST_ROW_60) - (k / 5 * 6 + k % 5);
		}
		DrawBitmap hole = getHole();
		DrawBitmap result = new DrawBitmap(main, hole.bitmap);
		// The hole's grid cell times the hole size, from the board's top-left corner.
		main.setPositionWithoutRatio(result, getBoardPosX() + column * hole.getWidth(),
				getBoardPosY() + row * hole.getHeight());
		return result;
	}

	public void draw(Canvas canvas) {
		if (getBoard() == null) return;
		int x = getBoardPosX();
		int y = getBoardPosY();
		int color = main.settings.getBoardColor();
		if (color >= GameSettings.BOARD_IMAGE1) {
			main.drawBitmapWithoutRatio(canvas, getBoard(), x, y);
		} else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (color == GameSettings.BOARD_CUSTOM) {
				paint.setColor(Color.rgb(main.settings.getBoardColorRed(),
						main.settings.getBoardColorGreen(), main.settings.getBoardColorBlue()));
			} else {
				paint.setColor(Color.rgb(BoardColor.getRed(color), BoardColor.getGreen(color),
						BoardColor.getBlue(color)));
			}
			// The rectangle is drawn straight onto the canvas, so main's start-and-diff offsets
			// are added to the board position here.
			int left = main.getStartPosXPlusDiffX() + x;
			int top = main.getStartPosYPlusDiffY() + y;
			canvas.drawRect(left, top, left + getBoardWidth(), top + getBoardHeight(), paint);
		}
		int target = main.engine.getTargetScore();
		// One full lap of holes. The loop draws scores 0 to the end of the lap, or to the target
		// if that comes first. It then draws the second start hole and the game hole, which the
		// loop does not reach when the target is past the lap.
		int holes = check120() ? HOLES_120 * 3 : HOLES_60 * 2;
		DrawBitmap hole = getHole();
		for (int player = 1; player <= 2; player++) {
			for (int score = 0; score <= Math.min(holes, target); score++) {
				drawAt(canvas, hole, getAreaBoardPeg(player, score, 0));
			}
			drawAt(canvas, hole, getAreaBoardPeg(player, 0, 1));
			drawAt(canvas, hole, getAreaBoardPeg(player, target, 0));
		}
		GameEngine engine = main.engine;
		// A peg whose animation flag is set is skipped while its move is being animated. Player 1
		// uses the S pegs and player 2 the N pegs.
		if (!vPanel.anmFlgPegS1) drawPeg(canvas, 1, engine.getPegScore(GameEngine.PEGS1), 0);
		if (!vPanel.anmFlgPegS2) drawPeg(canvas, 1, engine.getPegScore(GameEngine.PEGS2), 1);
		if (!vPanel.anmFlgPegN1) drawPeg(canvas, 2, engine.getPegScore(GameEngine.PEGN1), 0);
		if (!vPanel.anmFlgPegN2) drawPeg(canvas, 2, engine.getPegScore(GameEngine.PEGN2), 1);
	}

	void drawPeg(Canvas canvas, int player, int score, int peg) {
		drawAt(canvas, getDrawBitmapPeg(player), getAreaBoardPeg(player, score, peg));
	}

	void drawAt(Canvas canvas, DrawBitmap bmp, DrawBitmap at) {
		main.drawBitmapWithoutRatio(canvas, bmp, at.getPosX(), at.getPosY());
	}
}
