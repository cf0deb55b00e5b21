/*
 * Plays an MP4 from the media folder in two rounds. The first open finds the file still
 * transcoding, so after Back a toast reports it. The second open plays only once the surface
 * exists: the test fires the surface callbacks by hand, waits for the mobile-data dialog, and
 * checks that nothing plays until "继续播放" is pressed. The pause button shows the play overlay and
 * the overlay's image resumes. Both opens reach the server as reads.
 */
package com.lanmeto.anycontent.function.preview.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.videoplay.CustomVideoView;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** Video preview: the transcoding state first, then the stream, which mobile data pauses until the user goes on. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void videoWaitsForTranscodingThenPlaysAfterAskingOnMobileData() {
		// Sources report 60000 ms and prepare after 10 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		PostLibraryFilePage page = CloudPostScreens.mediaFolder(main);
		// The server answers the first open as still transcoding; Back leaves the screen and the
		// toast is awaited afterwards.
		CloudPostScreens.open(CloudPostScreens.preview(main, page, "宣传片.mp4")).onBackPressed();
		Screens.idleUntil("the transcoding hint", () -> "视频正在转码，请稍后再试".equals(CloudPostScreens.toast()));

		VideoPlayActivity player = CloudPostScreens.open(CloudPostScreens.preview(main, page, "宣传片.mp4"));
		CustomVideoView video = player.findViewById(R.id.custom_videoView);
		// Robolectric never creates a real surface, so every callback on the fake holder is told
		// that one was created, which lets the video view start.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The dialog may not be there at once, so its presence is checked before its message.
		Screens.idleUntil("the mobile data question", () -> ShadowDialog.getLatestDialog() != null
				&& CloudPostScreens.dialogMessage().equals("当前不是Wi-Fi网络，已设置仅在Wi-Fi下下载和播放，可在设置中修改"));
		// Playback must wait for the user's choice on mobile data.
		assertFalse(video.isPlaying());
		CloudPostScreens.dialogButton("继续播放");
		assertTrue(video.isPlaying());
		video.findViewById(R.id.puseBtn).performClick();
		// A pause shows the overlay text; resuming from the overlay's image hides it again.
		assertEquals(View.VISIBLE, video.findViewById(R.id.txt_video_play).getVisibility());
		video.findViewById(R.id.img_video_play).performClick();
		assertEquals(View.GONE, video.findViewById(R.id.txt_video_play).getVisibility());
		assertTrue(video.isPlaying());
		LibFileInfo file = player.getIntent().getParcelableExtra("file");
		// Two reads: the transcoding open and the played open.
		Screens.idleUntil("two reads counted", () -> standIn.server.readCount(file.id) == 2);
	}
}
