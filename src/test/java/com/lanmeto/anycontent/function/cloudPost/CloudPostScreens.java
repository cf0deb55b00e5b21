/*
 * Helpers that reach tab 1 of MainActivity the way a user would and read what it shows, shared by
 * the cloud-post tests. Each navigation step taps or clicks a view, then waits in
 * Screens.idleUntil until the next list has an adapter and has stopped refreshing, so callers get
 * pages whose data has already arrived. The other helpers set the shadow's active network, read
 * and press dialog buttons, start an activity from an intent, send raw touch events and read
 * toasts.
 */
package com.lanmeto.anycontent.function.cloudPost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;
import com.lanmeto.anycontent.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Tab 1 as a person reaches it: the company list, a company's libraries, a library's files. */
public final class CloudPostScreens {
	/**
	 * Only static helpers; no instances.
	 */
	private CloudPostScreens() {
	}

	/** MainActivity of the account, switched to tab 1 with its company list loaded. */
	public static MainActivity tab1(StandIn standIn, String account) {
		// The session must exist before the activity is built, so MainActivity starts signed in as
		// this account.
		standIn.session(account);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(RuntimeEnvironment.getApplication(), MainActivity.MANUAL_LOGIN)).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(1).performClick();
		CloudPostFragment f = main.getCloudPostFragment();
		// An adapter alone is not enough: the wait also requires the refresh to have ended, so the
		// rows reflect the server's reply.
		Screens.idleUntil("the company list", () -> f.lvSubscribed.getListView().getAdapter() != null && !f.lvSubscribed.isRefreshing());
		return main;
	}

	/** The company list of tab 1. */
	public static ListView companies(MainActivity main) {
		return main.getCloudPostFragment().lvSubscribed.getListView();
	}

	/** Taps the company row, then the library row, and waits for the file page's list. */
	public static PostLibraryFilePage library(MainActivity main, int company, int library) {
		CloudPostFragment f = main.getCloudPostFragment();
		ListView companies = f.lvSubscribed.getListView();
		// Company rows react to touch events rather than clicks, hence tap instead of
		// performClick.
		tap(companies.getAdapter().getView(company, null, companies).findViewById(R.id.ll_cloudpost_content));
		ListView libs = list(f.getPostLibraryPage().mRootView, R.id.lv_postlibrary_listview);
		// Position and id are both the library index; the row passed is built fresh by the
		// adapter.
		libs.performItemClick(libs.getAdapter().getView(library, null, libs), library, library);
		// Called only to wait until the file list has loaded; its result is not needed here.
		list(f.getPostLibraryFilePage().mRootView, R.id.lv_postlibrary_file_listview);
		return f.getPostLibraryFilePage();
	}

	/** The public library's 多媒体 folder (picture, audio, video) as user 13800000003 opens it. */
	public static PostLibraryFilePage mediaFolder(MainActivity main) {
		PostLibraryFilePage page = library(main, 0, 0);
		file(page, "多媒体").findViewById(R.id.rl_file_content).performClick();
		// Done when the list holds 4 entries (three rows plus the last non-data position) and the
		// first item has a non-empty parentId. This tells the folder's contents apart from the
		// library root's.
		Screens.idleUntil("the folder", () -> {
			ListView files = list(page.mRootView, R.id.lv_postlibrary_file_listview);
			return files.getAdapter().getCount() == 4 && ((LibFileInfo) files.getAdapter().getItem(0)).parentId.length() > 0;
		});
		return page;
	}

	/** Taps the file row and returns the preview screen's intent. */
	public static Intent preview(MainActivity main, PostLibraryFilePage page, String name) {
		file(page, name).findViewById(R.id.rl_file_content).performClick();
		// Returns the intent of the activity started next; the caller builds that activity itself
		// if it needs it.
		return Screens.awaitNextStarted(main);
	}

	/** The device's active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
	public static void network(int type) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A negative type sets no active network, so the device is offline. Otherwise a connected
		// network of that type is set, for example network(ConnectivityManager.TYPE_WIFI).
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The message of the latest CustomDialog. */
	public static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** Clicks the latest CustomDialog's button that reads label. */
	public static void dialogButton(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Checks the positive, negative and single buttons in that order and clicks the first
		// whose text equals label.
		for (int id : new int[]{R.id.positiveButton, R.id.negativeButton, R.id.singleButton}) {
			TextView b = d.findViewById(id);
			if (label.contentEquals(b.getText())) {
				b.performClick();
				return;
			}
		}
		// No button with that text means the expected dialog is not the one showing.
		throw new AssertionError("no button " + label);
	}

	/** The inner ListView of an XSwipeRefreshListView, once it has an adapter. */
	public static ListView list(View root, int id) {
		XSwipeRefreshListView x = root.findViewById(id);
		// The resource entry name of id goes into the wait's label, so a timeout names the list it
		// waited for.
		Screens.idleUntil("list " + root.getResources().getResourceEntryName(id), () -> x.getListView().getAdapter() != null && !x.isRefreshing());
		return x.getListView();
	}

	/** The row of the file page's list whose title is name. */
	public static View file(PostLibraryFilePage page, String name) {
		ListView files = list(page.mRootView, R.id.lv_postlibrary_file_listview);
		// Stops before the last adapter position, as rows does; the first row whose title matches
		// wins.
		for (int i = 0; i < files.getAdapter().getCount() - 1; i++) {
			View row = files.getAdapter().getView(i, null, files);
			if (name.contentEquals(((TextView) row.findViewById(R.id.titlefile)).getText())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The activity class is looked up by the class name in the intent's component and cast
			// unchecked to T. A missing class becomes an AssertionError so the test fails.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger down and up on the view (rows that react to touch rather than clicks). */
	public static void tap(View v) {
		// Both events share the down time t; the up event comes 50 ms later at the same point
		// (1,1) inside the view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The text of the latest toast, plain or the app's CustomToast. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// The app's own toasts carry a view with tv_toast_text; without one, the plain toast text
		// from ShadowToast is used. The helper returns null when no toast has been shown.
		TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast_text);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
