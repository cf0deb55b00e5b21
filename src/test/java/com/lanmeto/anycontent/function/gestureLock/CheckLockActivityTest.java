/*
 * Checks the unlock screen. lockedSession stores the pattern 0-1-2-5-8 for the user and turns the
 * gesture_lock preference on. An auto-login start of the main screen must then open the lock
 * first, and after that only a stop made while the process reports background importance brings
 * the lock back; toBackground sets that importance through ActivityManager's shadow. Wrong
 * patterns count down from four chances, the fifth logs out and clears the pattern and token, and
 * the next manual login offers a new pattern. draw and text come from GestureLockActivityTest.
 */
package com.lanmeto.anycontent.function.gestureLock;

import static com.lanmeto.anycontent.function.gestureLock.GestureLockActivityTest.draw;
import static com.lanmeto.anycontent.function.gestureLock.GestureLockActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.function.personal.setting.SettingActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Unlocking with the gesture at start and when the app comes back; five wrong tries or "log in again" log out. */
@RunWith(RobolectricTestRunner.class)
public class CheckLockActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The application context used for preferences and the lock database, the same one the
	 * activities under test read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the user id so tests can later check that the stored pattern was cleared.
	 */
	private String lockedSession() {
		standIn.session("13800000003");
		String user = SharedPreference.getUserId(context);
		new GuestureLockManager(context).insert(user, "01258");
		SharedPreference.putBoolean("gesture_lock", true, context);
		return user;
	}

	/**
	 * Reports the app's single running process as foreground or background; the activities read
	 * this importance when they stop or return.
	 */
	private void toBackground(boolean background) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		app.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(app));
	}

	@Test
	public void unlocksAtStartAndWhenTheAppComesBack() {
		lockedSession();
		SharedPreference.putString("username", "张伟", context);
		// With the lock on, an auto-login start opens CheckLockActivity before anything else.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(context, MainActivity.AUTO_LOGIN)).setup().get();
		Intent lock = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckLockActivity.class.getName(), lock.getComponent().getClassName());
		CheckLockActivity check = Robolectric.buildActivity(CheckLockActivity.class, lock).setup().get();
		// The welcome line uses the stored username preference.
		assertEquals("欢迎回来，张伟", text(check, R.id.tv_welcome));
		check.onBackPressed();
		// Back does not dismiss the lock screen.
		assertFalse(check.isFinishing());
		draw(check, 0, 1, 2, 5, 8);
		assertTrue(check.isFinishing());

		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, null)).setup();
		settings.pause().stop().restart().start().resume();
		// A full pause, stop and restart while the process stays foreground does not lock again.
		assertNull(shadowOf(settings.get()).getNextStartedActivity());
		// The stop happens while the process reads as background; the lock shows on the return
		// that follows.
		toBackground(true);
		settings.pause().stop();
		toBackground(false);
		settings.restart().start().resume();
		assertEquals(CheckLockActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fiveWrongTriesLogOutAndTheNextStartOffersANewPattern() {
		String user = lockedSession();
		CheckLockActivity check = Robolectric.buildActivity(CheckLockActivity.class, CheckLockActivity.newIntent(context)).setup().get();
		// A three-point drawing here still uses up a try, leaving four; it is not rejected as too
		// short.
		draw(check, 0, 1, 2);
		assertEquals("密码错误，您还有4次机会", text(check, R.id.error_hint));
		// The tries from 3 down to 1 give the messages for three, two and one chances.
		for (int i = 3; i > 0; i--) {
			draw(check, 0, 1, 2, 5);
			assertEquals("密码错误，您还有" + i + "次机会", text(check, R.id.error_hint));
		}
		draw(check, 0, 1, 2, 5);
		assertEquals(LoginNewActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", new GuestureLockManager(context).find(user));
		assertEquals("", SharedPreference.getTokenId(context));
		// The preference's default here is true, so false proves the lock was switched off and
		// stored.
		assertFalse(SharedPreference.getBoolean("gesture_lock", true, context));

		standIn.session("13800000003");
		// After a forced logout, the next manual-login start shows a dialog offering a new
		// pattern.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(context, MainActivity.MANUAL_LOGIN)).setup().get();
		Dialog offer = null;
		// Keeps the last shown dialog whose message starts with the offer text; if there is none,
		// offer stays null and the click below throws.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView message = d.findViewById(R.id.message);
			offer = message != null && message.getText().toString().startsWith("5次解锁失败") ? d : offer;
		}
		offer.findViewById(R.id.positiveButton).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(GestureLockEditActivity.class.getName(), edit.getComponent().getClassName());
		GestureLockEditActivity set = Robolectric.buildActivity(GestureLockEditActivity.class, edit).setup().get();
		draw(set, 2, 4, 6, 7);
		draw(set, 2, 4, 6, 7);
		assertEquals("2467", new GuestureLockManager(context).find(user));
		// A false value against the true default shows the wrong-lock flag set at logout was
		// cleared once the new pattern was saved.
		assertFalse(SharedPreference.getBoolean("isWrongLock_" + user, true, context));
	}

	@Test
	public void logInAgainDropsThePatternAndTheSession() {
		String user = lockedSession();
		CheckLockActivity check = Robolectric.buildActivity(CheckLockActivity.class, CheckLockActivity.newIntent(context)).setup().get();
		// The log-in link on the lock screen drops the pattern and token at once, with no wrong
		// tries needed.
		check.findViewById(R.id.tv_login).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertTrue(check.isFinishing());
		assertEquals("", new GuestureLockManager(context).find(user));
		assertEquals("", SharedPreference.getTokenId(context));
	}
}
