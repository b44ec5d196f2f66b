package com.brivazo.uni.biz.adapter.home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.home.NewsCateData;
import com.brivazo.uni.biz.fragment.home.HomeNewsListFragment;

import java.util.ArrayList;

/**
 * Pager of news-list fragments, one per news category. Each getItem call builds a new fragment
 * from the category's type.
 */
public class HomeNewsListPageAdapter extends FragmentPagerAdapter {

    private ArrayList<NewsCateData> mTabDatas;

    public HomeNewsListPageAdapter(FragmentManager fm) {
        super(fm);
        mTabDatas = new ArrayList<>();
    }

    public void setData(ArrayList<NewsCateData> newsCates) {
        if (newsCates != null) {
            mTabDatas.clear();
            mTabDatas.addAll(newsCates);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The modulo keeps the lookup inside the list. An empty list gives an empty title.
        return ((mTabDatas != null && !mTabDatas.isEmpty())
                ? mTabDatas.get(position % mTabDatas.size()).getNewsName() : "");
    }

    @Override
    public HomeNewsListFragment getItem(int position) {
        if (position >= 0 && position < mTabDatas.size()) {
            // Only the first tab passes true as the second argument, and all other tabs pass
            // false.
            if (position != 0) {
                return HomeNewsListFragment.newInstance(
                        String.valueOf(mTabDatas.get(position).getNewsType()), false);
            }
            return HomeNewsListFragment.newInstance(String.valueOf(mTabDatas.get(position).getNewsType()), true);

        } else {
            // Positions out of range use the one-argument factory with an empty type.
            return HomeNewsListFragment.newInstance("");
        }
    }

    @Override
    public int getCount() {
        return mTabDatas != null ? mTabDatas.size() : 0;
    }

}
