/*
 * Supplies a ViewPager with one HotStyleFragment per style category, titled by the category name.
 * setData compares the new category ids with the current ones by string equality. When they
 * differ, it bumps a generation that getItemId places in the upper 32 bits of each page id and
 * makes getItemPosition return POSITION_NONE. The pager then drops its pages, and
 * FragmentPagerAdapter asks getItem for new fragments under new tags.
 */
package com.brivazo.uni.biz.adapter.home;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivazo.uni.biz.data.home.model.HotStylesEntity;
import com.brivazo.uni.biz.fragment.home.HotStyleFragment;

import java.util.ArrayList;

public class NewStarsPageAdapter extends FragmentPagerAdapter {

    private ArrayList<HotStylesEntity> mCategoryDataList;

    private long mDataGeneration;
    private boolean mPagesChanged;

    public NewStarsPageAdapter(FragmentManager fm) {
        super(fm);
        mCategoryDataList = new ArrayList<>();
    }

    public void setData(ArrayList<HotStylesEntity> hotStylesEntities) {
        if (hotStylesEntities != null) {
            // Pages are rebuilt only when the categories differ; the same list keeps its pages.
            mPagesChanged = hotStylesEntities.size() != mCategoryDataList.size();
            for (int i = 0; !mPagesChanged && i < hotStylesEntities.size(); i++) {
                mPagesChanged = !hotStylesEntities.get(i).getCateId().equals(mCategoryDataList.get(i).getCateId());
            }
            mCategoryDataList.clear();
            mCategoryDataList.addAll(hotStylesEntities);
            if (mPagesChanged) {
                mDataGeneration++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCategoryDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Generation 1 with position 2 gives 4294967298, which differs from every earlier
        // generation's ids.
        return (mDataGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return mPagesChanged ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public HotStyleFragment getItem(int position) {
        if (position >= 0 && position < mCategoryDataList.size()) {
            // Each call builds a new fragment; FragmentPagerAdapter calls this only when no
            // fragment is stored under the page's id.
            return HotStyleFragment.newInstance(mCategoryDataList.get(position).getCateId());
        } else {
            return HotStyleFragment.newInstance("");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((mCategoryDataList != null && !mCategoryDataList.isEmpty())
                ? mCategoryDataList.get(position % mCategoryDataList.size()).getCateName() : "");
    }
}
