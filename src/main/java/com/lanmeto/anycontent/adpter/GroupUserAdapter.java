/*
 * Fills a grid of group members from a shared list of GroupUserInfo, reusing rows through a view
 * holder kept in each view's tag. A normal member shows a shortened name, a head image loaded by
 * the supplied ImageLoader from a URL built from the uid, and a delete badge when its item says
 * so. Items flagged as add or delete entries show a fixed icon instead, with no name or badge.
 */
package com.lanmeto.anycontent.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.ancontent.appwidght.RoundProgressBar;
import com.lanmeto.ancontent.bean.GroupUserInfo;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.anycontent.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GroupUserAdapter extends BaseAdapter {
	
	private ArrayList<GroupUserInfo> lists;
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;//实例化NostraImageLoader
	private DisplayImageOptions options;//实例配置文件
	/**
	 * Appended to every avatar URL as a query value, so different values give different URLs for
	 * the same uid.
	 */
	private int time;
	
	public GroupUserAdapter(Context context, ArrayList<GroupUserInfo> lists,
			Handler handler, int time, ImageLoader imageLoader,DisplayImageOptions options) {

		this.imageLoader=imageLoader;
		this.options=options;
		this.lists = lists;
		this.time=time;

		this.context = context;
		// getView needs a non-null context, because the inflater is only obtained here.
		if (context != null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public int getCount() {
		return lists.size();
	}

	public GroupUserInfo getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SdCardPath")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GroupGridviewViewHolder holdler = null;
		// A recycled view without a tag is inflated again, so the holder cast below only runs on
		// views made here.
		if (convertView == null || convertView.getTag() == null) {
			view = mLayoutInflater.inflate(R.layout.group_user_list_litem, null);
			holdler = new GroupGridviewViewHolder(view,context);
			view.setTag(holdler);// 保存视图列表
		} else {
			holdler = (GroupGridviewViewHolder) convertView.getTag();
		}
		GroupUserInfo holder = getItem(position);
		boolean isAddUser = holder.isAddUser;
		boolean isDeleteUser = holder.isDeleteUser;
		// The icon entries first cancel any image load still pending for this recycled view, so a
		// late avatar can't overwrite the fixed icon.
		if (isAddUser || isDeleteUser) {
			imageLoader.cancelDisplayTask(holdler.rp_headImg);
			holdler.tv_name.setText("");
			holdler.img_delete.setVisibility(View.GONE);
			if (isAddUser) {
				holdler.rp_headImg.setImageResource(R.drawable.add_g_user);
			}else if (isDeleteUser) {
				holdler.rp_headImg.setImageResource(R.drawable.jian_guser);
			}
		}else{
			String name = holder.username;
			String uid = holder.uid;
			boolean dleteState = holder.dleteState;
			// Names longer than 6 by StringUtil.getStrBytes are cut by StringUtil.subStr to 6 and
			// get "..."; if that throws, the full name is shown.
			if(StringUtil.getStrBytes(name)>6){
				try {
					name = StringUtil.subStr(name, 6)+"...";
				} catch (UnsupportedEncodingException e) {
					
				}
			}
			holdler.tv_name.setText(name);
			
			
			
			String imgName=uid+"_thumb.jpg";
			// For uid "42" and time 7 the URL is Config.mDomain + "/userface/42_thumb.jpg?7".
			String path = Config.mDomain+"/userface/"+imgName+"?"+time;
			imageLoader.displayImage(path,holdler.rp_headImg,options);

			// Both branches run on every bind so a recycled row never keeps the previous item's
			// badge.
			if (dleteState) {
				holdler.img_delete.setVisibility(View.VISIBLE);
			}else{
				holdler.img_delete.setVisibility(View.GONE);
			}
		}
		
		
		return view;
	}
	
	
	class GroupGridviewViewHolder{
        RoundProgressBar rp_headImg ;
        TextView tv_name;
        ImageView img_delete;
        LinearLayout ll_gUser_manager;
        public GroupGridviewViewHolder(View contextView,Context cxt){
            rp_headImg  = (RoundProgressBar)contextView.findViewById(R.id.gUserHeadImg1);
            tv_name = (TextView)contextView.findViewById(R.id.tv_gUserName);
            img_delete = (ImageView) contextView.findViewById(R.id.img_group_user_delete);
            ll_gUser_manager = (LinearLayout) contextView.findViewById(R.id.ll_gUser_manager);
            
            
        }
        
    }
	
	/**
	 * A null observer is ignored instead of being passed on to BaseAdapter.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
}
