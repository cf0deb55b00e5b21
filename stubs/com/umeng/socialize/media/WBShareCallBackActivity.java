// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the Weibo callback screen, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
