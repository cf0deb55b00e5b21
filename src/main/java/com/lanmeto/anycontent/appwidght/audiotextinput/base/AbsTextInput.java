/*
 * Abstract base for a text input view. Each constructor stores the context and then calls the
 * subclass's initView, which is expected to assign et_input. The ITextInput methods wrap et_input
 * and do nothing, or return an empty string, while it is null. Two listener interfaces let callers
 * receive sent text and switch to voice input.
 */
package com.lanmeto.anycontent.appwidght.audiotextinput.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanmeto.anycontent.appwidght.audiotextinput.base.impl.ITextInput;
import com.lanmeto.anycontent.util.common.SystemUtil;

public abstract class AbsTextInput extends FrameLayout implements ITextInput {

    public ITextSendListener textSendListner;//发送文字的接口
    public IChangeAudioRecordOnClickListner changeAudioRecordClickListner;//接口切换语音输入
    /**
     * Assigned by subclasses; each helper below checks it for null first.
     */
    protected EditText et_input;
    public Context mContext;



    public void setChangeAudioRecordClickListner(final IChangeAudioRecordOnClickListner changeAudioRecordClickListner){
        this.changeAudioRecordClickListner = changeAudioRecordClickListner;
    }
    /**
     * 发送文字的接口
     */
    public void setTextSendListner(ITextSendListener textSendListner) {
        this.textSendListner = textSendListner;
    }
    public AbsTextInput(Context context) {
        super(context);
        mContext = context;
        // initView runs before subclass field initializers, so a value it stores in a subclass
        // field that has an initializer is replaced afterwards.
        this.initView();
    }

    public AbsTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.initView();
    }

    public AbsTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.initView();
    }

    public abstract void initView();
    @Override
    public void textSend() {

    }

    /**
     * 设置输入框文字
     * @param text
     */
    @Override
    public void setInputText(String text){
        // A null text is ignored, leaving the current contents in place.
        if(et_input != null && text != null){
            et_input.setText(text);
        }
    }
    @Override
    public String getInputText(){
        // Concatenating with "" turns the Editable into a String, so callers never receive null.
        return et_input != null ? ""+et_input.getText():"";
    }

    /**
     * 显示输入法
     */
    @Override
    public void showTheInputMethodManager(){
        if(et_input != null){
            // The field is made focusable and given focus before SystemUtil is asked to show the
            // keyboard for it.
            et_input.setFocusable(true);
            et_input.requestFocus();
            SystemUtil.showTheInputMethodManager(et_input);
        }
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void hideInputMethodManager(){
        if(et_input != null){
            // Passes the stored context along with the field to SystemUtil.
            SystemUtil.hideInputMethodManager(et_input,mContext);
        }
    }
    public IChangeAudioRecordOnClickListner getChangeAudioRecordClickListner() {
        return changeAudioRecordClickListner;
    }
    public ITextSendListener getTextSendListner(){
        return textSendListner;
    }

    /**
     * 切换为语音的监听
     */
    public interface IChangeAudioRecordOnClickListner{
        void onClick();
    }
    /**
     * 发送文字的接口
     */
    public interface ITextSendListener {
        void send(String text);
    }
}
