/*
 * Shows a pull-to-refresh list of orders for one order state, loaded page by page through
 * OrderApi.getOrderList. requestInitData resets the paging fields and the list, then calls
 * requestData. When the last item becomes visible, requestMore fetches the next page, sending back
 * the mbook value from the previous response. mbLoading lets only one request run at a time, and
 * mIsEnd stops paging and hides the footer.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.order.OrderAdapter;
import com.brivazo.uni.api.OrderApi;
import com.brivazo.uni.data.order.OrderConfirmData;
import com.brivazo.uni.data.order.OrderItemData;
import com.brivazo.uni.data.order.OrderListData;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.biz.widget.UniListView;

import java.util.ArrayList;

@Deprecated
public class OrderListView extends UniListView {
    /**
     * Kept so that pull-to-refresh and refresh() reload the same state that was last requested.
     */
    private String mOrderState = "";
    /**
     * Set true by requestData and cleared in both callbacks; while true, both request paths return
     * at once.
     */
    private boolean mbLoading = false;
    /**
     * Taken from the last response's result and sent with the next request; requestInitData resets
     * it to empty.
     */
    private String mbook = null;
    /**
     * Set from the last response; once true, scrolling to the end makes no further request.
     */
    private boolean mIsEnd = false;
    private OrderAdapter mAdapter = null;
    /**
     * Holds every page loaded since the last reset; after each page the adapter receives this same
     * list.
     */
    private ArrayList<OrderItemData> mOrderDataList = new ArrayList<OrderItemData>();

    public OrderListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public OrderListView(Context ctx) {
	this(ctx, null);
    }

    public void updateConfirmOrder(OrderConfirmData.ConfirmData confirmData) {
	if (confirmData != null && mAdapter != null) {
	    mAdapter.updateConfirmOrder(confirmData);
	}
    }

    public void refresh() {
	requestInitData(mOrderState);
    }

    private void init() {
	getRefreshableView().setVerticalScrollBarEnabled(false);
	getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
	// The footer starts hidden and is shown only after a page reports that more data exists.
	hideMGFootView();
	mAdapter = new OrderAdapter(getContext());
	setAdapter(mAdapter);
	setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	    @Override
	    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
		requestInitData(mOrderState);
	    }
	});
	setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
	    @Override
	    public void onLastItemVisible() {
		requestMore();
	    }
	});
	initEmptyView();
    }

    private void initEmptyView() {
	EmptyView emptyView = new EmptyView(getContext());
	emptyView.setEmptyText(getContext().getString(R.string.empty_order), "");
	setEmptyView(emptyView);
    }

    /**
     * While a request is in flight, the call returns without storing orderState or clearing
     * anything.
     */
    public void requestInitData(String orderState) {
	if (mbLoading) {
	    return;
	}
	mOrderState = orderState;
	mbook = "";
	mIsEnd = false;
	mOrderDataList.clear();
	requestData();
    }

    private void requestMore() {
	if (mbLoading || mIsEnd) {
	    return;
	} else {
	    requestData();
	}
    }

    private void requestData() {
	mbLoading = true;
	OrderApi.getOrderList(mOrderState, mbook, new UICallback<OrderListData>() {
	    @Override
	    public void onSuccess(OrderListData orderListData) {
		// Both callbacks stop the refresh indicator and clear mbLoading. After a failure the list
		// and mbook stay as they were, so the next pull or scroll retries from the same point.
		onRefreshComplete();
		mbLoading = false;
		if (orderListData != null) {
		    // Pages are appended, not replaced, so a fresh load depends on requestInitData having
		    // cleared the list first.
		    mOrderDataList.addAll(orderListData.getResult().getOrderList());
		    mAdapter.setData(mOrderDataList);
		    mbook = orderListData.getResult().getMbook();
		    mIsEnd = orderListData.getResult().isEnd();
		    if (mIsEnd) {
			hideMGFootView();
		    } else {
			showMGFootView();
		    }
		}
	    }

	    @Override
	    public void onFailure(int code, String message) {
		onRefreshComplete();
		mbLoading = false;
	    }
	});
    }
}
