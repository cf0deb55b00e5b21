/*
 * Plain mutable holder for one on-demand video: its name, id, standard and high definition URLs,
 * the chosen quality and a playback state. It does no work beyond getters, setters and toString.
 */
package com.lanmeto.anycontent.bean.preview;

/**
 * 点播信息
 */
public class VideoPlayInfo {

    public static final int HD = 0;// 高清
    public static final int SD = 1;// 标清
    public static final int PREPARERING = 100;
    public static final int PLAYING = 101;
    public static final int PAUSE = 102;
    public static final int PLAY_ERROR = 103;
    public static final int PLAY_COMPLETE = 104;

    public String name = null;// 影片名称
    public String vId = null;// 点播影片id
    public String standardUrl = null;// 标清url
    public String HDUrl = null;// 高清url
    /**
     * Starts at HD. setCurrentPlayType accepts any int, and nothing limits it to HD or SD.
     */
    public int currentPlayType = HD;
    /**
     * Begins at PREPARERING. No setter exists, so only direct writes to the public field change
     * it.
     */
    public int playState = PREPARERING;
    public int getCurrentPlayType() {
        return currentPlayType;
    }

    public void setCurrentPlayType(int currentPlayType) {
        this.currentPlayType = currentPlayType;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getStandardUrl() {
        return standardUrl;
    }

    public void setStandardUrl(String standardUrl) {
        this.standardUrl = standardUrl;
    }



    public String getHDUrl() {
        return HDUrl;
    }

    public void setHDUrl(String hDUrl) {
        HDUrl = hDUrl;
    }

    /**
     * The play type and play state are left out of this text.
     */
    @Override
    public String toString() {
        return "VideoPlayInfo [name=" + name + ", vId=" + vId + ", standardUrl="
                + standardUrl + ", HDUrl=" + HDUrl
                + "]";
    }
}
