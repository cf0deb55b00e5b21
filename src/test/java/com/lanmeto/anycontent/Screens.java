/*
 * Runs Robolectric's paused main looper in steps, so delayed posts and posts from background
 * threads get to run, until a screen is started, a condition holds or a toast appears. Each wait
 * loop advances the looper clock 100 ms, then sleeps 20 ms of real time so network threads can
 * post their replies, and gives up on a real-time deadline. toastUp depends on watchToasts having
 * run first, which the StandIn rule does before each test.
 */
package com.lanmeto.anycontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.util.CustomToast;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until the screen under test starts the next one. */
public final class Screens {
	private Screens() {
	}

	/** Lets time pass on the main looper (animations, posts from background threads) until an activity is started, or null after timeoutMillis. */
	public static Intent nextStarted(Activity from, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity removes the Intent it returns, so each started screen is
			// reported only once.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the loop carry on to its deadline while the
				// caller can still see the interrupt.
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}

	public static Intent awaitNextStarted(Activity from) {
		Intent next = nextStarted(from, 15000);
		if (next == null)
			throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
		return next;
	}

	/** Lets time pass on the main looper until the condition holds (replies from the server arrive as posts). */
	public static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before any looper step, so one that already holds returns at
		// once. The timeout message includes the latest toast text to help tell why the wait
		// failed.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + " (toast: " + toastText() + ")");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The text of the latest toast; util/CustomToast shows its text in a view of its own, the older screens' plain toasts do not. */
	public static String toastText() {
		if (ShadowToast.getLatestToast() == null)
			return null;
		View view = ShadowToast.getLatestToast().getView();
		// A toast with no custom view, or whose view has no tv_toast_text, falls back to the
		// shadow's plain toast text.
		TextView text = view == null ? null : (TextView) view.findViewById(R.id.tv_toast_text);
		return text == null ? ShadowToast.getTextOfLatestToast() : String.valueOf(text.getText());
	}

	/**
	 * -1 means no CustomToast close has been scheduled since watchToasts last ran.
	 */
	private static long closeDelay = -1;

	/** Watches util/CustomToast's handler, to learn how long after showing it each toast is closed. */
	static void watchToasts() {
		closeDelay = -1;
		ReflectionHelpers.setStaticField(CustomToast.class, "handler", new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// With the paused looper, SystemClock.uptimeMillis reads the looper's own clock,
				// so the difference is the time between this send and the scheduled run.
				closeDelay = uptimeMillis - SystemClock.uptimeMillis();
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		});
	}

	/** Whether the last util/CustomToast stays up a while: its closing was set at least LENGTH_SHORT after it showed. */
	public static boolean toastUp() {
		// Until a toast has scheduled its close, the value is -1 and this is false.
		return closeDelay >= CustomToast.LENGTH_SHORT;
	}

	/** Runs the main looper until a toast shows the text. */
	public static void awaitToast(String text) {
		idleUntil("the toast " + text, () -> text.equals(toastText()));
	}

	/** Clicks as a finger does: butterknife's DebouncingOnClickListener drops every click until its post on the main looper has run. */
	public static void click(View view) {
		// The first idle runs any pending re-enable post left by an earlier click; the second runs
		// the posts that this click makes.
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
