/*
 * A voice-message bubble whose width grows with the clip length, with a play animation and an
 * unread dot. initView inflates the layout, computes the minimum and maximum bubble width once
 * from the screen width, sizes the bubble for zero seconds and applies the stored backgrounds.
 * Only the two-argument constructor reads styled attributes, and it does so before initView so
 * that they take effect; the other constructors use the field defaults. startVoiceAnimation swaps
 * in the frame animation and keeps it in mAnimation, and stopVoiceAnimation stops it, clears that
 * reference and restores the static background.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

public class VoicePlayView extends LinearLayout {

    private FrameLayout fl_voice_length;
    private View v_voice_anim, v_voice_read;
    private TextView tv_voice_time;
    private int mMaxItemWith;// 语音长度最长的样式宽度
    private int mMinItemWith;// 语音长度最短的样式宽度
    private AnimationDrawable mAnimation;
    private int length_background = R.drawable.shape_green_btn;
    private int anim_background = R.drawable.voice_anim3;
    private int anim_frame_background = R.drawable.animation_voice_play;
    private int read_background = R.drawable.shape_red_circle;

    public VoicePlayView(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性（按 R.styleable.VoicePlayView 中的下标读取）
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.VoicePlayView);
        // Index 1 supplies the frame animation and index 2 the static icon, so the reads below are
        // not in index order.
        length_background = mTypedArray.getResourceId(0, R.drawable.shape_green_btn);
        anim_background = mTypedArray.getResourceId(2, R.drawable.voice_anim3);
        anim_frame_background = mTypedArray.getResourceId(1, R.drawable.animation_voice_play);
        read_background = mTypedArray.getResourceId(3, R.drawable.shape_red_circle);
        initView(context);
        mTypedArray.recycle();

    }

    public VoicePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.custom_voice_view, this);
        fl_voice_length = (FrameLayout) view.findViewById(R.id.fl_voice_length);
        v_voice_anim = view.findViewById(R.id.v_voice_anim);
        tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
        v_voice_read = view.findViewById(R.id.v_voice_read);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Both bounds are measured only here, so a later change in screen width does not change
        // them.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);// 设置内容view的最大长度为屏幕的1/2
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);// 设置内容view的最小长度为屏幕的15%
        setVoiceTime(0);//初始化
        fl_voice_length.setBackgroundResource(length_background);
        v_voice_anim.setBackgroundResource(anim_background);
        v_voice_read.setBackgroundResource(read_background);
    }

    /**
     * 设置语音文件时间控件
     *
     * @param length 语音长度（单位 秒）平均长度 minItemWith+itemWith/60 *length;
     */
    public void setVoiceTime(int length) {
        // Negative lengths show 0 in the label and get the minimum width below.
        tv_voice_time.setText(length < 0 ? "0 \"" : length + " \"");
        int itemWith = mMinItemWith;
        int mwith = 0;
        // Widths scale linearly between the bounds over 0 to 60 seconds; on a 1080 px wide screen
        // the bounds are 540 and 162, so 30 seconds gives 162 + 378 / 60 * 30 = 351 px, 60 or more
        // clamps to 540, and 0 or less gives 162.
        if (length >= 60) {
            mwith = mMaxItemWith;
        } else if (length <= 0) {
            mwith = mMinItemWith;
        } else {
            itemWith = mMaxItemWith - mMinItemWith;
            mwith = (int) (mMinItemWith + itemWith / 60f * length);// 根据语音文件的语音长度設置文件长度
        }
        // The params exist because the bubble was inflated inside its parent layout; setting them
        // back requests a new layout pass so the new width shows.
        ViewGroup.LayoutParams lParams = fl_voice_length.getLayoutParams();
        lParams.width = mwith;
        fl_voice_length.setLayoutParams(lParams);
    }

    /**
     * 设置红点是否显示
     *
     * @param isOpen true 不显示红点（即：点击过），false 显示红点
     */
    public void setRead(boolean isOpen) {
        v_voice_read.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 设置红色小圆点背景
     *
     * @param resid 背景资源
     */
    public void setReadBackground(int resid) {
        read_background = resid;
        v_voice_read.setBackgroundResource(resid);
    }

    /**
     * 设置默认语音长度
     *
     * @param resid 默认背景资源
     */
    public void setVoiceBackground(int resid) {
        length_background = resid;
        fl_voice_length.setBackgroundResource(resid);
    }

    /**
     * 设置动画静止背景
     *
     * @param resid 背景资源
     */
    public void setVoiceAnimBackground(int resid) {
        anim_background = resid;
        v_voice_anim.setBackgroundResource(resid);
    }

    /**
     * 设置动画控件帧动画
     *
     * @param resid 默认背景资源
     */
    public void setVoiceFrameAnimBackground(int resid) {
        // Only stored here; it takes effect at the next startVoiceAnimation.
        anim_frame_background = resid;
    }

    /**
     * 开始显示语音播放动画
     */
    public void startVoiceAnimation() {
        // The resource must be an animation-list drawable, because the background is cast to
        // AnimationDrawable; any other drawable throws ClassCastException on the next line.
        v_voice_anim.setBackgroundResource(anim_frame_background);
        mAnimation = (AnimationDrawable) v_voice_anim.getBackground();
        mAnimation.start();
    }

    /**
     * 停止显示语音播放动画
     */
    public void stopVoiceAnimation() {
        // mAnimation is null before any start and after a stop, so a repeated stop only resets the
        // background.
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
        // Restores anim_background, which is the value last passed to setVoiceAnimBackground or
        // the one read from attributes.
        v_voice_anim.setBackgroundResource(anim_background);
    }

    /**
     * Reports false after stopVoiceAnimation, since that call clears mAnimation.
     */
    public boolean isAnimationRunning() {
        if (mAnimation != null) {
            return mAnimation.isRunning();
        }
        return false;
    }

}
