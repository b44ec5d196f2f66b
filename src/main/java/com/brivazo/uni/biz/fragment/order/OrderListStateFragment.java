/*
 * Shows a paged, pull-to-refresh list of orders for the signed-in user, using one of two request
 * and data shapes chosen by the user's identity. onActivityCreated resolves the user and then
 * either requests the first page or rebuilds the list from a state it already holds.
 * Pull-to-refresh reloads page one, and reaching the last row asks for the next page with the
 * cursor string mbook. All callbacks share mCurrentContext, which holds the cursor, end flag,
 * accumulated data and adapter, and the mLoadingInit and mLoadingMore flags keep requests from
 * overlapping.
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
import com.brivazo.uni.biz.adapter.order.OrderListAdapter;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.OrderItemMerchantsData;
import com.brivazo.uni.biz.data.neworder.OrderItemRedsData;
import com.brivazo.uni.biz.data.neworder.OrderListMerchantsData;
import com.brivazo.uni.biz.data.neworder.OrderListRedsData;
import com.brivazo.uni.biz.widget.order.ListLoadAndNoMoreView;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;

@Deprecated
public class OrderListStateFragment extends BaseFragment {

    /**
     * Passed as the order-state argument of every list request unless setOrderState replaces it.
     */
    public static final int DEFAULT_STATE = 0;
    public static final String ORDER_STATE = "ORDER_STATE";

    private ListLoadAndNoMoreView mOrderListView;
    private BaseUser mUser;
    /**
     * Set in onDestroy and read by currentSetDataNotSafe, so network replies that arrive after
     * destruction leave the view alone.
     */
    private boolean mDestroy = false;
    /**
     * True from requestInitData until resetInitUi; while set, refresh and load-more gestures start
     * no new request.
     */
    private boolean mLoadingInit = false;
    private boolean mLoadingMore = false;
    private int mOrderState = DEFAULT_STATE;
    /**
     * Fixed in onActivityCreated (true for identity 1, false for identity 2); every later branch
     * uses it to pick the API call, the data field and the adapter.
     */
    private boolean mIsReds;

    // 当前订单列表相关的内容
    private OrderListCommonState mCurrentContext = null;

    /**
     * Only one data/adapter pair is filled, depending on which constructor built it; mbook is the
     * cursor sent with the next-page request, and an empty mbook or mIsEnd true means there is
     * nothing more to load.
     */
    public static class OrderListCommonState {
        boolean mIsEnd = false;
        String mbook = "";
        OrderListRedsData mRedsData;
        OrderListAdapter<OrderItemRedsData> mRedsAdapter;

        OrderListMerchantsData mMerchantsData;
        OrderListAdapter<OrderItemMerchantsData> mMerchantsAdapter;

        public OrderListCommonState(OrderListMerchantsData data) {
            mIsEnd = data.getResult().isEnd();
            mbook = data.getResult().getMbook();
            mMerchantsData = data;
        }

        public OrderListCommonState(OrderListRedsData data) {
            mIsEnd = data.getResult().isEnd();
            mbook = data.getResult().getMbook();
            mRedsData = data;
        }

        /**
         * Copies only the cursor and end flag, not the order lists; appendOrderListData merges the
         * lists itself before calling this.
         */
        public void copyProperties(OrderListCommonState other) {
            this.mIsEnd = other.mIsEnd;
            this.mbook = other.mbook;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is attached to the inherited mLayoutBody container only after
        // super.onCreateView has returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        createOrderListView(mLayoutBody);
        return view;
    }

    protected void createOrderListView(ViewGroup parent) {
        mOrderListView = new ListLoadAndNoMoreView(getActivity());
        mOrderListView.setNoMoreText(getString(R.string.u_biz_no_more_order));
        mOrderListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        mOrderListView.setDividerDrawable(null);
        mOrderListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 注册到上拉刷新回调方法中
        mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the fragment cannot take data, the spinner is stopped here, because no
                // request would be sent to stop it later.
                if (currentSetDataNotSafe()) {
                    refreshView.onRefreshComplete();
                    return;
                }
                // 没有加载中的情况下才会去处理刷新
                if (!mLoadingInit) {
                    // If a first-page load is already running, the spinner is left on and cleared
                    // by that request's resetInitUi.
                    requestInitData();
                }
            }
        });

        mOrderListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Also needs a non-null context, because the next line reads its cursor and end
                // flag.
                if (currentIsNotSafe()) {
                    return;
                }
                // All four must hold: for example, with no load running, mIsEnd false and mbook
                // non-empty, page two is requested; a null or empty mbook stops paging.
                if (!mLoadingInit && !mLoadingMore && !mCurrentContext.mIsEnd && !TextUtils.isEmpty(mCurrentContext.mbook)) {
                    requestMoreData();
                }
            }

        });

        // Only configured here; it is attached to the list later by showEmptyIfNeed.
        mEmptyView.setEmptyText(getActivity().getString(R.string.u_biz_empty_order), "");
        mEmptyView.setEmptyIcon(R.drawable.u_biz_order_none);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mOrderListView, params);

    }

    /**
     * Entry point for outside callers to reload page one with the progress indicator; it does
     * nothing while the fragment cannot take data.
     */
    public void updateCurrentList() {
        if (!currentSetDataNotSafe()) {
            showProgress();
            requestInitData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 确保user对象获取成功
        if (UniUserManager.getInstance().getIdentity() == 1) {
            mUser = ProfileManager.getInstance().getHotProfile().getResult().getUser();
            mIsReds = true;
        } else if (UniUserManager.getInstance().getIdentity() == 2) {
            mUser = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            mIsReds = false;
        } else {
            mUser = null;
            return;
        }

        // A context already held, for example one passed in through setOrderListCommonState, is
        // redrawn without a network call.
        if (mCurrentContext == null) {
            showProgress();
            requestInitData();
        } else {
            initViewWithData(mCurrentContext, true);
            if (mIsReds) {
                showEmptyIfNeed(mCurrentContext.mRedsAdapter);
            } else {
                showEmptyIfNeed(mCurrentContext.mMerchantsAdapter);
            }
        }
    }

    private void initViewWithData(OrderListCommonState commonState, boolean isCache) {

        // Footer shows "no more" when paging is finished or there is no cursor; otherwise it is
        // hidden.
        if (commonState.mIsEnd || TextUtils.isEmpty(commonState.mbook)) {
            mOrderListView.showNoMoreData();
        } else {
            mOrderListView.hideFootView();
        }

        // A fresh adapter wraps the data's own order list, and the other kind of adapter is nulled
        // so showEmptyIfNeed and the append path see only the active one.
        if (mIsReds) {
            commonState.mRedsAdapter = new OrderListAdapter<OrderItemRedsData>((UniBaseAct) getActivity(),
                    commonState.mRedsData.getResult().getOrderList());
            mOrderListView.setAdapter(commonState.mRedsAdapter);
            commonState.mMerchantsAdapter = null;

        } else {
            commonState.mMerchantsAdapter = new OrderListAdapter<OrderItemMerchantsData>((UniBaseAct) getActivity(),
                    commonState.mMerchantsData.getResult().getOrderList());
            mOrderListView.setAdapter(commonState.mMerchantsAdapter);
            commonState.mRedsAdapter = null;
        }
    }

    /**
     * With no context this page becomes the whole list; otherwise its orders are added to the held
     * list, which is pushed back into the existing adapter, and the cursor advances. Example: 20
     * held orders plus a 10-order page give 30 rows, and mbook becomes the new page's cursor.
     */
    private void appendOrderListData(OrderListCommonState commonState) {
        if (mIsReds) {
            if (mCurrentContext == null) {
                mCurrentContext = commonState;
                initViewWithData(commonState, false);
            } else {
                mCurrentContext.mRedsData.getResult().getOrderList().addAll(commonState.mRedsData.getResult().getOrderList());
                mCurrentContext.mRedsAdapter.setDatas(mCurrentContext.mRedsData.getResult().getOrderList());
                mCurrentContext.copyProperties(commonState);
            }
        } else {
            if (mCurrentContext == null) {
                mCurrentContext = commonState;
                initViewWithData(commonState, false);
            } else {
                mCurrentContext.mMerchantsData.getResult().getOrderList().addAll(commonState.mMerchantsData.getResult().getOrderList());
                mCurrentContext.mMerchantsAdapter.setDatas(mCurrentContext.mMerchantsData.getResult().getOrderList());
                mCurrentContext.copyProperties(commonState);
            }
        }
    }

    /**
     * Has effect only if called before onActivityCreated, where a non-null context skips the first
     * request.
     */
    public void setOrderListCommonState(OrderListCommonState commonStateCtx) {
        this.mCurrentContext = commonStateCtx;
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
        // Set before the request goes out so that gestures made during the call are ignored.
        mLoadingInit = true;
        if (mIsReds) {
            getOrderListForRedsInit();
        } else {
            getOrderListForMerchantsInit();
        }
    }

    private void getOrderListForRedsInit() {
        // An empty cursor asks for the first page.
        OrderApi.getOrderListReds(mOrderState, "", new IUniRequestCallback<OrderListRedsData>() {

            @Override
            public void onSuccess(OrderListRedsData result) {
                // Runs first on every success so the flag and spinners clear even when the result
                // is dropped below.
                resetInitUi();

                if (currentSetDataNotSafe() || result == null) {
                    // goOn
                } else {
                    // Replaces the whole context and drops earlier pages; a load-more reply still
                    // in flight then sees a different context and is discarded.
                    mCurrentContext = new OrderListCommonState(result);
                    initViewWithData(mCurrentContext, false);

                    if (mCurrentContext.mIsEnd || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }

                // Without a context nothing is shown here, because showEmptyIfNeed requires one.
                showEmptyIfNeed(mCurrentContext != null ? mCurrentContext.mRedsAdapter : null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                resetInitUi();
                // 还没有数据时显示错误视图
                if (mCurrentContext == null) {
                    showErrorView();
                }

            }
        });
    }

    private void getOrderListForMerchantsInit() {
        OrderApi.getOrderListMerchants(mOrderState, "", new IUniRequestCallback<OrderListMerchantsData>() {

            @Override
            public void onSuccess(OrderListMerchantsData result) {
                resetInitUi();

                if (currentSetDataNotSafe() || result == null) {
                    // goOn
                } else {
                    mCurrentContext = new OrderListCommonState(result);
                    initViewWithData(mCurrentContext, false);

                    if (mCurrentContext.mIsEnd || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }

                showEmptyIfNeed(mCurrentContext != null ? mCurrentContext.mMerchantsAdapter : null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                resetInitUi();
                // 还没有数据时显示错误视图
                if (mCurrentContext == null) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * A context whose adapter is null or has zero rows gets the empty view; for example, a first
     * page with no orders shows the empty text and icon.
     */
    private void showEmptyIfNeed(BaseAdapter adapter) {
        if (mCurrentContext != null && (adapter == null || adapter.getCount() == 0)) {
            mOrderListView.setEmptyView(mEmptyView);
        }
    }

    private void resetInitUi() {
        mLoadingInit = false;
        // Clears every kind of first-load feedback: progress indicator, pull spinner and error
        // view.
        hideProgress();
        mOrderListView.onRefreshComplete();
        hideErrorView();
    }

    private void requestMoreData() {
        mLoadingMore = true;
        // Footer loading indicator, hidden again by resetLoadMoreState on success or failure.
        mOrderListView.showLoadData();
        if (mIsReds) {
            requestMoreRedsList();
        } else {
            requestMoreMerchantsList();
        }
    }

    private void requestMoreRedsList() {
        // Remembers which context this page belongs to, so a reply can be checked against the
        // current one when it arrives.
        final OrderListCommonState requestContext = mCurrentContext;
        OrderApi.getOrderListReds(mOrderState, mCurrentContext.mbook, new IUniRequestCallback<OrderListRedsData>() {

            @Override
            public void onSuccess(OrderListRedsData result) {
                resetLoadMoreState();
                // The identity check drops a stale page: if a refresh replaced the context while
                // page two was loading, appending it would mix two lists.
                if (currentSetDataNotSafe() || result == null || mCurrentContext != requestContext) {
                    // uiGoOn
                } else {
                    OrderListCommonState tmp = new OrderListCommonState(result);
                    if (mCurrentContext == null) {
                        mCurrentContext = tmp;
                        initViewWithData(mCurrentContext, false);
                    } else {
                        appendOrderListData(tmp);
                    }

                    if (mCurrentContext.mIsEnd || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure only resets the footer and flag; the cursor is unchanged, so reaching
                // the last row again retries the same page.
                resetLoadMoreState();
            }
        });
    }

    private void requestMoreMerchantsList() {
        final OrderListCommonState requestContext = mCurrentContext;
        OrderApi.getOrderListMerchants(mOrderState, mCurrentContext.mbook, new IUniRequestCallback<OrderListMerchantsData>() {

            @Override
            public void onSuccess(OrderListMerchantsData result) {
                resetLoadMoreState();
                // Same stale-reply rule as the other list shape: success is applied only when the
                // context is still the one the request was sent for.
                if (currentSetDataNotSafe() || result == null || mCurrentContext != requestContext) {
                    // uiGoOn
                } else {
                    OrderListCommonState tmp = new OrderListCommonState(result);
                    if (mCurrentContext == null) {
                        mCurrentContext = tmp;
                        initViewWithData(mCurrentContext, false);
                    } else {
                        appendOrderListData(tmp);
                    }

                    if (mCurrentContext.mIsEnd || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                resetLoadMoreState();
            }
        });
    }

    protected boolean currentIsNotSafe() {
        // Adds a null-context check for callers that read the cursor or lists.
        return currentSetDataNotSafe() || mCurrentContext == null;
    }

    protected boolean currentSetDataNotSafe() {
        Activity act = getActivity();
        // True when the fragment is detached, destroyed, its activity is finishing, or no user was
        // resolved in onActivityCreated.
        return act == null || mDestroy || act.isFinishing() || mUser == null;
    }

    private void resetLoadMoreState() {
        // Clearing the flag lets the next last-row event request another page.
        mLoadingMore = false;
        mOrderListView.hideLoadData();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Reloads page one without the showProgress call that updateCurrentList makes first.
        requestInitData();
    }
}
