/*
 * Lists publishing libraries and the files in them, gets a document's download URL, and downloads
 * files to a local path, all against the inherited domain. The list and URL calls are separate
 * POSTs. Their JSON replies are parsed with Gson or org.json and passed to a listener for each
 * call. A reply that cannot be parsed is reported as an ErrorInfo built with no JSON and no
 * exception, while HTTP failures pass on the server's error JSON. Downloads work differently: the
 * client keeps the handler of its latest download in mFileDownloadHandler, so starting a new
 * download cancels one still running, and stopFileDownload cancels whatever is tracked.
 */
package com.lanmeto.anycontent.client.CloudPost;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLibraryClient extends BaseClient{

	/**
	 * Holds only the most recent download handler; an older one is dropped when it is replaced, so
	 * stopFileDownload can reach only the latest transfer.
	 */
	private HttpHandler<File> mFileDownloadHandler;
	
	public PostLibraryClient(Context context) {
		super(context);
	}

	/**
	 * 得到库列表
	 * @param cid 企业ID
	 * @param caid 注册ID
	 * @param onGetLibrarylistListener
	 * @return
	 */
	public HttpHandler<String> getLibrarylist(final String cid, String caid, final OnGetLibrarylistListener onGetLibrarylistListener){
		// Posts cid and caid with the credentials to sub/getliblist.
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("cid", cid);
		params.put("caid", caid);
		
		//拼接URL
		String url = String.format("http://%s/%s/%s",
				mDomain, "sub", "getliblist");
		
		HttpHandler<String> getLibraryListHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				ArrayList<PostLibraryInfo> libraryList = new ArrayList<PostLibraryInfo>();
				
				//分析JSON下是否不包含任何数据
				if ("[]".equals(result)) {
					if (onGetLibrarylistListener != null) {
						onGetLibrarylistListener.onGetLibrarylistSuccess(libraryList);
					}
				}else {
					// 分析JSON
					try {
						// Gson fills a list of PostLibraryInfo from the JSON array; a body that is
						// not an array raises JsonSyntaxException and is handled below.
						libraryList = new Gson().fromJson(result, new TypeToken<ArrayList<PostLibraryInfo>>(){}.getType());
						
						//分析成功
						if (onGetLibrarylistListener != null) {
							onGetLibrarylistListener.onGetLibrarylistSuccess(libraryList);
						}
					} catch (JsonSyntaxException e) {
						if (onGetLibrarylistListener != null) {
							// With both arguments null the manager has neither server JSON nor an
							// exception to work from, so the listener gets the manager's generic
							// error.
							onGetLibrarylistListener.onGetLibrarylistFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (onGetLibrarylistListener != null) {
					String errorJSON = error.getErrorJSON();
					onGetLibrarylistListener.onGetLibrarylistFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}
		});
		return getLibraryListHandler;
	}

	/**
	 * 得到库下的文件列表
	 * @param caid 注册ID
	 * @param libid 库ID
	 * @param onGetLibFileListener
	 * @return
	 */
	public HttpHandler<String> getLibFileList(final String caid, final String libid, int begin, int num, final String parentid, final OnGetLibFileListener onGetLibFileListener){
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("libid", libid);
		params.put("caid", caid);

		// parent_id is sent only when parentid has text; if it is null or empty the key is left
		// out of the request.
		if (!TextUtils.isEmpty(parentid)) {
			params.put("parent_id", parentid);
		}

		//拼接URL
		String url = String.format("http://%s/%s/%s",
				mDomain, "sub", "getlibfilelist");

		HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;

				// 分析JSON
				try {
					ArrayList<LibFileInfo> libFileList = new Gson().fromJson(result, new TypeToken<ArrayList<LibFileInfo>>(){}.getType());
					// Gson returns null for an empty body, so null is replaced with an empty list
					// and the listener always receives a list.
					if (libFileList == null) {
						libFileList = new ArrayList<LibFileInfo>();
					}
					
					// Each entry is stamped with the parentid the caller asked for: with "p1"
					// every entry's parentId becomes "p1", and with null it becomes "".
					for (LibFileInfo fileInfo:libFileList) {
						if (parentid != null) {
							fileInfo.parentId = parentid;
						} else {
							fileInfo.parentId = "";
						}
					}
					
					//分析成功
					if (onGetLibFileListener != null) {
						onGetLibFileListener.onGetLibFileListSuccess(libFileList);
					}
				} catch (JsonSyntaxException e) {
					if (onGetLibFileListener != null) {
						onGetLibFileListener.onGetLibFileLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (onGetLibFileListener != null) {
					String errorJSON = error.getErrorJSON();
					onGetLibFileListener.onGetLibFileLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}
		});
		return handler;
	}

	/**
	 * 得到文件的下载URL
	 * @param guid 文档GUID
	 * @param callback
	 * @return
	 */
	public HttpHandler<String> getDownloadUrl(String guid, final OnGetDownloadUrlCallback callback){
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);

		// The guid argument is sent under the key docguid to cloudpub/getDownloadUrl.
		params.put("docguid", guid);

		//拼接URL
		String url = String.format("http://%s/%s/%s",
				mDomain, "cloudpub", "getDownloadUrl");

		HttpHandler<String> getLibraryListHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;

				// 分析JSON
				try {
					// The reply must be a JSON object with a url key. A body that is not an
					// object, or has no such key, throws JSONException and is reported through
					// failure.
					JSONObject data = new JSONObject(result);
					String url = data.getString("url");
					if (callback != null) {
						callback.sucess(url);
					}

				} catch (JSONException e) {
					if (callback != null) {
						callback.failure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (callback != null) {
					String errorJSON = error.getErrorJSON();
					callback.failure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}
		});

		return getLibraryListHandler;
	}


	/**
	 * 下载文件
	 * @param url 文件下载地址
	 * @param path 文件存储地址
	 * @param mDownloadCallBack
	 */
	public void downLoadFile(String url, String path, final FileDownloadCallBack mDownloadCallBack) {

		// An earlier download is cancelled only while it is in some state other than SUCCESS or
		// CANCELLED; finished or already cancelled handlers are simply replaced.
		if (mFileDownloadHandler != null 
				&& mFileDownloadHandler.getState() != HttpHandler.State.SUCCESS 
				&& mFileDownloadHandler.getState() != HttpHandler.State.CANCELLED) {
			mFileDownloadHandler.cancel();
		}

		// The new handler replaces the tracked one, so the next downLoadFile or stopFileDownload
		// acts on this transfer.
		mFileDownloadHandler = mHttpUtils.download(url, path, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				if (mDownloadCallBack != null) {
					mDownloadCallBack.downloadStart();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if (mDownloadCallBack != null) {
					// The library gives total before current, but the callback takes current
					// first, and the file path argument is always an empty string.
					mDownloadCallBack.downloadOnDownloading(current, total, "");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The downloaded File in responseInfo is not passed on; the caller already knows
				// the path it supplied.
				if (mDownloadCallBack != null) {
					mDownloadCallBack.downloadComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (mDownloadCallBack != null) {
					ErrorInfo eInfo = new ErrorInfo();
					// The message depends on connectivity at the moment of failure. Offline, it is
					// a fixed Chinese text asking the user to check network settings; otherwise it
					// is the transport_download_fail resource. The HttpException and its message
					// are dropped.
					if(!SystemUtil.hasInternetConnected(mContext)){
						eInfo.errorMsg = "下载失败,请检查网络设置";
					}else{
						eInfo.errorMsg = ValuesUtil.getString(R.string.transport_download_fail, mContext);
					}
					mDownloadCallBack.downloadFailure(eInfo);
				}
			}
		});
	}

	/**
	 * 停止文件下载
	 */
	public void stopFileDownload() {
		// Cancels the tracked handler whatever its state and keeps the reference, so a later
		// downLoadFile still sees it.
		if (mFileDownloadHandler != null) {
			mFileDownloadHandler.cancel();
		}
	}

	/**
	 * 分析库列表结果的回调接口
	 */
	public interface OnGetLibrarylistListener{
		/**
		 * Receives the parsed list; for the literal "[]" reply it receives an empty list.
		 */
		void onGetLibrarylistSuccess(ArrayList<PostLibraryInfo> libraryList);
		void onGetLibrarylistFailure(ErrorInfo error);
	}

	/**
	 * 分析库下文件列表结果的回调接口
	 */
	public interface OnGetLibFileListener {
		/**
		 * Entries arrive with parentId already set from the request, or "" when none was given.
		 */
		void onGetLibFileListSuccess(ArrayList<LibFileInfo> libFileList);
		void onGetLibFileLisFailure(ErrorInfo error);
	}
	/**
	 * sucess receives the url value from the reply; failure covers HTTP and parse errors alike.
	 */
	public interface OnGetDownloadUrlCallback {
		void sucess(String url);
		void failure(ErrorInfo error);
	}
	/**
	 * downloadOnDownloading gets bytes so far and total bytes in that order, and an empty path;
	 * downloadFailure's ErrorInfo carries only a message.
	 */
	public interface FileDownloadCallBack{
		void downloadComplete();
		void downloadOnDownloading(long current,long total,String filePath);
		void downloadStart();
		void downloadFailure(ErrorInfo error);
	}

}
