/*
 * Parcelable holder for a preview's status string and URL, which lets the pair be sent between
 * Android components through CREATOR.
 */
package com.lanmeto.anycontent.bean.preview;

import android.os.Parcel;
import android.os.Parcelable;

public class VAPreviewInfo implements Parcelable{
	public static final String TRANSCODING = "Transcoding";
	public static final String TRANSCODEFAIL = "TranscodeFail";
	public static final String TRANSCODESUCCESS = "TranscodeSuccess";
	//get:"status":String,"url":String
	public String status;

	public String url;

	public VAPreviewInfo() {

	}

	public static final Creator<VAPreviewInfo> CREATOR = new Creator<VAPreviewInfo>() {
		public VAPreviewInfo createFromParcel(Parcel source) {
			return new VAPreviewInfo(source);
		}

		public VAPreviewInfo[] newArray(int size) {
			return new VAPreviewInfo[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor, status first and url
		// second, or the two values come back swapped.
		dest.writeString(status);
		dest.writeString(url);
	}

	protected VAPreviewInfo(Parcel in) {
		status = in.readString();
		url = in.readString();
	}

}
