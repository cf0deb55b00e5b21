/*
 * Binds the settings screen's title bar, label, checkbox, change-gesture item and divider view
 * from the inflated layout into the activity's fields. It also wires clicks on the change-gesture
 * item to the activity's onClick, and unbind sets every field back to null. Each lookup uses
 * findRequiredView, so a missing id stops binding with an error.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;

public class GestureLockActivity$$ViewBinder<T extends GestureLockActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_guesture_lock, "field 'tvGuestureLock'");
    target.tvGuestureLock = finder.castView(view, R.id.tv_guesture_lock, "field 'tvGuestureLock'");
    view = finder.findRequiredView(source, R.id.cb_guesture_lock, "field 'cbGuestureLock'");
    target.cbGuestureLock = finder.castView(view, R.id.cb_guesture_lock, "field 'cbGuestureLock'");
    // The change-gesture item is both stored in a field and given the click listener, so one
    // lookup serves the cast and setOnClickListener.
    view = finder.findRequiredView(source, R.id.siv_change_guesture_pwd, "field 'sivChangeGuesturePwd' and method 'onClick'");
    target.sivChangeGuesturePwd = finder.castView(view, R.id.siv_change_guesture_pwd, "field 'sivChangeGuesturePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_xian, "field 'viewXian'");
    // viewXian is declared as a plain View, so it needs no cast.
    target.viewXian = view;
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvGuestureLock = null;
    target.cbGuestureLock = null;
    target.sivChangeGuesturePwd = null;
    target.viewXian = null;
  }
}
