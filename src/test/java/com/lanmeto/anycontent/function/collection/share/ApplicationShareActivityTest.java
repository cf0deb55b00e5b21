/*
 * Robolectric tests that drive the share screens the way a user would. Each test builds a screen
 * from an ACTION_SEND intent made by send() and clicks views by id. It then checks the link shown,
 * the toast and what standIn.server.saved(account) holds, a map from link to comma-joined tags.
 * Screens helpers idle until an asynchronous step has finished, such as a started activity, a
 * loaded list or a finished screen.
 */
package com.lanmeto.anycontent.function.collection.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.CloudEditText;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.function.collection.CollectionTab;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationShareActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** A link shared from another app is saved with the tags chosen for it into the personal group. */
	@Test
	public void aSharedLinkIsSavedWithChosenTags() {
		standIn.session(CollectionTab.ACCOUNT);
		// The shared text mixes a title with a link, and only the link is shown in fav_web_url.
		ApplicationShareActivity share = open(send("一篇好文章 https://blog.example.net/post/42"));
		assertEquals("https://blog.example.net/post/42", text(share, R.id.fav_web_url));

		share.findViewById(R.id.rl_add_Table).performClick();
		// The tag screen's intent is captured so it can be built here and its result replayed into
		// the share screen.
		Intent choose = Screens.awaitNextStarted(share);
		EditTagActivity tags = Robolectric.buildActivity(EditTagActivity.class, choose).setup().get();
		assertEquals(View.GONE, tags.findViewById(R.id.tv_right).getVisibility());
		ListView common = (ListView) tags.findViewById(R.id.lv_common_tab);
		// Tags load asynchronously, so the test waits until the account's three tags are listed
		// before clicking one.
		Screens.idleUntil("the user's tags", () -> common.getAdapter() != null && common.getAdapter().getCount() == 3);
		common.performItemClick(null, 0, 0);
		((CloudEditText) tags.findViewById(R.id.et_addtab)).append("博客 ");
		tags.findViewById(R.id.ll_left).performClick();
		// Robolectric does not carry a result between activities by itself, so the tag screen's
		// result is replayed into the share screen here.
		shadowOf(share).receiveResult(choose, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("阅读,博客", text(share, R.id.tv_table_commit));

		share.findViewById(R.id.ll_right_icon).performClick();
		// The save is asynchronous, and the screen finishing is the sign that the server answered.
		Screens.idleUntil("the link saved", share::isFinishing);
		assertEquals("分享收藏成功", Screens.toastText());
		assertEquals("阅读,博客", standIn.server.saved(CollectionTab.ACCOUNT).get("https://blog.example.net/post/42"));
	}

	/** The clipboard path: a copied link (not an invite link) opens the share screen when the app gets focus; saving it refreshes the collection. */
	@Test
	public void aCopiedLinkIsSavedAndTheCollectionRefreshes() {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		// The account starts with two saved links, as the last test checks, so three rows at the
		// end means the new link appeared.
		CollectionTab.rows(main);
		// Marks the main guide as seen for the signed-in user before the focus events below.
		new GuideManager(main).updateByColumnName(SharedPreference.getUserId(main), "main_guide", true);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://www.example.net/#index/invitePublic?code=AB12"));
		main.onWindowFocusChanged(true);
		// An invite link on the clipboard starts no share screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "看看这个 https://news.example.net/a/b 很有意思"));
		main.onWindowFocusChanged(true);
		// Text containing a link starts the share screen with only the link in shareUrl, and the
		// clipboard is then set to empty text.
		Intent copied = shadowOf(main).getNextStartedActivity();
		assertEquals("https://news.example.net/a/b", copied.getStringExtra("shareUrl"));
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		ApplicationShareActivity share = open(copied);
		share.findViewById(R.id.ll_right_icon).performClick();
		Screens.idleUntil("the link saved", share::isFinishing);
		// No tags were chosen, so the link is stored with an empty tags string.
		assertEquals("", standIn.server.saved(CollectionTab.ACCOUNT).get("https://news.example.net/a/b"));
		Screens.idleUntil("the collection refreshed", () -> CollectionTab.rows(main).getCount() == 3);
	}

	/** Shared text without a link, empty text, and a share without a session save nothing. */
	@Test
	public void withoutLinkOrSessionNothingIsSaved() {
		// Text without a link finishes the screen at once, and the toast quotes the text, while
		// empty text gets its own message.
		assertTrue(open(send("只有文字")).isFinishing());
		assertEquals("暂不支持收藏该内容：只有文字", Screens.toastText());
		assertTrue(open(send("")).isFinishing());
		assertEquals("只能收藏网页链接", Screens.toastText());

		ApplicationShareActivity share = open(send("标题 https://a.example.net/x 来自浏览器"));
		assertEquals("https://a.example.net/x", text(share, R.id.fav_web_url));
		// Without a session, saving finishes straight away with a sign-in toast and nothing is
		// sent.
		share.findViewById(R.id.ll_right_icon).performClick();
		assertTrue(share.isFinishing());
		assertEquals("您还没有登录", Screens.toastText());
	}

	/** The share screen that saves at once: text without a link saves nothing; a lone percent sign is kept in the saved link. */
	@Test
	public void theScreenThatSavesAtOnceSavesOnlyALink() {
		standIn.session(CollectionTab.ACCOUNT);
		AppShareActivity none = Robolectric.buildActivity(AppShareActivity.class, send("只有文字")).setup().get();
		assertTrue(none.isFinishing());
		assertNull(Screens.nextStarted(none, 1000)); // a second in which a save would have been answered
		assertEquals("暂不支持收藏该内容：只有文字", Screens.toastText());
		// Still two links, so the text without a link added nothing.
		assertEquals(2, standIn.server.saved(CollectionTab.ACCOUNT).size());

		// The link ends in a lone "%", and the stored key must keep it exactly as typed.
		AppShareActivity share = Robolectric.buildActivity(AppShareActivity.class, send("半价 https://shop.example.net/sale?off=50%")).setup().get();
		Screens.idleUntil("the link saved", share::isFinishing);
		assertTrue(standIn.server.saved(CollectionTab.ACCOUNT).containsKey("https://shop.example.net/sale?off=50%"));
	}

	/**
	 * Builds a plain-text ACTION_SEND intent aimed at ApplicationShareActivity, as another app's
	 * share would deliver it.
	 */
	private static Intent send(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
				.setClass(RuntimeEnvironment.getApplication(), ApplicationShareActivity.class);
	}

	private static ApplicationShareActivity open(Intent intent) {
		return Robolectric.buildActivity(ApplicationShareActivity.class, intent).setup().get();
	}

	private static String text(ApplicationShareActivity share, int id) {
		return ((TextView) share.findViewById(id)).getText().toString();
	}
}
