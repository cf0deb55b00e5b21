/*
 * Refreshes one ListView row in place: notifyDataSetChangedForIndex maps a data position to its
 * on-screen child, and updateVisiableOneView hands that child's tag to the subclass's
 * setDataForHolder as the holder.
 */
package com.lanmeto.anycontent.base.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class BaseMyAdapter extends BaseAdapter {

	public abstract void setDataForHolder(Object holder, int pos);
	/**
	 * 更新view
	 * @param view
	 * @param pos
	 */
	public void updateVisiableOneView(View view,int pos) {
		if (view != null) {
			Object holder = view.getTag();
			setDataForHolder(holder, pos);
		}
	}
	
	/**
	 * 根据Listview的index更新view
	 * @param position
	 * @param listview
	 */
	public void notifyDataSetChangedForIndex(int position,ListView listview) {
		 // Subtracting header views turns list positions into data positions. Example: with one
		 // header and first visible list position 5, visiablePosition is 4, so data position 6
		 // maps to child 2.
		 int visiablePosition = listview.getFirstVisiblePosition()-listview.getHeaderViewsCount();
		 int lastVisiablePosition =  listview.getLastVisiblePosition()-listview.getHeaderViewsCount();
		 // Rows that are off screen are skipped here; they get their data when the adapter binds
		 // them on scroll.
		 if(position>=visiablePosition && position<= lastVisiablePosition){
		  View view = listview.getChildAt(position-visiablePosition);
		  updateVisiableOneView(view,position);
		 }
	}
}
