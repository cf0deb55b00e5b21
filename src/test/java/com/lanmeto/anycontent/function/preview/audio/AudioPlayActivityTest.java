/*
 * Drives an audio preview from the public library's media folder through two settings of the
 * "wifi_only" preference against the server the StandIn rule provides. With the preference at its
 * default, opening the file brings up a refusal dialog whose button starts SettingActivity. With
 * it cleared, the same intent plays, the play control's tag tracks the playing state, and a click
 * pauses it. Turning the preference back on and sending a connectivity broadcast must leave the
 * stream paused. The server's read count shows that both opens were counted.
 */
package com.lanmeto.anycontent.function.preview.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.personal.setting.SettingActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Audio preview: Wi-Fi only (the default) refuses mobile data and offers the settings; without it the stream plays and pauses. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void wifiOnlyStopsMobileDataOtherwiseTheStreamPlays() {
		// Every media source reports a 60000 ms duration and a 10 ms preparation delay, so the
		// stream prepares almost at once when the looper is idled.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		Intent intent = CloudPostScreens.preview(main, CloudPostScreens.mediaFolder(main), "提示音.wav");
		AudioPlayActivity refused = CloudPostScreens.open(intent);
		assertEquals("当前仅能在WIFI下进行播放,你可以在设置中进行修改", CloudPostScreens.dialogMessage());
		CloudPostScreens.dialogButton("去设置");
		// The refused screen's next started activity is the settings screen, found by its class
		// name.
		assertEquals(SettingActivity.class.getName(), Screens.awaitNextStarted(refused).getComponent().getClassName());

		// The preference is cleared before the second open, so the same intent now reaches the
		// player rather than the dialog.
		SharedPreference.putBoolean("wifi_only", false, main);
		AudioPlayActivity player = CloudPostScreens.open(intent);
		View control = player.findViewById(R.id.iv_play_control);
		// The control's tag holds the playing state: TRUE once playback starts, FALSE after the
		// click below.
		Screens.idleUntil("playing", () -> Boolean.TRUE.equals(control.getTag()));
		control.performClick();
		Screens.idleUntil("paused", () -> Boolean.FALSE.equals(control.getTag()));
		// back on mobile data with Wi-Fi only set, a network change does not restart the stream
		SharedPreference.putBoolean("wifi_only", true, main);
		// A plain connectivity broadcast with the preference back on; two seconds of idling give
		// the receiver time to react before the tag is checked.
		player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Boolean.FALSE, control.getTag());
		LibFileInfo file = intent.getParcelableExtra("file");
		// Two reads: one for the refused open and one for the played open, so every open counts a
		// read.
		Screens.idleUntil("two reads counted", () -> standIn.server.readCount(file.id) == 2);
	}
}
