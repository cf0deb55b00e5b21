/*
 * Connects a NivagationBar's fields to views found by id in the inflated bar layout. bind looks up
 * each required view in source, casts it to the field type and stores it on the target. The
 * ll_left and ll_right containers also get DebouncingOnClickListener instances that forward clicks
 * to target.onClick. unbind clears the same eight fields.
 */
package com.lanmeto.anycontent.appwidght;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;

public class NivagationBar$$ViewBinder<T extends NivagationBar> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is absent
    // from source, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view = finder.findRequiredView(source, R.id.img_Right, "field 'imgRight'");
    target.imgRight = finder.castView(view, R.id.img_Right, "field 'imgRight'");
    // This view is both stored and given a click listener, which is why its description mentions
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClick'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onClick'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    // viewBottomLine is declared as a plain View, so no cast is needed.
    target.viewBottomLine = view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay attached to
    // the views.
    target.rlParent = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.llLeft = null;
    target.viewBottomLine = null;
    target.tvRight = null;
  }
}
