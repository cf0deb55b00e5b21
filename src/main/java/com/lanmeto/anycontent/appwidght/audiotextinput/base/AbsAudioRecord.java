/*
 * Abstract base for an audio recording view, generic over its record manager type. Each
 * constructor stores the context, then calls the subclass's initView and, through initData,
 * bindRecordManager. The IAudioRecord methods are empty here, so subclasses override the ones they
 * need. Three listener interfaces let callers react to switching to text input, sending a recorded
 * file and the start of recording.
 */
package com.lanmeto.anycontent.appwidght.audiotextinput.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanmeto.anycontent.appwidght.audiotextinput.base.impl.IAudioRecord;
import com.lanmeto.anycontent.manager.audiorecord.AbsAudioRecordManager;

import java.io.File;

public abstract class AbsAudioRecord<M extends AbsAudioRecordManager> extends FrameLayout implements IAudioRecord{
    public Context mContext;
    /**
     * Set only through setAudioRecordManger or by subclasses.
     */
    protected M audioRecordManger;

    public M getAudioRecordManger() {
        return audioRecordManger;
    }

    public void setAudioRecordManger(M audioRecordManger) {
        this.audioRecordManger = audioRecordManger;
    }
    public IChangeTextInputOnClickListner changeTextInputClickListner;//接口切换文本输入
    public IAudioSendListener audioSendListner;//发送音频文件的接口
    public IAudioRecordingStartListener audioRecordingStart;//录制开始的接口
    public void setChangeTextInputClickListner(IChangeTextInputOnClickListner changeTextInputClickListner){
        this.changeTextInputClickListner = changeTextInputClickListner;
    }
    public void setAudioSendListner(IAudioSendListener audioSendListner){
        this.audioSendListner = audioSendListner;
    }

    public void setAudioRecordingStart(IAudioRecordingStartListener listener){
        this.audioRecordingStart = listener;
    }
    public AbsAudioRecord(Context context) {
        super(context);
        mContext = context;
        // These calls run inside the superclass constructor, before the subclass's field
        // initializers. initView must not rely on subclass fields, and a value it assigns to a
        // field that has an initializer is overwritten afterwards.
        this.initView();
        this.initData();
    }

    public AbsAudioRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.initView();
        this.initData();
    }

    public AbsAudioRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.initView();
        this.initData();
    }
    private void initData(){
        // The manager returned by bindRecordManager is discarded here and not stored in
        // audioRecordManger.
        bindRecordManager();
    }
    public abstract M bindRecordManager();
    public abstract void initView() ;

    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void cancelRecording() {
    }

    @Override
    public void recordComplete() {
    }


    /**
     * 切换为文本输入的接口
     */
    public interface IChangeTextInputOnClickListner{
        void onClick();
    }
    public interface IAudioSendListener{
        /**
         * Receives the recorded file together with a duration value.
         */
        void send(File audioFile,int audioTime);
    }
    public interface IAudioRecordingStartListener{
        void start();
    }
}
