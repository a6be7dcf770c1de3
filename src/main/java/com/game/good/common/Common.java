/*
 * Shared helpers for splitting a number into digits, stamping the time, mixing bytes with a key
 * into Base64 text, and joining or splitting delimited strings. Text written by joinIntegerArray
 * reads back with splitToIntegerArray when both use the same delimiter.
 */
package com.game.good.common;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

// 共通処理
public class Common {

	// 数値を桁の配列にする (305 -> {3, 0, 5})
	public static int[] getNumberArray(int num) {
		String digits = String.valueOf(num);
		int[] nums = new int[digits.length()];
		for (int i = 0; i < nums.length; i++) {
			// Subtracting '0' turns each digit character into its value, so "305" becomes 3, 0 and
			// 5.
			nums[i] = digits.charAt(i) - '0';
		}
		return nums;
	}

	public static String getDateTimeString() {
		// Locale.US keeps the digits and separators the same whatever the device language is.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
	}

	// Each byte is combined with the key's bytes in turn, then written as one line of Base64.
	public static String encrypt(String data, String key) {
		byte[] bytes = xor(data.getBytes(StandardCharsets.UTF_8), key);
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static String decrypt(String data, String key) {
		// This decodes the Base64 and then applies the same xor, which undoes encrypt because
		// mixing a byte with the same key byte twice gives the byte back.
		byte[] bytes = xor(Base64.getDecoder().decode(data), key);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	static byte[] xor(byte[] bytes, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			// The array is changed in place and then returned. The key repeats, so with a 3-byte
			// key, byte 4 uses key byte 1.
			bytes[i] ^= k[i % k.length];
		}
		return bytes;
	}

	public static String joinStringArray(String[] list, String delim) {
		return String.join(delim, list);
	}

	public static String joinIntegerArray(int[] list, String delim) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < list.length; i++) {
			if (i > 0) buffer.append(delim);
			buffer.append(list[i]);
		}
		return buffer.toString();
	}

	public static int[] splitToIntegerArray(String data, String delim) {
		// Without this check, splitString would give one empty element and parseInt would throw on
		// it.
		if (data.length() == 0) return new int[0];
		String[] list = splitString(data, delim, -1);
		int[] nums = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			nums[i] = Integer.parseInt(list[i]);
		}
		return nums;
	}

	// Splits at the first "limit" delimiters (all when limit < 0); the result always has limit + 1
	// elements, the missing ones empty.
	public static String[] splitString(String data, String delim, int limit) {
		ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		// indexOf matches the delimiter as plain text, unlike String.split, which takes a pattern.
		// With limit 1, "a,b,c" gives "a" and "b,c".
		while ((limit < 0 || list.size() < limit) && (index = data.indexOf(delim, start)) >= 0) {
			list.add(data.substring(start, index));
			start = index + delim.length();
		}
		list.add(data.substring(start));
		while (list.size() < limit + 1) {
			list.add("");
		}
		return list.toArray(new String[0]);
	}

	public static String convertBooleanToString(boolean value) {
		return String.valueOf(value);
	}

	public static boolean convertStringToBoolean(String value) {
		return Boolean.parseBoolean(value);
	}
}
