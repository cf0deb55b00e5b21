/*
 * Checks ErrorAndExceptionManager in two ways under Robolectric. The first test runs a whole
 * screen flow in which saving with a refused token ends the session. The second calls
 * analsyzeErrorJSON, getStringByErrorCode and analsyzeError directly on sample replies. The
 * StandIn rule prepares a signed-in account before each test. The manager is the object
 * getInstance returns, so both tests talk to the same instance the app code uses.
 */
package com.lanmeto.anycontent.error.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.code.HttpErrorCode;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A rejected token logs out; and how error replies become codes and texts. */
@RunWith(RobolectricTestRunner.class)
public class ErrorAndExceptionManagerTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from getInstance rather than constructed, so the calls below go through the same
	 * instance the screens use.
	 */
	private final ErrorAndExceptionManager manager = ErrorAndExceptionManager.getInstance();

	@Test
	public void aRejectedTokenClearsTheSessionAndOpensLogIn() {
		standIn.session("13800000003");
		// The saved token is overwritten after the session is set up, so the update sent by the
		// click below carries a token the server refuses.
		SharedPreference.setTokenId(app, "expired");
		CompleteUserInfoActivity screen = Robolectric.buildActivity(CompleteUserInfoActivity.class,
				CompleteUserInfoActivity.newIntent(app, CompleteUserInfoActivity.LOGIN)).setup().get();
		((TextView) screen.findViewById(R.id.et_name)).setText("张三");
		// The click sends the profile update with the overwritten token; the refusal it gets is
		// what drives the logout checked next.
		Screens.click(screen.findViewById(R.id.btn_update_data));

		Intent login = Screens.awaitNextStarted(screen);
		assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// Token, user id and push alias are all emptied, while the remembered account entry
		// survives: logging out clears the session, not the account.
		assertEquals("", SharedPreference.getTokenId(app));
		assertEquals("", SharedPreference.getUserId(app));
		assertEquals("", JPushInterface.getAlias());
		assertEquals("13800000003", SharedPreference.getString("account", "", app));
	}

	@Test
	public void errorRepliesBecomeCodesAndTexts() {
		// A JSON reply maps errorCode to errorCode and errorInfo to errorMsg unchanged.
		ErrorInfo info = manager.analsyzeErrorJSON("{\"errorCode\":403002,\"errorInfo\":\"verification code wrong\"}", null, app);
		assertEquals(403002, info.errorCode);
		assertEquals("verification code wrong", info.errorMsg);
		// With the network up, a null reply and a reply that is not JSON both end as 100000.
		assertEquals(100000, manager.analsyzeErrorJSON(null, null, app).errorCode);
		assertEquals(100000, manager.analsyzeErrorJSON("<html>", null, app).errorCode);

		// 401001 logs out unless the caller asks it not to
		standIn.session("13800000001");
		// The extra false argument still yields 401001 but leaves the session alone, so the token
		// checked next is not empty.
		assertEquals(401001, manager.analsyzeErrorJSON("{\"errorCode\":401001,\"errorInfo\":\"token invalid\"}", null, app, false).errorCode);
		assertNotEquals("", SharedPreference.getTokenId(app));

		// every code the app knows has its text
		for (Field code : HttpErrorCode.class.getFields())
			if (!code.getName().equals("ERROR_CODE_CUSTOM"))
				assertNotEquals(code.getName(), 0, ResourceIdGetUtil.getStringId(app, "NRJ_" + code.getName()));

		// offline
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		info = manager.analsyzeErrorJSON(null, null, app);
		assertEquals(100001, info.errorCode);
		// Offline, a null reply becomes 100001 with the error_msg_network_off text instead of the
		// 100000 seen above.
		assertEquals(app.getString(R.string.error_msg_network_off), info.errorMsg);
		assertEquals(info.errorMsg, manager.getStringByErrorCode(info, app));
		// analsyzeError on nulls gives -1001 even offline, unlike analsyzeErrorJSON.
		assertEquals(-1001, manager.analsyzeError(null, null, app).errorCode);
	}
}
