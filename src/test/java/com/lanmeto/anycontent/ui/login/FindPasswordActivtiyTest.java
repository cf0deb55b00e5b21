/*
 * Drives the password-recovery screen with Robolectric. Each result is checked by logging in
 * through EACPClient directly, against the server held by the StandIn rule. Each test opens a
 * fresh activity with open(), types into it through sendCode and fill, and takes the issued code
 * from standIn.server.lastCode. Checks the screen makes by itself are read at once with
 * Screens.toastText. Answers that need the server are waited for with awaitToast or idleUntil.
 */
package com.lanmeto.anycontent.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** A new password by a code sent to the phone or the e-mail, then log-in with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivtiyTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void aCodeToThePhoneSetsANewPasswordThatLogsIn() {
		FindPasswordActivtiy screen = open();
		sendCode(screen, "13800000002");
		Screens.awaitToast("验证码已通过短信发送，请注意查收");
		String code = standIn.server.lastCode("13800000002");
		TextView send = screen.findViewById(R.id.findPwd_btn_send_sms_invalided_code);
		// The pattern matches 50 to 59 seconds left, so the wait ends early in the countdown and
		// the tap below lands while it is still running.
		Screens.idleUntil("the countdown", () -> send.getText().toString().matches("5[0-9]秒后重发"));
		send.performClick(); // no second code while the countdown runs
		assertEquals(code, standIn.server.lastCode("13800000002"));

		// abc12345 has 8 characters mixing letters and digits, so it passes both the 6-20 length
		// check and the too-simple check met in the other test.
		fill(screen, code, "abc12345");
		Screens.idleUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("13800000002", SharedPreference.getString("account", "", app));
		Screens.idleUntil("back to log-in after 3 s", screen::isFinishing);
		assertEquals(0, logIn("13800000002", "abc12345"));
		// 401002 is the wrong-password error whose toast the log-in screen test shows, so the
		// former password 123456 no longer works.
		assertEquals(401002, logIn("13800000002", "123456"));
	}

	@Test
	public void anEMailAccountAWrongCodeAndWeakPasswordsAreRefused() {
		FindPasswordActivtiy screen = open();
		sendCode(screen, "");
		assertEquals("手机号或邮箱不能为空", Screens.toastText());
		sendCode(screen, "1380000");
		assertEquals("请输入正确的手机号或邮箱", Screens.toastText());
		sendCode(screen, "zhangwei@mail.example");
		Screens.awaitToast("验证码已发送到您的邮箱，请注意查收");
		String code = standIn.server.lastCode("zhangwei@mail.example");

		// The checks run in the order code, length, strength. Each call below fixes the previous
		// fault and meets the next one: 123456 has 6 characters, so it passes the length check and
		// fails as too simple.
		fill(screen, "", "abc12345");
		assertEquals("请输入验证码", Screens.toastText());
		fill(screen, code, "abc");
		assertEquals("密码长度为6-20位", Screens.toastText());
		fill(screen, code, "123456");
		assertEquals("密码过于简单，请重新设置", Screens.toastText());
		// Picks a code sure to differ from the issued one: 111111 if the server issued 000000,
		// otherwise 000000.
		fill(screen, code.equals("000000") ? "111111" : "000000", "abc12345");
		Screens.awaitToast(app.getString(R.string.NRJ_ERROR_CODE_403002));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, logIn("zhangwei@mail.example", "123456"));

		screen.findViewById(R.id.tv_goTo_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static FindPasswordActivtiy open() {
		return Robolectric.buildActivity(FindPasswordActivtiy.class).setup().get();
	}

	private static void sendCode(FindPasswordActivtiy screen, String account) {
		((TextView) screen.findViewById(R.id.tv_register_phone_num)).setText(account);
		screen.findViewById(R.id.findPwd_btn_send_sms_invalided_code).performClick();
	}

	private static void fill(FindPasswordActivtiy screen, String code, String password) {
		((TextView) screen.findViewById(R.id.tv_findPwd_invalided_code)).setText(code);
		((TextView) screen.findViewById(R.id.tv_findPwd_user_pwd)).setText(password);
		screen.findViewById(R.id.btn_find_pwd_commit).performClick();
	}

	/** Logs in as the log-in screen does (the password Base64-encoded): 0, or the error code. */
	private int logIn(String account, String password) {
		AtomicReference<Integer> result = new AtomicReference<>();
		// Base64.DEFAULT adds a trailing newline to the encoding, so the server receives the
		// password in that form.
		new EACPClient(app).login(account, Base64.encodeToString(password.getBytes(), Base64.DEFAULT), new EACPClient.EACPAuthCallBack() {
			public void authSuccess(AuthInfoNew info) {
				result.set(0);
			}

			public void authFailure(ErrorInfo errorInfo) {
				result.set(errorInfo.errorCode);
			}
		});
		// The reference stays null until either callback runs; idleUntil keeps the looper going
		// until then, and get() is unboxed into the int result.
		Screens.idleUntil("log-in", () -> result.get() != null);
		return result.get();
	}
}
