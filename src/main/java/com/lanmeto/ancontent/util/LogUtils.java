/*
 * Gates every Android log call behind one static level, so changing mDebuggable turns logging on
 * or off across the app. Each method passes its call to android.util.Log only when the level is
 * high enough.
 */
package com.lanmeto.ancontent.util;

import android.util.Log;

/**
 * app的log日志的集中管理，调试阶段可以把LOG日志设置为出来，
 * 在发布时可以一键关闭所有LOG日志
 *
 */
public class LogUtils {

    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_NONE = 0;

    /**
     * A method logs only when this value is at least its own level, so higher values enable more:
     * 3 enables v, d and i, while e needs 5. The value 0 silences everything.
     */
    private static int mDebuggable = LEVEL_NONE;


    public static void v(String Tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE)
            Log.v(Tag, msg);
    }

    public static void d(String Tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG)
            Log.d(Tag, msg);
    }

    public static void i(String Tag, String msg) {
        if (mDebuggable >= LEVEL_INFO)
            Log.i(Tag, msg);
    }

    public static void w(String Tag, String msg) {
        if (mDebuggable >= LEVEL_WARN)
            Log.w(Tag, msg);
    }

    public static void w(String TAG, Throwable tr) {
        if (mDebuggable >= LEVEL_WARN)
            Log.w(TAG, "", tr);
    }

    /**
     * When msg is null the whole call is skipped, so the throwable is not logged either.
     */
    public static void w(String Tag, String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_WARN && null != msg)
            Log.w(Tag, msg, tr);
    }


    public static void e(String Tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR)
            Log.e(Tag, msg);
    }


    public static void e(String Tag, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR)
            Log.e(Tag, "", tr);
    }


    public static void e(String Tag, String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR && null != msg)
            Log.e(Tag, msg, tr);
    }
}
