/*
 * Backs a ViewPager with one HotStyleFragment per category, each page titled with the category
 * name. setData compares the new category ids with the current ones, in order. Only when the count
 * or any id differs does it raise a generation counter. A new generation changes every page id and
 * makes getItemPosition report all pages as gone, so fresh fragments are built.
 */
package com.brivazo.uni.adapter.home;

import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.brivazo.uni.data.home.model.HotStylesEntity;
import com.brivazo.uni.fragment.home.HotStyleFragment;

import java.util.ArrayList;

public class NewStarsPageAdapter extends FragmentPagerAdapter {

    private ArrayList<HotStylesEntity> mCategoryDataList = new ArrayList<HotStylesEntity>();
    /**
     * Goes into the high 32 bits of each page id. It is raised only when the categories change.
     */
    private long mDataGeneration;
    /**
     * Keeps the value the last setData gave it, and decides what getItemPosition returns until the
     * next call.
     */
    private boolean mPagesChanged;

    public NewStarsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<HotStylesEntity> categoryDataList) {
        if (categoryDataList != null) {
            // Pages are rebuilt only when the categories differ; the same list keeps its pages.
            mPagesChanged = categoryDataList.size() != mCategoryDataList.size();
            for (int i = 0; !mPagesChanged && i < categoryDataList.size(); i++) {
                mPagesChanged = !categoryDataList.get(i).getCateId().equals(mCategoryDataList.get(i).getCateId());
            }
            mCategoryDataList.clear();
            mCategoryDataList.addAll(categoryDataList);
            if (mPagesChanged) {
                mDataGeneration++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter looks up an existing fragment by this id, so a new generation makes
        // it call getItem again. Example: generation 1 and position 2 give 4294967298.
        return (mDataGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page. POSITION_UNCHANGED keeps the
        // pages it has.
        return mPagesChanged ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return mCategoryDataList.size();
    }

    @Override
    public HotStyleFragment getItem(int position) {
        // An out-of-range position gets a fragment built with an empty id.
        return (position >= 0 && position < mCategoryDataList.size()) ?
                HotStyleFragment.newInstance(mCategoryDataList.get(position).getCateId()) :
                HotStyleFragment.newInstance("");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is wrapped by the list size, so 3 categories and position 4 give index 1.
        return (null != mCategoryDataList && !mCategoryDataList.isEmpty()) ?
                mCategoryDataList.get(position % mCategoryDataList.size()).getCateName() : "";
    }
}
