/*
 * Parcelable record for one file or folder entry in a library listing, carrying ids, name, size,
 * type, publish time, permission value, URLs and a more-actions flag. formatInfo builds a one-line
 * "date size" string from fb_time and file_size for display. writeToParcel and the Parcel
 * constructor form a pair that must read and write the same fields in the same order. The CREATOR
 * rebuilds instances through that constructor when the object is passed between Android
 * components.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 期刊文库文件数据bean
 */
public class LibFileInfo implements Parcelable {
    /**
     * 最上层目录parentID默认为-2
     **/
    public static final int ROOT_PARENT_ID = -2;

    /**
     * 文件权限，是否可预览 =1，可下载=2
     **/
    public static final int POWER_PREVIEW_ENABLE = 1;
    public static final int POWER_DOWNLOAD_ENABLE = 2;

    /**
     * 文件展示权限
     */
    public static final int POWER_DISPLAY_ENABLE = 0;

    /**
     * 文件id
     **/
    public String id;

    /**
     * 文件类型
     */
    public int type;

    /**
     * 附件guid
     **/
    public String guid;

    /**
     * 文件名
     **/
    public String file_name;

    /**
     * 文件大小
     **/
    public int file_size;

    /**
     * 文件类型
     **/
    public String file_type;

    /**
     * fb_uuid
     **/
    public String fb_uuid;

    /**
     * fb_time
     **/
    public int fb_time;

    /**
     * sid
     **/
    public int sid;
    /**
     * 权限
     **/
    public int power;

    /**
     * 文档文件URL
     */
    public String url;

    /**
     * 缩略图URL
     */
    public String thumbnail;
    /**
     * 是否开启更多操作
     */
    public boolean isChooseMoreOperate;
    /**
     * 父目录ID
     */
    public String parentId;

    /**
     * 日期格式化，fb_time为0时返回null
     */
    @SuppressLint("SimpleDateFormat")
    private String _formatDate() {
        String fileDate = null;

        // A zero fb_time counts as having no time, so no date text is produced and formatInfo
        // falls back to a blank.
        if (fb_time == 0) {
            fileDate = null;
        } else {
            // fb_time holds seconds; multiplying by the long 1000L does the sum in long, because
            // int arithmetic would overflow once fb_time passes 2147483. For example, fb_time 60
            // becomes 60000 ms.
            long lastmodify = fb_time * 1000L;
            // A new formatter is made on each call and uses the device's default time zone and
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fileDate = sdf.format(new Date(lastmodify));
        }

        return fileDate;
    }

    public String formatInfo() {
        String formartFormat = "%s %s";
        String fileDate = _formatDate();
        // The size text comes from the shared utility; a null result is replaced below just like a
        // missing date.
        String fileSize = SdcardFileUtil.FormetFileSize(file_size);

        // Blank placeholders stop String.format from printing the word "null"; with fb_time 0 the
        // result starts with two spaces before the size text.
        if (fileDate == null) {
            fileDate = " ";
        }
        if (fileSize == null) {
            fileSize = " ";
        }

        return String.format(formartFormat, fileDate, fileSize);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in LibFileInfo(Parcel); adding, removing or
        // reordering a field in only one of the two would shift every later value.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.guid);
        dest.writeString(this.file_name);
        dest.writeInt(this.file_size);
        dest.writeString(this.file_type);
        dest.writeString(this.fb_uuid);
        dest.writeInt(this.fb_time);
        dest.writeInt(this.sid);
        dest.writeInt(this.power);
        dest.writeString(this.url);
        dest.writeString(this.thumbnail);
        // Parcel has no boolean writer in this form, so the flag goes out as byte 1 or 0 and is
        // read back as true for any non-zero byte.
        dest.writeByte(this.isChooseMoreOperate ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentId);
    }

    public LibFileInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected LibFileInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.guid = in.readString();
        this.file_name = in.readString();
        this.file_size = in.readInt();
        this.file_type = in.readString();
        this.fb_uuid = in.readString();
        this.fb_time = in.readInt();
        this.sid = in.readInt();
        this.power = in.readInt();
        this.url = in.readString();
        this.thumbnail = in.readString();
        this.isChooseMoreOperate = in.readByte() != 0;
        this.parentId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild LibFileInfo objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<LibFileInfo> CREATOR = new Parcelable.Creator<LibFileInfo>() {
        @Override
        public LibFileInfo createFromParcel(Parcel source) {
            return new LibFileInfo(source);
        }

        @Override
        public LibFileInfo[] newArray(int size) {
            return new LibFileInfo[size];
        }
    };
}
