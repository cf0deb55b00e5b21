/*
 * Runs CreateCompanyActivity as it is reached from JoinCompanyActivity's create button, with the
 * signed-in account's profile e-mail preset. sendSms answers the image-captcha dialog that guards
 * the SMS request. The tests then fill in the name and code and press create. One test follows
 * success to CompanyCreateSucessActivity and checks the server's records. The other feeds a wrong
 * captcha, a wrong SMS code, a taken name and an empty e-mail, checking each refusal and that no
 * company was created.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Create a company with the image captcha and the SMS code; its admin then applies for the credential. */
@RunWith(RobolectricTestRunner.class)
public class CreateCompanyActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void userCreatesACompanyAndBecomesItsAdmin() {
		CreateCompanyActivity create = openFromJoin();
		((EditText) create.findViewById(R.id.et_name)).setText("海川咨询");
		// A null captcha means the dialog is answered with the server's current captcha.
		sendSms(create, null);
		Screens.idleUntil("SMS sent", () -> "验证码已经发送到您的手机,请注意查收".equals(Screens.toastText()));
		((EditText) create.findViewById(R.id.et_code)).setText(standIn.server.lastCode("13800000003"));
		Screens.click(create.findViewById(R.id.tv_create));

		Intent next = Screens.awaitNextStarted(create);
		assertEquals(CompanyCreateSucessActivity.class.getName(), next.getComponent().getClassName());
		CompanyCreateSucessActivity done = Robolectric.buildActivity(CompanyCreateSucessActivity.class, next).setup().get();
		assertEquals("您已成为海川咨询的企业管理员", ((TextView) done.findViewById(R.id.tv_commit)).getText().toString());
		String cid = standIn.server.companyId("海川咨询");
		assertTrue(standIn.server.isCompanyAdmin("13800000003"));
		// Creating the company also records a credential application with status "0" between the
		// new cid and 100002.
		assertEquals("0", standIn.server.credentialStatus(cid, "100002"));
		// The admin flag is also stored in the app's preferences, not only on the server.
		assertTrue(SharedPreference.getBoolean("isCompanyAdmin", false, create));
	}

	@Test
	public void wrongCaptchaCodeNameOrNoMailIsRefused() {
		CreateCompanyActivity create = openFromJoin();
		EditText name = create.findViewById(R.id.et_name);
		EditText code = create.findViewById(R.id.et_code);
		sendSms(create, "wrong");
		// The wrong captcha is refused with 403005 and no SMS code is issued; the plain
		// ShadowToast text is read here.
		Screens.idleUntil("captcha refused", () -> "操作失败（403005）".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, standIn.server.lastCode("13800000003"));
		// Resets the toasts so the following waits cannot match this refusal.
		ShadowToast.reset();

		sendSms(create, null);
		Screens.awaitToast("验证码已经发送到您的手机,请注意查收");
		String sms = standIn.server.lastCode("13800000003");
		name.setText("海川咨询");
		// Picks a code that surely differs from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		code.setText("000000".equals(sms) ? "111111" : "000000");
		Screens.click(create.findViewById(R.id.tv_create));
		Screens.idleUntil("code refused", () -> "短信验证码错误".equals(Screens.toastText()));
		// The code is now correct, but the name already belongs to an existing company.
		name.setText("蓝海科技");
		code.setText(sms);
		Screens.click(create.findViewById(R.id.tv_create));
		Screens.idleUntil("name refused", () -> "企业名称已存在".equals(Screens.toastText()));
		((TextView) create.findViewById(R.id.et_email)).setText("");
		Screens.click(create.findViewById(R.id.tv_create));
		// An empty e-mail field is refused at once, without waiting for the server.
		assertEquals("请先去个人信息页面完善邮箱信息!", Screens.toastText());
		assertEquals(null, standIn.server.companyOf("13800000003"));
	}

	/** A user with no company (e-mail set in the profile) taps "create a company" on the join screen. */
	private CreateCompanyActivity openFromJoin() {
		Context context = RuntimeEnvironment.getApplication();
		standIn.session("13800000003");
		// The profile e-mail is saved before the screens are built, so the create screen starts
		// with it filled in.
		SharedPreference.putString("useremail", "zhangwei@mail.example", context);
		CompanyInfo pub = new CompanyInfo();
		pub.cid = "100002";
		pub.name = "晨曦研究院";
		JoinCompanyActivity join = Robolectric.buildActivity(JoinCompanyActivity.class,
				JoinCompanyActivity.newIntent(context, pub, pub.cid)).setup().get();
		Screens.click(join.findViewById(R.id.tv_create_company));
		Intent next = Screens.awaitNextStarted(join);
		assertEquals(CreateCompanyActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CreateCompanyActivity.class, next).setup().get();
	}

	/** Asks for the SMS code: the image-captcha dialog, answered with its text (or the given wrong one). */
	private void sendSms(CreateCompanyActivity create, String captcha) {
		// Remembers the previous dialog so the check below proves a new captcha dialog opened.
		Dialog before = ShadowDialog.getLatestDialog();
		Screens.click(create.findViewById(R.id.tv_validateCode));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != before);
		ImageView image = dialog.findViewById(R.id.iv_code);
		// The captcha is answered only after its image has loaded; lastCaptcha is read from the
		// server.
		Screens.idleUntil("captcha image", () -> image.getDrawable() != null);
		((EditText) dialog.findViewById(R.id.et_image_code)).setText(captcha != null ? captcha : standIn.server.lastCaptcha());
		// negativeButton submits the captcha and requests the SMS.
		Screens.click(dialog.findViewById(R.id.negativeButton));
	}
}
