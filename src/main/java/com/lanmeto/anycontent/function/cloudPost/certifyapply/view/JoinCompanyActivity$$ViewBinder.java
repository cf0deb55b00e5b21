/*
 * Connects JoinCompanyActivity's layout to its fields. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It also wires the search and create
 * text views to the target's onClick. unbind clears the same seven fields, so the activity no
 * longer holds the views.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SearchView;

public class JoinCompanyActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.cloudPost.certifyapply.view.JoinCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. The description string passed with each lookup names
   * the field, and the method where there is one, and is used in the error raised when the id is
   * absent or the view has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_search_company, "field 'tvSearchCompany' and method 'onClick'");
    target.tvSearchCompany = (TextView) finder.castView(view, R.id.tv_search_company, "field 'tvSearchCompany'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap reaches onClick
    // once. The tapped view is passed through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_create_company, "field 'tvCreateCompany' and method 'onClick'");
    target.tvCreateCompany = (TextView) finder.castView(view, R.id.tv_create_company, "field 'tvCreateCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.searchview, "field 'searchview'");
    target.searchview = (SearchView) finder.castView(view, R.id.searchview, "field 'searchview'");
    view = (View) finder.findRequiredView(source, R.id.rcv_subscribt_company, "field 'rcvSubscribtCompany'");
    target.rcvSubscribtCompany = (RecyclerView) finder.castView(view, R.id.rcv_subscribt_company, "field 'rcvSubscribtCompany'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_this_company, "field 'tvNoThisCompany'");
    target.tvNoThisCompany = (TextView) finder.castView(view, R.id.tv_no_this_company, "field 'tvNoThisCompany'");
    view = (View) finder.findRequiredView(source, R.id.fm_parent, "field 'fmParent'");
    target.fmParent = (FrameLayout) finder.castView(view, R.id.fm_parent, "field 'fmParent'");
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (NivagationBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
  }

  /**
   * Nulls only the fields; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.tvSearchCompany = null;
    target.tvCreateCompany = null;
    target.searchview = null;
    target.rcvSubscribtCompany = null;
    target.tvNoThisCompany = null;
    target.fmParent = null;
    target.titlebar = null;
  }
}
