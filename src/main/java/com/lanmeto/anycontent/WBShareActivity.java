/*
 * Reuses the Umeng Weibo share callback activity unchanged, adding nothing.
 */
package com.lanmeto.anycontent;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
