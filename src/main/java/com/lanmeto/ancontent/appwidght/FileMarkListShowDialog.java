/*
 * Shows a full-screen popup listing the marks on one tag of a document, loaded through
 * EAFILEClient, and lets the user add marks, delete marks and pull to refresh. showDialog inflates
 * the window, wires its views, sends the list request and lays a loading popup on top. The list
 * callback fills markInfos, builds the adapter and removes the loading popup. The adapter and the
 * outer class share markInfos, so row toggles and deletions change the same objects the dismiss
 * listener inspects. Dismissing the window reports whether any marks remain and stops audio that
 * is still playing.
 */
package com.lanmeto.ancontent.appwidght;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.bean.MarkInfo;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.DisplayUtil;
import com.lanmeto.ancontent.util.PopupWindowDialogUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FileMarkListShowDialog implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private Context mContext;

	private ListView listview;
	/**
	 * Null until the first list response arrives. The adapter is built on this same list object,
	 * so a removal through the adapter is also seen here and by the dismiss listener.
	 */
	private ArrayList<MarkInfo> markInfos;
	private MarkContentListAdapter adapter;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private EAFILEClient eafileClient;
	private String tokenid;
	private String userid;
	private String tagId;
	private MediaPlayer player;
	private LinearLayout addMarkLayout;
	private LinearLayout marklist_parent_layout;
	protected ImageLoader imageLoader;
	private String createUser;
	private String groupCreateUser;
	DisplayImageOptions options;
	private static final int NO_MARK_DATA = 1000001;
	private int currenrPlayAudioId = -1;
	public AnimationDrawable animationDrawable;
	private View view;
	private PullToRefreshView mPullToRefreshView;
	public IOnKeyDownListener onKeyDownListner;
	public IDeleteAllMarkContentListener deleteAllMarkContentListener;
	private String docName;

	/**
	 * mContext must be an Activity: it is cast here and in setAlpha, and any other Context throws
	 * ClassCastException. The token and user id are read from shared preferences once and kept as
	 * strings for every later request.
	 */
	public FileMarkListShowDialog(Context mContext, String tagId,
			String docName, ImageLoader imageLoader, String createUser,
			String groupUser) {
		this.mContext = mContext;
		this.createUser = createUser;
		this.groupCreateUser = groupUser;
		Activity act = (Activity) mContext;
		this.imageLoader = imageLoader;
		this.tokenid = SharedPreference.getTokenId(mContext);
		this.userid = SharedPreference.getUserId(mContext);
		this.tagId = tagId;
		this.player = new MediaPlayer();
		this.docName = docName;
	}

	public void setDeleteMakContentListener(
			IDeleteAllMarkContentListener deleteAllMarkContentListener) {
		this.deleteAllMarkContentListener = deleteAllMarkContentListener;
	}

	/** 滚动时是否暂停加载图片 */
	protected boolean pauseOnScroll = false;
	/**
	 * 快速滑动时是否暂停加载图片
	 */
	protected boolean pauseOnFling = true;

	/**
	 * With pauseOnScroll false and pauseOnFling true, images keep loading during a slow scroll and
	 * pause only while the list is flung. listview must already be set, so this runs only after
	 * initWindowPopupView has found it.
	 */
	private void applyScrollListener() {
		listview.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling));
	}

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	/**
	 * 设置图片展示的方式
	 */

	public void setImageConfig() {
		// Shows a stub while loading, separate images for an empty URI and for a failed load,
		// caches in memory and on disc, and rounds corners with radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.logo_circle).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
		applyScrollListener();
	}

	// 显示标注列表窗口
	public void showDialog(View view) {

		this.view = view;
		// Built here, before initWindowPopupView, because that method calls getList, which sends
		// its request through this client.
		this.eafileClient = new EAFILEClient(mContext);
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(
				R.layout.labeling_mark_listcontent_main_popupwindow, null);
		int w;
		int h;
		// The window takes the screen size in pixels from DisplayUtil, so it covers the whole
		// display.
		int[] px = DisplayUtil.getScreenPx(mContext);
		w = px[0];
		h = px[1];

		popupWindow = new PopupWindow(popupView, w, h, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
				.getResources(), Bitmap.createBitmap(1080, 1920,
				Bitmap.Config.ALPHA_8)));

		// Must run before the dismiss listener and the loading popup, since both use views and
		// fields that this call fills in.
		initWindowPopupView(popupView);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Sends 0 when no marks are left or the list never loaded, and 1 otherwise. For
				// example, deleting the last mark makes deleteMark dismiss the window, and this
				// reports 0. The listener is called without a null check, so
				// setDeleteMakContentListener must be called before the window can close.
				if (markInfos == null || markInfos.size() == 0) {

					deleteAllMarkContentListener.deleteAllmarkContent(tagId, 0);
				} else {
					deleteAllMarkContentListener.deleteAllmarkContent(tagId, 1);

				}
				// The player is stopped and released only if it is playing at that moment;
				// afterwards the field is null.
				if (player != null && player.isPlaying()) {
					player.stop();
					player.release();
					player = null;
				}
			}
		});

		// The loading popup is shown after the main window so it appears above it. It is anchored
		// to addMarkLayout from the inflated view.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		// 获取数据时的弹窗
		setPopupWindow(addMarkLayout, "数据加载中...");
	}

	/**
	 * Views are looked up before getList because the list callback sets the adapter on listview.
	 * setImageConfig comes last because applyScrollListener needs listview.
	 */
	public void initWindowPopupView(View popupView) {

		mPullToRefreshView = (PullToRefreshView) popupView
				.findViewById(R.id.pull_refresh_mark_list);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		addMarkLayout = (LinearLayout) popupView
				.findViewById(R.id.add_mark_layout);
		listview = (ListView) popupView.findViewById(R.id.markListview);
		marklist_parent_layout = (LinearLayout) popupView
				.findViewById(R.id.marklist_parent_layout);
		getList();
		addMarkLayout.setOnClickListener(this);
		marklist_parent_layout.setOnClickListener(this);
		setImageConfig();
	}

	protected PopupWindow mPopupWindow = null;

	/**
	 * Each call sends a new request and installs a new list listener on the client. On success,
	 * markInfos and the adapter are replaced as a whole, so the expand and playing flags of the
	 * earlier rows are gone.
	 */
	public void getList() {
		Log.i("userid和其余数据", tagId + "   " + userid + "kkk  " + tokenid + "   "
				+ tagId);
		eafileClient.getMarkContentList(tokenid, userid, tagId + "");
		eafileClient.setGetMarkListContentListener(new EAFILEClient.IFileMarkListCallback() {

			@Override
			public void getMarkContentListSuccess(ArrayList<MarkInfo> markinfo) {
				FileMarkListShowDialog.this.markInfos = markinfo;

				int time = (int) (new Date().getTime());

				adapter = new MarkContentListAdapter(mContext, markInfos, time);
				listview.setAdapter(adapter);
				hideStatePopupWindow();
			}

			@Override
			public void getMarkContentListFailure(Exception error, String msg) {
				// Every failure ends by hiding the loading popup. "can't find list" does nothing
				// more, so the window keeps the previous adapter, or an empty list on first load.
				if (msg.equals("can't find list")) {

				} else if (msg.equals("test user failure")) {
					Toast.makeText(mContext, "token过期，请重新登录", 2000).show();

				}
				hideStatePopupWindow();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The add button opens FileMarkEditDialog with this object's handler, which reloads the
		// list when a mark is added. A tap on the parent layout closes the window.
		if (view == addMarkLayout) {
			FileMarkEditDialog markDialog = new FileMarkEditDialog(mContext,
					handler);
			markDialog.show(docName, tagId, this.view, false);
			this.isMarkEditDialogShow = true;
		} else if (view == marklist_parent_layout) {

			popupWindow.dismiss();
		}

	}

	/**
	 * Created during field initialisation, so it runs on the looper of the thread that constructs
	 * this object. Only what == MARK_ADD_SUCCESS (1) triggers the toast and the reload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MARK_ADD_SUCCESS) {
				Toast.makeText(mContext, "添加标注成功", 3000).show();
				// 添加标注，刷新界面
				getList();
			}
			super.handleMessage(msg);
		}
	};
	private static final int MARK_ADD_SUCCESS = 1;
	public boolean isMarkEditDialogShow = false;

	/**
	 * The rows show avatar, name, time and text. The voice area is hidden in every row.
	 */
	class MarkContentListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<MarkInfo> lists;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private LayoutInflater mLayoutInflater = null;
		private int time;
		public Handler handler;

		public MarkContentListAdapter(Context context,
				ArrayList<MarkInfo> lists, int time) {
			this.context = context;
			this.lists = lists;
			this.mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public MarkInfo getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			// A convertView is reused only when it carries a ViewHolder tag. Otherwise a new row
			// is inflated and tagged, which skips the view lookups on later reuse.
			View view = null;
			// ViewHolder对象，用来完成findViewById工作
			ViewHolder viewHolder = null;

			// 首次显示视图时，将会进入此分支
			if (convertView == null || convertView.getTag() == null) {
				// 通过LayoutInflater实例化布局
				view = mLayoutInflater.inflate(R.layout.labeling_list_item,
						null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {

				// 否则直接从tag中取出ViewHold实例
				view = (View) convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final MarkInfo info = getItem(position);
			final boolean expandMarkContent = info.expandMarkContent;
			String userName = info.userName;
			final String userId = info.user;
			final int id = info.id;
			long time = info.time;
			String timeStr = TimeUtil.getStandardTime(time);
			String content = info.mobilecontent;
			final String audioName = info.audioName;
			int type = info.type;
			
			// Marks of type 1 and 2 show a fixed label in place of mobilecontent. Every other type
			// shows the stored text.
			if (type == 1) {
				content = "有意思";
			} else if (type == 2) {
				content = "瞎扯淡";
			}

			Log.i("创建者", FileMarkListShowDialog.this.userid+"kkk"+createUser+"kkk"+groupCreateUser);
			// The delete icon is visible if the viewer wrote the mark, equals createUser, or
			// equals groupCreateUser, and hidden otherwise. Each bind takes one branch, so a
			// recycled row never keeps the previous row's visibility. createUser and
			// groupCreateUser must be non-null because equals is called on them.
			if (FileMarkListShowDialog.this.userid.equals(userId)||createUser.equals(FileMarkListShowDialog.this.userid)
					|| groupCreateUser.equals(FileMarkListShowDialog.this.userid)) {
				
				viewHolder.deleteImg.setVisibility(View.VISIBLE);
				
			} else {
				
				viewHolder.deleteImg.setVisibility(View.GONE);

			}
			// Example: user "42" with mark time 1500 gives Config.mDomain +
			// "/userface/42_thumb.jpg?1500". A different time gives a different URI, so the loader
			// caches it as a separate entry.
			String imgName = userId + "_thumb.jpg";
			String imageUrl = Config.mDomain + "/userface/" + imgName;

			imageLoader
					.displayImage(imageUrl + "?" + time, viewHolder.headImg,
							options, animateFirstListener);

			viewHolder.voiceLayout.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setMaxLines(1);
			// The position is stored on the view so the click handler reads the index of the row
			// as currently bound, not the one from when a recycled view was first created.
			viewHolder.content.setTag(position);

			viewHolder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int pos = (Integer) view.getTag();
					// Flips the flag on the shared markInfos entry, then notifyDataSetChanged
					// rebinds every visible row. The captured expandMarkContent matches the flag
					// because each bind captures it again.
					if (expandMarkContent) {
						FileMarkListShowDialog.this.markInfos.get(pos)
								.expandMarkContent = false;
					} else {
						FileMarkListShowDialog.this.markInfos.get(pos)
								.expandMarkContent = true;
					}
					adapter.notifyDataSetChanged();
				}
			});
			if (expandMarkContent) {
				viewHolder.content.setMaxLines(4);
			} else {
				viewHolder.content.setMaxLines(10000);
			}

			viewHolder.content.setText(content);
			viewHolder.timeText.setText(timeStr + "");

			viewHolder.userNameText.setText(userName);

			viewHolder.deleteImg.setTag(position);
			viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A mark with an empty audioName is type 1 and is deleted as text through
					// deleteMarkContent. Any other audioName gives type 0 and goes to
					// deleteMarkAudio. A null audioName throws here.
					int type = 0;
					if (audioName.equals("")) {
						type = 1;
					}
					deleteMark(type, id + "", (Integer) arg0.getTag());

				}
			});

			return view;

		}

		/**
		 * Holds the child views of one row so a recycled row can be rebound without repeating
		 * findViewById.
		 */
		class ViewHolder {
			RoundProgressBar headImg;
			TextView timeText;
			TextView content;
			ProgresssLinearLayout voiceLayout;
			ImageView deleteImg, voiceIcon;
			FrameLayout mark_speech_linelayout_green_frame;
			TextView userNameText;

			public ViewHolder(View markView) {
				headImg = (RoundProgressBar) markView
						.findViewById(R.id.mark_user_head);
				userNameText = (TextView) markView
						.findViewById(R.id.mark_user_name);
				timeText = (TextView) markView.findViewById(R.id.mark_time_year);
				content = (TextView) markView.findViewById(R.id.mark_content);

				voiceLayout = (ProgresssLinearLayout) markView
						.findViewById(R.id.mark_speech_linelayout_green);
				deleteImg = (ImageView) markView.findViewById(R.id.mark_delete);
				voiceIcon = (ImageView) markView.findViewById(R.id.voiceIcon);
				mark_speech_linelayout_green_frame = (FrameLayout) markView
						.findViewById(R.id.mark_speech_linelayout_green_frame);

			}
		}

		/**
		 * Nothing is deleted until the user confirms in the dialog. Success removes the row at
		 * position; failure leaves the list unchanged and shows nothing.
		 */
		public void deleteMark(final int type, final String id,
				final int position) {
			int titleColor = mContext.getResources().getColor(
					R.color.main_red);
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 0,
					titleColor, titleColor, -1, null);

			builder.setMessage("确定删除此条标注？？");
			builder.setTitle("删除标注");

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The type decides both the request and the listener. Each listener
							// replaces the one set by any earlier delete of the same kind.
							if (type == 0) {
								eafileClient.deleteMarkAudio(userid, tokenid,
										id + "");
								eafileClient
										.setFileMarkAudioDelListener(new EAFILEClient.IFileMarkAudioDeleteListner() {

											@Override
											public void markAudioDelSuccess() {
												// Removing by index shifts later rows up by one, and
												// the rebind gives their tags the new positions.
												// When the list becomes empty, the window is
												// dismissed and the dismiss listener reports 0.
												lists.remove(position);
												adapter.notifyDataSetChanged();
												if (lists.size() <= 0) {
													popupWindow.dismiss();
												}
											}

											@Override
											public void markAudioDelFailure(
													Exception error, String msg) {

											}
										});
							} else {
								eafileClient.deleteMarkContent(id + "");
								eafileClient
										.setFileMarkContentDelListener(new EAFILEClient.IFileMarkContentDeleteListener() {

											@Override
											public void markContentDelSuccess() {
												lists.remove(position);
												adapter.notifyDataSetChanged();
												if (lists.size() <= 0) {
													popupWindow.dismiss();
												}
											}

											@Override
											public void markContentDelFailure(
													Exception error, String msg) {

											}
										});
							}

						}
					});
			builder.create().show();
		}
	}

	public interface IDeleteAllMarkContentListener {
		public void deleteAllmarkContent(String tagId, int mark);

	}

	public interface IGetMarkContentListCallback {
		public void getListFailure();

		public void getListSuccess();
	}

	/**
	 * Starts the looping frame animation on the given icon and keeps it in animationDrawable so
	 * that stopAnimotion can stop it later.
	 */
	public void setAnimotion(ImageView voiceIcon) {
		voiceIcon.setImageResource(R.drawable.frameanimation);
		animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
		animationDrawable.setOneShot(false);

		animationDrawable.start();

	}

	public void stopAnimotion() {
		if (animationDrawable != null) {

			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}

		}

	}

	/**
	 * The URI list is static, so it is shared by every adapter in the process. Only the first
	 * completed load of a URI fades in over 500 ms, and later loads of it appear at once. Because
	 * avatar URLs carry the mark time, each distinct time counts as a new URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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

	public void playAudio(final String url, final int pos) {

		// Work runs on a new thread because prepare() is synchronous and blocks until the source
		// is ready.
		new Thread() {
			@Override
			public void run() {
				// reset returns the player to the idle state, which setDataSource requires before
				// a new URL can be set on a player that was used before.
				player.reset();
				try {
					player.setDataSource(url);
					player.prepare();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							stopAnimotion();
							player.stop();

							// When playback completes, the animation stops, the item at pos is
							// marked as not playing and the list is redrawn. Any exception during
							// setup is only printed, so playback simply does not start.
							markInfos.get(pos).isPlaying = false;

							adapter.notifyDataSetChanged();

						}
					});
					player.start();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				super.run();
			}
		}.start();

	}

	/**
	 * A footer pull loads nothing. It only ends both refresh indicators.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		completeRefreshOronLoad();
	}

	public void completeRefreshOronLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();

	}

	/**
	 * Sets the opacity of the hosting Activity's window from 0 (transparent) to 1 (opaque), using
	 * the WindowManager.LayoutParams alpha field.
	 */
	public void setAlpha(float ap) {
		Activity act = (Activity) mContext;
		WindowManager.LayoutParams params = act.getWindow().getAttributes();
		params.alpha = ap;
		act.getWindow().setAttributes(params);
	}

	/**
	 * A header pull reloads the marks and then ends the refresh indicators.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// 刷新界面
		Log.i("id", tagId);
		// On success this calls getList, which sends a second request and installs its own
		// listener in place of this one. The indicators are ended on success and on failure.
		eafileClient.getMarkContentList(tokenid, userid, tagId + "");
		eafileClient
				.setGetMarkListContentListener(new EAFILEClient.IFileMarkListCallback() {

					@Override
					public void getMarkContentListSuccess(
							ArrayList<MarkInfo> markinfo) {
						getList();
						FileMarkListShowDialog.this.completeRefreshOronLoad();

					}

					@Override
					public void getMarkContentListFailure(Exception error,
							String msg) {
						FileMarkListShowDialog.this.completeRefreshOronLoad();
						if ("test user failure".equals(msg)) {
							Toast.makeText(mContext, "token过期，请重新登录", 2000).show();
						}
					}
				});

	}

	public interface IOnKeyDownListener {
		public void onKeyDownListener();
	}

	// 获取数据弹窗
	public void setPopupWindow(View parent, String msg) {

		// Each call builds a new PopupWindowDialogUtil and popup from the progress layout, keeps
		// both in fields for hideStatePopupWindow, and shows the popup centred over parent.
		popupWindowDialogUtil = new PopupWindowDialogUtil(
				mContext);
		int height = 0;
		int width = 0;
		int HIDE_TEXTVIEW = 1;
		mPopupWindow = popupWindowDialogUtil.getPopupwindow(
				R.layout.progresspopupwindow, msg, height, width,
				HIDE_TEXTVIEW);

		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	PopupWindowDialogUtil popupWindowDialogUtil;

	// 关闭数据加载中的弹窗
	public void hideStatePopupWindow() {
		// Does nothing unless the popup exists and is showing, so both the success and the failure
		// callbacks can call it without checking first.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			popupWindowDialogUtil.closePopupWindow();

			mPopupWindow.dismiss();
		}
	}
}
