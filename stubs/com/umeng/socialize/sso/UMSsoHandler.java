// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.sso), which no registry serves: a platform's sign-in handler, inert.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /**
     * Registers nothing here, unlike Umeng, which adds the handler to its share SDK.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
