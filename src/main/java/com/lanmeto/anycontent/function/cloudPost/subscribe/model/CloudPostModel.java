/*
 * A model layer that hands the subscribed-company list request to SubSrcibCompClient and returns
 * its HttpHandler to the caller.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.model;

import android.content.Context;

import com.lanmeto.anycontent.base.model.BaseModel;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lidroid.xutils.http.HttpHandler;

public class CloudPostModel extends BaseModel {
	private SubSrcibCompClient mSubSrcibCompClient;
    public CloudPostModel(Context mContext) {
        super(mContext);
        // The field is still null inside the constructor, so every model builds its own client.
        mSubSrcibCompClient = mSubSrcibCompClient == null ? new SubSrcibCompClient(mContext) : mSubSrcibCompClient;
    }

    public HttpHandler<String> getsubedlist(String userid, SubSrcibCompClient.OnGetsubedlistListener onGetsubedlistListener) {
        return mSubSrcibCompClient.getsubedlist(userid, onGetsubedlistListener);
    }
}
