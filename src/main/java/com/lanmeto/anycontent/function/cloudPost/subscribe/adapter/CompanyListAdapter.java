/*
 * Lists subscribed companies in a ListView; each row shows the company's logo, its name and an
 * official badge. getView reuses a holder kept in the row's tag and binds the CompanySubedInfo at
 * that position. A touch listener on the content area gives both the pressed gray background and
 * the tap callback. The callback receives the row position and is read when the finger lifts, so
 * it can be set at any time.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter{

    /**
     * Held by reference as passed in, so changes the caller makes show up once the adapter is told
     * its data changed.
     */
    private ArrayList<CompanySubedInfo> lists;
    private Context mContext;
    private BaseFragment mFragment;
    public OnItemCliclListner onItemCliclListner;

    public  void setOnItemCliclListner(OnItemCliclListner onItemCliclListner){
        this.onItemCliclListner=onItemCliclListner;
    }

    public CompanyListAdapter(Context mContext, BaseFragment mFragment,ArrayList<CompanySubedInfo> lists) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.lists = lists;
    }

    public int getCount() {
        return lists.size();
    }

    public CompanySubedInfo getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than companies when the list
        // changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A recycled row carries its holder as a tag; a row without one is inflated fresh and
        // tagged, so later reuse skips the view lookups.
        if (convertView != null&&convertView.getTag() != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_company_listview, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        CompanySubedInfo companySubedInfo=getItem(position);
        final int officialTag=companySubedInfo.official;
        Glide.with(mContext).load(companySubedInfo.logo).placeholder(R.drawable.company_logo).dontAnimate().error
        (R.drawable.company_logo).into(mHolder.ivCompanyIcon);
        // Resetting the background on every bind makes each row start unpressed, whatever state it
        // was recycled in.
        mHolder.llCloudpostContent.setBackgroundResource(R.color.white);
        mHolder.tvCompanyName.setText(companySubedInfo.d_cname);
        // Only an official value of 1 shows the badge; 0 or any other value hides it.
        mHolder.tvOfficialTag.setVisibility(officialTag==1 ? View.VISIBLE:View.GONE);
        // The content view carries its company, so the listener can read the item from the view it
        // receives.
        mHolder.llCloudpostContent.setTag(companySubedInfo);
        mHolder.llCloudpostContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.color.micro_gray);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(R.color.white);
                        if(onItemCliclListner!=null){
                            onItemCliclListner.onClick(position,v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(R.color.white);
                        break;
                }
                // Returning true consumes the whole gesture, so this view keeps getting the later
                // UP or CANCEL events. Any ACTION_UP runs the callback and CANCEL only restores
                // white. MOVE events leave the gray in place.
                return true;
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.ll_cloudpost_content) LinearLayout llCloudpostContent;
        @Bind(R.id.iv_company_icon) ImageView ivCompanyIcon;
        @Bind(R.id.tv_company_name) TextView tvCompanyName;
        @Bind(R.id.tv_update_time) TextView tvUpdateTime;
        @Bind(R.id.iv_official_tag) ImageView tvOfficialTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public interface  OnItemCliclListner{
        void onClick(int postion,View view);
    }
}
