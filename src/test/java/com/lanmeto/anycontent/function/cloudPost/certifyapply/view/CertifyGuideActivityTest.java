/*
 * Exercises CertifyGuideActivity for several kinds of user. An admin applies for the credential
 * after reaching the guide from CpmpanyInfoActivity. A user signs in through the
 * E3ValidateWebActivity page, whose result comes back over the HostApp bridge. Members and
 * applicants get reminder, withdraw and join dialogs. openGuide builds the guide and waits until
 * its e3 row has loaded; dialogs are found through ShadowDialog and told apart by identity.
 * Outcomes are checked on screen and in standIn.server's credential and reminder records.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindDao;
import com.lanmeto.anycontent.function.cloudPost.e3invalidate.view.E3ValidateWebActivity;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CpmpanyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CertifyGuideActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void adminAppliesForTheCredential() {
		standIn.session("13800000001");
		CpmpanyInfoActivity info = Robolectric.buildActivity(CpmpanyInfoActivity.class,
				CpmpanyInfoActivity.newIntent(RuntimeEnvironment.getApplication(), null, "100002")).setup().get();
		// The apply row is enabled only once the company has loaded, so it is clicked only after
		// the wait.
		Screens.idleUntil("apply enabled", () -> info.findViewById(R.id.rl_apply_certify).isEnabled());
		Screens.click(info.findViewById(R.id.rl_apply_certify));
		Intent next = Screens.awaitNextStarted(info);
		// awaitNextStarted yields only the intent, so the guide activity is built from it here.
		CertifyGuideActivity guide = Robolectric.buildActivity(CertifyGuideActivity.class, next).setup().get();
		TextView e3 = guide.findViewById(R.id.view_e3_user).findViewById(R.id.tv_content);
		Screens.idleUntil("e3 name", () -> e3.getText().toString().contains("晨曦统一认证"));
		Screens.click(guide.findViewById(R.id.view_personer));
		Screens.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// Pressing negativeButton confirms the application; the server then records status "0" for
		// 200001 and 100002.
		Screens.click(d.findViewById(R.id.negativeButton));
		Screens.idleUntil("applied", () -> "0".equals(standIn.server.credentialStatus("200001", "100002")));
		Screens.idleUntil("applying", () -> "凭证申请中...".equals(
				((TextView) guide.findViewById(R.id.view_personer).findViewById(R.id.tv_content)).getText().toString()));
	}

	@Test
	public void e3SignInGrantsTheCredentialAndTheBridgeShowsTheResult() throws Exception {
		standIn.session("13800000002");
		CertifyGuideActivity guide = openGuide();
		Screens.click(guide.findViewById(R.id.view_e3_user));
		E3ValidateWebActivity web = openSignIn(Screens.awaitNextStarted(guide));
		String url = shadowOf((WebView) web.findViewById(R.id.webview_e3)).getLastLoadedUrl();
		// The sign-in page URL is built from Config.mDomain with cid as the first query parameter.
		assertTrue(url, url.startsWith(Config.mDomain + "/auth/getSignURL?cid=100002&"));
		// Fetching the URL with no body returns the sign-in form, which has a password field.
		assertTrue(StandIn.http(url, null).contains("name=\"password\""));

		// The page's form without a password: the result page reports failure, the guide offers to retry.
		assertTrue(StandIn.http(url, "account=wf&password=").contains("e3ValidateResult(false,\"请输入晨曦统一认证的账号和密码\")"));
		assertEquals(null, standIn.server.credentialStatus("200001", "100002"));
		// The test calls the HostApp bridge itself with the arguments the reply contains; this
		// closes the web page and shows the result in the guide.
		bridge(web).e3ValidateResult(false, "请输入晨曦统一认证的账号和密码");
		Screens.idleUntil("web page closed", web::isFinishing);
		assertEquals("请输入晨曦统一认证的账号和密码", resultText(R.id.tv_invalidate_commit));
		// Pressing negativeButton on the failure dialog opens the sign-in page again, which is why
		// the next started intent is a second E3ValidateWebActivity.
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
		web = openSignIn(Screens.awaitNextStarted(guide));

		// With a non-empty password the reply reports true and the server records status "1".
		assertTrue(StandIn.http(url, "account=wf&password=x").contains("e3ValidateResult(true,"));
		assertEquals("1", standIn.server.credentialStatus("200001", "100002"));
		bridge(web).e3ValidateResult(true, "");
		Screens.idleUntil("web page closed", web::isFinishing);
		assertEquals("验证成功", resultText(R.id.tv_invalidate_result));
	}

	private static E3ValidateWebActivity openSignIn(Intent intent) {
		assertEquals(E3ValidateWebActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(E3ValidateWebActivity.class, intent).setup().get();
	}

	private static CustomWebView.JsBridge bridge(E3ValidateWebActivity web) {
		// Returns the object registered on webview_e3 under the name "HostApp".
		return (CustomWebView.JsBridge) shadowOf((WebView) web.findViewById(R.id.webview_e3)).getJavascriptInterface("HostApp");
	}

	@Test
	public void userStatesFromGetUserop() throws Exception {
		// A member reminds the admin once; the reminder is recorded and not sent again.
		standIn.session("13800000002");
		CertifyGuideActivity guide = openGuide();
		// The first tap shows the reminder dialog; confirming it records remindstate 1 in
		// RemindDao for this user and cid.
		Screens.click(guide.findViewById(R.id.view_personer));
		Dialog remind = awaitDialog(null);
		assertTrue(message(remind).startsWith("您不是所在企业“蓝海科技”的企业管理员"));
		Screens.click(remind.findViewById(R.id.negativeButton));
		RemindDao dao = new RemindDao(guide);
		String uid = standIn.server.userId("13800000002");
		Screens.idleUntil("remind recorded", () -> dao.find(uid, "100002").remindstate == 1);
		// Once the reminder is recorded, a second tap only shows a toast; the latest dialog is
		// still the old one, so no new dialog opened.
		Screens.click(guide.findViewById(R.id.view_personer));
		Screens.idleUntil("toast", () -> "提醒发送成功，请等待企业管理员处理".equals(Screens.toastText()));
		assertSame(remind, ShadowDialog.getLatestDialog());

		// A user applying to join a company may withdraw; with no company the user is sent to join one.
		standIn.requestToJoin("13800000003", "蓝海科技");
		guide = openGuide();
		Screens.click(guide.findViewById(R.id.view_personer));
		// awaitDialog(remind) waits for a dialog other than the reminder, so the old one cannot
		// satisfy the wait.
		Dialog withdraw = awaitDialog(remind);
		assertEquals("您正在申请加入企业“蓝海科技”，点击“继续”则将撤销您的申请。", message(withdraw));
		Screens.click(withdraw.findViewById(R.id.negativeButton));
		Screens.idleUntil("withdrawn", () -> "撤销申请成功".equals(Screens.toastText()));
		// After withdrawing, the same guide is tapped again and now offers joining a company;
		// continuing starts JoinCompanyActivity.
		Screens.click(guide.findViewById(R.id.view_personer));
		Dialog join = awaitDialog(withdraw);
		assertTrue(message(join).startsWith("私密内容的访问凭证只发放给企业用户"));
		Screens.click(join.findViewById(R.id.negativeButton));
		Intent next = Screens.awaitNextStarted(guide);
		assertEquals(JoinCompanyActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Waits for a latest dialog that is not before; pass null when no earlier dialog matters.
	 */
	private static Dialog awaitDialog(Dialog before) {
		Screens.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/**
	 * The same cid is passed both inside info and as the separate argument. The wait needs the e3
	 * row's exact loaded text, so later taps act on a guide that has finished loading.
	 */
	private CertifyGuideActivity openGuide() {
		CompanyInfo info = new CompanyInfo();
		info.cid = "100002";
		info.name = "晨曦研究院";
		CertifyGuideActivity guide = Robolectric.buildActivity(CertifyGuideActivity.class,
				CertifyGuideActivity.newIntent(RuntimeEnvironment.getApplication(), info, info.cid)).setup().get();
		TextView e3 = guide.findViewById(R.id.view_e3_user).findViewById(R.id.tv_content);
		Screens.idleUntil("e3 name", () -> e3.getText().toString().equals("我是晨曦统一认证用户"));
		return guide;
	}

	/**
	 * Reads a result field from whatever dialog is latest, so it must be called right after that
	 * dialog appears.
	 */
	private static String resultText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
