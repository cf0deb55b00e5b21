/*
 * Screen that collects a name and email and passes them to CompleteUserInfoPresenter, then leaves
 * for the guide, main or login screen when the presenter calls the CompleteUserInfoView methods.
 * The login type comes from the intent built by newIntent, or from saved state when the intent has
 * no extras. It picks the header and button texts and whether the presenter checks user info. A
 * LoadingPage overlay is added to fl_parent hidden and is toggled through showLoadingPage.
 */
package com.lanmeto.anycontent.function.userinfo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.guide.GuideActivity;
import com.lanmeto.anycontent.function.userinfo.presenter.CompleteUserInfoPresenter;
import com.lanmeto.anycontent.function.userinfo.view.impl.CompleteUserInfoView;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;

public class CompleteUserInfoActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements CompleteUserInfoView {

    /**
     * initData compares only against REGISTER and LOGIN, so THIRD_LOGIN and any other value get
     * the third-party texts.
     */
    public static final int REGISTER = 101;
    public static final int LOGIN = 102;
    public static final int THIRD_LOGIN = 103;

    public static final String KEY_LOGINTYPE = "login_type";

    private int loginType = LOGIN;

    @Bind(R.id.fl_parent)
    FrameLayout fl_parent;
    @Bind(R.id.logo_login)
    ImageView logoLogin;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.tv_detail_msg)
    TextView tvDetailMsg;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.et_name)
    EditText etName;

    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.btn_update_data)
    Button btnUpdateData;

    private View rootView;
    private CompleteUserInfoPresenter mPresenter;
    private LoadingPage mLoadingPage;
    /**
     * Stores the type under KEY_LOGINTYPE, which initData reads back from the intent extras.
     */
    public static Intent newIntent(Context context, int LoginType) {
        Intent intent = new Intent(context, CompleteUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LOGINTYPE, LoginType);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.btn_update_data})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_update_data:
                // Both inputs are trimmed, so a field holding only spaces reaches the presenter as
                // an empty string.
                mPresenter.startCompleteUserInfo(String.valueOf(etName.getText()).trim(),String.valueOf(etEmail.getText()).trim(),false);
                break;
        }
    }

    @Override
    public View initView() {
        rootView = View.inflate(getContext(), R.layout.activity_complete_userinfo, null);
        isSetTitleColor = false;
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent extras take priority, and the saved bundle is used only when there are none. If
        // the chosen bundle lacks the key, getInt gives 0, not the LOGIN default.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        bundle = bundle == null ? savedInstanceState : bundle;
        if (null != bundle) {
            loginType = bundle.getInt(KEY_LOGINTYPE);
        }
        mPresenter.initData(loginType);
        // For every type but REGISTER, the header and button texts are replaced and the presenter
        // is told not to check user info.
        if (loginType != REGISTER){
            tvCommit.setText((loginType == LOGIN) ? getString(R.string.login_success) : getString(R.string.complete_weixin_login_success));
            btnUpdateData.setText((loginType == LOGIN) ? getString(R.string.complete_start_user_app1) : getString(R.string.complete_start_user_app));
            mPresenter.setCheckUserInfo(false);
        }
        initLoadingPage();
    }

    /**
     * Adds the overlay to fl_parent, so it needs the bound views, then closes it at once so it
     * stays hidden until showLoadingPage(true).
     */
    private void initLoadingPage(){
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.showLoadingText(false);
        fl_parent.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(KEY_LOGINTYPE, loginType);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public CompleteUserInfoPresenter bindPresenter() {
        mPresenter = new CompleteUserInfoPresenter(mContext);
        return mPresenter;
    }

    @Override
    public CompleteUserInfoView bindView() {
        return this;
    }

    @Override
    public void GoToMainActivity() {
        // The guide opens only when isHighVersion sees a newer version code; otherwise the main
        // screen opens.
        if (isHighVersion()) {
            goToGuideActivity(3002);
        } else {
            startActivity(MainActivity.newIntent(mContext, 1002));
            finish();
            openActivityAnimation();
        }
    }

    @Override
    public void GoToLoginActivity() {
        startActivity(new Intent(this,LoginNewActivity.class));
        finish();
        openActivityAnimation();
    }

    private void goToGuideActivity(int type) {
        Intent intent = new Intent(mContext, GuideActivity.class);
        intent.putExtra("activityType", type);
        startActivity(intent);
        finish();
        openActivityAnimation();
    }

    /**
     * Compares the running version code with the stored one, which defaults to 0, and saves the
     * new code when it is higher. For example, stored 0 and installed 5 gives true and saves 5,
     * and a later call with 5 gives false.
     */
    private boolean isHighVersion() {
        int version_code = SystemUtil.getVersion(mContext);
        if (version_code > SharedPreference.getInt("version_code", 0, mContext)) {
            SharedPreference.putInt("version_code", version_code, mContext);
            return true;
        }
        return false;
    }

    @Override
    public void showLoadingPage(boolean isShow) {
        if (mLoadingPage != null){
            if (isShow){
                // The null check covers calls made before initLoadingPage has created the overlay.
                mLoadingPage.setLoadingText("修改信息中...");
                mLoadingPage.showLoadingPage();
            }else{
                mLoadingPage.closeLoadingPage();
            }
        }
    }
}
