/*
 * Checks ImageWebviewActivity, the reader of a saved page. When a page converted (isConv 1), the
 * reader loads the app's read page and talks to it in both directions. It sends javascript: URLs,
 * read back with getLastLoadedUrl, and the page answers through the JsBridge registered as
 * HostApp, which the tests call directly. When conversion failed (isConv 2), the reader loads the
 * source URL itself, and its options act on the WebView instead of on the page. The reader helper
 * builds the activity from a hand-made Favorite, without the list. The menu options, reached
 * through the latest popup window, switch night mode, font, marks, the source page and sharing.
 */
package com.lanmeto.anycontent.function.collection.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.ChangeFontCustomView;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.function.collection.CollectionTab;
import com.lanmeto.anycontent.ui.MainActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageWebviewActivityTest {
	private static final String URL = "https://www.example.com/articles/reading";
	@Rule
	public StandIn standIn = new StandIn();

	/** The reader page of a saved page; selected text becomes a mark with a vote or a comment; sharing makes the page public. */
	@Test
	public void theReaderMarksSelectedTextAndSharesThePage() throws Exception {
		standIn.session(CollectionTab.ACCOUNT);
		MainActivity main = CollectionTab.open();
		CollectionTab.rows(main);
		ImageWebviewActivity reader = CollectionTab.read(main, 1);
		int id = standIn.server.savedId(CollectionTab.ACCOUNT, URL);
		CustomWebView web = (CustomWebView) reader.findViewById(R.id.webview_favorites);
		// The read URL carries the session token, the saved page's webid and the encoded original
		// URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Config.mDomain + "/#home/read?tokenid="));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&webid=" + id + "&url=" + Uri.encode(URL)));
		// The loading cover stays until the page reports pageLoaded through the bridge.
		assertTrue(reader.findViewById(R.id.rl_loading_page).isShown());
		CustomWebView.JsBridge page = (CustomWebView.JsBridge) shadowOf(web).getJavascriptInterface("HostApp");
		page.pageLoaded();
		Screens.idleUntil("the page built", () -> !reader.findViewById(R.id.rl_loading_page).isShown());

		CollectionTab.select(web);
		View marks = reader.findViewById(R.id.mark_edit_view);
		assertTrue(marks.isShown());
		marks.findViewById(R.id.ll_funny_mark).performClick();
		// Tapping 有趣 only asks the page for the selection; the mark is made when markSelected
		// comes back.
		assertEquals("javascript:addTempMark()", shadowOf(web).getLastLoadedUrl());
		page.markSelected("读书的乐趣", "<span class=\"nrjMarkClassName\">读书的乐趣</span>", "12");
		Screens.idleUntil("the mark saved", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:changeMark('"));
		String mark = standIn.server.marks(id).get(0).split(" ")[0];
		assertEquals(Collections.singletonList(mark + " 读书的乐趣 funny=1 boring=0 comments=[]"), standIn.server.marks(id));
		// Once the server has assigned an id, the page is told to restyle the mark under that id.
		assertEquals("javascript:changeMark('" + mark + "','markLineRed')", shadowOf(web).getLastLoadedUrl());

		CollectionTab.select(web);
		marks.findViewById(R.id.ll_text_mark).performClick();
		page.markSelected("第二段", "<span class=\"nrjMarkClassName\">第二段</span>", "40");
		// For a comment mark the comment box opens first, and nothing is saved before send.
		Screens.idleUntil("the comment box", () -> marks.findViewById(R.id.et_mark_text).isShown());
		((EditText) marks.findViewById(R.id.et_mark_text)).setText("说得好");
		marks.findViewById(R.id.img_mark_text_send).performClick();
		// Saving the comment also hides the mark panel.
		Screens.idleUntil("the comment saved", () -> standIn.server.marks(id).size() == 2 && !marks.isShown());
		assertTrue(standIn.server.marks(id).get(1).endsWith(" 第二段 funny=0 boring=0 comments=[说得好]"));

		// Before sharing, the public read path answers 404.
		assertEquals(404, status("/web/read?webid=" + id));
		reader.findViewById(R.id.ll_alert_menu).performClick();
		popup().findViewById(R.id.rl_share_weixin).performClick();
		Screens.idleUntil("the page made public", () -> status("/web/read?webid=" + id) == 200);
		Favorite fav = (Favorite) reader.getIntent().getSerializableExtra("fav");
		// The shared link points at the public reader with the page's group, id and encoded URL.
		assertEquals(Config.mDomain + "/#index/readPublic?gid=" + fav.group + "&webid=" + id + "&isConv=1&title=1&url=" + Uri.encode(URL),
				ShareAction.getLastShare().targetUrl);
	}

	/** The reader's options (night, font, marks, source page); a page whose conversion failed shows its source, zoomed by the WebView. */
	@Test
	public void optionsChangeThePageAndAFailedConversionShowsTheSource() {
		standIn.session(CollectionTab.ACCOUNT);
		ImageWebviewActivity reader = reader(1, URL);
		CustomWebView web = (CustomWebView) reader.findViewById(R.id.webview_favorites);
		option(reader, R.id.rl_close_light);
		assertEquals("javascript:turnOnLight()", shadowOf(web).getLastLoadedUrl());
		// In night mode the top text is disabled.
		assertFalse(reader.findViewById(R.id.tv_top_text).isEnabled());
		option(reader, R.id.rl_change_font);
		assertTrue(reader.findViewById(R.id.rl_change_font).isShown());
		((ChangeFontCustomView) reader.findViewById(R.id.cv_change_font)).getSetFontSizeListner().setFontSize(3);
		// Picker position 3 sends changeFont(4), one above the position.
		assertEquals("javascript:changeFont(4)", shadowOf(web).getLastLoadedUrl());
		option(reader, R.id.rl_show_mark);
		assertEquals("javascript:hideMark()", shadowOf(web).getLastLoadedUrl());
		CollectionTab.select(web);
		// With marks hidden, a selection no longer opens the mark panel.
		assertFalse(reader.findViewById(R.id.mark_edit_view).isShown());
		option(reader, R.id.rl_goto_sourcepage);
		Intent source = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, source.getAction());
		assertEquals(URL, source.getDataString());

		ImageWebviewActivity failed = reader(2, "ftp://files.example.net/a.txt");
		CustomWebView raw = (CustomWebView) failed.findViewById(R.id.webview_favorites);
		// isConv 2 loads the source URL directly and shows no loading cover.
		assertEquals("ftp://files.example.net/a.txt", shadowOf(raw).getLastLoadedUrl());
		assertFalse(failed.findViewById(R.id.rl_loading_page).isShown());
		((ChangeFontCustomView) failed.findViewById(R.id.cv_change_font)).getSetFontSizeListner().setFontSize(0);
		// With no converted page to script, picker position 0 sets the WebView's text zoom to 70
		// instead.
		assertEquals(70, raw.getSettings().getTextZoom());
		CollectionTab.select(raw);
		assertFalse(failed.findViewById(R.id.mark_edit_view).isShown());
	}

	/** Pictures of the page are held back while it loads and shown once it has loaded. */
	@Test
	public void picturesShowOnceThePageHasLoaded() {
		standIn.session(CollectionTab.ACCOUNT);
		ImageWebviewActivity reader = reader(1, URL);
		CustomWebView web = (CustomWebView) reader.findViewById(R.id.webview_favorites);
		// Network images stay blocked until onPageFinished, then are allowed.
		assertTrue(web.getSettings().getBlockNetworkImage());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(web.getSettings().getBlockNetworkImage());
	}

	/** The font sizes are labelled in solid text however often the picker is drawn. */
	@Test
	public void theFontSizeLabelsStaySolid() {
		standIn.session(CollectionTab.ACCOUNT);
		ImageWebviewActivity reader = reader(1, URL);
		option(reader, R.id.rl_change_font);
		List<Paint.Style> labels = new ArrayList<>();
		// Records the paint style of every drawText call on this canvas.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(paint.getStyle());
			}
		};
		reader.findViewById(R.id.cv_change_font).draw(canvas);
		reader.findViewById(R.id.cv_change_font).draw(canvas);
		// Two draws give 8 labels, all FILL, so a style changed while drawing the labels must not
		// carry over into the second draw.
		assertEquals(Collections.nCopies(8, Paint.Style.FILL), labels);
	}

	private static ImageWebviewActivity reader(int isConv, String url) {
		Favorite fav = new Favorite();
		// Id 1 with the URL as title; the isConv extra is also set on the Favorite, and pos is 0.
		fav.id = 1;
		fav.url = url;
		fav.title = url;
		fav.isConv = isConv;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageWebviewActivity.class)
				.putExtra("fav", fav).putExtra("isConv", isConv).putExtra("pos", 0);
		return Robolectric.buildActivity(ImageWebviewActivity.class, intent).setup().get();
	}

	private static void option(ImageWebviewActivity reader, int id) {
		reader.findViewById(R.id.ll_alert_menu).performClick();
		popup().findViewById(id).performClick();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private int status(String path) {
		try {
			// Asks the StandIn server directly; any failure to connect fails the test with its
			// cause.
			return ((HttpURLConnection) new URL(standIn.server.baseUrl() + path).openConnection()).getResponseCode();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
