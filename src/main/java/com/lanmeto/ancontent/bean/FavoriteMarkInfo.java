/*
 * Serializable holder for one favorited mark: its counts, ids, marked and replacement text, time,
 * link, author, site id, the current user's valid and invalid votes and their counts, its class
 * name, and an expand flag for display. Nothing is parsed, checked or derived here. Values stay
 * exactly as assigned, either through the public fields or through the matching getters and
 * setters, which markopen alone lacks.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID the JVM derives one from the class shape, so adding, removing
 * or retyping a field makes previously serialized copies fail to read back.
 */
public class FavoriteMarkInfo implements Serializable {
	/**
	 * 标注点赞的数量
	 */
	public int count;
	/**
	 * 标注所在文件的文件id
	 */
	public String groupid;
	/**
	 * 标注id
	 */
	public String id;
	/**
	 * 标注内容
	 */
	public String markinfo;
	/**
	 * 替换内容
	 */
	public String replace;
	/**
	 * 时间
	 */
	public String time;
	/**
	 * 链接地址
	 */
	public String url;
	/**
	 * 用户
	 */
	public String user;
	/**
	 * 网站id
	 */
	public String webid;
	/**
	 * 当前用户是否对此标注有效
	 */
	public String isfunny;
	/**
	 * 当前用户是否对此标注无效
	 */
	public String isboring;
	/**
	 * 标注有效的次数
	 */
	public int funnycount;
	/**
	 * 标注无效的次数
	 */
	public int boringcount;
	/**
	 * 判断标注内容是否展开
	 */
	public boolean markopen = false;
	/**
	 * 标注的类型
	 */
	public String markclassname; 
	
	public int getBoringcount() {
		return boringcount;
	}
	public void setBoringcount(int boringcount) {
		this.boringcount = boringcount;
	}
	public int getFunnycount() {
		return funnycount;
	}
	public void setFunnycount(int funnycount) {
		this.funnycount = funnycount;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMarkclassname() {
		return markclassname;
	}
	public void setMarkclassname(String markclassname) {
		this.markclassname = markclassname;
	}
	public String getMarkinfo() {
		return markinfo;
	}
	public void setMarkinfo(String markinfo) {
		this.markinfo = markinfo;
	}
	public String getReplace() {
		return replace;
	}
	public void setReplace(String replace) {
		this.replace = replace;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getWebid() {
		return webid;
	}
	public void setWebid(String webid) {
		this.webid = webid;
	}
	/**
	 * isfunny and isboring hold strings, unlike the int counts next to them, so any yes or no
	 * value has to be stored as text.
	 */
	public String getIsfunny() {
		return isfunny;
	}
	public void setIsfunny(String isfunny) {
		this.isfunny = isfunny;
	}
	public String getIsboring() {
		return isboring;
	}
	public void setIsboring(String isboring) {
		this.isboring = isboring;
	}
	
}
