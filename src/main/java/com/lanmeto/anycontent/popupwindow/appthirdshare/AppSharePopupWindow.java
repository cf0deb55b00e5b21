/*
 * Shows a popup board of share targets built from a layout. Each tap becomes an Umeng share, an
 * email chooser, a clipboard copy or a plain close. The constructor stores the ShareInfo and
 * layout id, then iniView inflates the layout, configures the window and calls
 * initShareContentAndOnclick, which fills in a default title and description and registers this
 * object as click listener for each target. The caller then picks a show method, and onClick
 * dispatches by view id to beginShare, sendMail or copyUrl, which all read the shared shareInfo
 * before the board closes.
 */
package com.lanmeto.anycontent.popupwindow.appthirdshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.popupwindow.BasePopupWindow;
import com.lanmeto.anycontent.popupwindow.appthirdshare.bean.ShareInfo;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟适配的分享列表弹窗
 */
public class AppSharePopupWindow extends BasePopupWindow implements View.OnClickListener {
	/**
	 * Gravity values for showDialogForGrayvity, which passes them straight to showAtLocation.
	 */
	public static final int SCREEN_BOTTON = Gravity.BOTTOM; // 屏幕底部

	public static final int SCREEN_TOP = Gravity.TOP; // 屏幕顶部

	public static final int SCREEN_CENTER = Gravity.CENTER;// 屏幕中心

	/**
	 * Flag values for showDialogForView; they are only compared there and never passed as a
	 * gravity.
	 */
	public static final int VIEW_BOTTOM = 1006; // 底部

	public static final int VIEW_TOP = 1007;// 顶部

	/**
	 * Rebuilt on each beginShare call, so it holds the image of the latest share.
	 */
	private UMImage shareImage;
	private ShareInfo shareInfo = null;

	private View view;

	/**
	 * Default board layout; the three-argument constructor replaces it before iniView inflates
	 * anything.
	 */
	private int layoutId = R.layout.custom_shareboard;

	public AppSharePopupWindow(ShareInfo shareInfo, Context mContext) {
		super(mContext);
		this.shareInfo = shareInfo;
		this.mContext = mContext;
		// iniView reads shareInfo and mContext, so both must be set before this call.
		iniView();
	}

	public AppSharePopupWindow(ShareInfo shareInfo, Context mContext, int layoutId) {
		super(mContext);
		this.shareInfo = shareInfo;
		// Must be assigned before iniView, which inflates whatever layoutId holds at that moment.
		this.layoutId = layoutId;
		this.mContext = mContext;
		iniView();
	}

