/*
 * Plays a library file's video full screen, from a direct URL passed in, a local cached copy, or a
 * transcoded preview URL fetched from the server. initData picks the source: a passed play URL
 * starts after a one-second delay; otherwise startPlay checks the cache and falls back to
 * onLinePlay, whose success path ends in setVideoPlay. Orientation is driven both by the player's
 * full-screen button and by a sensor listener. They share the mIsLand, mClick, mClickLand and
 * mClickPort flags so that a manual switch is not undone at once by the sensor. A connectivity
 * receiver and the player's prepare callback pause online playback and ask for confirmation when
 * not on Wi-Fi, and onDestroy unregisters the receiver, cancels any pending request, disables the
 * listener and stops the player.
 */
package com.lanmeto.anycontent.function.preview.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.videoplay.CustomVideoView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.preview.VAPreviewInfo;
import com.lanmeto.anycontent.bean.preview.VideoPlayInfo;
import com.lanmeto.anycontent.client.CloudPost.PreviewClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.http.HttpHandler;

public class VideoPlayActivity extends BaseActivity {

    // 自定义视频播放控件
    private CustomVideoView ctVideoView;
    // 文件读取记录
    private LibFileReadersModel readerModel;
    public boolean IS_OUT_PAUSE = false;

    /**
     * These keys are shared by newIntent, initData and onSaveInstanceState, so renaming one breaks
     * both launching and restoring.
     */
    private static final String KEY_FILE = "file";
    private static final String KEY_POST_FILE = "postLibraryInfo";
    private static final String KEY_PLAY_URL = "playurl";

    private LibFileInfo mFileInfo;
    private PostLibraryInfo mPostLibraryInfo;
    private OrientationEventListener mOrientationListener;

    /**
     * Set true only in setVideoPlay, so only server-resolved streams trigger the non-Wi-Fi pause;
     * cached files and direct play URLs never do.
     */
    private boolean mVideoPlaying = false;
    private PreviewClient mPreviewClient;
    private CloudPostCacheUtil mCacheUtil;
    /**
     * Handle of the pending preview-URL request, cancelled before a new request and on destroy so
     * a late callback cannot arrive.
     */
    private HttpHandler<String> mGetPreviewUrlHandler;
    /**
     * Filled from a successful transcode response in onLinePlay.
     */
    private String standardVideoUrl = null; // 标清视频播放
    private String HDVideoUrl = null;       // 高清视频播放

    /**
     * True while landscape is the requested orientation, whether chosen by the button or by the
     * sensor.
     */
    private boolean mIsLand = false;

    /**
     * Set by the full-screen button to tell the sensor listener that the current orientation was
     * chosen by hand and must not be overridden yet.
     */
    private boolean mClick = false;

    /**
     * A null playUrl makes the activity resolve the source itself through the cache or the server.
     */
    public static Intent newIntent(Context cxt, LibFileInfo file, PostLibraryInfo postLibraryInfo, String playUrl) {
        Intent intent = new Intent(cxt, VideoPlayActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(KEY_FILE, file);
        b.putParcelable(KEY_POST_FILE, postLibraryInfo);
        b.putString(KEY_PLAY_URL, playUrl);
        intent.putExtras(b);
        return intent;
    }

    /**
     * When non-null, the cache check and the transcode lookup are skipped entirely.
     */
    private String playUrl;
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_videoplay, null);
        // Registered here and unregistered in onDestroy.
        registerNetworkChangeReceiver();
        isSetTitleColor = false;
        ctVideoView = (CustomVideoView) view.findViewById(R.id.custom_videoView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startOrientationListener();

        ctVideoView.setFullScreenClickListener(new CustomVideoView.IFullScreenClickListner() {

            @Override
            public void click() {
                // Button path: flip the requested orientation and clear the matching
                // mClickLand/mClickPort flag, which the sensor listener sets again once the device
                // physically reaches that orientation.
                mClick = true;
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (ctVideoView != null) {
                        ctVideoView.setFullScreenIcon(true);
                    }
                    mIsLand = true;
                    mClickLand = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (ctVideoView != null) {
                        ctVideoView.setFullScreenIcon(false);
                    }
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });
        ctVideoView.setBackPressListner(new CustomVideoView.IBackPressListner() {
            @Override
            public void click() {
                onBackPressed();
            }
        });
        ctVideoView.setVideoPlayListner(new CustomVideoView.IVideoPlayListner() {
            @Override
            public void prepareSuccess() {
                // Because mVideoPlaying is only set by setVideoPlay, this pause applies to online
                // streams only.
                if (mVideoPlaying && ctVideoView.isPlaying() && !SystemUtil.isWifiConnected(mContext)) {
                    ctVideoView.pause();
                    alertDialogWifi4GChange();
                }
            }
        });
        return view;
    }

    /**
     * True when rebuilt from saved state; used to avoid recording the file as read a second time.
     */
    private boolean isRestart = false; // 是否是重新进入

    @Override
    public void initData(Bundle savedInstanceState) {

        // 初始化
        Bundle bundle = null;
        // Intent extras take priority. Saved state is used only when the intent carries none, and
        // any saved state makes this a restart.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        isRestart = savedInstanceState != null;
        if (bundle == null && savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        // 判断是否为空
        if (bundle != null) {
            mFileInfo = bundle.getParcelable(KEY_FILE);
            mPostLibraryInfo = bundle.getParcelable(KEY_POST_FILE);
            playUrl = bundle.getString(KEY_PLAY_URL);
            // With no play URL the source is resolved by startPlay; otherwise the URL plays as
            // standard quality from position 0 after 1000 ms.
            if (playUrl == null) {
                startPlay();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be destroyed during the delay, and onDestroy nulls the
                        // player.
                        if (ctVideoView == null) {
                            return;
                        }
                        VideoPlayInfo info = new VideoPlayInfo();
                        info.standardUrl = playUrl;
                        info.currentPlayType = 1; // 默认是标清进行播放
                        ctVideoView.setInfo(info);
                        ctVideoView.startPlay(playUrl, 0);
                    }
                }, 1000);
            }
        } else {
            // With no extras and no saved state nothing is played; only the toast is shown.
            CustomToast.makeText(mContext, R.string.preview_music_notplay, 1000);
        }

