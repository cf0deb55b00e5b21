/*
 * Shows a full-screen popup for attaching a mark to a document: typed text, or a voice clip
 * recorded with MP3Recorder while the user holds a button, plus an optional pen/line tool and
 * colour picker. show inflates the popup and calls initFileMarkWindowPopupView, which finds the
 * views, creates the recorder and the EAFILEClient, and installs the click and touch listeners.
 * Pressing the speech button starts recording and a one-second tick timer, and the drag position
 * decides between cancel and send. Releasing posts messages to handlerThisDialog, which stops or
 * discards the recording. A finished recording is uploaded by sendRecording, with sendTextMark
 * chained when text exists, and the owner's Handler gets message 1 on a successful save and 9999
 * on every dismiss.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.lanmeto.ancontent.util.SdcardFileUtil;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.ancontent.util.TimeUtil;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class FileMarkEditDialog implements View.OnClickListener{
	private final static int START_FILE_MARK = 10001;
	private final static int START_SPEECH_MARK = 10002;
	private Context mContext;
	private LayoutInflater inflater; 
	private File file;
	/**
	 * Set during ACTION_MOVE while the finger is inside a cancel circle, read on ACTION_UP to
	 * discard the clip, then reset to false.
	 */
	private boolean isCancelRecording;
	private FrameLayout paintFrame,lineFrame,orangeFrame, blackFrame,blueFrame, yellowFrame,redFrame; 
	private ImageView leftCancel,rightCancel,leftVoiceIcon,rightVoiceIcon;
	private TextView commitText,leftText,rightText;
	private Button sendTextMarkBtn;
	private CustomLineView parentLayout;
	private float startRecordingX,startRecordingY,startRecordingWidth,startRecordingHeight;
	private LinearLayout colorOrToolChooseLayout,labeling_text_layout,labeling_speech_layout;
	private ImageView paintImg,lineImg,blackImg,blueImg,orangeImg,yellowImg,redImg,gotoRecordingImg,gotoTextMakImg,speechStartImg;
	private EditText markText;
	private String userid,tokenid,docName,url,markPage,markInfo ,tagId,docid;
	private SdcardFileUtil sdfileUtil ;
	private PopupWindow mFileMarkPopupWindow,mSpeechMarkPopupWindow;
	/**
	 * Screen-space centre points of the speech button and the two cancel circles, filled on
	 * ACTION_DOWN and read on every ACTION_MOVE.
	 */
	private float[] center,left,right;
	private RelativeLayout voiceLayout ,recordingStateLayout;
	private TextView recordingTimeText;
	private TimerTask timerTask;
	private EAFILEClient eafileClient;
	/**
	 * Half the widths of the speech button and the left cancel view, used as hit radii; the right
	 * circle is assumed to be the same size as the left.
	 */
	private float centerRadius ,leftOrrightRadius;
	private MP3Recorder mRecorder ;
	private LinearLayout mark_diaolog_layout ,mark_stouch_layout;
	/**
	 * One Timer serves every recording; only timerTask is replaced between recordings.
	 */
	Timer timer = new Timer();
	/**
	 * Whole seconds recorded so far, incremented on the timer thread and read on the UI thread for
	 * the clock, the upload's audioTime and the too-short check.
	 */
	private int recLen = 0;
	public GestureDetector mGestureDetector ;
	
	/**
	 * Runs on the thread that built the dialog, so the recorder's and timer's background callbacks
	 * reach the views through here; what 0, 1 and 2 match CHANGE_VOICE, CHANGE_RECORDING_TIME and
	 * STOP_RECORDING, and -3 discards the clip.
	 */
	public Handler handlerThisDialog = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				int colume1 = msg.arg1;
				
				// Buckets the raw volume in steps of 300, e.g. 1500 / 300 = 5, which
				// updateRightDisplay shows with the amp4 icons.
				int typeVolume = colume1 / 300;
				
				updateRightDisplay(typeVolume);
			}else if (msg.what == 1) {// 录音时间开始
				// recLen counts seconds while TimeUtil.getMediaTime takes milliseconds, hence the
				// scaling.
				String timeStr = TimeUtil.getMediaTime(recLen * 1000);
				recordingTimeText.setText(""+timeStr);
			}else if (msg.what == 2) {//正常结束录音（发送录音）
				// Normal stop; the clip is kept and sendRecording is reached only through the
				// recordingSuccess callback set in startRecording.
				mRecorder.stop();
				if (timerTask != null) {
					timerTask.cancel();
				}
			}else if (msg.what == -3) {//录音出现问题，重新录制
				// Discard path: the recorder is cancelled and the output file deleted, so no
				// upload follows.
				mRecorder.stopAndCancelRecording(); 
				file.delete();
				if (timerTask != null) {
					timerTask.cancel();
				}
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * The owner's Handler; it receives 1 after a mark is saved and 9999 whenever the popup is
	 * dismissed.
	 */
	private Handler handler;

	/**
	 * Only stores the context and owner handler; views, recorder and client are created on each
	 * show.
	 */
	public FileMarkEditDialog(Context context,Handler handler) {
		this.mContext =context;
		this.handler = handler;
		
		
	}
	
	
	/**
	 * Message codes for handlerThisDialog; the code sends the literal values rather than these
	 * names.
	 */
	private static final int CHANGE_VOICE = 0;
	private static final int CHANGE_RECORDING_TIME = 1;
	private static final int STOP_RECORDING = 2;

	//画笔
		private static final int PAINT = 0x2b66; 
		//画笔的颜色，黑色
		private static final int BLACK = 0x2b5f;
		//橙色
		private static final int ORANGE = 0x2b60;
		//黄色
		private static final int YELLOW = 0x2b5e;
		//红色
		private static final int RED = 0x2b5d;
		//蓝色
		private static final int BLUE = 0x2b5c;
		//线条
		private static final int LINE = 0x2b68;
		
		/**
		 * Selected tool and colour, reset to pen and orange on every popup init and read by
		 * getMarkClassName.
		 */
		private int CurerntMarkTool =PAINT;
		private int curernrColor = ORANGE;
		private boolean isRecording = false ,isUP =false;
	
	
	/**
	 *右边区域控件变化
	 * @param signalEMA 
	 */
    private void updateRightDisplay(double signalEMA) {
    	// Maps a volume bucket to mirrored icon pairs: 0–1 amp2, 2–3 amp3, 4–5 amp4, 6–9 amp5;
    	// anything else, including a bucket of 10 or more from a loud input such as 3000, falls
    	// back to amp1.
    	int typeVolum = (int)signalEMA;
        switch (typeVolum) {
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

    //获得请求参数
    public RequestParams getParams(File file) {
    	// Builds the multipart upload body: the clip as audio/mpeg3, its length in whole seconds,
    	// the stored user and token ids and the current tagId.
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("file",file, "audio/mpeg3");
    	Log.i("文件路径ssssssss ", tagId+"kk"+new File("/mnt/sdcard/aycontent1.mp3").getAbsolutePath()+userid+"   "+tagId);
        params.addBodyParameter("audioTime", recLen+"");
    	params.addBodyParameter("userid", userid);
    	params.addBodyParameter("tokenid", tokenid);
    	params.addBodyParameter("tagID",tagId+"");
    	return params;
    }

      
     /**
      * Stores the tag id and document name used by later saves, then builds and centres a new
      * popup on the given anchor view; hasColorChoose decides whether the tool and colour row is
      * shown.
      */
     public void show(String docName,String tsgId,View view ,boolean hasColorChoose) {
    	 this.tagId = tsgId ;

        this.docName = docName;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        final View popupView = inflater.inflate(R.layout.labeling_filemark_popupwindow, null);  
        // Full-screen and focusable so the EditText can receive the keyboard.
        mFileMarkPopupWindow = new PopupWindow(popupView, AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT,true);  
          
        mFileMarkPopupWindow.setFocusable(true);  
        mFileMarkPopupWindow.setTouchable(true);
        mFileMarkPopupWindow.setFocusable(true);  
        mFileMarkPopupWindow.setTouchable(true);
        mFileMarkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Sent on every dismiss, whether from a successful save, a failure path or the
				// user closing the popup.
				int MAEK_EDIT_DIALOG_DISMISS = 9999;
				
					handler.sendEmptyMessage(MAEK_EDIT_DIALOG_DISMISS);
				
			}
		});
        // Gives the popup a background drawable, which PopupWindow relies on for back-key and
        // outside-touch handling.
        mFileMarkPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), 
        		Bitmap.createBitmap(1080, 1920, Bitmap.Config.ALPHA_8))); 
      
        // Resizes the popup when the keyboard opens so the input row stays visible.
        mFileMarkPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         initFileMarkWindowPopupView(popupView ,hasColorChoose);
        
        mFileMarkPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0); 
    }
	/**
	 * Must run before the popup is shown, since the listeners and view fields it sets are used by
	 * every later call; it also reads the stored token and user ids used by both uploads.
	 */
	public void initFileMarkWindowPopupView(View view ,boolean hasColorToolChoose) {
		eafileClient = new EAFILEClient(mContext);
		curernrColor = ORANGE;
		CurerntMarkTool = PAINT;
		
		tokenid = SharedPreference.getTokenId(mContext);
		userid = SharedPreference.getUserId(mContext);
		sdfileUtil = new SdcardFileUtil(mContext, 1);
		sdfileUtil.creatSDDir("recorderbiaoji");
		// Every recording reuses this same file path, so a new recording overwrites the previous
		// clip.
		file = sdfileUtil.getFile("/recorderbiaoji/hebe11.mp3");
		// The recorder is given handlerThisDialog so it can post messages to the dialog's own
		// handler.
		mRecorder = new MP3Recorder(file, handlerThisDialog);
        colorOrToolChooseLayout = (LinearLayout)view.findViewById(R.id.colorOrToolChooseLayout);
        mark_diaolog_layout = (LinearLayout)view.findViewById(R.id.mark_diaolog_layout);
        paintFrame = (FrameLayout)view.findViewById(R.id.markPaintFrame);
        lineFrame = (FrameLayout)view.findViewById(R.id.markLineFrame);
        orangeFrame = (FrameLayout)view.findViewById(R.id.markOrangeColor);
        blackFrame = (FrameLayout)view.findViewById(R.id.markBlackColor);
        blueFrame = (FrameLayout)view.findViewById(R.id.markBlueColor);
        yellowFrame = (FrameLayout)view.findViewById(R.id.markYellowColor);
        redFrame = (FrameLayout)view.findViewById(R.id.markRedColor);
        
        parentLayout = (CustomLineView)view.findViewById(R.id.parentLayout);
        paintImg= (ImageView)view.findViewById(R.id.paintChooseImg);
        lineImg= (ImageView)view.findViewById(R.id.lineChooseImg);
        blackImg= (ImageView)view.findViewById(R.id.blackChooseImg);
        blueImg= (ImageView)view.findViewById(R.id.blueChooseImg);
        orangeImg= (ImageView)view.findViewById(R.id.OrangeChooseImg);
        yellowImg= (ImageView)view.findViewById(R.id.yellowChooseImg);
        redImg= (ImageView)view.findViewById(R.id.redChooseImg);
        sendTextMarkBtn= (Button)view.findViewById(R.id.sendMark);
        markText= (EditText)view.findViewById(R.id.markText);
        recordingTimeText= (TextView)view.findViewById(R.id.recording_time);
        voiceLayout= (RelativeLayout)view.findViewById(R.id.recoring_state_layout);
        gotoRecordingImg= (ImageView)view.findViewById(R.id.gotoRecordingImg);//开启录音
        labeling_text_layout= (LinearLayout)view.findViewById(R.id.labeling_text_mark_layout);
        labeling_speech_layout= (LinearLayout)view.findViewById(R.id.labeling_mark_speeck_layout);
        gotoTextMakImg= (ImageView)view.findViewById(R.id.gotoTextMarkimg);
        
        recordingStateLayout= (RelativeLayout)view.findViewById(R.id.recoring_state_layout);
        commitText= (TextView)view.findViewById(R.id.recording_commit_text);
        speechStartImg= (ImageView)view.findViewById(R.id.speech_green_img);
        leftText= (TextView)view.findViewById(R.id.leftCancelText);
        rightText= (TextView)view.findViewById(R.id.RightCancelText);
        leftCancel= (ImageView)view.findViewById(R.id.leftCancelRecordingView);
        rightCancel= (ImageView)view.findViewById(R.id.RightCancelRecordingView);
        leftVoiceIcon= (ImageView)view.findViewById(R.id.leftVoiceIcon);
        rightVoiceIcon= (ImageView)view.findViewById(R.id.rightVoiceIcon);
        markText.requestFocus();
        if (hasColorToolChoose) {
        	colorOrToolChooseLayout.setVisibility(View.VISIBLE);
		}else {
			colorOrToolChooseLayout.setVisibility(View.GONE);
		}
        paintFrame.setOnClickListener(this);
        lineFrame.setOnClickListener(this);
        orangeFrame.setOnClickListener( this);
        blackFrame.setOnClickListener( this);
        blueFrame.setOnClickListener(this );
        redFrame.setOnClickListener( this);
        yellowFrame.setOnClickListener( this);
        gotoRecordingImg.setOnClickListener( this);
        gotoTextMakImg.setOnClickListener( this);
        sendTextMarkBtn.setOnClickListener(this );
        
         SystemUtil.showTheInputMethodManager(markText);
        // Consumes the keyboard's Send action without saving; saving happens only through the
        // sendMark button.
        markText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					return true;
				}
				return false;
			}
		});
        
        speechStartImg.setLongClickable(true);
        // Drives the hold-to-talk flow: DOWN starts recording and measures targets, MOVE picks
        // cancel or send, UP stops and decides whether to keep the clip.
        speechStartImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Resets the second counter so the clock and audioTime start at zero for each
					// press.
					recLen = 0;
					isUP = true;
					
					final int[] location = new int[2];
					int[] lefts = new int[2];
					int[] rights = new int[2];
					// Screen coordinates are taken here because MOVE compares them with
					// getRawX/getRawY, which are also screen-relative.
					speechStartImg.getLocationOnScreen(location);
					leftCancel.getLocationOnScreen(lefts);
					rightCancel.getLocationOnScreen(rights);
					center = new float[2];
					left= new float[2];
					right= new float[2];
					parentLayout.setCricleColor(mContext.getResources().getColor(R.color.labeling_gray_888888));
					parentLayout.drawLines(0);
					leftCancel.setVisibility(View.VISIBLE);
					rightCancel.setVisibility(View.VISIBLE);
					recordingTimeText.setText("00:00");
					voiceLayout.setVisibility(View.VISIBLE);
					commitText.setVisibility(View.GONE);
					// Started before the sizes below are read; the centres only depend on layout,
					// not on the recorder.
					startRecording();
					int width = speechStartImg.getWidth();
					int leftWidth = leftCancel.getWidth();
					// Width/2 is added to both x and y, treating each view as a square; e.g. a
					// 160-pixel button at (500, 1600) gets centre (580, 1680).
					centerRadius = width/2f;
					leftOrrightRadius = leftWidth/2f;
					center[0] =  location[0]+ centerRadius;
					center[1] =  location[1]+ centerRadius;
					left[0] =  lefts[0]+ leftOrrightRadius;
					left[1] =  lefts[1]+ leftOrrightRadius;
					right[0] =  rights[0]+ leftOrrightRadius;
					right[1] =  rights[1]+ leftOrrightRadius;
					Log.i("X绝地和y的值",centerRadius+"left"+leftOrrightRadius+"nnnn"+center[0]);
					break;

				case MotionEvent.ACTION_MOVE:
					float onTouchX= event.getRawX();
					float onTouchY =event.getRawY();
					float eventX= event.getX();
					float eventY =event.getY();
					// Euclidean distances from the finger to each centre; the abs calls do not
					// change the squares.
					float left1= (float) Math.sqrt(Math.abs(onTouchX - left[0])*Math.abs(onTouchX - left[0]) + Math.abs(onTouchY - left[1])*Math.abs(onTouchY - left[1]));
					float right1= (float) Math.sqrt(Math.abs(onTouchX - right[0])*Math.abs(onTouchX - right[0]) + Math.abs(onTouchY - right[1])*Math.abs(onTouchY - right[1]));
					float center1= (float) Math.sqrt(Math.abs(onTouchX - center[0])*Math.abs(onTouchX - center[0]) + Math.abs(onTouchY - center[1])*Math.abs(onTouchY - center[1]));
					// Only the circle on the finger's side of the speech button is tested, so the
					// left and right branches are the same logic mirrored.
					if (onTouchX - center[0] < 0) {
						// Inside the radius means cancel mode: the circle turns black and the
						// release-to-cancel hint replaces the clock.
						if (left1 < leftOrrightRadius) {
							leftCancel.setScaleX(0.85f);
							leftCancel.setScaleY(0.85f);
							leftCancel.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(1);
						}else {
							setLeftText(0);
							leftCancel.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							// Outside the circle, the scale grows as the finger nears it; with a
							// radius of 40 the bands are under 50 → 1.0, 50–53.3 → 0.85, 53.3–60 →
							// 0.7, and 0.55 beyond, e.g. 45 → 1.0 and 70 → 0.55.
							leftCancel.setScaleX(0.55f);
							leftCancel.setScaleY(0.55f);
							if (left1 < leftOrrightRadius+leftOrrightRadius/4f) {
								leftCancel.setScaleX(1f);
								leftCancel.setScaleY(1f);
							}else if (left1 < leftOrrightRadius+leftOrrightRadius/3f&&
									left1>leftOrrightRadius+leftOrrightRadius/4f) {
								leftCancel.setScaleX(0.85f);
								leftCancel.setScaleY(0.85f);
							}else if (left1 < leftOrrightRadius+leftOrrightRadius/2f&&
									left1>leftOrrightRadius+leftOrrightRadius/3f) {
								leftCancel.setScaleX(0.7f);
								leftCancel.setScaleY(0.7f);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							// Over the speech button itself the clock is swapped for the
							// release-to-send hint.
							if (center1<centerRadius) {
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
							}else {
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
							}
						}
					}
					else {
						float valueX2 = Math.abs(right[0] - onTouchX);
						// Mirror of the left-circle branch for a finger right of the button's
						// centre.
						if (right1 < leftOrrightRadius) {
							rightCancel.setScaleX(0.85f);
							rightCancel.setScaleY(0.85f);
							rightCancel.setImageResource(R.drawable.black_circle);
							isCancelRecording = true;
							voiceLayout.setVisibility(View.GONE);
							commitText.setVisibility(View.VISIBLE);
							commitText.setText("松手取消发送");
							setLeftText(1);
						}else {
							setLeftText(0);
							rightCancel.setImageResource(R.drawable.white_circle);
							isCancelRecording = false;
							rightCancel.setScaleX(0.55f);
							rightCancel.setScaleY(0.55f);
							if (right1 < leftOrrightRadius+leftOrrightRadius/4f) {
								rightCancel.setScaleX(1f);
								rightCancel.setScaleY(1f);
							}else if (right1 < leftOrrightRadius+leftOrrightRadius/3f&&
									right1>leftOrrightRadius+leftOrrightRadius/4f) {
								rightCancel.setScaleX(0.85f);
								rightCancel.setScaleY(0.85f);
							}else if (right1 < leftOrrightRadius+leftOrrightRadius/2f&&
									right1>leftOrrightRadius+leftOrrightRadius/3f) {
								rightCancel.setScaleX(0.7f);
								rightCancel.setScaleY(0.7f);
							}
							voiceLayout.setVisibility(View.VISIBLE);
							commitText.setVisibility(View.GONE);
							if (center1<centerRadius) {
								voiceLayout.setVisibility(View.GONE);
								commitText.setVisibility(View.VISIBLE);
								commitText.setText("松手发送");
							}else {
								voiceLayout.setVisibility(View.VISIBLE);
								commitText.setVisibility(View.GONE);
								commitText.setText("松手发送");
							}
						}
					}
					
					break;

				case MotionEvent.ACTION_UP:
					// Stop is queued first, so the handler runs stop before any -3 discard queued
					// below.
					handlerThisDialog.sendEmptyMessage(STOP_RECORDING);
					voiceLayout.setVisibility(View.GONE);
					commitText.setVisibility(View.VISIBLE);
					commitText.setText("按住说话");
					parentLayout.setCricleColor(mContext.getResources().getColor(R.color.speech_gray));
					parentLayout.drawLines(0);
					leftCancel.setVisibility(View.GONE);
					rightCancel.setVisibility(View.GONE);
					setLeftText(1);
					// With recLen 0 the clip is discarded silently; with 1 the user also sees a
					// too-short toast; 2 or more is kept unless cancelled.
					if (recLen < 1) {
						handlerThisDialog.sendEmptyMessage(-3);
					}else if (recLen<2) {
						
						Toast.makeText(mContext, "录音时间过短！", 1000).show();
						handlerThisDialog.sendEmptyMessage(-3);
					}
					
					// Cancelling discards even a long enough clip, so a clip can be discarded
					// twice when it is both short and cancelled.
					if (isCancelRecording) {
						Toast.makeText(mContext, "取消发送", 700).show();
						handlerThisDialog.sendEmptyMessage(-3);
					}
					// Clears the gesture flags so the next press starts from the send state.
					isCancelRecording = false;
					isUP=false;
					isRecording = false;
					break;

				default:
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * 设置删除取消文本的可视性
	 */
	public void setLeftText(int i) {
		// 0 shows both cancel captions; any other value hides them.
		if (i==0) {
			leftText.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		}else {
			leftText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called from the recorder's recordingSuccess callback; it starts the upload, then registers
	 * the listener, so it relies on the result arriving later.
	 */
	public void sendRecording() {
		RequestParams params = getParams(file);
		eafileClient.uploadRecorderFile(params);
		// The text is captured now so a voice mark and a typed mark go out together: the text save
		// runs after the upload whether it succeeds or fails.
		final String text = ""+markText.getText();
		eafileClient.setRecorderFileUploadListener(new EAFILEClient.RecoederFileUploadCallBack() {
			
			@Override
			public void uploadRdFileSuccess(String msgString, long length) {
				// Empty text means the voice upload alone completes the mark, so the owner is told
				// and the popup closes.
				if (!text.equals("")) {
					sendTextMark(text);
				}else {
					handler.sendEmptyMessage(1);
					mFileMarkPopupWindow.dismiss();
				}
			}
			
			@Override
			public void uploadRdFileFailure(Exception error, String msg) {
				// On failure the owner gets no message 1, but any typed text is still saved.
				Toast.makeText(mContext, "添加语音标注失败", 2000).show();
				if (!text.equals("")) {
					sendTextMark(text);
				}else {
					mFileMarkPopupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Saves text for the current tag and document; success and failure both close the popup, and
	 * only success notifies the owner.
	 */
	public void sendTextMark(String text) {
		eafileClient.saveMarkTextContent(tokenid, userid, text, tagId, docName);
		eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
			
			@Override
			public void saveMarkContentSuccess(String msgString, long arg1) {
				handler.sendEmptyMessage(1);
				mFileMarkPopupWindow.dismiss();
			}
			
			@Override
			public void saveMarkContentFailure(Exception error, String msg) {
				Toast.makeText(mContext, "添加文字标注失败", 2000).show();
				mFileMarkPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Starts the recorder, hooks its success and volume callbacks, then replaces any previous tick
	 * task with a new one.
	 */
	public void startRecording() {
        try {
        	mRecorder.start();
			// Success hands straight to sendRecording, so uploading is tied to the recorder
			// reporting a finished file.
			mRecorder.setRecordingLisener(new MP3Recorder.RecordingStateLisener() {
				
				@Override
				public void recordingSuccess() {
					Log.i("录音成功回调dialog", "ajaj");
					sendRecording();
				}
				
				@Override
				public void recordingFailuer() {
					
				}
			});
			
			// Volume arrives on the recorder's thread and is forwarded as what 0 so the icons are
			// updated on the handler's thread.
			mRecorder.setVoiceListener(new MP3Recorder.VoiceLisener() {
				
				@Override
				public void voice(int voice) {
					Message msgs = new Message();
					msgs.arg1 = voice;
					msgs.what = 0;
					handlerThisDialog.sendMessage(msgs);
				}
			});
		} catch (IOException e1) {
			Toast.makeText(mContext, "录音失败，请重试",	1000).show();
		}
        // Cancelling first keeps a single tick task running, so recLen never advances twice per
        // second.
        if (timerTask != null) {
        	timerTask.cancel();
		}
        // The task only counts and posts what 1; the handler formats and displays the time.
        timerTask = new TimerTask() {
	            @Override
	            public void run() {
	            	recLen++;
	            	Message message = new Message();
	            	message.what = 1;
	            	handlerThisDialog.sendMessage(message);
	            }
        };
        // The first tick comes after one full second, so a press released sooner leaves recLen at
        // 0.
        timer.schedule(timerTask, 1000, 1000);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Direct text save from the send button; unlike sendTextMark, a failure shows a toast but
		// leaves the popup open for another try.
		if (id == R.id.sendMark) {
			final String text = ""+markText.getText();
			eafileClient.saveMarkTextContent(tokenid, userid, text, tagId, docName);
			eafileClient.setSaveMarkContentCallbackListener(new EAFILEClient.SAVEContentTextCallback() {
				
				@Override
				public void saveMarkContentSuccess(String msgString, long arg1) {
					
					handler.sendEmptyMessage(1);
					SystemUtil.hideInputMethodManager(markText, mContext);
					mFileMarkPopupWindow.dismiss();
				}
				
				@Override
				public void saveMarkContentFailure(Exception error, String msg) {
					Toast.makeText(mContext, "添加文字标注失败", 2000).show();
				}
			});
            

		}else if (id == R.id.markPaintFrame) {
			// The tool and colour frames only switch the check images and stored state;
			// getMarkClassName reads them later.
			setMarkToolSate(PAINT);
		}else if (id == R.id.markLineFrame) {
			setMarkToolSate(LINE);
			
		}else if (id == R.id.markBlueColor) {
			setColorChooseState(BLUE);
		}else if (id == R.id.markBlackColor) {
			setColorChooseState(BLACK);
		}else if (id == R.id.markRedColor) {
			setColorChooseState(RED);
		}else if (id == R.id.markYellowColor) {
			setColorChooseState(YELLOW);
		}else if (id == R.id.markOrangeColor) {
			setColorChooseState(ORANGE);
		}else if (id == R.id.gotoRecordingImg) {//开启语音标注
			// Shows a toast and still switches to the voice layout, hiding the keyboard first.
			Toast.makeText(mContext, "此版本暂不支持语音标注功能，请期待下个版本",3000).show();
			SystemUtil.hideInputMethodManager(markText, mContext);
			labeling_text_layout.setVisibility(View.GONE);
			labeling_speech_layout.setVisibility(View.VISIBLE);
		}else if (id == R.id.gotoTextMarkimg) {//开启文字标注
			// Switching back to text re-shows the keyboard for markText.
			labeling_text_layout.setVisibility(View.VISIBLE);
			labeling_speech_layout.setVisibility(View.GONE);
			SystemUtil.showTheInputMethodManager(markText);
		}else if (id ==R.id.speech_green_img) {
			
			isRecording = true;
    		Log.i("X和y的值",speechStartImg.getX()+"  ss"+speechStartImg.getY());
		}
	}  
	
	public String getMarkClassName() {
		// Combines tool and colour into a style name, e.g. LINE with BLUE gives markLineBlue;
		// orange maps to the Pink names, and any unmatched pair returns markPenPink.
		String className = "markPenPink";
		if (CurerntMarkTool == PAINT) {
			switch (curernrColor) {
			case BLUE:
				className =  "markPenBlue";
				break;
			case RED:
				className =  "markPenRed";
				break;
			case YELLOW:
				className =  "markPenYellow";
				break;
			case BLACK:
				className =  "markPenBlack";
				break;
			case ORANGE:
				className =  "markPenPink";
				break;
			}
		}else if (CurerntMarkTool == LINE) {
			switch (curernrColor) {
			case BLUE:
				className =  "markLineBlue";
				break;
			case RED:
				className =  "markLineRed";
				break;
			case YELLOW:
				className =  "markLineYellow";
				break;
			case BLACK:
				className =  "markLineBlack";
				break;
			case ORANGE:
				className =  "markLinePink";
				break;
			}
		}
		return className;
	}
	
	public void setColorChooseState(int color) {
		// Choosing the current colour again does nothing; otherwise the old check image is hidden
		// before the new one is shown and stored.
		if (color != curernrColor) {
			switch (curernrColor) {
			case  BLUE:
				blueImg.setVisibility(View.GONE);
				break;
			case  RED:
				redImg.setVisibility(View.GONE);
				break;
			case  YELLOW:
				yellowImg.setVisibility(View.GONE);
				break;
			case  BLACK:
				blackImg.setVisibility(View.GONE);
				break;
			case  ORANGE:
				orangeImg.setVisibility(View.GONE);
				break;
			}
			switch (color) {
			case  BLUE:
				blueImg.setVisibility(View.VISIBLE);
				break;
			case  RED:
				redImg.setVisibility(View.VISIBLE);
				break;
			case  YELLOW:
				yellowImg.setVisibility(View.VISIBLE);
				break;
			case  BLACK:
				blackImg.setVisibility(View.VISIBLE);
				break;
			case  ORANGE:
				orangeImg.setVisibility(View.VISIBLE);
				break;
			}
			curernrColor = color;
		}
	}
	
	public void setMarkToolSate(int tool) {
		// Only two tools exist, so leaving one always shows the other's check image; the state
		// changes only when the current tool is PAINT or LINE.
		if (tool != CurerntMarkTool) {
			switch (CurerntMarkTool) {
			case  PAINT:
				paintImg.setVisibility(View.GONE);
				lineImg.setVisibility(View.VISIBLE);
				CurerntMarkTool = tool;
				break;
			case  LINE:
				lineImg.setVisibility(View.GONE);
				paintImg.setVisibility(View.VISIBLE);
				CurerntMarkTool = tool;
				break;
			}
			
		}
	}
	
}
