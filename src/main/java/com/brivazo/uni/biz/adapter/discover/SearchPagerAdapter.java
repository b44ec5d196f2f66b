/*
 * Pages a fixed list of UniListView objects in a ViewPager. Each list view is itself the page key,
 * so isViewFromObject is a plain reference check. Page titles come from a string-array resource
 * and are used only when it matches the page count; otherwise every title is the empty string.
 */
package com.brivazo.uni.biz.adapter.discover;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.biz.widget.UniListView;

import java.util.ArrayList;

public class SearchPagerAdapter extends PagerAdapter {

    private ArrayList<UniListView> mUniListViewList;
    private String[] mPageTitles = null;

    public SearchPagerAdapter(Context context, ArrayList<UniListView> uniListViewList, int stringResId) {
        super();
        this.mUniListViewList = uniListViewList;
        // With no list or no context, mPageTitles stays null and getPageTitle returns "" for every
        // position.
        if (mUniListViewList == null || context == null) {
            return ;
        }
        String[] titles = context.getResources().getStringArray(stringResId);
        // titles are only used when there is exactly one per page
        if (titles == null || titles.length != uniListViewList.size()) {
            return;
        }
        this.mPageTitles = titles;
    }

    @Override
    public int getCount() {
        return mUniListViewList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (mPageTitles != null && position >= 0 && position < mUniListViewList.size()) ?
                mPageTitles[position] : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page at child index 0 and returns that same view, which isViewFromObject later
        // matches by reference.
        container.addView(mUniListViewList.get(position), 0);
        return mUniListViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
