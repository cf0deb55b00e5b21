/*
 * Binds MarkDetailActivity's mark edit view and comment list fields from the source layout, and
 * routes back-button clicks to the activity's onClick through a debouncing listener; unbind
 * releases the two fields.
 */
package com.lanmeto.anycontent.function.collection.mark;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.appwidght.mark.MarkEditView;

public class MarkDetailActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.collection.mark.MarkDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only names the target in the error raised when a required view is
        // absent from the source.
        view = finder.findRequiredView(source, R.id.mark_edit_view, "field 'markEditView'");
        target.markEditView = (MarkEditView) finder.castView(view, R.id.mark_edit_view, "field 'markEditView'");

        view = finder.findRequiredView(source, R.id.lv_comment_listview, "field 'lvCommentListview'");
        target.lvCommentListview = (XSwipeRefreshListView) finder.castView(view, R.id.lv_comment_listview, "field 'lvCommentListview'");

        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // The debouncing listener drops repeat clicks in quick succession, so one fast double tap
        // makes a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared; the back button keeps its click listener.
        target.markEditView = null;
        target.lvCommentListview = null;
    }

}
