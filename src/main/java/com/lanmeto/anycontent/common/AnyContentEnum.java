/*
 * Holds the app's shared constants as public static finals: list load modes, language codes, URL
 * format templates, broadcast message codes, lock screen request codes, download states, file
 * owner object types, error codes, platform keys, file search categories, upload categories and
 * fragment request and result codes. It has no methods or state, so callers use these values as
 * switch cases or message tags. Values repeat across groups (88 to 96 each appear more than once),
 * so a value has meaning only within the group it is checked against.
 */
package com.lanmeto.anycontent.common;

/**
 * 统一定义变量
 */
public class AnyContentEnum {

	/** 列表加载方式：首次加载、下拉刷新、加载更多 */
	public static final int LOAD_BEGIN = 0;
	/**
	 * The three load modes are the consecutive values 0, 1 and 2, with LOAD_BEGIN as 0.
	 */
	public static final int REFRESH = 1;
	public static final int LOAD_MORE = 2;

	/** 语言环境：简体中文、繁体中文、英文 */
	public static final int LANGUAGE_CHINA = 0;
	public static final int LANGUAGE_CHINA_ZW = 1;
	public static final int LANGUAGE_ENGLISH = 2;

	/** 接口地址 */
	public static final String IMAGE_EACP_URL = "http://%s/%s/%s";
	public static final String API_EACP_URL = "http://%s/api/%s/%s";

	/**
	 * The lock codes 1028 to 1031 follow straight after BROADCASTER_BACK_PRESSED (1027), so they
	 * do not collide with any broadcaster code.
	 */
	public static final int LOCKACTIVITY_SET_PWD = 1028;
	public static final int LOCKACTIVITY_CHANGE_PWD = 1029;
	public static final int LOCKACTIVITY_CLOSE_PWD = 1030;
	public static final int LOCKACTIVITY_VERITY_PWD = 1031;

	/** 广播关于 */
	public static final int BROADCASTER_LISTVIEW_FERESH = 999;
	/**
	 * The broadcaster codes run without gaps from 999 to 1027, plus 1040 for the conflict check,
	 * and each value is used once among them.
	 */
	public static final int BROADCASTER_BUTTON_TURN_ON = 1000;
	public static final int BROADCASTER_BUTTON_TURN_OFF = 1001;
	public static final int BROADCASTER_TAB_TURN_ON = 1002;
	public static final int BROADCASTER_TAB_TURN_OFF = 1003;
	public static final int BROADCASTER_TBA_TITLE_TURN_ON = 1004;
	public static final int BROADCASTER_TBA_TITLE_TURN_OFF = 1005;
	public static final int BROADCASTER_RENAME_TURN_ON = 1006;
	public static final int BROADCASTER_RENAME_TURN_OFF = 1007;
	public static final int BROADCASTER_BACK_TURN_ON = 1008;
	public static final int BROADCASTER_OPERATION_TURN_OFF = 1009;
	public static final int BROADCASTER_OPERATION_TURN_ON = 1010;
	public static final int BROADCASTER_SETTING_UPDATE_CACHE = 1011;
	/** 界面搜索选中tab更换更新 */
	public static final int BROADCASTER_SEARCH_CHANEGE_REV = 1012;
	// 刷新界面
	public static final int BROADCASTER_COMMON_DATA_CHANGE = 1013;

	// 注销
	public static final int BROADCASTER_LOGOUT1 = 1014;

	// 接受流量刷新广播
	public static final int BROADCASTER_QUOTA_REFRESH = 1015;
	// 调用重命名
	public static final int BROADCASTER_CALL_RENAME = 1016;
	// 调用删除
	public static final int BROADCASTER_CALL_DELETE = 1017;
	// 调用分享
	public static final int BROADCASTER_CALL_SHARE = 1018;
	// 调用复制
	public static final int BROADCASTER_CALL_COPY = 1019;
	// 设置进度条
	public static final int BROADCASTER_SET_PROGRESSBAR = 1020;
	// 更新进度条
	public static final int BROADCASTER_UPDATE_PROGRESSBAR = 1021;
	/**
	 * The set, update and dismiss progress bar codes are the consecutive values 1020, 1021 and
	 * 1022.
	 */
	public static final int BROADCASTER_DISMISS_PROGRESSBAR = 1022;
	// 重命名成功
	public static final int BROADCASTER_RENAME_SUCCESS = 1023;
	// 重命名失败
	public static final int BROADCASTER_RENAME_FAILURE = 1024;
	// 删除成功
	public static final int BROADCASTER_DELETE_SUCCESS = 1025;

