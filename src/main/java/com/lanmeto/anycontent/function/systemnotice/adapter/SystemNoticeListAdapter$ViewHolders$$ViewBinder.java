/*
 * Binds the twelve view fields of a notice-list row holder to the views with the matching ids in
 * an inflated row, and clears them again. ButterKnife calls bind with a finder and a source view,
 * reached from the holder's ButterKnife.bind call. unbind undoes it by setting the same fields
 * back to null.
 */
package com.lanmeto.anycontent.function.systemnotice.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CircleImageView;
import com.lanmeto.anycontent.appwidght.RoundProgressBar;

public class SystemNoticeListAdapter$ViewHolders$$ViewBinder<T extends SystemNoticeListAdapter.ViewHolders> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a row layout that lacks any of these ids fails here
     * instead of leaving a null field. The quoted field name only labels that failure. castView
     * then casts the found view to the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_user, "field 'imgUser'");
        target.imgUser = (CircleImageView) finder.castView(view, R.id.img_user, "field 'imgUser'");
        view = (View) finder.findRequiredView(source, R.id.iv_no_reader, "field 'ivNoReader'");
        target.ivNoReader = (RoundProgressBar) finder.castView(view, R.id.iv_no_reader, "field 'ivNoReader'");
        view = (View) finder.findRequiredView(source, R.id.tv_apply_state, "field 'tvApplyState'");
        target.tvApplyState = (TextView) finder.castView(view, R.id.tv_apply_state, "field 'tvApplyState'");
        view = (View) finder.findRequiredView(source, R.id.ll_apply_state, "field 'llApplyState'");
        target.llApplyState = (LinearLayout) finder.castView(view, R.id.ll_apply_state, "field 'llApplyState'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
        target.tvMsg = (TextView) finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
        view = (View) finder.findRequiredView(source, R.id.view_bootom, "field 'viewBootom'");
        // viewBootom is declared as a plain View, so it is stored without the castView step that
        // every other field goes through.
        target.viewBootom = view;
        view = (View) finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
        target.tvAgree = (TextView) finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
        view = (View) finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree'");
        target.llAgree = (LinearLayout) finder.castView(view, R.id.ll_agree, "field 'llAgree'");
        view = (View) finder.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse'");
        target.tvRefuse = (TextView) finder.castView(view, R.id.tv_refuse, "field 'tvRefuse'");
        view = (View) finder.findRequiredView(source, R.id.ll_refuse, "field 'llRefuse'");
        target.llRefuse = (LinearLayout) finder.castView(view, R.id.ll_refuse, "field 'llRefuse'");
        view = (View) finder.findRequiredView(source, R.id.ll_operate, "field 'llOperate'");
        target.llOperate = (LinearLayout) finder.castView(view, R.id.ll_operate, "field 'llOperate'");
    }

    /**
     * Nulls every field that bind set, so the holder stops referencing the views of a row it no
     * longer uses.
     */
    @Override
    public void unbind(T target) {
        target.imgUser = null;
        target.ivNoReader = null;
        target.tvApplyState = null;
        target.llApplyState = null;
        target.tvUserName = null;
        target.tvMsg = null;
        target.viewBootom = null;
        target.tvAgree = null;
        target.llAgree = null;
        target.tvRefuse = null;
        target.llRefuse = null;
        target.llOperate = null;
    }
}
