/*
 * Plays a video into a SurfaceView through one MediaPlayer whose setup waits for the surface.
 * playUrl only records the url and start position, and prepare runs either at once or later from
 * surfaceCreated. onPrepared marks the player ready, starts it, seeks to the saved position and
 * starts a one-second poll that moves the SeekBar and calls ChangeVideoTime. When the surface is
 * recreated the display is reattached, and playback resumes if isOUTPause is set. Every state
 * change is reported through IPlayStateChangeListner, and stop frees the player.
 */
package com.lanmeto.anycontent.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

/**
 * 视频播放管理: MediaPlayer 在 SurfaceView 上播放，刷新进度条，并把播放状态通知 CustomVideoView。
 * The player is created when the surface first exists and is kept (display detached) while the
 * surface is gone. Must be used on the main thread.
 */
public class VieoPlayManager implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    private static final int PROGRESS_INTERVAL = 1000;
    /**
     * Set when playback paused from outside (activity in the background) should resume once the
     * surface is back.
     */
    public static boolean isOUTPause = false;
    /**
     * Null until the first prepare and again after stop.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Public, so outside code can read it; it gates play, pause and seekTo.
     */
    public boolean isPrepared = false;

    private SurfaceHolder surfaceHolder;
    /**
     * Decides whether playUrl prepares at once or leaves it to surfaceCreated.
     */
    private boolean isSurfaceCreated = false;
    private SeekBar skbProgress;
    /**
     * Kept for a deferred prepare and for error reports.
     */
    private String videoUrl;
    /**
     * Position (ms) to start from once the media is prepared.
     */
    private int pos = 0;
    private IPlayStateChangeListner playStateChangeListner;
    private ChangeVideoTime changeVideoTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the update while preparing, while paused, or while the user holds the bar, so
            // it does not fight a drag.
            if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
                int duration = mediaPlayer.getDuration();
                // The duration can be 0 or negative when it is not known; the guard avoids a
                // division by zero.
                if (duration > 0) {
                    // Example: max 100, position 30,000 ms and duration 120,000 ms give 25. The
                    // long cast keeps max times position, such as 1,000 times 3,600,000, from
                    // overflowing an int.
                    skbProgress.setProgress((int) ((long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
                if (changeVideoTime != null) {
                    changeVideoTime.changeTime();
                }
            }
            // Reposts every second until stop or the next onPrepared removes it.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VieoPlayManager(SurfaceView surfaceView, SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Plays url from pos (ms). Before the surface exists the call is kept and run when it does.
     */
    public void playUrl(String url, int pos) {
        videoUrl = url;
        this.pos = pos;
        if (isSurfaceCreated) {
            prepare();
        }
    }

    private void prepare() {
        // Cleared first, so play, pause and seekTo do nothing until the new source is prepared.
        isPrepared = false;
        try {
            if (mediaPlayer == null) {
                createPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (playStateChangeListner != null) {
                playStateChangeListner.videoPlayError(videoUrl, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Registers this object for all six player callbacks.
     */
    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * 暂停后继续播放
     */
    public void play() {
        // Also restarts from the beginning after completion, since a completed player is still
        // prepared.
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Ignored before preparation; onSeekComplete reports when the seek lands.
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Takes effect only at the next onPrepared; it does not seek a playing video.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mediaPlayer != null) {
            // stop is not a valid call before preparation, so an unprepared player is released
            // directly.
            if (isPrepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // videoUrl and pos are kept, so a later surfaceCreated with no player prepares the last
        // url again.
        isPrepared = false;
    }

    public void setPlayStateChangeListner(IPlayStateChangeListner playStateChangeListner) {
        this.playStateChangeListner = playStateChangeListner;
    }

    public void setChangeVideoTime(ChangeVideoTime changeVideoTime) {
        this.changeVideoTime = changeVideoTime;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        // No player yet: first creation, or a new surface after stop.
        if (mediaPlayer == null) {
            if (playStateChangeListner != null) {
                playStateChangeListner.surfaceCreate();
            }
            // a playUrl that came before the surface
            if (videoUrl != null) {
                prepare();
            }
        } else {
            // The old holder's surface is gone; the player is kept and pointed at the new one.
            mediaPlayer.setDisplay(holder);
            if (playStateChangeListner != null) {
                playStateChangeListner.surfaceCreateAgain();
            }
            // The flag is cleared only when playback actually resumes; if the player is not
            // prepared, it stays set.
            if (isOUTPause && isPrepared) {
                isOUTPause = false;
                mediaPlayer.start();
                // the view goes back to its playing state
                if (playStateChangeListner != null) {
                    playStateChangeListner.mediaPreparedSuccess();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
        if (playStateChangeListner != null) {
            playStateChangeListner.surfaceDestroy();
        }
        if (mediaPlayer != null) {
            // Detaches the display so the player no longer holds the destroyed surface; playback
            // state is left as it is.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        mp.start();
        // seekCompleteSuccess, which hides the loading view, follows this seek
        mp.seekTo(pos);
        // Removes any pending poll before posting, so a second playUrl does not leave two polls
        // running.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
        if (playStateChangeListner != null) {
            playStateChangeListner.mediaPreparedSuccess();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Also sent from onInfo when buffering ends.
        if (playStateChangeListner != null) {
            playStateChangeListner.seekCompleteSuccess();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playStateChangeListner != null) {
            playStateChangeListner.videoPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playStateChangeListner != null) {
            playStateChangeListner.videoPlayError(videoUrl, what, extra);
        }
        // handled here, so MediaPlayer does not call onCompletion as well
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent is scaled to the bar: max 1,000 and 40 percent give 400.
        skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (playStateChangeListner != null) {
            // Only buffering start and end are passed on; other info codes are ignored.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                playStateChangeListner.onBufferingUpdate();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // playback goes on: the same end of waiting as a finished seek
                playStateChangeListner.seekCompleteSuccess();
            }
        }
        return false;
    }

    public interface ChangeVideoTime {
        void changeTime();
    }

    public interface IPlayStateChangeListner {
        void surfaceCreate();

        void surfaceCreateAgain();

        void surfaceDestroy();

        void mediaPreparedSuccess();

        void seekCompleteSuccess();

        void videoPlayComplete();

        void videoPlayError(String path, int what, int extra);

        void onBufferingUpdate();
    }
}
