/*
 * Turns a timestamp in seconds into display text relative to the current clock. The text is either
 * a coarse elapsed amount or a time or date whose detail depends on the gap. Both methods convert
 * to milliseconds, subtract from now and derive whole minutes and days. If anything throws, each
 * returns a fallback string resource.
 */
package com.lanmeto.anycontent.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.common.TimeUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @file 时间处理工具类
 */

@SuppressLint("SimpleDateFormat")
public class ACTimeUtil {

    /**
     * @param time
     * @param context
     * @return 输出给定时间距当前时间的时间差
     * eg. 几分钟前,几小时前,几天前,几年前
     */
    public static String getTimeDiff(long time, Context context) {
        // The input is in seconds; multiplying by 1000 gives the milliseconds Date expects.
        time = time * 1000;
        String timediff = null;
        Date d1 = new Date(time);
        Date d2 = new Date();
        try {
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            // Each unit is truncated separately from the same difference. For a 90 minute gap,
            // minute is 90, hour is 1 and day is 0, so the hour text is formatted with 1.
            long minute = diff / (60 * 1000);
            long hour = diff / (60 * 60 * 1000);
            long day = diff / (24 * 60 * 60 * 1000);
            // A year counts as 365 days, so 400 days gives year 1 and the year text.
            long year = day / 365;
            if (day >= 1) {
                if (year < 1) {
                    timediff = String.format(ValuesUtil.getString(R.string.util_time_day, context), day);
                } else {
                    timediff = String.format(ValuesUtil.getString(R.string.util_time_year, context), year);
                }
            } else if (hour >= 1) {
                timediff = String.format(ValuesUtil.getString(R.string.util_time_hour, context), hour);
            } else if (minute >= 1) {
                timediff = String.format(ValuesUtil.getString(R.string.util_time_minute, context), minute);
            } else {
                // Gaps under a minute land here. So does a timestamp in the future, whose negative
                // difference makes every unit less than one.
                timediff = ValuesUtil.getString(R.string.util_time_just, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            timediff = ValuesUtil.getString(R.string.util_time_unknown, context);
        }
        return timediff;
    }

    /**
     * @param timeSp
     * @param context
     * @return 今天内的具体时和年月日 昨天及以前的月曰
     * <p/>
     * eg. 具体时分,月日,年月日
     */
    public static String getTimeDdifference(long timeSp, Context context) {
        String timeDdiffrence = "";
        long time = timeSp * 1000;
        Date messageDate = new Date(time);
        Date nowDate = new Date();
        try {
            long difference = nowDate.getTime() - messageDate.getTime();
            long minutes = difference / (60 * 1000);
            long day = difference / (24 * 60 * 60 * 1000);
            long year = day / 365;

            SimpleDateFormat sdf;
            // Only gaps of two or more whole days are formatted here. year must reach 2, that is
            // at least 730 days, before the year is shown; 400 days still gives MM/dd.
            if (day > 1) {
                if (year > 1) {
                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                } else {
                    sdf = new SimpleDateFormat("MM/dd");
                }
                timeDdiffrence = sdf.format(messageDate);

            } else {
                // For gaps under two days, a same-day result shows the now text, a minute count
                // below ten, or the time from TimeUtil; any other gap shows month and day.
                boolean isSameDay = TimeUtil.checkSameDay(messageDate, nowDate);
                if (isSameDay) {
                    if (minutes < 1) {
                        timeDdiffrence = ValuesUtil.getString(R.string.collection_time_now, context);
                    } else if (minutes < 10) {
                        timeDdiffrence = minutes + ValuesUtil.getString(R.string.collection_time_minutes_again, context);
                    } else {
                        timeDdiffrence = TimeUtil.getStandardTimeWithHM(messageDate);
                    }
                } else {
                    sdf = new SimpleDateFormat("MM/dd");
                    timeDdiffrence = sdf.format(messageDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            timeDdiffrence = ValuesUtil.getString(R.string.collection_time_undifined, context);
        }
        return timeDdiffrence;
    }
}
