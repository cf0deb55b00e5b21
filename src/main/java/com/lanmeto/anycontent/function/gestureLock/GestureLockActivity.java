/*
 * Settings screen for the gesture lock. Its checkbox mirrors whether the current user has a saved
 * gesture, and the change-gesture item and divider are visible only when one exists. Ticking the
 * box opens GestureLockGuideActivity, unticking it opens GestureLockEditActivity in delete mode,
 * and the change item opens that screen in update mode. GestureLockEditActivity posts a
 * GuestureLockEvent when it goes back. The handler here then rebuilds the checkbox, the item and
 * the "gesture_lock" preference from the stored gesture.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.util.SharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @summary:锁屏设置
 */
public class GestureLockActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.tv_guesture_lock)
    TextView tvGuestureLock;
    @Bind(R.id.cb_guesture_lock)
    CheckBox cbGuestureLock;
    @Bind(R.id.siv_change_guesture_pwd)
    SettingItemView sivChangeGuesturePwd;
    @Bind(R.id.view_xian)
    View viewXian;
    private GuestureLockManager mGuestureLockManager;
    private String userid;

    /**
     * @param context上下文
     * @return Intent
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_gesture_lock, null);
        return view;
    }

    /**
     * 数据处理
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The registration check stops a second initData call from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        mGuestureLockManager = mGuestureLockManager == null ? new GuestureLockManager(mContext) : mGuestureLockManager;
        userid = SharedPreference.getUserId(mContext);

        // Sets the initial switch state from the store before the click listener is attached.
        setGustureLockStatus();
        cbGuestureLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // state the user asked for, not the stored one. The box keeps that state until
                // setGustureLockStatus runs again.
                boolean isChecked = ((CheckBox) view).isChecked();
                if (isChecked) {
                    toGestureLockGuideActivity();
                } else {
                    startActivity(GestureLockEditActivity.newIntent(mContext, GestureLockEditActivity.FLAG_DELETE_PASSWORD));
                    openActivityAnimation();
                }
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 点击事件<br>
     */
    @OnClick({R.id.siv_change_guesture_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_change_guesture_pwd:
                startActivity(GestureLockEditActivity.newIntent(mContext, GestureLockEditActivity.FLAG_UPDATE_PASSWORD));
                openActivityAnimation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
        mGuestureLockManager = null;
        super.onDestroy();
    }

    /**
     * 事件提醒<br>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.GuestureLockEvent event) {
        setGustureLockStatus();
    }


    /**
     * 设置手势状态
     */
    private void setGustureLockStatus() {
        String originalPassword = mGuestureLockManager.find(userid);
        // Rewrites the "gesture_lock" preference from the store on each call, so the flag follows
        // the stored gesture: an empty or null result means off.
        SharedPreference.putBoolean("gesture_lock", !TextUtils.isEmpty(originalPassword), mContext);
        setGuestureLockSwitch(!TextUtils.isEmpty(originalPassword));
    }

    /**
     * 设置开关状态
     *
     * @param b
     */
    private void setGuestureLockSwitch(boolean b) {
        cbGuestureLock.setChecked(b);
        // INVISIBLE rather than GONE keeps the layout space of the item and the divider when the
        // lock is off.
        sivChangeGuesturePwd.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        viewXian.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

    }

    private void toGestureLockGuideActivity() {
        startActivity(GestureLockGuideActivity.newIntent(mContext));
        openActivityAnimation();
    }
}
