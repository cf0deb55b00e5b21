/*
 * Static helpers turn millisecond durations and second-based Unix timestamps into display strings.
 * getMediaTime builds a clock-style string, and getTimeBetweenTimes reuses it for elapsed time.
 * The timestamp formatters run in GMT+0 and shift hours by hand rather than rely on the device
 * zone, and getTimeDiff picks the largest whole unit for a relative label.
 */
package com.lanmeto.ancontent.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * Splits milliseconds into hours, minutes and seconds, zero-padding each to two digits and
	 * dropping the hour field when it is zero; e.g. 3725000 gives "01:02:05" and 65000 gives
	 * "01:05".
	 */
	public static String getMediaTime(int times) {
		int m, s, h;
		String strTime;
		h = times / 3600000;
		m = (times % 3600000) / 60000;
		s = (times % 60000) / 1000;
		String strSecond;
		String strMinute;
		String strHour;
		if (s < 10) {
			strSecond = "0" + s;
		} else {
			strSecond = s + "";
		}

		if (h == 0) {
			if (m < 10) {
				strMinute = "0" + m;
			} else {
				strMinute = m + "";
			}
			strTime = strMinute + ":" + strSecond;
		} else {
			if (m < 10) {
				strMinute = "0" + m;
			} else {
				strMinute = m + "";
			}
			if (h < 10) {
				strHour = "0" + h;
			} else {
				strHour = h + "";
			}
			strTime = strHour + ":" + strMinute + ":" + strSecond;
		}
		return strTime;
	}

	/**
	 * 将时间戳转化为标准时间
	 */
	public static String getStandardTime(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date(timestamp * 1000 + 8 * 3600000);
		sdf.format(date);
		return sdf.format(date);
	}

	public static String getTimeDiff(long timestamp) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date d1 = new Date(timestamp * 1000);
		Date d2 = new Date();
		String s = null;
		// 毫秒ms
		try {
			// Each unit is an independent truncating division of the same difference. The chain
			// below picks the largest unit that is at least 1: a difference of 90000 ms gives 1
			// minute and 0 hours, so "1  分钟前". A future timestamp makes every unit negative and
			// falls to the seconds branch.
			long diff = d2.getTime() - d1.getTime();

			long diffSeconds = diff / 1000;
			long diffMinutes = diff / (60 * 1000);
			long diffHours = diff / (60 * 60 * 1000);
			long diffDays = diff / (24 * 60 * 60 * 1000);

			System.out.print("两个时间相差：" + format.format(d1));
			System.out.print(diffDays + " 天, " + format.format(d2));
			System.out.print(diffHours + " 小时, ");
			System.out.print(diffMinutes + " 分钟, ");
			System.out.print(diffSeconds + " 秒.");
			if (diffDays >= 1) {
				s = diffDays + "  天前";
			} else if (diffDays < 1 && diffHours >= 1) {
				s = diffHours + "  小时前";
			} else if (diffHours < 1 && diffMinutes >= 1) {
				s = diffMinutes + "  分钟前";
			} else if (diffMinutes < 1) {
				s = diffSeconds + "  秒钟前";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	public static String getTimeBetweenTimes(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date();
		long time = date.getTime();
		// Elapsed milliseconds minus a fixed 16 hours. The int cast keeps only the low 32 bits, so
		// spans past about 24.8 days wrap. An elapsed 17 h becomes 3600000 and formats as
		// "01:00:00".
		long mesc = time - (timestamp * 1000 + 16 * 3600000);
		int times = (int) mesc;
		String strTime = getMediaTime(times);
		return strTime;
	}

	/**
	 * 将时间戳转化为标准时间
	 */
	public static String getStandardTimeNotSecond(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// Unlike getStandardTime, no 8-hour shift is added, so the date is the UTC calendar day;
		// timestamp 0 gives "1970-01-01".
		Date date = new Date(timestamp * 1000);
		sdf.format(date);
		return sdf.format(date);
	}

	/**
	 * 格式化日期
	 */
	public String getDate(Date data) {
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		// Both formatters use the device default zone and locale.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strTime = formatter.format(data);
		return strTime;
	}

	public long getTimestamp() throws ParseException {
		Date date1, date2;
		long cha;
		int Data;
		date1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2009/12/11 00:00:00");
		date2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("1970/01/01 08:00:00");
		if (date1.getTime() - date2.getTime() > 0) {
			cha = date1.getTime() - date2.getTime();
		} else {
			cha = date2.getTime() - date1.getTime();
		}
		Data = (int) (Math.random() * 1000);

		return Data;
	}

}
