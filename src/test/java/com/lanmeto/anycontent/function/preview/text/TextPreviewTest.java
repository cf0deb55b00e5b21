/*
 * Covers the three web-based preview screens: PDF, plain text and Office. The shared open helper
 * picks a file from the first library, checks which screen class the preview intent targets, opens
 * it, waits for one read at the server and returns the web view's shadow. Each test then inspects
 * what the web view was given, and for URLs fetches the page over real HTTP from the server to
 * check its content.
 */
package com.lanmeto.anycontent.function.preview.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Preview of PDF, txt and Office files: each screen shows what the server serves for it and counts a read. */
@RunWith(RobolectricTestRunner.class)
public class TextPreviewTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Set by open and read by the tests afterwards, so open must run first in every test.
	 */
	private LibFileInfo file;

	/** Opens the file from the public library and returns the web view of its preview screen. */
	private ShadowWebView open(String name, Class<?> screen, int webView) {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		Intent intent = CloudPostScreens.preview(main, CloudPostScreens.library(main, 0, 0), name);
		// The intent's target class proves the file type selected the right preview screen before
		// anything is opened.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		file = intent.getParcelableExtra("file");
		ShadowWebView web = shadowOf((WebView) CloudPostScreens.open(intent).findViewById(webView));
		// Waiting for exactly one read also confirms that an open is counted once, not once per
		// load.
		Screens.idleUntil("a read counted", () -> standIn.server.readCount(file.id) == 1);
		return web;
	}

	/**
	 * Reads a whole response as UTF-8 from the running server, so page titles in Chinese compare
	 * as written.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void pdfLoadsTheServersViewerPage() throws Exception {
		ShadowWebView web = open("产品手册.pdf", PdfPreviewActivity.class, R.id.webview_pdf);
		String url = web.getLastLoadedUrl();
		// The viewer URL starts with the server's base and carries the file's guid as docid at its
		// end; the URL itself is passed as the assertion message when it fails.
		assertTrue(url, url.startsWith(standIn.server.baseUrl() + "/pdf/viewer.html?uuid=") && url.endsWith("?docid=" + file.guid));
		assertTrue(get(url).contains("<title>产品手册.pdf</title>"));
	}

	@Test
	public void txtShowsTheFileTextEscaped() throws Exception {
		ShadowWebView web = open("使用说明.txt", TxtPreviewActivity.class, R.id.webview_txt);
		// Text is loaded with loadDataWithBaseURL after the file arrives, so its arrival is
		// awaited.
		Screens.idleUntil("the text", () -> web.getLastLoadDataWithBaseURL() != null);
		// The file's line is followed by "<br/>", showing that the text was turned into HTML with
		// its line breaks marked.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("欢迎使用内容库。<br/>"));
	}

	@Test
	public void officeLoadsTheWopiPreviewUrl() throws Exception {
		ShadowWebView web = open("季度报告.docx", TextPreviewActivity.class, R.id.wv_textcontent);
		// The Office URL is loaded only after the server replies, so it starts out null.
		Screens.idleUntil("the preview page", () -> web.getLastLoadedUrl() != null);
		assertTrue(web.getLastLoadedUrl().startsWith(standIn.server.baseUrl() + "/wopi/view/" + file.guid));
		assertTrue(get(web.getLastLoadedUrl()).contains("<h3>季度报告.docx</h3>"));
	}
}
