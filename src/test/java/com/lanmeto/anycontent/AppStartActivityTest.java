package com.lanmeto.anycontent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanmeto.anycontent.function.guide.GuideActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1 without a stored session: the intro guide once per version, then the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

	@Test
	public void withoutSessionTheGuideComesOncePerVersionThenLogin() {
		AppStartActivity first = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Intent guide = Screens.awaitNextStarted(first);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(3001, guide.getIntExtra("activityType", 0));

		AppStartActivity second = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Intent login = Screens.awaitNextStarted(second);
		assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
	}
}
