/*
 * Activity that shows one company's details in a CompanyInfoView and lets the user invite others
 * or open the company QR code. initData reads a parcelled CompanyInfo and a company id from the
 * launch extras that newIntent builds. When the bean is present it is rendered at once; otherwise
 * the company is fetched by id and rendered in the success callback through initCData. The title
 * bar's left button closes the screen and its right button opens an invite popup. Both the popup's
 * QR option and the card's QR image lead to goToQrActivity, and every action that needs the
 * company does nothing until mCompanyInfo is set.
 */
package com.lanmeto.anycontent.function.personal.companyinfo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.invite.view.popupwindow.InvitePopupWindow;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.ICompanySubscribtView;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;
import com.lanmeto.anycontent.function.personal.qrcode.view.QRCodeActivity;
import com.lanmeto.anycontent.popupwindow.appthirdshare.bean.ShareInfo;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 企业消息
 */

public class CompanyMsgActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> {

    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.view_companyInfo)
    CompanyInfoView viewCompanyInfo;

    public static final String COMPANYINFO = "companyinfo";
    private String cid;
    public static final String COMPANY_ID = "cid";

    private SubSrcibCompClient mClient;//订阅客户端
    private HttpHandler<String> mCMessageHandler;

    private CompanyInfo mCompanyInfo;

    private EACPClient mEClient;

    public InvitePopupWindow popupWindow;

    /**
     * Packs the bean under COMPANYINFO and the id under COMPANY_ID, the keys initData reads back.
     * Either may be null: a null bean makes initData fetch by id, and a null id as well leaves the
     * screen empty.
     */
    public static Intent newIntent(Context context, CompanyInfo mCompanyInfo, String cid) {
        Intent intent = new Intent(context, CompanyMsgActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(COMPANYINFO, mCompanyInfo);
        b.putString(COMPANY_ID, cid);
        intent.putExtras(b);
        return intent;

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_company_msg, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clients are created only while still unset, so running initData again keeps the existing
        // instances.
        mClient = (mClient == null) ? new SubSrcibCompClient(mContext) : mClient;
        mEClient = (mEClient == null) ? new EACPClient(mContext) : mEClient;
        nivagationColor = titlbar.getBackgroundColor();
        Intent intent = getIntent();
        // Without an intent the saved-state bundle is read instead. A null bundle leaves both bean
        // and id null, and getCompanyMessage then does nothing.
        Bundle b = intent == null ? savedInstanceState : intent.getExtras();
        mCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable(COMPANYINFO);
        cid = b == null ? null : b.getString(COMPANY_ID);

        if (mCompanyInfo != null) {
            initCData(mCompanyInfo);
        } else {
            getCompanyMessage(cid);
        }

        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                if (mCompanyInfo != null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.shareTitle = String.format("爱数内容家邀请您加入%s企业", mCompanyInfo.name);
                    shareInfo.shareDesc = String.format("%s邀请您加入%s，点击加入", SharedPreference.getString("username", "", mContext), mCompanyInfo.name);
                    // The popup is built once, with the share text of the first click, and reused
                    // afterwards. Later clicks therefore show that first text even if mCompanyInfo
                    // has changed since.
                    popupWindow = (popupWindow == null) ? new InvitePopupWindow(shareInfo, mContext) : popupWindow;
                    popupWindow.showDialog(titlbar);

                    // The QR listener is set again on every click, replacing the previous one on
                    // the same popup.
                    popupWindow.setOnQrViewClickListner(new InvitePopupWindow.OnQrViewClickListner() {
                        @Override
                        public void onClick() {
                            goToQrActivity();
                        }
                    });
                }
            }
        });


        viewCompanyInfo.showQrView(true);
        viewCompanyInfo.setOnQRCodeClickListner(new CompanyInfoView.OnQRCodeClickListner() {
            @Override
            public void onClick() {
                goToQrActivity();
            }
        });

    }


    /*
    进入二维码界面
     */
    public void goToQrActivity() {
        // cid can still be null here when the activity was launched with a bean but no id; it is
        // passed on as is.
        if (mCompanyInfo != null) {
            CompanyMsgActivity.this.mContext.startActivity(QRCodeActivity.newIntent(mContext, mCompanyInfo, cid));
        }
    }

    /*
    获取企业信息
     */
    public void getCompanyMessage(String cid) {
        // A null or empty id makes no request, so the card stays blank and no error is shown.
        if (!TextUtils.isEmpty(cid)) {
            // Any earlier request through mEClient is stopped before the new one starts, so only
            // one lookup from this method is in flight.
            mEClient.stopRequest(mCMessageHandler);
            mCMessageHandler = mEClient.getCompanyInfoById(cid, new EACPClient.GetCompanyInfo() {
                @Override
                public void CompanyInfoSuccess(CompanyInfo mInfo) {
                    mCompanyInfo = mInfo;
                    initCData(mCompanyInfo);
                }

                @Override
                public void companyInfoFailure(ErrorInfo errorInfo) {
                    // A failure only shows a toast; mCompanyInfo and the card keep their previous
                    // state.
                    CustomToast.makeText(mContext, "企业信息获取失败", 1000);
                }
            });
        }
    }


    public void initCData(CompanyInfo info) {
        // The field is overwritten even by null, but the card is refreshed only for a non-null
        // bean. A null therefore leaves the previous display in place while turning off the share
        // and QR actions.
        mCompanyInfo = info;
        if (mCompanyInfo != null) {
            viewCompanyInfo.setmCompanyInfo(mCompanyInfo);
            viewCompanyInfo.setData();
        }
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    public ICompanySubscribtView bindView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // backActivityAnimation, which comes from the base activity, runs right after finish().
        finish();
        backActivityAnimation();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mClient.stopRequest(mCMessageHandler);
        super.onDestroy();
    }
}
