/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with tab titles
 * read from a string-array resource.
 */
package com.brivazo.uni.biz.adapter.schedule;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.R;

import java.util.ArrayList;

public class ScheduleDetailPagerAdapter extends FragmentPagerAdapter{

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] mTabTitles;

    public ScheduleDetailPagerAdapter(Context context, FragmentManager fragmentMgr, ArrayList<Fragment> fragmentList) {
        super(fragmentMgr);
        // If either argument is null the adapter stays empty and the titles stay null.
        if (fragmentList != null && context != null) {
            mFragmentList.clear();
            mFragmentList.addAll(fragmentList);
            mTabTitles = context.getResources().getStringArray(R.array.u_biz_schedule_tabs);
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
        // A missing array or a position outside it gives an empty title instead of an exception,
        // so the fragment count and title count need not match.
        return (mTabTitles != null && position >= 0 && position < mTabTitles.length) ? mTabTitles[position] : "";
    }
}
