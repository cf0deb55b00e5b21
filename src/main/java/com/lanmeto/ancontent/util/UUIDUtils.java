/*
 * Produces random identifiers: either a standard random UUID string, or a 16-character token in
 * which each position is independently a digit, a lowercase letter or an uppercase letter. All
 * helpers draw from one shared static Random.
 */
package com.lanmeto.ancontent.util;

import java.util.Random;
import java.util.UUID;

public class UUIDUtils {

	private static Random random = new Random();

	/**
	 * 生成UUID
	 */
	public static String getUUID() {
		String uuid = "";
		uuid = UUID.randomUUID().toString();
		return uuid;
	}

	public static String getRandomBundary() {
		StringBuilder results = new StringBuilder();
		for (int index = 0; index < 16; ++index) {
			// Each position first picks a category with equal odds and then a character within it.
			// A given digit therefore appears with probability 1/30, and a given letter with 1/78.
			int iRandom = random.nextInt(3);
			switch (iRandom) {
			case 0: {
				// 随机生成对应的数字
				results.append(_CreateRandomNum());
				break;
			}
			case 1: {
				// 随机生成小写字母
				results.append(_CreateRandomLowerLetter());
				break;
			}
			case 2: {
				// 随机生成大写字母
				results.append(_CreateRandomUpperLetter());
				break;
			}
			default:
				break;
			}
		}
		return results.toString();
	}

	/**
	 * 随机生成数字
	 */
	private static String _CreateRandomNum() {
		return String.valueOf(random.nextInt(10));
	}

	/**
	 * 随机生成小写字母
	 */
	private static String _CreateRandomLowerLetter() {
		int start = ('a' - 0);
		int iRandom = start + random.nextInt(26);
		// Adds 0–25 to the code of 'a', giving 'a' to 'z'; these values fit in a byte, so the
		// casts leave them unchanged.
		return String.valueOf((char) (byte) iRandom);
	}

	/**
	 * 随机生成大写字母
	 */
	private static String _CreateRandomUpperLetter() {
		// Same scheme starting at 'A', giving 'A' to 'Z'.
		byte start = ('A' - 0);
		int iRandom = start + random.nextInt(26);
		return String.valueOf((char) (byte) iRandom);
	}
}
