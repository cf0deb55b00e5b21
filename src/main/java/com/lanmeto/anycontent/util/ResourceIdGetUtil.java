/*
 * Looks up a string resource id by name in the app's own package at run time.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;

/**
 * 按名称查找资源id，例如错误码的提示文字 "NRJ_ERROR_CODE_" + errorCode
 */
public class ResourceIdGetUtil {

    /**
     * @return 名为 name 的字符串资源id，没有时为 0
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
