/*
 * Builds the pages of a ViewPager from tabbed MineCoopListView lists, one page per status filter.
 * The identity passed to the constructor picks between two matching title/state arrays; an
 * identity other than 2 keeps the three-page set. Each page's list is created once, loads data for
 * its state code, and is cached by position. Pages that are destroyed are only detached and can be
 * re-attached later. refresh reloads every page built so far.
 */
package com.brivazo.uni.adapter.cooperation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.R;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.mine.MineCoopListView;

public class MineCoopPagerAdapter extends PagerAdapter {

    private Context mContext = null;
    /**
     * The title and state arrays in each pair are read by the same index, so the title at position
     * i labels the list loaded with the state at position i.
     */
    private static final int[] PAGE_TITLES_HOT = {R.string.coop_all, R.string.coop_ing, R.string.coop_finish};
    private static final int[] PAGE_TITLES_MERCHANT = {R.string.coop_all, R.string.coop_inreview,
            R.string.coop_ing, R.string.coop_finish, R.string.coop_not_pass};
    private static final String[] HOT_STATES = {"0", "2", "5"};
    private static final String[] MERCHANT_STATES = {"0", "1", "2", "3", "4"};
    private int[] PAGE_TITLES = PAGE_TITLES_HOT;
    private String[] STATES = HOT_STATES;
    /**
     * Cached lists are never removed, so each page keeps its view and loaded data for the
     * adapter's whole lifetime.
     */
    private SparseArray<MineCoopListView> mOrderListViewCache = new SparseArray<MineCoopListView>();
    private Ticker mTicker;

    public MineCoopPagerAdapter(Context context, int identity, Ticker ticker) {
        mContext = context;
        // 1: hot, 2: merchant
        if (identity == 1) {
            PAGE_TITLES = PAGE_TITLES_HOT;
            STATES = HOT_STATES;
        } else if (identity == 2) {
            PAGE_TITLES = PAGE_TITLES_MERCHANT;
            STATES = MERCHANT_STATES;
        }
        mTicker = ticker;
    }

    /**
     * Only pages that have already been instantiated are hidden and reloaded. Pages not yet built
     * will load when first shown.
     */
    public void refresh() {
        for (int i = 0; i < mOrderListViewCache.size(); i++) {
            int cacheId = mOrderListViewCache.keyAt(i);
            MineCoopListView listView = mOrderListViewCache.get(cacheId);
            if (null != listView) {
                listView.setVisibility(View.INVISIBLE);
                listView.refresh();
            }
        }
    }

    @Override
    public int getCount() {
        return PAGE_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view != null && view.equals(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the title array give an empty title instead of throwing.
        return position >= 0 && position < PAGE_TITLES.length ?
                mContext.getString(PAGE_TITLES[position]) : "";
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused as it is; only the first call for a position creates a list,
        // hides it and starts its data request.
        MineCoopListView contentLayout = mOrderListViewCache.get(position);
        if (contentLayout == null) {
            contentLayout = new MineCoopListView(mContext, mTicker);
            mOrderListViewCache.put(position, contentLayout);
            contentLayout.setVisibility(View.INVISIBLE);
            // The modulo keeps the index inside STATES. For merchant position 3 it gives "3",
            // which is the state paired with the coop_finish title.
            contentLayout.requestInitData(STATES[position % STATES.length]);
        }
        if (container != null) {
            container.addView(contentLayout);

        }
        return contentLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object != null) {
            // The view is only taken out of the container and stays in the cache, so
            // instantiateItem can add the same instance back.
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
