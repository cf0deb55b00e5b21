/*
 * Drives the recording popup. showRecordingDialog builds and shows a fresh dialog and caches its
 * views; after that, recording and wantToCancel swap between the recording and cancel layouts,
 * updateVoiceIcon picks a volume image, and dimissDialog closes it. The two toggles do nothing
 * unless the dialog is showing. setCommitText and updateVoiceIcon use the cached views directly,
 * so they need showRecordingDialog to have run first.
 */
package com.lanmeto.anycontent.manager.audiorecord;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class RecordDialogManager {

    private Dialog mDialog;// 录音动画
    private Context mContext;// 上下文
    
    private ImageView mVoice;// 音量大小动画
    private RelativeLayout rl_cancel_record;//取消录音图片布局
    private RelativeLayout rl_record;//录音布局
    private TextView mCommit;//提交提示文字
    
    
    
    public RecordDialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.Theme_audioDialog);
        // Touches outside are ignored so a stray tap cannot close the popup while recording.
        mDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_record_manager, null);
        mDialog.setContentView(v);
        rl_cancel_record = (RelativeLayout)mDialog.findViewById(R.id.rl_cancel_record);
        rl_record = (RelativeLayout)mDialog.findViewById(R.id.rl_record);
        mVoice = (ImageView)mDialog.findViewById(R.id.iv_voice);
        mCommit = (TextView)mDialog.findViewById(R.id.recorder_dialogtext);
        mDialog.show();
    }

    /**
    * @Description: 正在录音状态UI
    */
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
        	rl_cancel_record.setVisibility(View.GONE);
        	rl_record.setVisibility(View.VISIBLE);
        }
    }

    /**
    * @Description: 得知取消ui
    */
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
        	rl_cancel_record.setVisibility(View.VISIBLE);
        	rl_record.setVisibility(View.GONE);
        }

    }

    /**
     * @Description:   设置提交View
     */
    public void setCommitText(String content){
    	// A null or empty text falls back to the default cancel prompt from the string resources.
    	content = TextUtils.isEmpty(content)?ValuesUtil.getString(R.string.clouddisk_record_cancel_send_for_upmove, mContext):content;
    	mCommit.setText(content);
    }
    /**
    * @Description: 隐藏dialog
    */ 
    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the reference makes later recording and wantToCancel calls no-ops until the
            // next showRecordingDialog.
            mDialog = null;
        }
    }

    /**
    * @Description: 更新音量大小
    */
    public void updateVoiceIcon(int level) {
    	// Integer division buckets the level in steps of 200, with two steps per icon: below 400
    	// gives voice_1, 400-799 voice_2, 800-1199 voice_3, 1200-1599 voice_4, and 1600 or more
    	// voice_5. For example, 950/200 = 4 picks voice_3, and any negative level lands on
    	// voice_1.
    	int everyTime = level/200;//分成五等份
        int resId ;
        if (everyTime < 2) {
            resId = R.drawable.voice_1;
        }else if(everyTime<4 && everyTime >1){
            resId = R.drawable.voice_2;
        } else if(everyTime<6 && everyTime >3){
            resId = R.drawable.voice_3;
        } else if(everyTime<8 && everyTime >5){
            resId = R.drawable.voice_4;
        } else {
            resId = R.drawable.voice_5;
        }
        mVoice.setImageResource(resId);
    }
    
}
