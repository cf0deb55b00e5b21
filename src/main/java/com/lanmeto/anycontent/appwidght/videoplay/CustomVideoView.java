/*
 * Wraps a video player in a FrameLayout that inflates its own layout, builds a VieoPlayManager on
 * the inflated surface and seek bar, and drives the on-screen controls from that manager's
 * callbacks. Taps on the buttons go through onClick to pause, resume, retry, or switch between the
 * HD and standard URLs held in a VideoPlayInfo. That object's playState integer records the last
 * transition and decides what a later tap does. Time updates from the manager are posted to a
 * Handler, which formats the current and total time on the UI thread. Touch gestures are installed
 * only after the media has been prepared, and the title and control bars animate in on a tap and
 * hide themselves after a delay.
 */
package com.lanmeto.anycontent.appwidght.videoplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomTextView;
import com.lanmeto.anycontent.bean.preview.VideoPlayInfo;
import com.lanmeto.anycontent.common.MyGestureListener;
import com.lanmeto.anycontent.manager.VieoPlayManager;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.TimeUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

/**
 * description: 自定义视频播放组件
 */
public class CustomVideoView extends FrameLayout implements View.OnClickListener {
	//播放播放控件，并响应点击播放事件
	private ImageView btnPause;
	//全屏控件
	private ImageView img_fullSreen;

	/**
	 * This is used only as the Message.what code that the manager's time callback sends to
	 * mHandler, not as a duration.
	 */
	private static final int CHANGE_TIME = 10000;
	//上下文变量
	private Context mContext = null;
	// 控制栏显示后自动隐藏的延时
	private int HIDE_TIME = 5 * 1000;
	//视频播放的一些状态及所需的数据
	private VideoPlayInfo info = null;
	//surface外围的frame,用于全屏和放大
	private FrameLayout fm_parent;
	// 视频播放的surfaceview
	private VideoSurfaceView sv_play;
	//下面控制层
	private FrameLayout fl_controll;
	// 画质按钮
	private Button btn_high_px, btn_low_px;
	//滑动时出现的快进,快退等提示容器布局
	private LinearLayout flingLine;
	//快退，快进，调节音量等大图图片
	private ImageView flingImg;
	// 快进或后退时间显示
	private TextView flingText;
	//	自定义一个播放器管理类
	public VieoPlayManager player;
	//标题
	private TextView tv_title;
	// 左上角返回按钮
	private LinearLayout ll_back;
	// 标题布局
	private RelativeLayout rl_title;
	//播放器播放控制中央的内置播放按钮
	private ImageView img_video_play;
	//缓冲视频时的loading
	private LinearLayout ll_loading;
	// 当前播放位置和总时间
	private CustomTextView tv_time_current, tv_time_totol;
	// 进度条——电影播放进度条
	private SeekBar skbProgress;
	/**
	 * Set to true when the surface is destroyed while a media player exists, and cleared again
	 * each time the media is prepared.
	 */
	public boolean IS_OUT_PAUSE = false;                //后台Pause

	// 音量控制对象
	private AudioManager audiomanage;

	/*   手势识别类   */
	private GestureDetector mGestureDetector;

