/*
 * Shows three mark choices (funny, boring, text) and a text-entry row, inflated from
 * mark_edit_view. A tap on a choice is reported through IClickListener as code 100, 101 or 102.
 * The host then sets the selected look with setFunnyViewState or setBoringViewState.
 * showTheEditText swaps the choice row (fff) for the edit row and raises the keyboard, and
 * hideTheEditText clears the text and reverses this. A touch release to the right of the EditText
 * sends the trimmed text through ISendTextContentEnableListener.
 */
package com.lanmeto.ancontent.appwidght.mark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.ancontent.util.SystemUtil;
import com.lanmeto.anycontent.R;

import java.io.File;

public class MarkEditView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	// 显示“有意思”的布局和图片
	private LinearLayout ll_funny_mark;
	// 显示“虾扯淡”的布局和图片
	private LinearLayout ll_boring_mark;
	// 显示“说”的布局和图片
	private LinearLayout ll_text_mark;
	// 编辑文本的布局
	private RelativeLayout ll_edit_mark_text;
	// edittext 编辑文本标签
	private EditText et_edit_mark_text;
	// “有意思”的文字
	public TextView tv_funny;
	// “虾扯淡”的文字
	public TextView tv_boring;
	// “说”的文字
	public TextView tv_talking;
	// “有意思”的图片
	private ImageView img_funny;
	// “虾扯淡”的图片
	private ImageView img_boring;
	// “说”时的图片
	private ImageView img_talking;
	private LinearLayout fff;

	private Context mContext;

	/**
	 * Called from onTouch, so it must be set before the edit row is shown and its send area
	 * tapped.
	 */
	private ISendTextContentEnableListener sendTextContentEnableLisener;

	private ISendSpeechOrTextContentEnableListener sendSpeechAndTextContentEnableListner;

	public void setSendTextContentListener(ISendTextContentEnableListener sendTextContentEnableLisener) {
		this.sendTextContentEnableLisener = sendTextContentEnableLisener;
	}

	public void setSengSpeechAndTextContentListener(ISendSpeechOrTextContentEnableListener sendSpeechAndTextContentEnableListner) {
		this.sendSpeechAndTextContentEnableListner = sendSpeechAndTextContentEnableListner;
	}

	public interface ISendTextContentEnableListener {

		public void senText(String text, String uuid);
	}

	public interface ISendSpeechOrTextContentEnableListener {

		public void sendSpeechAndText(File audioFile, String content, int duration, String uuid);
	}

	public MarkEditView(Context context) {
		super(context);
		initView(context);
	}

	public MarkEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	public void initView(Context context) {
		this.mContext = context;
		// Inflated with a null root, so the width and height are set explicitly after addView.
		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.mark_edit_view, null);
		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ll_funny_mark = (LinearLayout) view.findViewById(R.id.ll_funny_mark);
		ll_boring_mark = (LinearLayout) view.findViewById(R.id.ll_boring_mark);
		ll_text_mark = (LinearLayout) view.findViewById(R.id.ll_text_mark);
		ll_edit_mark_text = (RelativeLayout) view.findViewById(R.id.ll_edit_mark_text1);
		et_edit_mark_text = (EditText) view.findViewById(R.id.et_mark_text1);
		tv_funny = (TextView) view.findViewById(R.id.tv_funny_mark);
		tv_boring = (TextView) view.findViewById(R.id.tv_boring_mark);
		tv_talking = (TextView) view.findViewById(R.id.tv_text_mark);
		img_funny = (ImageView) view.findViewById(R.id.img_funny_mark);
		img_boring = (ImageView) view.findViewById(R.id.img_boring_mark);
		img_talking = (ImageView) view.findViewById(R.id.img_text_mark);
		fff = (LinearLayout) view.findViewById(R.id.fff);

		ll_funny_mark.setOnClickListener(this);
		ll_boring_mark.setOnClickListener(this);
		ll_text_mark.setOnClickListener(this);
		// The touch listener sits on the whole edit row, not the EditText. onTouch therefore gets
		// coordinates relative to the row and compares them with the EditText's position in its
		// parent; these line up when the row is that parent.
		ll_edit_mark_text.setOnTouchListener(this);

	}

	/**
	 * The image, the layout and the text are switched together, so selector drawables and colours
	 * on all three change at once.
	 */
	public void setFunnyViewState(boolean isTrue) {

		img_funny.setSelected(isTrue);
		ll_funny_mark.setSelected(isTrue);
		tv_funny.setSelected(isTrue);

	}

	public void setBoringViewState(boolean isTrue) {

		img_boring.setSelected(isTrue);
		ll_boring_mark.setSelected(isTrue);
		tv_boring.setSelected(isTrue);
	}

	public void setBoringViewState() {

	}

	public void setTalkingViewState() {

	}

	/**
	 * 显示
	 */
	public void showInputManager() {
		// Focus is requested first so that the input method attaches to this field when it is
		// shown.
		et_edit_mark_text.requestFocus();
		// 调用系统输入法
		SystemUtil.showTheInputMethodManager(et_edit_mark_text);
	}

	/**
	 * 隐藏
	 */
	public void hideInputManager() {
		SystemUtil.hideInputMethodManager(et_edit_mark_text, mContext);

	}

	@Override
	public void onClick(View v) {
		// The codes are fixed: funny is 100, boring is 101 and text is 102.
		if (v == ll_funny_mark) {
			// Needs setClickListener to have been called before any choice is tapped.
			clickListener.click(100);
		} else if (v == ll_boring_mark) {
			clickListener.click(101);
		} else if (v == ll_text_mark) {
			clickListener.click(102);
		}
	}

	private IClickListener clickListener;

	/**
	 * 按钮点击监听者
	 * 
	 * 
	 */
	public interface IClickListener {
		/**
		 * 按钮事件
		 * 
		 * @param type
		 *            标签类型
		 */
		void click(int type);
	}

	public void setClickListener(IClickListener clickListener) {
		this.clickListener = clickListener;

	}

	public void showTheEditText() {
		ll_edit_mark_text.setVisibility(View.VISIBLE);
		// GONE takes fff out of the layout, so the edit row can use its space; hideTheEditText
		// sets it back to VISIBLE.
		fff.setVisibility(View.GONE);
		showInputManager();
	}

	public void clearText() {
		et_edit_mark_text.setText("");
	}

	public void hideTheEditText() {
		// The text is cleared before hiding, so the edit row starts empty the next time it opens.
		et_edit_mark_text.setText("");
		hideInputManager();
		ll_edit_mark_text.setVisibility(View.GONE);
		fff.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP is acted on. Returning true for every event, including ACTION_DOWN, is
		// what makes the later ACTION_UP reach this listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			float downX = event.getX();
			// This is the x of the EditText's right edge. Only a release past it counts as a send.
			float y = et_edit_mark_text.getX() + et_edit_mark_text.getWidth();
			if (downX > y) {
				// Concatenating with "" turns the Editable into a String. Trimming means input
				// made only of spaces is treated as empty and shows a toast instead of being sent.
				String text = "" + et_edit_mark_text.getText();
				text = text.trim();
				if (text.equals("")) {
					Toast.makeText(mContext, "还没输入内容", Toast.LENGTH_SHORT).show();
				} else {
					// An empty string is passed as the uuid. The field is not cleared here, so the
					// caller can use clearText or hideTheEditText after sending.
					sendTextContentEnableLisener.senText(text, "");
				}
			}
			break;
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	public Handler handlerThisDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int ctl = msg.what;

			super.handleMessage(msg);
		}
	};

}
