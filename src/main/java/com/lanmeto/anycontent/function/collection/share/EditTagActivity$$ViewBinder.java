/*
 * Fills the five view fields of an EditTagActivity from the given source and clears them again,
 * following ButterKnife's ViewBinder contract. bind must run after the layout exists, and unbind
 * runs before those views are let go.
 */
package com.lanmeto.anycontent.function.collection.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CloudEditText;
import com.lanmeto.anycontent.appwidght.NivagationBar;

public class EditTagActivity$$ViewBinder<T extends EditTagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes the same two steps: findRequiredView locates the id, and castView converts it
   * to the field's type. The quoted field name is passed so that a failure can say which field
   * could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (NivagationBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_addtab, "field 'etAddtab'");
    target.etAddtab = (CloudEditText) finder.castView(view, R.id.et_addtab, "field 'etAddtab'");
    view = finder.findRequiredView(source, R.id.tv_error_hint, "field 'tvErrorHint'");
    target.tvErrorHint = (TextView) finder.castView(view, R.id.tv_error_hint, "field 'tvErrorHint'");
    view = finder.findRequiredView(source, R.id.lv_common_tab, "field 'lvCommonTab'");
    target.lvCommonTab = (ListView) finder.castView(view, R.id.lv_common_tab, "field 'lvCommonTab'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'flContent'");
  }

  /**
   * Nulls the same five fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.etAddtab = null;
    target.tvErrorHint = null;
    target.lvCommonTab = null;
    target.flContent = null;
  }
}
