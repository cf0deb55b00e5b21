/*
 * Fills the view fields of a MessageAdapter.ViewHolderCompany from an inflated company-title row,
 * and clears them again. bind looks up each of the six ids in source through finder, casts the
 * found view to the field's type and stores it on target. unbind sets the same six fields back to
 * null, so the holder no longer points at the row's views. The quoted field names only label each
 * lookup in error messages.
 */
package com.lanmeto.anycontent.function.message.messagelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class MessageAdapter$ViewHolderCompany$$ViewBinder<T extends MessageAdapter.ViewHolderCompany> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks the id, so every
    // field is set once bind returns.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'ivCompanyLogo'");
    target.ivCompanyLogo = finder.castView(view, R.id.iv_company_logo, "field 'ivCompanyLogo'");
    view = finder.findRequiredView(source, R.id.iv_official_tag, "field 'tvOfficialTag'");
    target.tvOfficialTag = finder.castView(view, R.id.iv_official_tag, "field 'tvOfficialTag'");
    view = finder.findRequiredView(source, R.id.rl_filepost, "field 'rlFilepost'");
    target.rlFilepost = finder.castView(view, R.id.rl_filepost, "field 'rlFilepost'");
    // viewSpaceLine is a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.view_space_line, "field 'viewSpaceLine'");
    target.viewSpaceLine = view;
  }

  @Override
  public void unbind(T target) {
    target.txtTitle = null;
    target.txtTime = null;
    target.ivCompanyLogo = null;
    target.tvOfficialTag = null;
    target.rlFilepost = null;
    target.viewSpaceLine = null;
  }
}
