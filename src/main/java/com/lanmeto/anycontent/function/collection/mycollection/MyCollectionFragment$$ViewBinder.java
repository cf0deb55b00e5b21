/*
 * Fills the five view fields of MyCollectionFragment from its inflated layout and clears them
 * again. bind looks up each view by resource id through the Finder, which reports the given field
 * description if the view is missing, and then casts it to the field's declared type. unbind nulls
 * the same fields so the fragment stops holding the views.
 */
package com.lanmeto.anycontent.function.collection.mycollection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.HorizontalScrollViewPager;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.viewpagerindicator.TabPageIndicator;

public class MyCollectionFragment$$ViewBinder<T extends com.lanmeto.anycontent.function.collection.mycollection.MyCollectionFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup assigns straight into a package-visible field of the target, so these fields must
   * stay non-private and keep types that match the views in the layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.pagertab, "field 'pagertab'");
    target.pagertab = finder.castView(view, R.id.pagertab, "field 'pagertab'");
    view = finder.findRequiredView(source, R.id.rl_pager_tab, "field 'rl_pager_tab'");
    target.rl_pager_tab = finder.castView(view, R.id.rl_pager_tab, "field 'rl_pager_tab'");
    view = finder.findRequiredView(source, R.id.vp_tabfavorite_detail, "field 'vp_tabfavorite_detail'");
    target.vp_tabfavorite_detail = finder.castView(view, R.id.vp_tabfavorite_detail, "field 'vp_tabfavorite_detail'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
  }

  /**
   * Nulls exactly the fields that bind sets, so a field added to bind must also be added here.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.pagertab = null;
    target.rl_pager_tab = null;
    target.vp_tabfavorite_detail = null;
    target.fl_content = null;
  }
}
