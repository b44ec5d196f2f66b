/*
 * Gives a ViewPager a fixed list of fragments as tabs, titled from the schedule_tabs string array.
 * The constructor copies the fragments and reads the titles only when both the list and the
 * context are non-null; otherwise the adapter has no pages and no titles.
 */
package com.brivazo.uni.adapter.schedule;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.brivazo.uni.R;

import java.util.ArrayList;

public class ScheduleDetailPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    private String[] mTabTitles;

    public ScheduleDetailPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);

        if(fragmentList != null && context != null){
            mFragmentList.clear();
            mFragmentList.addAll(fragmentList);
            mTabTitles = context.getResources().getStringArray(R.array.schedule_tabs);
        }
    }

    @Override
    public Fragment getItem(int i) {

        // FragmentPagerAdapter calls this only for positions that have no fragment yet, so the
        // same instance is returned each time.
        return mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Falls back to "" when no titles were loaded or when there are fewer titles than
        // fragments; for example, three fragments with two titles gives "" for position 2.
        return mTabTitles != null && position >= 0 && position < mTabTitles.length ? mTabTitles[position] : "";
    }
}
