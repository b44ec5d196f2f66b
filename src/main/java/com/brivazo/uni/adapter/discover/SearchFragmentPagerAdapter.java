/*
 * Pages a fixed list of fragments with tab titles read from a string-array resource. The
 * constructor adopts fragments and titles only when the context and list are non-null and the
 * array length equals the fragment count. Otherwise the pager has no pages.
 */
package com.brivazo.uni.adapter.discover;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private String[] mPageTitles = null;
    public SearchFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList, int stringArrayPages) {
        super(fm);
        if(fragmentList != null && context != null) {
            String[] pageTitles = context.getResources().getStringArray(stringArrayPages);
            if(pageTitles != null && pageTitles.length == fragmentList.size()) {
                mPageTitles = pageTitles;
                mFragmentList.clear();
                mFragmentList.addAll(fragmentList);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the list give an empty title instead of throwing.
        return position >= 0 && position < mFragmentList.size() ? mPageTitles[position] : "";
    }
}
