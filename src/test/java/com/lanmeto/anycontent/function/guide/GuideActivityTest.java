/*
 * Steps the intro guide for each start type and checks where it leads. leave builds GuideActivity
 * with the given activityType, checks that the start button stays hidden on pages one and two,
 * moves to the last page, then taps the button. It returns the intent that tap started.
 */
package com.lanmeto.anycontent.function.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Three intro pages; the last one leads on to log-in (3001) or the main screen (3002). */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void threePagesThenLogInOrTheMainScreenAsTheTypeSays() {
		assertEquals(LoginNewActivity.class.getName(), leave(3001).getComponent().getClassName());
		Intent main = leave(3002);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is opened with login type 1001 from the guide of type 3002.
		assertEquals(1001, main.getIntExtra(MainActivity.KEY_LOGINTYPE, 0));
	}

	/** Pages through the guide of that type and taps the button of the last page; the screen it opens. */
	private static Intent leave(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("activityType", type);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		ViewPager pager = guide.findViewById(R.id.view_pager);
		TextView start = guide.findViewById(R.id.tv_guide);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2);
		// Running the looper lets the move to the last page settle before its view and the button
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The last child of the pager is taken as the third page's view.
		assertEquals(guide.getString(R.string.guide_collection), ((TextView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_guide_commit)).getText().toString());
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		return shadowOf(guide).getNextStartedActivity();
	}
}
