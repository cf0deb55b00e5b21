/*
 * Intro screen shown before a gesture password is set. Its button swaps this screen for
 * GestureLockEditActivity in set-password mode; backing out instead posts GuestureLockEvent, and
 * both paths finish with a transition animation.
 */
package com.lanmeto.anycontent.function.gestureLock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;

import org.greenrobot.eventbus.EventBus;

/**
 * @summary:开启手势密码前的说明页，点击按钮进入绘制手势密码
 */
public class GestureLockGuideActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        // Callers start this screen through this factory; it carries no extras.
        return new Intent(context, GestureLockGuideActivity.class);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_gesture_lock_guide, null);
        NivagationBar titleBar = (NivagationBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("手势密码");
        // The bar has no right action, so onRightClick is left empty.
        titleBar.showRightImage(false);
        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                // Routed through onBackPressed so the title-bar back arrow also posts the event.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        view.findViewById(R.id.btn_start_gesture_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen posts GuestureLockEvent when it closes, so this screen leaves first.
                startActivity(GestureLockEditActivity.newIntent(mContext, GestureLockEditActivity.FLAG_SET_PASSWORD));
                // Finishing here means going back from the edit screen does not return to this
                // guide.
                finish();
                openActivityAnimation();
            }
        });
        return view;
    }

    /**
     * Static screen: nothing to load.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Nothing was set: GestureLockActivity reloads its switch from storage.
        EventBus.getDefault().post(new Events.GuestureLockEvent());
        finish();
        backActivityAnimation();
    }
}
