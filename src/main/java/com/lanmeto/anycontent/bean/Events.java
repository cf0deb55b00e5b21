/*
 * Groups plain event objects, each carrying a type code and sometimes a payload such as a company,
 * a favorite or web view mark text. Classes nested in an interface are implicitly public and
 * static, so each is created directly as new Events.X(...). Type constants belong to their own
 * class: several classes reuse 1001 and 1002, so a code has meaning only together with the class
 * it arrived in.
 */
package com.lanmeto.anycontent.bean;

import android.util.Log;

import com.lanmeto.anycontent.bean.company.CompanyInfo;

public interface Events {
    /**
     * type is expected to be one of the MSG_TYPE constants below, though the constructor accepts
     * any int without checking.
     */
    class NewMessageEvent {

        public static final int MSG_TYPE_APPLY_JOINC =0 ;
        public static final int MSG_TYPE_VIDEO_POST = 1 ;
        public static final int MSG_TYPE_FILE = 6 ;
        public int type;

        public NewMessageEvent(int type) {
            this.type = type;
        }
    }
    /**
     * Pairs an APPLY_SUCCESS or APPLYING code with the company the request concerns; info is
     * stored as passed, with no null check.
     */
    class CloudApplyJoinCpanyEvent {

        public static final int APPLY_SUCCESS = 1001 ;
        public static final int APPLYING = 1002;
        public int type;
        public CompanyInfo info;

        public CloudApplyJoinCpanyEvent(int type, CompanyInfo info) {
            this.type = type;
            this.info = info;
        }
    }
    class CloudCertifyApplyEvent {

        public static final int CERTIFY_APPLY_SUCCESS = 1001 ;
        public static final int CERTIFY_APPLY_FAILURE = 1002;
        public int type;
        public CompanyInfo info;

        public CloudCertifyApplyEvent(int type, CompanyInfo info) {
            this.type = type;
            this.info = info;
        }
    }
    class CloudCSubscribtEvent {

        public static final int SUBSCRIBT_SUCCESS = 1001 ;
        public static final int SUBSCRIBT_CANCEL = 1002;
        public int type;
        public CompanyInfo info;

        public CloudCSubscribtEvent(int type, CompanyInfo info) {
            this.type = type;
            this.info = info;
        }
    }

    /**
     * eventType holds EVENT_HAS_NETWORK or EVENT_NOT_NETWORK and is the only thing stored.
     */
    class NetworkChangEvent {

        public static final int EVENT_HAS_NETWORK = 1000;
        public static final int EVENT_NOT_NETWORK = 1001;
        public int eventType;


        public NetworkChangEvent(int eventType) {
            this.eventType = eventType;

        }
    }
    /**
     * Carries four strings exactly as given with no parsing, so the format of the position and
     * page values is set by whoever creates the event.
     */
    class WebViewFileMarkEvent {
      public String message;
        public String markPos;
        public String pageStart;
        public String pageEnd;

        public WebViewFileMarkEvent(String message, String markPos, String pageStart, String pageEnd) {
            this.message = message;
            this.markPos = markPos;
            this.pageStart = pageStart;
            this.pageEnd = pageEnd;
        }
    }
    class WebViewFavoriteMarkEvent {
        public String message;
        public String markPos;
        public String replace;

        /**
         * Arguments arrive as message, replace, markPos, which differs from the field order, so
         * callers must pass replace second. markPos is also written to the error log on every
         * construction.
         */
        public WebViewFavoriteMarkEvent(String message, String replace,String markPos) {
            Log.e("标注位置","dd "+markPos);
            this.message = message;
            this.markPos = markPos;
            this.replace = replace;
        }
    }

    /**
     * The SUCCESS_OR_FAILURE codes say only which converter finished; the event itself carries no
     * outcome flag.
     */
    class WebViewEvent {

        public static final int FILE_CONVERT_SUCCESS_OR_FAILURE = 1000 ;
        public static final int FAVORITE_CONVERT_SUCCESS_OR_FAILURE = 1001 ;
        public static final int FILE_WEBVIEW_IS_CLICK = 1003 ;
        public static final int FAVORITE_WEBVIEW_IS_CLICK = 1004 ;
        public int eventType;


        public WebViewEvent(int eventType) {
            this.eventType = eventType;

        }
    }
    /**
     * eventType selects file or favorite marking; tagId and markInfo are stored unchanged.
     */
    class WebViewToMarkEvent {

        public static final int FILE_TO_MARK = 1001 ;
        public static final int FAVORITE_TO_MARK = 1002 ;
        public int eventType;
        public String tagId;
        public String markInfo;


        public WebViewToMarkEvent(int eventType, String tagId, String markInfo) {
            this.eventType = eventType;
            this.tagId = tagId;
            this.markInfo = markInfo;
        }
    }
    /**
     * info is the Favorite from this package that the SUCCESS or FAILURE code refers to.
     */
    class CollectionConvertState {


        public static final int SUCCESS = 1001;
        public static final int FAILURE = 1002;

        public int type;
        public Favorite info;

        public CollectionConvertState(int type, Favorite info) {
            this.type = type;
            this.info = info;
        }
    }
    class CollectionaddFavoriteState {


        public static final int SUCCESS = 1001;
        public static final int FAILURE = 1002;

        public int type;

        public CollectionaddFavoriteState(int type) {
            this.type = type;
        }
    }
    /**
     * errorMsg is stored as given for either code.
     */
    class CloudpostE3invalidateResultEvent {


        public static final int SUCCESS = 1001;
        public static final int FAILURE = 1002;

        public int type;
        public String errorMsg;

        public CloudpostE3invalidateResultEvent(int type, String errorMsg) {
            this.type = type;
            this.errorMsg = errorMsg;
        }
    }
    class CloudPostDownlaodEvent {


        public static final int DOWNLOAD_COMPLETE = 1001;
        public static final int FAVORITE_DOWNLOADING = 1002;

        public int type;

        public CloudPostDownlaodEvent( int type) {
            this.type = type;
        }
    }
    /**
     * The classes from here on hold no data, so receivers tell them apart by class alone.
     */
    class GuestureLockEvent {

    }

    class RenameEvent {

    }
    class ClearCacheEvent {

    }

    class HelpCenterEvent {

    }

    class MessageGuideEvent {

    }
}
