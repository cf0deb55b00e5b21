/*
 * Connects the fourteen layout children of a CompanyInfoView to its fields, and later clears them.
 * bind looks up each view by resource id in source, casts it to the field's declared type and
 * stores it straight into the target's package-visible field, so the binder has to be in the same
 * package as the view. unbind sets those same fields back to null and is meant to follow bind; it
 * does not touch the views themselves.
 */
package com.lanmeto.anycontent.function.personal.companyinfo.custom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class CompanyInfoView$$ViewBinder<T extends CompanyInfoView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines binds one field. findRequiredView fails with an error quoting the given
     * description if the id is absent from source, and castView fails the same way when the found
     * view does not match the field type. A layout missing any of these ids therefore stops
     * binding at that point and leaves the later fields unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_cicon, "field 'ivCicon'");
        target. ivCicon = finder.castView(view, R.id.iv_cicon, "field 'ivCicon'");
        view = finder.findRequiredView(source, R.id.fm_logo, "field 'fmLogo'");
        target. fmLogo = finder.castView(view, R.id.fm_logo, "field 'fmLogo'");
        view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
        target. ivQr = finder.castView(view, R.id.iv_qr, "field 'ivQr'");
        view = finder.findRequiredView(source, R.id.tv_cname, "field 'tvCname'");
        target. tvCname = finder.castView(view, R.id.tv_cname, "field 'tvCname'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target. tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.tv_desc_content, "field 'tvDescContent'");
        target. tvDescContent = finder.castView(view, R.id.tv_desc_content, "field 'tvDescContent'");
        view = finder.findRequiredView(source, R.id.ll_cdesc, "field 'llCdesc'");
        target. llCdesc = finder.castView(view, R.id.ll_cdesc, "field 'llCdesc'");
        view = finder.findRequiredView(source, R.id.tv_cindustry, "field 'tvCindustry'");
        target. tvCindustry = finder.castView(view, R.id.tv_cindustry, "field 'tvCindustry'");
        view = finder.findRequiredView(source, R.id.ll_cindustry, "field 'llCindustry'");
        target. llCindustry = finder.castView(view, R.id.ll_cindustry, "field 'llCindustry'");
        view = finder.findRequiredView(source, R.id.tv_scope, "field 'tvScope'");
        target. tvScope = finder.castView(view, R.id.tv_scope, "field 'tvScope'");
        view = finder.findRequiredView(source, R.id.ll_cscope, "field 'llCscope'");
        target. llCscope = finder.castView(view, R.id.ll_cscope, "field 'llCscope'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target. tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_ccreatetime, "field 'llCcreatetime'");
        target. llCcreatetime = finder.castView(view, R.id.ll_ccreatetime, "field 'llCcreatetime'");
        // The id iv_official_tag is stored into tvOfficialTag, which is an ImageView field in the
        // target despite its prefix.
        view = finder.findRequiredView(source, R.id.iv_official_tag, "field 'tvOfficialTag'");
        target. tvOfficialTag = finder.castView(view, R.id.iv_official_tag, "field 'tvOfficialTag'");
    }

    /**
     * Nulls every field that bind set, so the target no longer holds references to the inflated
     * layout's views.
     */
    @Override public void unbind(T target) {
        target. ivCicon = null;
        target. fmLogo = null;
        target. ivQr = null;
        target. tvCname = null;
        target. tvDesc = null;
        target. tvDescContent = null;
        target. llCdesc = null;
        target. tvCindustry = null;
        target. llCindustry = null;
        target. tvScope = null;
        target. llCscope = null;
        target. tvTime = null;
        target. llCcreatetime = null;
        target. tvOfficialTag = null;
    }
}
