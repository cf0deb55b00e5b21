/*
 * Opens a PNG from the media folder and checks that PicturePreviewActivity gets its picture
 * through the server's preview URL and shows it with Glide. It waits for the progress bar to
 * leave, checks the title and the image's drawable type, then waits for the server to count
 * exactly one read.
 */
package com.lanmeto.anycontent.function.preview.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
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

/** Picture preview: its preview URL from the server, shown by Glide, and a read counted. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void pictureIsFetchedAndShown() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		Intent intent = CloudPostScreens.preview(main, CloudPostScreens.mediaFolder(main), "封面.png");
		PicturePreviewActivity screen = CloudPostScreens.open(intent);
		// The progress bar leaves on either outcome, success or failure, so the drawable check
		// below is what tells the two apart.
		Screens.idleUntil("the picture", () -> screen.findViewById(R.id.pb_progressBar).getVisibility() != View.VISIBLE);
		assertEquals("封面.png", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		// the decoded picture, not the error image
		assertTrue(((ImageView) screen.findViewById(R.id.iv_photo)).getDrawable() instanceof GlideBitmapDrawable);
		LibFileInfo file = intent.getParcelableExtra("file");
		// Reads are counted asynchronously, so the test waits for the server count rather than
		// asserting it at once.
		Screens.idleUntil("a read counted", () -> standIn.server.readCount(file.id) == 1);
	}
}
