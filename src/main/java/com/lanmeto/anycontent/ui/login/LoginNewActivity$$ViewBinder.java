/*
 * Binds the ten annotated views of LoginNewActivity to its fields and connects the two tab
 * containers to its onClick method. `bind` looks up each required view in `source` by resource id,
 * casts it to the field's type and assigns it, and `unbind` sets the same fields back to null.
 */
package com.lanmeto.anycontent.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;

public class LoginNewActivity$$ViewBinder<T extends com.lanmeto.anycontent.ui.login.LoginNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string is used only in the error message if a lookup or cast fails.
   * findRequiredView fails when the id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_login, "field 'vpLogin'");
    target.vpLogin = finder.castView(view, R.id.vp_login, "field 'vpLogin'");
    view = finder.findRequiredView(source, R.id.tv_bangquan, "field 'tvBangquan'");
    target.tvBangquan = finder.castView(view, R.id.tv_bangquan, "field 'tvBangquan'");
    view = finder.findRequiredView(source, R.id.tv_weixin_login, "field 'tvWeixinLogin'");
    target.tvWeixinLogin = finder.castView(view, R.id.tv_weixin_login, "field 'tvWeixinLogin'");
    view = finder.findRequiredView(source, R.id.view_weixin_login, "field 'viewWeixinLogin'");
    // The field is declared as a plain View, so no cast is needed.
    target.viewWeixinLogin = view;
    view = finder.findRequiredView(source, R.id.rl_weixin_login, "field 'rlWeixinLogin' and method 'onClick'");
    target.rlWeixinLogin = finder.castView(view, R.id.rl_weixin_login, "field 'rlWeixinLogin'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so fast double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin'");
    target.tvAccountLogin = finder.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'");
    view = finder.findRequiredView(source, R.id.view_account_login, "field 'viewAccountLogin'");
    target.viewAccountLogin = view;
    view = finder.findRequiredView(source, R.id.rl_account_login, "field 'rlAccountLogin' and method 'onClick'");
    target.rlAccountLogin = finder.castView(view, R.id.rl_account_login, "field 'rlAccountLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.fm_login_parent, "field 'fmLoginParent'");
    target.fmLoginParent = finder.castView(view, R.id.fm_login_parent, "field 'fmLoginParent'");
  }

  /**
   * Clears exactly the fields set in bind, so views are not held by the activity after unbinding.
   */
  @Override public void unbind(T target) {
    target.vpLogin = null;
    target.tvBangquan = null;
    target.tvWeixinLogin = null;
    target.viewWeixinLogin = null;
    target.rlWeixinLogin = null;
    target.tvAccountLogin = null;
    target.viewAccountLogin = null;
    target.rlAccountLogin = null;
    target.llTitle = null;
    target.fmLoginParent = null;
  }
}
