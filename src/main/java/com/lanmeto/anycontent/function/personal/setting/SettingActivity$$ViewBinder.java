/*
 * Connects a SettingActivity to its layout. Each required view is looked up by id in the source,
 * cast to its field's type and assigned, and the four setting rows plus the log-out text get click
 * listeners. Every listener forwards to the same target.onClick, which tells the views apart by
 * id. unbind clears the six fields.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;

public class SettingActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.personal.setting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (NivagationBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.cb_personal_setting_wifi, "field 'cbPersonalSettingWifi'");
    target.cbPersonalSettingWifi = (CheckBox) finder.castView(view, R.id.cb_personal_setting_wifi, "field 'cbPersonalSettingWifi'");
    view = (View) finder.findRequiredView(source, R.id.siv_gesture_lock, "field 'sivGestureLock' and method 'onClick'");
    target.sivGestureLock = (SettingItemView) finder.castView(view, R.id.siv_gesture_lock, "field 'sivGestureLock'");
    // DebouncingOnClickListener filters out repeat clicks that land before the main thread moves
    // on, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Same pattern as the gesture row: assign the field, then forward clicks to onClick.
    view = (View) finder.findRequiredView(source, R.id.siv_clear_cache, "field 'sivClearCache' and method 'onClick'");
    target.sivClearCache = (SettingItemView) finder.castView(view, R.id.siv_clear_cache, "field 'sivClearCache'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.siv_change_pwd, "field 'sivChangePwd' and method 'onClick'");
    target.sivChangePwd = (SettingItemView) finder.castView(view, R.id.siv_change_pwd, "field 'sivChangePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.siv_help, "field 'sivHelp' and method 'onClick'");
    target.sivHelp = (SettingItemView) finder.castView(view, R.id.siv_help, "field 'sivHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The log-out text has no field on the target; only its click is bound, so unbind has nothing
    // to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_outapp, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.cbPersonalSettingWifi = null;
    target.sivGestureLock = null;
    target.sivClearCache = null;
    target.sivChangePwd = null;
    target.sivHelp = null;
  }
}
