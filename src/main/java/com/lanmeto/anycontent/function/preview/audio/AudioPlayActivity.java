/*
 * Plays one audio file from a post library, either from a local cached copy or from a preview URL
 * fetched from the server, with a spinning-record animation that follows playback. newIntent packs
 * the file and library into extras, and initData reads them back (or reads saved state) before
 * start chooses local or online playback. AudioPlayManager callbacks drive the play button image,
 * the loading spinner, and the record and pointer animations, while a button click pauses or
 * resumes the player after a short bounce. A connectivity broadcast receiver and an EventBus
 * network event both retry online playback, and onDestroy tears down the request, player and
 * animators.
 */
package com.lanmeto.anycontent.function.preview.audio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.customView.PlayerControlView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.preview.VAPreviewInfo;
import com.lanmeto.anycontent.client.CloudPost.PreviewClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.function.personal.setting.SettingActivity;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.manager.AudioPlayManager;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayActivity extends BaseActivity {
    @ViewInject(R.id.iv_backgrounp)
    private ImageView iv_backgrounp;
    @ViewInject(R.id.iv_play_control)
    private ImageView iv_play_control;
    @ViewInject(R.id.iv_pointer)
    private ImageView iv_pointer;
    @ViewInject(R.id.iv_record)
    private ImageView iv_record;
    @ViewInject(R.id.pcl_progressbar)
    private PlayerControlView pcl_progressbar;
    /**
     * Tracks whether the pointer arm is swung onto the record, so setMagnetictapeControl animates
     * the arm only when the state actually changes.
     */
    private Boolean magnetictapePlaying = false;
    private RotateAnimation animRotateminus;
    private RotateAnimation animRotatepluses;
    private ObjectAnimator oanim;
    private CloudPostCacheUtil mCacheUtil;

    private static final String KEY_FILE = "file";
    private static final String KEY_POST_FILE = "postLibraryInfo";
    /**
     * True when no cached file exists and audio comes from the server; the error toast, the
     * network event and the receiver all depend on it.
     */
    private Boolean isOnlinePlay = false;
    /**
     * Last preview URL returned with a successful transcode; the connectivity receiver replays it
     * without fetching again.
     */
    private String mAudioUrl;

    @ViewInject(R.id.iv_play_prepare)
    private ImageView iv_play_prepare;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private PostLibraryInfo mPostLibraryInfo;
    private LibFileInfo mFileInfo;
    private HttpHandler<String> mGetPreviewUrlHandler;
    private PreviewClient mPreviewClient;
    private AudioPlayManager mAudioPlayer;
    /**
     * Set when the activity is rebuilt from saved state, so the file reader is recorded only once.
     */
    private boolean isRestart = false;
    private LibFileReadersModel readerModel;

    /**
     * @param file 文件实体
     */
    public static Intent newIntent(Context context, LibFileInfo file, PostLibraryInfo postLibraryInfo) {
        // The two keys used here are the same ones initData and onSaveInstanceState read and
        // write.
        Intent intent = new Intent(context, AudioPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FILE, file);
        bundle.putParcelable(KEY_POST_FILE, postLibraryInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.ll_back, R.id.iv_play_control})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.iv_play_control:
                // The tag is the Boolean written by setPlayControl, which holds whether audio is
                // currently playing.
                setPlayControlAnimation((Boolean) v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_audioplay, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Views must be injected before initAnim, because the record animator targets iv_record.
        ViewUtils.inject(this);
        initAnim();
        registerNetworkChangeReceiver();
        // Gives the play button a Boolean tag before any click, since onClickView unboxes that
        // tag.
        setPlayControl(false);
        Glide.with(this).load(R.drawable.music_bg_colour).into(iv_backgrounp);
        Glide.with(this).load(R.drawable.music_record).into(iv_record);

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // Saved state is used only when the intent carries no extras. Any saved state sets
        // isRestart, and the reader is not recorded a second time.
        isRestart = savedInstanceState != null;
        if (bundle == null && savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            mFileInfo = bundle.getParcelable(KEY_FILE);
            mPostLibraryInfo = bundle.getParcelable(KEY_POST_FILE);
            // start needs mFileInfo for the title and cache lookup, so it runs only after both
            // extras are read.
            start();
        } else {
            // Without extras or saved state nothing is loaded and only a toast is shown.
            CustomToast.makeText(mContext, R.string.preview_music_notplay, 1000);
        }
        if (!isRestart) {
            // Records a reader for the file only on first creation, not after a rebuild.
            readerModel = new LibFileReadersModel(mContext);
            readerModel.addNewFileReader(mFileInfo);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same keys as newIntent so initData can restore the file when the intent
        // carries no extras.
        outState.putParcelable(KEY_FILE, mFileInfo);
        outState.putParcelable(KEY_POST_FILE, mPostLibraryInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 网络恢复连接后继续在线播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.NetworkChangEvent event) {
        // Only events of type 1000 are handled; they fetch a fresh preview URL through onLinePlay
        // when online playback is idle.
        switch (event.eventType) {
            case 1000:
                if (mAudioPlayer != null && !mAudioPlayer.isPlaying() && isOnlinePlay) {
                    onLinePlay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mAudioPlayer != null) {
            // Pauses before finishing so audio does not keep playing during the exit transition.
            mAudioPlayer.pasue();
        }
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterNetworkChangeReceiver();
        // Cancelling the pending URL request keeps its callback from starting playback after
        // teardown.
        if (mGetPreviewUrlHandler != null) {
            mGetPreviewUrlHandler.cancel();
        }
        mFileInfo = null;
        mCacheUtil = null;
        // The player is paused and then has its memory released; the animators below are cancelled
        // and cleared as well.
        if (mAudioPlayer != null) {
            mAudioPlayer.pasue();
            mAudioPlayer.releaseMemory();
        }
        if (animRotateminus != null) {
            animRotateminus.cancel();
            animRotateminus = null;
        }
        if (animRotatepluses != null) {
            animRotatepluses.cancel();
            animRotatepluses = null;
        }
        if (oanim != null) {
            oanim.cancel();
            oanim = null;
        }
        if (set != null) {
            set.cancel();
            set = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the client, player and cache helper only once, so later calls reuse them and just
     * replace the listener and restart loading.
     */
    public void start() {
        tv_title.setText(mFileInfo.file_name);
        mPreviewClient = mPreviewClient == null ? new PreviewClient(mContext) : mPreviewClient;
        mAudioPlayer = mAudioPlayer == null ? new AudioPlayManager(pcl_progressbar) : mAudioPlayer;
        mCacheUtil = mCacheUtil == null ? new CloudPostCacheUtil(mContext) : mCacheUtil;

        // The spinner stays visible until onPlayStart or onPlayError hides it.
        showPlayPerpare(true);
        mAudioPlayer.setAudioPlayManagerListener(new AudioPlayManager.OnAudioPlayManagerListener() {
            @Override
            public void onPlayStart() {
                showPlayPerpare(false);
                setPlayControl(true);
                // first is true, so the record animator restarts from zero instead of resuming.
                setMagnetictapeControl(true, false);
            }

            @Override
            public void onPlayPasue() {
                setPlayControl(false);
                setMagnetictapeControl(false, true);
            }

            @Override
            public void onPlayContinue() {
                setPlayControl(true);
                // Resumes the record from where it paused rather than restarting it.
                setMagnetictapeControl(false, false);
            }

            @Override
            public void onPlayError() {
                showPlayPerpare(false);
                setPlayControl(false);
                setMagnetictapeControl(false, true);
                // Online failures show no toast, since the network handlers may retry playback.
                if (!isOnlinePlay) {
                    CustomToast.makeText(mContext, R.string.preview_play_fail, 1000);
                }
            }

            @Override
            public void onPlayComplete() {
                setPlayControl(false);
                setMagnetictapeControl(false, true);
            }
        });

        // A cached copy wins over streaming; for example, a file already downloaded plays from its
        // path with no network check at all.
        boolean isDownloaded = mCacheUtil.isCacheFileExist(mFileInfo, mPostLibraryInfo);
        if (isDownloaded) {
            isOnlinePlay = false;
            String path = mCacheUtil.getCacheFilePath(mFileInfo, mPostLibraryInfo);
            mAudioPlayer.play(path);
        } else {
            isOnlinePlay = true;

            // The Wi-Fi-only setting defaults to true when never set.
            boolean wifi_only = SharedPreference.getBoolean("wifi_only", true, mContext);
            if (SystemUtil.hasInternetConnected(mContext)) {
                // On mobile data with Wi-Fi-only on, the dialog is shown and nothing plays until
                // the network changes or the user changes the setting.
                if (wifi_only && !SystemUtil.isWifiConnected(mContext)) {
                    dialog();
                } else {
                    onLinePlay();
                }
            } else {
                CustomToast.makeText(mContext, R.string.toast_check_network1, 1000);
            }
        }
    }

    private void onLinePlay() {
        // The handler is kept so onDestroy can cancel the request.
        mGetPreviewUrlHandler = mPreviewClient.getVAPreviewUrl(mFileInfo.guid, new PreviewClient.OnGetVAPreviewUrlCallBack() {
            @Override
            public void onSuccess(VAPreviewInfo vaPreviewInfo) {
                // Only a finished transcode yields a playable URL; a failed or still running
                // transcode shows a toast, and any other status does nothing.
                if ("TranscodeSuccess".equals(vaPreviewInfo.status)) {
                    mAudioUrl = vaPreviewInfo.url;
                    mAudioPlayer.play(mAudioUrl);
                } else if ("TranscodeFail".equals(vaPreviewInfo.status)) {
                    CustomToast.makeText(mContext, R.string.toast_audio_transcoding_failure, 1000);
                } else if ("Transcoding".equals(vaPreviewInfo.status)) {
                    CustomToast.makeText(mContext, R.string.toast_audio_transcoding, 1000);
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                // Server errors surface their message directly as a toast.
                CustomToast.makeText(mContext, info.errorMsg, 1000);
            }
        });
    }

    private void initAnim() {
        // Swings the pointer 30 degrees around the middle of its top edge over 500 ms; fill-after
        // keeps it resting on the record.
        animRotatepluses = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        animRotatepluses.setDuration(500);
        animRotatepluses.setInterpolator(new LinearInterpolator());
        animRotatepluses.setFillAfter(true);

        // The reverse swing from 30 back to 0 degrees, lifting the pointer off the record.
        animRotateminus = new RotateAnimation(30, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        animRotateminus.setDuration(500);
        animRotateminus.setInterpolator(new LinearInterpolator());
        animRotateminus.setFillAfter(true);

        // One full record turn takes 9000 ms, and a repeat count of -1 makes it spin indefinitely
        // until paused or cancelled.
        oanim = ObjectAnimator.ofFloat(iv_record, "rotation", new float[]{0.0F, 360.0F});
        oanim.setDuration(9000);
        oanim.setRepeatCount(-1);
        oanim.setInterpolator(new LinearInterpolator());
        oanim.setRepeatMode(ValueAnimator.RESTART);
    }

    public void setPlayControl(boolean isPlaying) {
        // The tag is read back on click to decide between pausing and resuming.
        iv_play_control.setTag(isPlaying);
        if (isPlaying) {
            // While playing, the button shows the stop image; otherwise it shows the start image.
            iv_play_control.setImageResource(R.drawable.music_stop);
        } else {
            iv_play_control.setImageResource(R.drawable.music_start);
        }
    }

    public void showPlayPerpare(boolean show) {
        if (show) {
            iv_play_control.setVisibility(View.INVISIBLE);
            iv_play_prepare.setVisibility(View.VISIBLE);
            // Assumes the layout gives iv_play_prepare an AnimationDrawable; any other drawable
            // would fail this cast.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_play_prepare.getDrawable();
            animationDrawable.start();
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_play_prepare.getDrawable();
            animationDrawable.stop();
            iv_play_prepare.setVisibility(View.INVISIBLE);
            iv_play_control.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only Animator.pause and resume need KitKat; older devices fall back to cancel and start,
     * which restarts the spin from zero.
     */
    @SuppressLint("NewApi")
    private void setMagnetictapeControl(boolean first, boolean isStopPlay) {
        // Stop branch: freezes the record and lifts the pointer. Play branch: spins the record and
        // lowers the pointer.
        if (isStopPlay) {
            if (oanim != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    oanim.pause();
                } else {
                    oanim.cancel();
                }
            }
            // Example: a pause after playback sets the flag to false and swings the arm back; a
            // second pause sees false and leaves the arm still.
            if (magnetictapePlaying) {
                iv_pointer.clearAnimation();
                iv_pointer.startAnimation(animRotateminus);
            }
        } else {
            if (first) {
                // Starting from scratch resets the rotation to 0 degrees for a new track.
                oanim.start();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    oanim.resume();
                } else {
                    oanim.start();
                }
            }
            // Lowers the arm only if it was raised, so a repeated continue does not replay the
            // swing.
            if (!magnetictapePlaying) {
                iv_pointer.clearAnimation();
                iv_pointer.startAnimation(animRotatepluses);
            }
        }
        // The flag always ends as the opposite of isStopPlay, whatever branch ran.
        magnetictapePlaying = !isStopPlay;
    }

    /**
     * Bounce animation for the play button, built on the first click and reused afterwards.
     */
    private AnimatorSet set;

    public void setPlayControlAnimation(final boolean isPalying) {
        // Scale goes 1.0, 0.9, 1.0, 1.1, 1.0 over 500 ms: a shrink then a swell back to normal
        // size.
        float[] vaules = {1.0F, 0.9F, 1.0F, 1.1F, 1.0F};
        if (set == null) {
            set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(iv_play_control, "scaleX", vaules), ObjectAnimator.ofFloat(iv_play_control, "scaleY", vaules));
            set.setDuration(500);
        }
        set.start();
        // drop listeners from earlier clicks so only the latest play state is applied
        set.removeAllListeners();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The player is switched only when the bounce ends, so the button animates before
                // audio pauses or resumes.
                if (mAudioPlayer != null) {
                    // isPalying is the state at the moment of the click: playing means pause,
                    // otherwise continue.
                    if (isPalying) {
                        mAudioPlayer.pasue();
                    } else {
                        mAudioPlayer.continuePaly();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void dialog() {
        // The four -1 values and the null argument go to CustomDialog.Builder as given.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setMessage("当前仅能在WIFI下进行播放,你可以在设置中进行修改");
        builder.setTitle(ValuesUtil.getString(R.string.dialog_title_operationtips, mContext));

        // The confirm button opens settings, where the Wi-Fi-only option can be changed.
        builder.setSureButton(ValuesUtil.getString(R.string.dialog_btn_set, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(SettingActivity.newIntent(mContext, null));
                AudioPlayActivity.this.openActivityAnimation();
            }
        });
        builder.setCancelButton(ValuesUtil.getString(R.string.dialog_btn_cancel, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog, and playback stays unstarted.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * On any connectivity broadcast with an available active network, this replays the last
     * fetched mAudioUrl directly if one exists, playback is online and idle, and the Wi-Fi-only
     * setting allows the current network.
     */
    private BroadcastReceiver NetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    // Beyond the conditions described above, mAudioUrl is set only after a
                    // successful transcode, so a file whose URL was never fetched is not replayed
                    // here.
                    if (mAudioPlayer != null && !mAudioPlayer.isPlaying() && isOnlinePlay && mAudioUrl != null
                            && (!SharedPreference.getBoolean("wifi_only", true, mContext) || SystemUtil.isWifiConnected(mContext))) {
                        mAudioPlayer.play(mAudioUrl);
                    }
                }
            }
        }
    };


    /**
     * Registered in initData and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private void registerNetworkChangeReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(NetworkChangeReceiver, mFilter);
    }

    private void unregisterNetworkChangeReceiver() {
        if (NetworkChangeReceiver != null) {
            unregisterReceiver(NetworkChangeReceiver);
        }
    }
}
