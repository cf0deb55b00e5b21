/*
 * Checks through PackageManager that the manifest declares the callback activities the WeChat and
 * Weibo SDKs reach. It then builds each activity to see that it opens without finishing at once.
 */
package com.lanmeto.anycontent.umeng.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanmeto.anycontent.WBShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat and Weibo SDKs find their callback screens where they look for them, and the screens open. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void weChatAndWeiboCallbacksAreDeclaredWhereTheSdksLook() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// WeChat opens <package>.wxapi.WXEntryActivity of the app by its class name
		ActivityInfo wx = pm.getActivityInfo(new android.content.ComponentName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXEntryActivity"), 0);
		// targetActivity is set only for an activity-alias, so the name WeChat opens is an alias
		// pointing at WXEntryActivity.
		assertEquals(WXEntryActivity.class.getName(), wx.targetActivity);
		assertEquals(true, wx.exported);
		// Weibo sends its answer to the app's activity for this action
		ResolveInfo wb = pm.resolveActivity(new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
				.setPackage(context.getPackageName()), 0);
		assertEquals(WBShareActivity.class.getName(), wb.activityInfo.name);

		// An empty starting intent must not make either activity finish itself during setup.
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
	}
}
