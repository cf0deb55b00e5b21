/*
 * A LinearLayout title bar that inflates its own layout, offers show/hide and text setters for its
 * back area, commit button, title and progress bar, and passes back and commit clicks to optional
 * callbacks. For the progress animation, setProgressAnimation schedules a TimerTask on a
 * background Timer thread. Each tick adds one to progress and posts a message to handler, which
 * updates the bar on handler's own thread and cancels the task once endPro is reached. onDestroy
 * cancels any running task.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;

import java.util.Timer;
import java.util.TimerTask;

public class NevagationBarSubscribt extends LinearLayout {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.pb_request_subscrib_comp)
    ProgressBar pbRequestSubscribComp;
    private Context mContext;
    public static final int CHANGE_PROGRESS = 1;
    /**
     * One Timer serves every animation. Each new animation cancels the previous task but keeps
     * using the same timer thread.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * The current animated value. The timer task raises it and handler reads it.
     */
    private int progress;
    /**
     * Stays at 50 until setProgressAnimation sets its own end value.
     */
    private int endPro = 50;
    private BackViewOnClickListner backViewOnClickListner;//返回按钮回调
    private CommentBtnOnClickListner commentBtnOnClickListner;//确定按钮回调
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_PROGRESS) {
                // When progress reaches endPro, the bar is clamped to endPro and the task is
                // cancelled. A tick that was already posted still arrives and just sets endPro
                // again.
                if (progress >= endPro) {
                    pbRequestSubscribComp.setProgress(endPro);
                    clearTimeTask();
                } else {
                    pbRequestSubscribComp.setProgress(progress);
                }

            }
            super.handleMessage(msg);
        }
    };

    @OnClick({R.id.ll_back, R.id.btn_commit, R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (backViewOnClickListner != null)
                    backViewOnClickListner.onClick();
                break;
            case R.id.btn_commit:
                if (commentBtnOnClickListner != null)
                    commentBtnOnClickListner.onClick();
                break;
            case R.id.tv_title:
                // Title clicks are bound but do nothing here.
                break;
        }

    }

    public NevagationBarSubscribt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NevagationBarSubscribt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NevagationBarSubscribt(Context context) {
        super(context);
        initView();
    }

    public void setBackViewOnClickListner(BackViewOnClickListner backViewOnClickListner) {
        this.backViewOnClickListner = backViewOnClickListner;
    }

    public void setCommentBtnOnClickListner(CommentBtnOnClickListner commentBtnOnClickListner) {
        this.commentBtnOnClickListner = commentBtnOnClickListner;
    }

    /**
     * Inflates the layout into this view and then binds the fields. Every setter below depends on
     * the fields, which stay null until bind runs.
     */
    public void initView() {
        mContext = getContext();
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.nivagationbar_cloudpost_request_subscrib_company, this);
        ButterKnife.bind(this);
    }

    /**
     * 是否显示返回按钮
     *
     * @param isShow
     */
    public void showBackView(boolean isShow) {
        llBack.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示发表评论按钮
     *
     * @param isShow
     */
    public void showCommentButton(boolean isShow) {
        btnCommit.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示进度条
     *
     * @param isShow
     */
    public void showProgressBar(boolean isShow) {
        pbRequestSubscribComp.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBtnCommitEnable(boolean isEnable) {
        btnCommit.setEnabled(isEnable);
    }

    /**
     * 设置标题栏内容
     *
     * @param text
     */
    public void setBarTitle(String text) {
        // A null text leaves the current title unchanged.
        if (text != null)
            tvTitle.setText(text);
    }

    /**
     * 设置右部内容
     *
     * @param text
     */
    public void setRightButtonTitle(String text) {
        if (text != null)
            btnCommit.setText(text);
    }

    /**
     * 设置进度条进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Setting a value also forces the bar visible.
        showProgressBar(true);
        pbRequestSubscribComp.setProgress(progress);
    }

    /**
     * 设置进度动画
     *
     * @param time      设置动画总时长（毫秒）
     * @param startPro  开始进度
     * @param endPro    结束进度
     */
    public void setProgressAnimation(int time, int startPro, int endPro) {
        this.endPro = endPro;
        this.progress = startPro;
        // Each step adds 1, so the period is time divided by the range. For example, 1000 ms from
        // 0 to 50 gives a 20 ms period over 50 ticks. endPro must differ from startPro, and time
        // must be at least the range so the period stays positive for Timer.schedule.
        int changeTime = time / (endPro - startPro);
        int changeProgress = 1;
        setTimeTask(changeTime, changeProgress);
    }

    private void setTimeTask(int time, final int changeProgress) {
        // Cancelling first means only one task advances progress at a time.
        clearTimeTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                NevagationBarSubscribt.this.progress += changeProgress;
                Message msgs = handler.obtainMessage();
                msgs.what = CHANGE_PROGRESS;
                handler.sendMessage(msgs);
            }
        };
        // The first tick comes after one period and then repeats every period.
        timer.schedule(timerTask, time, time);
    }

    /**
     * Cancelling stops future runs only. A message already queued is still handled, and the Timer
     * itself stays alive.
     */
    private void clearTimeTask() {
        if (timerTask != null)
            timerTask.cancel();
    }

    public void onDestroy() {
        if (timerTask != null)
            timerTask.cancel();
        mContext = null;
    }

    /**
     * Callback for taps on the back area, set through setBackViewOnClickListner.
     */
    public interface BackViewOnClickListner {
        void onClick();
    }

    /**
     * Callback for taps on the commit button. onClick skips it while it is null.
     */
    public interface CommentBtnOnClickListner {
        void onClick();
    }
}
