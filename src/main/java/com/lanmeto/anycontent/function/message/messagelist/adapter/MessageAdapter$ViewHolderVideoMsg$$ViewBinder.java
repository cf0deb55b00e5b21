/*
 * Binds the seven fields of a MessageAdapter.ViewHolderVideoMsg, the shared-video row, by finding
 * each id in source through finder and casting it to the field's type, then clears the same seven
 * in unbind. It uses the same ids as the company-title row for the divider, official tag, title,
 * time and logo, plus two text views for the video title and description.
 */
package com.lanmeto.anycontent.function.message.messagelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class MessageAdapter$ViewHolderVideoMsg$$ViewBinder<T extends MessageAdapter.ViewHolderVideoMsg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_space_line, "field 'viewSpaceLine'");
    // The divider field is a plain View, so no cast is needed.
    target.viewSpaceLine = view;
    view = finder.findRequiredView(source, R.id.iv_official_tag, "field 'tvOfficialTag'");
    target.tvOfficialTag = finder.castView(view, R.id.iv_official_tag, "field 'tvOfficialTag'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'ivCompanyLogo'");
    target.ivCompanyLogo = finder.castView(view, R.id.iv_company_logo, "field 'ivCompanyLogo'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_desc, "field 'tvVideoDesc'");
    target.tvVideoDesc = finder.castView(view, R.id.tv_video_desc, "field 'tvVideoDesc'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the holder does not keep the row's views reachable.
    target.viewSpaceLine = null;
    target.tvOfficialTag = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.ivCompanyLogo = null;
    target.tvVideoTitle = null;
    target.tvVideoDesc = null;
  }
}
