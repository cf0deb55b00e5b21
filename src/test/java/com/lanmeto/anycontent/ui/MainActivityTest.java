/*
 * Checks three parts of MainActivity's behaviour. When the welcome message's event switches to the
 * library tab without a tap, Back still closes the open library pages one at a time before it
 * would leave. Started with no extras, the screen still goes through focus and its full lifecycle
 * to destroyed. A navigation bar item's badge shows a count of 99 as "99" and 100 as "99+". Each
 * test sets a session first, because the screen expects a signed-in account.
 */
package com.lanmeto.anycontent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.customView.NavigationItemView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.function.cloudPost.CloudPostFragment;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test gets its own server through the rule and builds MainActivity with Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** A tab reached without tapping the bar (the welcome message's "去内容库看看") still gets Back: open pages close first. */
	@Test
	public void backClosesTheLibraryPagesOfATabOpenedByTheWelcomeMessage() {
		standIn.session("13800000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(RuntimeEnvironment.getApplication(), MainActivity.MANUAL_LOGIN)).setup().get();
		// Posting the guide event moves the pager to item 1 with no tap on the bar.
		EventBus.getDefault().post(new Events.MessageGuideEvent());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_onelevel)).getCurrentItem());
		CloudPostFragment f = main.getCloudPostFragment();
		// More than one company entry must have loaded before a library can be opened.
		Screens.idleUntil("the company list", () -> CloudPostScreens.companies(main).getAdapter() != null
				&& CloudPostScreens.companies(main).getAdapter().getCount() > 1);

		// Opens the first library of the first company, which puts the file page over the library
		// page.
		PostLibraryFilePage files = CloudPostScreens.library(main, 0, 0);
		// The first Back closes only the file page.
		main.onBackPressed();
		assertFalse(files.getPageVisible());
		assertTrue(f.getPostLibraryPage().getPageVisible());
		// The second Back closes the library page, and the activity must still be running.
		main.onBackPressed();
		assertFalse(f.getPostLibraryPage().getPageVisible());
		assertFalse(main.isFinishing());
	}

	/** Started with no extras, the screen shows nothing yet still takes focus and closes. */
	@Test
	public void withoutExtrasTheScreenTakesFocusAndCloses() {
		standIn.session("13800000003");
		// No extras at all; the screen must still survive setup.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Gaining focus without extras must not fail.
		screen.windowFocusChanged(true);
		screen.pause().stop().destroy();
		assertTrue(screen.get().isDestroyed());
	}

	/** A bar item's badge shows counts up to 99 and "99+" above. */
	@Test
	public void theBarBadgeShowsNinetyNinePlusAboveNinetyNine() {
		standIn.session("13800000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(RuntimeEnvironment.getApplication(), MainActivity.MANUAL_LOGIN)).setup().get();
		// The first child of the navigation bar is one NavigationItemView.
		NavigationItemView bar = (NavigationItemView) ((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(0);
		bar.setBadgeCount(99, Color.RED);
		// The badge's text view is the second child of txt_badge's parent.
		TextView badge = (TextView) ((ViewGroup) bar.findViewById(R.id.txt_badge).getParent()).getChildAt(1);
		assertEquals("99", badge.getText().toString());
		// One past 99 switches the text to "99+".
		bar.setBadgeCount(100, Color.RED);
		assertEquals("99+", badge.getText().toString());
	}
}
