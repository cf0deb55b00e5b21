/*
 * Drives LoginNewActivity with Robolectric against the StandIn server, then checks which screen it
 * starts next and what SharedPreference holds. The screen's pages are fragments in mFragments:
 * page 1 holds the account fields and page 0 the WeChat button. Whatever the screen should react
 * to is set up before it opens: the server is changed through EACPClient, TirdeLoginClient or
 * standIn.server, or UMShareAPI is given a WeChat identity. So each case reopens the screen after
 * such a change. The update test follows the same version on into MainActivity, which also asks
 * the server.
 */
package com.lanmeto.anycontent.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.TirdeLoginClient;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Log in with account and password, log in with WeChat, and the update offered on the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs after every test, even a failed one. setIdentity is static, so without this the WeChat
	 * identity would carry into later tests.
	 */
	@After
	public void noIdentity() {
		UMShareAPI.setIdentity(null);
	}

	@Test
	public void accountLogInStoresTheSessionAndOpensTheMainScreen() {
		LoginNewActivity login = open();
		logIn(login, "13800000001", "123456");
		Intent next = Screens.awaitNextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1002, next.getIntExtra(MainActivity.KEY_LOGINTYPE, 0));
		assertTrue(login.isFinishing());
		assertEquals(standIn.server.userId("13800000001"), SharedPreference.getUserId(app));
		assertFalse(SharedPreference.getTokenId(app).isEmpty());
		assertEquals("13800000001", SharedPreference.getString("account", "", app));
		assertEquals("李明", SharedPreference.getString("username", "", app));
		assertEquals("liming@lanhai.example", SharedPreference.getString("useremail", "", app));
		assertEquals("normalMode", SharedPreference.getString("login_mode", "", app));
		assertTrue(SharedPreference.getBoolean("isCompanyAdmin", false, app));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPasswordsAndCompletesANameLessAccount() {
		LoginNewActivity login = open();
		logIn(login, "", "123456");
		assertEquals("请输入账号", Screens.toastText());
		logIn(login, "13800000002", "");
		assertEquals("请输入密码", Screens.toastText());
		// 654321 is not this account's password. The server's 401002 error appears as its
		// string-resource toast, and no session is stored.
		logIn(login, "13800000002", "654321");
		Screens.awaitToast(app.getString(R.string.NRJ_ERROR_CODE_401002));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", SharedPreference.getTokenId(app));

		// an account whose name is still its phone number goes on to complete the profile
		standIn.session("13800000003");
		AtomicBoolean renamed = new AtomicBoolean();
		new EACPClient(app).updateUserName("13800000003", new EACPClient.IUpdateUserNameCallBack() {
			public void updateUserNameSuccess(String uuid) {
				renamed.set(true);
			}

			public void updateUserNameFailure(ErrorInfo errorInfo) {
			}
		});
		Screens.idleUntil("rename", renamed::get);
		// A new screen is opened for the renamed account. The same password now leads to
		// CompleteUserInfoActivity with type 102 instead of to MainActivity.
		login = open();
		logIn(login, "13800000003", "123456");
		Intent next = Screens.awaitNextStarted(login);
		assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra(CompleteUserInfoActivity.KEY_LOGINTYPE, 0));
	}

	@Test
	public void weChatLogInOfANewAccountGoesOnToCompleteTheProfile() {
		Map<String, String> weChat = new HashMap<>();
		weChat.put("nickname", "微信小明");
		weChat.put("unionid", "wx-union-42");
		UMShareAPI.setIdentity(weChat);
		LoginNewActivity login = open();
		login.mFragments.get(0).getView().findViewById(R.id.btn_weixin_login).performClick();
		Intent next = Screens.awaitNextStarted(login);
		assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(103, next.getIntExtra(CompleteUserInfoActivity.KEY_LOGINTYPE, 0));
		assertEquals("weixin", SharedPreference.getString("login_mode", "", app));
		assertEquals("微信小明", SharedPreference.getString("username", "", app));
		// The default "x" makes the check prove the key was stored as an empty string rather than
		// never written.
		assertEquals("", SharedPreference.getString("account", "x", app));
		assertTrue(SharedPreference.getBoolean("attach_weixin", false, app));
		assertTrue(SharedPreference.getBoolean("isUser", false, app));

		// once the first log-in is over, the same WeChat account goes straight to the main screen
		AtomicBoolean changed = new AtomicBoolean();
		// Tells the server this account's first log-in is done. After that, the same WeChat
		// identity goes straight to MainActivity instead of to profile completion.
		new TirdeLoginClient(app).changeFirstLogin(new TirdeLoginClient.OnChangefirstLoginCallBack() {
			public void success() {
				changed.set(true);
			}

			public void failure(ErrorInfo errorInfo) {
			}
		});
		Screens.idleUntil("first log-in over", changed::get);
		login = open();
		login.mFragments.get(0).getView().findViewById(R.id.btn_weixin_login).performClick();
		assertEquals(MainActivity.class.getName(), Screens.awaitNextStarted(login).getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() {
		// The server's newest version matches the app here, so opening the screen and letting it
		// run must show no dialog.
		Screens.nextStarted(open(), 1000);
		assertNull("same version: no update dialog", ShadowDialog.getLatestDialog());

		// The last argument chooses the kind of update. 1 gives the forced dialog checked next:
		// not cancelable, with positiveButton hidden. 0, below, gives a cancelable offer.
		standIn.server.setNewestVersion(37, "2.1.7", 1);
		open();
		Dialog forced = updateDialog();
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.findViewById(R.id.positiveButton).getVisibility());
		// Dismissing matters because updateDialog only accepts dialogs still showing, so the
		// search below finds the main screen's dialog, not this one.
		forced.dismiss();

		// the main screen asks too; installing the package ends the app
		standIn.server.setNewestVersion(37, "2.1.7", 0);
		standIn.session("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, 1002)).setup().get();
		Dialog offer = updateDialog();
		assertTrue(shadowOf(offer).isCancelable());
		// In this dialog, negativeButton is the one that starts the download; the installer intent
		// follows once the file is saved.
		offer.findViewById(R.id.negativeButton).performClick();
		Intent[] install = {null};
		// Every pass drains all activities started so far and keeps the last ACTION_VIEW one,
		// since MainActivity may start others first.
		Screens.idleUntil("the installer", () -> {
			for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
				install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must hold exactly the text the server serves for 2.1.7. That text is
		// ASCII, so its character count equals the file's byte length.
		assertEquals("stand-in package of version 2.1.7".length(), new File(install[0].getData().getPath()).length());
		assertTrue(main.isFinishing());
	}

	private static LoginNewActivity open() {
		return Robolectric.buildActivity(LoginNewActivity.class).setup().get();
	}

	/** The update dialog for version 2.1.7, once it shows. */
	private Dialog updateDialog() {
		String title = app.getString(R.string.app_update, "2.1.7");
		Dialog[] found = {null};
		// Looks at every dialog shown so far and keeps the last one still showing whose title view
		// reads the update title. Dialogs without R.id.title are skipped.
		Screens.idleUntil("the update dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d.findViewById(R.id.title) != null && title.equals(((TextView) d.findViewById(R.id.title)).getText().toString()))
					found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/** Fills the account page and taps 登录. */
	private static void logIn(LoginNewActivity login, String account, String password) {
		Screens.click(login.findViewById(R.id.rl_account_login));
		View page = login.mFragments.get(1).getView();
		((TextView) page.findViewById(R.id.accountEdt)).setText(account);
		((TextView) page.findViewById(R.id.et_password)).setText(password);
		Screens.click(page.findViewById(R.id.tv_account_login));
	}
}
