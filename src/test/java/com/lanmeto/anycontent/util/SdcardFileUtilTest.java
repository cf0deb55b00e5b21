/*
 * Checks the extension tables of SdcardFileUtil. getPreviewFileType gives a number per kind of
 * file and -1 otherwise, and getFileDrawable gives an icon, with file_normal as the fallback.
 * Matching ignores case.
 */
package com.lanmeto.anycontent.util;

import static org.junit.Assert.assertEquals;

import com.lanmeto.anycontent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The extension rules behind file preview and the file icons of library lists. */
@RunWith(RobolectricTestRunner.class)
public class SdcardFileUtilTest {

	@Test
	public void previewTypeFollowsTheExtension() {
		assertEquals(2, SdcardFileUtil.getPreviewFileType("report.PDF"));
		assertEquals(3, SdcardFileUtil.getPreviewFileType("notes.txt"));
		assertEquals(4, SdcardFileUtil.getPreviewFileType("plan.xlsx"));
		assertEquals(5, SdcardFileUtil.getPreviewFileType("clip.webm"));
		assertEquals(6, SdcardFileUtil.getPreviewFileType("song.mid"));
		assertEquals(7, SdcardFileUtil.getPreviewFileType("photo.jpeg"));
		// A double extension gives -1, as do a name with no dot and a dot at the end.
		assertEquals(-1, SdcardFileUtil.getPreviewFileType("archive.tar.gz"));
		assertEquals(-1, SdcardFileUtil.getPreviewFileType("noextension"));
		assertEquals(-1, SdcardFileUtil.getPreviewFileType("trailingdot."));
	}

	@Test
	public void iconFollowsTheExtensionAndFallsBackToTheFileIcon() {
		assertEquals(R.drawable.word_normal, SdcardFileUtil.getFileDrawable("a.dotx"));
		assertEquals(R.drawable.video_normal, SdcardFileUtil.getFileDrawable("a.MP4"));
		// webm has preview type 5 above yet no icon of its own, so the two tables are not the same
		// list.
		assertEquals(R.drawable.file_normal, SdcardFileUtil.getFileDrawable("a.webm"));
		assertEquals(R.drawable.file_normal, SdcardFileUtil.getFileDrawable("Makefile"));
	}
}
