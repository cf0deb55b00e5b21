/*
 * Recording lifecycle contract that callers drive: start, then either finish or cancel the
 * recording.
 */
package com.lanmeto.anycontent.manager.audiorecord;

public interface IAudioRecordManager {
	/**
     * 开始录音
     */
	public void startRecord();
	/**
     * 完成录音
     */
	public void stopRecord();
	/**
     * 取消录音
     */
	public void cancelRecording();
	/**
     * 录音完成
     */
	void recordComplete();
}
