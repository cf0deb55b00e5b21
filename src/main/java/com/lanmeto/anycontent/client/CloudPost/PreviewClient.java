/*
 * Gets what a viewer needs to show a document: a document preview URL from the wopi module, and
 * plain text content, an image preview URL, and audio or video preview info from the cloudpub
 * module. Each method posts the document id or guid with the credentials from ANXUtilsParams and
 * returns the HttpHandler. A successful reply is reduced to a single field or a single element. A
 * reply that cannot be used and an HTTP failure both end in the callback's failure method; only
 * the HTTP case gives ErrorAndExceptionManager the server's error JSON and the exception.
 */
package com.lanmeto.anycontent.client.CloudPost;

import android.content.Context;

import com.lanmeto.anycontent.bean.preview.VAPreviewInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewClient extends BaseClient {
	public IGetTextHtmlUrlCallBack getTextHtmlUrlCallBack;

	public PreviewClient(Context context) {
		super(context);
	}

	/***获取文档预览的url
	 * @param callBack
	 * @return
	 */
	public HttpHandler<String> getTextHtmlUrl(String docid, String docname, IGetTextHtmlUrlCallBack callBack) {
		// This endpoint takes docid and docname, while the other three methods take docguid.
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("docid", docid);
		params.put("docname", docname);
		// Only this call goes to the wopi path; the other three go to cloudpub.
		String url = String.format("http://%s/%s/%s", mDomain, "wopi",
				"getPreviewUrl");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The URL is read from preview_url. A body that is not an object, or has no
					// such key, throws JSONException and becomes a failure with no JSON and no
					// exception.
					String url = jsonObject.getString("preview_url");
					if (callBack != null) {
						callBack.getUrlSuccess(url);
					}
				} catch (JSONException e) {
					if (callBack != null) {
						callBack.getUrlFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (callBack != null) {
					String errorJSON = error.getErrorJSON();
					callBack.getUrlFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}

		});
		return mHandler;
	}

	/**
	 * 获取文本文件内容
	 * @param docguid
	 * @param callBack
	 * @return
	 */
	public HttpHandler<String> getTXTContent(String docguid, OnGetTXTContentCallBack callBack) {
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("docguid", docguid);
		String url = String.format("http://%s/%s/%s", mDomain, "cloudpub",
				"getTXTContent");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The text is delivered whole from the content key; a missing key is handled
					// like a parse error.
					String txtcontent = jsonObject.getString("content");
					if (callBack != null) {
						callBack.onSuccess(txtcontent);
					}
				} catch (JSONException e) {
					if (callBack != null) {
						callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (callBack != null) {
					String errorJSON = error.getErrorJSON();
					callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}

		});
		return mHandler;
	}

	/**
	 * 得到图片预览的URL
	 * @param docguid
	 * @param callBack
	 * @return
	 */
	public HttpHandler<String> getPictureUrl(String docguid,final OnGetPictureUrlCallBack callBack){

		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("docguid", docguid);
		String url = String.format("http://%s/%s/%s", mDomain, "cloudpub",
				"getImgPreviewUrl");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The image URL is read from the key url, unlike preview_url in
					// getTextHtmlUrl.
					String txtcontent = jsonObject.getString("url");
					if (callBack != null) {
						callBack.onSuccess(txtcontent);
					}
				} catch (JSONException e) {
					if (callBack != null) {
						callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (callBack != null) {
					String errorJSON = error.getErrorJSON();
					callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}

		});
		return mHandler;
	}

	/**
	 * 获取音频和视频的预览URL
	 * @param docguid
	 * @param callBack
	 * @return
	 */
	public HttpHandler<String> getVAPreviewUrl(String docguid, final OnGetVAPreviewUrlCallBack callBack){
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("docguid", docguid);
		String url = String.format("http://%s/%s/%s", mDomain, "cloudpub",
				"getVAPreviewUrl");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					// The reply is a JSON array of VAPreviewInfo, and only element 0 is delivered.
					// For example a two-element array yields its first entry, while "[]" or an
					// empty body (Gson gives null) goes to the failure branch.
					ArrayList<VAPreviewInfo> vaPreviewInfoList = new Gson().fromJson(result, new TypeToken<ArrayList<VAPreviewInfo>>(){}.getType());
					if (vaPreviewInfoList != null && !vaPreviewInfoList.isEmpty()) {
						if (callBack != null) {
							callBack.onSuccess(vaPreviewInfoList.get(0));
						}
					}else {
						if (callBack != null) {
							// An empty list is reported the same way as a parse error, so the
							// callback cannot tell the two apart.
							callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
						}
					}
				} catch (JsonSyntaxException e) {
					if (callBack != null) {
						callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String s) {
				if (callBack != null) {
					String errorJSON = error.getErrorJSON();
					callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, mContext));
				}
			}
		});
		return mHandler;
	}

	/**
	 * 获取文档预览URL回调的接口
	 */
	public interface IGetTextHtmlUrlCallBack {
		/**
		 * getUrlSuccess receives the preview_url value.
		 */
		void getUrlSuccess(String url);
		void getUrlFailure(ErrorInfo error);
	}

	/**
	 * 分析文本内容回调的接口
	 */
	public interface OnGetTXTContentCallBack {
		/**
		 * onSuccess receives the content value as one string.
		 */
		void onSuccess(String content);
		void onFailure(ErrorInfo error);
	}

	/**
	 * 获取图片预览URL回调的接口
	 */
	public interface OnGetPictureUrlCallBack {
		/**
		 * onSuccess receives the url value from getImgPreviewUrl.
		 */
		void onSuccess(String url);
		void onFailure(ErrorInfo error);
	}

	/**
	 * 获取音视频预览URL回调的接口
	 */
	public interface OnGetVAPreviewUrlCallBack {
		/**
		 * onSuccess receives only the first VAPreviewInfo in the reply array.
		 */
		void onSuccess(VAPreviewInfo preViewInfo);
		void onFailure(ErrorInfo error);
	}

}
