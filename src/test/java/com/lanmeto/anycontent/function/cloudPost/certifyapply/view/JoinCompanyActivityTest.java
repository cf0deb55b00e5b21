/*
 * Covers joining a company from JoinCompanyActivity. searchAndApply types a search, opens the
 * first result in ApplyJoinCompanyActivity and presses apply; for this company that opens a popup
 * offering the e-mail check. One test takes the review path and withdraws. Another takes the
 * e-mail check, first with an address the server refuses and a wrong code, then with correct ones.
 * A third taps search with no text. Server state is read back through the user/getuserop reply and
 * standIn.server.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.customView.SearchView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Join a company, by the admin's review or by the company e-mail check. */
@RunWith(RobolectricTestRunner.class)
public class JoinCompanyActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void userAppliesToJoinThenWithdraws() throws Exception {
		standIn.session("13800000003");
		ApplyJoinCompanyActivity apply = searchAndApply();
		// tv_cancel on the popup skips the e-mail check and sends the application for review,
		// which leads to CompanyJoinSucessActivity.
		Screens.click(popup().getContentView().findViewById(R.id.tv_cancel));
		CompanyJoinSucessActivity done = open(CompanyJoinSucessActivity.class, Screens.awaitNextStarted(apply));
		assertEquals("申请加入企业成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("您已申请加入蓝海科技,等待管理员审核", text(done, R.id.tv_join_info));
		// While the application is pending, the getuserop reply's isTeamApplyIng holds the company
		// with cid 200001; after withdrawal it is false.
		assertTrue(userop().contains("\"isTeamApplyIng\":{\"cid\":\"200001\""));

		Screens.click(done.findViewById(R.id.tv_cancel_apply));
		// Withdrawing closes the success screen.
		Screens.idleUntil("withdrawn", done::isFinishing);
		assertEquals("撤销申请成功", Screens.toastText());
		assertTrue(userop().contains("\"isTeamApplyIng\":false"));
	}

	@Test
	public void companyMailDomainLetsTheUserJoinAtOnce() throws Exception {
		standIn.session("13800000003");
		ApplyJoinCompanyActivity apply = searchAndApply();
		Screens.click(popup().getContentView().findViewById(R.id.tv_valiadte));
		CompanyJoinEmailValidateActivity mail = open(CompanyJoinEmailValidateActivity.class, Screens.awaitNextStarted(apply));
		EditText email = mail.findViewById(R.id.et_email);
		EditText code = mail.findViewById(R.id.et_code);

		email.setText("zhangwei@mail.example");
		Screens.click(mail.findViewById(R.id.tv_validateCode));
		// The first address is refused with 403007, and the toast must still be showing.
		Screens.idleUntil("refused", () -> "操作失败（403007）".equals(Screens.toastText()));
		assertTrue("the toast stays a while", Screens.toastUp());
		email.setText("zhangwei@lanhai.example");
		Screens.click(mail.findViewById(R.id.tv_validateCode));
		Screens.awaitToast("验证码已成功发送到您的邮箱,请注意查收");
		// Chooses a code that surely differs from the one sent: "111111" if the real code is
		// "000000", otherwise "000000".
		code.setText("000000".equals(standIn.server.lastCode("zhangwei@lanhai.example")) ? "111111" : "000000");
		Screens.click(mail.findViewById(R.id.lbtn_commit));
		Screens.idleUntil("wrong code", () -> "操作失败（403002）".equals(Screens.toastText()));
		// The wrong code is refused with 403002, and the account still belongs to no company.
		assertEquals(null, standIn.server.companyOf("13800000003"));

		code.setText(standIn.server.lastCode("zhangwei@lanhai.example"));
		Screens.click(mail.findViewById(R.id.lbtn_commit));
		Intent next = Screens.awaitNextStarted(mail);
		// The extras default to 0 if missing, so both checks also prove the extras were set.
		assertEquals(CompanyJoinSucessActivity.AAPLY_JOIN_FOR_EMAIL, next.getIntExtra(CompanyJoinSucessActivity.TYPE, 0));
		assertEquals(CompanyJoinSucessActivity.REMIND_ADIMIN_CERTIFY_SUCCESS, next.getIntExtra(CompanyJoinSucessActivity.REMIND_TYPE, 0));
		assertEquals("您已成功加入蓝海科技", text(open(CompanyJoinSucessActivity.class, next), R.id.tv_join_info));
		// The e-mail path joins at once: the server lists the account under the company without a
		// review.
		assertEquals(standIn.server.companyId("蓝海科技"), standIn.server.companyOf("13800000003"));
	}

	/** Tapping 搜索 with nothing typed says so in a toast that stays a while. */
	@Test
	public void anEmptySearchToastsAndStays() {
		standIn.session("13800000003");
		JoinCompanyActivity join = open(JoinCompanyActivity.class,
				JoinCompanyActivity.newIntent(RuntimeEnvironment.getApplication(), new CompanyInfo(), "100002"));
		// The toast is checked right after the click, then again after the looper idles, to show
		// it stays up.
		join.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", Screens.toastText());
		ShadowLooper.idleMainLooper();
		assertTrue(Screens.toastUp());
	}

	/** From the join screen: search, pick the company, apply. */
	private ApplyJoinCompanyActivity searchAndApply() {
		CompanyInfo pub = new CompanyInfo();
		pub.cid = "100002";
		pub.name = "晨曦研究院";
		JoinCompanyActivity join = open(JoinCompanyActivity.class,
				JoinCompanyActivity.newIntent(RuntimeEnvironment.getApplication(), pub, pub.cid));
		((SearchView) join.findViewById(R.id.searchview)).setInputText("蓝海");
		RecyclerView list = join.findViewById(R.id.rcv_subscribt_company);
		Screens.idleUntil("results", () -> list.getChildCount() > 0);
		Screens.click(list.getChildAt(0));
		ApplyJoinCompanyActivity apply = open(ApplyJoinCompanyActivity.class, Screens.awaitNextStarted(join));
		// The apply button becomes enabled only once the company details have loaded.
		Screens.idleUntil("company loaded", () -> apply.findViewById(R.id.lbtn_applyJoin).isEnabled());
		Screens.click(apply.findViewById(R.id.lbtn_applyJoin));
		return apply;
	}

	/** The company has a mail domain, so applying first offers the e-mail check. */
	private static PopupWindow popup() {
		// The latest popup the application shadow saw; its message is checked before the popup is
		// returned.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("测试企业蓝海科技已经设置了企业邮箱验证,验证通过后可直接加入,无需等待审核",
				((TextView) popup.getContentView().findViewById(R.id.tv_commit_msg)).getText().toString());
		return popup;
	}

	private String userop() throws Exception {
		// Queries user/getuserop with this account's user id and the current session token.
		return StandIn.http(Config.mDomain + "/user/getuserop", "uuid=" + standIn.server.userId("13800000003")
				+ "&token=" + SharedPreference.getTokenId(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Checks that the intent names the expected class before building the activity from it.
	 */
	private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
