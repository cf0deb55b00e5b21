/*
 * Drives MainActivity's collection tab the way a person would, for the collection tests. open()
 * builds MainActivity and switches to the tab. rows() clears the first-use guide and waits for the
 * current tag page's adapter. list() locates that page inside the ViewPager, and row, read,
 * pullToRefresh and scrollToEnd all go through it. select, pullToRefresh and scrollToEnd call the
 * listeners directly, by private field where needed, because Robolectric does not produce the
 * touch gestures. save() adds a page through the app's own client so the next refresh or load
 * finds it.
 */
package com.lanmeto.anycontent.function.collection;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mycollection.adapter.FavoriteListsAdapter;
import com.lanmeto.anycontent.function.collection.preview.ImageWebviewActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** The collection tab of MainActivity as a person reaches it, for the collection tests. */
public final class CollectionTab {
	/** The seed account with saved pages (tags 阅读, 学习, 新闻) and no company. */
	public static final String ACCOUNT = "13800000003";

	/**
	 * Only static helpers; never instantiated.
	 */
	private CollectionTab() {
	}

	/** MainActivity switched to its collection tab; the first-use guide may still show. */
	public static MainActivity open() {
		// Built with MANUAL_LOGIN; navigation bar child 2 is the collection tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(RuntimeEnvironment.getApplication(), MainActivity.MANUAL_LOGIN)).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(2).performClick();
		return main;
	}

	/** Taps the first-use guide away if it shows, then waits until the current tag page lists its pages. */
	public static FavoriteListsAdapter rows(MainActivity main) {
		// The guide view may not exist or may already be hidden, so it is tapped only when shown.
		View begin = main.findViewById(R.id.txt_begin_use);
		if (begin != null && begin.isShown())
			begin.performClick();
		Screens.idleUntil("the saved pages", () -> adapter(main) != null);
		return adapter(main);
	}

	/** The list of the tag page the pager has selected (its scroll animation may still run). */
	public static XSwipeRefreshListView list(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tabfavorite_detail);
		// The pager keeps neighbouring pages as children, in an order that need not match the
		// items. The selected page is the child whose left edge equals currentItem times the pager
		// width: item 2 at width 480 has left 960.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
				return (XSwipeRefreshListView) page.findViewById(R.id.asFileListview);
		}
		// Null while no child sits at that offset, for example mid-scroll; callers wait or check
		// for this.
		return null;
	}

	private static FavoriteListsAdapter adapter(MainActivity main) {
		XSwipeRefreshListView list = list(main);
		Object adapter = list == null ? null : list.getListView().getAdapter();
		// The list wraps its adapter in a HeaderViewListAdapter, presumably for a header or
		// footer, so the FavoriteListsAdapter is unwrapped. The result is null until the page has
		// loaded.
		return adapter == null ? null : (FavoriteListsAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/** The row of a saved page (its tappable part), as the list binds it. */
	public static View row(MainActivity main, int position) {
		ListView list = list(main).getListView();
		// Binds a new row with a null convertView, so the row need not be on screen; its clicks go
		// through the listeners the adapter sets.
		return adapter(main).getView(position, null, list).findViewById(R.id.ll_favorite_content);
	}

	/** Taps a saved page in the current tag page and opens the reader it starts. */
	public static ImageWebviewActivity read(MainActivity main, int position) {
		row(main, position).performClick();
		// Robolectric records the started intent but does not launch it, so the reader is built
		// from that intent.
		return Robolectric.buildActivity(ImageWebviewActivity.class, Screens.awaitNextStarted(main)).setup().get();
	}

	/** Selects text in the reader's page, as a long press on it would. */
	public static void select(WebView web) {
		// A floating action mode whose callback accepts creation, which is what the reader sees on
		// a text selection. Item clicks are not handled.
		web.startActionMode(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		}, ActionMode.TYPE_FLOATING);
	}

	/** Pulls the current tag page down to refresh it. */
	public static void pullToRefresh(MainActivity main) throws ReflectiveOperationException {
		// There is no pull gesture, so SwipeRefreshLayout's private listener is read by reflection
		// and called directly. This cast relies on XSwipeRefreshListView being a
		// SwipeRefreshLayout.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list(main))).onRefresh();
	}

	/** Scrolls the current tag page to its end, which asks for more. */
	public static void scrollToEnd(MainActivity main) {
		ListView list = list(main).getListView();
		// setSelection does not report a scroll state, so after waiting for the last row to be
		// visible, the list's own scroll listener is told the scroll went idle, which is what asks
		// for the next page.
		list.setSelection(list.getCount() - 1);
		Screens.idleUntil("the list's end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Saves a page into the personal group with the app's client, as another of the account's devices would. */
	public static void save(String url) {
		// The client's callback may arrive on another thread, so an AtomicBoolean carries success
		// back to the looper wait. A failure throws with the server's error code.
		AtomicBoolean done = new AtomicBoolean();
		new EAFILEClient(RuntimeEnvironment.getApplication()).addFavoriteUrl(url, "",
				SharedPreference.getString("groupid", "", RuntimeEnvironment.getApplication()), new EAFILEClient.IAddFavoriteListener() {
					@Override
					public void addFavoriteSuccess(int id) {
						done.set(true);
					}

					@Override
					public void addFavoriteFailure(ErrorInfo errInfo) {
						throw new AssertionError("not saved: " + errInfo.errorCode);
					}
				});
		Screens.idleUntil("the page saved", done::get);
	}
}
