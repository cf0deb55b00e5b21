/*
 * Looks up the three views the check-lock screen needs by their ids, stores them in the activity's
 * fields, and routes clicks on the tv_login view to the activity's onClick. unbind clears those
 * fields again. Each lookup uses findRequiredView, so a layout that lacks one of these ids makes
 * binding fail with an error.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockView;

public class CheckLockActivity$$ViewBinder<T extends CheckLockActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_welcome, "field 'tvWelcome'");
    target.tvWelcome = finder.castView(view, R.id.tv_welcome, "field 'tvWelcome'");
    view = finder.findRequiredView(source, R.id.error_hint, "field 'errorHint'");
    target.errorHint = finder.castView(view, R.id.error_hint, "field 'errorHint'");
    view = finder.findRequiredView(source, R.id.nineGestureLock, "field 'nineGestureLock'");
    target.nineGestureLock = finder.castView(view, R.id.nineGestureLock, "field 'nineGestureLock'");
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    // The debouncing listener filters rapid repeat clicks before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvWelcome = null;
    target.errorHint = null;
    target.nineGestureLock = null;
  }
}
