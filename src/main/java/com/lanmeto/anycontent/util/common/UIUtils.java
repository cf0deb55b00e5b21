/*
 * Converts dp to px through DisplayUtil.dip2px, passing it the density scale from the inherited
 * SystemUtil.getScale.
 */
package com.lanmeto.anycontent.util.common;

import android.content.Context;

import com.lanmeto.anycontent.util.DisplayUtil;

/**
 * 界面尺寸换算
 */
public class UIUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dipValue) {
        return DisplayUtil.dip2px(dipValue, SystemUtil.getScale(context));
    }
}
