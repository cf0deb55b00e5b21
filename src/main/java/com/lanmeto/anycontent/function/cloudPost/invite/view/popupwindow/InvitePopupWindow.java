/*
 * Adds a QR entry and a fetched invitation link to the shared share popup. The constructor asks
 * InviteModel for the link and, on success, writes it into mShareInfo, the same object passed to
 * the base class. A tap before the link exists shows a wait message and asks again; cancel always
 * passes through. The QR entry closes the popup and then hands control to OnQrViewClickListner.
 */
package com.lanmeto.anycontent.function.cloudPost.invite.view.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.invite.model.InviteModel;
import com.lanmeto.anycontent.popupwindow.appthirdshare.AppSharePopupWindow;
import com.lanmeto.anycontent.popupwindow.appthirdshare.bean.ShareInfo;
import com.lanmeto.anycontent.util.CustomToast;

/**
 * 邀请成员弹窗: 分享企业邀请链接(微信/朋友圈/QQ/微博/邮件/复制链接)，或查看企业二维码。
 * The link comes from InviteModel.getInviteUrl and is written into the shared ShareInfo.
 */
public class InvitePopupWindow extends AppSharePopupWindow {

    private ShareInfo mShareInfo;
    private InviteModel mInviteModel;
    private OnQrViewClickListner mOnQrViewClickListner;

    public InvitePopupWindow(ShareInfo shareInfo, Context context) {
        super(shareInfo, context, R.layout.popup_invite);
        mShareInfo = shareInfo;
        mInviteModel = new InviteModel(context);
        // Set after super inflates R.layout.popup_invite, which must therefore contain
        // view_invite_qr.
        getContentView().findViewById(R.id.view_invite_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if (mOnQrViewClickListner != null) {
                    mOnQrViewClickListner.onClick();
                }
            }
        });
        getInviteUrl();
    }

    private void getInviteUrl() {
        mInviteModel.getInviteUrl(new InviteModel.OnInviteUrlCallBack() {
            @Override
            public void onSuccess(String inviteUrl) {
                // Once this is set, onClick no longer takes the wait branch.
                mShareInfo.shareUrl = inviteUrl;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // Uses a fixed message when the server sends no text; shareUrl stays empty, so the
                // next tap retries.
                CustomToast.makeText(mContext, TextUtils.isEmpty(error.errorMsg) ? "邀请链接获取失败" : error.errorMsg, 1000);
            }
        });
    }

    @Override
    public void showDialog(View view) {
        // Always anchored at the bottom of the screen.
        showDialogForGrayvity(view, SCREEN_BOTTON);
    }

    @Override
    public void onClick(View v) {
        // Sharing needs the invitation link; until it has arrived only cancel works.
        if (TextUtils.isEmpty(mShareInfo.shareUrl) && v.getId() != R.id.view_cancel_share) {
            CustomToast.makeText(mContext, "正在获取邀请链接，请稍候", 1000);
            getInviteUrl();
            return;
        }
        super.onClick(v);
    }

    public void setOnQrViewClickListner(OnQrViewClickListner listner) {
        mOnQrViewClickListner = listner;
    }

    public interface OnQrViewClickListner {
        void onClick();
    }
}
