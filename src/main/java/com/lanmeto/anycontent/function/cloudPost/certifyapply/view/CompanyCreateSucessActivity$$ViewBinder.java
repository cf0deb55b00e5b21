/*
 * Fills CompanyCreateSucessActivity's title bar, icon and three text views from the layout, and
 * sends clicks on the two clickable texts to the activity's onClick. All five lookups are
 * required, so a missing id fails the bind; unbind sets the same five fields back to null.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;

public class CompanyCreateSucessActivity$$ViewBinder<T extends CompanyCreateSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    view = finder.findRequiredView(source, R.id.iv_cicon, "field 'ivCicon'");
    target.ivCicon = finder.castView(view, R.id.iv_cicon, "field 'ivCicon'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    // The info text and the complete text are the only views given listeners; the title bar, icon
    // and commit text are only stored.
    view = finder.findRequiredView(source, R.id.tv_commit_info, "field 'tvCommitInfo' and method 'onClick'");
    target.tvCommitInfo = finder.castView(view, R.id.tv_commit_info, "field 'tvCommitInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references; the listeners set in bind are not
   * removed.
   */
  @Override public void unbind(T target) {
    target.titlbar = null;
    target.ivCicon = null;
    target.tvCommit = null;
    target.tvCommitInfo = null;
    target.tvComplete = null;
  }
}
