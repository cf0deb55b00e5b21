/*
 * Connects a PdfPreviewActivity's view fields to its layout: bind looks up each view by id and
 * casts it into the matching field, and unbind sets those fields back to null.
 */
package com.lanmeto.anycontent.function.preview.text;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class PdfPreviewActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails binding with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.webview_pdf, "field 'webviewPdf'");
    target.webviewPdf = finder.castView(view, R.id.webview_pdf, "field 'webviewPdf'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.webviewPdf = null;
    target.flContent = null;
  }
}
