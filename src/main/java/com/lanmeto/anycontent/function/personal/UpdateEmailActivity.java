/*
 * Lets the user change the email stored under "useremail" and send the change to the server
 * through EACPClient. The field is prefilled from SharedPreference, and a clear icon with its
 * label is shown or hidden as the text becomes non-empty or empty. The right title icon runs the
 * checks and the request, while a LoadingPage overlay inside fl_content covers the screen. Every
 * way out (the back key, the left icon, an unchanged email, a confirmed update) goes through
 * setResultIntentData, which sets result code 444 with an isChange flag. That flag is true only
 * after the server confirms a new address.
 */
package com.lanmeto.anycontent.function.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @descrip 修改邮箱
 */
public class UpdateEmailActivity extends BaseActivity {

    /**
     * Created in initData and used to send the update; onDestroy calls stopUpdateEmail on it and
     * then drops it.
     */
    private EACPClient eaClient;

    /**
     * Overlay that is added into fl_content and starts hidden; it is shown only between sending a
     * request and its callback.
     */
    private LoadingPage mLoadingPage;

    /**
     * The email saved when the screen opened; a submitted value equal to it is treated as a
     * success without a request.
     */
    private String useremail;

    // 标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    // 编辑邮箱输入框
    @ViewInject(R.id.et_update_email)
    private EditText et_update_email;
    // 清空编辑框的按钮
    @ViewInject(R.id.iv_delete_icon)
    private ImageView iv_delete_icon;
    // 加载同步页面
    @ViewInject(R.id.fl_content)
    private FrameLayout fl_content;
    /**
     * Inline message line for validation and server errors, cleared before each request is sent.
     */
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;

    /**
     * xUtils routes clicks on these three ids to this single method once ViewUtils.inject has run
     * in initView.
     */
    @OnClick({R.id.ll_right_icon, R.id.ll_left_icon ,R.id.iv_delete_icon})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_left_icon:
                setResultIntentData(false);
                break;
            case R.id.ll_right_icon:
                updateUserEmail();
                break;
            case R.id.iv_delete_icon:
                // Setting empty text fires the watcher added in initData, which then hides the
                // clear icon and its label.
                et_update_email.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public View initView() {

        View view = View.inflate(mContext, R.layout.activity_updateemail, null);
        // The annotated fields are filled from this inflated root, so they stay null until this
        // call returns.
        ViewUtils.inject(this, view);
        initLoadingPage();
        return view;
    }

    private void initLoadingPage() {
        mLoadingPage=new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.personal_ui_commit_data,mContext));
        fl_content.addView(mLoadingPage.mRootView);
        // The overlay is attached at once but closed straight away, so the screen opens without
        // it.
        mLoadingPage.closeLoadingPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tv_title.setText(ValuesUtil.getString(R.string.personal_ui_update_email,mContext));
        eaClient = new EACPClient(mContext);
        // With the empty default, a missing saved email leaves the field blank and the clear
        // controls invisible.
        useremail = SharedPreference.getString("useremail", "", mContext);
        if (!TextUtils.isEmpty(useremail)) {
            et_update_email.setText(useremail);
            // Puts the cursor after the prefilled text, so typing continues the address.
            et_update_email.setSelection(useremail.length());
            iv_delete_icon.setVisibility(View.VISIBLE);
            // tv_delete_word is looked up by id rather than injected, and its visibility is always
            // set together with the clear icon's.
            findViewById(R.id.tv_delete_word).setVisibility(View.VISIBLE);
        } else {
            iv_delete_icon.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_delete_word).setVisibility(View.INVISIBLE);
        }
        et_update_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String edit = editable.toString();
                if (TextUtils.isEmpty(edit)) {
                    // The visibility checks mean views change only when the text switches between
                    // empty and non-empty, not on every keystroke.
                    if (iv_delete_icon.getVisibility() != View.INVISIBLE) {
                        iv_delete_icon.setVisibility(View.INVISIBLE);
                        findViewById(R.id.tv_delete_word).setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (iv_delete_icon.getVisibility() != View.VISIBLE) {
                        iv_delete_icon.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_delete_word).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the client.
        if (null != eaClient) {
            eaClient.stopUpdateEmail();
        }
        eaClient = null;
        useremail = null;
    }

    @Override
    public void onBackPressed() {
        setResultIntentData(false);
    }

    /**
     * @des update email
     */
    public void updateUserEmail() {
        final String newUserEmail = (et_update_email.getText() + "").trim();
        if (newUserEmail.equals("")) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_email_not_empty,mContext));
            return;
        }
        // An address equal to the saved one shows the success toast and closes with isChange
        // false, so no request is made.
        if (newUserEmail.equals(useremail)) {
            Toast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_update_eamil_success,mContext), Toast.LENGTH_SHORT).show();
            setResultIntentData(false);
            return;
        }
        if (!StringUtil.isEmail(newUserEmail)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_email_error,mContext));
            return;
        }
        // The overlay is shown and the keyboard hidden before the asynchronous call, and any
        // earlier hint is cleared.
        mLoadingPage.showLoadingPage();
        SystemUtil.hideInputMethodManager(et_update_email,mContext);
        tv_hint.setText("");
        eaClient.updateEmail(newUserEmail, new EACPClient.IUpdateEmailCallBack() {
            @Override
            public void updateEmailSuccess(String str) {
                mLoadingPage.closeLoadingPage();
                // The saved email changes only after the server confirms, so the next visit
                // prefills the new address.
                SharedPreference.putString("useremail", newUserEmail, mContext);
                Toast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_update_eamil_success,mContext), Toast.LENGTH_SHORT)
                        .show();
                setResultIntentData(true);
            }

            @Override
            public void updateEmailFailure(ErrorInfo error) {
                mLoadingPage.closeLoadingPage();
                // Shows the server's message, or the generic failure text when it is empty; the
                // screen stays open for another try.
                tv_hint.setText(TextUtils.isEmpty(error.errorMsg) ? getString(R.string.personal_ui_update_eamil_failure)
                        : error.errorMsg);
            }
        });
    }

    /**
     * Common exit: it closes the overlay and keyboard, sets the result, finishes, and then runs
     * BaseActivity's back animation.
     */
    private void setResultIntentData(boolean b) {

        mLoadingPage.closeLoadingPage();
        SystemUtil.hideInputMethodManager(et_update_email,mContext);
        // The intent names MainActivity but is only passed to setResult as result data, so it
        // starts nothing.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("isChange", b);
        setResult(444, intent);
        finish();
        backActivityAnimation();

    }
}
