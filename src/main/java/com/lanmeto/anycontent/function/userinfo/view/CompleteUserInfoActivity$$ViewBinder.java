/*
 * Looks up each of the activity's nine view fields by id in source, casts it to the field's type
 * and stores it on target. It also routes clicks on the update button to target.onClick. bind must
 * run before the activity touches these fields, and unbind clears the same nine fields so the
 * activity stops holding the views.
 */
package com.lanmeto.anycontent.function.userinfo.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;

public class CompleteUserInfoActivity$$ViewBinder<T extends CompleteUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field in
    // that error, so a layout without any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.fl_parent, "field 'fl_parent'");
    target.fl_parent = finder.castView(view, R.id.fl_parent, "field 'fl_parent'");
    view = finder.findRequiredView(source, R.id.logo_login, "field 'logoLogin'");
    target.logoLogin = finder.castView(view, R.id.logo_login, "field 'logoLogin'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.tv_detail_msg, "field 'tvDetailMsg'");
    target.tvDetailMsg = finder.castView(view, R.id.tv_detail_msg, "field 'tvDetailMsg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.btn_update_data, "field 'btnUpdateData' and method 'onClick'");
    target.btnUpdateData = finder.castView(view, R.id.btn_update_data, "field 'btnUpdateData'");
    // The listener is set on the button view found above and forwards to onClick, while the
    // debouncing base class drops clicks that repeat in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only nulls the fields and leaves the click listener on the button.
   */
  @Override public void unbind(T target) {
    target.fl_parent = null;
    target.logoLogin = null;
    target.tvCommit = null;
    target.tvDetailMsg = null;
    target.tvName = null;
    target.etName = null;
    target.tvEmail = null;
    target.etEmail = null;
    target.btnUpdateData = null;
  }
}
