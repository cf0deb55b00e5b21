/*
 * Screen where the user changes their password. initData builds a hidden loading overlay in
 * fl_content, sets the title, creates the EACPClient, and adds watchers that show each clear icon
 * only while its field has text. The right header icon runs rePassword, which checks both inputs
 * locally and shows the first failure in tv_hint. If the checks pass, it shows the overlay, hides
 * the keyboard and sends the request. Success shows a toast and closes the screen; failure maps
 * the error code to a message. onDestroy stops the pending update and closes the overlay.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

/**
 * @className：UpdatePasswordActivity
 * @description：修改密码页面
 */
public class UpdatePasswordActivity extends BaseActivity {

    /**
     * These fields are package-private because the binder in this package assigns them directly.
     */
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_old_delete_icon)
    ImageView iv_old_delete_icon;
    @Bind(R.id.et_update_old_pwd)
    EditText et_update_old_pwd;
    @Bind(R.id.iv_new_delete_icon)
    ImageView iv_new_delete_icon;
    @Bind(R.id.et_update_new_pwd)
    EditText et_update_new_pwd;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.fl_content)
    FrameLayout fl_content;
    /**
     * Built by initLoadingPage and shown only while an update request is pending.
     */
    private LoadingPage mLoadingPage;
    /**
     * Created in initData. onDestroy stops its pending update and then nulls it.
     */
    private EACPClient eaClient;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_updatepassword, null);
        return view;
    }

    @OnClick({R.id.iv_old_delete_icon, R.id.iv_new_delete_icon, R.id.ll_left_icon, R.id.ll_right_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_old_delete_icon:
                // Clearing the text fires the field's afterTextChanged, which hides this icon, so
                // no explicit hide is needed here.
                et_update_old_pwd.setText("");
                break;
            case R.id.iv_new_delete_icon:
                et_update_new_pwd.setText("");
                break;
            case R.id.ll_left_icon:
                onBackPressed();
                break;
            case R.id.ll_right_icon:
                rePassword();
                break;


        }
    }

    /**
     * Needs fl_content to be bound already. The overlay is added to the layout and then closed at
     * once, so the screen starts without it.
     */
    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.personal_ui_commit_data, mContext));
        fl_content.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs first because rePassword and onDestroy both use mLoadingPage.
        initLoadingPage();
        tv_title.setText(ValuesUtil.getString(R.string.personal_ui_update_pwd, mContext));
        eaClient = new EACPClient(mContext);
        et_update_old_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses INVISIBLE rather than GONE, so the icon keeps its space and the field does
                // not shift as text comes and goes. The visibility check skips calls that would
                // change nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    if (iv_old_delete_icon.getVisibility() != View.INVISIBLE) {
                        iv_old_delete_icon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (iv_old_delete_icon.getVisibility() != View.VISIBLE) {
                        iv_old_delete_icon.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        et_update_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    if (iv_new_delete_icon.getVisibility() != View.INVISIBLE) {
                        iv_new_delete_icon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (iv_new_delete_icon.getVisibility() != View.VISIBLE) {
                        iv_new_delete_icon.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before the reference is dropped, so a pending update is told to
        // stop rather than just left running.
        if (eaClient != null) {
            eaClient.stopUpdatePassWord();
            eaClient = null;
        }
        if (mLoadingPage != null) {
            mLoadingPage.closeLoadingPage();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    /**
     * 修改密码
     */
    private void rePassword() {
        // Concatenating with an empty string turns the Editable into a String. trim means
        // surrounding spaces don't count, so "  abcdef " is checked as the 6-character "abcdef".
        String oldPassword = (("") + et_update_old_pwd.getText()).trim();
        String newPassword = (("") + et_update_new_pwd.getText()).trim();
        // The checks run in order, and only the first failing one is shown. For example, "12345"
        // fails as too short (5), a 21-character value fails as too long, and "123456" passes both
        // length checks but is rejected as too simple. The allowed length is 6 to 20 after
        // trimming.
        if (TextUtils.isEmpty(oldPassword)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_old_pwd_not_empty, mContext));
        } else if (TextUtils.isEmpty(newPassword)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_new_pwd_not_empty, mContext));
        } else if (newPassword.length() < 6) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_new_pwd_too_short, mContext));
        } else if (newPassword.length() > 20) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_new_pwd_too_long, mContext));
        } else if ("123456".equals(newPassword)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_new_pwd_too_simple, mContext));
        } else if (oldPassword.equals(newPassword)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_newpwd_not_equals_oldpwd, mContext));
        } else {
            mLoadingPage.showLoadingPage();
            // Clears any earlier validation message before the request starts.
            tv_hint.setText("");
            SystemUtil.hideInputMethodManager(et_update_old_pwd, mContext);
            eaClient.updatePassword(oldPassword, newPassword, new EACPClient.OnUpdatePasswordListener() {
                @Override
                public void updatePasswordSuccess(String response) {
                    mLoadingPage.closeLoadingPage();
                    CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_update_pwd_success, mContext), 1000);
                    // Leaves the screen through the same path as the back button once the change
                    // succeeds.
                    onBackPressed();
                }

                @Override
                public void updatePasswordFailure(ErrorInfo errorInfo) {
                    mLoadingPage.closeLoadingPage();
                    // Builds the resource name from the prefix and the code, so errorCode 1002
                    // gives "NRJ_ERROR_CODE_1002". It then resolves that name to a string id and
                    // shows the text in tv_hint.
                    tv_hint.setText(ValuesUtil.getString(ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext));
                }
            });

        }
    }
}
