/*
 * Checks finding and subscribing to a publisher in CloudPostFindSubscribCompnActivity. The first
 * test reaches the search from the tab 1 title bar, follows the single result to
 * CpmpanyInfoActivity, subscribes, and waits until tab 1's list holds the new company. Activities
 * Robolectric would start are built by hand from the captured intents, and Screens.idleUntil runs
 * the looper until the server's answers have arrived. The second test builds the search screen on
 * its own to check the empty-keyword paths.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.function.cloudPost.CloudPostScreens;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Search a publisher from tab 1, open its card, subscribe; tab 1 then lists it. */
@RunWith(RobolectricTestRunner.class)
public class CloudPostFindSubscribCompnActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void findAPublisherAndSubscribe() {
		MainActivity main = CloudPostScreens.tab1(standIn, "13800000003");
		main.getCloudPostFragment().getView().findViewById(R.id.titlbar).findViewById(R.id.ll_right).performClick();
		CloudPostFindSubscribCompnActivity find = CloudPostScreens.open(Screens.awaitNextStarted(main));
		EditText key = find.findViewById(R.id.et_search_content);
		TextView none = find.findViewById(R.id.tv_no_this_company);
		key.setText("没有这家");
		// A keyword with no match must put that keyword into the no-result text.
		Screens.idleUntil("no result", () -> none.getText().toString().contains("没有这家"));

		key.setText("晨曦");
		RecyclerView results = find.findViewById(R.id.rcv_subscribt_company);
		// Waits for exactly one result, so a broader match would fail here.
		Screens.idleUntil("the result", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
		// Robolectric does not lay out the RecyclerView, and it has no child views until it is
		// measured and laid out. 480x800 is just a size large enough for the one row.
		results.measure(0, 0);
		results.layout(0, 0, 480, 800);
		assertEquals("晨曦研究院", ((TextView) results.getChildAt(0).findViewById(R.id.tv_company_name)).getText().toString());
		results.getChildAt(0).performClick();

		CpmpanyInfoActivity card = CloudPostScreens.open(Screens.awaitNextStarted(find));
		TextView subscribe = card.findViewById(R.id.tv_subscribt);
		// The subscribe control becomes enabled only after the card's data arrives, so tapping it
		// earlier would do nothing.
		Screens.idleUntil("the card", () -> card.findViewById(R.id.rl_subscribt).isEnabled());
		assertEquals("订阅企业", subscribe.getText().toString());
		card.findViewById(R.id.rl_subscribt).performClick();
		Screens.idleUntil("subscribed", () -> "已订阅".contentEquals(subscribe.getText()));
		// After subscribing, the control stays disabled, so the company cannot be subscribed
		// twice.
		assertFalse(card.findViewById(R.id.rl_subscribt).isEnabled());

		ListView companies = CloudPostScreens.companies(main);
		// Tab 1 must grow to three companies, with the new one second in the list as the server
		// returns it.
		Screens.idleUntil("tab 1 lists it", () -> companies.getAdapter().getCount() == 3
				&& "晨曦研究院".equals(((CompanySubedInfo) companies.getAdapter().getItem(1)).d_cname));
	}

	/** An empty search: clearing the field shows the hint in the list, tapping 搜索 only toasts. */
	@Test
	public void anEmptySearchHintsWhenClearedAndToastsOnTheButton() {
		standIn.session("13800000003");
		// Built directly with only a session, without MainActivity, since this test needs no tab.
		CloudPostFindSubscribCompnActivity find = Robolectric.buildActivity(CloudPostFindSubscribCompnActivity.class).setup().get();
		EditText key = find.findViewById(R.id.et_search_content);
		TextView none = find.findViewById(R.id.tv_no_this_company);
		key.setText("晨曦");
		// Typing a keyword and clearing it again puts the search hint into the no-result text.
		key.setText("");
		assertEquals("输入企业关键字,立即搜索企业", none.getText().toString());
		// Blanked so the last assertion can show that the 搜索 tap leaves this text alone.
		none.setText("");
		find.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", Screens.toastText());
		ShadowLooper.idleMainLooper();
		// Running the main looper does not dismiss the toast.
		assertTrue("the toast stays a while", Screens.toastUp());
		assertEquals("", none.getText().toString());
	}
}
