package com.lanmeto.anycontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

/** Runs the main looper until the screen under test starts the next one. */
public final class Screens {
	private Screens() {
	}

	/** Lets time pass on the main looper (animations, posts from background threads) until an activity is started. */
	public static Intent awaitNextStarted(Activity from) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
	}
}
