/*
 * A fragment with one button that starts a WEIXIN third-party login through LoginPresenter, after
 * checking for a network connection. It is also the ILoginView that the presenter calls back with
 * the outcome. bindPresenter keeps the presenter it creates, so the click handler and initData can
 * reach it, and initData hands it the host activity's intent. Depending on the result, the user
 * goes on to complete user info, to MainActivity, or back to the caller with a result, and every
 * path finishes the host. The host must be a LoginNewActivity, since several methods cast to it.
 */
package com.lanmeto.anycontent.ui.login.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.collection.share.ApplicationShareActivity;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.ui.login.presenter.LoginPresenter;
import com.lanmeto.anycontent.ui.login.view.impl.ILoginView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信登录页(LoginNewActivity 第0页)。登录流程在 LoginPresenter.ThirdPartyLogin 中。
 */
public class ThirdLoginFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> implements ILoginView {

    private LoginPresenter mLoginPresenter;

    @Override
    public LoginPresenter bindPresenter() {
        mLoginPresenter = new LoginPresenter(mContext);
        return mLoginPresenter;
    }

    @Override
    public ILoginView bindView() {
        return this;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_third_login, null);
        view.findViewById(R.id.btn_weixin_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a toast is shown and no login is attempted.
                if (!SystemUtil.hasInternetConnected(mContext)) {
                    CustomToast.makeText(mContext, mContext.getString(R.string.error_NO_newWork), CustomToast.LENGTH_SHORT);
                } else {
                    mLoginPresenter.ThirdPartyLogin(SHARE_MEDIA.WEIXIN);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives the presenter the host's launching intent, not the fragment's arguments.
        mLoginPresenter.initData(getActivity().getIntent());
    }

    @Override
    public void goToCompleteUserInfoAct(int type) {
        mActivity.startActivity(CompleteUserInfoActivity.newIntent(mContext, type));
        // The login host is finished, so the back key does not return to it.
        mActivity.finish();
        ((BaseActivity) mActivity).openActivityAnimation();
    }

    @Override
    public void goToMainActivity() {
        mContext.startActivity(MainActivity.newIntent(mContext, 1002));
        getActivity().finish();
    }

    @Override
    public void goToApplicationShareActivity() {
        LoginNewActivity act = (LoginNewActivity) mActivity;
        Intent intent = new Intent(act, ApplicationShareActivity.class);
        intent.putExtra("newName", "");
        intent.putExtra("loginTypeSuccess", true);
        // The intent is not started: it travels back as result data to whichever activity launched
        // LoginNewActivity.
        act.setResult(10003, intent);
        act.finish();
        act.backActivityAnimation();
    }

    @Override
    public void showLoadingPage(boolean isShow) {
        ((LoginNewActivity) mActivity).showLoadingPage(isShow);
    }

    @Override
    public void shoeErrorDialog(String text) {
        // TextUtils.isEmpty also covers null, so the fixed fallback text shows in both cases.
        CustomToast.makeText(mContext, TextUtils.isEmpty(text) ? "出错了" : text, CustomToast.LENGTH_SHORT);
    }
}
