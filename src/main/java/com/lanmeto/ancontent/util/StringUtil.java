/*
 * Extends the anycontent StringUtil with an MD5 digest of a string, written as hex.
 */
package com.lanmeto.ancontent.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串处理，与 anycontent.util.common.StringUtil 相同（getStrBytes、subStr 等），另有旧版登录用的 md5
 */
public class StringUtil extends com.lanmeto.anycontent.util.common.StringUtil {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5(String str) {
		try {
			// A null str throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative, and %032x pads it with leading zeros, so the
			// result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Java requires MD5 and UTF-8 on every platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
