/*
 * Converts dp and sp to pixels with a caller-supplied density, and reads screen height and status
 * bar height from an Activity.
 */
package com.lanmeto.anycontent.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    /**
     * dp 转 px，scale 为屏幕密度（SystemUtil.getScale）
     */
    public static int dip2px(float dipValue, float scale) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5
        // instead of 4.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp 转 px，scale 为屏幕密度
     */
    public static int sp2px(float spValue, float scale) {
        return (int) (spValue * scale + 0.5f);
    }

    public static float getScale(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimen is looked up by name; if it is missing, the id is 0 and the height is
        // 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
