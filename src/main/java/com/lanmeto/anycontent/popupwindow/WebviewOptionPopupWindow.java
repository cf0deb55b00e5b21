/*
 * A popup window that offers social-share targets and reading options for one Favorite. The
 * constructor stores the favorite and the two toggle states, then iniView sets up the window, dims
 * it and builds the share title, text and link once from the favorite. Option rows flip their
 * local flags and report through IOptionsListener, while share rows pick an image and start a
 * UMeng ShareAction with the stored title, text and link. Every row except go-to-source also
 * closes the popup. A successful share shows a toast through umShareListener.
 */
package com.lanmeto.anycontent.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 功能描述：弹窗弹出框
 */

public class WebviewOptionPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private RelativeLayout rl_show_mark, rl_close_light, rl_change_font, rl_go_to_url;
    private ImageView iv_show_mark, iv_close_light;
    private View view;
    private String shareTitle, shareText, shareUrl;
    private UMImage shareImage;
    private Favorite fav;
    /**
     * Both defaults are overwritten by the constructor, which always sets the two flags from its
     * arguments.
     */
    private boolean isShowMark = true;
    private boolean isTurnOffLight = false;

    public interface IOptionsListener {
        public void changeFont();
        public void isShowTheMark(boolean isShowTheMark);
        public void goToSourceUrl();
        public void isCloseLight(boolean isCloseLight);
        public void thirdAppShareClick();

    }

    /**
     * This field is public and also has a getter and setter. Every use checks it for null, so
     * options without a listener only close the popup.
     */
    public IOptionsListener optionsListener;

    public IOptionsListener getOptionsListener() {
        return optionsListener;
    }

    public void setOptionsListener(IOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }


    /**
     * fav must be non-null because iniView reads its title, desc, url and other fields right away.
     * fav is also read later when sharing.
     */
    public WebviewOptionPopupWindow(Context context, Favorite fav, boolean isTurnOffLight, boolean isShowMark) {
        super(context);
        mContext = context;
        this.fav = fav;
        this.isTurnOffLight = isTurnOffLight;
        this.isShowMark = isShowMark;
        // Runs after fav and both flags are set, because building the share content and choosing
        // the option icons read them.
        iniView();


    }

    public void iniView() {
        view = View.inflate(mContext, R.layout.custom_shareboard_webview, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it, so an empty ColorDrawable is set.
        setBackgroundDrawable(new ColorDrawable());
        // The dimming is applied when the popup is built, not when it is shown. The dismiss
        // listener below puts both values back to 1.
        setAlpha(0.3f, mContext);
        setBackColor(0.3f, mContext);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setAlpha(1f, mContext);
                setBackColor(1f, mContext);
            }
        });
        setAnimationStyle(R.style.ShareBoardPopupAnimation);
        initShareContentAndOnclick();
        initOptionsView();
    }

    private void initShareContentAndOnclick() {
        //分享内容
        this.shareTitle = TextUtils.isEmpty(fav.title) ? ValuesUtil.getString(R.string.collection_read_share_from_nrj, mContext) : fav.title;
        this.shareText = TextUtils.isEmpty(fav.desc) ? ValuesUtil.getString(R.string.collection_read_no_desc, mContext) : fav.desc;
        // The link is worked out once here, so later changes to fav.url or fav.isConv are not
        // reflected in shares.
        this.shareUrl = getShareHtmlUrl(fav);

        RelativeLayout rl_share_circle = (RelativeLayout) view.findViewById(R.id.rl_share_circle);
        RelativeLayout rl_share_weixin = (RelativeLayout) view.findViewById(R.id.rl_share_weixin);
        RelativeLayout rl_share_qqkj = (RelativeLayout) view.findViewById(R.id.rl_share_qqkj);
        RelativeLayout rl_share_qq = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        RelativeLayout rl_share_sina = (RelativeLayout) view.findViewById(R.id.rl_share_sina);
        TextView tv_cancel_share = (TextView) view.findViewById(R.id.tv_cancel_share);

        rl_share_circle.setOnClickListener(this);
        rl_share_weixin.setOnClickListener(this);
        rl_share_qqkj.setOnClickListener(this);
        rl_share_qq.setOnClickListener(this);
        rl_share_sina.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);
    }

    public void initOptionsView() {
        rl_show_mark = (RelativeLayout) view.findViewById(R.id.rl_show_mark);
        rl_close_light = (RelativeLayout) view.findViewById(R.id.rl_close_light);
        rl_change_font = (RelativeLayout) view.findViewById(R.id.rl_change_font);
        rl_go_to_url = (RelativeLayout) view.findViewById(R.id.rl_goto_sourcepage);
        iv_show_mark = (ImageView) view.findViewById(R.id.iv_show_mark);
        iv_close_light = (ImageView) view.findViewById(R.id.iv_close_light);

        // The icons show only the state passed in; after a toggle the popup closes, so they are
        // never redrawn.
        if (isShowMark) {
            iv_show_mark.setImageResource(R.drawable.open_mark);
        } else {
            iv_show_mark.setImageResource(R.drawable.close_mark);
        }

        if (isTurnOffLight) {
            iv_close_light.setImageResource(R.drawable.night);
        } else {
            iv_close_light.setImageResource(R.drawable.close_night);
        }

        rl_show_mark.setOnClickListener(this);
        rl_close_light.setOnClickListener(this);
        rl_change_font.setOnClickListener(this);
        rl_go_to_url.setOnClickListener(this);
    }

    /**
     * Calling this works as a toggle: while the popup is showing, a second call dismisses it
     * instead.
     */
    public void showDialog(View layout) {
        if (!this.isShowing()) {
            this.showAtLocation(layout, Gravity.CENTER, 0, 0);// 设置显示的位置
        } else {
            this.dismiss();// 影藏当前popupwindow
        }
    }

    @Override
    public void closeDialog() {
        if (this.isShowing()) {
            this.dismiss();// 影藏当前popupwindow
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_show_mark:
                if (optionsListener != null) {
                    // The flag flips only when a listener is present, so without one the stored
                    // state stays as it was.
                    isShowMark = !isShowMark;
                    optionsListener.isShowTheMark(isShowMark);
                }
                closeDialog();
                break;
            case R.id.rl_close_light:
                if (optionsListener != null) {
                    isTurnOffLight = !isTurnOffLight;
                    optionsListener.isCloseLight(isTurnOffLight);
                }
                closeDialog();
                break;
            case R.id.rl_change_font:
                if (optionsListener != null) {
                    optionsListener.changeFont();
                }
                closeDialog();
                break;
            // Unlike the other rows, this one leaves the popup open after notifying the listener.
            case R.id.rl_goto_sourcepage:
                if (optionsListener != null) {
                    optionsListener.goToSourceUrl();
                }
                break;
            case R.id.rl_share_circle:
                beginShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                closeDialog();
                break;
            case R.id.rl_share_weixin:
                beginShare(SHARE_MEDIA.WEIXIN);
                closeDialog();
                break;
            case R.id.rl_share_qqkj:
                beginShare(SHARE_MEDIA.QZONE);
                closeDialog();
                break;
            case R.id.rl_share_qq:
                beginShare(SHARE_MEDIA.QQ);
                closeDialog();
                break;
            case R.id.rl_share_sina:
                beginShare(SHARE_MEDIA.SINA);
                closeDialog();
                break;
            case R.id.tv_cancel_share:
                closeDialog();
                break;
        }
    }

    /**
     * Only a successful result gives feedback to the user. Errors are only logged with the
     * platform name, and a cancel does nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, ValuesUtil.getString(R.string.collection_read_share_success, mContext), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("ff", "ff" + share_media.toString() + share_media.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The listener is told before the share starts. For example, if fav.image is not a URL, every
     * platform gets the bundled logo bitmap. If it is a URL, SINA uses it only when the suffix
     * check passes and otherwise falls back to the logo, while other platforms use the URL
     * directly.
     */
    private void beginShare(SHARE_MEDIA platform) {
        if (optionsListener != null) {
            optionsListener.thirdAppShareClick();
        }

        if (!StringUtil.isUrlForString(fav.image)) {
            shareImage = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_icon));
        } else {
            if (platform == SHARE_MEDIA.SINA) {
                if (StringUtil.isSuffixImageUrl(fav.image)) {
                    shareImage = new UMImage(mContext, fav.image);
                } else {
                    shareImage = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_icon));
                }
            } else {
                shareImage = new UMImage(mContext, fav.image);
            }
        }

        // The target URL and title are set on the image as well as on the ShareAction, so the card
        // carries the link whichever field the platform reads.
        shareImage.setTargetUrl(this.shareUrl);
        shareImage.setTitle(shareTitle);

        // mContext must be an Activity, because the cast throws a ClassCastException for any other
        // Context.
        new ShareAction((Activity) mContext).setPlatform(platform)
                .setCallback(umShareListener)
                .withTitle(shareTitle)
                .withText(shareText)
                .withTargetUrl(this.shareUrl)
                .withMedia(shareImage)
                .share();


    }

    /**
     * Example with isConv 1, group g and id w: mDomain +
     * "/#index/readPublic?gid=g&webid=w&isConv=1&title=1&url=" + the encoded fav.url. Any other isConv value
     * returns fav.url unchanged and ignores the domain.
     */
    private String getShareHtmlUrl(Favorite fav) {
        String url = "";
        url += Config.mDomain;
        if (fav.isConv == 1) {
            url += "/#index/readPublic?gid=" + fav.group + "&webid=" + fav.id
                    + "&isConv=" + fav.isConv + "&title=1&url=" + android.net.Uri.encode(fav.url);
        } else {
            // This replaces the whole string, dropping the domain that was appended above.
            url = fav.url;
        }
        return url;
    }
}
