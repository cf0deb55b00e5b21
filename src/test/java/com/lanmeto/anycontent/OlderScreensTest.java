/*
 * Opens older activities through Intents built from their manifest entries. It checks that each
 * one starts, keeps its state across recreation, or completes a log-in against the StandIn server.
 */
package com.lanmeto.anycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older screens that are built, opened from their manifest declarations. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * getActivityInfo throws PackageManager.NameNotFoundException when the activity is not
	 * declared in the manifest, which fails the test before the screen is built.
	 */
	private static Intent declared(Class<? extends Activity> type) throws Exception {
		ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), type);
		RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
		return new Intent().setComponent(name);
	}

	@Test
	public void uploadScreenOpens() throws Exception {
		ANUploadActivity upload = Robolectric.buildActivity(ANUploadActivity.class, declared(ANUploadActivity.class)).setup().get();
		assertFalse(upload.isFinishing());
	}

	@Test
	public void listScreenKeepsItsScrollSettingsAcrossRecreation() throws Exception {
		ActivityController<AbsListViewBaseActivity> controller =
				Robolectric.buildActivity(AbsListViewBaseActivity.class, declared(AbsListViewBaseActivity.class)).setup();
		AbsListViewBaseActivity list = controller.get();
		// A ListView is put in place and pauseOnScroll set to false before saving. The second
		// screen, built without the declared Intent, must get pauseOnScroll back from the bundle,
		// while pauseOnFling, never touched, is expected to be true.
		list.asFileListView = new ListView(list);
		list.pauseOnScroll = false;
		Bundle state = new Bundle();
		controller.saveInstanceState(state);

		AbsListViewBaseActivity again = Robolectric.buildActivity(AbsListViewBaseActivity.class).create().restoreInstanceState(state).get();
		assertFalse(again.pauseOnScroll);
		assertTrue(again.pauseOnFling);
	}

	@Test
	public void olderLogInScreenLogsInAndOpensTheMainScreen() throws Exception {
		ANContentLoginActivity login = Robolectric.buildActivity(ANContentLoginActivity.class, declared(ANContentLoginActivity.class)).setup().get();
		((TextView) login.findViewById(R.id.accountEdt)).setText("13800000003");
		((TextView) login.findViewById(R.id.pwdEdt)).setText("123456");
		// The button is clicked directly, not through Screens.click, on a freshly set-up screen.
		// The account and password typed above are the seed account without a company and its
		// password.
		login.findViewById(R.id.loginBtn).performClick();
		Intent next = Screens.awaitNextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(standIn.server.userId("13800000003"), SharedPreference.getUserId(RuntimeEnvironment.getApplication()));
	}
}
