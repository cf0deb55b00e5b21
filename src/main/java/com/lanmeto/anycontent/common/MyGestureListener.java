/*
 * Turns one drag on the video surface into either a seek or a volume change. The first onScroll of
 * a touch fixes the static type from the larger axis and records the starting position or volume;
 * each later call adds an offset proportional to the distance from touch-down. A seek is only
 * reported through VideoSeekPosListner and shown in mFlingText, while volume is set directly. The
 * owner resets type to -1 when the touch ends and can preset the starting values through the
 * setters.
 */
package com.lanmeto.anycontent.common;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.manager.VieoPlayManager;
import com.lanmeto.anycontent.util.common.TimeUtil;

/**
 * 视频播放的滑动手势：左右滑动选择播放位置（整屏宽对应整段视频），上下滑动调节音量。
 * 选中的位置通过 VideoSeekPosListner 报告，由播放控件在抬手时跳转。
 */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static final int GESTURE_SEEK = 1;
    public static final int GESTURE_VOLUME = 2;
    /**
     * 本次触摸的手势类型，-1 为尚未确定；由播放控件在抬手时重置
     */
    public static int type = -1;

    private Context mContext;
    private VieoPlayManager mPlayer;
    private AudioManager mAudioManager;
    private LinearLayout mFlingLine;
    private ImageView mFlingImg;
    private TextView mFlingText;
    private VideoSeekPosListner mVideoSeekPosListner;
    // 手势开始时的值：拖动进度时为播放位置（毫秒），调节音量时为音量
    private int mCurrentGesture;
    // 拖动选中的播放位置（毫秒）
    private int mDragPos;

    public interface VideoSeekPosListner {
        void videoSeekPos(int pos);
    }

    public MyGestureListener(Context context, VieoPlayManager player, AudioManager audioManager,
                             LinearLayout flingLine, ImageView flingImg, TextView flingText) {
        mContext = context;
        mPlayer = player;
        mAudioManager = audioManager;
        mFlingLine = flingLine;
        mFlingImg = flingImg;
        mFlingText = flingText;
    }

    public void setVideoSeekPosListner(VideoSeekPosListner listner) {
        mVideoSeekPosListner = listner;
    }

    public void setmCurrentGesture(int currentGesture) {
        mCurrentGesture = currentGesture;
    }

    public void setmDragPos(int dragPos) {
        mDragPos = dragPos;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the touch so the detector goes on to deliver onScroll.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null)
            return false;
        // Offsets are measured from touch-down, so each call recomputes from the starting value
        // rather than accumulating.
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        if (type == -1) {
            // The direction of the first movement decides the gesture for the whole touch.
            if (Math.abs(dx) >= Math.abs(dy)) {
                // Without a player the type stays -1, so a later scroll may still decide the
                // gesture.
                if (mPlayer == null || mPlayer.mediaPlayer == null)
                    return false;
                type = GESTURE_SEEK;
                mCurrentGesture = mPlayer.mediaPlayer.getCurrentPosition();
            } else {
                type = GESTURE_VOLUME;
                mCurrentGesture = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            mFlingImg.setVisibility(View.GONE);
            mFlingLine.setVisibility(View.VISIBLE);
        }
        if (type == GESTURE_SEEK && mPlayer.mediaPlayer != null) {
            int duration = mPlayer.mediaPlayer.getDuration();
            // Example: on a 1080 px wide screen, a 600000 ms video started at 100000 ms and
            // dragged 270 px right gives 100000 + 0.25 * 600000 = 250000 ms, then clamped to
            // 0..duration.
            int pos = mCurrentGesture + (int) (dx / metrics.widthPixels * duration);
            mDragPos = Math.max(0, Math.min(pos, duration));
            mFlingText.setText((mDragPos >= mCurrentGesture ? "快进 " : "快退 ")
                    + TimeUtil.getVideoTimeFormat(mDragPos) + " / " + TimeUtil.getVideoTimeFormat(duration));
            if (mVideoSeekPosListner != null)
                mVideoSeekPosListner.videoSeekPos(mDragPos);
        } else if (type == GESTURE_VOLUME) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Half the screen height spans the full range, and dragging up raises the volume since
            // y grows downward. Example: max 15, start 5, 480 px up on a 1920 px screen gives 5 +
            // round(7.5) = 13.
            int volume = mCurrentGesture + Math.round(-dy / metrics.heightPixels * max * 2);
            volume = Math.max(0, Math.min(volume, max));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // A zero max shows 0% instead of dividing by zero.
            mFlingText.setText("音量 " + (max > 0 ? volume * 100 / max : 0) + "%");
        }
        return true;
    }
}
