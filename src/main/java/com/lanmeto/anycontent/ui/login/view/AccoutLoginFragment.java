/*
 * Collects an account and password, checks them and hands them to a LoginPresenter, then carries
 * out the navigation the presenter requests through the ILoginView callbacks. bindPresenter
 * creates the presenter and keeps it in mLoginPresenter. Both initData and the login click use
 * that field, so bindPresenter must run before either of them. initData pre-fills the account
 * field with the last saved account. Several callbacks cast mActivity to LoginNewActivity, so the
 * fragment must be hosted by one.
 */
package com.lanmeto.anycontent.ui.login.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.ClipEditText;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.collection.share.ApplicationShareActivity;
import com.lanmeto.anycontent.function.userinfo.view.CompleteUserInfoActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.FindPasswordActivtiy;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.ui.login.presenter.LoginPresenter;
import com.lanmeto.anycontent.ui.login.view.impl.ILoginView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;

public class AccoutLoginFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> implements ILoginView {

    @Bind(R.id.accountEdt)
    ClipEditText accountEdt;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_account_login)
    TextView tvAccountLogin;
    @Bind(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * account holds the trimmed input of the latest login attempt; accountOld holds the value read
     * from shared preferences under the key account.
     */
    private String account,accountOld;
    private String pwd;

    private Intent intents;

    private LoginPresenter mLoginPresenter;


    @OnClick({R.id.tv_account_login, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_account_login:
                // With no connection a toast is shown and neither input field is read.
                if (!SystemUtil.hasInternetConnected(mContext)) {
                    CustomToast.makeText(mContext, mContext.getString(R.string.error_NO_newWork), CustomToast.LENGTH_SHORT);
                } else {
                    // Both values are trimmed, so input made only of spaces counts as empty and
                    // stops the login with a prompt.
                    account = String.valueOf(accountEdt.getText()).trim();
                    pwd = String.valueOf(etPassword.getText()).trim();
                    if (TextUtils.isEmpty(account)) {
                        CustomToast.makeText(mContext, mContext.getString(R.string.login_account_commit), CustomToast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        CustomToast.makeText(mContext, mContext.getString(R.string.login_pwd_commit), CustomToast.LENGTH_SHORT);
                        return;
                    }
                    // The keyboard is hidden before the presenter starts the login request.
                    SystemUtil.hideInputMethodManager(accountEdt, mContext);
                    mLoginPresenter.userLogin(account, pwd);
                }
                return;
            case R.id.tv_forget_pwd:
                Intent intentFindPwd = new Intent(mContext, FindPasswordActivtiy.class);
                startActivity(intentFindPwd);
                return;
        }
    }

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
        View view = View.inflate(mActivity, R.layout.fragment_account_login, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        // The hosting activity's intent is handed to the presenter, which needs mLoginPresenter
        // already set by bindPresenter.
        intents = getActivity().getIntent();
        mLoginPresenter.initData(intents);

        // Pre-fills the account field with the stored account, read with an empty default.
        accountOld = SharedPreference.getString("account", "", mContext);
        if (accountOld!=null){
            accountEdt.setText(accountOld);
        }

    }


    @Override
    public void goToCompleteUserInfoAct(int type) {
        // The login activity is finished right after starting the next one, so back does not
        // return to the login screen.
        mActivity.startActivity(CompleteUserInfoActivity.newIntent(mContext, type));
        mActivity.finish();
        ((BaseActivity) mActivity).openActivityAnimation();
    }

    @Override
    public void goToMainActivity() {
        // The value 1002 is passed to MainActivity.newIntent, and the login activity is then
        // finished.
        mContext.startActivity(MainActivity.newIntent(mContext, 1002));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goToApplicationShareActivity() {
        // Instead of starting ApplicationShareActivity, this returns result code 10003 to the
        // caller. The returned intent carries an empty newName and loginTypeSuccess set to true,
        // and the activity then finishes with the back animation.
        LoginNewActivity act = (LoginNewActivity) mActivity;
        int GO_TO_LOGIN = 10003;
        Intent intent = new Intent(act, ApplicationShareActivity.class);
        intent.putExtra("newName", "");
        intent.putExtra("loginTypeSuccess", true);
        act.setResult(GO_TO_LOGIN, intent);
        getActivity().finish();
        act.backActivityAnimation();
    }

    @Override
    public void showLoadingPage(boolean isShow) {
        LoginNewActivity act = (LoginNewActivity) mActivity;
        act.showLoadingPage(isShow);
    }

    @Override
    public void shoeErrorDialog(String text) {
        // A null or empty message is replaced by a fixed fallback text.
        CustomToast.makeText(mContext, TextUtils.isEmpty(text) ? "出错了" : text,CustomToast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed sets the four view fields back to null.
        ButterKnife.unbind(this);
    }
}
