/*
 * Pager of four order list pages, one per order state, built from plain OrderListView instances
 * rather than fragments. Each page view is created once per position, starts loading its own
 * state, and is kept in a cache. destroyItem only detaches a view, and instantiateItem attaches
 * the same view again. refresh and updateConfirmOrder reach every cached view, including pages
 * that are off screen.
 */
package com.brivazo.uni.adapter.order;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.uni.R;
import com.brivazo.uni.data.order.OrderConfirmData;
import com.brivazo.uni.widget.order.OrderListView;

public class OrderPagerAdapter extends PagerAdapter {
    /**
     * Titles and ORDER_STATES are parallel by index, and both have four entries.
     */
    private static final int[] PAGE_TITLES = {
            R.string.order_all,
            R.string.order_unconfirmed,
            R.string.order_unpaid,
            R.string.order_uncomment
    };

    private static final String[] ORDER_STATES = {
            "",          // 全部订单
            "1",         // 待确认
            "2",         // 未付款
            "3"          // 未评价
    };

    private Context mContext = null;

    /**
     * Keyed by page position; entries are never removed, so at most four views exist for the
     * adapter's lifetime.
     */
    private SparseArray<OrderListView> mOrderListViewCache = new SparseArray<OrderListView>();

    public OrderPagerAdapter(Context context) {
        mContext = context;
    }

    public void updateConfirmOrder(OrderConfirmData.ConfirmData confirmData) {
        if (null != confirmData) {
            // Iterates by index and maps each index to its key, because SparseArray keys need not
            // be contiguous.
            for (int i = 0; i < mOrderListViewCache.size(); ++i) {
                int key = mOrderListViewCache.keyAt(i);
                OrderListView orderListView = mOrderListViewCache.get(key);

                if (null != orderListView) {
                    orderListView.updateConfirmOrder(confirmData);
                }
            }
        }
    }

    public void refresh() {
        for (int i = 0; i < mOrderListViewCache.size(); ++i) {
            int key = mOrderListViewCache.keyAt(i);
            OrderListView orderListView = mOrderListViewCache.get(key);

            if (null != orderListView) {
                orderListView.refresh();
            }
        }
    }

    @Override
    public int getCount() {
        return PAGE_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page objects are the views themselves, so view equality decides the match.
        return (view != null && view.equals(object));
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // Positions outside the table give an empty title.
        return (pos >= 0 && pos < PAGE_TITLES.length) ? mContext.getString(PAGE_TITLES[pos]) : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        OrderListView orderListView = mOrderListViewCache.get(pos);
        // Data is requested only when the view is first created; a reattached view keeps what it
        // has already loaded.
        if (null == orderListView) {
            orderListView = new OrderListView(mContext);
            mOrderListViewCache.put(pos, orderListView);

            // The modulo keeps the index in bounds; since both arrays have four entries, it equals
            // pos.
            orderListView.requestInitData(ORDER_STATES[pos % ORDER_STATES.length]);
        }

        if (null != container) {
            container.addView(orderListView);
        }
        return orderListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object object) {
        // Only detaches the view; the cached view stays for reuse by instantiateItem.
        if (null != container && null != object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int pos, Object object) {
        super.setPrimaryItem(container, pos, object);
    }
}
