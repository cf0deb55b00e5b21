/*
 * An empty-state page that only inflates its layout; showCloudPostNoDataPage switches the root
 * between visible and invisible, keeping its layout space.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.page;

import android.app.Activity;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BasePage;

public class CloudPostNoDatasPage extends BasePage {

    public CloudPostNoDatasPage(Activity mActivity, BaseFragment mBaseFragment) {
        super(mActivity, mBaseFragment);
    }

    public void showCloudPostNoDataPage(boolean isShow) {
        mRootView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_cloudpost_no_datas, null);
        return view;
    }

    /**
     * There is nothing to load, so this override is left empty.
     */
    @Override
    public void initData() {
    }
}
