/*
 * Covers SettingActivity: clearing the cache, changing the password, the help page, logging out,
 * the status bar inset and the Wi-Fi-only switch. Dialogs are answered through their button ids,
 * where negativeButton carries out the action and positiveButton backs out. The Wi-Fi-only state
 * is checked in the checkbox, the wifi_only preference and the per-user WifiSetupManager record,
 * as well as through the network events the code posts on EventBus. The status bar test turns on
 * Robolectric's status bar by reflection and restores the default afterwards.
 */
package com.lanmeto.anycontent.function.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.db.WifiSetupManager;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Settings (Wi-Fi-only downloads, clearing the cache, password, help, log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled only while the Wi-Fi test has this object registered on the bus.
	 */
	private final List<Integer> networkEvents = new ArrayList<>();

	@Subscribe
	public void onEvent(Events.NetworkChangEvent event) {
		// The eventType values are kept in arrival order so they can be checked with one string
		// comparison.
		networkEvents.add(event.eventType);
	}

	static void confirm() {
		// In these dialogs the negative button is the one that carries out the action.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
	}

	@Test
	public void clearsTheCacheButTheDownloadChangesThePasswordShowsHelpAndLogsOut() throws Exception {
		standIn.session("13800000003");
		SdcardFileUtil sd = new SdcardFileUtil(context);
		// A finished download among the account's cloud files.
		File done = sd.creatSDFile("13800000003/cloudPost/星光出版/产品手册.pdf");
		File loading = sd.creatSDFile("13800000003/cloudPost/星光出版/宣传片.mp4");
		// The path given to newIntent marks the file that is still downloading, which clearing
		// must keep.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, loading.getAbsolutePath())).setup().get();

		s.findViewById(R.id.siv_clear_cache).performClick();
		confirm();
		Screens.idleUntil("the cache cleared", () -> "缓存已清除".equals(Screens.toastText()));
		// Clearing removes the finished download but not the one in progress.
		assertFalse(done.exists());
		assertTrue(loading.exists());

		s.findViewById(R.id.siv_change_pwd).performClick();
		UpdatePasswordActivity u = Robolectric.buildActivity(UpdatePasswordActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		((EditText) u.findViewById(R.id.et_update_old_pwd)).setText("123456");
		((EditText) u.findViewById(R.id.et_update_new_pwd)).setText("123456");
		// The old and new passwords are the same here, and the new one is rejected as too simple.
		u.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("新密码过于简单", ((TextView) u.findViewById(R.id.tv_hint)).getText().toString());
		((EditText) u.findViewById(R.id.et_update_old_pwd)).setText("654321");
		((EditText) u.findViewById(R.id.et_update_new_pwd)).setText("abc123");
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
		u.findViewById(R.id.ll_right_icon).performClick();
		// The server refuses the wrong old password, and its error code shows in the hint.
		Screens.idleUntil("the wrong old password", () -> ((TextView) u.findViewById(R.id.tv_hint)).getText().toString().contains("403006"));
		((EditText) u.findViewById(R.id.et_update_old_pwd)).setText("123456");
		shadowOf(Looper.getMainLooper()).idle();
		u.findViewById(R.id.ll_right_icon).performClick();
		// The screen only finishes after the server accepts the change.
		Screens.idleUntil("the password changed", u::isFinishing);
		assertTrue(standIn.server.profile("13800000003").contains(" password=abc123 "));

		s.findViewById(R.id.siv_help).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// Help loads the help page under Config.mDomain into the WebView.
		assertEquals(Config.mDomain + "/#index/m_help", shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());

		s.findViewById(R.id.tv_outapp).performClick();
		confirm();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// Logging out finishes every open screen, including the help page built earlier, and
		// starts the login screen.
		assertTrue(s.isFinishing() && help.isFinishing());
		// Both the token and the user id read back as empty strings after logout.
		assertEquals("", SharedPreference.getTokenId(context));
		assertEquals("", SharedPreference.getUserId(context));
	}

	/** Robolectric's system UI (package-private) shows no status bar unless told to. */
	private static void statusBar(String behavior) throws ClassNotFoundException {
		// SystemUi is package-private, so it is looked up by name and every call goes through
		// ReflectionHelpers.
		Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
		// behavior names a static field of SystemUi, which is passed as a StatusBarBehavior to the
		// default display's SystemUi.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(ui, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
				ClassParameter.from(Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"), ReflectionHelpers.getStaticField(ui, behavior)));
	}

	@Test
	public void theTitleBarShowsWholeBelowTheTintedStatusBar() throws Exception {
		standIn.session("13800000003");
		statusBar("STANDARD_STATUS_BAR");
		try {
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, null)).setup().get();
			int[] bar = new int[2];
			s.findViewById(R.id.title_bar).getLocationOnScreen(bar);
			// The title bar's top must sit at or below the platform's status_bar_height, so that
			// it is not drawn under the tinted bar.
			assertTrue(bar[1] >= s.getResources().getDimensionPixelSize(s.getResources().getIdentifier("status_bar_height", "dimen", "android")));
		} finally {
			// Restored in finally so later tests run without a status bar even if the assertion
			// fails.
			statusBar("NO_STATUS_BAR");
		}
	}

	@Test
	public void wifiOnlyIsConfirmedBeforeItGoesOffAndIsKeptPerUser() {
		standIn.session("13800000003");
		String user = SharedPreference.getUserId(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected mobile network the active one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		EventBus.getDefault().register(this);
		try {
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, null)).setup().get();
			CheckBox wifi = s.findViewById(R.id.cb_personal_setting_wifi);
			// Wi-Fi-only starts out on for a user with no saved choice.
			assertTrue(wifi.isChecked());
			wifi.performClick();
			// Backing out of the dialog leaves the switch on, both in the checkbox and in the
			// user's record.
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			assertTrue(wifi.isChecked());
			assertTrue(new WifiSetupManager(context).getWifiSetup(user));

			wifi.performClick();
			confirm();
			// Confirming turns the setting off in both the preference and the user's record.
			assertFalse(SharedPreference.getBoolean("wifi_only", true, context));
			assertFalse(new WifiSetupManager(context).getWifiSetup(user));
			SettingActivity again = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, null)).setup().get();
			// A new SettingActivity reads back the stored off state.
			assertFalse(((CheckBox) again.findViewById(R.id.cb_personal_setting_wifi)).isChecked());
			// Another user's record still reads on, so the choice is kept per user.
			assertTrue(new WifiSetupManager(context).getWifiSetup("another-user"));

			((CheckBox) again.findViewById(R.id.cb_personal_setting_wifi)).performClick();
			// Turning the setting back on needs no confirmation.
			assertTrue(SharedPreference.getBoolean("wifi_only", false, context));
			assertEquals("[1001, 1000, 1001]", networkEvents.toString());
		} finally {
			// Unregistered in finally so the bus no longer holds this test instance.
			EventBus.getDefault().unregister(this);
		}
	}
}
