/*
 * Reads strings and colours from the Context's resources. In both methods the resource id comes
 * before the Context.
 */
package com.lanmeto.anycontent.util.common;

import android.content.Context;

/**
 * 读取资源值
 */
public class ValuesUtil {

    public static String getString(int resId, Context context) {
        return context.getResources().getString(resId);
    }

    public static int getColor(int resId, Context context) {
        return context.getResources().getColor(resId);
    }
}
