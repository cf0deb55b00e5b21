/*
 * Adds network checks and clipboard writing to the inherited ancontent SystemUtil. Each method
 * asks the Context for the system service it needs on every call and keeps no state of its own.
 */
package com.lanmeto.anycontent.util.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统相关工具：在 ancontent.util.SystemUtil（屏幕密度、软键盘、版本号、剪贴板读取与清空）之外，
 * 加上网络状态判断和剪贴板写入。
 */
public class SystemUtil extends com.lanmeto.ancontent.util.SystemUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean hasInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否通过 wifi 连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts, so a live connection over mobile data or any other type answers
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 把文本放入剪贴板
     */
    public static void setClipboarManagerData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label and replaces whatever the clipboard held before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
