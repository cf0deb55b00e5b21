/*
 * Serializable record pairing a user's mark with the text it was made on, for typed marks and for
 * audio marks with their file name and audio time. Values are only stored and returned through
 * public fields or getters and setters, and toString is the one method that combines them.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

public class MarkAndContentInfo implements Serializable {
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 标注部分文字的信息
	 */
	public String markInfo;
	/**
	 * 标注的内容
	 */
	public String mark;
	/**
	 * 标注的语音文件名字
	 */
	public String audioName;
	/**
	 * 标注语音时间
	 */
	public long audioTime;
	/**
	 * 标注的时间
	 */
	public long markTime;
	/**
	 * 表明是否为语音文件
	 */
	public boolean isAudio;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMarkInfo() {
		return markInfo;
	}
	public void setMarkInfo(String markInfo) {
		this.markInfo = markInfo;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public boolean isAudio() {
		return isAudio;
	}
	public void setAudio(boolean isAudio) {
		this.isAudio = isAudio;
	}
	public String getAudioName()
	{
		return audioName;
	}
	public void setAudioName(String audioName)
	{
		this.audioName = audioName;
	}
	public long getAudioTime()
	{
		return audioTime;
	}
	public void setAudioTime(long audioTime)
	{
		this.audioTime = audioTime;
	}
	public long getMarkTime()
	{
		return markTime;
	}
	public void setMarkTime(long markTime)
	{
		this.markTime = markTime;
	}
	/**
	 * Joins user name, selected text and mark after fixed labels, with no separators between the
	 * values. A null field prints as the word null, and the audio fields and markTime are left
	 * out.
	 */
	@Override
	public String toString(){
		return "用户名标注： "+userName+"选中的内容：   "+markInfo+"标注内容:n  "+mark;
	}
}
