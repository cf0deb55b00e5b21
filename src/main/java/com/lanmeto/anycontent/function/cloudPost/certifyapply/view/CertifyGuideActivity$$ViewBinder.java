/*
 * Attaches CertifyGuideActivity's title bar and its two loading buttons from the layout, and sends
 * clicks on both buttons to the activity's onClick. Every lookup is required, so a missing id
 * stops binding; unbind nulls the same three fields that bind filled.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.LoadingButton;

public class CertifyGuideActivity$$ViewBinder<T extends CertifyGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    // Debouncing listeners forward each click to onClick, which tells the two buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.view_e3_user, "field 'viewE3User' and method 'onClick'");
    target.viewE3User = finder.castView(view, R.id.view_e3_user, "field 'viewE3User'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_personer, "field 'viewPersoner' and method 'onClick'");
    target.viewPersoner = finder.castView(view, R.id.view_personer, "field 'viewPersoner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.titlbar = null;
    target.viewE3User = null;
    target.viewPersoner = null;
  }
}
