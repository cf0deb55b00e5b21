/*
 * Shows one company's details and lets the user subscribe to it or apply for its certificate. The
 * company either arrives as a parcel in the launching Intent or is fetched by id through
 * CompanySubscribtPresenter. initCData turns its sub_personal and sub_company flags into the
 * enabled state and labels of the subscribe and certificate buttons. Button clicks go to the
 * presenter or open a help page in a browser, and an EventBus event marks an application as
 * pending. Registration with EventBus happens in initData and is undone in onDestroy.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.presenter.CompanySubscribtPresenter;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.ICompanySubscribtView;
import com.lanmeto.anycontent.function.personal.companyinfo.custom.CompanyInfoView;
import com.lanmeto.anycontent.util.SharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：企业信息界面
 */
public class CpmpanyInfoActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements ICompanySubscribtView {
    /**
     * Extra keys used by newIntent and read back in initData; COMPANYINFO is also written by
     * onSaveInstanceState.
     */
    static final public String COMPANYINFO = "companyinfo";
    static final public String COMPANY_ID = "cid";

    @Bind(R.id.view_companyInfo)
    CompanyInfoView viewCompanyInfo;
    @Bind(R.id.iv_subs)
    ImageView ivSubs;
    @Bind(R.id.tv_subscribt)
    TextView tvSubscribt;
    @Bind(R.id.pb_subs_loading)
    ProgressBar pbSubsLoading;
    @Bind(R.id.rl_subscribt)
    RelativeLayout rlSubscribt;
    @Bind(R.id.iv_certify)
    ImageView ivCertify;
    @Bind(R.id.tv_apply_certify)
    TextView tvApplyCertify;
    @Bind(R.id.pb_loading)
    ProgressBar pbLoading;
    @Bind(R.id.rl_apply_certify)
    RelativeLayout rlApplyCertify;
    @Bind(R.id.ll_certify_apply_help)
    LinearLayout llCertifyApplyHelp;
    @Bind(R.id.titlbar)
    NivagationBar titlbar;

    private CompanySubscribtPresenter mPresenter;
    private CompanyInfo mCompanyInfo;
    private String cid;

