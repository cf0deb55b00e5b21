/*
 * Provides an annotation input panel with a text box, a tool and colour chooser, and a
 * press-and-hold voice recorder. Text is sent from onClick, and a recording is handed over when
 * the recorder reports success; each path asks its listener for the text and the class name that
 * getMarkClassName builds from the current tool and colour. Pressing the round button starts the
 * MP3Recorder and a one-second Timer that counts recLen. Dragging is checked against the centres
 * of the cancel circles saved on touch-down. All recorder and timer events reach the UI through
 * handlerThisDialog, by message code.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.lanmeto.ancontent.util.SdcardFileUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TextAndSpeechSendView extends LinearLayout implements View.OnClickListener {

	private static final int START_FILE_MARK = 10001;
	private static final int START_SPEECH_MARK = 10002;
	/**
	 * Tool identifiers, compared by setMarkToolSate and getMarkClassName; the shown code only
	 * needs them to differ from each other and from the colour values.
	 */
	private static final int PAINT = 0x2B66;
	private static final int LINE = 0x2B68;
	/**
	 * Colour identifiers stored in curernrColor and used to choose which check image is shown and
	 * which class name suffix is used.
	 */
	private static final int BLUE = 0x2B5C;
	private static final int RED = 0x2B5D;
	private static final int YELLOW = 0x2B5E;
	private static final int BLACK = 0x2B5F;
	private static final int ORANGE = 0x2B60;
	private LinearLayout colorOrToolChooseLayout;
	// 注释内容控件
	private LinearLayout mark_diaolog_layout;
	private FrameLayout paintFrame, lineFrame, orangeFrame, blackFrame,
			blueFrame, yellowFrame, redFrame;
	private CustomLineView parentLayout;
	private ImageView paintImg, lineImg, blackImg, blueImg, orangeImg,
			yellowImg, redImg;
	private EditText markText;
	private Button sendTextMarkBtn;

	private ImageView gotoRecordingImg, gotoTextMakImg, speechStartImg;

	private LinearLayout labeling_text_layout, labeling_speech_layout;
	private RelativeLayout recordingStateLayout, voiceLayout;
	private TextView commitText;

	private TextView recordingTimeText;
	/**
	 * Handles these message codes: 0 updates the volume icons, 1 refreshes the time label, 2 stops
	 * the recorder and the tick task, and -3 discards the recording and deletes its file. The
	 * no-argument Handler binds to the looper of the thread that builds the view, so callbacks
	 * from the timer thread can post here.
	 */
	public Handler handlerThisDialog = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				int colume = msg.arg1;
				// 音量换算为动画等级
				int typeVolume = (colume / 300);
				updateRightDisplay(typeVolume);

			} else if (msg.what == 1) {
				// recLen counts whole seconds, so it is scaled to milliseconds for TimeUtil.
				String time = TimeUtil.getMediaTime(recLen * 1000);
				recordingTimeText.setText("" + time);
			} else if (msg.what == 2) {
				// Normal release path: the recorder stops and the tick task is cancelled, so
				// recLen keeps the final length.
				mRecorder.stop();
				if (timerTask != null) {
					timerTask.cancel();
				}
			} else if (msg.what == -3) {
				// Every recording reuses the same cache file, so a discarded take is removed here
				// before the next press writes to it again.
				mRecorder.stopAndCancelRecording();
				file.delete();

				if (timerTask != null) {
					timerTask.cancel();
				}
			}
			super.handleMessage(msg);
		}

	};

	private SdcardFileUtil sdfileUtil;
	/**
	 * Single fixed cache path, set in initView and shared by the recorder, the delete on message
	 * -3 and the success callback.
	 */
	private File file;

	private String docid, docName, url, tagId, userid, tokenid;
	private Context mContext;

	private MP3Recorder mRecorder;

	public void setSendTextContentListener(
			ISendTextContentEnableListener sendTextContentEnableLisener1) {
		sendTextContentEnableLisener = sendTextContentEnableLisener1;
	}

	/**
	 * Called from onClick without a null check, so it must be set before the send button can be
	 * pressed.
	 */
	public ISendTextContentEnableListener sendTextContentEnableLisener;

	public void setSengSpeechAndTextContentListener(
			ISendSpeechOrTextContentEnableListener sendSpeechAndTextContentEnableListner) {
		this.sendSpeechAndTextContentEnableListner = sendSpeechAndTextContentEnableListner;
	}

	/**
	 * Called from the recorder's success callback without a null check, so it must be set before
	 * any recording finishes.
	 */
	public ISendSpeechOrTextContentEnableListener sendSpeechAndTextContentEnableListner;

	/**
	 * Both constructors do all their setup through initView.
	 */
	public TextAndSpeechSendView(Context context) {
		super(context);
		initView(context);
	}

	public TextAndSpeechSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflates the layout, sets the default tool and colour, prepares the cache directory, the
	 * file and the recorder, binds the child views, and then attaches the listeners. The recorder
	 * is given the file and the handler here, before any touch can start it.
	 */
	public void initView(Context context) {
		mContext = context;
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.text_specch_send_dialog, null);
		this.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);

		// Defaults give the class name "markPenPink" until the user picks something else.
		curernrColor = ORANGE;
		CurerntMarkTool = PAINT;
		curernrColor = ORANGE;
		CurerntMarkTool = PAINT;
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		sdfileUtil = new SdcardFileUtil(mContext, 1);
		// The directory has to exist before the file in it is looked up and given to MP3Recorder.
		sdfileUtil.creatSDDir("recorderbiaoji");
		file = sdfileUtil.getFile("/recorderbiaoji/anyContentCache.mp3");
		mRecorder = new MP3Recorder(file, handlerThisDialog);

		colorOrToolChooseLayout = (LinearLayout) view
				.findViewById(R.id.colorOrToolChooseLayout);
		mark_diaolog_layout = (LinearLayout) view
				.findViewById(R.id.mark_diaolog_layout);

		paintFrame = (FrameLayout) view.findViewById(R.id.markPaintFrame);
		lineFrame = (FrameLayout) view.findViewById(R.id.markLineFrame);

		orangeFrame = (FrameLayout) view.findViewById(R.id.markOrangeColor);
		blackFrame = (FrameLayout) view.findViewById(R.id.markBlackColor);
		blueFrame = (FrameLayout) view.findViewById(R.id.markBlueColor);
		yellowFrame = (FrameLayout) view.findViewById(R.id.markYellowColor);
		redFrame = (FrameLayout) view.findViewById(R.id.markRedColor);

		parentLayout = (CustomLineView) view.findViewById(R.id.parentLayout);

		paintImg = (ImageView) view.findViewById(R.id.paintChooseImg);
		lineImg = (ImageView) view.findViewById(R.id.lineChooseImg);

		blackImg = (ImageView) view.findViewById(R.id.blackChooseImg);
		blueImg = (ImageView) view.findViewById(R.id.blueChooseImg);
		orangeImg = (ImageView) view.findViewById(R.id.OrangeChooseImg);
		yellowImg = (ImageView) view.findViewById(R.id.yellowChooseImg);
		redImg = (ImageView) view.findViewById(R.id.redChooseImg);

		sendTextMarkBtn = (Button) view.findViewById(R.id.sendMark);

		markText = (EditText) view.findViewById(R.id.markText);

		recordingTimeText = (TextView) view.findViewById(R.id.recording_time);
		voiceLayout = (RelativeLayout) view
				.findViewById(R.id.recoring_state_layout);

		gotoRecordingImg = (ImageView) view.findViewById(R.id.gotoRecordingImg);
		labeling_text_layout = (LinearLayout) view
				.findViewById(R.id.labeling_text_mark_layout);
		labeling_speech_layout = (LinearLayout) view
				.findViewById(R.id.labeling_mark_speeck_layout);
		gotoTextMakImg = (ImageView) view.findViewById(R.id.gotoTextMarkimg);

		recordingStateLayout = (RelativeLayout) view
				.findViewById(R.id.recoring_state_layout);
		commitText = (TextView) view.findViewById(R.id.recording_commit_text);
		speechStartImg = (ImageView) view.findViewById(R.id.speech_green_img);
		leftText = (TextView) view.findViewById(R.id.leftCancelText);
		rightText = (TextView) view.findViewById(R.id.RightCancelText);
		leftCancel = (ImageView) view.findViewById(R.id.leftCancelRecordingView);
		rightCancel = (ImageView) view
				.findViewById(R.id.RightCancelRecordingView);

		leftVoiceIcon = (ImageView) view.findViewById(R.id.leftVoiceIcon);
		rightVoiceIcon = (ImageView) view.findViewById(R.id.rightVoiceIcon);
		markText.requestFocus();

		// The chooser stays hidden until ShowTheColorTool is called.
		colorOrToolChooseLayout.setVisibility(View.GONE);
		paintFrame.setOnClickListener(this);
		lineFrame.setOnClickListener(this);
		orangeFrame.setOnClickListener(this);
		blackFrame.setOnClickListener(this);
		blueFrame.setOnClickListener(this);
		redFrame.setOnClickListener(this);
		yellowFrame.setOnClickListener(this);
		gotoRecordingImg.setOnClickListener(this);
		gotoTextMakImg.setOnClickListener(this);
		sendTextMarkBtn.setOnClickListener(this);
		// The send action on the soft keyboard is consumed and only logged; any other action
		// returns false and gets the default handling.
		markText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Log.i("进来二楼", "llll");
					return true;
				}
				return false;
			}
		});

		speechStartImg.setLongClickable(true);// 该imageView设置为可长按
		// The listener returns true for every event, so this view receives the whole gesture from
		// down to up.
		speechStartImg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// A new press resets the second counter before startRecording schedules a
					// fresh tick task.
					recLen = 0;
					isUP = true;
					int[] location = new int[2];
					int[] location2 = new int[2];
					int[] location3 = new int[2];
					// These give the top-left screen corner of each view, in the same space as
					// getRawX and getRawY.
					speechStartImg.getLocationOnScreen(location);
					leftCancel.getLocationOnScreen(location2);
					rightCancel.getLocationOnScreen(location3);
					center = new float[2];
					left = new float[2];
					right = new float[2];
					parentLayout.setCricleColor(mContext.getResources()
							.getColor(R.color.labeling_gray_888888));
					parentLayout.drawLines(0);
					leftCancel.setVisibility(View.VISIBLE);
					rightCancel.setVisibility(View.VISIBLE);
					recordingTimeText.setText("00:00");
					voiceLayout.setVisibility(View.VISIBLE);
					commitText.setVisibility(View.GONE);
					setLeftText(0);
					startRecording();
					// Each centre is the top-left corner plus half the width on both axes. For
					// example, a corner at (100, 800) with width 120 gives a centre of (160, 860).
					// The width of the left circle is also used for the right one.
					int centerWidth = speechStartImg.getWidth();
					int leftOrightWidth = leftCancel.getWidth();
					centerRadius = centerWidth / 2f;
					leftOrrightRadius = leftOrightWidth / 2f;
					center[0] = location[0] + centerRadius;
					center[1] = location[1] + centerRadius;
					left[0] = location2[0] + leftOrrightRadius;
					left[1] = location2[1] + leftOrrightRadius;
					right[0] = location3[0] + leftOrrightRadius;
					right[1] = location3[1] + leftOrrightRadius;
				}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A gesture taken over by a parent ends like a release over a cancel circle.
					isCancelRecording = true;
				case MotionEvent.ACTION_UP: {

					// Sent before any -3 below, so the handler stops the recorder first and only
					// then discards the file.
					handlerThisDialog.sendEmptyMessage(2);
					voiceLayout.setVisibility(View.GONE);
					commitText.setVisibility(View.VISIBLE);
					commitText.setText("按住说话");
					parentLayout.setCricleColor(mContext.getResources()
							.getColor(R.color.speech_gray));
					parentLayout.drawLines(0);
					leftCancel.setVisibility(View.GONE);
					rightCancel.setVisibility(View.GONE);
					setLeftText(1);
					// 防乱秒发送
					if (recLen < 1) {
						handlerThisDialog.sendEmptyMessage(-3);
					} else if (recLen < 2) {
						Toast.makeText(mContext, "录音时间过短！", 1000).show();
						handlerThisDialog.sendEmptyMessage(-3);
					}
					// 滑到取消按钮上松手则取消录音
					if (isCancelRecording) {
						handlerThisDialog.sendEmptyMessage(-3);
					}
					// Clears the gesture flags so the next press starts unarmed.
					isCancelRecording = false;
					isUP = false;
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// Screen coordinates, in the same space as center, left and right.
					float rawX = event.getRawX();
					float rawY = event.getRawY();
					float x = event.getX();
					float y = event.getY();
					// Euclidean distance from the finger to the centre of the left circle; taking
					// abs before squaring does not change the result.
					float keepLeft = (float) Math.sqrt(Math.abs(rawX - left[0])
							* Math.abs(rawX - left[0])
							+ Math.abs(rawY - left[1])
							* Math.abs(rawY - left[1]));
					float keepRight = (float) Math.sqrt(Math.abs(rawX
							- right[0])
							* Math.abs(rawX - right[0])
							+ Math.abs(rawY - right[1])
							* Math.abs(rawY - right[1]));
					float keepCenter = (float) Math.sqrt(Math.abs(rawX
							- center[0])
							* Math.abs(rawX - center[0])
							+ Math.abs(rawY - center[1])
							* Math.abs(rawY - center[1]));
					float valueLeft = keepLeft;

					// The side is chosen only by whether the finger lies left of the record
					// button's centre x.
					if ((rawX - center[0]) < 0) {// left
						// Inside the left circle's radius the cancel is armed, and a release now
						// reaches the discard in the ACTION_UP branch.
						if (valueLeft < leftOrrightRadius) {

							leftCancel.setScaleX(0.85F);
							leftCancel.setScaleY(0.85F);

							leftCancel.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(1);
						} else {
							setLeftText(0);
							leftCancel
									.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							// Outside the circle the scale grows as the finger gets closer. With
							// radius r = 60: a distance under 75 gives 1.0, between 75 and 80
							// gives 0.85, between 80 and 90 gives 0.7, and anything farther keeps
							// 0.55. Exact boundary values such as 75 also keep 0.55.
							leftCancel.setScaleX(0.55f);
							leftCancel.setScaleY(0.55f);
							if (valueLeft < leftOrrightRadius + leftOrrightRadius
									/ 4) {
								leftCancel.setScaleX(1F);
								leftCancel.setScaleY(1F);
							} else if (valueLeft < leftOrrightRadius
									+ leftOrrightRadius / 3
									&& valueLeft > leftOrrightRadius
											+ leftOrrightRadius / 4) {
								leftCancel.setScaleX(0.85F);
								leftCancel.setScaleY(0.85F);
							} else if (valueLeft < leftOrrightRadius
									+ leftOrrightRadius / 2
									&& valueLeft > leftOrrightRadius
											+ leftOrrightRadius / 3) {
								leftCancel.setScaleX(0.7F);
								leftCancel.setScaleY(0.7F);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							// While the finger is back over the record button, the volume display
							// is swapped for the "release to send" text.
							if (keepCenter < centerRadius) {
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
							} else {
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
							}
						}

					} else {// right

						float valueRight = Math.abs(right[0] - rawX);
						// Same scheme as the left side, but measured with keepRight against the
						// right cancel circle.
						if (keepRight < leftOrrightRadius) {

							rightCancel.setScaleX(0.85F);
							rightCancel.setScaleY(0.85F);
							rightCancel
									.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(1);
						} else {
							setLeftText(0);
							rightCancel
									.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							rightCancel.setScaleX(0.55f);
							rightCancel.setScaleY(0.55f);
							if (keepRight < leftOrrightRadius + leftOrrightRadius
									/ 4) {
								rightCancel.setScaleX(1F);
								rightCancel.setScaleY(1F);
							} else if (keepRight < leftOrrightRadius
									+ leftOrrightRadius / 3
									&& keepRight > leftOrrightRadius
											+ leftOrrightRadius / 4) {
								rightCancel.setScaleX(0.85F);
								rightCancel.setScaleY(0.85F);
							} else if (keepRight < leftOrrightRadius
									+ leftOrrightRadius / 2
									&& keepRight > leftOrrightRadius
											+ leftOrrightRadius / 3) {
								rightCancel.setScaleX(0.7F);
								rightCancel.setScaleY(0.7F);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							// On this side the hint labels are shown while the finger is over the
							// record button and hidden otherwise.
							if (keepCenter < centerRadius) {
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
								setLeftText(0);
							} else {
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
								setLeftText(1);
							}
						}
					}

				}
					break;

				}

				return true;
			}
		});
	}

	/**
	 * Focus is requested first so the keyboard opens for markText.
	 */
	public void showInputManager() {
		markText.requestFocus();
		SystemUtil.showTheInputMethodManager(markText);
	}

	public void hideInputManager() {
		SystemUtil.hideInputMethodManager(markText, mContext);
	}

	/**
	 * Current colour and tool, changed only through setColorChooseState and setMarkToolSate, and
	 * read by getMarkClassName on both send paths.
	 */
	private int curernrColor;
	private int CurerntMarkTool;

	private static final int CHANGE_VOICE = 0;
	private static final int CHANGE_RECORDING_TIME = 1;
	private static final int STOP_RECORDING = 2;
	private boolean isRecording = false;
	private boolean isUP = false;
	/**
	 * Set while the finger is over a cancel circle, or when the gesture is cancelled, and read and
	 * cleared on release.
	 */
	private boolean isCancelRecording = false;

	/**
	 * Starts the recorder, registers its result and volume listeners, and then schedules the tick
	 * task. The task is scheduled even when start throws, so the counter still runs after the
	 * failure toast.
	 */
	public void startRecording() {
		try {
			mRecorder.start();
			mRecorder
					.setRecordingLisener(new MP3Recorder.RecordingStateLisener() {

						@Override
						public void recordingSuccess() {
							// Text and class name are read when the recorder reports success, not
							// when recording started, so edits made during recording are included.
							String content = markText.getText() + "";
							String markClassName = getMarkClassName();
							sendSpeechAndTextContentEnableListner
									.sendSpeechAndText(file, content, recLen,
											markClassName);
						}

						@Override
						public void recordingFailuer() {
							Toast.makeText(mContext, "录音失败，请稍后重试", 1000).show();
						}

					});
			mRecorder.setVoiceListener(new MP3Recorder.VoiceLisener() {

				@Override
				public void voice(int voice) {
					// Volume updates are posted as message 0 so the icon change runs on the
					// handler's thread.
					Message msgs = new Message();
					msgs.arg1 = voice;
					msgs.what = 0;
					handlerThisDialog.sendMessage(msgs);
				}
			});

		} catch (IOException e) {
			Toast.makeText(mContext, "录音失败，请稍后重试", 1000).show();
		}

		// Cancels any earlier tick task so that only one ever increments recLen.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				recLen = recLen + 1;
				Message message = new Message();
				message.what = CHANGE_RECORDING_TIME;
				handlerThisDialog.sendMessage(message);
			}
		};
		// The first tick comes one second after the press and then once per second, on the Timer's
		// own thread, so the label is updated through message 1.
		timer.schedule(timerTask, 1000, 1000);
	}

	public void clearText() {

		markText.setText("");
	}

	public void setTextContent() {
	}

	public void ShowTheColorTool() {
		colorOrToolChooseLayout.setVisibility(View.VISIBLE);
	}

	public void HideTheColorTool() {
		colorOrToolChooseLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sendMark:// 发送内容

			// The text is read before the keyboard is hidden.
			String content = markText.getText() + "";
			hideInputManager();
			// This gate is set by setIsAbleSendTextState and defaults to true; when it is false
			// the click only hides the keyboard.
			if (isAbleSendText) {
				String markClassName = getMarkClassName();
				sendTextContentEnableLisener.senText(content, markClassName);
			}
			break;
		case R.id.markPaintFrame:// 画笔选择
			setMarkToolSate(PAINT);
			break;

		case R.id.markLineFrame:// 线条选择
			setMarkToolSate(LINE);
			break;

		case R.id.markBlueColor:

			setColorChooseState(BLUE);
			break;
		case R.id.markBlackColor:

			setColorChooseState(BLACK);
			break;
		case R.id.markRedColor:

			setColorChooseState(RED);
			break;
		case R.id.markYellowColor:

			setColorChooseState(YELLOW);
			break;
		case R.id.markOrangeColor:

			setColorChooseState(ORANGE);
			break;
		case R.id.gotoRecordingImg:// 语音注释暂不可用
			Toast.makeText(mContext, "抱歉，语音功能暂不提供，请期待下个版本", 2000).show();
			break;
		case R.id.gotoTextMarkimg:// 开启文字注释
			labeling_text_layout.setVisibility(View.VISIBLE);
			labeling_speech_layout.setVisibility(View.GONE);
			break;
		case R.id.speech_green_img:// 录音
			isRecording = true;
			break;
		}
	}

	// 获取注释文件的类型
	public String getMarkClassName() {
		String className = "markPenPink";

		if (CurerntMarkTool == PAINT) {
			switch (curernrColor) {
			case BLUE:
				className = "markPenBlue";
				break;
			case BLACK:
				className = "markPenBlack";
				break;
			case RED:
				className = "markPenRed";
				break;
			case YELLOW:
				className = "markPenYellow";
				break;
			case ORANGE:
				className = "markPenPink";
				break;

			default:
				break;
			}

		} else if (CurerntMarkTool == LINE) {
			switch (curernrColor) {
			case BLUE:
				className = "markLineBlue";
				break;
			case BLACK:
				className = "markLineBlack";
				break;
			case RED:
				className = "markLineRed";
				break;
			case YELLOW:
				className = "markLineYellow";
				break;
			case ORANGE:
				className = "markLinePink";
				break;

			default:
				break;
			}

		}

		return className;

	}

	/**
	 * Hides the check image of the old colour and shows the new one. Choosing the same colour does
	 * nothing. An unknown value hides the old check, shows none, and is still stored.
	 */
	public void setColorChooseState(int color) {
		if (color != curernrColor) {

			switch (curernrColor) {
			case BLUE:
				blueImg.setVisibility(View.GONE);
				break;
			case BLACK:
				blackImg.setVisibility(View.GONE);
				break;
			case RED:
				redImg.setVisibility(View.GONE);
				break;
			case YELLOW:
				yellowImg.setVisibility(View.GONE);
				break;
			case ORANGE:
				orangeImg.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			switch (color) {
			case BLUE:
				blueImg.setVisibility(View.VISIBLE);
				break;
			case BLACK:
				blackImg.setVisibility(View.VISIBLE);
				break;
			case RED:
				redImg.setVisibility(View.VISIBLE);
				break;
			case YELLOW:
				yellowImg.setVisibility(View.VISIBLE);
				break;
			case ORANGE:
				orangeImg.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			curernrColor = color;
		}
	}

	/**
	 * Swaps which of the two tool images is visible by toggling away from the current tool; the
	 * value of the argument only matters in that it differs. If the current tool is neither PAINT
	 * nor LINE, nothing changes.
	 */
	public void setMarkToolSate(int tool) {
		if (tool != CurerntMarkTool) {

			switch (CurerntMarkTool) {
			case PAINT:
				paintImg.setVisibility(View.GONE);
				lineImg.setVisibility(View.VISIBLE);
				CurerntMarkTool = tool;

				break;

			case LINE:
				lineImg.setVisibility(View.GONE);
				paintImg.setVisibility(View.VISIBLE);
				CurerntMarkTool = tool;
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 0 shows both side hint labels; any other value hides them.
	 */
	public void setLeftText(int text) {
		if (text == 0) {
			leftText.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		} else {
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
		}
	}

	/**
	 * Recording length in whole seconds: reset on press, incremented by the tick task, and passed
	 * to the send listener.
	 */
	private int recLen = 0;
	/**
	 * One java.util.Timer per view; it runs its tasks on a background thread.
	 */
	Timer timer = new Timer();
	private TimerTask timerTask;
	private float startRecordingX;
	private float startRecordingY;
	private float startRecordingWidth;
	private float startRecordingHeight;
	/**
	 * Screen-space centres and radii saved on ACTION_DOWN and read by every ACTION_MOVE in the
	 * same gesture.
	 */
	private float[] center;
	private float centerRadius;
	private float[] left;
	private float[] right;
	private float leftOrrightRadius;
	public GestureDetector mGestureDetector;
	private View mProgressBar;
	private TextView mHintView;

	private ImageView leftCancel;
	private ImageView rightCancel;

	private TextView leftText;
	private TextView rightText;

	private ImageView leftVoiceIcon;
	private ImageView rightVoiceIcon;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	private View mContentView;

	/**
	 * Level 0–1 shows amp2, 2–3 amp3, 4–5 amp4, and 6–9 amp5. Anything else, for example a raw
	 * level of 3300 giving 11, falls to amp1.
	 */
	private void updateRightDisplay(double signalEMA) {
		switch ((int) signalEMA) {
		case 0:
		case 1:
			leftVoiceIcon.setImageResource(R.drawable.amp2right);
			rightVoiceIcon.setImageResource(R.drawable.amp2left);
			break;
		case 2:
		case 3:
			leftVoiceIcon.setImageResource(R.drawable.amp3right);
			rightVoiceIcon.setImageResource(R.drawable.amp3left);
			break;
		case 4:
		case 5:
			leftVoiceIcon.setImageResource(R.drawable.amp4right);
			rightVoiceIcon.setImageResource(R.drawable.amp4left);
			break;
		case 6:
		case 7:
			leftVoiceIcon.setImageResource(R.drawable.amp5right);
			rightVoiceIcon.setImageResource(R.drawable.amp5left);
			break;
		case 8:
		case 9:
			leftVoiceIcon.setImageResource(R.drawable.amp5right);
			rightVoiceIcon.setImageResource(R.drawable.amp5left);
			break;
		default:
			leftVoiceIcon.setImageResource(R.drawable.amp1right);
			rightVoiceIcon.setImageResource(R.drawable.amp1left);
			break;
		}
	}

	/**
	 * Defaults to true, so text can be sent until a caller turns it off.
	 */
	private boolean isAbleSendText = true;

	public void setIsAbleSendTextState(boolean isAbleSend) {
		isAbleSendText = isAbleSend;
	}

	/**
	 * Receives the typed text and the current class name when the send button is pressed.
	 */
	public interface ISendTextContentEnableListener {
		public void senText(String textContent, String markPenClassName);
	}

	/**
	 * Receives the recorded file, the current text, the length in seconds and the class name after
	 * a successful recording.
	 */
	public interface ISendSpeechOrTextContentEnableListener {
		public void sendSpeechAndText(File file, String textContent,
				int recLen, String markPenClassName);
	}
}
