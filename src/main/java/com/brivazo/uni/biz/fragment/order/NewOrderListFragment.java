/*
 * Shows the orders for one order state in a pull-to-refresh list. The first page loads when the
 * view is first created and again on each pull. Further pages are appended when the last row comes
 * into view, and the first page reloads on every resume after the first. Every load calls
 * OrderApi.getOrderList with the order state and a paging token: an empty string for the first
 * page, or the held token for the next one. All callbacks share the end flag, token, response and
 * adapter kept in one OrderListCommonState, which can also be handed in from outside to reuse an
 * earlier list.
 */
package com.brivazo.uni.biz.fragment.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.order.NewOrderListAdapter;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.bill.data.OrderListData;
import com.brivazo.uni.biz.widget.order.ListLoadAndNoMoreView;

public class NewOrderListFragment extends BaseFragment {
    public static final String ORDER_STATE = "ORDER_STATE";

    public static final int DEFAULT_STATE = 0;

    /**
     * Stays null until a first page arrives or a state is handed in; onActivityCreated uses null
     * to choose between a network load and rebuilding from held data.
     */
    private OrderListCommonState mCurrentData;

    private ListLoadAndNoMoreView mOrderListView;

    /**
     * Set in onDestroy and read by currentSetDataNotSafe, so a response arriving after destruction
     * does not touch the views.
     */
    private boolean mDestroy = false;
    /**
     * Set while a first-page load is in flight; the pull and last-item listeners check it to avoid
     * starting a second one.
     */
    private boolean mLoadingInit = false;
    private boolean mLoadingMore = false;

    private int mOrderState = DEFAULT_STATE;

    /**
     * Lets onResume skip the first resume, since onActivityCreated already starts a load then.
     */
    private boolean isFirst = true;

    public NewOrderListFragment() {
        mCurrentData = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = super.onCreateView(inflater, container, savedInstanceState);
        createOrderListView(mLayoutBody);
        return viewContainer;
    }

