/*
 * Drives the launch screen under Robolectric against the StandIn rule's server and checks where it
 * routes: to the guide, log-in, the main screen or the profile screen. Each test starts with
 * cleared preferences and a fresh server. What one launch stores (the guide record, a session)
 * therefore carries over only between the repeated start() calls within a single test. start()
 * returns the Intent of the next screen that a freshly built launch screen opens.
 */
package com.lanmeto.anycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.guide.GuideActivity;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The start screen routes by the stored session, the account and the app version. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutSessionTheGuideComesOncePerVersionThenLogin() {
		// With nothing stored, the guide opens with activityType 3001. This launch also leaves a
		// record behind, since the second launch skips the guide and goes to log-in.
		AppStartActivity first = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Intent guide = Screens.awaitNextStarted(first);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(3001, guide.getIntExtra("activityType", 0));

		AppStartActivity second = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Intent login = Screens.awaitNextStarted(second);
		assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void aStoredSessionResumesOnTheMainScreenWithTheCompanyRole() {
		standIn.session("13800000001");
		// Storing version_code 36 keeps the guide away here. Blanking the username and clearing
		// the admin flag shows that the values asserted below come from the server's reply, not
		// from the session.
		SharedPreference.putInt("version_code", 36, app);
		SharedPreference.putBoolean("isCompanyAdmin", false, app);
		SharedPreference.putString("username", "", app);

		Intent main = start();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1001, main.getIntExtra(MainActivity.KEY_LOGINTYPE, 0));
		assertEquals("李明", SharedPreference.getString("username", "", app));
		assertTrue(SharedPreference.getBoolean("isCompanyAdmin", false, app));
		assertEquals(standIn.server.companyOf("13800000001"), SharedPreference.getString("companyId", "", app));
		// The push alias is the server's user id with each '-' changed to '_'.
		assertEquals(standIn.server.userId("13800000001").replace('-', '_'), JPushInterface.getAlias());
	}

	@Test
	public void routesByAccountVersionAndToken() {
		// a new app version shows the guide first, then goes on to the main screen
		standIn.session("13800000003");
		// No version_code is stored, so the guide opens with activityType 3002; the later start()
		// calls in this test no longer show it.
		Intent guide = start();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(3002, guide.getIntExtra("activityType", 0));

		// an account whose name is still its phone number completes the profile (102)
		rename("13800000003");
		// rename sets the account's name on the server to its own phone number before the next
		// launch.
		assertEquals(102, start().getIntExtra(CompleteUserInfoActivity.KEY_LOGINTYPE, 0));

		// a WeChat account on its first log-in completes the profile (103)
		standIn.weChatSession("wx-union-1", "微信用户");
		assertEquals(103, start().getIntExtra(CompleteUserInfoActivity.KEY_LOGINTYPE, 0));

		// a rejected token goes to log-in
		SharedPreference.setTokenId(app, "rejected");
		// This token was never issued by the server, so it is refused and log-in opens.
		assertEquals(LoginNewActivity.class.getName(), start().getComponent().getClassName());

		// without network the token is kept and log-in opens
		standIn.session("13800000002");
		String token = SharedPreference.getTokenId(app);
		// With no active network the app sees itself offline; the assertion below shows the stored
		// token is left as it was in that case.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(LoginNewActivity.class.getName(), start().getComponent().getClassName());
		assertEquals(token, SharedPreference.getTokenId(app));
	}

	private Intent start() {
		return Screens.awaitNextStarted(Robolectric.buildActivity(AppStartActivity.class).setup().get());
	}

	private void rename(String name) {
		AtomicReference<String> done = new AtomicReference<>();
		// Both callbacks set done, so the wait also ends on failure; a failed rename then shows up
		// as a wrong login type in the caller's assertion.
		new EACPClient(app).updateUserName(name, new EACPClient.IUpdateUserNameCallBack() {
			public void updateUserNameSuccess(String uuid) {
				done.set(uuid);
			}

			public void updateUserNameFailure(ErrorInfo errorInfo) {
				done.set("failed");
			}
		});
		Screens.idleUntil("rename", () -> done.get() != null);
	}
}
