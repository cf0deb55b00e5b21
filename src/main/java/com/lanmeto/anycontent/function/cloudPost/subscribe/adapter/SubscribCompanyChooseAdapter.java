/*
 * Shows search results as RecyclerView rows. Each CompanyInfo row gets its logo, its name passed
 * with the search key and a red color to the name view, its type and an official badge. In
 * subscribe mode, two icons show personal subscription and company certification; otherwise both
 * are hidden. Clicks pass from BaseViewholder's row listener to the OnItemClickListner set here,
 * together with the position bound.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomTextView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.util.List;

/**
 * 描述 ： 订阅企业/个人时搜索适配器
 */
public class SubscribCompanyChooseAdapter extends RecyclerView.Adapter{
    private List<CompanyInfo> list = null;
    private LayoutInflater infalter = null;
    /**
     * Read only in onBindViewHolder, so after setKey the rows already on screen keep the old key
     * until they are rebound.
     */
    private String  key;
    public OnItemClickListner onItemClickListner;
    private Context mContext;
    /**
     * Fixed at construction with no setter, so every row uses the same mode and icons hidden with
     * GONE never need to be shown again.
     */
    private boolean isSubscribt ;
    public SubscribCompanyChooseAdapter(Context context, List<CompanyInfo> list, String key, boolean isSubscribt) {
        this.list = list;
        this.key = key;
        this.mContext = context;
        this.infalter = LayoutInflater.from(context);
        this.isSubscribt = isSubscribt;
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = infalter.inflate(R.layout.item_request_subcribt_comany, parent, false);
        ViewHolders holder = new ViewHolders(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolders holders = (ViewHolders) holder;
        CompanyInfo info = list.get(position);
        boolean isOfficial=info.official==1 ? true:false;
        Glide.with(mContext).load(info.logo).placeholder(R.drawable.company_logo).dontAnimate()
                .error(R.drawable.company_logo).into(holders.ivCompanyLogo);
        holders.tvCompanyName.setSpecifiedTextsColor(info.name, key, ValuesUtil.getColor(R.color.red_D02130,
                mContext));
        // A null type shows as empty text instead of the word null.
        holders.tvCompanyIndustry.setText(info.type==null ? "":info.type);
        if (isSubscribt) {
            // Personal subscription: "1" shows the yellow icon, any other value the gray one.
            holders.ivSbscribt.setImageResource(info.sub_personal.equals("1")?R.drawable.yellow_subscribt:R.drawable.gray_subscribt);
            // Certification has three states: "1" shows yellow certified, "0" shows gray applying,
            // and any other value shows the plain gray icon.
            if (info.sub_company.equals("1")) holders.ivCertify.setImageResource(R.drawable.yellow_certify); else if (info.sub_company.equals("0"))
                holders.ivCertify.setImageResource(R.drawable.gray_cerfity_applying); else holders.ivCertify.setImageResource(R.drawable.gray_certify);
        } else {
            holders.ivSbscribt.setVisibility(View.GONE);
            holders.ivCertify.setVisibility(View.GONE);
        }
        holders.tvOfficialTag.setVisibility(!isOfficial ? View.GONE:View.VISIBLE);
        // Each bind replaces the holder's previous listener, so a recycled holder reports the
        // position it was last bound to.
        holders.setOnItemClickListner(new BaseViewholder.ItemOnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListner)
                    onItemClickListner.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolders extends BaseViewholder {
        @Bind(R.id.iv_company_logo) ImageView ivCompanyLogo;
        @Bind(R.id.iv_certify) ImageView ivCertify;
        @Bind(R.id.iv_sbscribt) ImageView ivSbscribt;
        @Bind(R.id.tv_company_name) CustomTextView tvCompanyName;
        @Bind(R.id.tv_company_industry) TextView tvCompanyIndustry;
        @Bind(R.id.iv_official_tag) ImageView tvOfficialTag;

        public ViewHolders(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListner {
        public void onItemClick(View v, int position);
    }
}
