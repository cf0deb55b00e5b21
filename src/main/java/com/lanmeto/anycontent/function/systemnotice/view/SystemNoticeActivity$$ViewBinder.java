/*
 * Connects SystemNoticeActivity's four annotated view fields to views in its layout and later
 * releases them. bind looks up each id in the source, requires it to exist and casts it to the
 * field's type; unbind clears the same four fields.
 */
package com.lanmeto.anycontent.function.systemnotice.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.ErrorLayout;
import com.lanmeto.anycontent.appwidght.recycleview.SwipeRefreshRecycleView;

public class SystemNoticeActivity$$ViewBinder<T extends SystemNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field text
    // names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (NivagationBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.rcy_system_msg, "field 'rcv_msg'");
    target.rcv_msg = (SwipeRefreshRecycleView) finder.castView(view, R.id.rcy_system_msg, "field 'rcv_msg'");
    view = (View) finder.findRequiredView(source, R.id.fl_systemmsg, "field 'flSystemmsg'");
    target.flSystemmsg = (FrameLayout) finder.castView(view, R.id.fl_systemmsg, "field 'flSystemmsg'");
    view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = (ErrorLayout) finder.castView(view, R.id.error_layout, "field 'errorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each reference so the target no longer holds its views once unbound.
    target.titleBar = null;
    target.rcv_msg = null;
    target.flSystemmsg = null;
    target.errorLayout = null;
  }
}
