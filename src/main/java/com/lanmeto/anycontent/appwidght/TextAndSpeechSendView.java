/*
 * A LinearLayout panel for composing a document mark that combines typed text with a tool (paint
 * or line) and a color, which getMarkClassName turns into a class string handed to listeners.
 * Tapping the send button passes the text and class name to ISendTextContentEnableListener.
 * Holding the green speech image drives an MP3Recorder: ACTION_DOWN starts recording and a
 * one-second Timer, ACTION_MOVE tests the finger against two cancel circles, and ACTION_UP or
 * ACTION_CANCEL posts stop and discard messages to handlerThisDialog. The handler applies every
 * recorder and timer update to the views, while recLen is written by the Timer thread and read by
 * the handler. Both listeners are called without null checks, so callers must set them before the
 * user can send.
 */
package com.lanmeto.anycontent.appwidght;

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
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.utils.StorageFileUtil;
import com.lanmeto.anycontent.utils.TimeFormatUtil;
import com.lanmeto.anycontent.utils.ScreenUtils;
import com.lanmeto.anycontent.utils.UserPrefs;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文档标记 弹出的 diaolog
 *
 */

public class TextAndSpeechSendView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Message "what" codes for handlerThisDialog; the handler also accepts -3, which stops,
	 * discards and deletes the recording.
	 */
	private static final int CHANGE_VOICE = 0x0;

	private static final int CHANGE_RECORDING_TIME = 0x1;

	private String tokenid;
	private String userid;
	private String docid;
	private String tagId;
	private String url;
	private String docName;
	private View mContentView;
	MP3Recorder mRecorder;
	File file;
	Context mContext;

	private TextView mHintView;


	private View mProgressBar;

	private FrameLayout paintFrame;

	private FrameLayout lineFrame;

	private ImageView gotoRecordingImg;

	private ImageView gotoTextMakImg;

	ImageView speechStartImg;

	TimerTask timerTask;

	private FrameLayout redFrame, orangeFrame, yellowFrame, blueFrame,
			blackFrame;

	/**
	 * Tool ids compared by setMarkToolSate and getMarkClassName.
	 */
	private static final int PAINT = 11110;

	private static final int LINE = 11112;

	/**
	 * Color ids compared by setColorChooseState and getMarkClassName; they only need to differ
	 * from each other and from the tool ids.
	 */
	private static final int BLUE = 11100;

	private static final int RED = 11101;

	private static final int YELLOW = 11102;

	private static final int BLACK = 11103;
	
	private static final int ORANGE = 11104;
	
	private static final int START_FILE_MARK = 0x2711;
	
	private static final int START_SPEECH_MARK = 0x2712;

	private static final int STOP_RECORDING = 0x2;

	private ImageView paintImg, lineImg;

	private ImageView blueImg, redImg, yellowImg, blackImg, orangeImg;


	private Button sendTextMarkBtn;

	EditText markText;

	TextView recordingTimeText;

	private LinearLayout colorOrToolChooseLayout, labeling_text_layout,
			labeling_speech_layout;

	RelativeLayout voiceLayout;

	private RelativeLayout recordingStateLayout;
	private ImageView leftVoiceIcon , rightVoiceIcon;

	private TextView leftText,rightText;

	private StorageFileUtil sdfileUtil;

	private LinearLayout mark_diaolog_layout;

	/**
	 * Half the measured width of leftCancel, set on each ACTION_DOWN; it is the hit radius for
	 * both cancel circles and the base of the scale bands in ACTION_MOVE.
	 */
	float leftOrrightRadius;

	float centerRadius;

	public GestureDetector mGestureDetector;

	ImageView leftCancel, rightCancel;

	TextView commitText;

	/**
	 * Screen coordinates {x, y} of the centers of the speech button and the two cancel circles,
	 * filled on ACTION_DOWN and read by ACTION_MOVE.
	 */
	float[] center, left, right;

	/**
	 * setLeftText shows the cancel hints only for STATE_NORMAL; any other value hides them.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	
	private float startRecordingY;
	private float startRecordingX;
	private float startRecordingWidth;
	private float startRecordingHeight;
	
	public ISendTextContentEnableListener sendTextContentEnableLisener;

	public ISendSpeechOrTextContentEnableListener sendSpeechAndTextContentEnableListner;
	public void setSendTextContentListener(ISendTextContentEnableListener listener){
		sendTextContentEnableLisener = listener;
	}

	public void setSengSpeechAndTextContentListener(ISendSpeechOrTextContentEnableListener listener){
		sendSpeechAndTextContentEnableListner = listener;
	}

	public TextAndSpeechSendView(Context context) {
		super(context);
		initView(context);
	}

	public TextAndSpeechSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		mContext = context;

		LinearLayout vi;
		// Inflating with a null root drops the layout parameters declared in the XML, so they are
		// set again after addView.
		vi = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.text_specch_send_dialog, null); //加载布局
		addView(vi);
		vi.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		curernrColor = ORANGE;
		CurerntMarkTool = PAINT;
		curernrColor = ORANGE;
		CurerntMarkTool = PAINT;
		
		tokenid = UserPrefs.getTokenId(mContext);
		userid = UserPrefs.getUserId(mContext);
		// Every recording uses this same File object; the -3 discard path deletes it, and
		// recordingSuccess hands it to the listener.
		sdfileUtil = new StorageFileUtil(mContext, 1);
		sdfileUtil.createDir("recorderbiaoji");
		file = sdfileUtil.getFile("/recorderbiaoji/anyContentCache.mp3");

		mRecorder = new MP3Recorder(file, handlerThisDialog);



		colorOrToolChooseLayout = (LinearLayout) vi
				.findViewById(R.id.colorOrToolChooseLayout);

		mark_diaolog_layout = (LinearLayout) vi
				.findViewById(R.id.mark_diaolog_layout);

		paintFrame = (FrameLayout) vi.findViewById(R.id.markPaintFrame);
		lineFrame = (FrameLayout) vi.findViewById(R.id.markLineFrame);
		orangeFrame = (FrameLayout) vi.findViewById(R.id.markOrangeColor);
		blackFrame = (FrameLayout) vi.findViewById(R.id.markBlackColor);
		blueFrame = (FrameLayout) vi.findViewById(R.id.markBlueColor);
		yellowFrame = (FrameLayout) vi.findViewById(R.id.markYellowColor);
		redFrame = (FrameLayout) vi.findViewById(R.id.markRedColor);

		parentLayout = (CustomLineView) vi.findViewById(R.id.parentLayout);

		paintImg = (ImageView) vi.findViewById(R.id.paintChooseImg);
		lineImg = (ImageView) vi.findViewById(R.id.lineChooseImg);
		blackImg = (ImageView) vi.findViewById(R.id.blackChooseImg);
		blueImg = (ImageView) vi.findViewById(R.id.blueChooseImg);
		orangeImg = (ImageView) vi.findViewById(R.id.OrangeChooseImg);
		yellowImg = (ImageView) vi.findViewById(R.id.yellowChooseImg);
		redImg = (ImageView) vi.findViewById(R.id.redChooseImg);

		sendTextMarkBtn = (Button) vi.findViewById(R.id.sendMark);

		markText = (EditText) vi.findViewById(R.id.markText);

		recordingTimeText = (TextView) vi.findViewById(R.id.recording_time);

		voiceLayout = (RelativeLayout) vi.findViewById(R.id.recoring_state_layout);

		gotoRecordingImg = (ImageView) vi.findViewById(R.id.gotoRecordingImg);
		 
		labeling_text_layout = (LinearLayout) vi.findViewById(R.id.labeling_text_mark_layout);
		
		labeling_speech_layout = (LinearLayout) vi.findViewById(R.id.labeling_mark_speeck_layout);

		gotoTextMakImg = (ImageView) vi.findViewById(R.id.gotoTextMarkimg);
		recordingStateLayout = (RelativeLayout) vi.findViewById(R.id.recoring_state_layout);
		commitText = (TextView) vi.findViewById(R.id.recording_commit_text);

		speechStartImg = (ImageView) vi.findViewById(R.id.speech_green_img);

		leftText = (TextView) vi.findViewById(R.id.leftCancelText);
		rightText = (TextView) vi.findViewById(R.id.RightCancelText);

		leftCancel = (ImageView) vi.findViewById(R.id.leftCancelRecordingView);
		rightCancel = (ImageView) vi.findViewById(R.id.RightCancelRecordingView);
		leftVoiceIcon = (ImageView) vi.findViewById(R.id.leftVoiceIcon);
		rightVoiceIcon = (ImageView) vi.findViewById(R.id.rightVoiceIcon);

		// The color and tool chooser starts hidden; ShowTheColorTool reveals it.
		markText.requestFocus();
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

		// Returning true for IME_ACTION_SEND consumes the keyboard action; the text is sent only
		// through the sendMark button.
		markText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Log.i("进来二楼", "llll");
					handled = true;
				}
				return handled;
			}
		});

		speechStartImg.setLongClickable(true);
		// onTouch always returns true, so this view keeps receiving MOVE and UP events after DOWN.
		speechStartImg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				// 点击的开始位置
				case MotionEvent.ACTION_DOWN: {
					// Reset so the timer counts this press from zero seconds.
					recLen = 0;
					isUP = true;
					int[] location = new int[2];
					int[] leftLocation = new int[2];
					int[] rightLocation = new int[2];
					// getLocationOnScreen gives the top-left corner; adding the half-width gives
					// the center, treating each view as square.
					speechStartImg.getLocationOnScreen(location); 
					leftCancel.getLocationOnScreen(leftLocation);
					rightCancel.getLocationOnScreen(rightLocation);
					
					center = new float[2];
					left = new float[2];
					right = new float[2];
					parentLayout.setCricleColor(mContext.getResources().getColor(R.color.labeling_gray_888888));
					parentLayout.drawLines(0);
					
					leftCancel.setVisibility(View.VISIBLE);
					rightCancel.setVisibility(View.VISIBLE);
					recordingTimeText.setText("00:00");
					voiceLayout.setVisibility(View.VISIBLE);
					commitText.setVisibility(View.GONE);
					setLeftText(STATE_NORMAL);
					startRecording();
					
					// Example: a 120 px speech image at (300, 1500) gives centerRadius 60 and
					// center (360, 1560); an 80 px cancel view gives leftOrrightRadius 40.
					int speechWidth = speechStartImg.getWidth();
					int removecivleWidth = leftCancel.getWidth();
					centerRadius = speechWidth/(float)2;
					leftOrrightRadius = removecivleWidth/(float)2;

					center[0] = location[0] + centerRadius;
					center[1] = location[1] + centerRadius;

					left[0] =leftLocation[0] + leftOrrightRadius;
					left[1] = leftLocation[1] + leftOrrightRadius;
					
					right[0] =rightLocation[0] + leftOrrightRadius;
					right[1] = rightLocation[1] + leftOrrightRadius;
					
					break;

				}
				case MotionEvent.ACTION_CANCEL:
					// An intercepted gesture ends like a release onto a cancel circle.
					isCancelRecording = true;
				// Both release paths post STOP_RECORDING first; any -3 posted below runs after it,
				// because the handler takes messages in order, so a discard always follows the
				// stop.
				case MotionEvent.ACTION_UP: {
					handlerThisDialog.sendEmptyMessage(STOP_RECORDING);

					voiceLayout.setVisibility(View.GONE);
					commitText.setVisibility(View.VISIBLE);
					commitText.setText("按住说话");
					parentLayout.setCricleColor(mContext.getResources().getColor(R.color.speech_gray));
					parentLayout.drawLines(0);
					leftCancel.setVisibility(View.GONE);
					rightCancel.setVisibility(View.GONE);
					setLeftText(STATE_READY);

					// The timer first ticks one second after start, so a release before that
					// leaves recLen 0 and discards silently, one tick shows a toast and discards,
					// and only two or more ticks keep the clip. A short clip that was also
					// cancelled posts -3 twice, and the handler stops and deletes again.
					if(recLen<1){
						handlerThisDialog.sendEmptyMessage(-3);
					}else if(recLen<2){
						Toast.makeText(mContext, "录音时间过短！", 1000).show();
						handlerThisDialog.sendEmptyMessage(-3);
					}
					
					if(isCancelRecording){
						handlerThisDialog.sendEmptyMessage(-3);
					}
					// Cleared so the next press starts without a pending cancel.
					isCancelRecording = false;
					isUP = false;
					
					break;
				}
				case MotionEvent.ACTION_MOVE:
					// Raw coordinates are on-screen, matching the centers stored on ACTION_DOWN.
					float nowX = motionEvent.getRawX();
					float nowY = motionEvent.getRawY();
					float cX = motionEvent.getX();
					float cY = motionEvent.getY();

					// Euclidean distance from the finger to each circle center.
					float leftDistance = (float) Math.sqrt(Math.abs(nowX - left[0]) * Math.abs(nowX - left[0]) + Math.abs(nowY - left[1])*Math.abs(nowY - left[1]));
					float rightDistance = (float) Math.sqrt(Math.abs(nowX - right[0]) * Math.abs(nowX - right[0]) + Math.abs(nowY - right[1])*Math.abs(nowY - right[1]));
					float centerDistance = (float) Math.sqrt(Math.abs(nowX - center[0]) * Math.abs(nowX - center[0]) + Math.abs(nowY - center[1])*Math.abs(nowY - center[1]));

					// Only the circle on the finger's side of the speech button is tested: left of
					// its center tests the left circle, otherwise the right one.
					if(nowX-center[0]<0){
						// Inside the circle the cancel is armed: the circle turns black and
						// releasing will post -3.
						if(leftDistance< leftOrrightRadius){
							leftCancel.setScaleX((float)0.85);
							leftCancel.setScaleY((float) 0.85);
							leftCancel.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(STATE_READY);
							
						}else{
							setLeftText(STATE_NORMAL);
							leftCancel.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							leftCancel.setScaleX((float) 0.55);
							leftCancel.setScaleY((float) 0.55);
							// The circle grows as the finger approaches. Example with radius 40:
							// distance under 50 scales to 1.0, between 50 and about 53.3 to 0.85,
							// between about 53.3 and 60 to 0.7, and farther stays at 0.55.
							if(leftDistance < (leftOrrightRadius + leftOrrightRadius / 4)){
								leftCancel.setScaleX(1);
								leftCancel.setScaleY(1);
							}else if(leftDistance < (leftOrrightRadius + leftOrrightRadius / 3) && leftDistance > (leftOrrightRadius + leftOrrightRadius / 4)){

								leftCancel.setScaleX((float)0.85);
								leftCancel.setScaleY((float)0.85);
							}else if(leftDistance < (leftOrrightRadius + leftOrrightRadius / 2) && leftDistance > (leftOrrightRadius + leftOrrightRadius / 3)){

								leftCancel.setScaleX((float)0.7);
								leftCancel.setScaleY((float) 0.7);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							// While the finger is still over the speech button, the prompt
							// replaces the volume layout.
							if(centerDistance<centerRadius){
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
							}else{
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
							}
						}
					}else{
						// Mirrors the left branch for the right circle.
						if(rightDistance<leftOrrightRadius){
							rightCancel.setScaleX((float)0.85);
							rightCancel.setScaleY((float) 0.85);
							rightCancel.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(STATE_READY);
						}else{
							setLeftText(STATE_NORMAL);
							rightCancel.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							rightCancel.setScaleX((float) 0.55);
							rightCancel.setScaleY((float) 0.55);
							if(rightDistance < (leftOrrightRadius + leftOrrightRadius / 4)){
								rightCancel.setScaleX(1);
								rightCancel.setScaleY(1);
							}else if(rightDistance < (leftOrrightRadius + leftOrrightRadius / 3) && rightDistance > (leftOrrightRadius + leftOrrightRadius / 4)){

								rightCancel.setScaleX((float)0.85);
								rightCancel.setScaleY((float)0.85);
							}else if(rightDistance < (leftOrrightRadius + leftOrrightRadius / 2) && rightDistance > (leftOrrightRadius + leftOrrightRadius / 3)){

								rightCancel.setScaleX((float)0.7);
								rightCancel.setScaleY((float) 0.7);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							if(centerDistance<centerRadius){
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
								setLeftText(STATE_NORMAL);
							}else{
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
								setLeftText(STATE_READY);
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
	 * The EditText must hold focus before the soft keyboard is shown for it.
	 */
	public void showInputManager() {
		markText.requestFocus();
		ScreenUtils.showSoftInput(markText);
	}

	public void hideInputManager() {
		ScreenUtils.hideSoftInput(markText, mContext);
	}

	int recLen = 0;

	/**
	 * Listeners are attached after start(). If start throws, a toast is shown, but the timer below
	 * is still scheduled.
	 */
	public void startRecording() {
		try {
			mRecorder.start();
			mRecorder.setRecordingLisener(new MP3Recorder.RecordingStateLisener() {
				@Override
				public void recordingSuccess() {
					// Text and class name are read when the success callback fires, not when the
					// press began.
					String text = markText.getText() + "";
					String className = getMarkClassName();
					sendSpeechAndTextContentEnableListner.sendSpeechAndText(file,text,recLen,className);
				}

				@Override
				public void recordingFailuer() {
					Toast.makeText(mContext, "录音失败，请稍后重试", 1000).show();
				}
			});

			mRecorder.setVoiceListener(new MP3Recorder.VoiceLisener() {
				@Override
				public void voice(int voice) {
					// Posting through the handler moves the icon update onto the handler's thread.
					Message msg = new Message();
					msg.arg1 = voice;
					msg.what = CHANGE_VOICE;
					handlerThisDialog.sendMessage(msg);
				}
			});
		} catch (IOException e) {
			Toast.makeText(mContext, "录音失败，请稍后重试", 1000).show();
		}

		// Cancels any previous ticker so only one task increments recLen.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread; the handler reads recLen to show the
				// elapsed time.
				recLen = recLen + 1;
				Message msg = new Message();
				msg.what = CHANGE_RECORDING_TIME;
				handlerThisDialog.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}


	public void setLeftText(int stete){
		if(stete == STATE_NORMAL){
			leftText.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		}else {
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
		}
	}

	/**
	 * One background thread runs all ticker tasks of this view; tasks are cancelled, but the Timer
	 * itself is kept.
	 */
	Timer timer = new Timer();

	boolean isUP = false;

	boolean isCancelRecording = false;

	public void clearText() {
		markText.setText("");
	}


	public void setTextContent(){
	}

	public void ShowTheColorTool() {
		this.colorOrToolChooseLayout.setVisibility(View.VISIBLE);
	}

	public void HideTheColorTool() {
		this.colorOrToolChooseLayout.setVisibility(View.GONE);
	}

	CustomLineView parentLayout;

	/**
	 * Dispatches clicks from the chooser frames, the mode images and the send button by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sendMark:

			// The text is not cleared here; clearText is a separate call.
			String content = markText.getText() + "";

			hideInputManager();
			// isAbleSendText defaults to true and is switched only through setIsAbleSendTextState.
			if(isAbleSendText ){
				String textClassName = getMarkClassName();
				sendTextContentEnableLisener.senText(content, textClassName);
			}

			break;
		case R.id.markPaintFrame:

			setMarkToolSate(PAINT);

			break;
		case R.id.markLineFrame:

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
		case R.id.gotoRecordingImg:
			Toast.makeText(mContext, "抱歉，语音功能暂不提供，请期待下个版本", 2000).show();
			break;
		// Switches the panel to text mode by showing the text layout and hiding the speech layout.
		case R.id.gotoTextMarkimg:
			labeling_text_layout.setVisibility(View.VISIBLE);
			labeling_speech_layout.setVisibility(View.GONE);
			break;

		case R.id.speech_green_img:

			isRecording = true;

			break;

		default:
			break;
		}
	}

	private boolean isRecording = false;

	/**
	 * 获取这个标注的class
	 */
	public String getMarkClassName() {
		String className = "markPenPink";
		if (CurerntMarkTool == PAINT) {
			switch (curernrColor) {
			case BLUE:
				className = "markPenBlue";
				break;
			case RED:
				className = "markPenRed";
				break;
			case YELLOW:
				className = "markPenYellow";
				break;
			case BLACK:
				className = "markPenBlack";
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
			case RED:
				className = "markLineRed";
				break;
			case YELLOW:
				className = "markLineYellow";
				break;
			case BLACK:
				className = "markLineBlack";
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

	// 颜色选取按钮的被选状态

	public void setColorChooseState(int curernrColor1) {
		if (curernrColor1 != curernrColor) {
			// 取消之前颜色的标识
			switch (curernrColor) {
			case BLUE:
				blueImg.setVisibility(View.GONE);
				break;
			case RED:
				redImg.setVisibility(View.GONE);
				break;
			case YELLOW:
				yellowImg.setVisibility(View.GONE);
				break;
			case BLACK:
				blackImg.setVisibility(View.GONE);
				break;
			case ORANGE:
				orangeImg.setVisibility(View.GONE);
				break;

			default:
				break;
			}

			switch (curernrColor1) {
			case BLUE:
				blueImg.setVisibility(View.VISIBLE);
				break;
			case RED:
				redImg.setVisibility(View.VISIBLE);
				break;
			case YELLOW:
				yellowImg.setVisibility(View.VISIBLE);
				break;
			case BLACK:
				blackImg.setVisibility(View.VISIBLE);
				break;
			case ORANGE:
				orangeImg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			curernrColor = curernrColor1;

		}
	}

	private int CurerntMarkTool = PAINT;

	private int curernrColor = ORANGE;

	/**
	 * 设置标注tool的状态
	 *
	 * @param tool
	 *            paint 或者 line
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
	 * Created without a Looper argument, so it handles messages on the thread that built this
	 * view. That thread is where every recorder stop, timer cancel and view update below runs.
	 */
	public  Handler handlerThisDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_VOICE){
				// Integer division buckets the level: 1250 / 300 = 4, which selects the amp4
				// icons, and any level of 3000 or more falls to the default icons.
				int volm = msg.arg1 / 300;
				updateRightDisplay(volm);
			} else if (msg.what == CHANGE_RECORDING_TIME){
				// recLen counts whole seconds, so it is converted to milliseconds for formatting.
				String time = TimeFormatUtil.formatTime(recLen*1000);
				recordingTimeText.setText(time+"");
			} else if (msg.what == STOP_RECORDING) {
				mRecorder.stop();
				if(timerTask!=null) {
					timerTask.cancel();
				}
			} else if (msg.what == -3) {
				// Stops without keeping the clip, deletes the cache file and stops the ticker.
				mRecorder.stopAndCancelRecording();

				file.delete();
				if(timerTask!=null) {
					timerTask.cancel();
				}
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Takes the bucket as a double and truncates it. Buckets 0 to 7 map in pairs to four icon
	 * pairs, 8 and 9 reuse the amp5 pair, and anything else shows amp1.
	 */
	final void updateRightDisplay(double amp) {
		switch ((int) amp) {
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
			default: {
				leftVoiceIcon.setImageResource(R.drawable.amp1right);
				rightVoiceIcon.setImageResource(R.drawable.amp1left);
				break;
			}
		}
	}

	/**
	 * Gates only the text send button; the voice path in recordingSuccess ignores it.
	 */
	private boolean isAbleSendText =true;

	public void setIsAbleSendTextState(boolean isAbleSendTextState){
		isAbleSendText = isAbleSendTextState;
	}
	/**
	 * Receives the text and class name from the send button.
	 */
	public interface ISendTextContentEnableListener{
		void senText(String mark, String markClassName);
	}
	/**
	 * Receives the recorded file, the current text, the seconds counted in recLen and the class
	 * name from recordingSuccess.
	 */
	public interface ISendSpeechOrTextContentEnableListener{
		void sendSpeechAndText(File voiceFile , String textContent,int recLen,String markClassNmae);
	}	
}
