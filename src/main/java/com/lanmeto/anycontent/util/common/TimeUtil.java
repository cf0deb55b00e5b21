/*
 * Formats dates in the device's default time zone and calendar. getTimeDiffMessage chooses among
 * the hour-minute, month-day and full-date forms by comparing the message time with the present,
 * using checkSameDay for the first test. Every call builds its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.lanmeto.anycontent.util.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化：在 ancontent.util.TimeUtil（getTimeDiff 等）之外的格式
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil extends com.lanmeto.ancontent.util.TimeUtil {

    public static boolean checkSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Same day means the same year and the same DAY_OF_YEAR, so 23:59 and 00:01 of the
        // following day are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** 时:分 */
    public static String getStandardTimeWithHM(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /** 年-月-日 */
    public static String getStandardTimeWithYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 消息时间（秒）：今天显示时:分，今年显示月-日，更早显示年-月-日
     */
    public static String getTimeDiffMessage(long timestamp) {
        // The timestamp is in seconds, and multiplying the long by 1000 keeps the millisecond
        // value in range. A future time within the current year also takes the "MM-dd" form.
        Date date = new Date(timestamp * 1000);
        Date now = new Date();
        if (checkSameDay(date, now))
            return getStandardTimeWithHM(date);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(now);
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
            return new SimpleDateFormat("MM-dd").format(date);
        return getStandardTimeWithYMD(date);
    }

    /**
     * 播放时长（毫秒）：mm:ss，超过一小时为 HH:mm:ss
     */
    public static String getVideoTimeFormat(int millis) {
        int seconds = millis / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // Example: 3725000 ms is 3725 s, so h=1, m=2, s=5, giving "01:02:05"; 65000 ms gives
        // "01:05". Leftover milliseconds are dropped, and hours above 99 print with all their
        // digits.
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
