/*
 * Shows a guide page whose only action is a begin-use button, and forwards that click to a
 * callback registered by the host. initView inflates the layout and makes this page the button's
 * click listener. showCollectionGuidepage switches the root view between visible and invisible.
 */
package com.lanmeto.anycontent.function.collection.mycollection.page;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BasePage;

public class CollectionGuidePage extends BasePage implements View.OnClickListener {
    private OnBeginUseButtonClickCallBack callBack;

    public interface OnBeginUseButtonClickCallBack {
        public void onClick(View v);
    }

    public void setOnBeginUseButtonClickCallBack(OnBeginUseButtonClickCallBack callBack) {
        this.callBack = callBack;
    }
    public CollectionGuidePage(Activity activity) {
        super(activity);
    }

    /**
     * INVISIBLE keeps the hidden page's layout space, unlike GONE, so views placed around it do
     * not shift.
     */
    public void showCollectionGuidepage(boolean isShow) {
        mRootView.setVisibility(isShow ? View.VISIBLE: View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Clicks arriving before a callback is registered are dropped.
        switch (v.getId()) {
            case R.id.txt_begin_use:
                if (callBack != null) {
                    callBack.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_collection_guide, null);
        ButterKnife.findById(view, R.id.txt_begin_use).setOnClickListener(this);
        return view;
    }
}
