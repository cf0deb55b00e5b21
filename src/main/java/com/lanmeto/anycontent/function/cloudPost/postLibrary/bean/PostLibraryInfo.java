/*
 * Parcelable record describing one library, with id, name, description, creation time, parent id
 * and a type string. Instances are flattened by writeToParcel and rebuilt in the same field order
 * by the Parcel constructor through CREATOR.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description:期刊库
 */
public class PostLibraryInfo implements Parcelable {
    /**
     * 1 私有   2 公共
     */
    public static final String TYPE_PRIVATE = "1";
    /**
     * type holds these values as strings, so they must be compared with equals and not against
     * numbers.
     */
    public static final String TYPE_PUBLIC = "2";

    /**
     * 文件夹id
     **/
    public String id;
    /**
     * 业务单元名称
     **/
    public String name;
    /**
     * 文件夹描述
     **/
    public String desc;
    /**
     * 创建时间
     **/
    public String create_time;
    /**
     * 父目录id
     **/
    public String cid;

    /**
     * 文件库类型  2公开 1非公开
     **/
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are strings, written in the order the Parcel constructor reads them; the
        // two must change together.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.create_time);
        dest.writeString(this.cid);
        dest.writeString(this.type);
    }

    public PostLibraryInfo() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them.
     */
    protected PostLibraryInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.create_time = in.readString();
        this.cid = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<PostLibraryInfo> CREATOR = new Parcelable.Creator<PostLibraryInfo>() {
        @Override
        public PostLibraryInfo createFromParcel(Parcel source) {
            return new PostLibraryInfo(source);
        }

        @Override
        public PostLibraryInfo[] newArray(int size) {
            return new PostLibraryInfo[size];
        }
    };
}
