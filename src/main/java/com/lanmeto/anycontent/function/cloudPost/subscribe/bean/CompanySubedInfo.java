/*
 * Holds one subscribed company's fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes eight strings and then one int, and the Parcel constructor
 * reads them back in that same order when CREATOR rebuilds an instance.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmeto.anycontent.bean.company.ParenrCompanyInfo;

public class CompanySubedInfo extends ParenrCompanyInfo implements Parcelable{
	public String d_cid;
	public String d_cname;
	public String caid;
	public String logo;
	public String id;
	public String status;
	public String sub_company;
	public String sub_personal;
	public int official;
	public CompanySubedInfo() {
		super();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.d_cid);
		dest.writeString(this.d_cname);
		dest.writeString(this.caid);
		dest.writeString(this.logo);
		dest.writeString(this.id);
		dest.writeString(this.status);
		dest.writeString(this.sub_company);
		dest.writeString(this.sub_personal);
		dest.writeInt(this.official);
	}
	/**
	 * The reads must follow writeToParcel's order and types exactly. Moving or dropping one read
	 * shifts every field after it.
	 */
	protected CompanySubedInfo(Parcel in) {
		this.d_cid = in.readString();
		this.d_cname = in.readString();
		this.caid = in.readString();
		this.logo = in.readString();
		this.id = in.readString();
		this.status = in.readString();
		this.sub_company = in.readString();
		this.sub_personal = in.readString();
		this.official = in.readInt();
	}
	
	/**
	 * Parcel uses this to rebuild instances: createFromParcel calls the constructor above, and
	 * newArray returns an array of null slots.
	 */
	public static final Parcelable.Creator<CompanySubedInfo> CREATOR = new Parcelable.Creator<CompanySubedInfo>() {
		@Override
		public CompanySubedInfo createFromParcel(Parcel source) {
			return new CompanySubedInfo(source);
		}
		
		@Override
		public CompanySubedInfo[] newArray(int size) {
			return new CompanySubedInfo[size];
		}
	};
}
