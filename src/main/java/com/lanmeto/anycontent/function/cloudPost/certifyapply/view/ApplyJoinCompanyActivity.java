/*
 * Shows a company's details and lets the user apply to join it, as the view half of a presenter
 * pair. newIntent packs two CompanyInfo objects and a company id into extras. initData reads them
 * back and hands both objects to ApplyJoinCPresenter. It then either renders the join info at once
 * or asks the presenter to fetch the company by cid. The presenter drives the apply button's
 * enabled and loading state through the view callbacks, and onFinish closes the screen.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.LoadingButton;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter.ApplyJoinCPresenter;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.ApplyJoinCView;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;

public class ApplyJoinCompanyActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements ApplyJoinCView {


    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.view_companyInfo)
    CompanyInfoView viewCompanyInfo;
    @Bind(R.id.lbtn_applyJoin)
    LoadingButton lBtnApplyJoin;

    /**
     * Extras keys; onSaveInstanceState writes the same keys, so initData can read either source.
     */
    public static final String COMPANYINFO = "companyinfo";
    public static final String COMPANY_ID = "cid";
    public static final String APPLY_JOIN_COMPANYINFO = "Applyjoin_companyinfo";

    private CompanyInfo mCompanyInfo;
    private String cid;
    private CompanyInfo mApplyJoinInfo;


    private ApplyJoinCPresenter mPresenter;



    /**
     * Builds the launch intent with info and applyJoinInfo as Parcelable extras; a null
     * applyJoinInfo makes initData fetch the company by cid instead.
     */
    public static Intent newIntent(Context context, CompanyInfo info, String cid, CompanyInfo applyJoinInfo) {
        Intent intent = new Intent(context, ApplyJoinCompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(COMPANYINFO, info);
        bundle.putParcelable(APPLY_JOIN_COMPANYINFO,applyJoinInfo);
        bundle.putString(COMPANY_ID, cid);
        intent.putExtras(bundle);
        return intent;
    }


    @OnClick({R.id.lbtn_applyJoin,R.id.tv_scope})
    public void onClick(View view) {
         switch (view.getId()) {
            case R.id.lbtn_applyJoin:
                // With a company mail on the join info, the presenter shows a popup anchored to
                // the title bar; without one, it applies directly.
                if(TextUtils.isEmpty(mApplyJoinInfo.companyMail))
                    mPresenter.applyJoinCompany();
                else
                    mPresenter.showJoinCompanyPopupWindow(titlbar);
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_apply_join_company, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nivagationColor=titlbar.getBackgroundColor();
        Intent intent = getIntent();
        // Falls back to the saved state only when there is no intent; a bundle missing from both
        // leaves all three fields null.
        Bundle bundle = null == intent ? savedInstanceState : intent.getExtras();
        mCompanyInfo = null == bundle ? null : bundle.getParcelable(COMPANYINFO);
        mApplyJoinInfo = null == bundle ? null : bundle.getParcelable(APPLY_JOIN_COMPANYINFO);
        cid = null == bundle ? null : bundle.getString(COMPANY_ID);
        // The presenter gets both objects before the fetch below is started.
        mPresenter.initData(mCompanyInfo,mApplyJoinInfo);
        if(mApplyJoinInfo!=null){
            initCData(mApplyJoinInfo);
        }else
            mPresenter.getCompanyMessage(cid);

        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(COMPANYINFO, mCompanyInfo);
        outState.putParcelable(APPLY_JOIN_COMPANYINFO,mApplyJoinInfo);
        outState.putString(COMPANY_ID, cid);
    }

    /**
     * Stores the join info that the apply click later reads, and pushes it into the company info
     * view and refreshes it only when it is non-null.
     */
    @Override
    public void initCData(CompanyInfo info) {
        mApplyJoinInfo = info;
        if(mApplyJoinInfo!=null){
            viewCompanyInfo.setmCompanyInfo(mApplyJoinInfo);
            viewCompanyInfo.setData();
        }
    }

    @Override
    public void setApplyJoinBtnEnable(boolean isEnable) {
        lBtnApplyJoin.setBunEnable(isEnable);
    }

    @Override
    public void showApplyLoadingView(boolean isShow) {
        lBtnApplyJoin.showLoadingPb(isShow);
    }

    @Override
    public void onFinish() {
        onBackPressed();
    }

    /**
     * Keeps the presenter in mPresenter as well as returning it, because onClick and initData call
     * it directly.
     */
    @Override
    public ApplyJoinCPresenter bindPresenter() {
        mPresenter = new ApplyJoinCPresenter(mContext);
        return mPresenter;
    }

    @Override
    public ApplyJoinCView bindView() {
        return this;
    }

    /**
     * Finishes without calling the superclass, then plays the back transition; the title bar's
     * left button and onFinish both come here.
     */
    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

}
