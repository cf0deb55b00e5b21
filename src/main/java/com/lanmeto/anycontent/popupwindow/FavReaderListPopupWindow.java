/*
 * Shows a full-screen popup listing the readers of a group's favourite item, each row with a name
 * and count, a formatted last time and a face thumbnail loaded through Universal Image Loader.
 * showDialog must run first: it creates the file client and inflater, builds the popup, and calls
 * initWindowPopupView, which binds the pull-to-refresh view and list and starts getList. On
 * success, the listener that getList registers replaces the shared lists field, builds a new
 * adapter and sets it on the list. Both the success and failure paths dismiss the progress popup
 * held in mPopupWindow. Pulling down reloads the list, pulling up only ends the refresh state, and
 * a click on the parent layout closes the popup.
 */
package com.lanmeto.anycontent.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.appwidght.PullToRefreshView;
import com.lanmeto.ancontent.appwidght.RoundProgressBar;
import com.lanmeto.ancontent.bean.FavReaderInfo;
import com.lanmeto.ancontent.bean.Group;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.PopupWindowDialogUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FavReaderListPopupWindow implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	private int webid;
	private Context mContext;
	private String tokenid;
	private String userid;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview;
	private ArrayList<FavReaderInfo> lists;
	private Group group;
	private LinearLayout list_parent_layout;
	private PopupWindow popupWindow;
	public AnimationDrawable animationDrawable;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private View view;
	DisplayImageOptions optionsRounds;
	private EAFILEClient eafileClient;
	private LayoutInflater inflater;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
			super.handleMessage(msg);
		}
	};
	private FavReaderAdapter adapter;
	public boolean isMarkEditDialogShow = false;
	protected ImageLoader imageLoader;
	/**
	 * With the default flags, images keep loading during a slow scroll and pause during a fling.
	 * listview is only assigned in initWindowPopupView, so this needs showDialog to have run
	 * first.
	 */
	private void applyScrollListener() {
		listview.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}
	/**
	 * optionsRounds stays null until this runs, and every row's displayImage call uses it. An
	 * empty URI shows ic_empty, a failed load shows logo_circle, and results are cached both in
	 * memory and on disc.
	 */
	public void setImageConfig() {
		float scale = SystemUtil.getScale(mContext);
		int m_face_80_big = DisplayUtil.dip2px(38, scale);
		optionsRounds = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.logo_circle).cacheInMemory(true).cacheOnDisc(true).build();
		applyScrollListener();
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI loads with a bitmap. The list is
	 * static and synchronized, so it is shared by every adapter and popup instance, and a URI that
	 * has faded in once never fades again.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * The token and user id are read once here, so a later change in SharedPreference is not seen
	 * by this instance. The ImageLoader argument is stored as the loader used by the adapter and
	 * the scroll listener.
	 */
	public FavReaderListPopupWindow(Context mContext, int webid, Group group, ImageLoader listener) {
		this.imageLoader=listener;
		this.mContext = mContext;
		this.group = group;
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		this.webid = webid;

	}

	/**
	 * Shows the list it was given without copying it. A new adapter replaces the old one on each
	 * successful load.
	 */
	class FavReaderAdapter extends BaseAdapter {
		private Context context;
		public Handler handler;
		private ArrayList<FavReaderInfo> lists;
		private LayoutInflater mLayoutInflater = null;
		private int time;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public FavReaderAdapter(Context context, ArrayList<FavReaderInfo> lists, int time) {
			this.context = context;
			this.lists = lists;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public FavReaderInfo getItem(int position) {
			return lists.get(position);
		}

		/**
		 * Every row reports id 0, so the list has no stable ids.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A recycled view is reused only when it carries a holder tag; otherwise a fresh row
			// is inflated and tagged.
			if (convertView != null && convertView.getTag() != null) {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			} else {
				view = mLayoutInflater.inflate(R.layout.fav_reader_record_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}

			FavReaderInfo bean = lists.get(position);
			String uName = bean.username;
			int time = bean.lasttime;
			int count = bean.count;
			String uid = bean.uuid;
			// For example, username "ann" with count 3 gives "ann(3)".
			String uInfoStr = uName + "(" + count + ")";
			String timeStr = TimeUtil.getStandardTime(time);
			holder.tv_userName.setText(uInfoStr);
			holder.tv_time.setText(timeStr + "");
			String imgName = uid + "_thumb.jpg";
			String imageUrl = "http://" + EACPClient.mDomain + "/userface/" + imgName + "?" + time;
			imageLoader.displayImage(imageUrl, holder.rb_headImg, optionsRounds, animateFirstListener);
			return view;
		}

		class ViewHolder {
			RoundProgressBar rb_headImg;
			TextView tv_userName;
			TextView tv_time;

			public ViewHolder(View view) {
				rb_headImg = (RoundProgressBar) view.findViewById(R.id.rb_reader_tx);
				tv_userName = (TextView) view.findViewById(R.id.tv_reader_uName);
				tv_time = (TextView) view.findViewById(R.id.tv_reader_time);
			}
		}
	}

	/**
	 * Sizes the popup to the screen in pixels and makes it focusable so it takes key events. The
	 * non-null background lets it react to outside touches and the back key.
	 */
	public void showDialog(View v) {
		this.view = v;
		eafileClient = new EAFILEClient(mContext);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.fav_reader_main_popupwindow, null);
		int[] product = DisplayUtil.getScreenPx(mContext);
		int w = product[0];
		int h = product[1];
		popupWindow = new PopupWindow(popupView, w, h, true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
				Bitmap.createBitmap(1080, 1920, Bitmap.Config.ALPHA_8)));
		initWindowPopupView(popupView);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Centred over the window that holds v.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public void initWindowPopupView(View popupView) {
		mPullToRefreshView = (PullToRefreshView) popupView.findViewById(R.id.pull_refresh_reader_record_list);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listview = (ListView) popupView.findViewById(R.id.lv_fav_reader_record);
		list_parent_layout = (LinearLayout) popupView.findViewById(R.id.ll_fav_reader_parent);
		getList();
		list_parent_layout.setOnClickListener(this);
	}

	/**
	 * Issues the read-record request for this user, site and group, then registers the callback
	 * that handles its result.
	 */
	public void getList() {
		eafileClient.getReadRecordList(tokenid, userid, webid, group.id);
		eafileClient.setGetFavReaderNumListener(new EAFILEClient.IGetFavReaderNumListener() {

			@Override
			public void getFavReaderSuccess(ArrayList<FavReaderInfo> lists) {
				FavReaderListPopupWindow.this.lists = lists;
				int time = (int) (new Date().getTime());
				adapter = new FavReaderAdapter(mContext, FavReaderListPopupWindow.this.lists, time);
				listview.setAdapter(adapter);
				hideStatePopupWindow();
			}

			@Override
			public void getFavReaderFailure(Exception e, String msg) {
				// "can't find list" leaves the current adapter and rows as they are. The
				// expired-session message shows a toast asking the user to log in again.
				if (msg.equals("can't find list")) {
					// an empty list needs no message
				} else if (msg.equals("test user failure")) {
					Toast.makeText(mContext, "账号过期，请重新登录", 2000).show();
				}
				hideStatePopupWindow();
			}

		});

	}

	public interface IGetMarkContentListCallback {
		public void getListSuccess();

		public void getListFailure();
	}

	/**
	 * list_parent_layout is the popup's outer layout, so a tap on it closes the whole popup.
	 */
	@Override
	public void onClick(View v) {
		if (v == list_parent_layout) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Starts a looping frame animation on the given view. Only the latest drawable is kept, so
	 * stopAnimotion can stop only the most recent one.
	 */
	public void setAnimotion(ImageView view) {
		view.setImageResource(R.drawable.frameanimation);
		animationDrawable = (AnimationDrawable) view.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}

	/**
	 * Does nothing if no animation was started or it has already stopped.
	 */
	public void stopAnimotion() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		completeRefreshOronLoad();

	}

	/**
	 * Ends both the header and footer refresh states, whichever one was triggered.
	 */
	public void completeRefreshOronLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Dims or restores the host window. This needs mContext to be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public void setAlpha(float ap) {
		Activity activity = (Activity) mContext;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = ap;
		activity.getWindow().setAttributes(lp);
	}

	protected PopupWindow mPopupWindow = null;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getList();
		completeRefreshOronLoad();
	}

	/**
	 * Keeps the progress popup in mPopupWindow so that hideStatePopupWindow can close it when the
	 * list request finishes. A second call replaces the reference, and the earlier popup can no
	 * longer be dismissed through it.
	 */
	public void setPopupWindow(View view, String desc) {
		PopupWindowDialogUtil p = new PopupWindowDialogUtil(mContext);
		int MATCH_PARENT = 0;
		int WRAP_CONTENT = 0;
		int HIDE_TEXTVIEW = 1;
		mPopupWindow = p.getPopupwindow(R.layout.progresspopupwindow, desc, MATCH_PARENT, WRAP_CONTENT, HIDE_TEXTVIEW);
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Can be called when no progress popup was ever shown or it is already closed.
	 */
	public void hideStatePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
