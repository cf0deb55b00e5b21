/*
 * Binds the nine views of a CreateCompanyActivity. Each id is looked up as a required view in the
 * source and cast into the field of the same name. The validation-code and create views also get a
 * debouncing click listener that forwards to the activity's single onClick. unbind nulls all nine
 * fields.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;

public class CreateCompanyActivity$$ViewBinder<T extends CreateCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
    target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
    view = finder.findRequiredView(source, R.id.et_create_name, "field 'etCreateName'");
    target.etCreateName = finder.castView(view, R.id.et_create_name, "field 'etCreateName'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    // This view both fills a field and triggers onClick, so its description names both for the
    // error text.
    view = finder.findRequiredView(source, R.id.tv_validateCode, "field 'tvValidateCode' and method 'onClick'");
    target.tvValidateCode = finder.castView(view, R.id.tv_validateCode, "field 'tvValidateCode'");
    // The debouncing wrapper keeps a double tap from requesting two codes at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // Same debounced forwarding as the code button, so a quick double tap does not submit the
    // create request twice.
    view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onClick'");
    target.tvCreate = finder.castView(view, R.id.tv_create, "field 'tvCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // initLoadingPage adds the loading page into fmContent, so it must be bound before initData
    // runs.
    view = finder.findRequiredView(source, R.id.fm_content, "field 'fmContent'");
    target.fmContent = finder.castView(view, R.id.fm_content, "field 'fmContent'");
  }

  /**
   * Clears only the fields; the click listeners set in bind remain on the views.
   */
  @Override
  public void unbind(T target) {
    target.titlbar = null;
    target.etCreateName = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.tvValidateCode = null;
    target.etCode = null;
    target.tvCreate = null;
    target.fmContent = null;
  }
}
