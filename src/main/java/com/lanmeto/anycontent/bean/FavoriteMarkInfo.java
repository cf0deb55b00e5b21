/*
 * Holds one mark on a web page: its text, its replacement, its style, its author and time, the
 * group and page it belongs to, and funny and boring tallies. It is Serializable, and every field
 * is public with a matching getter and setter except markopen, so callers can use either route
 * with the same effect.
 */
package com.lanmeto.anycontent.bean;

import java.io.Serializable;

public class FavoriteMarkInfo implements Serializable {

    /**
     * Counts are plain ints with no bounds check; the isfunny and isboring strings below are
     * separate values and this class does not keep them in step with the counts.
     */
    public int boringcount;//无聊
	public int funnycount;//有趣
	public int count;
	public String groupid; //组id
	public String id; //批注id
	public String markclassname;//标注样式

	public String markinfo; //批注信息
	public String replace;//替换内容
	public String time; //批注时间
	public String url;
	public String user; //批注用户
	public String webid; //标注对应的网页id

	public String isfunny;//有趣
	public String isboring;//无聊

    /**
     * markopen has no accessor, starts false for each new instance, and nothing in this class
     * changes it.
     */
    public boolean markopen=false;



    /**
     * Each getter and setter only copies the field, with no validation or default.
     */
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