	public void iniView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the width and height set on the popup below decide its size.
		view = inflater.inflate(layoutId, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that touches outside can dismiss the window.
		setBackgroundDrawable(new ColorDrawable());
		setAlpha(0.3f, mContext);
		setBackColor(0.3f, mContext);
		// Dismissal, by an outside tap or by closeDialog, puts both values back to 1f, undoing the
		// 0.3f set just above.
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setAlpha(1f, mContext);
				setBackColor(1f, mContext);
			}
		});

		// 绑定事件处理
		initShareContentAndOnclick();
	}

	/**
	 * 动画效果
	 */
	public AppSharePopupWindow setAnimation(boolean isCustomAnimation, int animationStyle) {
		// When isCustomAnimation is false, animationStyle is ignored and the board's own style is
		// used.
		if (!isCustomAnimation) {
			setAnimationStyle(R.style.ShareBoardPopupAnimation);
		} else {
			// 动画效果
			setAnimationStyle(animationStyle);
		}
		// Returns this so the call can be chained after the constructor and before a show method.
		return this;
	}

	public void showDialog(View view) {
		// A second show while the board is up is skipped.
		if (!isShowing()) {
			showAtLocation(view, SCREEN_CENTER, 0, 0);
		}
	}

	public void showDialogForGrayvity(View view, int gravityAndTopOrBottom) {
		if (!isShowing()) {
			showAtLocation(view, gravityAndTopOrBottom, 0, 0);
		}
	}

	/**
	 * @param view 根据视图控件位置
	 * @param flag 显示显示是在顶部还是底部
	 */
	public void showDialogForView(View view, int flag) {
		int[] parentLocationY = new int[2];
		view.getLocationOnScreen(parentLocationY);
		if (!isShowing()) {
			// Only VIEW_BOTTOM leads to a show; the window's top-left goes at the anchor's
			// bottom-right corner, e.g. an anchor at (100, 400) sized 50x30 gives (150, 430).
			if (flag == VIEW_BOTTOM) {
				showAtLocation(view, Gravity.NO_GRAVITY, parentLocationY[0] + view.getWidth(),
						parentLocationY[1] + view.getHeight());
			}
		}
	}

	@Override
	public void closeDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 对绑定点击事件和部分数据优化
	 */
	private void initShareContentAndOnclick() {
		// Null or empty title and description get string-resource defaults; this writes into the
		// ShareInfo given to the constructor, so the caller's object changes too.
		shareInfo.shareTitle = TextUtils.isEmpty(shareInfo.shareTitle) ? ValuesUtil.getString(
				R.string.collection_read_share_from_nrj, mContext) : shareInfo.shareTitle;
		shareInfo.shareDesc = TextUtils.isEmpty(shareInfo.shareDesc) ? ValuesUtil.getString(
				R.string.collection_read_no_desc, mContext) : shareInfo.shareDesc;
		// A lookup returns null when a custom layout lacks that id; setClickListner skips nulls,
		// so a layout may offer any subset of targets.
		View view_share_circle = view.findViewById(R.id.view_share_circle);
		View view_share_weixin = view.findViewById(R.id.view_share_weixin);
		View view_share_qqkj = view.findViewById(R.id.view_share_qqkj);
		View view_share_qq = view.findViewById(R.id.view_share_qq);
		View view_share_sina = view.findViewById(R.id.view_share_sina);
		View view_share_email = view.findViewById(R.id.view_share_email);
		View view_share_copy_url = view.findViewById(R.id.view_share_copy_url);
		View view_cancel_share = view.findViewById(R.id.view_cancel_share);// 取消按钮
		setClickListner(view_share_circle);
		setClickListner(view_share_weixin);
		setClickListner(view_share_qqkj);
		setClickListner(view_share_qq);
		setClickListner(view_share_sina);
		setClickListner(view_share_email);
		setClickListner(view_share_copy_url);
		setClickListner(view_cancel_share);
		setClickListner(view_share_email);
	}

	private void setClickListner(View v) {
		if (v != null)
			v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each target runs its action and then closes the board; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.view_share_weixin:
			beginShare(SHARE_MEDIA.WEIXIN);
			closeDialog();
			break;
		case R.id.view_share_circle:
			beginShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			closeDialog();
			break;
		case R.id.view_share_sina:
			beginShare(SHARE_MEDIA.SINA);
			closeDialog();
			break;
		case R.id.view_share_qqkj:
			beginShare(SHARE_MEDIA.QZONE);
			closeDialog();
			break;
		case R.id.view_share_qq:
			beginShare(SHARE_MEDIA.QQ);
			closeDialog();
			break;
		case R.id.view_share_email:
			sendMail();
			closeDialog();
			break;
		case R.id.view_share_copy_url:
			copyUrl();
			closeDialog();
			break;
		case R.id.view_cancel_share:
			closeDialog();
			break;
		}
	}

	/**
	 * 发送邮件
	 */
	private void sendMail() {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, shareInfo.shareTitle);
		// Description and URL are joined with no separator; a null shareUrl is appended as the
		// text "null".
		email.putExtra(android.content.Intent.EXTRA_TEXT, shareInfo.shareDesc + shareInfo.shareUrl);
		// mContext must be an Activity here, or the cast throws ClassCastException.
		Activity act = (Activity) mContext;
		act.startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1001);
	}

	/**
	 * 复制外链到剪贴板
	 */
	private void copyUrl() {
		SystemUtil.setClipboarManagerData(mContext, shareInfo.shareDesc + shareInfo.shareUrl);
		Toast.makeText(mContext, "文件外链复制成功，可以黏贴到您想要的地方!", Toast.LENGTH_SHORT).show();
	}

	private void beginShare(SHARE_MEDIA share_media) {
		// A resorceImage of 0 means none was set, and the logo resource is used instead.
		int resorceImage = shareInfo.resorceImage == 0 ? R.drawable.logo_icon : shareInfo.resorceImage;
		// With no imageUrl the local resource is used; SINA takes the URL only when
		// StringUtil.isSuffixImageUrl accepts it and otherwise falls back to the local resource;
		// every other platform takes the URL as is.
		if (TextUtils.isEmpty(shareInfo.imageUrl)) {
			shareImage = new UMImage(mContext, resorceImage);
		} else {
			if (share_media == SHARE_MEDIA.SINA) {// 新浪微博只用带图片后缀的URL图片，否则用本地图片
				if (StringUtil.isSuffixImageUrl(shareInfo.imageUrl)) {
					shareImage = new UMImage(mContext, shareInfo.imageUrl);
				} else {
					shareImage = new UMImage(mContext, resorceImage);
				}
			} else {
				shareImage = new UMImage(mContext, shareInfo.imageUrl);
			}
		}
		shareImage.setTargetUrl(shareInfo.shareUrl);
		shareImage.setTitle(shareInfo.shareTitle);
		// Throws ClassCastException unless the context is a BaseActivity.
		BaseActivity baseActivity = (BaseActivity) mContext;
		if (baseActivity != null) {
			shareImage.setTitle(shareInfo.shareTitle);
			new ShareAction(baseActivity).setPlatform(share_media).setCallback(umShareListener)
			        .withTitle(shareInfo.shareTitle).withText(shareInfo.shareDesc).withTargetUrl(shareInfo.shareUrl)
			        .withMedia(shareImage).share();
		}
	}

	/**
	 * Created with the instance and passed to every ShareAction; only success shows a toast, while
	 * errors and cancels are dropped.
	 */
	UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, ValuesUtil.getString(R.string.collection_read_share_success, mContext),
			        Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

}
