/*
 * Serves a fixed list of login fragments to a ViewPager, one page per list entry.
 */
package com.lanmeto.anycontent.ui.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeto.anycontent.base.view.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a caller-supplied fragment list, held by reference. getItem requires a
 * position below the list size.
 */
public class LoginFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> mLoginFragments;

    public LoginFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> mLoginFragments) {
        super(fm);
        this.mLoginFragments = mLoginFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it has no fragment for it yet, then keeps
        // that fragment, so later list changes do not replace it.
        return mLoginFragments.get(position);
    }

    @Override
    public int getCount() {
        return mLoginFragments.size();
    }
}
