/*
 * Lists tags with their item counts, colouring the chosen tag red and the rest grey. Rows are
 * inflated once and recycled through a ViewHolder kept in the view tag. Each bind reads isChoose,
 * tagName and count from the TabInfo at that position.
 */
package com.lanmeto.anycontent.function.collection.mycollection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;

import java.util.ArrayList;

public class TabDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TabInfo> tabslist;
    private LayoutInflater mLayoutInflater = null;

    /**
     * The list is held by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public TabDetailAdapter(Context context, ArrayList<TabInfo> lists, int currentTagsTagId) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tabslist = lists;

    }

    @Override
    public int getCount() {

        return tabslist.size();
    }

    @Override
    public TabInfo getItem(int position) {
        return tabslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mHolder;

        if (convertView == null || convertView.getTag() == null) {
            view = mLayoutInflater.inflate(R.layout.item_moretab_listview, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (ViewHolder) convertView.getTag();
        }

        TabInfo tabInfo = getItem(position);

        // Both colours are set on every bind, so a recycled row does not keep the previous row's
        // highlight.
        if (tabInfo.isChoose) {
            mHolder.tv_tabname.setTextColor(Color.rgb(232, 1, 21));
            mHolder.tv_tabnumber.setTextColor(Color.rgb(232, 1, 21));
        } else {
            mHolder.tv_tabname.setTextColor(Color.rgb(89, 87, 88));
            mHolder.tv_tabnumber.setTextColor(Color.rgb(89, 87, 88));
        }
        mHolder.tv_tabname.setText(tabInfo.tagName);
        // Appending an empty string turns the int count into text, because setText(int) would
        // treat the number as a resource id.
        mHolder.tv_tabnumber.setText(tabInfo.count + "");

        return view;
    }

    static class ViewHolder {
        public TextView tv_tabname;
        public TextView tv_tabnumber;
        public RelativeLayout rl_item_tab;//itemview

        public ViewHolder(View view) {

            tv_tabname = (TextView) view.findViewById(R.id.tv_tabname);
            tv_tabnumber = (TextView) view.findViewById(R.id.tv_tabnumber);
            rl_item_tab = (RelativeLayout) view.findViewById(R.id.rl_item_tab);
        }
    }
}
