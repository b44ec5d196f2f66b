/*
 * Supplies a ViewPager with one HomeNewsListFragment per news category, titled by the category
 * name. setData compares the new news types with the current ones. When they differ, it bumps a
 * version that getItemId places in the upper bits of each page id and makes getItemPosition return
 * POSITION_NONE. The pager then discards its pages, and FragmentPagerAdapter creates fresh
 * fragments under new tags.
 */
package com.brivazo.uni.biz.adapter.home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.home.NewsCateData;
import com.brivazo.uni.biz.fragment.home.HomeNewsListFragment;

import java.util.ArrayList;

public class HomeNewsListPageAdapter extends FragmentPagerAdapter {

    private ArrayList<NewsCateData> mTabDatas;

    private long mDataVersion;
    private boolean mPagesChanged;

    public HomeNewsListPageAdapter(FragmentManager fm) {
        super(fm);
        mTabDatas = new ArrayList<>();
    }

    public void setData(ArrayList<NewsCateData> newsCates) {
        if (newsCates != null) {
            // Pages are rebuilt only when the categories differ; the same list keeps its pages.
            mPagesChanged = newsCates.size() != mTabDatas.size();
            for (int i = 0; !mPagesChanged && i < newsCates.size(); i++) {
                mPagesChanged = newsCates.get(i).getNewsType() != mTabDatas.get(i).getNewsType();
            }
            mTabDatas.clear();
            mTabDatas.addAll(newsCates);
            if (mPagesChanged) {
                mDataVersion++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Masking keeps the position within the lower 32 bits even if it is negative. Version 1
        // with position 2 gives 4294967298.
        return (mDataVersion << 32) | (position & 0xffffffffL);
    }

    @Override
    public int getItemPosition(Object object) {
        return mPagesChanged ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The modulo wraps positions past the end, so with 3 tabs position 4 reads index 1; an
        // empty list gives an empty title.
        return ((mTabDatas != null && !mTabDatas.isEmpty())
                ? mTabDatas.get(position % mTabDatas.size()).getNewsName() : "");
    }

    @Override
    public HomeNewsListFragment getItem(int position) {
        if (position >= 0 && position < mTabDatas.size()) {
            // Only the first page receives true as the second argument; every other page in range
            // receives false.
            if (position != 0) {
                return HomeNewsListFragment.newInstance(
                        String.valueOf(mTabDatas.get(position).getNewsType()), false);
            }
            return HomeNewsListFragment.newInstance(String.valueOf(mTabDatas.get(position).getNewsType()), true);

        } else {
            return HomeNewsListFragment.newInstance("");
        }
    }

    @Override
    public int getCount() {
        return mTabDatas != null ? mTabDatas.size() : 0;
    }

}
