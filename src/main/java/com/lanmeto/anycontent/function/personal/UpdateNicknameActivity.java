/*
 * Lets the user change the nickname stored under "username" and send the change to the server
 * through EACPClient. The field handling, clear-icon toggling and overlay match the email screen.
 * The checks run in this order: unchanged name, name equal to the stored account, empty name, then
 * a length limit. A request is sent only when all four pass. Each exit goes through
 * setResultIntentData with result code 444, and isChange is true only after the server confirms
 * the new name.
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
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @descrip 修改昵称
 */
public class UpdateNicknameActivity extends BaseActivity {

    /**
     * Created in initData; onDestroy calls stopUpdateName on it before dropping it.
     */
    private EACPClient eaClient;

    private String tokenId;

    private LoadingPage mLoadingPage;

    /**
     * The nickname saved when the screen opened; updateUserName compares the trimmed input against
     * it first.
     */
    private String userName;

    private String userid;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    // 编辑昵称文本输入框
    @ViewInject(R.id.et_update_nickname)
    private EditText et_update_nickname;
    // 清空编辑框的按钮
    @ViewInject(R.id.iv_delete_icon)
    private ImageView iv_delete_icon;
    /**
     * Inline message line for empty, too-long and server-failure messages.
     */
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.fl_content)
    private FrameLayout fl_content;

    /**
     * Bound by xUtils to the left icon (leave unchanged), the right icon (submit) and the clear
     * icon.
     */
    @OnClick({R.id.ll_left_icon, R.id.ll_right_icon ,R.id.iv_delete_icon})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_left_icon:
                setResultIntentData(false);
                break;
            case R.id.ll_right_icon:
                updateUserName();
                break;
            case R.id.iv_delete_icon:
                et_update_nickname.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_updatenickname, null);
        ViewUtils.inject(this, view);
        // The overlay is built here, after injection, because it needs fl_content to be set.
        initLoadingPage();
        return view;
    }

    private void initLoadingPage() {
        mLoadingPage=new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.personal_ui_commit_data,mContext));
        fl_content.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tv_title.setText(ValuesUtil.getString(R.string.personal_ui_update_name,mContext));
        tokenId = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        eaClient = new EACPClient(mContext);
        // The empty default makes a missing nickname start the screen with a blank field and
        // hidden clear controls.
        userName = SharedPreference.getString("username", "", mContext);
        if (!TextUtils.isEmpty(userName)) {
            et_update_nickname.setText(userName);
            et_update_nickname.setSelection(userName.length());
            iv_delete_icon.setVisibility(View.VISIBLE);
            // tv_delete_word always takes the same visibility as the clear icon.
            findViewById(R.id.tv_delete_word).setVisibility(View.VISIBLE);
        } else {
            iv_delete_icon.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_delete_word).setVisibility(View.INVISIBLE);
        }
        et_update_nickname.addTextChangedListener(new TextWatcher() {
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
                    // Visibility is touched only when the text crosses between empty and
                    // non-empty.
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
        // The null check covers a destroy that happens before initData ran.
        if (null != eaClient) {
            eaClient.stopUpdateName();
        }
        eaClient = null;
        userName = null;
    }

    @Override
    public void onBackPressed() {
        setResultIntentData(false);
    }

    /**
     * @des update username
     */
    public void updateUserName() {
        // The text is trimmed first, so "  Tom " is compared and sent as "Tom".
        final String newUserName = (et_update_nickname.getText() + "").trim();
        // This runs before the empty check, so when the saved nickname is "" and the field is
        // empty, the screen shows the success toast and closes with isChange false.
        if (userName.equals(newUserName)) {
            Toast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_update_name_success,mContext), Toast.LENGTH_SHORT).show();
            setResultIntentData(false);
            return;
        }

        // A nickname identical to the saved "account" value is rejected with a CustomToast instead
        // of the inline hint, and the screen stays open.
        if (newUserName.equals(SharedPreference.getString("account", "", mContext))) {
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_name_not_eqauls_account,mContext), 1000);
            return;
        }
        if (TextUtils.isEmpty(newUserName)) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_name_not_empty,mContext));
            return;
        }
        // The limit is on the count returned by StringUtil.getStrBytes, not on the character
        // count; a value of 31 or more is rejected.
        if (StringUtil.getStrBytes(newUserName) > 30) {
            tv_hint.setText(ValuesUtil.getString(R.string.personal_ui_name_error,mContext));
            return;
        }
        // Shows the overlay, hides the keyboard and clears old hints before the asynchronous call.
        mLoadingPage.showLoadingPage();
        SystemUtil.hideInputMethodManager(et_update_nickname,mContext);
        tv_hint.setText("");
        eaClient.updateUserName(newUserName, new EACPClient.IUpdateUserNameCallBack() {
            @Override
            public void updateUserNameSuccess(String str) {
                mLoadingPage.closeLoadingPage();
                // The saved nickname is replaced only after the server confirms, so the next visit
                // prefills the new value.
                SharedPreference.putString("username", newUserName, mContext);
                Toast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_update_name_success,mContext), Toast.LENGTH_SHORT).show();
                setResultIntentData(true);
            }

            @Override
            public void updateUserNameFailure(ErrorInfo error) {
                mLoadingPage.closeLoadingPage();
                // Falls back to the generic failure text when the server sends no message; the
                // screen stays open for a retry.
                tv_hint.setText(TextUtils.isEmpty(error.errorMsg) ? getString(R.string.personal_ui_update_name_failure)
                        : error.errorMsg);
            }
        });
    }

    /**
     * Shared exit path: it puts isChange into the result data under code 444, finishes, and then
     * plays the back animation.
     */
    private void setResultIntentData(boolean b) {
        mLoadingPage.closeLoadingPage();
        SystemUtil.hideInputMethodManager(et_update_nickname,mContext);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("isChange", b);
        setResult(444, intent);
        finish();
        backActivityAnimation();
    }
}
