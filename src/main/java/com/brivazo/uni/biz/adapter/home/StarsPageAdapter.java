/*
 * Pages categories of stars in a ViewPager, one StarsListView per category, using the category's
 * text and icon resource for the page title and icon. Pages are created on demand and kept in a
 * cache keyed by position. setData replaces the categories and empties the cache, and returning
 * POSITION_NONE makes the pager rebuild every page after the change. setPrimaryItem records the
 * shown page so drag checks can be forwarded to it.
 */
package com.brivazo.uni.biz.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.data.home.CategoryData;
import com.brivazo.uni.biz.widget.StarsListView;
import com.brivazo.uni.biz.widget.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

@Deprecated
public class StarsPageAdapter extends PagerAdapter implements IconPagerAdapter {

    private Context mContext = null;
    
    private ArrayList<CategoryData> mCategoryDataList = new ArrayList<CategoryData>();
    
    /**
     * Pages are cached by position until new data is set. destroyItem only detaches them, so a
     * revisited page is reattached with its loaded content.
     */
    private SparseArray<StarsListView> mStarsListViewCache = new SparseArray<StarsListView>();
    /**
     * Stays -1 until the pager first reports a primary page; SparseArray.get returns null for that
     * key, so drag checks answer false until then.
     */
    private int mCurIndex = -1;
    
    public StarsPageAdapter(Context context) {
        mContext = context;
    }
    
    /**
     * Clearing the cache here makes the rebuilt pages load the new categories instead of reusing
     * lists built for the old ones.
     */
    public void setData(ArrayList<CategoryData> categoryDatas) {
        if (categoryDatas != null) {
            mCategoryDataList.clear();
            mCategoryDataList.addAll(categoryDatas);
            mStarsListViewCache.clear();
            notifyDataSetChanged();
        }
    }
    
    public void refresh() {
        // Walks the cache by index and key, so cached pages that are currently detached are
        // refreshed as well as the attached ones.
        for (int i = 0; i < mStarsListViewCache.size(); i++) {
            int key = mStarsListViewCache.keyAt(i);
            StarsListView starListView = mStarsListViewCache.get(key);
            if (starListView != null) {
                starListView.refresh();
            }
        }
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the list and null entries give an empty title, just as getIconResId
        // gives 0 for them.
        if (mCategoryDataList != null
                && position >= 0
                && position < mCategoryDataList.size()) {
            CategoryData data = mCategoryDataList.get(position);
            if (data != null) {
                return data.getText();
            }
        }
        return "";
    }

    @Override
    public int getIconResId(int position) {
        if (mCategoryDataList != null
                && position >= 0
                && position < mCategoryDataList.size()) {
            CategoryData data = mCategoryDataList.get(position);
            if (data != null) {
                return data.getIconRes();
            }
        }
        return 0;
    }
    
    @Override
    public int getCount() {
        return mCategoryDataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every existing page as removed on notifyDataSetChanged, so
        // instantiateItem runs again for each position.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so a page matches only
        // its own view.
        return view != null && view.equals(object);
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurIndex = position;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StarsListView starListView = mStarsListViewCache.get(position);
        // A page is set up only once, with a 10dp blank header and a requestInit for its category;
        // a cached page skips both and is simply attached again.
        if (starListView == null) {
            starListView = new StarsListView(mContext);
            mStarsListViewCache.put(position, starListView);

            View header = new View(mContext);
            header.setMinimumHeight(ScreenTools.instance(mContext)
                    .dip2px(10));
            starListView.addHeaderView(header);

            if (position >= 0 &&  position < mCategoryDataList.size()) {
                CategoryData categoryData = mCategoryDataList.get(position);
                if (categoryData != null) {
                    starListView.requestInit(categoryData.getCategory());
                }
            }
        }
        if (container != null) {
            container.addView(starListView);
        }
        return starListView;
    }

    public CategoryData getCategoryData(int index){
        if(index >= 0 && index < mCategoryDataList.size()){
            return mCategoryDataList.get(index);
        }
        return null;
    }

    public boolean isViewBeingDragged(MotionEvent event) {
        boolean isViewBeingDragged = false;
        StarsListView starListView = mStarsListViewCache.get(mCurIndex);
        if (starListView != null) {
            isViewBeingDragged = starListView.isViewBeingDragged(event);
        }
        return isViewBeingDragged;
    }
}
