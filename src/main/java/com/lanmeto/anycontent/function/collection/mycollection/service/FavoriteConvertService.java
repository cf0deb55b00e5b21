/*
 * Polls the server for the conversion state of one favorite until it is converted, has failed, or
 * the request budget runs out. startFavoriteConvertState sends one request through
 * FavoriteConvertModel. When the reported state is neither 1 nor 2, or the request fails, a
 * Runnable is posted to the Handler 1.5 s later; it sends START_REQUEST, which starts the next
 * round on the Handler's thread. currentCount carries over across rounds and is checked by
 * checkRequestEnable after each response. The caller sets the callback and then calls
 * startFavoriteConvertState, and onClear ends the loop.
 */
package com.lanmeto.anycontent.function.collection.mycollection.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mycollection.model.FavoriteConvertModel;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 从服务器获取转码状态服务.
 */
public class FavoriteConvertService {

	/**
	 * The Interface OngetFavoriteCovertStateCallback.
	 */
	public interface OngetFavoriteCovertStateCallback {
		/**
		 * 转码成功.
		 *
		 * @param info the info
		 */
		void onConvertSuccss(Favorite info);

		/**
		 * 转码失败.
		 *
		 * @param info the info
		 */
		void onConvertFailure(Favorite info);

		/**
		 * 停止转码检查.
		 */
		void OnStopConvert();
	}

	/**
	 * 上下文对象
	 */
	public Context mContext;

	/**
	 * 当前转码对象.
	 */
	private Favorite info;
	/**
	 * 当前转码计数
	 */
	private int currentCount = 0;

	/**
	 * 最大允许请求次数
	 */
	public int maxRequestCount = 50;// 50次
	/**
	 * 回调接口
	 */
	public OngetFavoriteCovertStateCallback ongetFavoriteCovertStateCallback;
	/**
	 * Message code that the Handler turns into another polling round.
	 */
	private final int START_REQUEST = 101;
	/**
	 * 转码操作类.
	 */
	public FavoriteConvertModel convetModel;
	/**
	 * The handler.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_REQUEST:
					// Each delayed round ends up here, so every request after the first is started
					// from the Handler's looper thread.
					startFavoriteConvertState();
					break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * The runnable.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(START_REQUEST);
		}
	};
	public HttpHandler<String> httpHandler;

	/**
	 * Instantiates a new favorite convert service.
	 *
	 * @param context the context
	 * @param info the info
	 */
	public FavoriteConvertService(Context context, Favorite info) {
		mContext = context;
		this.info = info;
		convetModel = new FavoriteConvertModel(mContext);
	}

	/**
	 * Gets the favorite.
	 *
	 * @return the favorite
	 */
	public Favorite getFavorite() {
		return info;
	}

	/**
	 * Sets the ongetfavoritecovertstatecallback.
	 *
	 * @param ongetFavoriteCovertStateCallback the ongetfavoritecovertstatecallback
	 */
	public void setOngetFavoriteCovertStateCallback(OngetFavoriteCovertStateCallback ongetFavoriteCovertStateCallback) {
		this.ongetFavoriteCovertStateCallback = ongetFavoriteCovertStateCallback;
	}

	/**
	 * Start favorite convert state.
	 */
	public void startFavoriteConvertState() {
		// Without a connection it returns without scheduling a retry or calling any callback, so
		// polling simply ends.
		if (!SystemUtil.hasInternetConnected(mContext)) {
			return;
		}
		httpHandler = convetModel.getFavoriteInfo(info.id + "", new FavoriteConvertModel.OnFavoriteConvertCallback() {

			@Override
			public void onSuccess(Favorite info) {
				// The count rises before the limit check, so with maxRequestCount 50 the 50th
				// response stops polling instead of being handled.
				currentCount++;
				if (!checkRequestEnable()) {
					return;
				}
				// State 1 reports success and 2 reports failure; any other value schedules another
				// round.
				if (info.isConv == 1) {
					stopConvert();
					if (ongetFavoriteCovertStateCallback != null) {
						ongetFavoriteCovertStateCallback.onConvertSuccss(info);
					}
				} else if (info.isConv == 2) {
					stopConvert();
					if (ongetFavoriteCovertStateCallback != null) {
						ongetFavoriteCovertStateCallback.onConvertFailure(info);
					}
				} else {
					// Removing any queued runnable first keeps at most one retry pending.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 1500);
				}
			}

			@Override
			public void onFailure(ErrorInfo eInfo) {
				currentCount++;
				if (!checkRequestEnable())
				{
					return;
				}
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 1500);
			}
		});
	}

	/**
	 * Check request enable.
	 *
	 * @return true, if successful
	 */
	public boolean checkRequestEnable() {
		// Cancels the request and tells the callback through OnStopConvert, not through the
		// success or failure methods.
		if (currentCount >= maxRequestCount) {// 请求超过最大次数
			stopConvert();
			if (ongetFavoriteCovertStateCallback != null) {
				ongetFavoriteCovertStateCallback.OnStopConvert();
			}
			// After a stop the count becomes 25, so with the default limit a later start gets 25
			// more responses (25 to 50) before stopping again.
			currentCount = 25;
			return false;
		}
		return true;
	}

	/**
	 * Stop convert.
	 */
	public void stopConvert() {
		if (convetModel!=null) {
			convetModel.stopRequest(httpHandler);
		}
	}
	/**
	 * On clear.
	 */
	public void onClear() {
		// Afterwards convetModel and info are null, so startFavoriteConvertState must not be
		// called again on this instance.
		stopConvert();// 取消获取网络请求
		handler.removeCallbacks(runnable);
		handler.removeMessages(START_REQUEST);
		convetModel=null;
		info=null;
	}

}
