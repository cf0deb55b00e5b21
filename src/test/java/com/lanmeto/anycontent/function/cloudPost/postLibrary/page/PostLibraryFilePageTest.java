/*
 * Runs the cloud-post library page through MainActivity's first tab for a seed account and checks
 * that a download writes the file and hands it to another app. CloudPostScreens builds the
 * screens, finds file rows by name and reads back toasts and dialogs, and Screens catches the
 * intent that would start the viewer. The StandIn rule serves the account and files. freeSpace
 * runs before every test so that the storage check passes. The second test turns the network, SD
 * card and free-space conditions off one at a time to reach each refusal, and restores them before
 * the last step.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Download a library file (power 2) into the account's cloud-post folder and open it in another app. */
@RunWith(RobolectricTestRunner.class)
public class PostLibraryFilePageTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void freeSpace() {
		// Registers 1000 blocks, 500 of them free and 500 available, for the external storage
		// directory so the app reads it as having room. After ShadowStatFs.reset() drops this, the
		// same download is refused with the storage-full dialog.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
	}

	/**
	 * A download takes two taps: selecting the row, then the operation bar it enables. Both tests
	 * use this pair instead of a direct call.
	 */
	private static void download(View row) {
		row.findViewById(R.id.rl_select).performClick();
		row.findViewById(R.id.ll_operation_content).performClick();
	}

	@Test
	public void downloadWritesTheFileAndOpensItInAnotherApp() throws Exception {
		CloudPostScreens.network(ConnectivityManager.TYPE_WIFI);
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		PostLibraryFilePage page = CloudPostScreens.library(main, 0, 0);
		download(CloudPostScreens.file(page, "使用说明.txt"));
		// Checked before awaiting the viewer, so the download view must already show when the tap
		// returns.
		assertEquals(View.VISIBLE, page.mRootView.findViewById(R.id.view_download).getVisibility());

		Intent open = Screens.awaitNextStarted(main);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		File file = new File(open.getData().getPath());
		// The path must end with the account number, cloudPost, 100001, any run of digits, and the
		// original file name.
		assertTrue(file.getPath(), file.getPath().matches(".*/13800000003/cloudPost/100001/\\d+/使用说明\\.txt"));
		// The saved bytes must equal the served readme.txt, so the file is the downloaded content
		// under the name shown in the list.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/server/data/files/readme.txt")), Files.readAllBytes(file.toPath()));
		assertEquals("下载完成", CloudPostScreens.toast());
		assertEquals(View.GONE, page.mRootView.findViewById(R.id.view_download).getVisibility());
		// The row is looked up again, so the downloaded mark must appear on the row as rebound
		// after the download.
		assertEquals(View.VISIBLE, CloudPostScreens.file(page, "使用说明.txt").findViewById(R.id.img_downloaded).getVisibility());
	}

	@Test
	public void powerNetworkCardSpaceAndWifiOnlyRefuseAsTheCodeSays() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000001");
		PostLibraryFilePage page = CloudPostScreens.library(main, 0, 1);
		// power 0: neither preview nor download
		CloudPostScreens.file(page, "机密名单.txt").findViewById(R.id.rl_file_content).performClick();
		// A file with power 0 refuses both uses: tapping its content only toasts, and the select
		// control is hidden.
		assertEquals("您没有查看该文件的权限", CloudPostScreens.toast());
		assertEquals(View.GONE, CloudPostScreens.file(page, "机密名单.txt").findViewById(R.id.rl_select).getVisibility());

		// no in-app preview: it is downloaded instead, which on mobile data with Wi-Fi only asks to go to the settings tab
		CloudPostScreens.file(page, "内部数据.zip").findViewById(R.id.rl_file_content).performClick();
		assertEquals("该文件暂不支持在线预览，将用其他应用打开", CloudPostScreens.toast());
		assertEquals("当前不是Wi-Fi网络，已设置仅在Wi-Fi下下载和播放，可在设置中修改", CloudPostScreens.dialogMessage());
		CloudPostScreens.dialogButton("去设置");
		// 去设置 moves the main pager to page index 3.
		assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main_onelevel)).getCurrentItem());

		// Network type -1 makes the download stop at the network check, before any storage check
		// is reached.
		CloudPostScreens.network(-1);
		download(CloudPostScreens.file(page, "内部通知.txt"));
		assertEquals("请先检查网络连接", CloudPostScreens.toast());
		CloudPostScreens.network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download(CloudPostScreens.file(page, "内部通知.txt"));
		assertEquals("SD卡不可用", CloudPostScreens.toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the registered stats cleared, free space no longer passes, and the refusal is a
		// dialog rather than a toast.
		ShadowStatFs.reset();
		download(CloudPostScreens.file(page, "内部通知.txt"));
		assertEquals("存储空间不足，请清理后重试", CloudPostScreens.dialogMessage());
		// Waits 500 ms and expects no activity to have started, so no refusal leaves a viewer
		// open.
		assertNull(Screens.nextStarted(main, 500));

		freeSpace();
		((android.view.ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(1).performClick();
		CloudPostScreens.file(page, "内部数据.zip").findViewById(R.id.rl_file_content).performClick();
		// Once Wi-Fi and free space are back, tapping the zip content downloads it and opens it
		// with the zip MIME type.
		assertEquals("application/zip", Screens.awaitNextStarted(main).getType());
	}
}
