/*
 * Carries one company's profile, certification state and subscription flags between Android
 * components as a Parcelable. It extends ParenrCompanyInfo only to share its status constants,
 * which hold no instance state, so nothing from the parent needs parceling. writeToParcel and the
 * Parcel constructor handle sixteen values in one fixed order, and CREATOR is how Android rebuilds
 * an instance from a Parcel.
 */
package com.lanmeto.anycontent.bean.company;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyInfo extends ParenrCompanyInfo implements Parcelable {


    public String id;
    public String name;
    public String uuid;
    public String email;
    public String mobile;
    public String addtime;
    public String info;
    public String logo;
    public int activation;
    public String cid;
    public String size;
    public String type;
    /**
     * official lines up with the parent's OFFICIAL and NO_OFFICIAL int constants.
     */
    public int official;
    public String companyMail;
    /**
     * 订阅状态 个人 0 为未订阅 1 为已订阅
     */
    public String sub_personal;
    /**订阅状态 公司 0 为未订阅 1 为已订阅 */
    public String sub_company;

    /**
     * Omits official and companyMail, so two instances can print the same text and still differ.
     */
    @Override
    public String toString() {
        return "CompanyInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", addtime='" + addtime + '\'' +
                ", info='" + info + '\'' +
                ", logo='" + logo + '\'' +
                ", activation=" + activation +
                ", cid='" + cid + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", sub_personal='" + sub_personal + '\'' +
                ", sub_company='" + sub_company + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.uuid);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.addtime);
        dest.writeString(this.info);
        dest.writeString(this.logo);
        dest.writeInt(this.activation);
        dest.writeString(this.cid);
        dest.writeString(this.size);
        dest.writeString(this.type);
        dest.writeInt(this.official);
        dest.writeString(this.companyMail);
        // The subscription strings are written as is; their doc comments give "0" for not
        // subscribed and "1" for subscribed, which match the parent's NO_SUBSCRIBT and SUBSCRBTED.
        dest.writeString(this.sub_personal);
        dest.writeString(this.sub_company);
    }

    public CompanyInfo() {
    }

    /**
     * A Parcel stores values without names, so this must read in exactly the write order;
     * inserting a field in only one of the two methods shifts every later value.
     */
    protected CompanyInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.uuid = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.addtime = in.readString();
        this.info = in.readString();
        this.logo = in.readString();
        this.activation = in.readInt();
        this.cid = in.readString();
        this.size = in.readString();
        this.type = in.readString();
        this.official = in.readInt();
        this.companyMail = in.readString();
        this.sub_personal = in.readString();
        this.sub_company = in.readString();
    }

    public static final Parcelable.Creator<CompanyInfo> CREATOR = new Parcelable.Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel source) {
            return new CompanyInfo(source);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            return new CompanyInfo[size];
        }
    };
}
