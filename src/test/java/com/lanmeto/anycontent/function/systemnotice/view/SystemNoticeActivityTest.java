/*
 * Exercises SystemNoticeActivity as a company admin. The open helper builds the activity, waits
 * for its refresh to end with either the error layout or some rows, then idles one more second for
 * the reload that follows marking notices read. list digs the RecyclerView out of rcv_msg, text
 * reads a row's field only while it is visible, and decide taps a row, agree or refuse, then the
 * dialog's confirm button. The tests cover reaching the notices from the message stream, agreeing,
 * refusing, the empty state, withdrawn requests and paging.
 */
package com.lanmeto.anycontent.function.systemnotice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.function.message.messagelist.view.MessageFragment;
import com.lanmeto.anycontent.function.message.messagelist.view.MessageFragmentTest;
import com.lanmeto.anycontent.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A company admin's system notices, with join requests to agree to or refuse. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private SystemNoticeActivity open(Intent intent) {
		SystemNoticeActivity a = Robolectric.buildActivity(SystemNoticeActivity.class, intent).setup().get();
		// Done means refreshing has stopped and the screen shows either the error layout or at
		// least one row.
		Screens.idleUntil("the notices", () -> !a.rcv_msg.isRefreshing() && (a.errorLayout.getVisibility() == View.VISIBLE || list(a).getChildCount() > 0));
		// the list loads again once the notices are marked read: a second of idling lets that reply in too
		assertNull(Screens.nextStarted(a, 1000));
		return a;
	}

	private SystemNoticeActivity open() {
		// The session is set before the intent is built so the screen loads notices as that
		// account.
		standIn.session("13800000001");
		return open(SystemNoticeActivity.newIntent(RuntimeEnvironment.getApplication()));
	}

	private static RecyclerView list(SystemNoticeActivity a) {
		// The RecyclerView is some child of rcv_msg; the first such child is taken.
		for (int i = 0; i < a.rcv_msg.getChildCount(); i++) {
			if (a.rcv_msg.getChildAt(i) instanceof RecyclerView) {
				return (RecyclerView) a.rcv_msg.getChildAt(i);
			}
		}
		// Failing here means rcv_msg's layout no longer holds a RecyclerView.
		throw new AssertionError("no RecyclerView");
	}

	private static String text(View row, int id) {
		TextView t = row.findViewById(id);
		// A hidden field counts as empty text, so rows can be compared by what the user actually
		// sees.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Taps the row, then agree or refuse, then the dialog's sure button; returns the dialog's message. */
	private static String decide(SystemNoticeActivity a, int button) {
		View row = list(a).getChildAt(0);
		// The row is tapped before its button, which the flow needs before agree or refuse.
		row.performClick();
		row.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		// negativeButton is the dialog's confirm button; the message is read before the click.
		dialog.findViewById(R.id.negativeButton).performClick();
		return message;
	}

	@Test
	public void adminOpensTheNoticesFromTheStreamAndAgreesToAJoinRequest() {
		// A pending join request is what puts a notice on the admin's list and a badge on the
		// stream.
		standIn.requestToJoin("13800000003", "蓝海科技");
		MainActivity main = MessageFragmentTest.open(standIn, "13800000001");
		MessageFragment stream = main.getMessageFragment();
		Screens.idleUntil("the badge", () -> MessageFragmentTest.badge(stream).getVisibility() == View.VISIBLE);
		((NivagationBar) stream.getView().findViewById(R.id.titleBar)).getRightView().performClick();
		Intent notices = shadowOf(main).getNextStartedActivity();
		assertEquals(SystemNoticeActivity.class.getName(), notices.getComponent().getClassName());
		SystemNoticeActivity a = open(notices);

		View row = list(a).getChildAt(0);
		// One request gives exactly one row, shown as unread.
		assertEquals(1, list(a).getChildCount());
		assertEquals("张伟", text(row, R.id.tv_user_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_no_reader).getVisibility());
		// marked read at the server, the stream's badge goes
		Screens.idleUntil("the badge to go", () -> MessageFragmentTest.badge(stream).getVisibility() == View.GONE);

		assertEquals("您确定同意用户“张伟”加入您的企业?", decide(a, R.id.ll_agree));
		Screens.idleUntil("the decision", () -> "已通过".equals(text(list(a).getChildAt(0), R.id.tv_apply_state)));
		// Agreeing moves the applicant's account into the company.
		assertEquals(standIn.server.companyId("蓝海科技"), standIn.server.companyOf("13800000003"));
	}

	@Test
	public void refusedWithdrawnNoneAndPagesOfNine() {
		SystemNoticeActivity none = open();
		// With no notices the error layout shows and the list is empty.
		assertEquals(View.VISIBLE, none.errorLayout.getVisibility());
		assertEquals(0, list(none).getChildCount());

		standIn.requestToJoin("13800000003", "蓝海科技");
		SystemNoticeActivity a = open();
		assertEquals("您确定拒绝用户“张伟”的加入您的企业?", decide(a, R.id.ll_refuse));
		Screens.idleUntil("the decision", () -> "已拒绝".equals(text(list(a).getChildAt(0), R.id.tv_apply_state)));
		// Refusing leaves the applicant with no company.
		assertNull(standIn.server.companyOf("13800000003"));

		// each new request withdraws the one before: one pending, nine withdrawn, one refused
		for (int i = 0; i < 10; i++) {
			standIn.requestToJoin("13800000003", "蓝海科技");
		}
		SystemNoticeActivity b = open();
		RecyclerView rows = list(b);
		// The pending first row's state is hidden, so it reads as empty; joined with a space this
		// gives " " followed by the second row's withdrawn text.
		assertEquals(" 该申请已被撤销", text(rows.getChildAt(0), R.id.tv_apply_state) + " " + text(rows.getChildAt(1), R.id.tv_apply_state));
		// A withdrawn row's operation area is collapsed to zero height, hiding agree and refuse.
		assertTrue(rows.getChildAt(1).findViewById(R.id.ll_operate).getLayoutParams().height == 0);
		// The first page holds nine notices.
		assertEquals(9, rows.getAdapter().getItemCount());
		rows.smoothScrollToPosition(8);
		// Scrolling to the ninth row loads the rest: 9 + 2 = 11, and loading must have finished.
		Screens.idleUntil("the next page", () -> rows.getAdapter().getItemCount() == 11 && !b.rcv_msg.isLoadingMore());
		rows.scrollToPosition(10);
		Screens.idleUntil("the last row", () -> rows.findViewHolderForAdapterPosition(10) != null);
		// The eleventh notice, at position 10, is the refused one from earlier.
		assertEquals("已拒绝", text(rows.findViewHolderForAdapterPosition(10).itemView, R.id.tv_apply_state));
	}
}
