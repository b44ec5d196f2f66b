package com.brivazo.uni.adapter.home;

import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.brivazo.uni.data.home.model.HotStylesEntity;
import com.brivazo.uni.fragment.home.HotStyleFragment;

import java.util.ArrayList;

/**
 * Pager with one HotStyleFragment per category, built from the category id.
 */
public class NewStarsPageAdapter extends FragmentPagerAdapter {

    private ArrayList<HotStylesEntity> mCategoryDataList = new ArrayList<HotStylesEntity>();

    public NewStarsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<HotStylesEntity> categoryDataList) {
        if (categoryDataList != null) {
            mCategoryDataList.clear();
            mCategoryDataList.addAll(categoryDataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCategoryDataList.size();
    }

    @Override
    public HotStyleFragment getItem(int position) {
        // An out-of-range position yields a fragment with an empty id instead of throwing.
        return (position >= 0 && position < mCategoryDataList.size()) ?
                HotStyleFragment.newInstance(mCategoryDataList.get(position).getCateId()) :
                HotStyleFragment.newInstance("");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps any non-negative position onto a category. An empty list gives an empty
        // title.
        return (null != mCategoryDataList && !mCategoryDataList.isEmpty()) ?
                mCategoryDataList.get(position % mCategoryDataList.size()).getCateName() : "";
    }
}
