/*
 * Connects MessageGuideActivity's three bound fields to views in its layout and sends clicks on
 * txt_btn to target.onClick. bind looks up each view by id and fails when a required one is
 * missing. unbind nulls the same three fields, so the activity no longer holds those views.
 */
package com.lanmeto.anycontent.function.message.messageguide;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;

public class MessageGuideActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.message.messageguide.MessageGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.txt_btn, "field 'txtBtn' and method 'onClick'");
    target.txtBtn = finder.castView(view, R.id.txt_btn, "field 'txtBtn'");
    // Reuses the txt_btn view just found. The debouncing listener drops rapid repeat taps before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_help, "field 'txtHelp'");
    target.txtHelp = finder.castView(view, R.id.txt_help, "field 'txtHelp'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.txtBtn = null;
    target.txtHelp = null;
  }
}
