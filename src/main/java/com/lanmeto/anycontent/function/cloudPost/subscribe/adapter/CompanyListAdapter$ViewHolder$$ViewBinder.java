/*
 * Fills and clears the five view fields of CompanyListAdapter.ViewHolder; the holder's constructor
 * reaches it through ButterKnife.bind, which it calls on each newly inflated company row.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class CompanyListAdapter$ViewHolder$$ViewBinder<T extends CompanyListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T viewholder, Object source)
    {
        // Each step pairs findRequiredView with castView. findRequiredView fails with the quoted
        // field description when the id is missing from the row. castView fails the same way when
        // the view is not of the field's type. So item_company_listview must hold all five ids,
        // with each view of the type its field declares.
        View view = (View)finder.findRequiredView(source, R.id.ll_cloudpost_content, "field 'llCloudpostContent'");
        viewholder.llCloudpostContent = (LinearLayout)finder.castView(view, R.id.ll_cloudpost_content, "field 'llCloudpostContent'");
        view = (View)finder.findRequiredView(source, R.id.iv_company_icon, "field 'ivCompanyIcon'");
        viewholder.ivCompanyIcon = (ImageView)finder.castView(view, R.id.iv_company_icon, "field 'ivCompanyIcon'");
        view = (View)finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
        viewholder.tvCompanyName = (TextView)finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
        view = (View)finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
        viewholder.tvUpdateTime = (TextView)finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
        view = (View)finder.findRequiredView(source, R.id.iv_official_tag, "field 'tvOfficialTag'");
        viewholder.tvOfficialTag = (ImageView)finder.castView(view, R.id.iv_official_tag, "field 'tvOfficialTag'");
    }

    @Override
    public void unbind(T viewholder)
    {
        // Nulling every field drops the holder's references to the row's views once it is unbound.
        viewholder.llCloudpostContent = null;
        viewholder.ivCompanyIcon = null;
        viewholder.tvCompanyName = null;
        viewholder.tvUpdateTime = null;
        viewholder.tvOfficialTag = null;
    }
}
