/*
 * Tests CompleteUserInfoActivity, where a new account sets its nickname at first log-in. A WeChat
 * session submits a name and goes to GuideActivity; the name is then saved on the device and, read
 * back through EACPClient and TirdeLoginClient, at the server, which no longer reports a first
 * log-in. A later phone log-in goes straight to MainActivity. A second test covers the three
 * nickname checks and confirms that no screen starts when they fail.
 */
package com.lanmeto.anycontent.function.userinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.bean.UserInfo;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.TirdeLoginClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.guide.GuideActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Completing the profile at the first log-in. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	/**
	 * The application context used for the preferences and for both clients.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aFirstWeChatLogInSavesTheNicknameAndGoesOnThroughTheGuide() {
		// The session is set up before the screen is built, so the screen sees a signed-in WeChat
		// user.
		standIn.weChatSession("wx-union-7", "wx7");
		CompleteUserInfoActivity screen = open(CompleteUserInfoActivity.THIRD_LOGIN);
		// For a third-party log-in the commit text announces the WeChat log-in.
		assertEquals("微信登录成功", ((TextView) screen.findViewById(R.id.tv_commit)).getText().toString());
		submit(screen, "小明");
		Intent next = Screens.awaitNextStarted(screen);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The guide is started with activityType 3002, the value this path must pass on.
		assertEquals(3002, next.getIntExtra("activityType", 0));
		assertEquals("小明", SharedPreference.getString("username", "", app));

		AtomicReference<UserInfo> user = new AtomicReference<>();
		AtomicReference<Boolean> first = new AtomicReference<>();
		// Both replies come asynchronously through callbacks, so they are stored in atomic
		// references and awaited together; failures are ignored and would show up as a timeout.
		new EACPClient(app).getUserInfoByToken(SharedPreference.getUserId(app), SharedPreference.getTokenId(app), new EACPClient.EACPUserInfoCallBack() {
			public void UserInfoSuccess(UserInfo info) {
				user.set(info);
			}

			public void UserInfoFailure(ErrorInfo error) {
			}
		});
		new TirdeLoginClient(app).isFirstLogin(new TirdeLoginClient.OnfirstLoginCallBack() {
			public void success(boolean isfirst) {
				first.set(isfirst);
			}

			public void failure(ErrorInfo errorInfo) {
			}
		});
		// Waits until both callbacks have answered.
		Screens.idleUntil("the profile", () -> user.get() != null && first.get() != null);
		assertEquals("小明", user.get().mName);
		// Saving the profile ends the account's first log-in.
		assertFalse(first.get());

		// the guide was seen: the next completed profile goes straight to the main screen
		standIn.session("13800000003");
		screen = open(CompleteUserInfoActivity.LOGIN);
		submit(screen, "张三");
		assertEquals(MainActivity.class.getName(), Screens.awaitNextStarted(screen).getComponent().getClassName());
		// The server's profile text starts with the saved name.
		assertTrue(standIn.server.profile("13800000003").startsWith("name=张三 "));
	}

	@Test
	public void theNicknameMustBeGivenDifferFromTheAccountAndFit() {
		standIn.session("13800000003");
		CompleteUserInfoActivity screen = open(CompleteUserInfoActivity.LOGIN);
		// Empty input is rejected first.
		submit(screen, "");
		assertEquals("昵称不能为空", Screens.toastText());
		// A nickname equal to the account number is rejected.
		submit(screen, "13800000003");
		assertEquals("昵称不能与账号相同", Screens.toastText());
		// Sixteen characters are too many for the name check.
		submit(screen, "一二三四五六七八九十一二三四五六");
		assertEquals(app.getString(R.string.personal_ui_name_error), Screens.toastText());
		// None of the rejected submissions may start another screen within 500 ms.
		assertNull(Screens.nextStarted(screen, 500));
	}

	private static CompleteUserInfoActivity open(int type) {
		// Builds the screen through its own newIntent with the given log-in type and runs it up to
		// the resumed state.
		return Robolectric.buildActivity(CompleteUserInfoActivity.class, CompleteUserInfoActivity.newIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static void submit(CompleteUserInfoActivity screen, String name) {
		((TextView) screen.findViewById(R.id.et_name)).setText(name);
		// The name is set first so that the click submits it.
		Screens.click(screen.findViewById(R.id.btn_update_data));
	}
}
