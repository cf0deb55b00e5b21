/*
 * Tells the user a company was created and that they now administer it. newIntent packs the
 * certifying company, the created company and a company id into extras. initData reads them back
 * from the intent or saved state and writes both company names into the two message texts. The
 * complete text and the title bar's left button both leave the screen.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;

public class CompanyCreateSucessActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> {


    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.iv_cicon)
    ImageView ivCicon;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.tv_commit_info)
    TextView tvCommitInfo;
    @Bind(R.id.tv_complete)
    TextView tvComplete;

    public static final String COMPANYINFO = "companyinfo";
    public static final String COMPANY_ID = "cid";
    public static final String CREATE_COMPANYINFO = "create_companyinfo";
    private CompanyInfo mCompanyInfo;
    private String cid;
    private CompanyInfo mCreateCompanyInfo;


    /**
     * info names the company shown in the review message and createInfo the company the user now
     * manages; initCData reads name from both.
     */
    public static Intent newIntent(Context context, CompanyInfo info, String cid, CompanyInfo createInfo) {
        Intent intent = new Intent(context, CompanyCreateSucessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(COMPANYINFO, info);
        bundle.putParcelable(CREATE_COMPANYINFO, createInfo);
        bundle.putString(COMPANY_ID, cid);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Only the complete text leads anywhere, through onBackPressed.
     */
    @OnClick({R.id.tv_complete, R.id.tv_commit_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                onBackPressed();
                break;
            case R.id.tv_commit_info:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_create_company_success, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setNivagationBarListner();
        Intent intent = getIntent();
        // The saved state is read only when getIntent returns null, so a launch through newIntent
        // uses the extras.
        Bundle bundle = null == intent ? savedInstanceState : intent.getExtras();
        mCompanyInfo = null == bundle ? null : bundle.getParcelable(COMPANYINFO);
        mCreateCompanyInfo = null == bundle ? null : bundle.getParcelable(CREATE_COMPANYINFO);
        cid = null == bundle ? null : bundle.getString(COMPANY_ID);
        initCData();
    }

    /**
     * Each format string has one %s: the created company's name goes into the admin line, and the
     * certifying company's name into the review line, which also holds a fixed line break.
     */
    public void initCData() {
        tvCommit.setText(String.format("您已成为%s的企业管理员", mCreateCompanyInfo.name));
        tvCommitInfo.setText(String.format("“%s”将会对您的企业的凭证申请进行审核。审核通过后,您企业的所有成员将会获得\n凭证配置的私密内容访问配置权限", mCompanyInfo.name));
    }

    /**
     * Saves the same three keys initData reads, so a restore with a null intent rebuilds the same
     * texts.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(COMPANYINFO, mCompanyInfo);
        outState.putParcelable(CREATE_COMPANYINFO, mCreateCompanyInfo);
        outState.putString(COMPANY_ID, cid);
    }


    public void setNivagationBarListner() {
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


}
