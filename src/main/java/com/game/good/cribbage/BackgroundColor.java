/*
 * Maps a background preset number to its red, green and blue parts, all read from one table row
 * chosen by getColor.
 */
package com.game.good.cribbage;

// 背景の色 (preset numbers 1..9 of bg_color)
public class BackgroundColor {
	// {red, green, blue}; index 0 is unused
	static final int[][] COLOR = {
		{ 0, 0, 0 },
		{ 0, 100, 0 }, { 0, 60, 0 }, { 0, 50, 130 }, { 0, 0, 80 }, { 130, 0, 0 },
		{ 80, 0, 80 }, { 90, 60, 30 }, { 80, 80, 80 }, { 0, 0, 0 }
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
		// For example, both 0 and 10 fall back to preset 1, {0, 100, 0}.
		if (number < 1 || number >= COLOR.length) number = 1;
		return COLOR[number];
	}
}
