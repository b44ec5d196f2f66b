/*
 * Pages one OrderListStateFragment per order status tab. updateTabData supplies the tabs, which
 * drive the page count, the titles and each fragment's status. setInitData can give a preloaded
 * state to the first fragment built for the matching tab. setPrimaryItem records the visible
 * fragment, so updateCurrentOrderList refreshes only that page.
 */
package com.brivazo.uni.adapter.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.data.neworder.OrderStatusManager;
import com.brivazo.uni.data.neworder.OrderStatusTabData;
import com.brivazo.uni.fragment.order.OrderListStateFragment;

import java.util.List;

public class OrderListStatePageAdapter extends FragmentPagerAdapter {

    private UniBaseAct mMGBaseAct;
    private List<OrderStatusTabData> mTabDatas;
    /**
     * One-shot initial state: it is given to at most one fragment and then cleared.
     */
    private OrderListStateFragment.OrderListCommonState mInitData;
    private int mCurrentIndex = 0;
    private OrderListStateFragment mCurrentFragment;
    private int mInitOrderStatus = 0;

    public OrderListStatePageAdapter(UniBaseAct context, FragmentManager fm) {
        super(fm);
        mMGBaseAct = context;
    }

    public void setInitData(OrderListStateFragment.OrderListCommonState initData, int initOrderStatus) {
        mInitData = initData;
        mInitOrderStatus = initOrderStatus;
    }

    public void updateTabData(List<OrderStatusTabData> datas) {
        mTabDatas = datas;
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        // Out-of-range indexes are ignored, and before updateTabData every index is out of range,
        // because the count is 0.
        if (index >= 0 && index < getCount()) {
            mCurrentIndex = index;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence sequence = null;
        if (mTabDatas != null && mTabDatas.size() > position) {
            OrderStatusTabData tabData = mTabDatas.get(position);
            // The count is appended after two spaces unless it is zero: desc "Paid" with count 3
            // gives "Paid  3", and with count 0 just "Paid".
            sequence = tabData.getOrderDesc() + ((tabData.getOrderCount() == 0) ? "" : ("  " + tabData.getOrderCount()));
        } else {
            sequence = super.getPageTitle(position);
        }

        return sequence;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof OrderListStateFragment) {
            mCurrentFragment = (OrderListStateFragment)object;
        }

    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment for a position, and mTabDatas must
        // already be set.
        final OrderListStateFragment fragment = new OrderListStateFragment();
        fragment.setOrderState(mTabDatas.get(position).getOrderStatus());
        if (mInitData != null) {
            int initIndex = 0;
            // Status 0 targets the first tab; any other status looks up its tab index, which is -1
            // if no tab matches.
            if (mInitOrderStatus == 0) {
                initIndex = 0;
            } else {
                initIndex = OrderStatusManager.getTabIndexOfOrderStatus(mTabDatas, mInitOrderStatus);
            }

            // If no tab matches, the state is discarded; otherwise it is kept until the fragment
            // at that index is built, so fragments built earlier at other positions get none.
            if (initIndex != -1) {
                if (initIndex == position) {
                    fragment.setOrderListCommonState(mInitData);
                    mInitData = null;
                }
            } else {
                mInitData = null;
            }
        }
        return fragment;
    }


    /**
     * Does nothing until the pager has set a primary item.
     */
    public void updateCurrentOrderList() {
        if (mCurrentFragment != null) {
            mCurrentFragment.updateCurrentList();
        }
    }

    @Override
    public int getCount() {
        return mTabDatas != null ? mTabDatas.size() : 0;
    }

}
