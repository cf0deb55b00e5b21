// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: third-party sign-in answers with the identity a test sets (setIdentity), or cancels when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> identity;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The platform user the next sign-ins answer with (keys as the platforms give them, e.g.
     * "unionid", "nickname" for WEIXIN, "openid", "screen_name" for QQ, "uid", "screen_name" for SINA);
     * null makes them cancel.
     */
    public static void setIdentity(Map<String, String> user) {
        identity = user;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // No platform app is opened here. The answer comes from the identity set by setIdentity,
        // copied when this call is made, so a later setIdentity does not change an answer already
        // under way.
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // This always completes, with null data and without contacting the platform.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, 1, null);
                }
            });
        }
    }

    /**
     * This is empty here; in the Umeng SDK it hands the platform app's result back to the pending
     * sign-in or share, which this stub answers without it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = identity == null ? null : new HashMap<String, String>(identity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
