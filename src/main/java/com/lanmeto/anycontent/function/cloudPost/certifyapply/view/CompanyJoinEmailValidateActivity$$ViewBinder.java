/*
 * Wires the email-validation screen's layout views into the activity's fields and routes taps on
 * the code-request text and the commit button to its single onClick handler; bind must run before
 * the activity uses those fields, and unbind clears them again.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;

public class CompanyJoinEmailValidateActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.cloudPost.certifyapply.view.CompanyJoinEmailValidateActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required, so a layout lacking any of the six ids fails here at bind time
	 * instead of leaving a field null; the description string only labels that failure.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
		target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
		view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
		target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
		view = finder.findRequiredView(source, R.id.tv_validateCode, "field 'tvValidateCode' and method 'onClick'");
		target.tvValidateCode = finder.castView(view, R.id.tv_validateCode, "field 'tvValidateCode'");
		// The debouncing listener swallows rapid repeat taps, so one burst of clicks reaches
		// onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
		target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
		view = finder.findRequiredView(source, R.id.lbtn_commit, "field 'lbtnCommit' and method 'onClick'");
		target.lbtnCommit = finder.castView(view, R.id.lbtn_commit, "field 'lbtnCommit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.fm_content, "field 'fmContent'");
		target.fmContent = finder.castView(view, R.id.fm_content, "field 'fmContent'");
	}

	/**
	 * Only the fields are nulled; the click listeners set in bind stay attached to the views.
	 */
	@Override public void unbind(T target) {
		target.titlbar = null;
		target.etEmail = null;
		target.tvValidateCode = null;
		target.etCode = null;
		target.lbtnCommit = null;
		target.fmContent = null;
	}
}
