/*
 * Tests the company screen: the loaded company name, the invite popup that shares the invitation
 * link, copies it or opens the QR screen, and saving the QR image. The share link is read by
 * reflection from the popup's private mShareInfo field, and the test polls until the link is
 * filled in. The QR screen is built from the intent the popup started, and its save action writes
 * an image to external storage once free space has been registered. A second test covers a user of
 * no company, for whom the QR screen shows an error instead.
 */
package com.lanmeto.anycontent.function.personal.companyinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.function.cloudPost.invite.view.popupwindow.InvitePopupWindow;
import com.lanmeto.anycontent.function.personal.qrcode.view.QRCodeActivity;
import com.lanmeto.anycontent.popupwindow.appthirdshare.bean.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** My company, inviting members (share the link, copy it, the QR code) and saving the QR image. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMsgActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	static ShareInfo shareInfo(InvitePopupWindow popup) throws Exception {
		// A renamed field or a changed type shows up here as a reflection or cast failure.
		Field f = InvitePopupWindow.class.getDeclaredField("mShareInfo");
		f.setAccessible(true);
		return (ShareInfo) f.get(popup);
	}

	private PopupWindow openInvite(CompanyMsgActivity a) {
		// The title bar's right action opens the invite popup, and this returns the latest popup
		// shown.
		a.findViewById(R.id.titlbar).findViewById(R.id.ll_right).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void adminSeesTheCompanyInvitesMembersAndSavesTheQrCode() throws Exception {
		standIn.session("13800000001");
		CompanyMsgActivity a = Robolectric.buildActivity(CompanyMsgActivity.class,
				CompanyMsgActivity.newIntent(context, null, "200001")).setup().get();
		TextView name = a.findViewById(R.id.tv_cname);
		Screens.idleUntil("the company", () -> name.getText().length() > 0);
		assertEquals("蓝海科技", name.getText().toString());

		InvitePopupWindow invite = (InvitePopupWindow) openInvite(a);
		Screens.idleUntil("the invitation link", () -> {
			try {
				return !TextUtils.isEmpty(shareInfo(invite).shareUrl);
			} catch (Exception e) {
				// Reflection failures are rethrown as errors so the wait stops instead of polling
				// on.
				throw new AssertionError(e);
			}
		});
		String link = shareInfo(invite).shareUrl;
		// The invitation link is built on Config.mDomain and carries a code parameter.
		assertTrue(link, link.startsWith(Config.mDomain + "/#index/invitePublic?code="));
		invite.getContentView().findViewById(R.id.view_share_weixin).performClick();
		// The WeChat entry hands the link and the invitation title to ShareAction.
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().platform);
		assertEquals(link, ShareAction.getLastShare().targetUrl);
		assertEquals("爱数内容家邀请您加入蓝海科技企业", ShareAction.getLastShare().title);
		// Each action below opens the invite popup afresh.
		openInvite(a).getContentView().findViewById(R.id.view_share_copy_url).performClick();
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard text must end with the link, and anything before it is not checked.
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith(link));

		openInvite(a).getContentView().findViewById(R.id.view_invite_qr).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(QRCodeActivity.class.getName(), next.getComponent().getClassName());
		QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, next).setup().get();
		ImageView image = qr.findViewById(R.id.iv_qrcode);
		Screens.idleUntil("the QR image", () -> image.getDrawable() != null);
		// Registers 1000 blocks with 500 free and 500 available on external storage, so the save
		// finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		qr.findViewById(R.id.titlbar).findViewById(R.id.ll_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save).performClick();
		assertEquals("保存成功！", Screens.toastText());
		// The image is saved as qr.png under neirongjia_image and must not be empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "neirongjia_image/qr.png").length() > 0);
	}

	@Test
	public void aUserOfNoCompanyGetsNoQrCode() {
		standIn.session("13800000003");
		// The intent carries neither a company id nor a name.
		QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, QRCodeActivity.newIntent(context, null, null)).setup().get();
		Screens.idleUntil("the error", () -> "该用户不属于任何企业".equals(Screens.toastText()));
		assertEquals(null, ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
		// Without a company, the screen shows its error layout and no image.
		assertEquals(View.VISIBLE, qr.findViewById(R.id.error_layout).getVisibility());
	}
}
