/*
 * Drives RegisterActivity with Robolectric against the StandIn server. A phone number gets an SMS
 * code, then the code and a password are submitted. The result is read from the next started
 * activity, SharedPreference and the server's own records (userId, profile). A refused step must
 * leave no user on the server and no token stored.
 */
package com.lanmeto.anycontent.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registering a phone number with an SMS code, then completing the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aNewPhoneNumberRegistersAndGoesOnToCompleteTheProfile() {
		RegisterActivity screen = open();
		sendCode(screen, "13900000009");
		Screens.awaitToast("验证码发送成功,请注意查收短信!");
		register(screen, standIn.server.lastCode("13900000009"), "abc12345");
		Intent next = Screens.awaitNextStarted(screen);
		assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
		// REGISTER marks the sign-up route to the profile screen, as 102 and 103 mark the log-in
		// routes in LoginNewActivityTest.
		assertEquals(CompleteUserInfoActivity.REGISTER, next.getIntExtra(CompleteUserInfoActivity.KEY_LOGINTYPE, 0));
		assertEquals(standIn.server.userId("13900000009"), SharedPreference.getUserId(app));
		// The spaces around the field keep a longer password such as abc123456 from matching.
		assertTrue(standIn.server.profile("13900000009").contains(" password=abc12345 "));
		assertEquals("13900000009", SharedPreference.getString("account", "", app));
		// A new account's username is its phone number, the state the log-in screen sends on to
		// profile completion.
		assertEquals(SharedPreference.getString("account", "", app), SharedPreference.getString("username", "", app));
	}

	@Test
	public void aRegisteredNumberOrAWrongCodeIsRefused() {
		RegisterActivity screen = open();
		sendCode(screen, "13800000001");
		Screens.awaitToast("该号码已经注册过!");
		// The button still reads its first label, so a refused number starts no countdown.
		assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.btn_send_sms_invalided_code)).getText().toString());

		sendCode(screen, "13900000008");
		Screens.awaitToast("验证码发送成功,请注意查收短信!");
		register(screen, "", "abc12345");
		assertEquals("请输入验证码", Screens.toastText());
		// Chooses a code sure to be wrong: 111111 when the issued code is 000000, else 000000.
		String wrong = standIn.server.lastCode("13900000008").equals("000000") ? "111111" : "000000";
		register(screen, wrong, "abc12345");
		Screens.idleUntil("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("注册失败，你手机号码组合的太丑了!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// userId is null for a number the server never registered.
		assertNull(standIn.server.userId("13900000008"));
		assertEquals("", SharedPreference.getTokenId(app));
	}

	private static RegisterActivity open() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/**
	 * The phone field feeds both the code request and the registration submitted later.
	 */
	private static void sendCode(RegisterActivity screen, String phone) {
		((TextView) screen.findViewById(R.id.tv_phone_num)).setText(phone);
		screen.findViewById(R.id.btn_send_sms_invalided_code).performClick();
	}

	private static void register(RegisterActivity screen, String code, String password) {
		((TextView) screen.findViewById(R.id.tv_invalided_code)).setText(code);
		((TextView) screen.findViewById(R.id.tv_user_pwd)).setText(password);
		screen.findViewById(R.id.btn_register_account).performClick();
	}
}
