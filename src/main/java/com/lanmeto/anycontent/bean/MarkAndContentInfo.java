/*
 * Holds one annotation record as a serializable bean: who made it (userName, userId), the selected
 * text (markInfo) and the note written on it (mark), whether it is an audio note with its
 * audioName and audioTime, and when it was made (markTime). Every field is public and also has a
 * plain getter and setter.
 */
package com.lanmeto.anycontent.bean;

import java.io.Serializable;

public class MarkAndContentInfo implements Serializable {
    public String userName;//用户名
    public String userId;//用户iD
    public String markInfo;//选中的内容
    public String mark;
    public boolean isAudio;
    public String audioName;
    public long audioTime;
    public long markTime;
    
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

    /**
     * The boolean uses the isAudio()/setAudio() pair, so bean tools that follow that naming see a
     * property called audio rather than isAudio.
     */
    public void setAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public long getMarkTime() {
        return markTime;
    }

    public void setMarkTime(long markTime) {
        this.markTime = markTime;
    }

    
    /**
     * Builds a readable line from the user name, selected text and note only; userId, the audio
     * fields and markTime are left out, and a null field prints as "null".
     */
    @Override
	public String toString() {
		return "用户名标注： " + this.userName + "选中的内容：   " + this.markInfo
				+ "标注内容:n  "+ this.mark;
		          
	}

   
}
