/*
 * Wires the join-result screen's views into a CompanyJoinSucessActivity. bind looks up each
 * required view by id in the source and casts it into the matching activity field. Clicks on the
 * complete and cancel-apply views go through a debouncing listener to the activity's single
 * onClick, which tells them apart by view id. unbind clears the same five fields, so the views are
 * unusable from the activity afterward.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;

public class CompanyJoinSucessActivity$$ViewBinder<T extends CompanyJoinSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    view = finder.findRequiredView(source, R.id.tv_join_info, "field 'tvJoinInfo'");
    target.tvJoinInfo = finder.castView(view, R.id.tv_join_info, "field 'tvJoinInfo'");
    view = finder.findRequiredView(source, R.id.tv_commit_info, "field 'tvCommitInfo'");
    target.tvCommitInfo = finder.castView(view, R.id.tv_commit_info, "field 'tvCommitInfo'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    // The debouncing wrapper suppresses rapid repeat clicks, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_apply, "field 'tvCancelApply' and method 'onClick'");
    target.tvCancelApply = finder.castView(view, R.id.tv_cancel_apply, "field 'tvCancelApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titlbar = null;
    target.tvJoinInfo = null;
    target.tvCommitInfo = null;
    target.tvComplete = null;
    target.tvCancelApply = null;
  }
}
