/*
 * Sets, changes or removes the current user's gesture, choosing the mode from the flags extra that
 * newIntent puts in. Setting asks for the same gesture twice and then saves it. Changing first
 * verifies the saved gesture, with five attempts, and then runs the same two-step set. Removing
 * verifies the saved gesture and deletes it. Gestures are kept through GuestureLockManager, keyed
 * by user id, and the "gesture_lock" and "isWrongLock_" preferences are updated alongside. Every
 * successful finish goes through onBackPressed, which posts a GuestureLockEvent so the settings
 * screen re-reads the store.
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

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockIndicator;
import com.lanmeto.anycontent.appwidght.customView.NineGestureLockView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.OutUtils;
import com.lanmeto.anycontent.util.SharedPreference;

import org.greenrobot.eventbus.EventBus;

/**
 * @summary:手势密码的设置、修改与关闭
 */
public class GestureLockEditActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.error_hint)
    TextView errorHint;
    @Bind(R.id.nine_indicator)
    NineGestureLockIndicator nineIndicator;
    @Bind(R.id.nineGestureLock)
    NineGestureLockView nineGestureLock;
    /**
     * Bundle key for the mode, used both for the start extras and for the saved instance state.
     */
    private static String FLAGS = "flags";
    private Animation mShakeAnimation;

    /**
     * 1.设置密码
     */
    public static final int FLAG_SET_PASSWORD = 10001;
    /**
     * 2.修改密码
     */
    public static final int FLAG_UPDATE_PASSWORD = 10002;
    /**
     * 3.删除密码
     */
    public static final int FLAG_DELETE_PASSWORD = 10003;
    @Bind(R.id.title)
    TextView title;

    /**
     * Mode in effect. initData replaces it from the bundle, and onSaveInstanceState writes it
     * back.
     */
    private int currentType = FLAG_SET_PASSWORD;
    /**
     * First drawing of the two-step set, compared with the confirmation drawing.
     */
    private String lastPassword = "";
    private GuestureLockManager mGuestureLockManager;
    private String userid;
    /**
     * True until the first drawing of a set is taken, then false so that the next drawing is
     * treated as the confirmation.
     */
    private boolean setPasswordFirst = true;
    //用于修改和删除时验证
    private String originalPassword = "";
    //剩余尝试次数，用完后删除本地密码，需要重新登录
    private int time = 5;
    /**
     * Set once the saved gesture has been matched in update mode. From then on, drawings go to
     * setPassword instead of the check.
     */
    private boolean verPasswordSuccess = false;

    /**
     * @param context 上下文
     * @param flags   FLAG_SET_PASSWORD 设置密码，FLAG_UPDATE_PASSWORD 修改密码，FLAG_DELETE_PASSWORD 删除密码
     * @return Intent
     */
    public static Intent newIntent(Context context, int flags) {
        Intent intent = new Intent(context, GestureLockEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FLAGS, flags);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_gesture_lock_edit, null);
        return view;
    }

    /**
     * 数据处理
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Saved state takes precedence over the start extras, so after the activity is recreated
        // the mode comes from onSaveInstanceState rather than from the intent.
        if (null != savedInstanceState) {
            bundle = savedInstanceState;
        }
        // The whole setup, including the grid listener, runs only when a bundle exists. newIntent
        // always supplies one.
        if (null != bundle) {
            // A missing key falls back to set mode.
            currentType = bundle.getInt(FLAGS, FLAG_SET_PASSWORD);
            mGuestureLockManager = mGuestureLockManager == null ? new GuestureLockManager(mContext) : mGuestureLockManager;
            userid = SharedPreference.getUserId(mContext);
            setShowStatusForType(currentType);
            titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            nineGestureLock.setOnCompleteListener(new NineGestureLockView.OnCompleteListener() {
                @Override
                public void onComplete(String password, int[] indexs) {
                    switch (currentType) {
                        case FLAG_SET_PASSWORD:
                            setPassword(password, indexs, "再次绘制手势密码", "设置成功");
                            break;
                        case FLAG_UPDATE_PASSWORD:
                            updatePassword(password, indexs);
                            break;
                        case FLAG_DELETE_PASSWORD:
                            deletePassword(password);
                            break;
                    }
                }

                @Override
                public void onPasswordIsShort(int passwordMinLength) {
                    // A too-short drawing only shows the hint. It does not count as an attempt in
                    // any mode.
                    setErrorHint(true, "至少连接" + passwordMinLength + "个点");
                }
            });

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(FLAGS, currentType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Posted before finish, so the settings screen, subscribed on the main thread, refreshes
        // its switch from the store.
        EventBus.getDefault().post(new Events.GuestureLockEvent());
        finish();
        backActivityAnimation();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        time = 5;
        lastPassword = null;
        setPasswordFirst = true;
        verPasswordSuccess = false;
        mGuestureLockManager = null;
        super.onDestroy();
    }

    /**
     * 数据重置 -- 根据类型
     *
     * @param type
     */
    private void setShowStatusForType(int type) {
        switch (type) {
            case FLAG_SET_PASSWORD:
                titleBar.setTitle("创建手势密码");
                title.setText("绘制手势密码");
                break;
            case FLAG_UPDATE_PASSWORD:
                // Update and delete modes read the saved gesture once here. Set mode leaves
                // originalPassword empty because it never compares against it.
                originalPassword = mGuestureLockManager.find(userid);
                titleBar.setTitle("修改手势密码");
                title.setText("请绘制原手势密码");
                break;
            case FLAG_DELETE_PASSWORD:
                // Delete mode hides the indicator. setPassword, the only place that shows it
                // again, is never reached in this mode.
                nineIndicator.setVisibility(View.INVISIBLE);
                originalPassword = mGuestureLockManager.find(userid);
                titleBar.setTitle("关闭手势密码");
                title.setText("请验证手势密码");
                break;
        }
    }

    /**
     * 设置密码
     *
     * @param password
     */
    private void setPassword(String password, int[] indexs, String s1, String s2) {
        nineIndicator.setVisibility(View.VISIBLE);
        if (setPasswordFirst) {
            title.setText(s1);
            // Example: drawing A is kept and shown on the indicator. A following drawing B shows
            // the mismatch hint while A is still kept, so the user can draw A again without
            // starting over, and that saves it.
            lastPassword = password;
            nineIndicator.setPassword(indexs);
            setPasswordFirst = false;
        } else {
            if (lastPassword.equals(password)) {
                setErrorHint(false, null);
                setPasswordComplete(password, s2);
            } else {
                setErrorHint(true, "与上次绘制不一致，请重新绘制");
            }
        }
    }

    /**
     * 删除密码
     *
     * @param password
     */
    private void deletePassword(String password) {
        // With no saved gesture, drawings are ignored and no attempt is counted.
        if (!TextUtils.isEmpty(originalPassword)) {
            if (originalPassword.equals(password)) {
                deletePasswordComplete();
            } else {
                // Each mismatch costs one of the five attempts. At zero, the user is logged out
                // through clearPassword.
                time--;
                if (time <= 0) {
                    clearPassword();
                } else {
                    setErrorHint(true, "密码错误，您还有" + time + "次机会");
                }
            }
        }
    }

    /**
     * 修改密码(验证原密码后，再执行设置密码的操作)
     *
     * @param password
     */
    private void updatePassword(String password, int[] indexs) {
        if (!TextUtils.isEmpty(originalPassword)) {
            if (verPasswordSuccess) {
                // Verified: from here on, each drawing is the new gesture, handled by the same
                // two-step confirm as set mode but with its own messages.
                setPassword(password, indexs, "请再次绘制新的手势密码", "修改成功");
            } else {
                if (originalPassword.equals(password)) {
                    setErrorHint(false, null);
                    verPasswordSuccess = true;
                    title.setText("请绘制新的手势密码");
                } else {
                    time--;
                    if (time <= 0) {
                        // Example: the fourth mismatch leaves time at 1 and shows one chance left.
                        // The fifth leaves 0, so the user's isWrongLock_ flag is set and
                        // clearPassword logs out.
                        SharedPreference.putBoolean("isWrongLock_" + userid, true, mContext);
                        clearPassword();
                    } else {
                        setErrorHint(true, "密码错误，您还有" + time + "次机会");
                    }
                }
            }
        }
    }

    /**
     * 显示错误提示
     *
     * @param s
     */
    private void setErrorHint(boolean isVisiable, String s) {
        // Stops any running shake first so that the new one restarts, and loads the animation once
        // for reuse. INVISIBLE keeps the hint's layout space while it is hidden.
        errorHint.clearAnimation();
        mShakeAnimation = mShakeAnimation == null ? AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake) : mShakeAnimation;
        errorHint.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
        errorHint.setText(isVisiable ? TextUtils.isEmpty(s) ? "" : s : "");
        if (isVisiable) {
            errorHint.startAnimation(mShakeAnimation);
        }

    }
    /**
     * 密码输入错误（5次后退出登录）
     */
    private void clearPassword() {
        // The saved gesture and the lock flag are cleared first. Then OutUtils.clearAll runs,
        // every activity tracked by the application is finished, and the login screen is started.
        mGuestureLockManager.delete(userid);
        SharedPreference.putBoolean("gesture_lock", false, mContext);
        OutUtils.clearAll(mContext);
        mMyApplication.finishActivtys();
        startActivity(new Intent(mContext, LoginNewActivity.class));
    }

    /**
     * 设置完成-- 设置手势密码
     */
    private void setPasswordComplete(String s2, String s) {
        // The first parameter is the gesture string that is saved and the second is the toast
        // text. A successful set also clears the user's isWrongLock_ flag.
        mGuestureLockManager.insert(userid, s2);
        SharedPreference.putBoolean("gesture_lock", true, mContext);
        SharedPreference.putBoolean("isWrongLock_" + userid, false, mContext);
        CustomToast.makeText(mContext, s, 1000);
        // Leaving through onBackPressed posts the refresh event to the settings screen.
        onBackPressed();
    }

    /**
     * 删除手势密码
     */
    private void deletePasswordComplete() {
        // Removes the gesture and turns the lock flag off, but unlike clearPassword it keeps the
        // user logged in.
        mGuestureLockManager.delete(userid);
        SharedPreference.putBoolean("gesture_lock", false, mContext);
        CustomToast.makeText(mContext, "关闭成功", 1000);
        onBackPressed();
    }

}