	/**
	 * Each constructor delegates to initView, so an instance built in code or inflated from XML
	 * gets the same views and manager.
	 */
	public CustomVideoView(Context context) {
		super(context);
		initView(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化控件及实例等
	 */
	public void initView(Context context) {
		mContext = context;
		initVoice();
		info = new VideoPlayInfo();
		// inflate with this as the root attaches the layout and returns the root, so view is this
		// component itself; that is why the cast to FrameLayout holds and why the layout params
		// below apply to this view.
		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.video_custom, this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);

		fm_parent = (FrameLayout) view.findViewById(R.id.surface_wai_frame);
		sv_play = (VideoSurfaceView) view.findViewById(R.id.surfaceView);
		fl_controll = (FrameLayout) view.findViewById(R.id.surfaceRelLayout);

		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		tv_title = (TextView) view.findViewById(R.id.tv_video_title);
		ll_back = (LinearLayout) view.findViewById(R.id.ll_back);

		skbProgress = (SeekBar) view.findViewById(R.id.video_skb1);
		btnPause = (ImageView) view.findViewById(R.id.puseBtn);
		img_fullSreen = (ImageView) view.findViewById(R.id.fullscreen);
		btn_high_px = (Button) view.findViewById(R.id.video_high_px);
		btn_low_px = (Button) view.findViewById(R.id.video_low_px);

		flingImg = (ImageView) view.findViewById(R.id.video_back_up);
		flingLine = (LinearLayout) view.findViewById(R.id.video_fling_line);
		flingText = (TextView) view.findViewById(R.id.video_time3);

		tv_time_current = (CustomTextView) view.findViewById(R.id.video_time_current);
		tv_time_totol = (CustomTextView) view.findViewById(R.id.video_time_totol);
		img_video_play = (ImageView) view.findViewById(R.id.img_video_play);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		// The loading indicator starts out visible and stays up until a seek completes or an error
		// path hides it.
		showLoadingImg();

		// The manager needs the surface and the seek bar, so it must be created after both are
		// found in the layout.
		player = new VieoPlayManager(sv_play, skbProgress);

		btnPause.setOnClickListener(this);
		img_fullSreen.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		img_video_play.setOnClickListener(this);

		fl_controll.setOnClickListener(this);
		btn_high_px.setOnClickListener(this);
		btn_low_px.setOnClickListener(this);

		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		player.setPlayStateChangeListner(new VieoPlayManager.IPlayStateChangeListner() {
			@Override
			public void surfaceCreate() {
			}

			@Override
			public void surfaceCreateAgain() {

			}

			// If a player exists, it is paused when it was playing, and IS_OUT_PAUSE is set either
			// way.
			@Override
			public void surfaceDestroy() {
				//记录下当前的状态
				if (player.mediaPlayer != null) {
					if (player.mediaPlayer.isPlaying()) {
						pause();
					}
					IS_OUT_PAUSE = true;
				}
			}

			@Override
			public void mediaPreparedSuccess() {
				// Gesture handling and the playing icons are set up only here, so touches on the
				// frame do nothing until the first preparation succeeds.
				setGestureListener();
				if (videoPlayListner != null) {
					videoPlayListner.prepareSuccess();
				}
			}

			@Override
			public void seekCompleteSuccess() {
				// Removes the loading indicator shown when the drag or seek-bar seek started, then
				// marks the state as playing (101).
				hideLoadingImg();
				info.playState = 101;
				if (info.playState == 104 || info.playState == 102) {
					pause();
				}
			}

			@Override
			public void videoPlayComplete() {
				//播放完成，重置进度条
				skbProgress.setProgress(0);
				// The progress, the manager's position and the current-time text are all reset to
				// zero. The total time keeps its cached value, and playState 104 tells restartPlay
				// to seek back to the start.
				player.setPos(0);
				tv_time_current.setText("00:00");
				tv_time_totol.setText(String.format("%s / %s", "", totolTime));
				info.playState = 104;
				btnPause.setImageResource(R.drawable.study_video_pause);
				img_video_play.setVisibility(View.VISIBLE);
				findViewById(R.id.txt_video_play).setVisibility(View.VISIBLE);
			}

			@Override
			public void videoPlayError(String path, final int what, final int extra) {
				// For extra code -1004 while a network is up, a player that had already reached a
				// position above zero is reloaded from that position; one still at 0 only shows a
				// toast and keeps its state.
				if (extra == -1004 && SystemUtil.hasInternetConnected(mContext)) {
					if (player.mediaPlayer != null && player.mediaPlayer.getCurrentPosition() > 0) {
						//已播放过一段，重新加载继续播放
						playVideoByError();
					} else {
						CustomToast.makeText(mContext, "播放出错了,可能找不到资源", 1000);
					}
				} else {
					// Every other error, or -1004 while offline, falls through to here. It sets
					// state 103 and shows the centre play button, so the next tap on either play
					// control retries through playVideoByError.
					if (!SystemUtil.hasInternetConnected(mContext)) {
						CustomToast.makeText(mContext, R.string.toast_appstart_nonetwork, 1000);
					}
					btnPause.setImageResource(R.drawable.study_video_pause);
					img_video_play.setVisibility(View.VISIBLE);
					findViewById(R.id.txt_video_play).setVisibility(View.VISIBLE);
					info.playState = 103;
					hideLoadingImg();
				}
			}

			@Override
			public void onBufferingUpdate() {
				showLoadingImg();
			}
		});

		player.setChangeVideoTime(new VieoPlayManager.ChangeVideoTime() {

			@Override
			public void changeTime() {
				// The time callback only posts a message, so the TextView updates run in mHandler
				// rather than in whatever context the manager calls from.
				mHandler.sendEmptyMessage(CHANGE_TIME);
			}
		});

	}

	private void initVoice() {
		audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onClick(View v) {
		// The small pause button and the centre play button share one path: in state 103 a tap
		// reloads, and otherwise it toggles playback.
		if (v == btnPause || v == img_video_play) {
			//出错状态时重新加载，否则切换播放/暂停
			if (info.playState == 103) {
				playVideoByError();
			} else {
				setVideoPause();
			}
		} else if (v == img_fullSreen) {
			if (fullScreenClickListener != null) {
				fullScreenClickListener.click();
			}
		} else if (v == ll_back) {
			// 返回按钮
			if (backPressListner != null) {
				backPressListner.click();
			}
		} else if (v == btn_high_px) {
			// currentPlayType 0 pairs with HDUrl and 1 with standardUrl, the same mapping
			// playVideoByError uses. Switching restarts the chosen URL at the current playback
			// position.
			if (info.HDUrl != null) {
				if (info.currentPlayType != 0) {                //不加判断会重复播放
					showLoadingImg();
					if (img_video_play.getVisibility() == View.VISIBLE) {
						img_video_play.setVisibility(View.GONE);
						findViewById(R.id.txt_video_play).setVisibility(View.GONE);
					}
					int currentPlayType = 0;
					info.currentPlayType = currentPlayType;
					setVideoQingxiduBtnState(true);
					startPlay(info.HDUrl, player.mediaPlayer.getCurrentPosition());
				}
			}

		} else if (v == btn_low_px) {
			if (info.standardUrl != null) {
				if (info.currentPlayType != 1) {
					showLoadingImg();
					if (img_video_play.getVisibility() == View.VISIBLE) {
						img_video_play.setVisibility(View.GONE);
						findViewById(R.id.txt_video_play).setVisibility(View.GONE);
					}
					int currentPlayType = 1;
					info.currentPlayType = currentPlayType;
					setVideoQingxiduBtnState(false);
					startPlay(info.standardUrl, player.mediaPlayer.getCurrentPosition());
				}
			} else {
				Toast.makeText(getContext(), ValuesUtil.getString(R.string.preview_video_no_current_px, mContext), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns false when either the manager or its media player is null, rather than throwing.
	 */
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (player != null && player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
			isPlaying = true;
		}
		return isPlaying;
	}

	//出错后点击重新加载
	private void playVideoByError() {
		showLoadingImg();
		img_video_play.setVisibility(View.GONE);
		findViewById(R.id.txt_video_play).setVisibility(View.GONE);
		info.playState = 100;
		// The URL follows the current quality choice, and playback resumes from where the failed
		// player had reached.
		startPlay(info.currentPlayType == 0 ? info.HDUrl : info.standardUrl, player.mediaPlayer.getCurrentPosition());
	}

	/**
	 * 继续或暂停播放视频事件
	 */
	private void setVideoPause() {
		// The tap pauses when playing and resumes only when the manager reports it is prepared.
		// With no media player, or an unprepared one, the tap has no effect.
		if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
			pause();
		} else if (player.mediaPlayer != null && player.isPrepared && !player.mediaPlayer.isPlaying()) {
			restartPlay();
		}
	}

	/**
	 * 开始播放视频
	 *
	 * @param vurl
	 */
	public void startPlay(String vurl, int pos) {
		player.playUrl(vurl, pos);
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		player.stop();
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		// This is the single place that sets state 102 and shows the centre button. surfaceDestroy
		// and setVideoPause both reach it.
		player.pause();
		if (info != null) {
			info.playState = 102;
		}
		btnPause.setImageResource(R.drawable.study_video_pause);
		img_video_play.setVisibility(View.VISIBLE);           //用户手动设置暂停，调用此方法，中央按钮出现
		findViewById(R.id.txt_video_play).setVisibility(View.VISIBLE);
	}

	/**
	 * 暂停后重新开始播放
	 */
	public void restartPlay() {
		player.play();
		// After completion (104), playback resumes and then seeks to 0, so a replay starts from
		// the beginning rather than the end.
		if (info.playState == 104) {
			player.seekTo(0);
		}
		info.playState = 101;
		btnPause.setImageResource(R.drawable.video_play);
		img_video_play.setVisibility(View.GONE);
		findViewById(R.id.txt_video_play).setVisibility(View.GONE);
	}

	public void playVideoContinue() {
		// This writes a static field of the manager, so it affects every instance that reads that
		// field.
		VieoPlayManager.isOUTPause = true;
	}

	//全屏和非全屏切换
	public void setFullScreenIcon(boolean isFullScreen) {
		img_fullSreen.setImageResource(isFullScreen ? R.drawable.study_video_no_fullscreen : R.drawable.study_video_fullscreen);
	}

	public void showLoadingImg() {
		ll_loading.setVisibility(View.VISIBLE);
	}

	public void hideLoadingImg() {
		ll_loading.setVisibility(View.GONE);
	}

	/**
	 * The choice between hiding and showing is made from the title bar's visibility alone, and the
	 * control bar follows the title. When hiding, the views become GONE only when the leave
	 * animation ends.
	 */
	private void showOrHideTheView() {
		if (rl_title.getVisibility() == View.VISIBLE) {
			rl_title.clearAnimation();
			Animation a1 = AnimationUtils.loadAnimation(mContext, R.anim.option_leave_from_top);
			a1.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					rl_title.setVisibility(View.GONE);
				}
			});
			rl_title.startAnimation(a1);

			fl_controll.clearAnimation();
			Animation a2 = AnimationUtils.loadAnimation(mContext, R.anim.option_leave_from_bottom);
			a2.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					fl_controll.setVisibility(View.GONE);
				}
			});
			fl_controll.startAnimation(a2);
		} else {//显示
			rl_title.setVisibility(View.VISIBLE);
			rl_title.clearAnimation();
			Animation a1 = AnimationUtils.loadAnimation(mContext, R.anim.option_entry_from_top);
			rl_title.startAnimation(a1);

			fl_controll.setVisibility(View.VISIBLE);
			fl_controll.clearAnimation();
			Animation a2 = AnimationUtils.loadAnimation(mContext, R.anim.option_entry_from_bottom);
			fl_controll.startAnimation(a2);

			// 延时自动隐藏控制栏
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	/**
	 * Provides empty defaults so the anonymous listeners above need to override only
	 * onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	public void setTitle(String title) {
		if (title != null) {
			tv_title.setText(title);
		}
	}

	//设置选择画质状态按钮
	public void setVideoQingxiduBtnState(boolean isHigh) {
		btn_high_px.setSelected(isHigh);
		btn_low_px.setSelected(!isHigh);
	}

	/**
	 * Runs on every successful preparation and builds a fresh MyGestureListener and
	 * GestureDetector each time. The listener reports drag targets into mSeekPos, which the touch
	 * listener applies when the finger lifts.
	 */
	private void setGestureListener() {
		IS_OUT_PAUSE = false;
		btnPause.setImageResource(R.drawable.video_play);
		img_video_play.setVisibility(View.GONE);
		findViewById(R.id.txt_video_play).setVisibility(View.GONE);
		MyGestureListener gestureListner = new MyGestureListener(mContext, player, audiomanage, flingLine, flingImg, flingText);
		gestureListner.setVideoSeekPosListner(new MyGestureListener.VideoSeekPosListner() {
			@Override
			public void videoSeekPos(int pos) {
				mSeekPos = pos;
			}
		});
		mGestureDetector = new GestureDetector(mContext, gestureListner);

		// A long-clickable view consumes the touch stream in its own onTouchEvent when the
		// detector returns false, so the frame keeps receiving the MOVE and UP events of a
		// gesture.
		fm_parent.setLongClickable(true);
		fm_parent.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						showOrHideTheView();
						flingLine.setVisibility(View.GONE);
						// A non-negative mSeekPos means a drag chose a target. The seek is issued
						// once, and the gesture's drag and mode state plus mSeekPos are reset so
						// the next UP does not seek again.
						if (mSeekPos >= 0) {
							if (player.mediaPlayer != null) {
								showLoadingImg();
								player.mediaPlayer.seekTo(mSeekPos);
							}
							gestureListner.setmDragPos(0);
							gestureListner.setmCurrentGesture(0);
							mSeekPos = -1;
						}

						// This resets a static field on MyGestureListener, so it is shared by
						// every listener instance.
						MyGestureListener.type = -1;
						break;
				}

				// Every action, UP included, is still handed to the detector, and its result is
				// what the touch listener returns.
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case CHANGE_TIME:
					timeStr = TimeUtil.getVideoTimeFormat(player.mediaPlayer.getCurrentPosition());

					// The total duration is formatted once and cached. videoPlayComplete reuses
					// the cached text without reading the player again.
					if (totolTime == null) {
						totolTime = TimeUtil.getVideoTimeFormat(player.mediaPlayer.getDuration());
					}
					tv_time_current.setText(timeStr);
					tv_time_totol.setText(String.format("%s / %s", "", totolTime));
					break;

			}
		}
	};
	/**
	 * These strings hold the last formatted current time and the cached total, both shared by
	 * mHandler and the completion callback.
	 */
	String timeStr = "00:00";
	String totolTime = null;

	//刷新隐藏控制条
	private Runnable hideRunnable = new Runnable() {
		public void run() {
			// This hides the bars only if the title is still visible, so bars already hidden by a
			// tap are not toggled back on.
			if (rl_title.getVisibility() == View.VISIBLE) {
				showOrHideTheView();
			}
		}
	};

	public void clearMemory() {
	}

	public void stopThread() {
	}

	// 记录视频拖动播放位置
	private int mSeekPos = -1;

	/**
	 * The listener converts the bar position to milliseconds while it moves and seeks only when
	 * the finger is released. For example, progress 50 on a max of 100 with a 200000 ms duration
	 * stores 50 * 200000 / 100 = 100000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			if (player.mediaPlayer != null) {
				// The value is recomputed only while a media player exists, so onStopTrackingTouch
				// seeks to the last value computed, which starts at 0.
				this.progress = progress * player.mediaPlayer.getDuration()
						/ seekBar.getMax();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			// The loading indicator shown here is hidden by seekCompleteSuccess once the seek
			// finishes.
			showLoadingImg();
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player.mediaPlayer != null) {
				player.mediaPlayer.seekTo(progress);
			}
		}
	}

	public VideoPlayInfo getInfo() {
		return info;
	}

	/**
	 * onClick and the player callbacks read the object passed here, including its URLs and
	 * playState, in place of the one created in initView.
	 */
	public void setInfo(VideoPlayInfo info) {
		this.info = info;
	}

	public interface IFullScreenClickListner {
		public void click();
	}
	
	public IFullScreenClickListner fullScreenClickListener;

	public void setFullScreenClickListener(IFullScreenClickListner fullScreenClickListener) {
		this.fullScreenClickListener = fullScreenClickListener;
	}

	public interface IBackPressListner {
		public void click();
	}

	public IBackPressListner backPressListner;

	public void setBackPressListner(IBackPressListner backPressListner) {
		this.backPressListner = backPressListner;
	}

	public interface IVideoPlayListner {
		public void prepareSuccess();
	}

	public IVideoPlayListner videoPlayListner;

	public void setVideoPlayListner(IVideoPlayListner videoPlayListner) {
		this.videoPlayListner = videoPlayListner;
	}

	public VieoPlayManager getPlayer() {
		return player;
	}

	/**
	 * The state listener and the time callback were registered in initView on the original
	 * manager, so a manager passed here does not receive them.
	 */
	public void setPlayer(VieoPlayManager player) {
		this.player = player;
	}

	public SurfaceView getSv_play() {
		return sv_play;
	}

	/**
	 * The manager was built around the original surface, so replacing this field changes only what
	 * getSv_play returns.
	 */
	public void setSv_play(VideoSurfaceView sv_play) {
		this.sv_play = sv_play;
	}

	public SeekBar getSkbProgress() {
		return skbProgress;
	}

	/**
	 * The change listener and the manager were bound to the original seek bar, so a bar passed
	 * here does not receive them.
	 */
	public void setSkbProgress(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
	}
}
