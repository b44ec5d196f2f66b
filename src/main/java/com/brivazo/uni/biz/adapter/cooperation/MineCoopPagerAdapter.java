/*
 * Shows a pager of cooperation lists filtered by state. The identity chooses either four hot tabs
 * or five merchant tabs, and each tab's title and state code share an index. Each page is a
 * MineCoopListView, created once per position, cached, and asked to load data for its state code.
 * refresh reloads every cached page.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.mine.MineCoopListView;

public class MineCoopPagerAdapter extends PagerAdapter {

    private static final int[] PAGE_TITLES_HOT = new int[] {
            R.string.u_biz_all,
            R.string.u_biz_coop_ing,
            R.string.u_biz_coop_finish,
            R.string.u_biz_coop_enroll_circular_succeed
    };

    private static final int[] PAGE_TITLES_MERCHANT = new int[] {
            R.string.u_biz_all,
            R.string.u_biz_coop_inreview,
            R.string.u_biz_coop_ing,
            R.string.u_biz_coop_finish,
            R.string.u_biz_coop_not_pass
    };

    /**
     * Matched to the title arrays by index: hot position 2 uses state "5" under the finished
     * title.
     */
    private static final String[] HOT_STATES = new String[] {"0", "2", "5", "7"};
    private static final String[] MERCHANT_STATES = new String[] {"0", "1", "2", "3", "4"};
    /**
     * Instance fields that start as the hot set; the constructor may swap them.
     */
    private String[] STATES = HOT_STATES;

    private int[] PAGE_TITLES = PAGE_TITLES_HOT;

    private Ticker mTicker;
    private Context mContext = null;
    private SparseArray<MineCoopListView> mOrderListViewCache = new SparseArray<MineCoopListView>();

    public MineCoopPagerAdapter(Context context, int identity, Ticker ticker) {
        mContext = context;
        // An identity other than 1 or 2 keeps the hot titles and states.
        if (identity == 1) {
            PAGE_TITLES = PAGE_TITLES_HOT;
            STATES = HOT_STATES;
        } else if (identity == 2) {
            PAGE_TITLES = PAGE_TITLES_MERCHANT;
            STATES = MERCHANT_STATES;
        }
        mTicker = ticker;
    }

    public void refresh() {
        // Walks the SparseArray by index and uses keyAt to get each page position.
        for (int index = 0; index < mOrderListViewCache.size(); index++) {
            int key = mOrderListViewCache.keyAt(index);
            MineCoopListView mineCoopListView = mOrderListViewCache.get(key);
            if (mineCoopListView != null) {
                // Hidden before reloading, the same as a newly created page.
                mineCoopListView.setVisibility(View.INVISIBLE);
                mineCoopListView.refresh();
            }
        }
    }

    @Override
    public int getCount() {
        return PAGE_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key object is the view itself, as returned by instantiateItem.
        return view != null && view.equals(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < PAGE_TITLES.length) {
            return mContext.getString(PAGE_TITLES[position]);
        }
        // An out-of-range position gives an empty title instead of throwing.
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // destroyItem removes the view from the container but keeps it in this cache, so a
        // revisited page re-adds the same view without loading again.
        MineCoopListView mineCoopListView = mOrderListViewCache.get(position);

        if (mineCoopListView == null) {
            mineCoopListView = new MineCoopListView(mContext, mTicker);
            mOrderListViewCache.put(position, mineCoopListView);
            mineCoopListView.setVisibility(View.INVISIBLE);
            // The modulo keeps the index inside the state array; with the current arrays the
            // titles and states have the same length.
            mineCoopListView.requestInitData(STATES[position % STATES.length]);
        }

        if (container != null) {
            container.addView(mineCoopListView);
        }
        return mineCoopListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object != null) {
            container.removeView((View)object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
