/*
 * Checks the collection tab's list of saved pages through CollectionTab. The tag pager holds "全部"
 * and one tab per tag, and the list shows the current tag's pages. Newly saved pages stay
 * converting until the app's polling sees them finished or failed. A long press opens a popup to
 * delete the page or edit its tags, and the tabs are rebuilt from the EditTagActivity result. The
 * server's saved() view checks what the app sent. Lists load 15 pages at a time, and reaching the
 * end asks for the next ones.
 */
package com.lanmeto.anycontent.function.collection.mycollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.CloudEditText;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.function.collection.CollectionTab;
import com.lanmeto.anycontent.function.collection.mycollection.adapter.FavoriteListsAdapter;
import com.lanmeto.anycontent.function.collection.share.EditTagActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionFragmentTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** The guide once, tag tabs ("全部" first), each tag's pages, and a page still converting polled until done or failed. */
	@Test
	public void tagTabsListThePagesAndConvertingPagesArePolledUntilDone() throws Exception {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		// The first-use guide shows before rows() taps it away.
		assertTrue(main.findViewById(R.id.txt_begin_use).isShown());
		FavoriteListsAdapter rows = CollectionTab.rows(main);
		// Tapping the guide away records collection_guide for the user, so the guide shows once.
		assertTrue(new GuideManager(main).findByColumnName(SharedPreference.getUserId(main), "collection_guide"));
		assertEquals(Arrays.asList("全部", "阅读", "学习", "新闻"), texts(main.findViewById(R.id.pagertab)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_pager_tab).getVisibility());
		// The seed account's two pages, with the example.org page first.
		assertEquals(Arrays.asList("www.example.org - today", "www.example.com - reading"), titles(rows));

		CollectionTab.save("https://news.example.net/daily/item");
		CollectionTab.save("ftp://files.example.net/a.txt");
		CollectionTab.pullToRefresh(main);
		// The two new pages plus the two seed pages; the new ones appear at the top.
		Screens.idleUntil("the new pages", () -> rows.getCount() == 4);
		// Both start at 0, still converting.
		assertEquals(0, rows.getItem(0).isConv);
		assertEquals(0, rows.getItem(1).isConv);
		// Only polling can change these values, so this wait shows the app asks again until
		// conversion ends.
		Screens.idleUntil("their conversion", () -> rows.getItem(0).isConv != 0 && rows.getItem(1).isConv != 0);
		// The ftp page, saved last and listed first, ends at 2, the value ImageWebviewActivityTest
		// uses for a failed conversion. The https page ends at 1, with the title its conversion
		// gave it.
		assertEquals(2, rows.getItem(0).isConv);
		assertEquals(1, rows.getItem(1).isConv);
		assertEquals("news.example.net - item", rows.getItem(1).title);

		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pagertab)).getChildAt(0);
		// Tab 3 of the tab strip is 新闻, counting 全部 as 0.
		tabs.getChildAt(3).performClick();
		// The list can be null while the pager is still scrolling, so it is checked before the
		// rows are read.
		Screens.idleUntil("the tag 新闻", () -> CollectionTab.list(main) != null && titles(CollectionTab.rows(main)).equals(Arrays.asList("www.example.org - today")));
	}

	/** Long press → delete (confirmed) removes the page; long press → tags → EditTagActivity saves them and the tabs reload. */
	@Test
	public void aPageIsDeletedOrItsTagsEditedAndTheTabsReload() {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		FavoriteListsAdapter rows = CollectionTab.rows(main);
		CollectionTab.row(main, 1).performLongClick();
		popup().findViewById(R.id.tv_delte).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这条收藏吗？", ((TextView) sure.findViewById(R.id.message)).getText().toString());
		// negativeButton is the confirming button in this dialog.
		sure.findViewById(R.id.negativeButton).performClick();
		Screens.idleUntil("the page deleted", () -> rows.getCount() == 1);
		// Only the example.org page remains on the server, tagged 新闻.
		assertEquals(Collections.singletonMap("https://www.example.org/news/today", "新闻"), standIn.server.saved(CollectionTab.ACCOUNT));

		CollectionTab.row(main, 0).performLongClick();
		popup().findViewById(R.id.tv_edit).performClick();
		Intent edit = Screens.awaitNextStarted(main);
		EditTagActivity tags = Robolectric.buildActivity(EditTagActivity.class, edit).setup().get();
		CloudEditText field = (CloudEditText) tags.findViewById(R.id.et_addtab);
		// The field shows the page's current tags once they have loaded.
		Screens.idleUntil("the page's tags", () -> field.getAllReturnStringList().equals(Arrays.asList("新闻")));
		field.append("旅行 ");
		tags.findViewById(R.id.ll_right).performClick();
		Screens.idleUntil("the tags saved", tags::isFinishing);
		// The server receives the old and new tags joined by a comma.
		assertEquals("新闻,旅行", standIn.server.saved(CollectionTab.ACCOUNT).get("https://www.example.org/news/today"));
		assertEquals("标签设置成功", Screens.toastText());
		// The tag editor's result is passed back by hand, which makes the tab reload. The reloaded
		// tabs must no longer include 阅读 and 学习.
		shadowOf(main).receiveResult(edit, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		Screens.idleUntil("the tabs reloaded", () -> texts(main.findViewById(R.id.pagertab)).equals(Arrays.asList("全部", "新闻", "旅行")));
	}

	/** A tag page lists 15 pages at a time; the end of the list asks for more until none are left. */
	@Test
	public void theEndOfTheListLoadsMore() throws Exception {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		CollectionTab.rows(main);
		// 14 new pages plus the 2 seed pages make 16, one more than the first load takes.
		for (int i = 1; i <= 14; i++)
			CollectionTab.save("https://www.example.net/page" + i);
		CollectionTab.pullToRefresh(main);
		Screens.idleUntil("the first 15", () -> CollectionTab.rows(main).getCount() == 15);
		// Newest first: the last page saved is row 0.
		assertEquals("https://www.example.net/page14", CollectionTab.rows(main).getItem(0).url);
		CollectionTab.scrollToEnd(main);
		Screens.idleUntil("the 16th", () -> CollectionTab.rows(main).getCount() == 16);
		// Row 15, the 16th, is the oldest seed page, reached by the second load.
		assertEquals("www.example.com - reading", CollectionTab.rows(main).getItem(15).title);
		CollectionTab.scrollToEnd(main);
		// With all 16 loaded, reaching the end again starts no load.
		assertFalse(CollectionTab.list(main).isLoadingMore());
	}

	private static View popup() {
		// The content of the most recent popup window, the long-press menu here.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static List<String> titles(FavoriteListsAdapter rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++)
			out.add(rows.getItem(i).title);
		return out;
	}

	/**
	 * Walks the view tree depth first and collects every TextView's text in child order, for
	 * example the tab labels from 全部 onward.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView)
			out.add(String.valueOf(((TextView) v).getText()));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