	public static final int BROADCASTER_SET_IS_DOWNLOADING = 1026;

	// 按后退键
	public static final int BROADCASTER_BACK_PRESSED = 1027;

	/**
	 * 返回下载文件的状态
	 */
	public static final int DOWNLOAD_STATUS_START = 0;
	/**
	 * The download states form the consecutive range 0 to 4, with DOWNLOAD_STATUS_START as 0.
	 */
	public static final int DOWNLOAD_STATUS_CHANGEPROGRESS = 1;
	public static final int DOWNLOAD_STATUS_COMPLETE = 2;
	public static final int DOWNLOAD_STATUS_CANCLE = 3;
	public static final int DOWNLOAD_STATUS_FAILURE = 4;

	/**
	 * 文件所在对象types
	 */
	public static final int OBJECT_FILE_TYPE = 0;
	/**
	 * The object types 0 to 4 are consecutive, but OBJECT_DOC_TYPE_SHARE is 99, so a check for the
	 * range 0 to 4 does not cover shared documents.
	 */
	public static final int OBJECT_DOC_TYPE_USER = 1;
	public static final int OBJECT_DOC_TYPE_GROUP = 2;
	public static final int OBJECT_DOC_TYPE_CUSTOM = 3;
	public static final int OBJECT_DIR_TYPE = 4;
	public static final int OBJECT_DOC_TYPE_SHARE = 99;

	/**
	 * 错误码
	 */

	public static final int EXCEPTION_HTTP_UNKNOWN_ERROR = -1;
	/**
	 * These match the standard HTTP status codes they are named after, while -1 covers any status
	 * with no constant of its own; note that 401 is listed after 405.
	 */
	public static final int EXCEPTION_HTTP_URI_PARAMETER = 400;
	public static final int EXCEPTION_HTTP_PERMISSION_DECLINE = 403;
	public static final int EXCEPTION_HTTP_FILE_NOTFOUND = 404;
	public static final int EXCEPTION_HTTP_FOUNCTION_NOTSUPPORT = 405;
	public static final int EXCEPTION_HTTP_ACCSEETOKEN_EXPIRED = 401;
	public static final int EXCEPTION_HTTP_INNER_ERROR = 500;
	public static final int EXCEPTION_HTTP_API_NOTSUPPORT = 501;

	/**
	 * Application error codes are split into ranges: 10000s for general errors, 20000s for login,
	 * 40000s for file and network errors, 50000 for storage and 60000s for sharing and input
	 * errors.
	 */
	public static final int EXCEPTION_UNKNOWN_ERROR = 10000;
	public static final int EXCEPTION_INNER_ERROR = 10001;

	public static final int EXCEPTION_IP_INVALID = 20000;
	public static final int EXCEPTION_LOGIN_FAILED = 20001;

	/**
	 * The third party CA results 2000 and 2001 sit outside every error range.
	 */
	public static final int THIRD_CA_SUCCESS = 2000;
	public static final int THIRD_CA_FAILURE = 2001;

	/**
	 * Together with the codes further down, the 40000s run from 40000 to 40011 with each value
	 * used exactly once.
	 */
	public static final int EXCEPTION_GETFILELIST_FAILED = 40004;

	public static final int EXCEPTION_CATAGORY_NOTSUPPORT = 40006;
	/**
	 * Codes 60000 to 60007 are consecutive and each is defined once.
	 */
	public static final int EXCEPTION_GETLINK_ERROR = 60000;
	public static final int EXCEPTION_WEIXIN_UNINSTALLED = 60001;
	public static final int EXCEPTION_WEIXIN_UNSURPPORTED = 60002;
	public static final int EXCEPTION_SINAWB_UNINSTALLED = 60003;
	public static final int EXCEPTION_SINAWB_UNSURPPORTED = 60004;
	public static final int EXCEPTION_PORT_INPUT_ERROR = 60005;
	public static final int EXCEPTION_CREATE_FOLDER_ERROR = 60006;

