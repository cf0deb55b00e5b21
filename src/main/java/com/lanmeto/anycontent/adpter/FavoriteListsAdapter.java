/*
 * Binds a list of favorites to rows. Each row shows the title, an optional web image, the author
 * avatar and name, the creation time, either a shared-group line or a reader count, and a nested
 * list of marks. Marks live in map, keyed by favorite id; the caller passes it in and this adapter
 * edits it in place, while moreMarkInfoMap keeps the marks that came from "show more" so they can
 * be removed again. Row clicks go to onClick, which pages in marks through FavoriteClient or calls
 * the activity's dialogs, and a touch listener starts sharing. Nested mark adapters report back
 * through mHandler, and every change ends in notifyDataSetChanged.
 */
package com.lanmeto.anycontent.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.appwidght.CustomListView;
import com.lanmeto.ancontent.appwidght.CustomTextView;
import com.lanmeto.ancontent.bean.Favorite;
import com.lanmeto.ancontent.bean.FavoriteMarkInfo;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.StringUtil;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.BaseActivity;
import com.lanmeto.anycontent.FavoritrMainActivity;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.FavoriteClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak") 
public class FavoriteListsAdapter extends BaseAdapter implements View.OnClickListener ,View.OnTouchListener{
	/**
	 * Row data in display order; every position used by getView, onClick and the touch listeners
	 * indexes this list.
	 */
	private ArrayList<Favorite> favoriteInfoList;
	private Context mContext;
	private LayoutInflater mLayoutInflater = null;
	private ImageLoader mImageLoader;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	DisplayImageOptions optionsRound;
	private FavoriteClient mFavClient;
	/**
	 * Marks currently shown per favorite id; a missing key hides all mark views, an empty list
	 * shows the hint instead.
	 */
	private HashMap<Integer, ArrayList<FavoriteMarkInfo>> map;
	/**
	 * Created lazily on the first "show more" click; holds, per favorite id, the marks that
	 * request added to map.
	 */
	private HashMap<Integer, ArrayList<FavoriteMarkInfo>> moreMarkInfoMap;
	private String tokenid;
	private String userid;
	/**
	 * True shows the shared-group line, false shows the reader count instead.
	 */
	private boolean isMyGroup = true;

	private int groupid;


	/**
	 * Receives messages from the nested mark adapters: arg1 is the favorite id used as the map
	 * key, arg2 the position in that favorite's mark list. what 0 opens a mark and 1 closes it, 2
	 * removes it and fetches one replacement, 3 removes it without replacement.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 得到网页的 id
			int webid = msg.arg1;
			int position = msg.arg2;
			ArrayList<FavoriteMarkInfo> list = map.get(webid);
			FavoriteMarkInfo info = list.get(position);
			switch (msg.what) {
			case 0:
				info.markopen = true;
				notifyDataSetChanged();
				break;
			case 1:
				info.markopen = false;
				notifyDataSetChanged();
				break;
			case 2:
				// After removal the list size is the index of the next mark on the server side, so
				// loadOneMark(webid, size) asks for exactly the one mark that refills the list;
				// e.g. with 3 shown and one removed, index 2 is requested.
				list.remove(position);
				int index = list.size();
				loadOneMark(webid, index);
				break;
			case 3:
				list.remove(position);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The context must be a BaseActivity, because the display options come from it by cast. map is
	 * stored as given, so edits made here are seen by the caller.
	 */
	public FavoriteListsAdapter(Context context,
			ArrayList<Favorite> favoriteInfoList,
			HashMap<Integer, ArrayList<FavoriteMarkInfo>> map,
				int time, int groupid, boolean isMyGroup) {
			this.isMyGroup = isMyGroup;
			this.time_refresh = time;
			this.mContext = context;
			this.favoriteInfoList = favoriteInfoList;
			this.map = map;
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mImageLoader = ImageLoader.getInstance();
			mFavClient = new FavoriteClient(context);
			tokenid = SharedPreference.getTokenId(context);
			userid = SharedPreference.getUserId(context);
			this.groupid = groupid;
			optionsRound = ((BaseActivity) context).getOptionsRound(25);
			options = ((BaseActivity) context).getOptions();
	}

