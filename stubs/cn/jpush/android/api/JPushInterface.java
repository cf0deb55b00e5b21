// Stand-in for the JPush client (cn.jpush.android.api), which no registry serves: keeps the alias; the constants name the broadcasts its receivers get.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;

    /** Keeps the alias; a callback, if given, is told it was set (code 0). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Calls back at once with 0; JPush itself answers later, after its server replies.
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Empty; JPush itself clears the notifications it showed.
     */
    public static void clearAllNotifications(Context context) {
    }
}