	public static final int EXCEPTION_OPERATE_FORBIDDEN = 60007;

	// 微信 app_id
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	// 文件检索时文件分类使用
	public static final int FILE_VIDEO_TYPE = 96;
	/**
	 * The search categories take the values 93 to 98: all 93, document 94, picture 95, video 96,
	 * audio 97 and other 98.
	 */
	public static final int FILE_AUDIO_TYPE = 97;
	public static final int FILE_PIC_TYPE = 95;
	public static final int FILE_DOC_TYPE = 94;
	public static final int FILE_ALL_TYPE = 93;
	public static final int FILE_OTHER_TYPE = 98;

	// 下载失败
	public static final int EXCEPTION_FILE_DOWNLOAD_FAILED = 40003;

	// fragment 请求码及操作结果码
	public static final int DIRECTORY_lIST_FRAGMENT_REQUEST_CODE = 90;
	/**
	 * The request codes 90 and 93 and the result codes 88 and 89 reuse values from the upload and
	 * file type groups, so compare them only with request or result codes.
	 */
	public static final int HISTORY_FRAGMENT_REQUEST_CODE = 93;
	public static final int OPERATE_RESULT_CODE_DELETE = 88;
	public static final int OPERATE_RESULT_CODE_RENAME = 89;

	// 创建，复制，移动时文件存在重名文件夹
	public static final int BROADCASTER_CHECK_CONFLICT_FOLDER = 1040;

	public static final int EXCEPTION_WIFI_ONLY = 40005;

	// 开放平台QQ、qq空间
	public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	/** 开放平台——各类key */
	// 与 appID一起使用的key
	public static final String TENCENT_KEY = "YOUR_TENCENT_APP_KEY";
	// 新浪
	public static final String CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
	public static final int EXCEPTION_RENAME_FAILED = 40001;
	// 网络连接失败
	public static final int EXCEPTION_INTERNET_CONNECT_FAILED = 40002;

	public static final int EXCEPTION_FILE_UPLOAD_FAILED = 40009;

	// 通知：打开或者下载
	public static final int OPERATE_OPEN_FILE = 91;
	// 获取文件根信息失败
	public static final int EXCEPTION_GETFILEROOT_FAILED = 40010;
	public static final int EXCEPTION_DB_CONNECT_FAILED = 40000;
	public static final int EXCEPTION_FILE_ACCESS_REJECT = 40011;
	// 下载
	public static final int OPERATE_DOWNLOAD_FILE = 92;

	// 上传
	// 计算资源上传类型
	// 摄像
	public static final int UPLOAD_CAMERA = 88;
	// 视频
	public static final int UPLOAD_VIDEO = 87;
	// 图片
	public static final int UPLOAD_PICTURE = 89;
	// 音频
	public static final int UPLOAD_AUDIO = 90;
	// 文件
	public static final int UPLOAD_DOC_FILE = 91;
	// 其他
	public static final int UPLOAD_OTHER = 92;

	// 区别从搜索页面过来还是目录中过来的
	public static final int IS_FRAGMENT_DIRECTORY_LIST = 94;
	/**
	 * The fragment source values 94 to 96 equal FILE_DOC_TYPE, FILE_PIC_TYPE and FILE_VIDEO_TYPE,
	 * so a check must know which group it is reading.
	 */
	public static final int IS_FRAGMENT_HISTORY = 95;
	public static final int IS_FRAGMENT_SEARCH = 96;
	// 获取文件信息失败
	public static final int EXCEPTION_GETFILEINFO_FAILED = 40008;
	// 请求超时
	public static final int EXCEPTION_REQUEST_TIMEOUT = 40007;
	// 本地sd卡不存在
	public static final int EXCEPTION_SDCARD_NOTFOUND = 50000;

}