    /**
     * Builds the launch Intent. companyInfo may be null, in which case initData fetches the
     * company by id.
     */
    public static Intent newIntent(Context context, CompanyInfo companyInfo, String id) {
        Intent intent = new Intent(context, CpmpanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(COMPANYINFO, companyInfo);
        bundle.putString(COMPANY_ID, id);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.rl_subscribt, R.id.rl_apply_certify, R.id.ll_certify_apply_help})
    public void onClick(View view) {
        // Views are told apart by id: subscribe and certificate go through the presenter, and the
        // help row opens the browser.
        switch (view.getId()) {
            case R.id.rl_subscribt:
                mPresenter.subscribCompany(mCompanyInfo);
                break;
            case R.id.rl_apply_certify:
                mPresenter.goToCertifyGuideActivity();
                break;
            case R.id.ll_certify_apply_help:
                goToApplyCertifyUrl();
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_companyinfo, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nivagationColor = titlbar.getBackgroundColor();
        Intent intent = getIntent();
        // Extras come from the Intent when there is one, otherwise from the saved state. Only the
        // company parcel is saved there, so cid is then null.
        Bundle b = intent == null ? savedInstanceState : intent.getExtras();
        this.mCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable(COMPANYINFO);
        this.cid = b == null ? null : b.getString(COMPANY_ID);

        // Both buttons start disabled with placeholder labels until company data decides their
        // state.
        setApplyCertifyViewEnable(false, "申请凭证");
        setSubscribViewEnable(false, "订阅企业");
        mPresenter.start();
        // With a parcel the buttons are set at once; without one the presenter loads the company
        // by cid.
        if (mCompanyInfo != null) {
            initCData(mCompanyInfo);
        } else {
            mPresenter.getCompanyMessage(cid);
        }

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
    public void initCData(CompanyInfo companyInfo) {
        this.mCompanyInfo = companyInfo;
        if (mCompanyInfo != null) {
            viewCompanyInfo.setmCompanyInfo(mCompanyInfo);
            viewCompanyInfo.setData();
            // The admin flag is read from shared preferences and defaults to false when absent.
            boolean isAdmin = SharedPreference.getBoolean("isCompanyAdmin", false, mContext);
            // Subscribing is enabled only while sub_personal is "0"; any other value disables it
            // and shows the default subscribed label.
            setSubscribViewEnable(mCompanyInfo.sub_personal.equals("0"), null);
            // Admins see the certificate state from sub_company: empty enables applying, "0" shows
            // pending, "2" deleted and "3" expired, and anything else disables with the default
            // label. Example: an admin with sub_company "3" gets a disabled button with the
            // expired text. Non-admins can apply unless sub_company is "1".
            if (isAdmin) {
                if (mCompanyInfo.sub_company.equals("")) {
                    setApplyCertifyViewEnable(true, null);
                } else if (mCompanyInfo.sub_company.equals("0")) {
                    setApplyCertifyViewEnable(false, "凭证申请中...");
                } else if (mCompanyInfo.sub_company.equals("2")) {
                    setApplyCertifyViewEnable(false, "凭证已被删除...");
                } else if (mCompanyInfo.sub_company.equals("3")) {
                    setApplyCertifyViewEnable(false, "凭证已过期...");
                } else {
                    setApplyCertifyViewEnable(false, null);
                }
            } else {
                if (mCompanyInfo.sub_company.equals("1")) {
                    setApplyCertifyViewEnable(false, null);
                } else {
                    setApplyCertifyViewEnable(true, null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudCertifyApplyEvent event) {
        switch (event.type) {
            // Type 1001 disables the certificate button with the pending label without reloading
            // the company.
            case 1001:
                setApplyCertifyViewEnable(false, "凭证申请中...");
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the company so initData can read it back from saved state when there is no
        // Intent.
        outState.putParcelable(COMPANYINFO, mCompanyInfo);
    }

    @Override
    public CompanySubscribtPresenter bindPresenter() {
        // Keeps the presenter in mPresenter for initData and the click handler.
        mPresenter = new CompanySubscribtPresenter(mContext, mCompanyInfo);
        return mPresenter;
    }

    @Override
    public ICompanySubscribtView bindView() {
        return this;
    }

    @Override
    public void setSubscribViewEnable(boolean enable, String text) {
        // The label changes only when disabling. Null or empty text gives the default subscribed
        // label, and enabling leaves the current label.
        if (!enable) {
            tvSubscribt.setText(TextUtils.isEmpty(text) ? "已订阅" : text);
        }
        rlSubscribt.setEnabled(enable);
    }

    @Override
    public void setApplyCertifyViewEnable(boolean enable, String text) {
        // Same rule as the subscribe button, but the row, its text and its icon are all switched
        // so they render together.
        if (!enable) {
            tvApplyCertify.setText(TextUtils.isEmpty(text) ? "凭证已申请" : text);
        }
        rlApplyCertify.setEnabled(enable);
        tvApplyCertify.setEnabled(enable);
        ivCertify.setEnabled(enable);
    }

    @Override
    public void showSubscribedIcon(boolean show) {
    }

    @Override
    public void showApply(boolean show) {
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showSubscribtLoading(boolean show) {
        pbSubsLoading.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    public void goToApplyCertifyUrl() {
        // Opens the help article through ACTION_VIEW, letting the system pick an app for the
        // address.
        Intent viewWebIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://helpcenter.example/hc/kb/article/1001323/?from=draft ");
        viewWebIntent.setData(uri);
        startActivity(viewWebIntent);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it finishes and plays the back transition itself.
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields and the @OnClick handler to the views right after super.onCreate.
        ButterKnife.bind(this);
    }
}
