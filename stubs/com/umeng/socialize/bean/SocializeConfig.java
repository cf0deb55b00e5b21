// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.bean), which no registry serves: the share service's settings; there are no SSO handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /**
     * Always null here, unlike Umeng, which returns the handler registered for that request code.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setShareSms(boolean enabled) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
    }
}
