package com.lanmeto.ancontent.util;

/**
 * 字符串处理，与 anycontent.util.common.StringUtil 相同（getStrBytes、subStr 等）
 */
public class StringUtil extends com.lanmeto.anycontent.util.common.StringUtil {
}
