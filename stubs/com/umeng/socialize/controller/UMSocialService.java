// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.controller), which no registry serves: keeps the share content; openShare shows nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    public String shareContent;
    public UMImage shareImage;
    public CircleShareContent circleShareContent;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(CircleShareContent content) {
        circleShareContent = content;
    }

    /**
     * Shows nothing here, unlike Umeng, which opens its share panel for the set content.
     */
    public void openShare(Activity activity, boolean forceShowDialog) {
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
