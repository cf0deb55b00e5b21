/*
 * Connects a TxtPreviewActivity's title bar, web view and content frame to their layout ids in
 * bind, casting each found view, and nulls the three fields in unbind.
 */
package com.lanmeto.anycontent.function.preview.text;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class TxtPreviewActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.preview.text.TxtPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes this required lookup fail, with the field named in the message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.webview_txt, "field 'webviewTxt'");
    target.webviewTxt = finder.castView(view, R.id.webview_txt, "field 'webviewTxt'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.webviewTxt = null;
    target.flContent = null;
  }
}
