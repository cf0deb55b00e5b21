/*
 * Downloads a file from a URL to a local path and relays progress, completion and failure to a
 * FileDownloadCallBack. Only one download is tracked, in mFileDownloadHandler, so starting a new
 * one cancels an earlier unfinished one, and stopFileDownload acts on whichever download was
 * started last.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class TransportClient extends BaseClient {
	/**
	 * Handle of the latest download; it stays null until downLoadNewApk first runs.
	 */
	private HttpHandler<File> mFileDownloadHandler;
	public TransportClient(Context context) {
		super(context);
	}	

	public void downLoadNewApk(String url, String path, final FileDownloadCallBack mDownloadCallBack) {

		// A handler already in SUCCESS or CANCELLED is left alone; any other state is cancelled
		// before the replacement starts.
		if (mFileDownloadHandler != null && (mFileDownloadHandler.getState() != HttpHandler.State.SUCCESS) &&
				(mFileDownloadHandler.getState() != HttpHandler.State.CANCELLED)) {
			mFileDownloadHandler.cancel();
		}
		mFileDownloadHandler = mHttpUtils.download(url, path, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if (mDownloadCallBack != null) {
							// total and current are passed straight from the library; the message
							// is always empty from this caller.
							mDownloadCallBack.downloadOnDownloading(total, current,"");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (mDownloadCallBack != null) {
							mDownloadCallBack.downloadComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (mDownloadCallBack != null) {
							// Uses analsyzeError rather than analsyzeErrorJSON to build the
							// ErrorInfo; with a null callback no error is analysed at all.
							ErrorInfo eInfo = ErrorAndExceptionManager.getInstance().analsyzeError(error.getErrorJSON(), error, mContext);
							mDownloadCallBack.downloadFailure(eInfo);
						}
					}
				});
	}

	/**
	 * Calls cancel whatever the handler's state; the handler is kept, so a later downLoadNewApk
	 * sees it in its final state.
	 */
	public void stopFileDownload() {
		if (mFileDownloadHandler != null) {
			mFileDownloadHandler.cancel();
		}
	}
	public interface FileDownloadCallBack {
		void downloadOnDownloading(long total, long downloaded, String message);
		void downloadComplete();
		void downloadFailure(ErrorInfo errorinfo);
	}


}
