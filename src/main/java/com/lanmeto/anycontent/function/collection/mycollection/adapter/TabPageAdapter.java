/*
 * Feeds a ViewPager with prebuilt TabDetailPage views: each position adds that page's root view,
 * and the view itself is the key the pager tracks, so isViewFromObject is a plain reference check.
 */
package com.lanmeto.anycontent.function.collection.mycollection.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;
import com.lanmeto.anycontent.function.collection.mycollection.page.TabDetailPage;

import java.util.ArrayList;

/**
 * 类名：TabPageAdapter
 * 描述：收藏标签页的适配器，每个标签一页（TabDetailPage），页标题为标签名
 */
public class TabPageAdapter extends PagerAdapter {
    /**
     * Both lists are held by reference, not copied, and must stay the same length. A page loads
     * its favourites (TabDetailPage.initData) each time the pager builds its view.
     */
    private ArrayList<TabInfo> mTabs;
    private ArrayList<TabDetailPage> mPages;

    public TabPageAdapter(ArrayList<TabInfo> tabs, ArrayList<TabDetailPage> pages) {
        this.mTabs = tabs;
        this.mPages = pages;
    }

    @Override
    public int getCount() {
        // The count follows mPages alone.
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabDetailPage page = mPages.get(position);
        View view = page.mRootView;
        // The root view must not already have a parent; destroyItem detaches it so it can be added
        // again when the pager returns to it.
        container.addView(view);
        page.initData();
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page object stays in mPages for reuse.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).tagName;
    }
}
