/*
 * Holds an administrator's contact record and passes it between Android components as a
 * Parcelable. writeToParcel writes six values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.lanmeto.anycontent.bean.company;

import android.os.Parcel;
import android.os.Parcelable;

public class AdminInfo implements Parcelable {


    public String cid;
    public String uname;
    public String job;
    /**
     * mobile is an int, written and read with writeInt and readInt, so it holds values only up to
     * 2147483647 and keeps no leading zeros.
     */
    public int mobile;
    public String email;
    public String cname;

    @Override
    public String toString() {
        return "AdminInfo{" +
                "cid='" + cid + '\'' +
                ", uname='" + uname + '\'' +
                ", job='" + job + '\'' +
                ", mobile=" + mobile +
                ", email='" + email + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.uname);
        dest.writeString(this.job);
        dest.writeInt(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.cname);
    }

    public AdminInfo() {
    }

    /**
     * Reads must follow the write order exactly; a new field has to be added at the same position
     * in both methods.
     */
    protected AdminInfo(Parcel in) {
        this.cid = in.readString();
        this.uname = in.readString();
        this.job = in.readString();
        this.mobile = in.readInt();
        this.email = in.readString();
        this.cname = in.readString();
    }

    public static final Parcelable.Creator<AdminInfo> CREATOR = new Parcelable.Creator<AdminInfo>() {
        @Override
        public AdminInfo createFromParcel(Parcel source) {
            return new AdminInfo(source);
        }

        @Override
        public AdminInfo[] newArray(int size) {
            return new AdminInfo[size];
        }
    };
}
