/*
 * Hosts the login screen, which has two pages in a ViewPager: page 0 holds ThirdLoginFragment and
 * page 1 holds AccoutLoginFragment. Two tab containers switch pages, and a page-change listener
 * keeps the tab colors in step with whichever page is showing. During setup it also starts a
 * version check that may open an update dialog. It adds a hidden loading overlay to the root
 * FrameLayout, which showLoadingPage toggles. Activity results are forwarded to the Umeng share
 * API, and the pending version request is stopped on destroy.
 */
package com.lanmeto.anycontent.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.ui.login.adapter.LoginFragmentAdapter;
import com.lanmeto.anycontent.ui.login.view.AccoutLoginFragment;
import com.lanmeto.anycontent.ui.login.view.ThirdLoginFragment;
import com.lanmeto.anycontent.util.UpdateManager;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 登录页(新版)
 *
 */
@SuppressLint("HandlerLeak")
public class LoginNewActivity extends BaseActivity {

    @Bind(R.id.vp_login)
    ViewPager vpLogin;
    @Bind(R.id.tv_bangquan)
    TextView tvBangquan;
    @Bind(R.id.tv_weixin_login)
    TextView tvWeixinLogin;
    @Bind(R.id.view_weixin_login)
    View viewWeixinLogin;
    @Bind(R.id.rl_weixin_login)
    RelativeLayout rlWeixinLogin;
    @Bind(R.id.tv_account_login)
    TextView tvAccountLogin;
    @Bind(R.id.view_account_login)
    View viewAccountLogin;
    @Bind(R.id.rl_account_login)
    RelativeLayout rlAccountLogin;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.fm_login_parent)
    FrameLayout fmLoginParent;
    private EACPClient eacpClient;
    /**
     * Index in this list equals ViewPager position, which setTabButtonState and onClick rely on.
     */
    public ArrayList<BaseFragment> mFragments;
    private Intent intent;
    private LoadingPage mLoadingPage;
    private HttpHandler<String> mGetNewVersionHandler; // 获取新版本
    private UMShareAPI mShareAPI;

    @OnClick({R.id.rl_weixin_login, R.id.rl_account_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_weixin_login://微信登录
                // The tab colors are not set here: the jump triggers onPageSelected, which updates
                // them. Passing false makes the change without a scroll animation.
                vpLogin.setCurrentItem(0,false);
                break;
            case R.id.rl_account_login://账号登录
                vpLogin.setCurrentItem(1,false);
                break;
            default:
                break;
        }

    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.activity_login_new, null);
        isSetTitleColor = false;
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the @Bind view fields, so they must already be filled before initData runs.
        initViewpager();
        isIgnoreLock = true;
        intent = getIntent();
        eacpClient = new EACPClient(mContext);
        mShareAPI = UMShareAPI.get(this);
        // The returned handler is kept so onDestroy can stop this request.
        mGetNewVersionHandler = eacpClient.getApkDownDialog(mContext, new EACPClient.IUpdateVersionListener() {
            @Override
            public void hasNewVersion(String versionName, String commit, int forceupdate) {
                UpdateManager mUpdateManager;
                mUpdateManager = new UpdateManager(mContext, versionName, forceupdate);
                // The app_update format string receives the version name, and `commit` is passed
                // as the update details.
                mUpdateManager.checkUpdateInfo(String.format(ValuesUtil.getString(R.string.app_update,mContext), versionName), commit);
            }

            @Override
            public void noneNewVersion() {

            }
        });
        initLoadingPage();
    }

    public void initViewpager(){
        // Builds the fragments and adapter only once; the page listener below is attached on every
        // call.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new ThirdLoginFragment());
            mFragments.add(new AccoutLoginFragment());
            LoginFragmentAdapter adapter = new LoginFragmentAdapter(getSupportFragmentManager(), mFragments);
            vpLogin.setAdapter(adapter);
            vpLogin.setCurrentItem(0,false);
            // Called directly because the listener is not attached yet when item 0 is selected, so
            // onPageSelected would not paint the initial state.
            setTabButtonState(0);
        }

        vpLogin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabButtonState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.showLoadingText(false);
        // The overlay goes into fmLoginParent and is closed at once, so it starts hidden until
        // showLoadingPage(true) is called.
        fmLoginParent.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }

    public void showLoadingPage(boolean isShow) {
        if (isShow) {
            mLoadingPage.showLoadingPage();
        } else {
            mLoadingPage.closeLoadingPage();
        }
    }

    /**
     * Position 0 highlights the WeChat tab in main_red and greys the account tab; position 1 does
     * the reverse. Any other value greys both.
     */
    public void setTabButtonState(int position) {

        tvWeixinLogin.setTextColor(position == 0 ? mContext.getResources().getColor(R.color.main_red) : mContext.getResources().getColor(R.color.app_black_color));
        tvAccountLogin.setTextColor(position == 1 ? mContext.getResources().getColor(R.color.main_red) : mContext.getResources().getColor(R.color.app_black_color));
        viewWeixinLogin.setBackgroundResource(position == 0 ? R.color.main_red : R.color.gray_E1E1E1);
        viewAccountLogin.setBackgroundResource(position == 1 ? R.color.main_red : R.color.gray_E1E1E1);
    }

    //微信登录,shareAPI都要继承activityonActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mShareAPI!=null) {
            // Skipped if initData has not yet created the share API.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onBackPressed() {
        // Lets Umeng analytics record the end of the session before this activity finishes.
        MobclickAgent.onKillProcess(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eacpClient != null) {
            // Stops the version-check request so its callback cannot open an update dialog for a
            // destroyed activity.
            eacpClient.stopRequest(mGetNewVersionHandler);
        }
    }
}
