package com.lanmeto.anycontent.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.anycontent.base.view.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-supplied fragment list, held by reference. getItem requires a
 * position below the list size.
 */
public class TransportAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> mTransportFragments;

    public TransportAdapter(FragmentManager fm, ArrayList<BaseFragment> mTransportFragments) {
        super(fm);
        this.mTransportFragments = mTransportFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mTransportFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTransportFragments.size();
    }
}
