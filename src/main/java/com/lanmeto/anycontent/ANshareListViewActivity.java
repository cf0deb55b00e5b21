/*
 * Abstract base activity for document list screens. show() installs a ListViewAdapter over DocInfo
 * entries and stores the user and token ids. getView later places those ids in thumbnail URLs.
 * Subclasses fill mItemList with ANObjectItem entries, then prepare them with _setParentPath,
 * merge_mItemList and listToAdapterList. After a load they call completeRefreshOronLoad to end the
 * pull-to-refresh state.
 */
package com.lanmeto.anycontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanmeto.ancontent.appwidght.PullToRefreshView;
import com.lanmeto.ancontent.bean.anyshare_file.ANObjectItem;
import com.lanmeto.ancontent.bean.anyshare_file.DocInfo;
import com.lanmeto.ancontent.bean.anyshare_file.EntryDocInfo;
import com.lanmeto.ancontent.common.ANListItem;
import com.lanmeto.ancontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.client.EACPClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 显示列表的基类
 */

public abstract class ANshareListViewActivity extends AbsListViewBaseActivity {
	protected List<ANObjectItem> mItemList;
	protected List<DocInfo> mItemListDoc;
	protected ListViewAdapter mListViewAdapter = null;
	protected String tokenId;// 授权
	protected String userId;
	protected ListView mListView;
	public Map<Integer, Boolean> mSelectMap;
	protected boolean mIsMultipleChoice;
	protected List<EntryDocInfo> mItemListEntryDoc;
	protected String docId;

	protected PullToRefreshView mPullToRefreshView;

	public void merge_mItemList() {

		// Removes entries whose mDisplay repeats an earlier one, keeping the first and preserving
		// order; displays [a, b, a] become [a, b]. A null or empty list is left as is.
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}
		List<ANObjectItem> ItemList = new ArrayList<ANObjectItem>();
		List<String> added = new ArrayList<String>();
		for (ANObjectItem item : mItemList) {
			if (!added.contains(item.mDisplay)) {
				ItemList.add(item);

			}
			added.add(item.mDisplay);
		}
		mItemList = ItemList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 列表显示
	 */
	public void show(ListView listview, List<DocInfo> data, String userId, String tokenId) {
		listview.setBackgroundColor(getResources().getColor(R.color.white));
		mListViewAdapter = new ListViewAdapter(mContext, data);
		if (listview != null) {
			listview.setAdapter(mListViewAdapter);
		}
		// These ids are read by ListViewAdapter.getView when it builds thumbnail URLs.
		this.userId = userId;
		this.tokenId = tokenId;
	}

	protected List<Map<String, Object>> listToAdapterList(List<ANObjectItem> list) {
		List<Map<String, Object>> itemViewList = new ArrayList<Map<String, Object>>();
		// Null or empty input returns null, not an empty list, so callers must check before
		// handing the result to an adapter.
		if (list == null || list.isEmpty()) {
			itemViewList = null;
		} else {
			for (ANObjectItem item : list) {
				Map<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("title", item.mDisplay);
				// Parent path and name are joined with no separator, so mParentPath must already
				// end with one.
				itemMap.put("path", item.mParentPath + item.mDisplay);

				// Directories get empty info and isdir 1; files get formatted info and isdir 0.
				if (item.mIsDirectory) {
					itemMap.put("info", "");
					itemMap.put("isdir", 1);
				} else {
					itemMap.put("info", item.formatInfo());
					itemMap.put("isdir", 0);
				}
				itemMap.put("img", item.getDrawable());
				itemMap.put("doctype", item.mDocType);
				itemViewList.add(itemMap);

			}
		}
		return itemViewList;
	}

	/**
	 * 设置列表项的父路径
	 */
	protected void _setParentPath(String parentPath) throws Exception {

		// Overwrites the parent path of every item; mItemList must be non-null.
		for (int index = 0; index < mItemList.size(); ++index) {
			ANObjectItem item = mItemList.get(index);
			item.mParentPath = parentPath;
		}
	}

	/**
	 * 完成刷新
	 */
	public void completeRefreshOronLoad() {
		// Both header and footer are completed because the caller may not know which gesture
		// started the load.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * True only when SdcardFileUtil reports the path exists and is not a directory.
	 */
	private boolean _fileExist(String fileName) {
		boolean flag = true;
		SdcardFileUtil sdFile = new SdcardFileUtil(mContext);
		if (sdFile.isDirectory(fileName)) {
			flag = false;
		} else if (sdFile.exitsSDFile(fileName) == true) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;

	}

	/**
	 * 
	 * 适配器类
	 */
	public class ListViewAdapter extends BaseAdapter {
		private List<DocInfo> mData;

		/**
		 * The passed context is ignored; views are built with the activity's mContext.
		 */
		public ListViewAdapter(Context mContext2, List<DocInfo> data) {
			mData = data;
		}

		@SuppressLint("UseSparseArrays")
		private void _initialize(List<DocInfo> data) {
			// A single entry with a null mDocid, or an empty list, leaves the current data
			// unchanged.
			if ((data.size() == 1) && (data.get(0).mDocid == null)) {

			} else if (data != null && !data.isEmpty()) {
				mData = data;
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ANListItem item;
			// Recycled rows are reused and cast to ANListItem, so every row this adapter creates
			// must be that type.
			if (convertView == null) {
				item = new ANListItem(mContext);
				item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				item = (ANListItem) convertView;
			}

			DocInfo infos = mData.get(position);
			// Entries with a null mDocid get no image or title set.
			if (infos.mDocid != null) {
				// 图片
				String docId = infos.mDocid;
				String url = "";
				int drawid = infos.getDrawable();
				// A drawable of -1 means no local icon, so a 150x150 thumbnail is fetched from the
				// server with the stored user and token ids. Otherwise the local resource is
				// shown.
				if (drawid == -1) {
					url = "https://" + EACPClient.mDomain + "/file/getimage?userid=" + userId + "&tokenid=" + tokenId +
							"&docid=" + docId + "&width=150&height=150/";
					imageLoader.displayImage(url, item.mImgView);
				} else {
					item.mImgView.setImageResource(drawid);
				}
				item.mFiletitle.setText(infos.mName);

			}
			return item;
		}
	}

}
