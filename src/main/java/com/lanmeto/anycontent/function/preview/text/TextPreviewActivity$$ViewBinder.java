/*
 * Connects a TextPreviewActivity's five view fields to its layout: bind looks up each id in the
 * source, casts the view to the field's type and assigns it, and unbind sets the same five fields
 * back to null.
 */
package com.lanmeto.anycontent.function.preview.text;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class TextPreviewActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.preview.text.TextPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids fails binding with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.wv_textcontent, "field 'wvTextcontent'");
    target.wvTextcontent = finder.castView(view, R.id.wv_textcontent, "field 'wvTextcontent'");
    view = finder.findRequiredView(source, R.id.fl_webview_parent, "field 'flWebviewParent'");
    target.flWebviewParent = finder.castView(view, R.id.fl_webview_parent, "field 'flWebviewParent'");
    view = finder.findRequiredView(source, R.id.ll_webview_parent, "field 'llWebviewParent'");
    target.llWebviewParent = finder.castView(view, R.id.ll_webview_parent, "field 'llWebviewParent'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.wvTextcontent = null;
    target.flWebviewParent = null;
    target.llWebviewParent = null;
    target.flContent = null;
  }
}
