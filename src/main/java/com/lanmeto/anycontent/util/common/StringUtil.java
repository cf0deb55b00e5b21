/*
 * Checks and reshapes strings with precompiled patterns for email addresses, 11-digit numbers
 * starting with 1, links and image suffixes. It also collapses whitespace and counts lengths with
 * wide characters weighted as two. Every method accepts null and answers false, "", null or 0
 * instead of throwing.
 */
package com.lanmeto.anycontent.util.common;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验与处理
 */
public class StringUtil {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "(https?|ftp)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL_PATTERN.matcher(str).matches();
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE_PATTERN.matcher(str).matches();
    }

    /**
     * 整个字符串是否为一个链接
     */
    public static boolean isUrlForString(String str) {
        // The text is trimmed, then the whole of it must be one link; text with a link inside
        // other words is false here but is found by getUrlStringBystr.
        return str != null && URL_PATTERN.matcher(str.trim()).matches();
    }

    /**
     * 取出文本中的第一个链接，没有时为 ""
     */
    public static String getUrlStringBystr(String str) {
        if (str == null)
            return "";
        Matcher matcher = URL_PATTERN.matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * 链接是否以图片后缀结尾
     */
    public static boolean isSuffixImageUrl(String url) {
        // The URL is lower-cased first, so ".JPG" counts. The suffix must end the string, so a
        // link with a query after it, such as "x.png?w=1", is false.
        return url != null && url.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$");
    }

    /**
     * 去掉无用字符：&nbsp; 和连续的空白变成一个空格
     */
    public static String getStrByClearChar(String str) {
        if (str == null)
            return null;
        // A run of spaces, tabs, newlines and &nbsp; entities collapses to one space: "a&nbsp; \n
        // b" gives "a b".
        return str.replaceAll("(&nbsp;|\\s)+", " ").trim();
    }

    /**
     * 字符长度：中文等非 ASCII 字符算 2 个，其余算 1 个
     */
    public static int getStrBytes(String str) {
        int length = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // Any char above 127 counts 2, not only Chinese ones: "a中" gives 3.
                length += str.charAt(i) > 127 ? 2 : 1;
            }
        }
        return length;
    }

    /**
     * 按字节截取：汉字算两个字节，截到不超过 len 个字节为止
     */
    public static String subStr(String str, int len) throws UnsupportedEncodingException {
        if (str == null)
            return null;
        int bytes = 0;
        for (int i = 0; i < str.length(); i++) {
            // Each char is measured in GBK, where ASCII takes one byte and Chinese characters take
            // two. The cut falls before the char that would push the count past len. Example:
            // "ab中文" with len 3 gives "ab", since 中 brings the count to 4. A len of 0 or less
            // yields "" for any non-empty string.
            bytes += String.valueOf(str.charAt(i)).getBytes("GBK").length;
            if (bytes > len)
                return str.substring(0, i);
        }
        return str;
    }
}
