/*
 * Generated ButterKnife binder for E3ValidateWebActivity: bind looks up the web view and the frame
 * layout by id and assigns them to the activity's fields, and unbind clears both fields again.
 */
package com.lanmeto.anycontent.function.cloudPost.e3invalidate.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;

public class E3ValidateWebActivity$$ViewBinder<T extends E3ValidateWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_e3, "field 'webview'");
    target.webview = finder.<CustomWebView>castView(view, R.id.webview_e3, "field 'webview'");
    view = finder.findRequiredView(source, R.id.fm_e3, "field 'fmE3'");
    target.fmE3 = finder.<FrameLayout>castView(view, R.id.fm_e3, "field 'fmE3'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, so later use of webview or
    // fmE3 after unbinding fails with a NullPointerException.
    target.webview = null;
    target.fmE3 = null;
  }
}
