/*
 * Binds the four view fields of WeixinAttachActivity from a source by id using ButterKnife's
 * Finder, and sends clicks on the two setting rows to the activity's onClick. findRequiredView
 * fails when an id is missing from the source, and the quoted text names the field in that error.
 * unbind clears the same four fields.
 */
package com.lanmeto.anycontent.function.personal;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;

public class WeixinAttachActivity$$ViewBinder<T extends WeixinAttachActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.siv_weixin_attach, "field 'sivWeixinAttach' and method 'onClick'");
    target.sivWeixinAttach = finder.castView(view, R.id.siv_weixin_attach, "field 'sivWeixinAttach'");
    // DebouncingOnClickListener drops rapid repeat taps, and both rows share target.onClick, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.siv_phoneemail, "field 'sivPhoneemail' and method 'onClick'");
    target.sivPhoneemail = finder.castView(view, R.id.siv_phoneemail, "field 'sivPhoneemail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
  }

  @Override 
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.fl_content = null;
    target.sivWeixinAttach = null;
    target.sivPhoneemail = null;
    target.titlbar = null;
  }
}
