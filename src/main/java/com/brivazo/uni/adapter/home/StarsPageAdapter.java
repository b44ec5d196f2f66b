/*
 * Feeds a ViewPager with one scrolling list per category. Each page list is built the first time
 * its position is shown. It gets a small top spacer, is asked to load its category, and is then
 * kept in a position-keyed cache, so paging away and back reuses the same list. New data empties
 * the cache, and because every page reports itself as changed, the pager rebuilds all pages. The
 * pager's current position is recorded so touch handling can ask the visible list whether it is
 * being dragged.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.data.home.CategoryData;
import com.brivazo.uni.widget.StarsListView;
import com.brivazo.uni.widget.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of category pages. Each page is a StarsListView that is created once per position and kept
 * in a cache until new data is set.
 */
@Deprecated
public class StarsPageAdapter extends PagerAdapter implements
		IconPagerAdapter {
	private Context mContext = null;
	private ArrayList<CategoryData> mCategoryDataList = new ArrayList<>();

	/**
	 * Keyed by page position; entries survive destroyItem and are dropped only by setData.
	 */
	private SparseArray<StarsListView> mStarsListViewCache = new SparseArray<>();

	/**
	 * Set by the pager in setPrimaryItem; -1 until then, which finds no cached list, so
	 * isViewBeingDragged returns false.
	 */
	private int mCurIndex = -1;

	public StarsPageAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * A null list is ignored and the old pages stay; otherwise the cache is emptied before the
	 * notify so rebuilt pages get fresh lists.
	 */
	public void setData(ArrayList<CategoryData> data) {
		if (data != null) {
			mCategoryDataList.clear();
			mCategoryDataList.addAll(data);
			mStarsListViewCache.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes only lists already built; positions never shown have no list yet.
	 */
	public void refresh() {
		for (int i = 0; i < mStarsListViewCache.size(); ++i) {
			int key = mStarsListViewCache.keyAt(i);
			StarsListView starListView = mStarsListViewCache.get(key);
			if (starListView != null) {
				starListView.refresh();
			}
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mCategoryDataList != null && position >= 0
				&& position < mCategoryDataList.size()) {
			CategoryData data = mCategoryDataList.get(position);
			if (data != null) {
				return data.getText();
			}
		}
		return "";
	}

	@Override
	public int getIconResId(int index) {
		if (mCategoryDataList != null && index >= 0
				&& index < mCategoryDataList.size()) {
			CategoryData data = mCategoryDataList.get(index);
			if (data != null) {
				return data.getIconRes();
			}
		}

		return 0;
	}

	// ------ implements for PagerAdapter ------ //
	@Override
	public int getCount() {
		return mCategoryDataList.size();
	}

	/**
	 * Reporting every page as gone makes the pager destroy and re-instantiate all pages on each
	 * notifyDataSetChanged, which picks up the lists rebuilt after setData.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView != null && paramView.equals(paramObject);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurIndex = position;
	}

	/**
	 * Only detaches the view; the list stays cached and is re-attached, with its loaded state, by
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup paramViewGroup, int paramInt,
			Object paramObject) {
		if (paramViewGroup != null && paramObject != null) {
			paramViewGroup.removeView((View) paramObject);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int position) {
		StarsListView starListView = mStarsListViewCache.get(position);
		if (starListView == null) {
			starListView = new StarsListView(mContext);

			mStarsListViewCache.put(position, starListView);

			// Blank 10dp header gives the list its top gap.
			View emptyView = new View(mContext);
			emptyView.setMinimumHeight(ScreenTools.instance(mContext).dip2px(
					10));
			starListView.addHeaderView(emptyView);

			// 初始化数据
			if (position >= 0 && position < mCategoryDataList.size()) {
				CategoryData categoryData = mCategoryDataList.get(position);
				if (categoryData != null) {
					starListView.requestInit(categoryData.getCategory());
				}
			}
		}

		if (paramViewGroup != null) {
			paramViewGroup.addView(starListView);
		}

		return starListView;
	}

	public CategoryData getCategoryData(int index) {
		return (index >= 0 && index < mCategoryDataList.size()) ? mCategoryDataList
				.get(index) : null;
	}

	public boolean isViewBeingDragged(MotionEvent event) {
		StarsListView starListView = mStarsListViewCache.get(mCurIndex);
		if (starListView != null) {
			return starListView.isViewBeingDragged(event);
		}

		return false;
	}
}
