// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.sso), which no registry serves: the QZone handler, inert.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
