/*
 * Connects a MyCollectionActivity instance to its layout. bind looks up each required view by
 * resource id through the finder, casts it to the field's declared type and stores it on the
 * target. It then gives the back, open-tab and close-tab views debounced click listeners that all
 * forward to the target's onClick. unbind clears the seven view fields so the target stops holding
 * those views; the click listeners set in bind stay on their views. bind must run before any
 * target code reads these fields.
 */
package com.lanmeto.anycontent.function.collection.mycollection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.HorizontalScrollViewPager;
import com.viewpagerindicator.TabPageIndicator;

/**
 * The binder writes fields on T directly, so those fields must not be private; the type parameter
 * also lets a subclass of MyCollectionActivity reuse this binder.
 */
public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not hand back null for an absent id; the quoted description names
        // the field in the error it reports.
        view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
        // castView checks the found view against the field type, so a layout that uses another
        // widget class for this id fails during binding rather than at first use.
        target.fl_content = (FrameLayout) finder.castView(view, R.id.fl_content, "field 'fl_content'");
        view = finder.findRequiredView(source, R.id.rl_pager_tab, "field 'rl_pager_tab'");
        target.rl_pager_tab = (RelativeLayout) finder.castView(view, R.id.rl_pager_tab, "field 'rl_pager_tab'");
        view = finder.findRequiredView(source, R.id.pagertab, "field 'pagertab'");
        target.pagertab = (TabPageIndicator) finder.castView(view, R.id.pagertab, "field 'pagertab'");
        view = finder.findRequiredView(source, R.id.vp_tabfavorite_detail, "field 'vp_tabfavorite_detail'");
        target.vp_tabfavorite_detail = (HorizontalScrollViewPager) finder.castView(view, R.id.vp_tabfavorite_detail, "field 'vp_tabfavorite_detail'");
        view = finder.findRequiredView(source, R.id.tv_tab_title, "field 'tv_tab_title'");
        target.tv_tab_title = (TextView) finder.castView(view, R.id.tv_tab_title, "field 'tv_tab_title'");
        view = finder.findRequiredView(source, R.id.ll_more_tabdetail, "field 'll_more_tabdetail'");
        target.ll_more_tabdetail = (LinearLayout) finder.castView(view, R.id.ll_more_tabdetail, "field 'll_more_tabdetail'");
        view = finder.findRequiredView(source, R.id.lv_tabdetail_listview, "field 'lv_tabdetail_listview'");
        target.lv_tabdetail_listview = (ListView) finder.castView(view, R.id.lv_tabdetail_listview, "field 'lv_tabdetail_listview'");
        // The three click views are only looked up, not stored, since the target has no fields for
        // them; the debouncing listener drops taps that arrive before the previous one has been
        // handled.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_open_tab, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_close_tab, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields assigned in bind are cleared, so any target code that reaches them after
     * this and before another bind sees null.
     */
    @Override public void unbind(T target) {
        target.fl_content = null;
        target.rl_pager_tab = null;
        target.pagertab = null;
        target.vp_tabfavorite_detail = null;
        target.tv_tab_title = null;
        target.ll_more_tabdetail = null;
        target.lv_tabdetail_listview = null;
    }
}
