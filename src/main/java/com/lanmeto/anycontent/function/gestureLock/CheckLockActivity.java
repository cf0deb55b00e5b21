/*
 * Guards the app behind the stored gesture. It loads the current user's saved gesture from
 * GuestureLockManager, greets the user by the saved username, and compares each drawing on the
 * NineGestureLockView with the saved gesture. A match closes the screen. Each mismatch spends one
 * of five attempts, and when they run out the saved gesture is deleted, the user is logged out and
 * the login screen opens. The Back key is swallowed, so the screen is left only by a correct
 * gesture or by a logout through tv_login.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.OutUtils;
import com.lanmeto.anycontent.util.SharedPreference;

public class CheckLockActivity extends BaseActivity {
    @Bind(R.id.tv_welcome)
    TextView tvWelcome;
    @Bind(R.id.error_hint)
    TextView errorHint;
    @Bind(R.id.nineGestureLock)
    NineGestureLockView nineGestureLock;
    private GuestureLockManager mGuestureLockManager;
    private Animation mShakeAnimation;
    private String userid;
    /**
     * Saved gesture of the current user, read once in initData and compared with every drawing.
     */
    private String originalPassword = "";
    private int time = 5;
    private String username;

    /**
     * @param context上下文
     * @return Intent
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckLockActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_check_lock, null);
        return view;
    }

    /**
     * 数据处理
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //本页面自身不再触发手势验证
        isIgnoreLock = true;

        // The manager is created only if it is not already set, so a second initData call reuses
        // it.
        mGuestureLockManager = mGuestureLockManager == null ? new GuestureLockManager(mContext) : mGuestureLockManager;
        userid = SharedPreference.getUserId(mContext);
        originalPassword = mGuestureLockManager.find(userid);
        username = SharedPreference.getString("username", "", mContext);
        tvWelcome.setText(TextUtils.isEmpty(username) ? "欢迎回来" : "欢迎回来，" + username);

        nineGestureLock.setOnCompleteListener(new NineGestureLockView.OnCompleteListener() {
            @Override
            public void onComplete(String password, int[] indexs) {
                checkPassword(password);
            }

            @Override
            public void onPasswordIsShort(int passwordMinLength) {
                // A too-short drawing is checked as the empty string, so against a non-empty saved
                // gesture it uses up an attempt just like a wrong drawing.
                checkPassword("");
            }
        });
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        mGuestureLockManager = null;
        time = 5;
        super.onDestroy();
    }

    @OnClick({R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Logs out without any gesture check, and deletes the saved gesture first.
                clearPassword();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 不允许返回
    }

    /**
     * 清除手势密码并退出登录
     */
    private void clearPassword() {
        // The saved gesture is removed before OutUtils.clearAll runs. Then every activity tracked
        // by the application is finished and the login screen is started.
        mGuestureLockManager.delete(userid);
        OutUtils.clearAll(mContext);
        mMyApplication.finishActivtys();
        startActivity(new Intent(mContext, LoginNewActivity.class));
    }

    /**
     * 显示错误提示
     *
     * @param s
     */
    private void setErrorHint(boolean isVisiable, String s) {
        errorHint.clearAnimation();
        // Loads the shake animation on first use and reuses it for later errors. The
        // clearAnimation call above stops a running shake so that the new one starts from the
        // beginning.
        mShakeAnimation = mShakeAnimation == null ? AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake) : mShakeAnimation;
        errorHint.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
        errorHint.setText(isVisiable ? TextUtils.isEmpty(s) ? "" : s : "");
        if (isVisiable) {
            errorHint.startAnimation(mShakeAnimation);
        }

    }

    /**
     * 验证密码
     *
     * @param password
     */
    private void checkPassword(String password) {
        if (originalPassword.equals(password)) {
            setErrorHint(false, null);
            finish();
            backActivityAnimation();
        } else {
            // Example: the first wrong gesture leaves time at 4 and shows four chances. The fifth
            // leaves 0, so the isWrongLock_ flag for this user is set to true and the user is
            // logged out.
            time--;
            if (time <= 0) {
                SharedPreference.putBoolean("isWrongLock_" + userid, true, mContext);
                clearPassword();
            } else {
                setErrorHint(true, "密码错误，您还有" + time + "次机会");
            }
        }
    }
}
