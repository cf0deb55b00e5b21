/*
 * Collects the details for creating a company and passes the work to CompanyCreatePresenter.
 * bindPresenter creates the presenter. initData restores the CompanyInfo and cid, prefills name,
 * phone and email from SharedPreference, hands the CompanyInfo to the presenter and adds a
 * LoadingPage over the content frame. The code button checks the phone before asking the presenter
 * for an image-code dialog, while the create button sends name, email and code on unchecked. The
 * presenter drives the screen back through the CompanyCreateView methods, showing or hiding the
 * loading page and closing the screen through onFinish.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter.CompanyCreatePresenter;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CompanyCreateView;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;

/**
 * 创建企业界面
 */
public class CreateCompanyActivity extends BaseActivity<BasePresenter<BaseView>,BaseView>
        implements CompanyCreateView {

    /**
     * Bundle keys shared by newIntent, initData and onSaveInstanceState; changing one breaks
     * restoring the values.
     */
    public static final String COMPANYINFO = "companyinfo";
    public static final String COMPANY_ID = "cid";

    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.et_create_name)
    TextView etCreateName;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_email)
    TextView etEmail;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.tv_validateCode)
    TextView tvValidateCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_create)
    TextView tvCreate;
    @Bind(R.id.fm_content)
    FrameLayout fmContent;

    private CompanyInfo mCompanyInfo;
    private String cid;
    private CompanyCreatePresenter mPresenter;

    /**加载页面,用于网络数据加载*/
    private LoadingPage mLoadingPage;

    public static Intent newIntent(Context context, CompanyInfo companyInfo, String cid) {
        Intent intent = new Intent(context, CreateCompanyActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(COMPANYINFO, companyInfo);
        b.putString(COMPANY_ID, cid);
        intent.putExtras(b);
        return intent;
    }
    @OnClick({R.id.tv_validateCode, R.id.tv_create})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_validateCode:
                // Concatenating with an empty string turns the Editable into a String.
                String phone = etPhone.getText()+"";
                // The empty check comes first, so a blank field gets its own message rather than
                // the invalid-number one.
                if(TextUtils.isEmpty(phone) ){
                    CustomToast.makeText(mContext,"请输入手机号", 1000);
                }else if(!StringUtil.isPhoneNumber(phone)){
                    CustomToast.makeText(mContext,"这不是一个合法的手机号", 1000);
                }else{
                    mPresenter.alertImageCodeDialog(phone);
                }
                break;
            case R.id.tv_create:
                // No checks are made here; the raw text, even when empty, goes straight to
                // createCompany.
                String name = etName.getText()+"";
                String email = etEmail.getText()+"";
                String code = etCode.getText()+"";
                mPresenter.createCompany(name,email,code);
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_cloudpost_create_company, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle b = null;
        if (intent != null) {
            b = intent.getExtras();
        } else {
            b = savedInstanceState;
        }
        mCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable(COMPANYINFO);
        cid= b == null ? null : b.getString(COMPANY_ID);
        initUData();
        // mPresenter is assigned only in bindPresenter, which must therefore have run before
        // initData.
        mPresenter.initData(mCompanyInfo);
        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // mLoadingPage stays null until this line, so showLoadingPage must not be called before
        // initData finishes.
        initLoadingPage();
    }

    public void initUData(){//初始化用户信息
        String phone = SharedPreference.getString("phone","",mContext);
        etCreateName.setText(SharedPreference.getString("username","",mContext));
        // A stored phone that fails isPhoneNumber is shown as an empty field instead.
        etPhone.setText(StringUtil.isPhoneNumber(phone)?phone:"");
        etEmail.setText(SharedPreference.getString("useremail","",mContext));
    }
    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putParcelable(COMPANYINFO, mCompanyInfo);
        b.putString(COMPANY_ID, cid);
    }

    private void initLoadingPage(){
        // Casts mContext to this activity, so mContext must be the activity itself.
        mLoadingPage = new LoadingPage((CreateCompanyActivity)mContext);
        //加载页覆盖整个内容区,所以添加在fmContent内
        fmContent.addView(mLoadingPage.mRootView);
        mLoadingPage.initData();
        // The page starts hidden and appears only when the presenter calls showLoadingPage with
        // true.
        mLoadingPage.closeLoadingPage();
        //添加失败后重新加载的回调
        mLoadingPage.setOnReloadingListner(new LoadingPage.OnReloadingClickListner() {
            @Override
            public void onReloadingClick(View view) {
            }
        });
    }
    @Override
    public CompanyCreatePresenter bindPresenter() {
        mPresenter = new CompanyCreatePresenter(mContext);
        return mPresenter;
    }

    @Override
    public CompanyCreateView bindView() {
        return this;
    }
    @Override
    public void isShowInputManager(boolean show) {

    }

    /**
     * The presenter closes the screen through this, giving it the same finish and transition as
     * the back button.
     */
    @Override
    public void onFinish() {
        onBackPressed();
    }

    @Override
    public void showLoadingPage(boolean isShow,String info) {
        // A null info keeps whatever loading text was set before.
        if (isShow){
            if(info!=null){
                mLoadingPage.setLoadingText(info);
            }
            mLoadingPage.showLoadingPage();
        }else{
            mLoadingPage.closeLoadingPage();
        }
    }

    /**
     * Runs the base back handling, then calls finish explicitly and plays the back transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
