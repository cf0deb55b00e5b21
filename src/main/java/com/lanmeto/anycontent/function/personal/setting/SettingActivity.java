/*
 * Runs the personal settings screen: a Wi-Fi-only checkbox, a gesture-lock status row, a
 * cache-size row with a clear action, links to change the password and to help, and log-out.
 * initData reads an optional download directory from the intent or saved state, creates the
 * per-user helpers, then fills the rows from them. EventBus events refresh the cache size after
 * clearing and the lock status after it changes, and they drop the download path on a type 1001
 * download event. Each destructive action is confirmed through a CustomDialog, and log-out ends by
 * starting the login screen.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseMyApplication;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.db.WifiSetupManager;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.function.gestureLock.GestureLockActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.GlideCacheUtil;
import com.lanmeto.anycontent.util.OutUtils;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心：设置界面
 */
public class SettingActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.cb_personal_setting_wifi)
    CheckBox cbPersonalSettingWifi;
    @Bind(R.id.siv_gesture_lock)
    SettingItemView sivGestureLock;
    @Bind(R.id.siv_clear_cache)
    SettingItemView sivClearCache;
    @Bind(R.id.siv_change_pwd)
    SettingItemView sivChangePwd;
    @Bind(R.id.siv_help)
    SettingItemView sivHelp;

    /**
     * Bundle key under which the download directory travels, both in the launch intent and in
     * saved instance state.
     */
    private static final String DOWNLOAD_FILEPATH = "downloadpath";
    private SdcardFileUtil mSdcardFileUtil;
    private WifiSetupManager mWifiSetupManager;
    /**
     * Read in initData; it keys both the Wi-Fi setting and the gesture-lock record.
     */
    private String userid;
    private GuestureLockManager mGuestureLockManager;
    /**
     * Set only in outLogin and read by deleteThirdToken, so a token can be revoked only after the
     * log-out dialog has been opened.
     */
    private UMShareAPI mShareAPI = null;

    //下载文件地址
    private String mDownloadFilePath = null;

    /**
     * filePath may be null; then clearing the cache calls deleteCloudPostFiles instead of cleaning
     * one directory.
     */
    public static Intent newIntent(Context context, String filePath) {
        Intent intent = new Intent(context, SettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DOWNLOAD_FILEPATH, filePath);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * One handler serves all five clickable views and switches on the view id; the ids match the
     * listeners the view binder attaches.
     */
    @OnClick({R.id.siv_gesture_lock, R.id.siv_clear_cache, R.id.siv_change_pwd,R.id.siv_help, R.id.tv_outapp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_gesture_lock:
                startActivity(GestureLockActivity.newIntent(mContext));//跳转到手势密码页面
                openActivityAnimation();
                break;
            case R.id.siv_clear_cache:
                alertClearCacheDialog();
                break;
            case R.id.siv_change_pwd:
                //修改密码
                startActivity(new Intent(mContext, UpdatePasswordActivity.class));
                openActivityAnimation();
                break;
            case R.id.siv_help:
                //帮助中心
                startActivity(new Intent(mContext, HelpActivity.class));
                openActivityAnimation();
                break;
            // Nothing is cleared here; outLogin only opens a confirmation dialog.
            case R.id.tv_outapp:
                //注销登录
                outLogin();
                break;
            default:
                break;
        }

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_setting, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = null;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bundle = getIntent().getExtras();
        // Saved state wins over the intent extras, so a recreated screen keeps a path cleared by a
        // 1001 event as null instead of reading the intent's path again.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            mDownloadFilePath = bundle.getString(DOWNLOAD_FILEPATH);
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
        sivClearCache.setDirectionVisible(View.GONE);
        // Each helper is created only if absent, and all three must exist before wifiSwitch,
        // setCacheSize and setGustureLockStatus below, which read them.
        mSdcardFileUtil = mSdcardFileUtil == null ? new SdcardFileUtil(mContext) : mSdcardFileUtil;
        mWifiSetupManager = mWifiSetupManager == null ? new WifiSetupManager(mContext) : mWifiSetupManager;
        mGuestureLockManager = mGuestureLockManager == null ? new GuestureLockManager(mContext) : mGuestureLockManager;
        // userid must be read before wifiSwitch and setGustureLockStatus, which look up records by
        // it.
        userid = SharedPreference.getUserId(mContext);
        wifiSwitch();
        setCacheSize();
        setGustureLockStatus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current path, possibly null, for initData to restore on recreation.
        outState.putString(DOWNLOAD_FILEPATH, mDownloadFilePath);
        super.onSaveInstanceState(outState);

    }

    /**
     * Posted from the worker thread in clearDownloadCache; ThreadMode.MAIN delivers it on the UI
     * thread so the row text and toast can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ClearCacheEvent event) {
        setCacheSize();
        CustomToast.makeText(mContext, R.string.personal_setting_cache_is_clear, 1000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudPostDownlaodEvent event) {
        // Only type 1001 forgets the download directory; after that a cache clear calls
        // deleteCloudPostFiles instead.
        if (event.type == 1001) {
            mDownloadFilePath = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.GuestureLockEvent event) {
        setGustureLockStatus();
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the helpers are nulled keeps a late ClearCacheEvent or
        // GuestureLockEvent from reaching setCacheSize or setGustureLockStatus without them.
        EventBus.getDefault().unregister(this);
        mSdcardFileUtil = null;
        mWifiSetupManager = null;
        mGuestureLockManager = null;
        mShareAPI = null;
        super.onDestroy();
    }

    private void wifiSwitch() {
        // The per-user database value decides the state; it is copied into the wifi_only
        // preference so both agree before the checkbox shows it.
        boolean wifi_only = mWifiSetupManager.getWifiSetup(userid);
        SharedPreference.putBoolean("wifi_only", wifi_only, mContext);
        // The box is checked before the listener is attached, so setting the initial state opens
        // no dialog.
        cbPersonalSettingWifi.setChecked(wifi_only);
        cbPersonalSettingWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only asks for confirmation: OK writes false to the preference and
                // database, and Cancel re-checks the box. Checking writes true at once.
                if (!isChecked) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
                    builder.setMessage(ValuesUtil.getString(R.string.personal_setting_user_not_wifi_commit, mContext));
                    builder.setTitle(ValuesUtil.getString(R.string.personal_setting_operate_sure, mContext));
                    builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreference.putBoolean("wifi_only", false, mContext);
                            mWifiSetupManager.insert(userid, false);
                            // When the device is online but not on Wi-Fi, a NetworkChangEvent is
                            // posted: 1000 after turning Wi-Fi-only off here, 1001 after turning
                            // it on below.
                            if (SystemUtil.hasInternetConnected(mContext)
                                    && !SystemUtil.isWifiConnected(mContext)) { //当前接入移动网络
                                EventBus.getDefault().post(new Events.NetworkChangEvent(1000));
                            }
                        }
                    });
                    builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Re-checking fires this listener again with isChecked true, which
                            // takes the else branch and writes true to the preference and the
                            // database.
                            cbPersonalSettingWifi.setChecked(true);
                        }
                    });
                    builder.setCancelable(false);//点击空白处不能取消
                    builder.setCanceledOnTouchOutside(false);
                    builder.create().show();
                } else {
                    SharedPreference.putBoolean("wifi_only", true, mContext);
                    mWifiSetupManager.insert(userid, true);
                    if (SystemUtil.hasInternetConnected(mContext)
                            && !SystemUtil.isWifiConnected(mContext)) { //当前接入移动网络
                        EventBus.getDefault().post(new Events.NetworkChangEvent(1001));
                    }
                }
            }
        });

    }

    /**
     * Fills the system_current_cache format string with the total from getUserCacheSize and shows
     * it on the cache row.
     */
    private void setCacheSize() {
        String size = getResources().getString(R.string.system_current_cache);
        size = String.format(size, getUserCacheSize());
        sivClearCache.setContentText(size);
    }

    private String getUserCacheSize() {
        // Cloud-post files sit under a folder named after the stored account, or after the literal
        // defualt when none is stored.
        String account = SharedPreference.getString("account", "defualt", mContext);
        long totalSize = mSdcardFileUtil.getSize(account + "/cloudPost");
        // The Glide cache size and the cloud-post folder size are added before formatting, so the
        // row shows both as one figure.
        String cacheSize = SdcardFileUtil.FormetFileSize(GlideCacheUtil.getInstance().getCacheSize(mContext) + totalSize);
        return cacheSize;
    }

    private void setGustureLockStatus() {
        // The lock counts as on only when a non-empty password is stored for the user; that flag
        // is mirrored into the gesture_lock preference.
        String password = mGuestureLockManager.find(userid);
        SharedPreference.putBoolean("gesture_lock", TextUtils.isEmpty(password) ? false : true, mContext);
        sivGestureLock.setContentText(TextUtils.isEmpty(password) ? "已关闭" : "已开启");
    }

    private void alertClearCacheDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        //设置是否清除缓存
        builder.setMessage(ValuesUtil.getString(R.string.personal_setting_clear_cache_sure, mContext));
        builder.setTitle(ValuesUtil.getString(R.string.personal_setting_operate_sure, mContext));
        builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearDownloadCache();
            }
        });
        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 清除缓存
     */
    public void clearDownloadCache() {
        // The disk deletions run off the UI thread; the ClearCacheEvent posted at their end is
        // what refreshes the size on screen.
        new Thread() {
            @Override
            public void run() {
                mImageLoader.clearDiskCache();
                CloudPostCacheUtil util = new CloudPostCacheUtil(mContext);
                // With a download directory, only that directory is cleaned through
                // deleteDirNoDownloadingFile; otherwise deleteCloudPostFiles runs.
                if (mDownloadFilePath != null) {
                    util.deleteDirNoDownloadingFile(new File(mDownloadFilePath));
                } else {
                    util.deleteCloudPostFiles();
                }

                EventBus.getDefault().post(new Events.ClearCacheEvent());

            }
        }.start();

        // This Glide clear runs on the calling thread, alongside the worker rather than inside it.
        GlideCacheUtil.getInstance().clearImageAllCache(mContext);
    }


    /**
     * 注销登录
     */
    public void outLogin() {
        // Fetched before the dialog opens, so deleteThirdToken has an instance when OK is pressed.
        mShareAPI = UMShareAPI.get(mContext);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setMessage(ValuesUtil.getString(R.string.personal_setting_out_app_sure, mContext));
        builder.setTitle(ValuesUtil.getString(R.string.personal_setting_out, mContext));
        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The stored login mode picks which third-party authorization to revoke;
                // normalMode, the default, or any other value revokes nothing.
                String login_mode = SharedPreference.getString("login_mode", "normalMode", mContext);
                if ("weixin".equals(login_mode)) {
                    deleteThirdToken(SHARE_MEDIA.WEIXIN);
                } else if ("qq".equals(login_mode)) {
                    deleteThirdToken(SHARE_MEDIA.QQ);
                } else if ("sina".equals(login_mode)) {
                    deleteThirdToken(SHARE_MEDIA.SINA);
                }

                // Order after revoking: clear the Glide images, run OutUtils.clearAll, finish the
                // open activities, then start LoginNewActivity.
                GlideCacheUtil.getInstance().clearImageAllCache(mContext);
                OutUtils.clearAll(mContext);
                //清空所有已开启活动
                BaseMyApplication.getInstance().finishActivtys();
                startActivity(new Intent(mContext, LoginNewActivity.class));
            }
        });
        builder.create().show();
    }


    /**
     * 删除第三方token信息
     *
     * @param type 第三方  weixin qq sina
     */
    public void deleteThirdToken(SHARE_MEDIA type) {
        // The listener is null, so the result of the revoke is not observed; mShareAPI must
        // already have been set by outLogin.
        mShareAPI.deleteOauth(this, type, null);
    }


}