	/**
	 * Requests one mark (count 1) at index for favorite webid and appends the first result to that
	 * favorite's list in map.
	 */
	protected void loadOneMark(final int webid, final int index) {
		mFavClient.getFavoriteMarkList(tokenid, userid, webid, groupid, index,
				1, null);
		mFavClient
				.setOnGetFavoriteMarkListListener(new FavoriteClient.OnGetFavoriteMarkListListener() {

					@Override
					public void onGetFavoriteMarkListFailure(Exception e,
							String msg) {
						// On "get failure" the list is only redrawn, so the removed mark stays
						// gone; "check failure" calls outApp, and any other message is ignored.
						if (msg.equals("get failure")) {
							notifyDataSetChanged();
						} else if (msg.equals("check failure")) {
							((BaseActivity) mContext).outApp();
						}
					}

					@Override
					public void onGetFavoriteMarkListSuccess(
							ArrayList<FavoriteMarkInfo> favoriteMarkInfoList) {
						FavoriteMarkInfo info = favoriteMarkInfoList.get(0);
						map.get(webid).add(info);
						notifyDataSetChanged();
					}
				});
	}

	@Override
	public int getCount() {
		return favoriteInfoList.size();
	}

	@Override
	public Favorite getItem(int position) {
		return favoriteInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view =null;
		ViewHolder mHolder = null;
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
		// inflated and tagged.
		if (convertView == null|| convertView.getTag()==null) {
			view = mLayoutInflater.inflate(
					R.layout.favorite_item_listview, null);
			mHolder = new ViewHolder(view);
			view.setTag(mHolder);
		} else {
			view=convertView;
			mHolder = (ViewHolder) convertView.getTag();
		}
	
		// 取得当前item对象相关数据
		Favorite favoriteInfo = getItem(position);
		int id = favoriteInfo.id;
		int count = favoriteInfo.count;
		String image = favoriteInfo.image;
		String title = favoriteInfo.title;
		String user = favoriteInfo.user;
		String username = favoriteInfo.username;
		int time = favoriteInfo.time;
		int groupNub = favoriteInfo.groupNub;
		String firstGroup = favoriteInfo.firstGroup;
		ArrayList<FavoriteMarkInfo> favoriteMarkInfoLists = map.get(id);
		// 1、得到所有的标注
		if (favoriteMarkInfoLists != null) {
			if (favoriteMarkInfoLists.size() == 0) {
				mHolder.ll_mark_hint.setVisibility(View.VISIBLE);
				mHolder.tv_mark_hint
						.setSpecifiedTextsColor(
								"收藏，只是学习和分享的开始，知识需要深度学习和思考，去发现并 标注 属于你的态度吧",
								"标注", Color.rgb(208, 109, 68));
				mHolder.lv_mark_listView.setVisibility(View.GONE);
				mHolder.ll_show_more.setVisibility(View.GONE);
			} else {
				mHolder.ll_mark_hint.setVisibility(View.GONE);
				mHolder.lv_mark_listView.setVisibility(View.VISIBLE);
				// With more than 3 marks the "show more" row and the close button are both
				// visible; with exactly 3 the row shows without the close button; with fewer than
				// 3 the row is hidden.
				if (favoriteMarkInfoLists.size() > 3) {
					mHolder.ll_show_more.setVisibility(View.VISIBLE);
					mHolder.close_all_mark.setVisibility(View.VISIBLE);
				} else if (favoriteMarkInfoLists.size() < 3) {
					mHolder.ll_show_more.setVisibility(View.GONE);
				} else {
					mHolder.ll_show_more.setVisibility(View.VISIBLE);
					mHolder.close_all_mark.setVisibility(View.GONE);
				}
				// A new mark adapter is built on every bind and shares this list object and
				// mHandler, so its edits and messages act on the same data.
				FavoriteMarkListsAdapter markAdapter = new FavoriteMarkListsAdapter(
						mContext, favoriteMarkInfoLists, user, id,
						mHandler);
				mHolder.lv_mark_listView.setAdapter(markAdapter);
			}
		} else {
			mHolder.ll_mark_hint.setVisibility(View.GONE);
			mHolder.lv_mark_listView.setVisibility(View.GONE);
			mHolder.ll_show_more.setVisibility(View.GONE);
		}

		// 2、设置显示更多标签
		mHolder.show_more_mark.setTag(position);
		mHolder.show_more_mark.setOnClickListener(this);

		// 3、设置关闭所有标签
		mHolder.close_all_mark.setTag(position);
		mHolder.close_all_mark.setOnClickListener(this);

		// 4、设置图片，背景
		mHolder.fav_title.setText(title);
		if(firstGroup !=null){
			boolean	hasGroup=groupNub>0?true:false;
			String firstGroupSunstr = null;
			// Names longer than 9 characters are cut to 8; e.g. a 10-character name keeps its
			// first 8, then "...  等 N个团队" follows. With groupNub 0 the fixed no-group text is
			// shown.
			if(firstGroup.length()>9){
				firstGroupSunstr=firstGroup.substring(0, 8);
			}else{
				firstGroupSunstr=firstGroup;
			}
			String groupText = hasGroup?firstGroupSunstr+"...  等 "+	groupNub+"个团队":"暂无共享团队";
			mHolder.tv_share_group_name.setText(groupText);
		}
		if(isMyGroup){
			mHolder.ll_readerRecord.setVisibility(View.GONE);
			mHolder.ll_share_group_name.setVisibility(View.VISIBLE);
		}else{
			mHolder.tv_reader.setText("阅读数("+count+")");
			mHolder.ll_readerRecord.setVisibility(View.VISIBLE);
			mHolder.ll_share_group_name.setVisibility(View.GONE);
		}
		// 5、设置用户名，创建时间
		if (StringUtil.getStrBytes(username) > 6) {
			try {
				username = StringUtil.subStr(username, 6) + "...";
			} catch (UnsupportedEncodingException e) {
				
			}

		}
		mHolder.fav_user_name.setText(username);
		String timeStr = TimeUtil.getStandardTime(time);
		mHolder.fav_create_time.setText(timeStr);

		// 6、加载图片
		if (!TextUtils.isEmpty(image)) { // 如果图片url不为空
			mHolder.favorite_webImage.setVisibility(View.VISIBLE);
			image = StringUtil.getUrlStringBystr(image);
			// getUrlStringBystr can return null, in which case the image view is hidden just as
			// for an empty url.
			if (image != null) {
				mImageLoader.displayImage(image, mHolder.favorite_webImage,
						options, animateFirstListener);
			} else {
				mHolder.favorite_webImage.setVisibility(View.GONE);
			}
		} else {
			mHolder.favorite_webImage.setVisibility(View.GONE);
		}

		// 7、用户图像
		String imgName = user + "_thumb.jpg";
		// The avatar URL ends with "?" plus time_refresh, so for user u1 and value 5 it is
		// ".../userface/u1_thumb.jpg?5". A new value gives a new URI, which the image loader
		// treats as a different image.
		String imageUrl = Config.mDomain + "/userface/" + imgName + "?"
				+ time_refresh;
		mImageLoader.displayImage(imageUrl, mHolder.fav_user_image,
				optionsRound, animateFirstListener);

		// 5、添加点击响应事件
		mHolder.ll_favorite_content.setTag(position);
		mHolder.ll_favorite_content.setOnClickListener(this);
		mHolder.ll_readerRecord.setTag(position);
		mHolder.ll_readerRecord.setOnClickListener(this);
		mHolder.tv_mark_hint.setTag(position);
		mHolder.tv_mark_hint.setOnClickListener(this);

		// 6、添加标签项的长按响应
		mHolder.ll_favorite_content
				.setOnLongClickListener(new View.OnLongClickListener() {
					// Returning false leaves the long press unconsumed.
					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});
		
		// 按下分享图标区域时分享
		mHolder.ll_favorite_content.setTag(position);
		// On ACTION_DOWN inside the share area the row's share flow starts and the event is
		// consumed. Any other touch returns false, so the normal click through onClick still
		// happens.
		mHolder.ll_favorite_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isConsumer = false;
				int position = (Integer) v.getTag();
				ImageView img = (ImageView) v.findViewById(R.id.iv_favorite_share);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						float currentX = event.getX();
						float currentY = event.getY();
						float x = img.getX();
						float y = img.getY();
						float scale = SystemUtil.getScale(mContext);
						int px = DisplayUtil.dip2px(25,scale);
						int pxY = DisplayUtil.dip2px(10,scale);
						// The share area is everything right of a point 25 dp before the share
						// icon's x and below a point 10 dp above its y, both measured with
						// SystemUtil's scale.
						if (currentX>x-px && currentY>y-pxY) {
							getShareHtmlUrl(favoriteInfoList.get(position));
							shareUrlToApp(favoriteInfoList.get(position));
							isConsumer = true;
						}else{
							isConsumer =  false;
						}
						break;
						
				}
				return isConsumer;
			}
		});
		
		mHolder.ll_share_group_name.setTag(position);
		mHolder.ll_share_group_name.setOnClickListener(this);
		return view;
	}

	/**
	 * Caches the child views of one row layout so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
	
		public LinearLayout ll_mark_hint;
		public CustomTextView tv_mark_hint;
		public CustomListView lv_mark_listView;
		public LinearLayout ll_show_more;
		public TextView show_more_mark;
		public TextView close_all_mark;
		public LinearLayout ll_favorite_content;
		public ImageView favorite_webImage;
		public TextView fav_title;
		public LinearLayout ll_share_group_name;
		public TextView tv_share_group_name;
		public ImageView iv_favorite_share;
		public ImageView fav_user_image;
		public TextView fav_user_name;
		public TextView fav_create_time;
		public TextView tv_reader;
		public LinearLayout ll_readerRecord;
		public RelativeLayout rl_fav_title;
		public LinearLayout ll_user_info;
		public ViewHolder(View view) {
			this.ll_mark_hint = (LinearLayout) view.findViewById(R.id.ll_mark_hint);
			this.tv_mark_hint = (CustomTextView) view.findViewById(R.id.tv_mark_hint);
			this.lv_mark_listView = (CustomListView) view.findViewById(R.id.lv_mark_listView);
			this.ll_show_more = (LinearLayout) view.findViewById(R.id.ll_show_more);
			this.show_more_mark = (TextView) view.findViewById(R.id.show_more_mark);
			this.close_all_mark = (TextView) view.findViewById(R.id.close_all_mark);
			this.ll_favorite_content = (LinearLayout) view.findViewById(R.id.ll_favorite_content);
			this.favorite_webImage = (ImageView) view.findViewById(R.id.favorite_webImage);
			this.fav_title = (TextView) view.findViewById(R.id.fav_title);
			this.ll_share_group_name = (LinearLayout) view.findViewById(R.id.ll_share_group_name);
			this.tv_share_group_name = (TextView) view.findViewById(R.id.tv_share_group_name);
			this.iv_favorite_share = (ImageView) view.findViewById(R.id.iv_favorite_share);
			this.fav_user_image = (ImageView) view.findViewById(R.id.fav_user_image);
			this.fav_user_name = (TextView) view.findViewById(R.id.fav_user_name);
			this.fav_create_time = (TextView) view.findViewById(R.id.fav_create_time);
			this.tv_reader = (TextView) view.findViewById(R.id.tv_fav_reader);
			this.ll_readerRecord = (LinearLayout) view.findViewById(R.id.ll_readerRecord);
			this.rl_fav_title = (RelativeLayout) view.findViewById(R.id.rl_fav_title);
			this.ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI appear without animation.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every adapter instance shares it and loader callbacks on
		 * other threads can add to it; entries are only ever added.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500); // 淡入式效果
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onClick(View v) {
		// Every view wired to this listener carries its row position as tag; the favorite id found
		// from it is the key into map.
		int position = (Integer) v.getTag();
		int webid = getItem(position).id;
		ArrayList<FavoriteMarkInfo> shownMarks = map.get(webid);
		// The next "show more" request starts after the marks already shown (0 if there are none)
		// and asks for markCount of them.
		markBeginPosition = shownMarks == null ? 0 : shownMarks.size();
		switch (v.getId()) {
		case R.id.show_more_mark:
			if (moreMarkInfoMap == null) {
				moreMarkInfoMap = new HashMap<Integer, ArrayList<FavoriteMarkInfo>>();
			}
			mFavClient.getFavoriteMarkList(tokenid, userid, webid,
					groupid, markBeginPosition, markCount, null);
			mFavClient
					.setOnGetFavoriteMarkListListener(new FavoriteClient.OnGetFavoriteMarkListListener() {

						@Override
						public void onGetFavoriteMarkListSuccess(
								ArrayList<FavoriteMarkInfo> favoriteMarkInfoList) {
							// 先存更多的列表数据
							ArrayList<FavoriteMarkInfo> moreList = moreMarkInfoMap
									.get(webid);
							// The first "show more" result for a favorite becomes its
							// moreMarkInfoMap entry, and later pages are appended to it.
							if (moreList == null) {
								moreMarkInfoMap.put(webid, favoriteMarkInfoList);
							} else {
								moreList.addAll(favoriteMarkInfoList);
							}

							// 将更多的标签数据加入到当前列表中
							ArrayList<FavoriteMarkInfo> list = map
									.get(webid);
							if (list == null) {
								list = new ArrayList<FavoriteMarkInfo>();
							} else {
								list.addAll(favoriteMarkInfoList);
							}
							notifyDataSetChanged();
						}

						@Override
						public void onGetFavoriteMarkListFailure(
								Exception e, String msg) {
							if (msg.equals("get failure")) {
								Toast.makeText(mContext, "没有更多有趣的标注了", Toast.LENGTH_SHORT).show();
							} else if (msg.equals("check failure")) {
								((BaseActivity) mContext).outApp();

							} else {
								Toast.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
			break;
		case R.id.close_all_mark:
			ArrayList<FavoriteMarkInfo> list = map.get(webid);
			ArrayList<FavoriteMarkInfo> moreList = moreMarkInfoMap
					.get(webid);
			// Removes from the shown list every mark that "show more" added, keeping the initial
			// ones, then clears that favorite's extra-mark entry.
			list.removeAll(moreList);
			moreMarkInfoMap.put(webid, null);
			notifyDataSetChanged();
			markBeginPosition = 3;
			break;
		// Both the row body and the hint text open the favorite's page and then log a read, each
		// through the activity by position.
		case R.id.ll_favorite_content: // 如果是列表图标或其标签，弹出链接网页
		case R.id.tv_mark_hint:
			((FavoritrMainActivity) mContext).gotoUrl(position);
			((FavoritrMainActivity) mContext).addReaderRecord(position);
			break;
		// Opens the edit-shared-group window for this row's position.
		case R.id.ll_share_group_name: // 共享团队名称，弹出编辑共享团队窗口
			((FavoritrMainActivity) mContext).alertEditShareGroupPopupWindow(position);
			
			break;
		case R.id.ll_readerRecord: 
			((FavoritrMainActivity) mContext).alertFavReaderRecordPopupWindow(webid);

			
		default:
			break;
		}
	}
	
	
	/**
	 * Fills the activity's share controller with the favorite's title and image, then adds a
	 * circle-share item with description, title, link and the same image, and opens the share
	 * panel. The link is built by getShareHtmlUrl.
	 */
	private void shareUrlToApp(Favorite fav) {

		FavoritrMainActivity act = (FavoritrMainActivity) mContext;
		UMImage img = new UMImage((FavoritrMainActivity)mContext,fav.image+"");
		img.setTargetUrl(getShareHtmlUrl(fav));
		img.setTitle(fav.title+"");
		act.mController.setShareContent(fav.title+"");
		act.mController.setShareMedia(img);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(fav.desc);
		circleMedia.setTitle(fav.title);
		circleMedia.setTargetUrl(getShareHtmlUrl(fav));
		circleMedia.setShareImage(img);
		act.mController.setShareMedia(circleMedia);
		act.mController.openShare(act, false);
	}
	
	/**
	 * Builds the public read page link. For domain D, group 7 and favorite 42 it gives
	 * "D/#index/readPublic?gid=7&webid=42&isConv=…&title=…&url=…". The title and the url are
	 * encoded.
	 */
	private String getShareHtmlUrl(Favorite fav){
		String htmlUrl="";
		htmlUrl+=Config.mDomain;
		// Only title and url pass through Uri.encode; group, id and isConv are appended as they
		// are.
		htmlUrl+="/#index/readPublic?gid="+fav.group+"&webid="+fav.id+"&isConv=" + fav.isConv + "&title="
				+ android.net.Uri.encode(fav.title) + "&url=" + android.net.Uri.encode(fav.url);
		return htmlUrl;
	}
	/**
	 * Appended to every avatar URL; set once from the constructor's time argument.
	 */
	private int time_refresh;
	/**
	 * Start index for the next "show more" request; onClick overwrites it before each use.
	 */
	private int markBeginPosition = 3;
	/**
	 * How many marks one "show more" request asks for.
	 */
	private int markCount = 3;
	/**
	 * The same ACTION_DOWN share test as the row listener in getView, but it checks only the
	 * horizontal distance to the share icon, not the vertical one.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean onTouchEvent = false;
		int position = (Integer) v.getTag();
		ImageView img = (ImageView) v.findViewById(R.id.iv_favorite_share);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float currentX = event.getX();
				float x = img.getX();
				float scale = SystemUtil.getScale(mContext);
				int px = DisplayUtil.dip2px(25,scale);
				if (currentX>x-px) {
					getShareHtmlUrl(favoriteInfoList.get(position));
					shareUrlToApp(favoriteInfoList.get(position));
					
					onTouchEvent = true;
				}else{

					
					onTouchEvent = false;
				}
				break;
				
		}
		return onTouchEvent;
	}
	

}
