/*
 * Gives a ViewPager the caller's fragment list, one page per element, in list order.
 */
package com.lanmeto.anycontent.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.anycontent.base.view.BaseFragment;

import java.util.ArrayList;

/**
 * 类名：MainAdapter
 * 描述：主页四个标签页的适配器
 */

public class MainAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is held by reference, not copied. Pages follow later changes to it, and
     * position must stay below its size.
     */
    private ArrayList<BaseFragment> mMainFragments;

    public MainAdapter(FragmentManager fm, ArrayList<BaseFragment> mMainFragments) {
        super(fm);
        this.mMainFragments = mMainFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet; after that it reuses the stored fragment.
        return mMainFragments.get(position);
    }

    @Override
    public int getCount() {
        // When the list changes, notifyDataSetChanged must be called before the pager sees the new
        // count.
        return mMainFragments.size();
    }
}
