/*
 * Shows a short toast, runs the main looper for LENGTH_SHORT, then shows a long one. The next
 * queued task must fall LENGTH_LONG after the current uptime.
 */
package com.lanmeto.anycontent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The app's toast is closed after the time each call asks for, not only after the first call's. */
@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

	@Test
	public void everyToastIsClosedAfterItsOwnDuration() {
		Context app = RuntimeEnvironment.getApplication();
		CustomToast.makeText(app, "第一条", CustomToast.LENGTH_SHORT);
		// Running the full short duration lets the first toast's close task run, so it cannot be
		// the next task checked below.
		ShadowLooper.idleMainLooper(CustomToast.LENGTH_SHORT, TimeUnit.MILLISECONDS);
		CustomToast.makeText(app, "第二条", CustomToast.LENGTH_LONG);
		assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + CustomToast.LENGTH_LONG),
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
