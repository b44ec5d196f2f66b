/*
 * Shows two tabs titled from mTabTitle, and each page is a new hot-posts list fragment whose
 * second argument is the tab position plus one.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.fragment.publish.TwitterListFragment;

/**
 * FG处理类 </br>
 */
public class HotProductPageAdapter extends FragmentPagerAdapter {
    private String[] mTabTitle = {"最热", "最新"};

    public HotProductPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built per call, and the page argument is one-based, so the first tab
        // passes "1" and the second passes "2".
        return TwitterListFragment.newInstance(TwitterListFragment.REQUEST_TYPE_HOT_TWITTERS,
                String.valueOf(position + 1));
    }

    @Override
    public int getCount() {
        return mTabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitle[position];
    }
}
