/*
 * Counts file views and reports them to the server, keeping counts in the local reader table while
 * they cannot be sent. addNewFileReader adds this view to any stored count for the file. When
 * offline it stores the total; otherwise it posts the total through addReaders, deleting the
 * stored row on success and writing it back on failure. addNoSendFileRedaers later replays every
 * stored row on a background thread and deletes each one the server accepts. The ByDb helpers
 * return early when there is no DAO and otherwise delegate to LibFileReadersDao.
 */
package com.lanmeto.anycontent.function.preview.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.preview.db.LibFileReaders;
import com.lanmeto.anycontent.function.preview.db.LibFileReadersDao;
import com.lanmeto.anycontent.http.impl.IAppRequestCallBack;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class LibFileReadersModel extends BaseClient {
	
	private final int GET_READERS_DB_SUCCESS = 101;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case GET_READERS_DB_SUCCESS:
				break;
			}
			
		};
	};
	private LibFileReadersDao readersDao;

	public LibFileReadersModel(Context context) {
		super(context);
		// Each model opens its own DAO on the current account's database.
		readersDao = new LibFileReadersDao(context);
	}

	/**
	 * 添加浏览数
	 * 
	 * @param fileId
	 * @param number
	 * @param callback
	 * @return
	 */
	public HttpHandler<String> addReaders(final String fileId,final int number,
			final IAppRequestCallBack callback) {
		String url = String.format("http://%s/%s/%s", Config.mDomainIp,
				"cloudpub", "readNumber");
		// The token and user id are not declared here; the parameters carry them to the server.
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("docid", fileId);
		// The number sent is the whole accumulated count, for example 3 when two earlier views
		// were stored.
		params.put("number", String.valueOf(number));

		return mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
				params.getRequestParam(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (callback != null) {
							// Any response that reaches onSuccess counts as accepted, whatever its
							// body says.
							callback.onSuccess(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (callback != null) {
							// The HTTP error and its JSON body are turned into an ErrorInfo for
							// the caller.
							callback.onFailure(ErrorAndExceptionManager
									.getInstance().analsyzeErrorJSON(
											error.getErrorJSON(), error,
											mContext));
						}
					}
				});
	}
	/**
	 * 获取本地阅读量并处理阅读量
	 * @param mFileInfo
	 */
	public void addNewFileReader(LibFileInfo mFileInfo) {
		if(mFileInfo != null){
			final LibFileReaders readerInfo = new LibFileReaders();
			readerInfo.fileid = mFileInfo.id;
			// Starts at 1 for the view being recorded now.
			readerInfo.readercount = 1;
			LibFileReaders oldReaderInfo =isExistReadersByDb(readerInfo);
			if(oldReaderInfo != null){
				// Adds this view to the stored count, so a stored 2 becomes 3.
				readerInfo.readercount = oldReaderInfo.readercount +1;
			}
			// Offline: the existing row is updated or a new one is inserted, keeping one row per
			// file.
			if(!SystemUtil.hasInternetConnected(mContext)){//没网络
				if(oldReaderInfo != null){
					updateFileReadersByDb(readerInfo);
				}else{
					addFileReadersByDb(readerInfo);
				}
			}else{//有网络
				// readerInfo is final so the callbacks can use the same object, with the same
				// fileid and count, that was sent.
				addReaders(readerInfo.fileid, readerInfo.readercount, new IAppRequestCallBack() {
					@Override
					public void onSuccess(Object object) {
						// The server now holds this count, so the stored row is removed and the
						// count is not sent twice.
						deleteFileReadersByDb(readerInfo);
					}
					@Override
					public void onFailure(ErrorInfo error) {
						// The table is checked again when the callback runs, so the choice between
						// update and insert matches its state at that moment.
						if(isExistReadersByDb(readerInfo) != null){//已存在
							updateFileReadersByDb(readerInfo);
						}else{
							addFileReadersByDb(readerInfo);
						}
					}
					@Override
					public void onSuccess(Object object, Object object2) {
						
					}
				});
			}
		}
		
	}
	
	public void addNoSendFileRedaers(){
		// The database read runs off the calling thread; each HTTP send is started from this
		// thread.
		new Thread(){
			@Override
			public void run() {
				super.run();
				List<LibFileReaders> list = getFileReadersByDb();
				if(list != null){
					for(final LibFileReaders resderInfo : list){
						Log.e("对的数据",  "大的" + resderInfo.toString());
						// Each stored row is sent on its own with its full stored count.
						addReaders(resderInfo.fileid, resderInfo.readercount, new IAppRequestCallBack() {
							@Override
							public void onSuccess(Object object) {
								//增加阅读量成功，清空数据库本地数据
								deleteFileReadersByDb(resderInfo);
							}
							// On failure the row stays stored and is sent again on the next
							// replay.
							@Override
							public void onFailure(ErrorInfo error) {
								
							}
							@Override
							public void onSuccess(Object object, Object object2) {
								
							}
						});
					}
				}
			}
		}.start();
	}

	/**是否存储了此条信息*/
	public LibFileReaders isExistReadersByDb(LibFileReaders readers){
		// Returns null when there is no DAO, the same as when no row is found.
		return readersDao != null ? readersDao.isExist(readers) : null;
	}
	/** 根据数据库添加浏览次数*/
	public void addFileReadersByDb(LibFileReaders readers){
		if(readersDao != null){
			readersDao.add(readers);
		}
	}
	/**根据数据库修改浏览数*/
	public void updateFileReadersByDb(LibFileReaders readers){
		if(readersDao != null){
			readersDao.update(readers);
		}
	}
	
	/** 根据数据库删除浏览次数*/
	public void deleteFileReadersByDb(LibFileReaders readers){
		if(readersDao != null){
			readersDao.delete(readers);
		}
	}
	
	/** 查询未发送的浏览数*/
	public List<LibFileReaders> getFileReadersByDb(){
		return readersDao != null ? readersDao.find() :null;
	}

}
