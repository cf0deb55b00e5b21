/*
 * Binds the edit screen's title bar, step title, error hint, small pattern indicator and gesture
 * grid from the inflated layout into the activity's fields, and unbind sets every one back to
 * null. This binder attaches no click listener, because the grid reports drawings through the
 * listener the activity sets on it. Each lookup uses findRequiredView, so a layout without one of
 * these ids fails binding.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockIndicator;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockView;

public class GestureLockEditActivity$$ViewBinder<T extends GestureLockEditActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.error_hint, "field 'errorHint'");
    target.errorHint = finder.castView(view, R.id.error_hint, "field 'errorHint'");
    view = finder.findRequiredView(source, R.id.nine_indicator, "field 'nineIndicator'");
    target.nineIndicator = finder.castView(view, R.id.nine_indicator, "field 'nineIndicator'");
    view = finder.findRequiredView(source, R.id.nineGestureLock, "field 'nineGestureLock'");
    target.nineGestureLock = finder.castView(view, R.id.nineGestureLock, "field 'nineGestureLock'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.title = null;
    target.errorHint = null;
    target.nineIndicator = null;
    target.nineGestureLock = null;
  }
}
