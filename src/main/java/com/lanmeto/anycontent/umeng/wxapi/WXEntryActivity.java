/*
 * Activity that takes all WeChat callback handling from the Umeng WXCallbackActivity base.
 */
package com.lanmeto.anycontent.umeng.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
