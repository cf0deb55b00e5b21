/*
 * Plays one audio source at a time through a single reused MediaPlayer and keeps a
 * PlayerControlView's progress, drag and buffering display in step with it. play creates the
 * player on first use or resets it, then prepares asynchronously. onPrepared sets isPrepared,
 * starts playback, starts the half-second progress poll and reports onPlayStart. Every control
 * method checks isPrepared first, because MediaPlayer calls made before preparation put the player
 * into its error state. releaseMemory stops the poll and frees the player, and a later play builds
 * a new one.
 */
package com.lanmeto.anycontent.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.lanmeto.anycontent.appwidght.customView.PlayerControlView;

/**
 * 音频播放管理: MediaPlayer 播放本地文件或在线地址，并驱动 PlayerControlView 的进度和拖动。
 * Must be created and used on the main thread; the listener is called there.
 */
public class AudioPlayManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private static final int PROGRESS_INTERVAL = 500;
    private MediaPlayer mMediaPlayer;
    private PlayerControlView mControlView;
    private OnAudioPlayManagerListener mListener;
    /**
     * Set only by onPrepared, and cleared by play, onError and releaseMemory; it guards every
     * player call that needs a prepared state.
     */
    private boolean isPrepared = false;
    /**
     * Bound to the main looper, so the poll runs on the thread that may touch the view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // While the user drags the bar, the bar shows the drag and not the playback.
            if (mMediaPlayer != null && isPrepared && !mControlView.isPressed()) {
                mControlView.setPlayProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            // Reposts itself every 500 ms until play, onError or releaseMemory removes it; it
            // keeps running while paused or after completion.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayManager(PlayerControlView controlView) {
        mControlView = controlView;
        mControlView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are passed on, so progress set by the poll never feeds back into
                // setPlayTime.
                if (fromUser && mMediaPlayer != null && isPrepared) {
                    mControlView.setPlayTime(mMediaPlayer.getDuration(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMediaPlayer != null && isPrepared) {
                    // The long cast keeps the product in range: a one-hour file (3,600,000 ms)
                    // times progress 1,000 is 3.6 billion, more than an int holds. With max 1,000,
                    // progress 250 and a 200,000 ms file, the seek goes to 50,000 ms.
                    mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax()));
                }
            }
        });
    }

    /**
     * Plays path (a file path or URL) from the start; an empty path does nothing.
     */
    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Cleared before the source changes, so the poll and the controls leave the player alone
        // until onPrepared restarts them.
        isPrepared = false;
        mHandler.removeCallbacks(mProgressRunnable);
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
            } else {
                // reset returns the reused player to Idle, which setDataSource requires.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onPlayError();
            }
        }
    }

    public void pasue() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            if (mListener != null) {
                mListener.onPlayPasue();
            }
        }
    }

    /**
     * Resumes after a pause, or starts again from the beginning after the end.
     */
    public void continuePaly() {
        if (mMediaPlayer != null && isPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if (mListener != null) {
                mListener.onPlayContinue();
            }
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying();
    }

    public void releaseMemory() {
        mHandler.removeCallbacks(mProgressRunnable);
        isPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setAudioPlayManagerListener(OnAudioPlayManagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        mp.start();
        mHandler.post(mProgressRunnable);
        if (mListener != null) {
            mListener.onPlayStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar to the end, since the last poll can be up to 500 ms short of the duration.
        if (isPrepared) {
            mControlView.setPlayProgress(mp.getDuration(), mp.getDuration());
        }
        if (mListener != null) {
            mListener.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;
        mHandler.removeCallbacks(mProgressRunnable);
        if (mListener != null) {
            mListener.onPlayError();
        }
        // handled here, so MediaPlayer does not call onCompletion as well
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent (0 to 100) is passed on unscaled.
        mControlView.setSecondaryProgress(percent);
    }

    public interface OnAudioPlayManagerListener {
        void onPlayStart();

        void onPlayPasue();

        void onPlayContinue();

        void onPlayError();

        void onPlayComplete();
    }
}
