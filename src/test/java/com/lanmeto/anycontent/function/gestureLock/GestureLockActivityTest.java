/*
 * Tests switching the gesture lock on, changing it and switching it off from settings, and the
 * edit screen's rules. It also provides draw and text, which CheckLockActivityTest reuses. Turning
 * the lock on goes settings, lock screen, guide, then the edit screen drawn twice. Changing the
 * pattern asks for the current one, then the new one twice. Switching off asks for the current one
 * once. stored reads the pattern saved for the signed-in user, an empty string when there is none.
 */
package com.lanmeto.anycontent.function.gestureLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.function.personal.setting.SettingActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching the gesture lock on (guide, draw twice), changing it and switching it off. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/** Draws a pattern over the 3x3 pad of a screen, points numbered 0-8 row by row. */
	public static void draw(Activity screen, int... points) {
		View pad = screen.findViewById(R.id.nineGestureLock);
		// The grid is square and centered: a cell is a third of the shorter side, and left and top
		// take half of what is left over. For a 900x1200 pad the cell is 300, left is 0 and top is
		// 150, so point 5 (column 2, row 1) lands at x 750, y 600.
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		float left = (pad.getWidth() - cell * 3) / 2, top = (pad.getHeight() - cell * 3) / 2;
		// All events share one down time, and each later event is one millisecond on, so they stay
		// in order; the first is DOWN and the rest are MOVE.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = left + cell * (points[i] % 3 + 0.5f), y = top + cell * (points[i] / 3 + 0.5f);
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// UP ends the gesture after the last point; the coordinates it carries are not one of the
		// pattern's points.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * One overload reads from an activity and the other from a view subtree, such as a single
	 * settings row.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the edit screen from whatever intent the given screen started last.
	 */
	private GestureLockEditActivity next(Activity from) {
		return Robolectric.buildActivity(GestureLockEditActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private String stored() {
		return new GuestureLockManager(context).find(SharedPreference.getUserId(context));
	}

	@Test
	public void switchesTheLockOnChangesItAndSwitchesItOff() {
		standIn.session("13800000003");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, SettingActivity.newIntent(context, null)).setup().get();
		// Tapping the gesture row opens the lock screen with its switch still off.
		settings.findViewById(R.id.siv_gesture_lock).performClick();
		GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		CheckBox on = lock.findViewById(R.id.cb_guesture_lock);
		assertFalse(on.isChecked());

		on.performClick();
		// Checking the switch opens the guide first, not the edit screen.
		GestureLockGuideActivity guide = Robolectric.buildActivity(GestureLockGuideActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
		guide.findViewById(R.id.btn_start_gesture_lock).performClick();
		GestureLockEditActivity set = next(guide);
		draw(set, 0, 1, 2, 5, 8);
		// The first drawing is kept and the title asks for it again.
		assertEquals("再次绘制手势密码", text(set, R.id.title));
		draw(set, 0, 1, 2, 5, 8);
		assertTrue(set.isFinishing());
		// Running the looper lets the lock screen and settings show the new state after the edit
		// screen has finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01258", stored());
		assertTrue(on.isChecked());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.siv_change_guesture_pwd).getVisibility());
		assertEquals("已开启", text(settings.findViewById(R.id.siv_gesture_lock), R.id.tv_setting_content));

		lock.findViewById(R.id.siv_change_guesture_pwd).performClick();
		GestureLockEditActivity change = next(lock);
		draw(change, 0, 1, 2, 5, 8);
		// In change mode the current pattern must come first, and only then is a new one asked
		// for.
		assertEquals("请绘制新的手势密码", text(change, R.id.title));
		draw(change, 6, 4, 2, 5);
		draw(change, 6, 4, 2, 5);
		assertEquals("修改成功", Screens.toastText());
		assertEquals("6425", stored());

		on.performClick();
		GestureLockEditActivity off = next(lock);
		// Switching off asks for the current pattern once, then clears it and turns the preference
		// off.
		draw(off, 6, 4, 2, 5);
		assertEquals("关闭成功", Screens.toastText());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", stored());
		assertFalse(on.isChecked());
		assertFalse(SharedPreference.getBoolean("gesture_lock", true, context));
		assertEquals("已关闭", text(settings.findViewById(R.id.siv_gesture_lock), R.id.tv_setting_content));
	}

	@Test
	public void patternsNeedFourPointsAMatchingRepeatAndFiveWrongTriesLogOut() {
		standIn.session("13800000003");
		GestureLockEditActivity set = Robolectric.buildActivity(GestureLockEditActivity.class,
				GestureLockEditActivity.newIntent(context, GestureLockEditActivity.FLAG_SET_PASSWORD)).setup().get();
		// Three points are rejected in set mode and nothing is kept.
		draw(set, 0, 4, 8);
		assertEquals("至少连接4个点", text(set, R.id.error_hint));
		draw(set, 0, 1, 2, 4);
		draw(set, 0, 1, 2, 5);
		// The mismatch stores nothing, but the first drawing 0124 remains the one to repeat.
		assertEquals("与上次绘制不一致，请重新绘制", text(set, R.id.error_hint));
		assertEquals("", stored());
		draw(set, 0, 2, 4); // a line over a middle point takes it too: 0 1 2 4
		assertEquals("0124", stored());

		String user = SharedPreference.getUserId(context);
		// Update mode checks the current pattern 0124 first, so 8-7-6-3 counts as a wrong try.
		GestureLockEditActivity change = Robolectric.buildActivity(GestureLockEditActivity.class,
				GestureLockEditActivity.newIntent(context, GestureLockEditActivity.FLAG_UPDATE_PASSWORD)).setup().get();
		for (int i = 4; i > 0; i--) {
			draw(change, 8, 7, 6, 3);
			assertEquals("密码错误，您还有" + i + "次机会", text(change, R.id.error_hint));
		}
		draw(change, 8, 7, 6, 3);
		assertEquals(LoginNewActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", new GuestureLockManager(context).find(user));
		// Logging out after five wrong tries sets the isWrongLock flag for the user; the next
		// start reads it to offer a new pattern.
		assertTrue(SharedPreference.getBoolean("isWrongLock_" + user, false, context));
		assertEquals("", SharedPreference.getTokenId(context));
	}
}
