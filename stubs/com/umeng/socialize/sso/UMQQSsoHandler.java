// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.sso), which no registry serves: the QQ handler, inert.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
