/*
 * Binds the four layout views that CloudPostFragment uses to its fields, and clears them again.
 * bind looks up each view by id in source and casts it to the field's type. unbind nulls the same
 * four fields, so the fragment keeps no view references after teardown.
 */
package com.lanmeto.anycontent.function.cloudPost;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;

public class CloudPostFragment$$ViewBinder<T extends CloudPostFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is not found in
    // source. A layout that lacks any of these ids therefore stops binding at that view.
    view = finder.findRequiredView(source, R.id.fl_cloudpost_content, "field 'flCloudpostContent'");
    target.flCloudpostContent = finder.castView(view, R.id.fl_cloudpost_content, "field 'flCloudpostContent'");
    view = finder.findRequiredView(source, R.id.fl_second_content, "field 'flSecondContent'");
    target.flSecondContent = finder.castView(view, R.id.fl_second_content, "field 'flSecondContent'");
    view = finder.findRequiredView(source, R.id.lv_subscribed, "field 'lvSubscribed'");
    target.lvSubscribed = finder.castView(view, R.id.lv_subscribed, "field 'lvSubscribed'");
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
  }

  @Override
  public void unbind(T target) {
    target.flCloudpostContent = null;
    target.flSecondContent = null;
    target.lvSubscribed = null;
    target.titlbar = null;
  }
}
