/*
 * Wraps an MP3Recorder that writes to one fixed cache file, recorder/mp3/anyContentCache.mp3,
 * which SdcardFileUtil prepares when the manager is built. Start, stop and complete pass straight
 * to the recorder, and cancelling also deletes the file.
 */
package com.lanmeto.anycontent.manager.audiorecord;

import android.content.Context;
import android.os.Handler;

import com.czt.mp3recorder.MP3Recorder;
import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;
import java.io.IOException;

public class AudioRecordManager extends AbsAudioRecordManager{
	private MP3Recorder mp3Recorder;// 录音读取
	private File file;// 录音文件
	private Context mContext;
	private String filePath = "recorder/mp3";
	private SdcardFileUtil sdfileUtil;
	public AudioRecordManager(Context context){
		mContext = context;
		initData();
	}
	
	private void initData() {
		sdfileUtil = new SdcardFileUtil(mContext,1);
		sdfileUtil.creatSDDir(filePath);
		file = sdfileUtil.getFile(filePath+"/anyContentCache.mp3");
		// new Handler() binds to the constructing thread's Looper, so this manager must be created
		// on a thread that has one, such as the main thread.
		mp3Recorder = new MP3Recorder(file, new Handler());
	}
	

	public Context getContext() {
		return mContext;
	}


	public MP3Recorder getMp3Recorder() {
		return mp3Recorder;
	}

	public void setMp3Recorder(MP3Recorder mp3Recorder) {
		this.mp3Recorder = mp3Recorder;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The recorder keeps the File it was built with, so changing this alone only affects getFile
	 * and deleteRecorderFile.
	 */
	public void setFile(File file) {
		this.file = file;
	}


	/**
     * 开始录音
     */
	@Override
	public void startRecord() {
		try {
			mp3Recorder.start();
		} catch (IOException e) {
			// A failed start is only logged, so callers get no signal that recording did not
			// begin.
			e.printStackTrace();
		}
	}
	
	/**
     * 完成录音
     */
	@Override
	public void stopRecord() {
		mp3Recorder.stop();
	}
	
	/**
     * 取消录音
     */
	@Override
	public void cancelRecording(){
		// 取消
		mp3Recorder.stopAndCancelRecording();
		// 删除录音包
		deleteRecorderFile();
	}
	
	
	public boolean deleteRecorderFile() {
		boolean result = false;
		if (file != null) {
			file.delete();
			// The result becomes true whenever a file is set, whatever File.delete reports.
			result = true;
		}
		return result;
	}

	@Override
	public void recordComplete() {
		// 完成
		mp3Recorder.stop();
	}
	
	
}
