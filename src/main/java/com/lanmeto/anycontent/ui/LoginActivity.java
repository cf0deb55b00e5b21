/*
 * Login screen: createView builds the views and wires the click listeners, and initData reads the
 * stored token, account and user id, fills in the account and starts an update check. A login tap
 * checks the network, trims both fields, requires each to be non-empty, then shows loading and
 * sends the account with an md5 digest of the password through EACPClient, with LoginAuthCallback
 * receiving the answer. fetchUserInfo and goToMain are package-level steps for the callbacks;
 * goToMain forwards share extras from the launching intent to MainActivity.
 */
package com.lanmeto.anycontent.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.AnContentEditText;
import com.lanmeto.anycontent.appwidght.AnContentEditTextPwd;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.util.Validator;
import com.lanmeto.anycontent.client.EACPClient;

@SuppressLint("HandlerLeak") public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private AnContentEditText accountEdit;
    private AnContentEditTextPwd pwdEdit;
    private Button loginButton;
    private TextView findPwdText, registerText;

    private String account;
    private String password;
    String userId;
    private String savedAccount;
    /**
     * Kept so goToMain can copy the share flag, subject and text from the launching intent.
     */
    private Intent intent;// 分享intent
    private EACPClient eacpClient;

    Handler handler = new LoginHandler(this);

    /**
     * Holds the value from UserPrefs.getToken and is sent as the second argument of
     * getUserInfoByToken.
     */
    String deviceId;

    @Override public View createView() {
        View view = View.inflate(getContext(), R.layout.activity_login, null);
        accountEdit = (AnContentEditText) view.findViewById(R.id.accountEdt);
        pwdEdit = (AnContentEditTextPwd) view.findViewById(R.id.pwdEdt);
        loginButton = (Button) view.findViewById(R.id.loginBtn);
        registerText = (TextView) view.findViewById(R.id.tv_register);
        findPwdText = (TextView) view.findViewById(R.id.tv_find_pwd);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        // Stops the keyboard from switching to a full-screen input view.
        accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 不设置全屏输入
        closeOptionsMenu();// 关闭menu响应。
        return view;
    }

    @Override public void initData() {
        intent = getIntent();

        deviceId = UserPrefs.getToken(context);
        savedAccount = UserPrefs.getAccount(context);
        userId = UserPrefs.getUserId(context);

        eacpClient = new EACPClient(context);

        // The field is filled only when an account was saved earlier.
        if (savedAccount != null) {
            accountEdit.setText(savedAccount);
        }
        eacpClient.getApkDownDialog(context);// android检查更新
        eacpClient.setUpdateVersionListener(new UpdateVersionListener(this));

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                if (!isNetworkAvailable()) {
                    showMessage(context.getString(R.string.error_NO_newWork));
                    break;
                }
                // Joining with "" turns the Editable into a String before trimming, so input of
                // spaces only becomes "" and is rejected below.
                account = (account = "" + accountEdit.getText()).trim();
                password = (password = "" + pwdEdit.getText()).trim();

                // The account is checked first, so with both fields empty only the account message
                // appears.
                if (account.equals("")) {
                    Toast.makeText(context, context.getString(R.string.login_account_commit), Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(context, context.getString(R.string.login_pwd_commit), Toast.LENGTH_SHORT).show();
                } else {
                    loginWith(account, password);
                }
                break;
            case R.id.tv_register:
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
                break;
            case R.id.tv_find_pwd:
                Intent intentFindPwd = new Intent(this, FindPasswordActivtiy.class);
                startActivity(intentFindPwd);
                break;
        }
    }

    /**
     * Loading is shown on the login button; the client receives the md5 digest, not the typed
     * password.
     */
    private void loginWith(String name, String pwd) {
        showLoading(loginButton, "", 0);
        String MD5Password = Validator.md5(pwd);
        eacpClient.login(name, MD5Password);
        eacpClient.setGetAuthCallBackListener(new LoginAuthCallback(this));
    }

    /**
     * Uses userId and deviceId as they stand when called; both are fields that callbacks can
     * reach.
     */
    final void fetchUserInfo() {
        eacpClient.getUserInfoByToken(userId, deviceId);
        eacpClient.setGetUserInfoCallBackListener(new UserInfoCallback(this));
    }

    /**
     * shareAble defaults to false, and title and content are null when the launching intent lacks
     * them. finish keeps back from returning to the login screen.
     */
    final void goToMain() {
        Intent intent_main = new Intent(context, MainActivity.class);
        boolean shareAble = this.intent.getBooleanExtra("shareAble", false);
        intent_main.putExtra("shareAble", shareAble);
        String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String content = intent.getStringExtra(Intent.EXTRA_TEXT);
        intent_main.putExtra("title", title);
        intent_main.putExtra("content", content);
        startActivity(intent_main);
        finish();
    }
}
