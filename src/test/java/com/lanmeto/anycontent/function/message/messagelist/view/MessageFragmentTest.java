/*
 * Drives the message stream on MainActivity's first tab through Robolectric and checks its rows,
 * taps and paging against the server reached through the StandIn rule. open signs an account in,
 * builds MainActivity and polls until the list has an adapter and no refresh is running, and every
 * other helper reads that list. rows renders the adapter as space-separated "viewType:text" pairs,
 * which the tests compare whole, so any change to row order, headers or view types shows up as a
 * string mismatch. row and click turn a file name or a position counted from the end into a tap,
 * and return the screen that tap started.
 */
package com.lanmeto.anycontent.function.message.messagelist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.customView.BadgeView;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.message.messageguide.MessageGuideActivity;
import com.lanmeto.anycontent.function.message.messagelist.adapter.MessageAdapter;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
import com.lanmeto.anycontent.function.preview.picture.PicturePreviewActivity;
import com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TxtPreviewActivity;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message stream on MainActivity's tab 0. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	/**
	 * Each test reaches its account session and server data through this rule.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** MainActivity for the account, once its stream has loaded. */
	public static MainActivity open(StandIn standIn, String account) {
		// The session has to exist before the activity is built, because the stream is loaded
		// while setup runs.
		standIn.session(account);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(RuntimeEnvironment.getApplication(), MainActivity.MANUAL_LOGIN)).setup().get();
		MessageFragment f = main.getMessageFragment();
		// Without this wait, adapter() could meet a null adapter or a list still being refreshed.
		Screens.idleUntil("the message stream", () -> f.lvMessage.getListView().getAdapter() != null && !f.lvMessage.isRefreshing());
		return main;
	}

	static MessageAdapter adapter(MessageFragment f) {
		// The list wraps the MessageAdapter in a HeaderViewListAdapter, so this cast fails if that
		// wrapper ever goes away.
		return (MessageAdapter) ((HeaderViewListAdapter) f.lvMessage.getListView().getAdapter()).getWrappedAdapter();
	}

	/** Each row as its view type and text: 0 company header, 1 file, 2 video, 3 video post. */
	static String rows(MessageFragment f) {
		MessageAdapter a = adapter(f);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			MessageInfo m = a.getItem(i);
			// File rows show their file name, while rows with no file name (headers and video
			// posts) show the company, so a type 3 row prints the company's name.
			out.append(i == 0 ? "" : " ").append(a.getItemViewType(i)).append(':').append(m.fileName == null ? m.company : m.fileName);
		}
		return out.toString();
	}

	static int row(MessageFragment f, String fileName) {
		for (int i = 0; i < adapter(f).getCount(); i++) {
			// The first matching file name wins, so with repeated names this returns the earliest
			// row.
			if (fileName.equals(adapter(f).getItem(i).fileName)) {
				return i;
			}
		}
		throw new AssertionError("no row " + fileName);
	}

	/** Taps a row (a negative position counts from the end) and returns the screen it started, or null. */
	public static Intent click(MainActivity main, int position) {
		ListView list = main.getMessageFragment().lvMessage.getListView();
		// A negative position is added to the row count: with nine rows, -1 becomes 8, the last
		// row.
		position = position < 0 ? position + adapter(main.getMessageFragment()).getCount() : position;
		// The adapter position is passed both as the list position and as the row id.
		list.performItemClick(null, position, position);
		// Returns null when the tap started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The badge MessageFragment puts beside the notices entry (the right view of the title bar). */
	public static BadgeView badge(MessageFragment f) {
		ViewGroup frame = (ViewGroup) f.titleBar.getRightView().getParent();
		// Returns null when the frame has no second child or that child is not a BadgeView, which
		// is how the member test checks that no badge was added.
		return frame.getChildAt(1) instanceof BadgeView ? (BadgeView) frame.getChildAt(1) : null;
	}

	@Test
	public void adminReadsTheStreamPlaysAVideoInItAndOpensAFile() {
		// This pending join request is what the notices badge counts as 1 below.
		standIn.requestToJoin("13800000003", "蓝海科技");
		MainActivity main = open(standIn, "13800000001");
		MessageFragment f = main.getMessageFragment();

		// Seven rows of the seeded stream, followed by the two system rows that close the list.
		assertEquals("3:星光出版 2:宣传片.mp4 0:星光出版 1:封面.png 0:星光出版 1:产品手册.pdf 1:使用说明.txt 0:星光应用小秘书 1:星光应用团队欢迎您！",
				rows(f));
		assertEquals(View.VISIBLE, f.titleBar.getRightImage().getVisibility());
		assertNotNull(((ImageView) f.titleBar.getRightImage()).getDrawable());
		assertEquals(View.VISIBLE, f.titleBar.findViewById(R.id.tv_right).getVisibility());
		Screens.idleUntil("the notices badge", () -> badge(f) != null && badge(f).getVisibility() == View.VISIBLE);
		assertEquals("1", badge(f).getText().toString());

		// Row 1 is the video row (view type 2), and clicking its player records that position as
		// the one playing.
		View player = adapter(f).getView(1, null, f.lvMessage.getListView()).findViewById(R.id.custom_videoplayer_standard);
		player.performClick();
		assertEquals(1, adapter(f).currentPlayPosition);

		// In this stream the manual is at row 5, so the tap lands on a file row that the PDF
		// viewer opens.
		Intent preview = click(main, row(f, "产品手册.pdf"));
		assertEquals(PdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
		LibFileInfo file = preview.getParcelableExtra("file");
		assertEquals("产品手册.pdf", file.file_name);
		// The file handed to the viewer carries a 36-character guid.
		assertEquals(36, file.guid.length());

		// -1 maps to row 8, the welcome row, which opens the guide with the row's text as its
		// title.
		Intent guide = click(main, -1);
		assertEquals(MessageGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("星光应用团队欢迎您！", guide.getStringExtra(MessageGuideActivity.KEY_TITLE));
	}

	@Test
	public void pagesOfTwentyEndWithTheSystemRowsAndAnEmptyStreamKeepsThem() {
		MainActivity member = open(standIn, "13800000002");
		MessageFragment f = member.getMessageFragment();
		// An account in no company sees only the system header and the welcome row, without the
		// title bar's right image, right text or badge.
		assertEquals("0:星光应用小秘书 1:星光应用团队欢迎您！", rows(f));
		assertEquals(View.GONE, f.titleBar.getRightImage().getVisibility());
		assertEquals(View.GONE, f.titleBar.findViewById(R.id.tv_right).getVisibility());
		assertNull(badge(f));

		for (int i = 0; i < 20; i++) {
			standIn.server.publish("100001", "使用说明.txt");
		}
		MainActivity main = open(standIn, "13800000003");
		MessageFragment g = main.getMessageFragment();
		ListView list = g.lvMessage.getListView();
		// The first page holds the 20 published files, one publisher header and the 2 system rows,
		// which makes 23.
		assertEquals(20 + 1 + 2, adapter(g).getCount());
		list.setSelection(list.getCount() - 1);
		Screens.idleUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Scroll state 0 is idle, and reporting it while the last row is visible is what starts
		// loading the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		Screens.idleUntil("the second page", () -> !g.lvMessage.isLoadingMore());
		assertTrue(rows(g).endsWith(" 1:使用说明.txt 3:星光出版 2:宣传片.mp4 0:星光出版 1:封面.png 0:星光出版 1:产品手册.pdf 1:使用说明.txt 0:星光应用小秘书 1:星光应用团队欢迎您！"));
		// The second page puts the seeded stream's 7 rows ahead of the system rows, which stay
		// last: 20 + 1 + 7 + 2 = 30.
		assertEquals(20 + 1 + 7 + 2, adapter(g).getCount());
	}

	@Test
	public void aNextPageGoingOnWithTheLastPublishersFilesAddsNoHeaderBetween() {
		// 21 files leave one file past the first page of 20, so the second page opens with a row
		// from the same publisher as the page before.
		for (int i = 0; i < 21; i++) {
			standIn.server.publish("100001", "使用说明.txt");
		}
		MessageFragment g = open(standIn, "13800000003").getMessageFragment();
		ListView list = g.lvMessage.getListView();
		list.setSelection(list.getCount() - 1);
		Screens.idleUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		Screens.idleUntil("the second page", () -> !g.lvMessage.isLoadingMore());
		assertTrue(rows(g), rows(g).startsWith("0:星光出版 1:使用说明.txt"));
		assertTrue(rows(g), rows(g).endsWith(" 1:使用说明.txt 1:使用说明.txt 3:星光出版 2:宣传片.mp4 0:星光出版 1:封面.png 0:星光出版 1:产品手册.pdf 1:使用说明.txt 0:星光应用小秘书 1:星光应用团队欢迎您！"));
		// All 21 files share a single header: 1 + 21 + 7 + 2 = 31.
		assertEquals(1 + 21 + 7 + 2, adapter(g).getCount());
	}

	@Test
	public void fileRowsOpenTheirViewerOtherRowsNothing() {
		standIn.server.publish("100001", "已删除.pdf");
		MainActivity main = open(standIn, "13800000003");
		MessageFragment f = main.getMessageFragment();
		// The positions are 0 header, 1 the published PDF, 2 video post, 3 video, 4 header, 5
		// image, 6 header, 7 manual, 8 text, 9 system header and 10 welcome.
		assertEquals("0:星光出版 1:已删除.pdf 3:星光出版 2:宣传片.mp4 0:星光出版 1:封面.png 0:星光出版 1:产品手册.pdf 1:使用说明.txt 0:星光应用小秘书 1:星光应用团队欢迎您！",
				rows(f));

		// This file row starts no viewer and only shows the deleted-file toast.
		assertNull(click(main, 1));
		assertEquals("该文件已被删除", Screens.toastText());
		// Headers, the video post and the video row start no activity when tapped.
		for (int header : new int[] {0, 2, 3, 4, 9}) {
			assertNull(click(main, header));
		}
		assertEquals(PicturePreviewActivity.class.getName(), click(main, 5).getComponent().getClassName());
		assertEquals(TxtPreviewActivity.class.getName(), click(main, 8).getComponent().getClassName());
	}
}
