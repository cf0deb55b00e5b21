/*
 * Holds one row of the message list: a file notice, a text message, a group header or a system
 * row, told apart by type, itemType and isSystemMessage. Rows sort newest first through compareTo
 * and pass between Android components as a Parcelable, with writeToParcel and the Parcel
 * constructor kept in the same field order.
 */
package com.lanmeto.anycontent.function.message.messagelist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Comparable<MessageInfo>, Parcelable {
    public int id;
    public String uuid;
    public String time;
    public String message;
    public String fileID;
    public String fileName;
    public String company;
    public String cid;
    public String guid;
    public String thumbnail;
    public int type;//1文件 2消息
    public int official ;//1 官方
    public String logo ;//官方logo
    public String url ;//跳转链接
    public String title ;
    public String content;
    public boolean showCompany = false;
    public int itemType = 0;//聊天消息 1 系统消息3
    public boolean isSystemMessage = false;

    public MessageInfo(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go in at
     * the same place in both. itemType is not in the parcel, so a copy read back has itemType 0.
     */
    protected MessageInfo(Parcel in) {
        id = in.readInt();
        uuid = in.readString();
        time = in.readString();
        message = in.readString();
        fileID = in.readString();
        fileName = in.readString();
        company = in.readString();
        cid = in.readString();
        guid = in.readString();
        thumbnail = in.readString();
        type = in.readInt();
        official = in.readInt();
        logo = in.readString();
        url = in.readString();
        title = in.readString();
        content = in.readString();
        // Each boolean travels as one byte, and any non-zero value reads back as true.
        showCompany = in.readByte() != 0;
        isSystemMessage = in.readByte() != 0;
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int compareTo(MessageInfo message) {
        // Subtracts this time from the other row's time, so larger times sort first. With this
        // time "100" and the other "200" the result is 100, which places this row after the other.
        // Both times must parse as int.
        int timet = Integer.parseInt(message.time) - Integer.parseInt(time);
        return timet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeString(time);
        dest.writeString(message);
        dest.writeString(fileID);
        dest.writeString(fileName);
        dest.writeString(company);
        dest.writeString(cid);
        dest.writeString(guid);
        dest.writeString(thumbnail);
        dest.writeInt(type);
        dest.writeInt(official);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (showCompany ? 1 : 0));
        dest.writeByte((byte) (isSystemMessage ? 1 : 0));
    }
}
