package com.lanmeto.anycontent.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.anycontent.base.view.BaseFragment;

import java.util.ArrayList;

/**
 * 类名：CloudCollectionAdapter
 * 描述：团队首页适配器
 */

public class CloudCollectionAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is held by reference, not copied. Pages follow later changes to it, and
     * position must stay below its size.
     */
    private ArrayList<BaseFragment> mCloudCollectionFragments;

    public CloudCollectionAdapter(FragmentManager fm, ArrayList<BaseFragment> mCloudCollectionFragments) {
        super(fm);
        this.mCloudCollectionFragments = mCloudCollectionFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mCloudCollectionFragments.get(position);
    }

    @Override
    public int getCount() {
        return mCloudCollectionFragments.size();
    }
}
