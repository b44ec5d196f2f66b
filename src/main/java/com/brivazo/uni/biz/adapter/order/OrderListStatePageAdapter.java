/*
 * Supplies one NewOrderListFragment per order-status tab to a pager and titles each page with that
 * tab's order description. An initial list state given through setInitData is handed to at most
 * one fragment. That fragment is the one whose tab matches mInitOrderStatus, or the first tab when
 * that status is 0. setPrimaryItem records the visible fragment so updateCurrentOrderList can
 * refresh it.
 */
package com.brivazo.uni.biz.adapter.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.data.neworder.OrderStatusManager;
import com.brivazo.uni.biz.fragment.order.NewOrderListFragment;

import java.util.List;

public class OrderListStatePageAdapter extends FragmentPagerAdapter {

	private UniBaseAct mMGBaseAct;
	private List<OrderListData.TableStatus> mTabDatas;
    /**
     * 初始页面的列表状态，只在首次创建对应的 fragment 时使用。
     */
    private NewOrderListFragment.OrderListCommonState mInitData;
    private NewOrderListFragment mCurrentFragment;

    private int mCurrentIndex = 0; // fragment切换时当前的index
    private int mInitOrderStatus = 0;

    public OrderListStatePageAdapter(UniBaseAct context, FragmentManager fm) {
        super(fm);
        this.mMGBaseAct = context;
    }

    /**
     * Only fragments created after this call can receive the state, because getItem reads it at
     * creation time.
     */
    public void setInitData(NewOrderListFragment.OrderListCommonState commonState, int initOrderStatus) {
        mInitData = commonState;
        mInitOrderStatus = initOrderStatus;
    }

    /**
     * Unlike setmTabDatas, this notifies the pager, so the tab count and titles refresh at once.
     */
    public void updateTabData(List<OrderListData.TableStatus> datas){
		mTabDatas = datas;
		notifyDataSetChanged();
	}

    public void setmTabDatas(List<OrderListData.TableStatus> mTabDatas) {
        this.mTabDatas = mTabDatas;
    }

    public void setCurrentIndex(int index) {
        // An out-of-range index is ignored, so no index is accepted while there are no tabs.
        if(index >= 0 && index < getCount()) {
            this.mCurrentIndex = index;
        }
    }

    @Override
	public CharSequence getPageTitle(int position) {
		// A position past the tab list falls back to the superclass title.
		if (mTabDatas != null && mTabDatas.size() > position) {
			OrderListData.TableStatus tabData = mTabDatas.get(position);
			return tabData.getOrderDesc();
		}
		return super.getPageTitle(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager marks the fragment it is showing as primary; keeping it here gives
		// updateCurrentOrderList its target.
		if (object instanceof NewOrderListFragment) {
            mCurrentFragment = (NewOrderListFragment) object;
		}
	}

    @Override
	public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // the state handoff happens only on first creation.
        NewOrderListFragment newOrderListFragment = new NewOrderListFragment();
        // This requires mTabDatas to be set and position to be within it.
        newOrderListFragment.setOrderState(mTabDatas.get(position).getOrderStatus());
        if(mInitData != null) {
            // 如果传递进来的初始化状态不为0，则从mTabDatas获取状态的index。
            int initIndex = mInitOrderStatus == 0 ?
                    0 : OrderStatusManager.getTabIndexOfOrderStatus(mTabDatas, mInitOrderStatus);
            if(initIndex != -1) {
                if (initIndex == position) {
                    newOrderListFragment.setOrderListCommonState(mInitData);
                    // 只使用一次，置为null，后面创建的fragment不再使用。
                    mInitData = null;
                }
            } else {
                mInitData = null;
            }
        }
        return newOrderListFragment;
	}

    public void updateCurrentOrderList() {
        // This does nothing until the pager has set a primary item.
        if(mCurrentFragment != null) {
            mCurrentFragment.updateCurrentList();
        }
    }

	@Override
	public int getCount() {
		return mTabDatas != null ? mTabDatas.size() : 0;
	}
}
