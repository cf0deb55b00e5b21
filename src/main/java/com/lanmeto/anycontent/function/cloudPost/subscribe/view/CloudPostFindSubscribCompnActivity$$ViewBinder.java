/*
 * Connects the search screen's four layout views to CloudPostFindSubscribCompnActivity's fields
 * and clears them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. unbind sets the same four fields back to null, so the activity no longer holds the
 * views.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.customView.SearchView;

public class CloudPostFindSubscribCompnActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.cloudPost.subscribe.view.CloudPostFindSubscribCompnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the layout, so
    // every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.searchview, "field 'searchview'");
    target.searchview = finder.castView(view, R.id.searchview, "field 'searchview'");
    view = finder.findRequiredView(source, R.id.rcv_subscribt_company, "field 'rcv_company'");
    target.rcv_company = finder.castView(view, R.id.rcv_subscribt_company, "field 'rcv_company'");
    view = finder.findRequiredView(source, R.id.tv_no_this_company, "field 'tvNoThisCompany'");
    target.tvNoThisCompany = finder.castView(view, R.id.tv_no_this_company, "field 'tvNoThisCompany'");
    view = finder.findRequiredView(source, R.id.fm_parent, "field 'fmParent'");
    target.fmParent = finder.castView(view, R.id.fm_parent, "field 'fmParent'");
  }

  @Override public void unbind(T target) {
    target.searchview = null;
    target.rcv_company = null;
    target.tvNoThisCompany = null;
    target.fmParent = null;
  }
}
