/*
 * Holds one text or audio mark on a document, built either empty and filled through setters or
 * parsed from a server JSON string. The JSON constructor reads each key in its own try block, so
 * an absent key falls back to -1, "" or "0" while the rest still load. expandMarkContent and
 * isPlaying carry display state, starting as shown and not playing.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkInfo implements Serializable {

	/**
	 * 标注的id
	 */
	public int id;
	/**
	 * 标注内容
	 */
	public String mobilecontent;

	/**
	 * 标注的音频名称
	 */
	public String audioName;

	/**
	 * tagID
	 */
	public int tagID;

	/**
	 * time
	 */
	public long time;

	/**
	 * 标注人的name(id)
	 */
	public String user;

	/**
	 * 标注人的姓名
	 */
	public String userName;

	/**
	 * 被标注的文件的filename
	 */
	public String docname;

	/**
	 * 语音标注的音频位置
	 */
	public String audioTime;
	/**
	 * 2中不同标注的类型（文字标注或语音标注）
	 */
	public int type;

	/**
	 * 判断标注内容部分的显示与隐藏
	 */
	public boolean expandMarkContent = true;

	/**
	 * 语音标注是否正在播放，默认为false
	 */
	public boolean isPlaying = false;

	public MarkInfo() {
	}

	/**
	 * Only id, tagID, mobilecontent, audioName, user and audioTime come from the JSON. time,
	 * userName, docname and type keep 0, null, null and 0 until they are set.
	 */
	public MarkInfo(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);

		try {
			id = jsonObject.getInt("id");
		} catch (JSONException e) {
			// -1 stands for an id absent from the JSON and differs from any id of 0 or above.
			id = -1;
		}

		try {
			tagID = jsonObject.getInt("tagID");
		} catch (JSONException e) {
			tagID = -1;
		}
		try {
			mobilecontent = jsonObject.getString("mobilecontent");
		} catch (JSONException e) {
			mobilecontent = "";
		}
		try {
			audioName = jsonObject.getString("audioName");
		} catch (JSONException e) {
			audioName = "";
		}
		try {
			user = jsonObject.getString("user");
		} catch (JSONException e) {
			user = "";
		}
		
		try {
			audioTime = jsonObject.getString("audioTime");
		} catch (JSONException e) {
			// Unlike the other strings this one defaults to "0" rather than "", so the value still
			// reads as a number.
			audioTime = "0";
		}

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAudioTime()
	{
		return audioTime;
	}

	public void setAudioTime(String audioTime)
	{
		this.audioTime = audioTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMobilecontent() {
		return mobilecontent;
	}

	public void setMobilecontent(String content) {
		this.mobilecontent = content;
	}

	public String getAudioName()
	{
		return audioName;
	}

	public void setAudioName(String audioName)
	{
		this.audioName = audioName;
	}

	public int getTagID() {
		return tagID;
	}

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public long getTime() {
		return time;
		
	}

	public void setTime(long markTime) {
		this.time = markTime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
