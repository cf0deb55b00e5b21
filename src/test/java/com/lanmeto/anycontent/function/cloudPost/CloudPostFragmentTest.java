/*
 * Drives tab 1 of MainActivity through CloudPostScreens: the subscribed-company list, one
 * company's libraries and one library's files, each a page laid over the tab. The helpers title,
 * rows and guide read what the screen shows. rows leaves out the adapter's last position, the same
 * way the other tests count rows. The tests cover browsing and the order in which Back closes
 * pages, library lists that change with the credential's status, scrolling to the end of a list, a
 * failed request, and an account with no subscriptions that post registers directly against
 * standIn.server.
 */
package com.lanmeto.anycontent.function.cloudPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.customView.HighLightGuideView;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryPage;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Subscribed companies on tab 1, a company's libraries, folders; Back closes the pages in order. */
@RunWith(RobolectricTestRunner.class)
public class CloudPostFragmentTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Reads the title text inside the page's own titlebar, so pages that share the tv_title id do
	 * not get mixed up.
	 */
	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.titlebar).findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * Joins the textId text of every row but the last adapter position, each followed by ';'. For
	 * example, an adapter of 4 entries whose rows read a, b, c gives "a;b;c;". An empty list gives
	 * "", matching the getCount() - 1 == 0 check in the empty-account test.
	 */
	private static String rows(ListView list, int textId) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			// getView with a null convertView builds a fresh row each time, so the text can be
			// read without the list being laid out.
			b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText()).append(';');
		}
		return b.toString();
	}

	/**
	 * The guide overlay is added as the decor view's last child; anything else there means no
	 * guide is showing, and the helper returns null.
	 */
	private static View guide(MainActivity main) {
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		View last = decor.getChildAt(decor.getChildCount() - 1);
		return last instanceof HighLightGuideView.HighLightHoleView ? last : null;
	}

	@Test
	public void browseCompanyLibraryAndFolderThenBackClosesPages() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		CloudPostFragment f = main.getCloudPostFragment();
		assertEquals("星光出版;", rows(f.lvSubscribed.getListView(), R.id.tv_company_name));
		// the newbie guide: the search button, then the first row; once per user
		CloudPostScreens.tap(guide(main));
		// Lets the main looper run the queued work, so the guide's second highlight is in place
		// before the second tap.
		ShadowLooper.idleMainLooper();
		CloudPostScreens.tap(guide(main));
		// After two taps the overlay is gone, and GuideManager records the guide as done under the
		// user id, which keeps it from showing again for that user.
		assertNull(guide(main));
		assertTrue(new GuideManager(main).findByColumnName(SharedPreference.getUserId(main), "cloupost_guide"));

		// Opens the first company and its first library; libs is the library page that stays under
		// the file page.
		PostLibraryFilePage files = CloudPostScreens.library(main, 0, 0);
		PostLibraryPage libs = f.getPostLibraryPage();
		assertEquals("公开资料库;", rows(CloudPostScreens.list(libs.mRootView, R.id.lv_postlibrary_listview), R.id.tv_library_name));
		assertEquals("有私密内容库被隐藏，申请凭证后才能查看", ((TextView) libs.mRootView.findViewById(R.id.tv_private_library_commit)).getText().toString());
		ListView list = CloudPostScreens.list(files.mRootView, R.id.lv_postlibrary_file_listview);
		assertEquals("使用说明.txt;产品手册.pdf;季度报告.docx;多媒体;", rows(list, R.id.titlefile));

		// Opening a folder reuses the same ListView, so the wait below watches its rows change
		// rather than looking for a new list.
		CloudPostScreens.file(files, "多媒体").findViewById(R.id.rl_file_content).performClick();
		Screens.idleUntil("the folder", () -> rows(list, R.id.titlefile).equals("封面.png;提示音.wav;宣传片.mp4;"));
		assertEquals("多媒体", title(files.mRootView));
		// The first Back only climbs from the folder to the library root on the same page; only
		// the second Back closes the file page, and the third closes the library page.
		main.onBackPressed();
		Screens.idleUntil("the library root", () -> rows(list, R.id.titlefile).startsWith("使用说明.txt;"));
		assertEquals("公开资料库", title(files.mRootView));
		main.onBackPressed();
		assertFalse(files.getPageVisible());
		assertTrue(libs.getPageVisible());
		main.onBackPressed();
		assertFalse(libs.getPageVisible());
	}

	@Test
	public void onlyPersonalSubscriptionsOpenAndRejectedCredentialsFallBackToPublicLibraries() {
		// the member's company holds a credential but the member never subscribed: a hint, no page
		MainActivity member = CloudPostScreens.tab1(standIn, "13800000002");
		ListView companies = member.getCloudPostFragment().lvSubscribed.getListView();
		CloudPostScreens.tap(companies.getAdapter().getView(0, null, companies).findViewById(R.id.ll_cloudpost_content));
		assertEquals("您已获得企业的访问凭证\n订阅企业即可查看企业的发布内容", CloudPostScreens.toast());
		// The company row gives only a toast here: the library page is never shown.
		assertFalse(member.getCloudPostFragment().getPostLibraryPage().getPageVisible());

		// the admin's granted credential opens the private library too
		MainActivity admin = CloudPostScreens.tab1(standIn, "13800000001");
		CloudPostScreens.library(admin, 0, 0);
		PostLibraryPage libs = admin.getCloudPostFragment().getPostLibraryPage();
		assertEquals("公开资料库;内部资料库;", rows(CloudPostScreens.list(libs.mRootView, R.id.lv_postlibrary_listview), R.id.tv_library_name));

		// once it expires the list is asked again without it (401051) and the banner says so
		standIn.server.setCredentialStatus("200001", "100001", "3");
		admin.onBackPressed();
		// Two Backs close the file and library pages. The wait below holds until the first
		// company's sub_company reads "3", which shows the list was fetched again.
		admin.onBackPressed();
		ListView reloaded = admin.getCloudPostFragment().lvSubscribed.getListView();
		Screens.idleUntil("the company list", () -> "3".equals(((CompanySubedInfo) reloaded.getAdapter().getItem(0)).sub_company));
		CloudPostScreens.library(admin, 0, 0);
		// A wait is needed because the library list is requested again after the credential was
		// refused; only the public library remains.
		Screens.idleUntil("the public library alone", () -> rows(CloudPostScreens.list(libs.mRootView, R.id.lv_postlibrary_listview), R.id.tv_library_name).equals("公开资料库;"));
		assertEquals("您的访问凭证已过期", ((TextView) libs.mRootView.findViewById(R.id.tv_private_library_commit)).getText().toString());
	}

	/** Neither list pages (the server sends it whole): scrolled to its end, none starts a load that never ends. */
	@Test
	public void scrollingToTheEndOfTheCompanyOrLibraryListLeavesNoLoadRunning() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000001");
		CloudPostFragment f = main.getCloudPostFragment();
		scrollToEnd(f.lvSubscribed);
		// The list has no more pages, so reaching its end must not leave isLoadingMore set.
		assertFalse(f.lvSubscribed.isLoadingMore());
		ListView companies = f.lvSubscribed.getListView();
		CloudPostScreens.tap(companies.getAdapter().getView(0, null, companies).findViewById(R.id.ll_cloudpost_content));
		// Waits until the library list has loaded before scrolling it, otherwise there would be
		// nothing to scroll to.
		CloudPostScreens.list(f.getPostLibraryPage().mRootView, R.id.lv_postlibrary_listview);
		XSwipeRefreshListView libs = f.getPostLibraryPage().mRootView.findViewById(R.id.lv_postlibrary_listview);
		scrollToEnd(libs);
		assertFalse(libs.isLoadingMore());
	}

	/** A library list that cannot be had is told in a toast that stays a while. */
	@Test
	public void aFailedLibraryListIsToldInAToast() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000001");
		CloudPostScreens.library(main, 0, 0);
		PostLibraryPage libs = main.getCloudPostFragment().getPostLibraryPage();
		// With the server stopped, the refresh request fails and the failure is shown in a toast.
		standIn.server.stop();
		libs.getLibraryList(AnyContentEnum.REFRESH, false);
		Screens.idleUntil("the failure", () -> "请求失败，请稍后重试".equals(Screens.toastText()));
		// toastUp checks the toast is still showing after the waits, not only that it was shown.
		assertTrue(Screens.toastUp());
	}

	/**
	 * Measures the inner list at exactly 480x800 and lays it out so it can work out which
	 * positions are visible. The assertion requires the whole list to fit, so the last position is
	 * on screen. An idle scroll state is then delivered to the listener set on the list, which is
	 * the case of a scroll ending at the list's end.
	 */
	private static void scrollToEnd(XSwipeRefreshListView x) {
		ListView l = x.getListView();
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		assertEquals(l.getCount() - 1, l.getLastVisiblePosition());
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void anAccountWithoutSubscriptionsSeesTheEmptyPage() throws Exception {
		// Registers a fresh account: the first request sends an SMS code, and the second uses the
		// code standIn.server last issued for that number.
		post("user/sendsmsv2", "mobile=13800000009&rsacode=x");
		post("user/registed", "mobile=13800000009&SMS=" + standIn.server.lastCode("13800000009") + "&name=new&password=123456");
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000009");
		// The first child of fl_second_content is taken as the empty page, and it must be visible.
		View empty = ((ViewGroup) main.findViewById(R.id.fl_second_content)).getChildAt(0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Zero data rows: the adapter holds only its last, non-data position.
		assertEquals(0, main.getCloudPostFragment().lvSubscribed.getListView().getAdapter().getCount() - 1);
	}

	/**
	 * Sends body as raw UTF-8 with no content type set, to baseUrl() plus "/" plus path. Only the
	 * status code is checked, which must be 200; the reply body is never read.
	 */
	private void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(standIn.server.baseUrl() + "/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}
}
