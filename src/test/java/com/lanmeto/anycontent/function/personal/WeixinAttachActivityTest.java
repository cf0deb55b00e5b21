/*
 * Checks WeChat binding, both through WeixinAttachActivity and through the suggestion dialog that
 * MainActivity shows at start-up. A WeChat identity is set on UMShareAPI before each test and
 * cleared after it, so every bind receives a fixed nickname and union id. The results are read
 * back from the activity's setting item, the attach_weixin preference and the wx field of the
 * server profile.
 */
package com.lanmeto.anycontent.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding the account to WeChat, from the account screen and from the start-up suggestion. */
@RunWith(RobolectricTestRunner.class)
public class WeixinAttachActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void weChatUser() {
		Map<String, String> wx = new HashMap<>();
		wx.put("nickname", "微信小王");
		wx.put("unionid", "union-wang");
		// Every bind attempt in these tests receives this nickname and union id.
		UMShareAPI.setIdentity(wx);
	}

	@After
	public void noWeChatUser() {
		// Cleared so that other tests see no WeChat user.
		UMShareAPI.setIdentity(null);
	}

	@Test
	public void bindsFromTheAccountScreen() {
		standIn.session("13800000003");
		WeixinAttachActivity a = Robolectric.buildActivity(WeixinAttachActivity.class).setup().get();
		View item = a.findViewById(R.id.siv_weixin_attach);
		TextView content = item.findViewById(R.id.tv_setting_content);
		assertEquals("前往绑定", content.getText().toString());
		item.performClick();
		// The item is disabled once the account is bound, so the disabled state marks the end of
		// the round trip.
		Screens.idleUntil("the binding", () -> !item.isEnabled());
		assertEquals("微信小王", content.getText().toString());
		assertTrue(SharedPreference.getBoolean("attach_weixin", false, context));
		assertTrue(standIn.server.profile("13800000003").contains(" wx=微信小王/union-wang "));

		// the same WeChat user can't be bound to a second account
		standIn.session("13800000002");
		// The flag lives in app-wide preferences rather than per account, so it is reset before
		// the second account tries.
		SharedPreference.putBoolean("attach_weixin", false, context);
		WeixinAttachActivity b = Robolectric.buildActivity(WeixinAttachActivity.class).setup().get();
		b.findViewById(R.id.siv_weixin_attach).performClick();
		Screens.idleUntil("the failure dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_atatch_failure_commit) != null);
		// After a refused bind the item stays enabled and the second account's wx field stays
		// empty.
		assertTrue(b.findViewById(R.id.siv_weixin_attach).isEnabled());
		assertTrue(standIn.server.profile("13800000002").contains(" wx=/ "));
	}

	private int suggestions() {
		int n = 0;
		// getShownDialogs keeps every dialog shown during the test, so this count only grows
		// across openMain calls.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView message = d.findViewById(R.id.message);
			n += message != null && message.getText().toString().startsWith("建议您绑定微信") ? 1 : 0;
		}
		return n;
	}

	private void openMain() {
		// Each call builds a fresh MainActivity and so runs the start-up checks again.
		Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(context, MainActivity.MANUAL_LOGIN)).setup();
	}

	@Test
	public void startUpSuggestsBindingAtMostOnceInSevenDaysWhileUnbound() {
		standIn.session("13800000003");
		openMain();
		assertEquals(1, suggestions());
		openMain();
		// Within seven days of the last suggestion, no new one is shown.
		assertEquals(1, suggestions());
		// Moving the stored time eight days back makes the next start-up suggest again.
		SharedPreference.putLong("attch_weixin_commit_time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000, context);
		openMain();
		assertEquals(2, suggestions());
		// On this dialog the negative button is the one that binds.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Screens.idleUntil("the binding", () -> SharedPreference.getBoolean("attach_weixin", false, context));
		assertTrue(standIn.server.profile("13800000003").contains(" wx=微信小王/union-wang "));
		// Even with the time reset, a bound account gets no suggestion.
		SharedPreference.putLong("attch_weixin_commit_time", 0L, context);
		openMain();
		assertEquals(2, suggestions());
	}
}
