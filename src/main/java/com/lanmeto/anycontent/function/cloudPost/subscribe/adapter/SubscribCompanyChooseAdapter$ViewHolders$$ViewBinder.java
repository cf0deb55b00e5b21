/*
 * Fills and clears the six view fields of SubscribCompanyChooseAdapter.ViewHolders.
 * ButterKnife.bind in BaseViewholder's constructor uses it, so the fields are set as soon as the
 * holder exists.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomTextView;

public class SubscribCompanyChooseAdapter$ViewHolders$$ViewBinder<T extends SubscribCompanyChooseAdapter.ViewHolders>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T viewholders, Object source)
    {
        // Each lookup fails and names the quoted field when the id is missing from the row. Each
        // cast fails the same way when the view has the wrong type: for example, a plain TextView
        // under tv_company_name, where a CustomTextView is required. So
        // item_request_subcribt_comany must match all six fields.
        View view = (View)finder.findRequiredView(source, R.id.iv_company_logo, "field 'ivCompanyLogo'");
        viewholders.ivCompanyLogo = (ImageView)finder.castView(view, R.id.iv_company_logo, "field 'ivCompanyLogo'");
        view = (View)finder.findRequiredView(source, R.id.iv_certify, "field 'ivCertify'");
        viewholders.ivCertify = (ImageView)finder.castView(view, R.id.iv_certify, "field 'ivCertify'");
        view = (View)finder.findRequiredView(source, R.id.iv_sbscribt, "field 'ivSbscribt'");
        viewholders.ivSbscribt = (ImageView)finder.castView(view, R.id.iv_sbscribt, "field 'ivSbscribt'");
        view = (View)finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
        viewholders.tvCompanyName = (CustomTextView)finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
        view = (View)finder.findRequiredView(source, R.id.tv_company_industry, "field 'tvCompanyIndustry'");
        viewholders.tvCompanyIndustry = (TextView)finder.castView(view, R.id.tv_company_industry, "field 'tvCompanyIndustry'");
        view = (View)finder.findRequiredView(source, R.id.iv_official_tag, "field 'tvOfficialTag'");
        viewholders.tvOfficialTag = (ImageView)finder.castView(view, R.id.iv_official_tag, "field 'tvOfficialTag'");
    }

    @Override
    public void unbind(T viewholders)
    {
        // Clearing the fields releases the holder's references to the row's views.
        viewholders.ivCompanyLogo = null;
        viewholders.ivCertify = null;
        viewholders.ivSbscribt = null;
        viewholders.tvCompanyName = null;
        viewholders.tvCompanyIndustry = null;
        viewholders.tvOfficialTag = null;
    }
}
