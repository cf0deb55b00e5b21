/*
 * Holds one system notice as received from the server and lets it travel in a Parcel; subclasses
 * call the Parcel constructor and writeToParcel first, then add their own fields after these six.
 */
package com.lanmeto.anycontent.function.systemnotice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNoticeInfo implements Parcelable {
    public String id;

    public String content;

    public String time;

    public int type;

    public int isread;

    /**
     * 同意操作按钮是否展开
     */
    public boolean isShowOperate;

    /**
     * Leaves out isShowOperate, so two notices that differ only in expanded state print the same.
     */
    @Override
    public String toString() {
        return "SytemNoticeInfo{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", isread=" + isread +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeInt(this.type);
        dest.writeInt(this.isread);
        // The boolean goes in as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isShowOperate ? (byte) 1 : (byte) 0);
    }

    public SystemNoticeInfo() {
    }

    protected SystemNoticeInfo(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.type = in.readInt();
        this.isread = in.readInt();
        this.isShowOperate = in.readByte() != 0;
    }

}
