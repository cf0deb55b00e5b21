/*
 * Connects the login fragment's four view fields to views found by id in the given source. It also
 * routes clicks on the login and forgot-password views to the fragment's single onClick handler.
 * bind must run before the fragment touches those fields, and unbind sets them back to null at
 * teardown.
 */
package com.lanmeto.anycontent.ui.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.ClipEditText;

public class AccoutLoginFragment$$ViewBinder<T extends AccoutLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // fails if the found view is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.accountEdt, "field 'accountEdt'");
    target.accountEdt = (ClipEditText) finder.castView(view, R.id.accountEdt, "field 'accountEdt'");
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = (View) finder.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onClick'");
    target.tvAccountLogin = (TextView) finder.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'");
    // The debouncing listener filters out repeated taps in quick succession before forwarding the
    // click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = (TextView) finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.accountEdt = null;
    target.etPassword = null;
    target.tvAccountLogin = null;
    target.tvForgetPwd = null;
  }
}
