/*
 * Sends JPush broadcasts to the app and checks both kinds. A received notification makes the
 * message stream react: a type 6 shows the new-message banner, which goes after a pull to refresh
 * loads the new file, and a type 0 raises the notice badge. An opened notification starts a screen
 * picked from its type and extras, or the start screen when there is no token or the app has no
 * running task. push sends a broadcast and returns what it started, and appRunning fakes the app's
 * task list.
 */
package com.lanmeto.anycontent.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.AppStartActivity;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.customView.BadgeView;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
import com.lanmeto.anycontent.function.message.messagelist.view.MessageFragmentTest;
import com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity;
import com.lanmeto.anycontent.function.preview.video.VideoPlayActivity;
import com.lanmeto.anycontent.function.systemnotice.view.SystemNoticeActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush broadcasts, received (the stream reacts) and opened (a screen opens). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Broadcasts go to and activities are started from the application, so its shadow holds every
	 * started intent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** JPush's broadcast to the app, with the push's JSON extras. */
	private Intent push(String action, String extras) {
		Intent push = new Intent(action);
		// The JSON extras are carried under JPush's extra key, as a real push delivers them.
		push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(push);
		// Idling the main looper lets the receiver run and finish before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null if the broadcast started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The system lists a task of the app, as it does while the app is open. */
	private void appRunning() {
		// A running task whose top and base activities are MainActivity makes the app count as
		// open.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A finger pulls the list down from its top; the spinner's animation, which Robolectric does not run, then calls the listener. */
	private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
		long t = SystemClock.uptimeMillis();
		// The touch goes down near the top and moves in steps of 20 from 60 to 800 pixels, well
		// past the distance needed to trigger a refresh.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 800; y += 20) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
		// Releasing must leave the layout refreshing; without this the gesture did not register.
		assertTrue(layout.isRefreshing());
		// The listener is read from SwipeRefreshLayout's private field and called by hand, because
		// the animation that would call it never runs here.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	private static String screen(Intent started) {
		return started.getComponent().getClassName();
	}

	@Test
	public void pushesShowTheBannerRefreshTheBadgeAndOpenTheFile() throws Exception {
		MainActivity main = MessageFragmentTest.open(standIn, "13800000001");
		// The received-notification path looks for a running task, so one is set up first.
		appRunning();
		View stream = main.getMessageFragment().getView();
		// A file is published at the server before the push, so the refresh has something new to
		// load.
		standIn.server.publish("100001", "季度报告.docx");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":6}");
		assertEquals(View.VISIBLE, stream.findViewById(R.id.txt_new_message).getVisibility());
		XSwipeRefreshListView list = (XSwipeRefreshListView) stream.findViewById(R.id.lv_message);
		pull(list);
		Screens.idleUntil("the banner to go", () -> stream.findViewById(R.id.txt_new_message).getVisibility() != View.VISIBLE);
		// After the refresh, the published file is the message at list position 1.
		assertEquals("季度报告.docx", ((MessageInfo) list.getListView().getItemAtPosition(1)).fileName);

		standIn.requestToJoin("13800000003", "蓝海科技");
		// Restoring the session keeps the account after the join request.
		standIn.session("13800000001");
		BadgeView badge = MessageFragmentTest.badge(main.getMessageFragment());
		// No badge before the push.
		assertEquals(View.GONE, badge.getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":0}");
		Screens.idleUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
		// One pending join request gives a badge of "1".
		assertEquals("1", badge.getText().toString());

		// An opened type 6 push with file extras starts the PDF preview, its file built from guid,
		// fileID and fileName.
		Intent preview = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"type\":6,\"fileName\":\"产品手册.pdf\",\"guid\":\"g-7\",\"cid\":\"100001\",\"fileID\":\"7\",\"time\":1500000000}");
		assertEquals(PdfPreviewActivity.class.getName(), screen(preview));
		LibFileInfo file = preview.getParcelableExtra("file");
		assertEquals("g-7 7 产品手册.pdf", file.guid + " " + file.id + " " + file.file_name);
	}

	@Test
	public void anOpenedPushGoesByItsTypeOrToTheStartWithoutASession() {
		standIn.session("13800000001");
		appRunning();
		// An opened type 0 push leads to the system notices.
		assertEquals(SystemNoticeActivity.class.getName(), screen(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":0}")));
		Intent video = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1,\"url\":\"http://v.example/a.mp4\"}");
		assertEquals(VideoPlayActivity.class.getName(), screen(video));
		// A type 1 push plays the video whose URL it carries as "playurl".
		assertEquals("http://v.example/a.mp4", video.getStringExtra("playurl"));
		// A type 6 without file fields falls back to MainActivity.
		assertEquals(MainActivity.class.getName(), screen(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":6}")));

		// An empty token means no session, so the opened push goes to the start screen.
		SharedPreference.setTokenId(app, "");
		assertEquals(AppStartActivity.class.getName(), screen(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":0}")));
		standIn.session("13800000001");
		// With a session but no running task, opened pushes also go to the start screen.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		assertEquals(AppStartActivity.class.getName(), screen(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":0}")));
	}
}
