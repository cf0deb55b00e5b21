/*
 * Exposes formatTime, which returns the inherited getMediaTime result for a millisecond count
 * unchanged.
 */
package com.lanmeto.anycontent.utils;

import com.lanmeto.anycontent.util.common.TimeUtil;

/**
 * 时间格式化
 */
public class TimeFormatUtil extends TimeUtil {

	/**
	 * 毫秒数显示为 mm:ss（满一小时为 HH:mm:ss）
	 */
	public static String formatTime(int millis) {
		return getMediaTime(millis);
	}
}
