/*
 * Common base Activity for the app's screens. onCreate registers the activity with the application
 * and drops duplicate launcher starts. It then builds the layout from initView, binds ButterKnife,
 * runs initData and tints the status bar. Resume and pause forward to the analytics and push SDKs.
 * onStop records whether the app went to the background or the screen turned off, so the gesture
 * lock opens either at once or on the next resume when the stored "gesture_lock" setting is on. On
 * window focus, a URL found on the clipboard is forwarded to the share screen.
 */
package com.lanmeto.anycontent.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.AppStartActivity;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.mvp.view.impl.MvpActivity;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.function.collection.share.ApplicationShareActivity;
import com.lanmeto.anycontent.function.gestureLock.CheckLockActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.FindPasswordActivtiy;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.SystemUtils;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends MvpActivity<P, V> {
    protected BaseMyApplication mMyApplication;
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    public Context mContext;
    public View mRootView; //  获取根布局
    protected SystemBarTintManager tintManager;
    public boolean isSetTitleColor = true;//是否设置标题栏颜色
    public int nivagationColor = 0;//设置顶部状态栏颜色
    public boolean isIgnoreLock = false;//是否忽略手势密码
    /**
     * Set to false in onStop when the app is reported in the background; onResume then opens the
     * lock and sets it back to true, so the lock opens once per trip to the background.
     */
    public boolean isActive = true;
    /**
     * True only after onStop sees the screen off, and cleared again in the same call once the lock
     * is opened.
     */
    public boolean isActive_isScreenLocked = false;


    /**
     * Null by default; subclasses that use a presenter override this and bindView.
     */
    @Override
    public P bindPresenter() {
        return null;
    }

    @Override
    public V bindView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass onCreate runs, so code reached from there already sees a
        // non-null mContext.
        mContext = this;
        super.onCreate(savedInstanceState);
        mMyApplication = com.lanmeto.anycontent.base.view.BaseMyApplication.getInstance();
        mMyApplication.addActivity(this);
        // A launcher MAIN intent reaching an activity that is not the task root means the task
        // already exists. Finishing keeps the existing screens visible, and the return skips
        // initView and initData for this instance.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = initView();
        setContentView(mRootView);
        // Binding comes after setContentView so that ButterKnife can find the inflated views.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // This runs after initData, so a subclass can set nivagationColor or isSetTitleColor there
        // and still have them take effect.
        setTitleBarColor(0);

    }
    /**
     * 设置顶部状态栏颜色
     *
     * @param color 传如颜色资源(R.color.color_name),如果值设置为0,优先使用nivagationColor,其次以根布局的背景为准,如果背景没有设置则使用R.color.main_red
     */
    public void setTitleBarColor(int color) {
        // Translucent status bars need KitKat or later; the start screen and MainActivity are left
        // with the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isSetTitleColor && !(mContext instanceof AppStartActivity) && !(mContext instanceof MainActivity)) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            if (color != 0) {
                tintManager.setStatusBarTintResource(color);
            } else {
                Drawable backgroud_color = mRootView.getBackground();
                if (nivagationColor != 0) {
                    tintManager.setStatusBarTintColor(nivagationColor);
                } else {
                    if (backgroud_color == null)
                        tintManager.setStatusBarTintResource(R.color.main_red);
                    else
                        tintManager.setStatusBarTintDrawable(backgroud_color);
                }
            }
        }
    }

    /**
     * 添加共同分享操作
     */
    public void setShareUrlFromClipboar() {
        String clipBoardUrl = SystemUtil.getClipboarManagerData(mContext);
        // Text that contains the invite path is left on the clipboard and opens no share screen.
        if (!clipBoardUrl.contains("#index/invitePublic?code=")) {
            if (StringUtil.isUrlForString(clipBoardUrl)) {//链接
                // The clipboard is cleared before the share screen starts, so the same text does
                // not reopen it on the next focus gain.
                SystemUtil.clearClipboarManagerData(mContext);
                Intent shareIntent = new Intent(this, ApplicationShareActivity.class);
                shareIntent.putExtra("shareUrl", clipBoardUrl);
                startActivity(shareIntent);
            } else {
                // Otherwise a URL embedded in surrounding text is extracted; an empty result means
                // nothing is shared and the clipboard is left as it is.
                clipBoardUrl = StringUtil.getUrlStringBystr(clipBoardUrl);
                if (!TextUtils.isEmpty(clipBoardUrl)) {
                    SystemUtil.clearClipboarManagerData(mContext);
                    Intent shareIntent = new Intent(this, ApplicationShareActivity.class);
                    shareIntent.putExtra("shareUrl", clipBoardUrl);
                    startActivity(shareIntent);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns often, for example after a dialog closes, so the clipboard check repeats;
        // it is skipped on the main, login, password-recovery and start screens.
        if (hasFocus) {
            if (!(this instanceof MainActivity) && !(this instanceof LoginNewActivity) && !(this instanceof FindPasswordActivtiy) && !(this instanceof AppStartActivity)) {
                setShareUrlFromClipboar();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // The lock opens only if onStop cleared isActive. Resetting it before opening stops the
        // lock from reappearing on the next resume.
        if (!isIgnoreLock && SharedPreference.getBoolean("gesture_lock", false, mContext) && !isActive) {
            isActive = true;
            toCheckLockActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: pressing Home, when isAppBackground reports true, leaves isActive false, so the
        // next onResume opens the lock; moving to another screen of the app keeps it true.
        if (SystemUtils.isAppBackground(mContext)) {//处于后台
            isActive = false;
            isActive_isScreenLocked = false;
        } else {//处于前台
            isActive = true;
            isActive_isScreenLocked = false;
        }
        // When the screen is off this overrides the values above, so the check below opens the
        // lock at once.
        if (!SystemUtils.isScreenOn(mContext)) {//锁屏
            isActive = true;
            isActive_isScreenLocked = true;
        }
        // In the screen-off case the lock opens here at once, while isActive stays true so that
        // onResume does not open it a second time.
        if (!isIgnoreLock && SharedPreference.getBoolean("gesture_lock", false, mContext) && isActive_isScreenLocked) {
            isActive_isScreenLocked = false;
            toCheckLockActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Balances addActivity in onCreate, including for instances finished early there, which
        // were already added.
        mMyApplication.removeActivity(this);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 页面打开的相应的Activityanimation
     */
    public void openActivityAnimation() {
        this.overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
    }

    public void backActivityAnimation() {
        this.overridePendingTransition(R.anim.slide_previous_in, R.anim.slide_previous_out);
    }

    /**
     * 验证网络
     *
     * @param msg 错误提示信息
     */
    public void validateInternet(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setMessage(msg);
        builder.setTitle(ValuesUtil.getString(R.string.dialog_title_errortips,mContext));
        builder.setSinglePositiveButton(ValuesUtil.getString(R.string.iKnow,mContext), new
                DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is skipped then.
        if (!isFinishing())
            builder.create().show();
    }

    /**
     * 实现初始化试图
     */
    public abstract View initView();  //实现初始化视图

    /**
     * 实现初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);  //实现初始化数据

    public Context getContext() {
        return mContext;
    }

    public void toCheckLockActivity() {
        startActivity(CheckLockActivity.newIntent(mContext));
    }
}
