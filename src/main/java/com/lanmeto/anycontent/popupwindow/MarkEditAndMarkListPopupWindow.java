/*
 * Shows a reader popup for one tag that lets the user add or cancel a "funny" or "boring" mark,
 * post a text comment, and browse the tag's marks in a pull-to-refresh list. Construction inflates
 * the layout and at once starts the list, funny-count and comment-count requests. The boring count
 * is requested only after the funny-count reply arrives. Every successful add, cancel or text save
 * reloads the whole list through getList. When the last mark on the tag is removed, the owner is
 * told through MarkDeleteAllCallBack and the window closes.
 */
package com.lanmeto.anycontent.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanmeto.ancontent.appwidght.PullToRefreshView;
import com.lanmeto.ancontent.appwidght.mark.MarkEditView;
import com.lanmeto.ancontent.bean.MarkInfo;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.anycontent.BaseMyApplication;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.adpter.MarkContentListAdapter;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.MarkClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;

/**
 * @项目名称 AnyContent
 * @文件描述 标注编辑和标注列表弹窗(阅读器)
 */
public class MarkEditAndMarkListPopupWindow extends BasePopupWindow implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private View conentView;
	private MarkEditView markEditView;
	/**
	 * True when the current user already holds a funny mark on this tag; it decides whether a
	 * click adds or cancels.
	 */
	private boolean isFunny = false;
	private boolean isBoring = false;
	/**
	 * Despite the name, true means the funny-count request has finished, with success or failure;
	 * until then funny clicks are ignored.
	 */
	private boolean funnycountIsLoading = false;
	/**
	 * Set only once the boring-count reply arrives, which itself waits on the funny count, so
	 * boring clicks stay inert until both requests finish.
	 */
	private boolean boringcountIsLoading = false;
	/**
	 * Kept locally after the first fetch and adjusted by one on each add or cancel, not refetched.
	 */
	private int funnyCount = 0;
	private int boringCount = 0;
	private int talkingCount = 0;
	private ArrayList<MarkInfo> markInfos;
	private MarkContentListAdapter adapter;
	private EAFILEClient eafileClient;
	private MarkClient markClient;
	private PullToRefreshView mPullToRefreshView;
	private String tagId;
	private String tokenid;
	private String userid;
	private String docName;
	private String createUser;
	private String groupCreateUser;
	public SureOrCancelClickListener sureClickLisner;
	public AnimationDrawable animationDrawable;
	public MarkDeleteAllCallBack markDeleteAllCallBack;

	public void setSureClickListener(
			SureOrCancelClickListener mSureClickLisner) {
		this.sureClickLisner = mSureClickLisner;
	}

	public void setMarkDeleteAllCallBack(MarkDeleteAllCallBack callBack) {
		this.markDeleteAllCallBack = callBack;
	}

	public MarkEditAndMarkListPopupWindow(Context mContext, String mTagId,
			String mDocName, String createUser, String groupCreateUser) {
		// The tag, user and token fields must be assigned before iniView, because the view setup
		// immediately fires requests that use them.
		this.mContext = mContext;
		this.tagId = mTagId;
		this.docName = mDocName;
		this.createUser = createUser;
		this.groupCreateUser = groupCreateUser;
		// Created empty so the list is never null before the first reply replaces it.
		markInfos = new ArrayList<MarkInfo>();
		eafileClient = new EAFILEClient(mContext);
		myApplication = (BaseMyApplication) getApplication();
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		markClient = new MarkClient(mContext);
		iniView();
	}

	/**
	 * 设置图片显示样式
	 */
	public void setImageConfig() {
		// Rebuilt on every successful list load, just before the new adapter is created with these
		// options.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.logo_circle) // 设置图片加载或解码过程中发生错误显示的图片。
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(35)) // 圆角显示
				.build();
		applyScrollListener();
	}

	/*
	 * 实例化视图
	 */
	@Override
	void iniView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater
				.inflate(R.layout.mark_edit_popupwindow, null);
		initViewBypopupWindow();
		setContentView(conentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background drawable is set because, together with setOutsideTouchable, it lets touches
		// outside the popup and the back key dismiss it.
		Bitmap origin = Bitmap.createBitmap(1080, 1920,
				Bitmap.Config.ALPHA_8);
		BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
				origin);
		setBackgroundDrawable(drawable);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {

			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initViewBypopupWindow() {
		listview = (ListView) conentView.findViewById(R.id.markListview);
		markEditView = (MarkEditView) conentView
				.findViewById(R.id.mark_edit_view);
		mPullToRefreshView = (PullToRefreshView) conentView
				.findViewById(R.id.pull_refresh_mark_list);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The list, funny-count and comment-count requests start here in sequence; the boring
		// count is chained from the funny-count reply.
		getList();
		// 获取各个数量
		getFunnyMarkCount();
		getTalkingMarkCount();
		setMarkEditView();
	}

	/**
	 * 隐藏EditText
	 */
	public void hideEditText() {
		markEditView.hideTheEditText();
	}

	public void showEditText() {
		markEditView.showTheEditText();
	}

	/**
	 * 设置监听
	 * 
	 */
	public void setMarkEditView() {
		markEditView.setVisibility(View.VISIBLE);
		markEditView.setClickListener(new MarkEditView.IClickListener() {

			@Override
			public void click(int type) {
				// 100: 有意思, 101: 虾扯淡, 其他: 有话说
				if (type == 100) {
					// Example: with the counts loaded and isFunny true, a click on 100 cancels the
					// user's mark; with isFunny false it adds one.
					if (funnycountIsLoading && isFunny) {
						cancelMyFunnyMark();
					} else if (funnycountIsLoading && !isFunny) {
						addFunnyMark();
					}
				} else if (type == 101) {
					if (boringcountIsLoading && isBoring) {
						cancelMyBoringMark();
					} else if (boringcountIsLoading && !isBoring) {
						addBoringMark();
					}
				} else {
					// Any type other than 100 or 101 opens the text box for a comment.
					markEditView.showTheEditText();
				}
			}
		});

		markEditView
				.setSendTextContentListener(new MarkEditView.ISendTextContentEnableListener() {

					@Override
					public void senText(String text, String markClassName) {
						// The mark class name supplied by the view is ignored; only the text is
						// sent.
						sendTextContent(text);
					}
				});
	}

	/*
	 * 弹出popupWindow, 已显示时关闭
	 */
	@Override
	public void showDialog(View rootview) {
		// 如果在显示
		if (!isShowing()) {
			// Calling showDialog again while visible closes the popup, so the same trigger toggles
			// it.
			showAtLocation(rootview, Gravity.CENTER, 0, 0);
		} else {
			dismiss();
		}
	}

	/**
	 * 获取标注列表
	 */
	public void getList() {
		eafileClient.getMarkContentList(tokenid, userid, tagId);
		// The listener is registered after the request starts, so a reply is handled by it only if
		// it arrives after this setter runs.
		eafileClient.setGetMarkListContentListener(new EAFILEClient.IFileMarkListCallback() {

			@Override
			public void getMarkContentListSuccess(
					ArrayList<MarkInfo> mMarkContentInfos) {
				// The list is replaced wholesale with each reply rather than appended, so there is
				// no paging.
				markInfos = mMarkContentInfos;
				int time = (int) new Date().getTime();
				setImageConfig();
				adapter = new MarkContentListAdapter(mContext, markInfos, time,
						options, imageLoader, createUser, groupCreateUser);
				adapter.setDeleteCallBack(new MarkContentListAdapter.IAllDeleteCallback() {

					@Override
					public void deleteAll() {
						// Deleting the last entry through the adapter notifies the owner first and
						// then closes the window.
						if (markDeleteAllCallBack != null) {
							markDeleteAllCallBack.deleteAll();
						}
						dismiss();
					}
				});
				listview.setAdapter(adapter);
				completeRefreshOronLoad();

			}

			@Override
			public void getMarkContentListFailure(Exception exception,
					String msg) {
				completeRefreshOronLoad();
				// Only these two failure messages get special handling; any other failure just
				// stops the refresh indicators.
				if (msg.equals("can't find list")) {
					Toast.makeText(mContext, "加载列表失败", 2000).show();
				} else if (msg.equals("test user failure")) {
					outApp();
				}
			}
		});
	}

	private boolean hasMarkList() {
		boolean hasMarkList = true;
		// Example: no own funny or boring mark and zero list entries gives false; any one of the
		// three gives true.
		if (isFunny || isBoring || markInfos.size() != 0) {
			hasMarkList = true;
		} else {
			hasMarkList = false;
		}
		return hasMarkList;
	}

	/**
	 * 添加有意思标注
	 */
	private void addFunnyMark() {
		markClient.addFunnyMark(tagId);
		markClient.setAddFunnyMarkCallBack(new MarkClient.IAddFunnyMarkCallBack() {

			@Override
			public void addFunnyMarkSuccess(String content) {
				isFunny = true;
				markEditView.setFunnyViewState(isFunny);
				// The label is updated from the local count; for example, 5 becomes "有意思6" without
				// asking the server.
				funnyCount = funnyCount + 1;
				markEditView.tv_funny.setText("有意思" + funnyCount);

				getList();
			}

			@Override
			public void addFunnyMarkFailure(Exception error, String msg) {
				// On failure, isFunny and the count are left unchanged, so the next click tries to
				// add again.
				Toast.makeText(mContext, "添加标注失败", 0).show();
			}
		});
	}

	/**
	 * 添加虾扯淡标注
	 */
	private void addBoringMark() {
		markClient.addBoringMark(tagId);
		markClient.setAddBoringMarkCallBack(new MarkClient.IAddBoringMarkCallBack() {

			@Override
			public void addBoringMarkSuccess(String content) {
				markEditView.setBoringViewState(true);
				isBoring = true;
				boringCount = boringCount + 1;
				markEditView.tv_boring.setText("虾扯淡" + boringCount);
				getList();
			}

			@Override
			public void addBoringMarkFailure(Exception error, String msg) {
				Toast.makeText(mContext, "添加标注失败", 0).show();
			}
		});
	}

	/**
	 * Both outcomes hide the keyboard and clear the input; only a successful save reloads the
	 * list.
	 */
	public void sendTextContent(String text) {
		eafileClient.saveMarkTextContent(tokenid, userid, text, tagId, docName);
		eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {

			@Override
			public void saveMarkContentSuccess(String uuid, long time) {
				markEditView.hideInputManager();
				markEditView.clearText();
				getList();
			}

			@Override
			public void saveMarkContentFailure(Exception exception, String msg) {
				markEditView.hideInputManager();
				markEditView.clearText();
				Toast.makeText(mContext, "添加标注失败", 0).show();
			}
		});
	}

	/**
	 * 取消自己的标注
	 * 
	 */
	public void cancelMyFunnyMark() {
		markClient.cancelFunnyMark(tagId);
		markClient.setCancelFunnyMarkCallBack(new MarkClient.ICancelFunnyMarkCallBack() {

			@Override
			public void cancelFunnyMarkSuccess(String result) {
				// The result is read as the number of marks left on the tag, and zero means the
				// tag no longer has any.
				int allCount = Integer.parseInt(result);
				markEditView.setFunnyViewState(false);
				isFunny = false;
				// Example: funnyCount 5 becomes 4, and the label shows "有意思4".
				funnyCount = funnyCount - 1;
				markEditView.tv_funny.setText("有意思" + funnyCount);
				if (allCount > 0) {
					getList();
				} else {
					if (markDeleteAllCallBack != null) {
						markDeleteAllCallBack.deleteAll();
					}
					// With no marks left, the owner is told to drop the tag and the window closes
					// instead of reloading an empty list.
					dismiss();
				}

			}

			@Override
			public void cancelFunnyMarkFailure(Exception error, String msg) {

			}
		});
	}

	/**
	 * 取消自己的标注
	 * 
	 */
	private void cancelMyBoringMark() {
		markClient.cancelBoringMark(tagId);
		markClient.setCancelBoringMarkCallBack(new MarkClient.ICancelBoringMarkCallBack() {

			@Override
			public void cancelBoringMarkSuccess(String result) {
				// Same handling as the funny cancel: the reply text is the remaining mark count,
				// and zero closes the window.
				int allCount = Integer.parseInt(result);
				markEditView.setBoringViewState(false);
				isBoring = false;
				boringCount = boringCount - 1;
				markEditView.tv_boring.setText("虾扯淡" + boringCount);
				if (allCount > 0) {
					getList();
				} else {
					if (markDeleteAllCallBack != null) {
						markDeleteAllCallBack.deleteAll();
					}
					dismiss();
				}
			}

			@Override
			public void cancelBoringMarkFailure(Exception error, String msg) {

			}
		});
	}

	/**
	 * 获取标注数量
	 */
	public void getFunnyMarkCount() {
		markClient.getFunnygMarkCount(tagId);
		markClient.setGetMarkFunnyCallBack(new MarkClient.IGetMarkFunnyCountCallBack() {

			@Override
			public void getMarkFunnyCountSuccess(int count, int inthelist) {
				// An inthelist value of 1 means the current user already marked this tag; it sets
				// both the flag and the button state.
				isFunny = inthelist == 1;
				funnyCount = count;
				markEditView.setFunnyViewState(inthelist == 1);
				markEditView.tv_funny.setText("有意思" + count);
				funnycountIsLoading = true;
				// 加载虾扯淡数量
				getBoringMarkCount();
			}

			@Override
			public void getMarkFunnyCountFailure(Exception error, String msg) {
				// Even on failure the flag is set and the boring count is still requested, so the
				// buttons become usable, with a count of 0.
				funnycountIsLoading = true;
				getBoringMarkCount();
			}
		});

	}

	public void getBoringMarkCount() {
		markClient.getBoringMarkCount(tagId);
		markClient.setGetMarkBoringCallBack(new MarkClient.IGetMarkBoringCountCallBack() {

			@Override
			public void getMarkBoringCountSuccess(int count, int inthelist) {
				markEditView.setBoringViewState(inthelist == 1);
				isBoring = inthelist == 1;
				// Set before the count is applied; on failure it is set too, leaving boringCount
				// at its previous value.
				boringcountIsLoading = true;
				boringCount = count;
				markEditView.tv_boring.setText("虾扯淡" + count);
			}

			@Override
			public void getMarkBoringCountFailure(Exception error, String msg) {
				boringcountIsLoading = true;
			}
		});
	}

	// 获取评论数量
	public void getTalkingMarkCount() {
		markClient.getTalkingMarkCount(tagId);
		markClient.setGetMarkTextCountCallBack(new MarkClient.IGetMarkTextCountCallBack() {

			@Override
			public void getMarkTextCountSuccess(int count) {
				talkingCount = count;
				markEditView.tv_talking.setText("有话说" + count);
			}

			@Override
			public void getMarkTextCountFailure(Exception error, String msg) {

			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Both header and footer indicators are stopped, whichever gesture started them, and the
	 * inherited mPopupWindow is closed if it is showing.
	 */
	public void completeRefreshOronLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	void closeDialog() {

	}

	/**
	 * Stored by setSureClickListener; sure carries entered content, an annotation type and a mark
	 * id, and cancel reports that the user backed out.
	 */
	public interface SureOrCancelClickListener {
		public void sure(String content, int annottype, int markid);

		public void cancel();
	}

	/**
	 * Fired when the tag has no marks left, from either an adapter delete-all or a cancel that
	 * leaves zero, always just before dismiss.
	 */
	public interface MarkDeleteAllCallBack {
		public void deleteAll();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		completeRefreshOronLoad();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getList();
	}
}