        // 添加文件的已读记录
        if (!isRestart) {
            // Runs only on first entry, so re-creation from saved state does not add a second
            // reader record.
            readerModel = new LibFileReadersModel(mContext);
            readerModel.addNewFileReader(mFileInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys initData reads; intent extras still win when the intent
        // carries them.
        outState.putParcelable(KEY_FILE, mFileInfo);
        outState.putParcelable(KEY_POST_FILE, mPostLibraryInfo);
        outState.putString(KEY_PLAY_URL, playUrl);
    }

    private void startPlay() {
        // Nothing happens when no file info arrived.
        if (mFileInfo != null) {
            ctVideoView.setTitle(mFileInfo.file_name);
            // Created before branching because onLinePlay relies on it.
            mPreviewClient = new PreviewClient(mContext);

            if (mCacheUtil == null) {
                mCacheUtil = new CloudPostCacheUtil(mContext);
            }

            // A cached copy is played from its local path after a one-second delay; the URL fields
            // are passed to the player as they stand.
            boolean isDownloaded = mCacheUtil.isCacheFileExist(mFileInfo, mPostLibraryInfo);
            if (isDownloaded) {
                String path = mCacheUtil.getCacheFilePath(mFileInfo, mPostLibraryInfo);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ctVideoView == null) {
                            return;
                        }
                        VideoPlayInfo info = new VideoPlayInfo();
                        info.standardUrl = standardVideoUrl;
                        info.HDUrl = HDVideoUrl;
                        info.currentPlayType = 1; // 默认是标清进行播放
                        ctVideoView.setInfo(info);
                        ctVideoView.startPlay(path, 0);
                    }
                }, 1000);
            } else {
                onLinePlay();
            }
        }
    }

    private void onLinePlay() {
        // Dropping any earlier request keeps at most one callback in flight.
        cancelRequest();
        mGetPreviewUrlHandler = mPreviewClient.getVAPreviewUrl(mFileInfo.guid, new PreviewClient.OnGetVAPreviewUrlCallBack() {
            @Override
            public void onSuccess(VAPreviewInfo vaPreviewInfo) {
                // Only TranscodeSuccess starts playback; TranscodeFail and Transcoding just show a
                // toast and leave the screen open, and any other status is ignored.
                if ("TranscodeSuccess".equals(vaPreviewInfo.status)) {
                    standardVideoUrl = vaPreviewInfo.url;
                    setVideoPlay();
                } else if ("TranscodeFail".equals(vaPreviewInfo.status)) {
                    CustomToast.makeText(mContext, R.string.toast_video_transcoding_failure, 1000);
                } else if ("Transcoding".equals(vaPreviewInfo.status)) {
                    CustomToast.makeText(mContext, R.string.toast_video_transcoding, 1000);
                }
            }

            @Override
            public void onFailure(ErrorInfo error) {
                CustomToast.makeText(mContext, error.errorMsg, 1000);
                // Any request error shows the server message and closes the screen.
                onBackPressed();
            }
        });
    }

    private void setVideoPlay() {
        // The response may arrive after onDestroy has nulled the player.
        if (ctVideoView == null) {
            CustomToast.makeText(mContext, R.string.toast_appstart_error_tryagain, 1000);
            onBackPressed();
            return;
        }

        VideoPlayInfo info = new VideoPlayInfo();
        info.standardUrl = standardVideoUrl;
        info.HDUrl = HDVideoUrl;
        info.currentPlayType = 1; // 默认是标清进行播放
        ctVideoView.setInfo(info);

        // The info is handed over before this check, so the player knows both URLs even on the
        // error path.
        if (standardVideoUrl == null && HDVideoUrl == null) {
            CustomToast.makeText(mContext, R.string.toast_notfind_video, 1000);
            onBackPressed();
            return;
        }

        // Standard quality is preferred; HD plays only when the standard URL is missing, with the
        // quality button set to the HD state. For example, standard null and HD set plays HD with
        // type 0.
        if (standardVideoUrl == null) {
            // 设置播放高清地址
            ctVideoView.setVideoQingxiduBtnState(true);
            ctVideoView.startPlay(HDVideoUrl, 0);
            info.currentPlayType = 0; // 默认是高清进行播放
        } else {
            ctVideoView.setVideoQingxiduBtnState(false);
            ctVideoView.startPlay(standardVideoUrl, 0);
        }

        // Enables the non-Wi-Fi checks in prepareSuccess and the network receiver.
        mVideoPlaying = true;
    }

    /**
     * Sensor-driven rotation. Readings 0 to 30 and 330 and up count as portrait, 230 to 310 as
     * landscape, and all others, including -1 for an unknown orientation, are ignored.
     */
    private final void startOrientationListener() {

        mOrientationListener = new android.view.OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {

                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // After a button press, a portrait reading only releases the manual lock.
                    // Example: button to landscape sets mIsLand true and mClickLand false, so an
                    // upright reading matches neither condition and landscape stays. A later 270
                    // reading sets mClickLand and clears mClick, and sensor control resumes.
                    if (mClick) {
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Automatic path: switch to portrait only if currently landscape, so
                        // repeated readings do not re-request it.
                        if (mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (ctVideoView != null) {
                                ctVideoView.setFullScreenIcon(false);
                            }
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    if (mClick) {
                        // Mirrors the portrait case. After the button chose portrait, mClickPort
                        // is false and mIsLand false, so landscape readings are ignored until a
                        // portrait reading releases the lock.
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            if (ctVideoView != null) {
                                ctVideoView.setFullScreenIcon(true);
                            }
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * Reached from the back key, the player's back button and the error paths; it pauses the
     * player before finishing with the exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ctVideoView != null) {
            ctVideoView.pause();
        }
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onPause() {
        // Pause before the system pause so playback stops while the screen is hidden.
        if (ctVideoView != null) {
            ctVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only when the player flagged itself as paused from outside.
        if (ctVideoView.IS_OUT_PAUSE) {
            ctVideoView.playVideoContinue();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistered first because the receiver dereferences the player, which is nulled below.
        unregisterNetworkChangeReceiver();
        cancelRequest();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mPreviewClient != null) {
            mPreviewClient = null;
        }

        mFileInfo = null;
        mCacheUtil = null;

        if (ctVideoView != null) {
            ctVideoView.stop();
            ctVideoView = null;
        }

        super.onDestroy();
    }

    private void cancelRequest() {
        if (mGetPreviewUrlHandler != null) {
            mGetPreviewUrlHandler.cancel();
            mGetPreviewUrlHandler = null;
        }
    }

    /**
     * Shown after playback was paused off Wi-Fi: continuing calls restartPlay, while cancelling
     * only dismisses and leaves the player paused.
     */
    private void alertDialogWifi4GChange() {
        // 弹出对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setMessage(R.string.dialog_message_setnetwork_wifi);
        builder.setTitle(R.string.dialog_title_reminder);
        builder.setSureButton("继续播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ctVideoView.restartPlay();
            }
        });
        builder.setCancelButton("取消播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Both start true and only matter while mClick is set. Each button press clears one, and the
     * sensor sets it again once the device physically reaches that orientation.
     */
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    private BroadcastReceiver NetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                // Only an available network is checked; losing connectivity entirely triggers
                // nothing here.
                if (netInfo != null && netInfo.isAvailable()) {
                    // Same condition as prepareSuccess, so switching from Wi-Fi to mobile data
                    // mid-stream pauses and asks the user.
                    if (mVideoPlaying && ctVideoView.isPlaying() && !SystemUtil.isWifiConnected(mContext)) {
                        ctVideoView.pause();
                        alertDialogWifi4GChange();
                    }
                }
            }
        }
    };

    /**
     * 注册网络状态监听
     */
    private void registerNetworkChangeReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterNetworkChangeReceiver in onDestroy; registering without it would
        // leak the receiver.
        registerReceiver(NetworkChangeReceiver, mFilter);
    }

    /**
     * 取消注册网络状态监听
     */
    private void unregisterNetworkChangeReceiver() {
        if (NetworkChangeReceiver != null) {
            unregisterReceiver(NetworkChangeReceiver);
        }
    }
}
