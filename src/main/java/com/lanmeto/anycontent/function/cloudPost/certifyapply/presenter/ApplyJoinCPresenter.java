/*
 * Runs the screen for applying to join a company: it loads the target company's details, sends the
 * join application and shows a popup offering email validation instead. initData must run first
 * because it fetches the view and creates both clients, which the other methods use without
 * checks. Each request first stops the earlier one held in its handler field. The apply button is
 * disabled while a request runs and enabled again when it ends. detachView stops both requests
 * before detaching.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.CompanyJoinEmailValidateActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.CompanyJoinSucessActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.ApplyJoinCView;
import com.lanmeto.anycontent.popupwindow.BasePopupWindow;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.DisplayUtil;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.http.HttpHandler;

public class ApplyJoinCPresenter extends BasePresenter<BaseView>{

    /**
     * Kept so a new lookup or detachView can stop the running company request.
     */
    private HttpHandler<String> cMeassageHandler;
    private HttpHandler<String> appLyHandler;
    private CompanyInfo info;//个人信息
    private CompanyInfo applyJoinInfo;//所加入到的企业
    private ApplyJoinCView view;
    private SubSrcibCompClient scClient;
    private CertyfyApplyClient applyClient;
    /**
     * Built on the first show and reused afterwards.
     */
    private BasePopupWindow mPopupWindow;
    public ApplyJoinCPresenter(Context context) {
        super(context);
    }

    public void initData(CompanyInfo info, CompanyInfo applyJoinInfo) {
        view = (ApplyJoinCView)getView();
        scClient = new SubSrcibCompClient(mContext);
        applyClient = new CertyfyApplyClient(mContext);
        this.info = info;
        this.applyJoinInfo = applyJoinInfo;
    }

    public void getCompanyMessage(String cid) {
        // A null or empty cid does nothing and leaves the button state unchanged.
        if (!TextUtils.isEmpty(cid)) {
            scClient.stopRequest(cMeassageHandler);
            view.setApplyJoinBtnEnable(false);
            cMeassageHandler = scClient.getCompanyMessage(cid, new SubSrcibCompClient.OnGetCompanyCallBack() {
                @Override
                public void onSuccess(CompanyInfo mInfo) {
                    // Replaces the company passed to initData, so the later application and the
                    // popup use the fetched cid and name.
                    applyJoinInfo = mInfo;
                    view.initCData(applyJoinInfo);
                    view.setApplyJoinBtnEnable(true);
                }

                @Override
                public void onFailure(ErrorInfo info) {
                    CustomToast.makeText(mContext,"企业信息获取失败", 1000);
                    // On failure the button comes back only if a company is already known, so it
                    // stays disabled when there is nothing to apply to.
                    if (applyJoinInfo != null) {
                        view.setApplyJoinBtnEnable(true);
                    }
                }
            });
        }
    }
    //企业加入申请
    public void applyJoinCompany(){
        // Stopping the earlier request first keeps two applications from running at once.
        applyClient.stopRequest(appLyHandler);
        view.setApplyJoinBtnEnable(false);
        view.showApplyLoadingView(true);
        // Sends the target company's cid and name together with info's name.
        appLyHandler = applyClient.applyJoinCompany(applyJoinInfo.cid, applyJoinInfo.name, info.name, new CertyfyApplyClient.OnApplyJoinCCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(mContext,"申请加入企业成功!",Toast.LENGTH_SHORT).show();
                // Opens the success screen with both companies, then finishes this screen.
                mContext.startActivity(CompanyJoinSucessActivity.newIntent(mContext,info,applyJoinInfo,102,-1));
                view.onFinish();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if(info != null){
                    // The message is a string resource found by a name built from the code;
                    // errorCode 5, for example, looks up NRJ_ERROR_CODE_5.
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext,"NRJ_ERROR_CODE_"+info.errorCode),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext,"加入企业失败",Toast.LENGTH_SHORT).show();
                }
                view.setApplyJoinBtnEnable(true);
                view.showApplyLoadingView(false);
            }
        });
    }
    //显示邮箱验证框
    public void showJoinCompanyPopupWindow(View mView) {
        // Views and listeners are created only on the first call, so the message keeps the company
        // name from that call.
        if (mPopupWindow == null) {
            View contentView =  View.inflate(mContext, R.layout.popup_cloudpost_companyjoin_emailvalidate, null);
            TextView tvCommitMsg = contentView.findViewById(R.id.tv_commit_msg);
            TextView tvValidate = contentView.findViewById(R.id.tv_valiadte);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
            tvCommitMsg.setText(String.format("测试企业%s已经设置了企业邮箱验证,验证通过后可直接加入,无需等待审核",applyJoinInfo.name));
            tvValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validate closes the popup, opens the email validation screen for the target
                    // cid and finishes this screen.
                    mPopupWindow.closeDialog();
                    mContext.startActivity(CompanyJoinEmailValidateActivity.newIntent(mContext, info,applyJoinInfo,applyJoinInfo.cid));
                    view.onFinish();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends the ordinary join application, then closes the popup.
                    applyJoinCompany();
                    mPopupWindow.closeDialog();
                }
            });
            mPopupWindow = new BasePopupWindow(contentView,
                    DisplayUtil.dip2px(300, SystemUtil.getScale(mContext)), WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setTouchable(true);
        }
        // The background is dimmed to 0.5 on every show, and the dismiss listener restores it to
        // 1.
        mPopupWindow.setAlpha(0.5f,mContext);
        mPopupWindow.setBackColor(0.5f, mContext);
        // Set again on every show, which replaces the earlier listener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.setAlpha(1f,mContext);
                mPopupWindow.setBackColor(1f, mContext);
            }
        });
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }
    @Override
    public void detachView() {
        // Stops both pending requests so their callbacks no longer reach this presenter's view
        // after it is detached.
        scClient.stopRequest(cMeassageHandler);
        applyClient.stopRequest(appLyHandler);
        super.detachView();
    }
}
