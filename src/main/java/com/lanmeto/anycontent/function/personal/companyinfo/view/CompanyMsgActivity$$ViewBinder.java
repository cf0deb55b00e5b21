/*
 * Wires CompanyMsgActivity's title bar and embedded company card to its fields by id, failing with
 * the quoted field description if either view is missing or of the wrong type. unbind sets both
 * fields back to null so the activity drops its references to those views.
 */
package com.lanmeto.anycontent.function.personal.companyinfo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;

public class CompanyMsgActivity$$ViewBinder<T extends CompanyMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
        target. titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
        view = finder.findRequiredView(source, R.id.view_companyInfo, "field 'viewCompanyInfo'");
        target. viewCompanyInfo = finder.castView(view, R.id.view_companyInfo, "field 'viewCompanyInfo'");
    }

    @Override public void unbind(T target) {
        target. titlbar = null;
        target. viewCompanyInfo = null;
    }
}
