/*
 * Binds the navigation bar's child views into NevagationBarSubscribt's fields by resource id.
 * Clicks on the back area, commit button and title all go to its onClick. bind needs the layout
 * already inflated into the target, because every lookup is a required one, and unbind clears the
 * four fields.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.customview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;

public class NevagationBarSubscribt$$ViewBinder<T extends NevagationBarSubscribt> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if no view with this id exists under the source, so every id
		// here must be in the inflated layout.
		view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
		target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
		// The debouncing listener turns rapid repeat taps into a single onClick call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
		target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The progress bar is bound as a field only and gets no click listener.
		view = (View) finder.findRequiredView(source, R.id.pb_request_subscrib_comp, "field 'pbRequestSubscribComp'");
		target.pbRequestSubscribComp = finder.castView(view, R.id.pb_request_subscrib_comp, "field 'pbRequestSubscribComp'");
	}
	
	@Override
	public void unbind(T target) {
		target.llBack = null;
		target.btnCommit = null;
		target.tvTitle = null;
		target.pbRequestSubscribComp = null;
	}
}
