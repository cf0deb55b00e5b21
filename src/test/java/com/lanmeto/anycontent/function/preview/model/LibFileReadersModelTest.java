/*
 * Checks that preview reads made with no network are stored on the device and sent later. With the
 * network set to none, two opens of a PDF leave a read count of two in the LibFileReadersDao queue
 * and none at the server. A fresh MainActivity started for auto log-in on mobile data then sends
 * them. The test ends only when the server shows both reads and the queue is empty.
 */
package com.lanmeto.anycontent.function.preview.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.preview.db.LibFileReaders;
import com.lanmeto.anycontent.function.preview.db.LibFileReadersDao;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The read-count queue: reads made offline are kept in LibFileReaders and sent when MainActivity starts again. */
@RunWith(RobolectricTestRunner.class)
public class LibFileReadersModelTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void offlineReadsAreQueuedThenSentByMainActivity() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		Intent pdf = CloudPostScreens.preview(main, CloudPostScreens.library(main, 0, 0), "产品手册.pdf");
		LibFileInfo file = pdf.getParcelableExtra("file");
		// A network type of -1 stands for no connection, so the reads cannot reach the server and
		// go to the local queue.
		CloudPostScreens.network(-1);
		CloudPostScreens.open(pdf);
		CloudPostScreens.open(pdf);
		LibFileReadersDao queue = new LibFileReadersDao(main);
		// The probe carries only the file id, which isExist looks up by; the stored row's
		// readercount has been raised once for each open.
		assertEquals(2, queue.isExist(new LibFileReaders(file.id, null, 0, null)).readercount);
		assertEquals(0, standIn.server.readCount(file.id));

		CloudPostScreens.network(ConnectivityManager.TYPE_MOBILE);
		// A new MainActivity for auto log-in is what sends the queue; both the server count and an
		// empty queue are awaited, so the queued rows must be deleted once they have been sent.
		Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(main, MainActivity.AUTO_LOGIN)).setup();
		Screens.idleUntil("the queued reads sent", () -> standIn.server.readCount(file.id) == 2 && queue.find().isEmpty());
	}
}