    protected void createOrderListView(ViewGroup layoutBody) {
        mOrderListView = new ListLoadAndNoMoreView(getActivity());
        mOrderListView.setNoMoreText(getString(R.string.u_biz_no_more_order));
        mOrderListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        mOrderListView.setDividerDrawable(null);
        mOrderListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the activity is gone, the spinner is ended here because no request will end
                // it; if a first-page load is already running, its resetInitUi ends the spinner
                // instead.
                if (currentSetDataNotSafe()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                if (!mLoadingInit) {
                    requestInitData();
                }
            }
        });

        mOrderListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (currentIsNotSafe()) {
                    return;
                }
                // Asks for the next page only when no load is running, the server has not flagged
                // the end, and a token exists; an empty token means there is no next page.
                if (!mLoadingInit && !mLoadingMore
                        && !mCurrentData.mIsEnd
                        && !TextUtils.isEmpty(mCurrentData.mbook)) {
                    requestMoreData();
                }
            }
        });
        mEmptyView.setEmptyText(getActivity().getString(R.string.u_biz_empty_order), "");
        mEmptyView.setEmptyIcon(R.drawable.u_biz_order_none);
        mOrderListView.setEmptyView(mEmptyView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutBody.addView(mOrderListView, params);
    }

    /**
     * Unlike the pull listener, this reload does not check mLoadingInit, so it can start a load
     * while another is running.
     */
    public void updateCurrentList() {
        if (currentSetDataNotSafe()) {
            return;
        }
        showProgress();
        requestInitData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With held state, the adapter is rebuilt from the held response and no request is made.
        if (mCurrentData == null) {
            showProgress();
            requestInitData();
        } else {
            initViewWithData(mCurrentData, true);
            showEmptyIfNeed(mCurrentData.mOrderAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload the first page in place so the list shows changes made elsewhere.
        if (!isFirst) {
            isFirst = false;
            refreshData();//更新订单
        } else {
            isFirst = false;
        }
    }

    private void initViewWithData(OrderListCommonState cmonData, boolean isCache) {

        // The footer shows the no-more text when the server flags the end or gives no token;
        // otherwise it stays hidden so that scrolling can load more.
        if (!cmonData.mIsEnd && !TextUtils.isEmpty(cmonData.mbook)) {
            mOrderListView.hideFootView();
        } else {
            mOrderListView.showNoMoreData();
        }
        cmonData.mOrderAdapter = new NewOrderListAdapter((UniBaseAct) getActivity(), cmonData.orderListData.getResult().getOrderList());
        mOrderListView.setAdapter(cmonData.mOrderAdapter);
    }

    private void appendOrderListData(OrderListCommonState dailyNewsData) {
        // With no held state, the page becomes the state; otherwise its rows are added to the held
        // list. For example, 10 held rows plus 10 new rows gives the adapter 20 rows. The token
        // and end flag are then taken from the new page so the next request continues after it.
        if (mCurrentData == null) {
            mCurrentData = dailyNewsData;
            initViewWithData(dailyNewsData, false);
        } else {
            mCurrentData.orderListData.getResult().getOrderList().addAll(dailyNewsData.orderListData.getResult().getOrderList());
            mCurrentData.mOrderAdapter.setDatas(mCurrentData.orderListData.getResult().getOrderList());
            mCurrentData.copyProperties(dailyNewsData);
        }
    }


    public void setOrderListCommonState(OrderListCommonState mCommonData) {
        mCurrentData = mCommonData;
    }

    public void setOrderState(int orderState) {
        this.mOrderState = orderState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
    }

    private void requestInitData() {
        mLoadingInit = true;
        getOrderListForRedsInit();
    }

    /**
     * On success the held state is replaced by a new one, so any appended pages are dropped and
     * paging restarts from this page's token.
     */
    private void getOrderListForRedsInit() {
        OrderApi.getOrderList(mOrderState, "", new IUniRequestCallback<OrderListData>() {
            @Override
            public void onSuccess(OrderListData orderListRedsData) {
                // Runs before the safety check so the progress and refresh indicators end even if
                // the activity is finishing.
                resetInitUi();
                if (!currentSetDataNotSafe() && orderListRedsData != null) {
                    mCurrentData = new OrderListCommonState(orderListRedsData);
                    initViewWithData(mCurrentData, false);
                    if (mCurrentData.mIsEnd
                            || TextUtils.isEmpty(mCurrentData.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }
                // On a null response, or when the activity is gone, any held state from before
                // stays and is checked for emptiness.
                showEmptyIfNeed(mCurrentData == null ? null : mCurrentData.mOrderAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                resetInitUi();
                // The error view appears only when there is nothing to show; an existing list
                // stays visible after a failed reload.
                if (mCurrentData == null) {
                    showErrorView();
                }
            }
        });
    }

    private void showEmptyIfNeed(BaseAdapter adapter) {
        // With no held state nothing is set here, since that case shows the error view.
        if (mCurrentData != null && (adapter == null || adapter.getCount() == 0)) {
            mOrderListView.setEmptyView(mEmptyView);
        }
    }

    private void resetInitUi() {
        mLoadingInit = false;
        hideProgress();
        mOrderListView.onRefreshComplete();
        hideErrorView();
    }

    /**
     * The flag is set before the request so last-item events are ignored until a callback clears
     * it.
     */
    private void requestMoreData() {
        mLoadingMore = true;
        mOrderListView.showLoadData();
        requestMoreRedsList();
    }

    /**
     * Reloads the first page without setting mLoadingInit; on success it keeps the same state
     * object and adapter but replaces their rows and paging fields.
     */
    private void refreshData() {
        showProgress();
        OrderApi.getOrderList(mOrderState, "", new IUniRequestCallback<OrderListData>() {
            @Override
            public void onSuccess(OrderListData orderListRedsData) {
                hideProgress();
                // nothing to refresh if the initial load never produced a list
                if (mCurrentData != null && orderListRedsData != null) {
                    // The held response, paging fields and adapter rows all take the new first
                    // page, so later paging continues from it.
                    mCurrentData.orderListData = orderListRedsData;
                    mCurrentData.copyProperties(new OrderListCommonState(orderListRedsData));
                    mCurrentData.mOrderAdapter.setDatas(orderListRedsData.getResult().getOrderList());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                resetLoadMoreState();//加载更多
                hideProgress();
            }
        });
    }


    private void requestMoreRedsList() {
        // mCurrentData is non-null here because the last-item listener returns early through
        // currentIsNotSafe when it is null.
        OrderApi.getOrderList(mOrderState, mCurrentData.mbook, new IUniRequestCallback<OrderListData>() {
            @Override
            public void onSuccess(OrderListData orderListRedsData) {
                // Cleared before the safety check so that the footer's loading indicator ends even
                // on early return.
                resetLoadMoreState();//加载更多
                if (currentSetDataNotSafe()) {
                    return;
                }
                if (orderListRedsData != null) {
                    OrderListCommonState tmp = new OrderListCommonState(orderListRedsData);
                    if (mCurrentData == null) {
                        mCurrentData = tmp;
                        initViewWithData(mCurrentData, false);
                    } else {
                        appendOrderListData(tmp);
                    }
                    if (mCurrentData.mIsEnd || TextUtils.isEmpty(mCurrentData.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                resetLoadMoreState();//加载更多
            }
        });
    }

    /**
     * Adds a held-state check to the lifecycle check for callers that read mCurrentData fields.
     */
    protected boolean currentIsNotSafe() {
        return currentSetDataNotSafe() || mCurrentData == null;
    }

    /**
     * True while the fragment has no activity, has been destroyed, or its activity is finishing.
     */
    protected boolean currentSetDataNotSafe() {
        Activity act = getActivity();
        return act == null || mDestroy || act.isFinishing();
    }

    private void resetLoadMoreState() {
        mLoadingMore = false;
        mOrderListView.hideLoadData();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
    }

    /**
     * Paging state for one list: the server's end flag, the token for the next page, the response
     * whose order list backs the rows, and the adapter built over that list.
     */
    public static class OrderListCommonState {
        boolean mIsEnd = false;
        String mbook = "";
        OrderListData orderListData;
        NewOrderListAdapter mOrderAdapter;

        /**
         * Requires a non-null response with a result, since the end flag and token are read from
         * it directly.
         */
        public OrderListCommonState(OrderListData merchantsData) {
            mIsEnd = merchantsData.getResult().isEnd();
            mbook = merchantsData.getResult().getMbook();
            orderListData = merchantsData;
        }

        /**
         * Copies only the paging fields; the held response and adapter stay as they are, so
         * appended rows remain in the held list.
         */
        public void copyProperties(OrderListCommonState dailyNewsCommonData) {
            mIsEnd = dailyNewsCommonData.mIsEnd;
            mbook = dailyNewsCommonData.mbook;
        }
    }
}
