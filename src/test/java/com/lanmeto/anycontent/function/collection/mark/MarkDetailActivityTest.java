/*
 * Checks the mark detail screen opened from the reader of a saved page. The reader's JavaScript
 * bridge named HostApp is called directly, as the page's script would: markSelected creates a
 * mark, and markClick opens MarkDetailActivity. The test then adds and deletes comments and
 * toggles the vote. After each visit, the detail's result is handed back to the reader with
 * receiveResult, since Robolectric does not deliver it, and the URL the reader then loads shows
 * what the page was told. The server's marks(page) view gives the mark id as its first word and
 * the counts after it.
 */
package com.lanmeto.anycontent.function.collection.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.appwidght.mark.MarkListItem;
import com.lanmeto.anycontent.function.collection.CollectionTab;
import com.lanmeto.anycontent.function.collection.preview.ImageWebviewActivity;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MarkDetailActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** A mark opens from the reader; comments are added and deleted, the vote taken back, and the reader told each time. */
	@Test
	public void aMarkIsDiscussedAndTheReaderUpdated() {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		CollectionTab.rows(main);
		// Row 1 of the seed list is the saved example.com reading page.
		ImageWebviewActivity reader = CollectionTab.read(main, 1);
		int page = standIn.server.savedId(CollectionTab.ACCOUNT, "https://www.example.com/articles/reading");
		CustomWebView web = (CustomWebView) reader.findViewById(R.id.webview_favorites);
		CustomWebView.JsBridge bridge = (CustomWebView.JsBridge) shadowOf(web).getJavascriptInterface("HostApp");
		CollectionTab.select(web);
		reader.findViewById(R.id.ll_funny_mark).performClick();
		bridge.markSelected("读书的乐趣", "<span class=\"nrjMarkClassName\">读书的乐趣</span>", "12");
		// The reader loads changeMark only once the server has given the mark an id, so this wait
		// ends when the mark exists.
		Screens.idleUntil("the mark saved", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:changeMark('"));
		// The mark id is the first space-separated word of the server's record.
		String mark = standIn.server.marks(page).get(0).split(" ")[0];

		bridge.markClick(mark, "读书的乐趣");
		Intent open = Screens.awaitNextStarted(reader);
		MarkDetailActivity detail = Robolectric.buildActivity(MarkDetailActivity.class, open).setup().get();
		assertEquals("读书的乐趣", text(detail, R.id.tv_mark_content));
		// The vote made when the mark was created is the list's single entry, and the funny
		// counter reads 1.
		Screens.idleUntil("the vote listed", () -> count(detail) == 1 && text(detail, R.id.tv_funny_mark).equals("有趣1"));
		detail.findViewById(R.id.ll_text_mark).performClick();
		((EditText) detail.findViewById(R.id.et_mark_text)).setText("我也这么想");
		detail.findViewById(R.id.img_mark_text_send).performClick();
		Screens.idleUntil("the comment listed", () -> count(detail) == 2 && text(detail, R.id.tv_text_mark).equals("评论1"));
		// The server keeps one mark, with the vote and the new comment.
		assertEquals(Collections.singletonList(mark + " 读书的乐趣 funny=1 boring=0 comments=[我也这么想]"), standIn.server.marks(page));
		detail.onBackPressed();
		// The back press sets the detail's result, and passing it to the reader makes it report
		// the count, 1 here, to the page.
		shadowOf(reader).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("javascript:updateHowManyPeopleMarkNew('" + mark + "',1)", shadowOf(web).getLastLoadedUrl());

		bridge.markClick(mark, "读书的乐趣");
		Intent again = Screens.awaitNextStarted(reader);
		MarkDetailActivity second = Robolectric.buildActivity(MarkDetailActivity.class, again).setup().get();
		Screens.idleUntil("the comment and the vote", () -> count(second) == 2);
		// In each row the delete icon and the delete text have the same visibility.
		for (int i = 0; i < 2; i++)
			assertEquals(row(second, i).deleteImg.getVisibility(), row(second, i).findViewById(R.id.mark_delete_word).getVisibility());
		row(second, 0).deleteImg.performClick();
		// negativeButton is the confirming button of this dialog, as in the other collection
		// tests.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Screens.idleUntil("the comment deleted", () -> count(second) == 1);
		// Row 0 was the comment: the mark stays on the server with the vote and no comments.
		assertEquals(Collections.singletonList(mark + " 读书的乐趣 funny=1 boring=0 comments=[]"), standIn.server.marks(page));
		Screens.idleUntil("the vote count", () -> text(second, R.id.tv_funny_mark).equals("有趣1"));
		second.findViewById(R.id.ll_funny_mark).performClick();
		Screens.idleUntil("the detail closed", second::isFinishing);
		// Taking back the last vote with no comments left removes the mark from the server and
		// closes the detail without a back press.
		assertEquals(Collections.emptyList(), standIn.server.marks(page));
		shadowOf(reader).receiveResult(again, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		// The reader is then told to remove the mark from the page.
		assertEquals("javascript:AppDelMarkContentEnd('" + mark + "')", shadowOf(web).getLastLoadedUrl());
	}

	/** A mark no longer on the server: its comments can't load, and the error stays up as long as any other toast. */
	@Test
	public void aMissingMarksErrorStaysOnScreen() {
		standIn.session(CollectionTab.ACCOUNT);
		Robolectric.buildActivity(MarkDetailActivity.class, MarkDetailActivity.newIntent(RuntimeEnvironment.getApplication(),
				"999999", null, "", "", "1", "读书的乐趣")).setup();
		// Id 999999 is not on the server, so loading the comments fails with the server's 404002
		// error shown as a toast.
		Screens.awaitToast("请求的内容不存在（404002）");
		assertTrue(Screens.toastUp());
	}

	private static String text(MarkDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static ListView list(MarkDetailActivity detail) {
		return ((XSwipeRefreshListView) detail.findViewById(R.id.lv_comment_listview)).getListView();
	}

	private static int count(MarkDetailActivity detail) {
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list(detail).getAdapter();
		// Zero until the list has an adapter, so waits can poll before the first load.
		return rows == null ? 0 : rows.getWrappedAdapter().getCount();
	}

	private static MarkListItem row(MarkDetailActivity detail, int position) {
		// Binds a new MarkListItem with a null convertView, so the row need not be laid out.
		return (MarkListItem) ((HeaderViewListAdapter) list(detail).getAdapter()).getWrappedAdapter().getView(position, null, list(detail));
	}
}
