// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize.controller), which no registry serves: hands out the share service the old screens use.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
