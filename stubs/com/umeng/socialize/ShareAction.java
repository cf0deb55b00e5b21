// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share reports success to its listener and is kept (getLastShare) for tests.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static ShareAction lastShare;

    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    public UMImage media;
    private UMShareListener listener;

    /**
     * The activity is ignored here; the Umeng SDK uses it to open the chosen platform's share
     * screen.
     */
    public ShareAction(Activity activity) {
    }

    /** The last share() made, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        // No platform app or share screen is opened here. Every share is kept as the last one and,
        // if a listener is set, reported as a success on the main thread, never as an error or a
        // cancel.
        lastShare = this;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }
}
