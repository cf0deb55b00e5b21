/*
 * Looks up the help web view and its content frame in the given source by id, casts each to its
 * field's type and assigns it on the HelpActivity. unbind clears both fields again.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;

public class HelpActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.personal.setting.HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a failed lookup or cast can report which binding
    // went wrong.
    view = (View) finder.findRequiredView(source, R.id.webview_help, "field 'webviewHelp'");
    target.webviewHelp = (CustomWebView) finder.castView(view, R.id.webview_help, "field 'webviewHelp'");
    view = (View) finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override
  public void unbind(T target) {
    target.webviewHelp = null;
    target.flContent = null;
  }
}
