/*
 * Tests the welcome message screen for three kinds of account. A member opens it from the message
 * stream through MessageFragmentTest's helpers and is sent to the main screen's second tab. An
 * admin sees a subscribe button and no help text. A plain user sees only the help. The admin and
 * user checks reuse one intent under different sessions, so the difference comes from the
 * signed-in account alone.
 */
package com.lanmeto.anycontent.function.message.messageguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CloudPostFindSubscribCompnActivity;
import com.lanmeto.anycontent.function.message.messagelist.view.MessageFragmentTest;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welcome message, opened from the stream's second system row. */
@RunWith(RobolectricTestRunner.class)
public class MessageGuideActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void memberGoesFromTheWelcomeMessageToTheContentTab() {
		MainActivity main = MessageFragmentTest.open(standIn, "13800000002");
		Intent welcome = MessageFragmentTest.click(main, -1);
		MessageGuideActivity guide = Robolectric.buildActivity(MessageGuideActivity.class, welcome).setup().get();
		assertEquals("去内容库看看", guide.txtBtn.getText().toString());
		guide.txtBtn.performClick();
		// The main screen is still alive in this test, so the click switches its pager to item 1
		// and closes the guide.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_onelevel)).getCurrentItem());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void adminIsSentToSubscribeAUserOnlyReadsTheHelp() {
		standIn.session("13800000001");
		// The same intent is reused below for a second account.
		Intent welcome = MessageGuideActivity.newIntent(RuntimeEnvironment.getApplication(), "星光应用团队欢迎您！");
		MessageGuideActivity admin = Robolectric.buildActivity(MessageGuideActivity.class, welcome).setup().get();
		assertEquals("去订阅", admin.txtBtn.getText().toString());
		// For the admin the help text is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, admin.txtHelp.getVisibility());
		admin.txtBtn.performClick();
		assertEquals(CloudPostFindSubscribCompnActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());

		// Changing the session before building a second screen from the same intent gives the
		// plain-user view.
		standIn.session("13800000003");
		MessageGuideActivity user = Robolectric.buildActivity(MessageGuideActivity.class, welcome).setup().get();
		assertEquals(View.INVISIBLE, user.txtBtn.getVisibility());
		assertEquals(View.VISIBLE, user.txtHelp.getVisibility());
	}
}
