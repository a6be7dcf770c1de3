/*
 * Maps a board colour preset to its red, green and blue parts. Each getter reads one part of the
 * same row that getColor picks, so the three calls for one number always agree.
 */
package com.game.good.cribbage;

// ボードの色 (preset numbers 1..33 of board_color)
public class BoardColor {
	// {red, green, blue}; index 0 is unused
	static final int[][] COLOR = {
		{ 0, 0, 0 },
		{ 150, 100, 50 }, { 100, 60, 30 }, { 190, 140, 90 }, { 210, 180, 140 }, { 230, 220, 180 },
		{ 200, 0, 0 }, { 128, 0, 0 }, { 255, 150, 180 }, { 255, 140, 0 }, { 230, 210, 0 },
		{ 128, 128, 0 }, { 150, 220, 0 }, { 0, 160, 0 }, { 0, 90, 0 }, { 0, 128, 128 },
		{ 0, 200, 200 }, { 120, 190, 240 }, { 0, 70, 220 }, { 0, 0, 128 }, { 75, 0, 130 },
		{ 128, 0, 128 }, { 190, 120, 230 }, { 220, 0, 220 }, { 255, 255, 255 }, { 210, 210, 210 },
		{ 128, 128, 128 }, { 70, 70, 70 }, { 0, 0, 0 }, { 212, 175, 55 }, { 255, 255, 240 },
		{ 250, 128, 114 }, { 195, 176, 145 }, { 64, 224, 208 }
	};

	public static int getRed(int number) {
		return getColor(number)[0];
	}
	public static int getGreen(int number) {
		return getColor(number)[1];
	}
	public static int getBlue(int number) {
		return getColor(number)[2];
	}

	// an unknown number gives preset 1
	static int[] getColor(int number) {
		// The table has 34 rows, so 1..33 are kept as given, and 34 or -1 use preset 1, {150, 100,
		// 50}.
		if (number < 1 || number >= COLOR.length) number = 1;
		return COLOR[number];
	}
}
