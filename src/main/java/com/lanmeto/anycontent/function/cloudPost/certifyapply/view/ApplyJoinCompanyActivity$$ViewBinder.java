/*
 * Connects ApplyJoinCompanyActivity's annotated fields to views in its layout, and routes clicks
 * on the apply-join button and the scope text to the activity's one onClick handler. Every lookup
 * is required, so a missing id makes bind fail. unbind clears the three view fields so the
 * activity no longer holds them.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.LoadingButton;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;

public class ApplyJoinCompanyActivity$$ViewBinder<T extends ApplyJoinCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    view = finder.findRequiredView(source, R.id.view_companyInfo, "field 'viewCompanyInfo'");
    target.viewCompanyInfo = finder.castView(view, R.id.view_companyInfo, "field 'viewCompanyInfo'");
    // One lookup serves both the field and the click listener, so the button is stored and also
    // wired to onClick.
    view = finder.findRequiredView(source, R.id.lbtn_applyJoin, "field 'lBtnApplyJoin' and method 'onClick'");
    target.lBtnApplyJoin = finder.castView(view, R.id.lbtn_applyJoin, "field 'lBtnApplyJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The scope text is looked up only to attach a listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_scope, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titlbar = null;
    target.viewCompanyInfo = null;
    target.lBtnApplyJoin = null;
  }
}
