/*
 * Carries one join-application notice: the base notice fields plus the applicant's uuid, uname and
 * an int status, sent between Android components as a Parcelable. The base class writes its fields
 * first, this class appends its own, and the Parcel constructor must read them back in exactly
 * that order.
 */
package com.lanmeto.anycontent.function.systemnotice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyJoinCNoticeInfo  extends SystemNoticeInfo implements Parcelable {

    // 无处理、同意、拒绝、取消
    public enum Apply_state {NO_PROCESS, APPLY_SUCCESS, APPLY_REFUSE, APPLY_CANCEL}

    public String uuid;

    public String uname;

    /**
     * Holds an Apply_state ordinal: 0 no action, 1 agreed, 2 refused, 3 cancelled. It is copied
     * from the notice content's status, or set by the presenter after a successful change.
     */
    public int status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.uuid);
        dest.writeString(this.uname);
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeInt(this.type);
        dest.writeInt(this.isread);
        dest.writeByte(this.isShowOperate ? (byte) 1 : (byte) 0);
    }

    public ApplyJoinCNoticeInfo() {
    }

    /**
     * Reads the same sequence writeToParcel wrote; the base fields appear twice in the stream, so
     * the second read of id through isShowOperate overwrites the values super(in) set.
     */
    protected ApplyJoinCNoticeInfo(Parcel in) {
        super(in);
        this.uuid = in.readString();
        this.uname = in.readString();
        this.status = in.readInt();
        this.id = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.type = in.readInt();
        this.isread = in.readInt();
        this.isShowOperate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ApplyJoinCNoticeInfo> CREATOR = new Parcelable.Creator<ApplyJoinCNoticeInfo>() {
        @Override
        public ApplyJoinCNoticeInfo createFromParcel(Parcel source) {
            return new ApplyJoinCNoticeInfo(source);
        }

        @Override
        public ApplyJoinCNoticeInfo[] newArray(int size) {
            return new ApplyJoinCNoticeInfo[size];
        }
    };
}
