/*
 * Connects the company screen's eleven layout views to CpmpanyInfoActivity's fields and routes
 * clicks on three of them to its onClick. bind finds each id in source, casts the view to the
 * field type and assigns it. unbind nulls the same eleven fields.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;

public class CpmpanyInfoActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.cloudPost.subscribe.view.CpmpanyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, which fails naming the field when the id is missing from
    // the layout, so all eleven ids must be present.
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    view = finder.findRequiredView(source, R.id.view_companyInfo, "field 'viewCompanyInfo'");
    target.viewCompanyInfo = finder.castView(view, R.id.view_companyInfo, "field 'viewCompanyInfo'");
    view = finder.findRequiredView(source, R.id.iv_subs, "field 'ivSubs'");
    target.ivSubs = finder.castView(view, R.id.iv_subs, "field 'ivSubs'");
    view = finder.findRequiredView(source, R.id.tv_subscribt, "field 'tvSubscribt'");
    target.tvSubscribt = finder.castView(view, R.id.tv_subscribt, "field 'tvSubscribt'");
    view = finder.findRequiredView(source, R.id.pb_subs_loading, "field 'pbSubsLoading'");
    target.pbSubsLoading = finder.castView(view, R.id.pb_subs_loading, "field 'pbSubsLoading'");
    // The description names both the field and onClick because this one view backs both. The
    // listener is attached to the same view just cast into rlSubscribt.
    view = finder.findRequiredView(source, R.id.rl_subscribt, "field 'rlSubscribt' and method 'onClick'");
    target.rlSubscribt = finder.castView(view, R.id.rl_subscribt, "field 'rlSubscribt'");
    // DebouncingOnClickListener ignores further taps until the current one has been dispatched. It
    // then passes the view to target.onClick, which tells the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_certify, "field 'ivCertify'");
    target.ivCertify = finder.castView(view, R.id.iv_certify, "field 'ivCertify'");
    view = finder.findRequiredView(source, R.id.tv_apply_certify, "field 'tvApplyCertify'");
    target.tvApplyCertify = finder.castView(view, R.id.tv_apply_certify, "field 'tvApplyCertify'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.rl_apply_certify, "field 'rlApplyCertify' and method 'onClick'");
    target.rlApplyCertify = finder.castView(view, R.id.rl_apply_certify, "field 'rlApplyCertify'");
    // Same pattern for the certificate button: assign the field, then attach a debounced click
    // into onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_certify_apply_help, "field 'llCertifyApplyHelp' and method 'onClick'");
    target.llCertifyApplyHelp = finder.castView(view, R.id.ll_certify_apply_help, "field 'llCertifyApplyHelp'");
    // The help row is bound with a click handler too, so onClick receives three distinct ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all eleven fields, including the three clickable ones; the listeners stay set on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.titlbar = null;
    target.viewCompanyInfo = null;
    target.ivSubs = null;
    target.tvSubscribt = null;
    target.pbSubsLoading = null;
    target.rlSubscribt = null;
    target.ivCertify = null;
    target.tvApplyCertify = null;
    target.pbLoading = null;
    target.rlApplyCertify = null;
    target.llCertifyApplyHelp = null;
  }
}
