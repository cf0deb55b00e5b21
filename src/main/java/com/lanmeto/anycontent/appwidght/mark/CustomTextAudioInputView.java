/*
 * Hosts one pluggable text-input child and one pluggable voice-recording child in a frame, and
 * shows only one of them at a time. addTextInputView and addAudioInputView attach each child
 * hidden and wire its switch button to showAudioInputView or showTextInputView(true). They also
 * route each child's send callback to the ISavetMarkListner set through setSaveMarkListner. The
 * audio send path reads the current typed text from the text child, so both children are expected
 * to be added before sends happen. The soft keyboard is driven through the text child unless a
 * specific EditText is passed in.
 */
package com.lanmeto.anycontent.appwidght.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanmeto.anycontent.appwidght.audiotextinput.base.AbsAudioRecord;
import com.lanmeto.anycontent.appwidght.audiotextinput.base.AbsTextInput;
import com.lanmeto.anycontent.util.common.SystemUtil;

import java.io.File;

/**
 * 利用不同的子View实现文字、语音输入框, 可实现不同的风格
 * 自定义文字输入框, 必须实现 AbsTextInput
 * 自定义语音输入框, 必须实现 AbsAudioRecord
 *
 */
public class CustomTextAudioInputView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept only for hideInputManager, which needs a context when it hides the keyboard for an
     * explicit EditText.
     */
    private Context mContext;

    /**
     * Stays null until addTextInputView or setTextInputView runs, yet showAudioInputView, the
     * keyboard helpers and the audio send callback all call into it.
     */
    private AbsTextInput textInputView = null;      // 自定义文字输入View
    private AbsAudioRecord audioRecordView = null;   // 自定义语音输入View

    public CustomTextAudioInputView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTextAudioInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Only stores the context; no children are created, so the frame stays empty until the add
     * methods supply them.
     */
    public void initView(Context context) {
        this.mContext = context;
    }

    // 添加自定义文字输入View
    public void addTextInputView(AbsTextInput customTextInput) {
        // Each call adds another child with addView, while the field keeps only the latest one.
        textInputView = customTextInput;
        addView(customTextInput);
        // Starts hidden so that nothing shows until showTextInputView or showAudioInputView picks
        // a child.
        textInputView.setVisibility(View.GONE);
        textInputView.setChangeAudioRecordClickListner(new AbsTextInput.IChangeAudioRecordOnClickListner() {

            @Override
            public void onClick() {
                showAudioInputView();
            }
        });
        // The listener is read when the send happens, so text sent while no listener is set is
        // dropped.
        textInputView.setTextSendListner(new AbsTextInput.ITextSendListener() {

            @Override
            public void send(String string) {
                if(null != saveMarkListner){
                    saveMarkListner.saveTextMark(string);
                }
            }
        });
    }

    // 添加自定义语音输入View
    public void addAudioInputView(AbsAudioRecord customAudioInput) {
        audioRecordView = customAudioInput;
        addView(audioRecordView);
        audioRecordView.setVisibility(View.GONE);
        audioRecordView.setChangeTextInputClickListner(new AbsAudioRecord.IChangeTextInputOnClickListner() {
            @Override
            public void onClick() {
                showTextInputView(true);
            }
        });
        audioRecordView.setAudioSendListner(new AbsAudioRecord.IAudioSendListener() {
            @Override
            public void send(File file, int len) {
                if(null != saveMarkListner){
                    // The audio mark also carries whatever text sits in the text child at that
                    // moment, so a caption typed before recording is saved with the audio.
                    saveMarkListner.saveAudioMark(file,len,textInputView.getInputText());
                }
            }
        });

    }

    // 初始化显示 文字输入View
    public void showTextInputView(boolean isShowInputManager) {
        // The whole frame is made visible first, because showThisView(false) may have hidden it.
        showThisView(true);

        if (textInputView != null) {
            textInputView.setVisibility(View.VISIBLE);
            // The audio child is hidden only when a text child exists; without one, neither
            // child's visibility changes.
            if (audioRecordView != null)
                audioRecordView.setVisibility(View.GONE);
        }
        // Passing null makes the keyboard helpers use the text child's own show and hide methods.
        if (isShowInputManager) {
            showInputManager(null);
        } else {
            hideInputManager(null);
        }

    }

    // 初始化显示 语音输入View
    public void showAudioInputView() {
        showThisView(true);
        textInputView.hideInputMethodManager();
        if (audioRecordView != null) {
            audioRecordView.setVisibility(View.VISIBLE);
            if (textInputView != null)
                textInputView.setVisibility(View.GONE);
        }

    }

    /**
     * A null EditText delegates to the text child; any other EditText goes straight to SystemUtil.
     */
    public void showInputManager(EditText editText) {
        if (editText == null)
            textInputView.showTheInputMethodManager();
        else SystemUtil.showTheInputMethodManager(editText);
    }

    public void hideInputManager(EditText editText) {
        if (editText == null)
            textInputView.hideInputMethodManager();
        else SystemUtil.hideInputMethodManager(editText, mContext);
    }

    /**
     * True gives VISIBLE, and false gives GONE, so the hidden frame takes no layout space.
     */
    public void showThisView(boolean ture) {
        setVisibility(ture ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {

    }


    public interface ISavetMarkListner{
        void saveTextMark(String content);
        void saveAudioMark(File file, int len, String content);
    }

    /*************************************************
     *  set  or   get    start
     *************************************************/
    public AbsTextInput getTextInputView() {
        return textInputView;

    }

    /**
     * Only swaps the reference; unlike addTextInputView, it neither adds the view to the layout
     * nor wires its listeners.
     */
    public void setTextInputView(AbsTextInput textInputView) {
        this.textInputView = textInputView;
    }

    /*************************************************
     *  set  or   get    end
     *************************************************/

    private ISavetMarkListner saveMarkListner;


    /**
     * Can be set before or after the children are added, since both send callbacks read this field
     * at send time.
     */
    public void setSaveMarkListner(ISavetMarkListner listner){
        this.saveMarkListner = listner;
    }


     /**
      * Forwards straight to the audio child, so addAudioInputView must have been called first.
      */
     public void setRecordingStartListner(AbsAudioRecord.IAudioRecordingStartListener listener){
         audioRecordView.setAudioRecordingStart(listener);
      }

}
