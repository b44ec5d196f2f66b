/*
 * Shows one paged list of orders, either as the identity-1 ("reds") view or the identity-2
 * (merchants) view, chosen once in onActivityCreated from the logged-in identity. All paging state
 * lives in one OrderListCommonState held in mCurrentContext: the downloaded data, its adapter, the
 * end flag and the mbook cursor sent with the next request. An initial request (empty cursor)
 * builds or replaces that state, and pull-to-refresh and reload repeat it. Scrolling to the last
 * item requests the next page with the stored cursor and appends it. Callbacks check fragment
 * liveness and busy flags before they touch the views.
 */
package com.brivazo.uni.fragment.order;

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
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.order.OrderListAdapter;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.neworder.OrderItemMerchantsData;
import com.brivazo.uni.data.neworder.OrderItemRedsData;
import com.brivazo.uni.data.neworder.OrderListMerchantsData;
import com.brivazo.uni.data.neworder.OrderListRedsData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.widget.order.ListLoadAndNoMoreView;

public class OrderListStateFragment extends BaseFragment {

    /**
     * Paging state for one list, built from a server response of either kind; only the field pair
     * matching the fragment's mode is filled, and its adapter is attached later by
     * initViewWithData.
     */
    public static class OrderListCommonState {

        OrderListAdapter<OrderItemRedsData> mRedsAdapter;
        OrderListAdapter<OrderItemMerchantsData> mMerchantsAdapter;

        OrderListRedsData mRedsData;
        OrderListMerchantsData mMerchantsData;

        /**
         * True once the server reports no further pages; together with an empty mbook it stops
         * further load-more requests.
         */
        boolean mIsEnd = false;

        /**
         * Cursor returned by the last response and sent back to fetch the next page; an empty
         * value also ends paging.
         */
        String mbook = "";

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
         * Takes over only the paging flags after a page is appended, so the next request uses the
         * newest cursor while the accumulated data and adapter stay in place.
         */
        public void copyProperties(OrderListCommonState data) {
            mIsEnd = data.mIsEnd;
            mbook = data.mbook;
        }


    }

    public static final String ORDER_STATE = "ORDER_STATE";

    public static final int DEFAULT_STATE = 0;

    /**
     * Set in onDestroy so that network callbacks arriving later change nothing.
     */
    private boolean mDestroy = false;
    /**
     * Guards against overlapping requests: a refresh is skipped while an initial load runs, and
     * load-more is skipped while either kind of load runs.
     */
    private boolean mLoadingInit = false;
    private boolean mLoadingMore = false;

    /**
     * Order filter passed unchanged to every list request; set it through setOrderState before the
     * first load.
     */
    private int mOrderState = DEFAULT_STATE;

    private ListLoadAndNoMoreView mOrderListView;

    /**
     * Picks which data field, adapter and API call are used throughout; fixed by the identity
     * check in onActivityCreated.
     */
    private boolean mIsReds;

    /**
     * Null until the first page arrives, unless a caller supplies cached state through
     * setOrderListCommonState.
     */
    private OrderListCommonState mCurrentContext = null;

    /**
     * Stays null for any identity other than 1 or 2, which makes currentSetDataNotSafe true and
     * blocks every load.
     */
    private BaseUser mUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView because the base fragment's view must already exist to
        // provide mLayoutBody.
        createOrderListView(mLayoutBody);

        return result;
    }

    protected void createOrderListView(ViewGroup root) {
        mOrderListView = new ListLoadAndNoMoreView(getActivity());
        mOrderListView.setNoMoreText(getString(R.string.no_more_order));

        mOrderListView.getRefreshableView().setVerticalScrollBarEnabled(false);

        mOrderListView.setDividerDrawable(null);

        mOrderListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When no load may run, the refresh is completed at once so the pull indicator
                // does not keep spinning.
                if (currentSetDataNotSafe()) {
                    refreshView.onRefreshComplete();
                } else if (!mLoadingInit) {
                    requestInitData();
                }
            }

        });

        mOrderListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page only when state exists, nothing is loading, the server has
                // not reported the end, and a cursor is available.
                if (!currentIsNotSafe()
                        && !mLoadingInit
                        && !mLoadingMore
                        && !mCurrentContext.mIsEnd
                        && !TextUtils.isEmpty(mCurrentContext.mbook)) {
                    requestMoreData();
                }
            }
        });

        // Only configured here; showEmptyIfNeed attaches it to the list when the loaded list turns
        // out empty.
        mEmptyView.setEmptyText(getActivity().getString(R.string.empty_order), "");
        mEmptyView.setEmptyIcon(R.drawable.order_none);

        ViewGroup.LayoutParams llp
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        root.addView(mOrderListView, llp);
    }

    /**
     * Public entry for reloading from page one with the progress indicator; does nothing while the
     * fragment is unusable.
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

        // Identity 1 uses the hot profile and the reds API; identity 2 uses the merchant profile
        // and the merchants API.
        if (UniUserManager.getInstance(getActivity().getApplicationContext()).getIdentity() == 1) {
            mUser = ProfileManager.getInstance().getHotProfile()
                    .getResult().getUser();
            mIsReds = true;
        } else if (UniUserManager.getInstance(getActivity().getApplicationContext()).getIdentity() == 2) {
            mUser = ProfileManager.getInstance().getMerchantProfile()
                    .getResult().getUser();
            mIsReds = false;
        } else {
            mUser = null;
            return;
        }

        // Cached state given before the activity was created is shown without a request, and the
        // tab list is not sent again.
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

    private void initViewWithData(OrderListCommonState currentState, boolean isCache) {
        // For example, isEnd false with cursor "abc" hides the footer so more can load, while
        // isEnd true or an empty cursor shows the no-more-data footer.
        if (!currentState.mIsEnd && !TextUtils.isEmpty(currentState.mbook)) {
            mOrderListView.hideFootView();
        } else {
            mOrderListView.showNoMoreData();
        }

        if (mIsReds) {
            // A new adapter is made on every call, so cached state is rebound to this fragment's
            // activity.
            currentState.mRedsAdapter = new OrderListAdapter<OrderItemRedsData>((UniBaseAct) getActivity(), currentState.mRedsData.getResult().getOrderList());
            mOrderListView.setAdapter(currentState.mRedsAdapter);
            // Tab data is broadcast only for fresh server responses, not when cached state is
            // redisplayed.
            if (!isCache) {
                BusUtil.sendOrderTabUpdate(currentState.mRedsData.getResult().getTabList());
            }

            // Clears the adapter of the other mode so showEmptyIfNeed never reads one that is out
            // of date.
            currentState.mMerchantsAdapter = null;
        } else {
            currentState.mMerchantsAdapter = new OrderListAdapter<OrderItemMerchantsData>((UniBaseAct) getActivity(), currentState.mMerchantsData.getResult().getOrderList());
            mOrderListView.setAdapter(currentState.mMerchantsAdapter);
            currentState.mRedsAdapter = null;
            if (!isCache) {
                BusUtil.sendOrderTabUpdate(currentState.mMerchantsData.getResult().getTabList());
            }
        }
    }

    /**
     * Merges a newly loaded page into the current state, or adopts it as the first state when none
     * exists yet.
     */
    private void appendOrderListData(OrderListCommonState result) {
        if (mIsReds) {
            if (mCurrentContext == null) {
                mCurrentContext = result;
                initViewWithData(result, false);
            } else {
                // Grows the list in place: a first page of 20 orders plus a second page of 20
                // leaves 40 rows in the adapter.
                mCurrentContext.mRedsData.getResult().getOrderList().addAll(result.mRedsData.getResult().getOrderList());
                mCurrentContext.mRedsAdapter.setDatas(mCurrentContext.mRedsData.getResult().getOrderList());
                // Copied after the merge, so mIsEnd and mbook now describe the newest page.
                mCurrentContext.copyProperties(result);
            }
        } else {
            if (mCurrentContext == null) {
                mCurrentContext = result;
                initViewWithData(result, false);
            } else {
                mCurrentContext.mMerchantsData.getResult().getOrderList().addAll(result.mMerchantsData.getResult().getOrderList());
                mCurrentContext.mMerchantsAdapter.setDatas(mCurrentContext.mMerchantsData.getResult().getOrderList());
                mCurrentContext.copyProperties(result);
            }
        }
    }

    public void setOrderListCommonState(OrderListCommonState c) {
        mCurrentContext = c;
    }

    /**
     * Affects only requests made afterwards; the list already loaded is not refetched.
     */
    public void setOrderState(int statue) {
        mOrderState = statue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set after super.onDestroy so pending callbacks see the fragment as dead.
        mDestroy = true;
    }

    /**
     * Set before the call so that refreshes arriving while it is in flight are ignored until
     * resetInitUi clears it.
     */
    private void requestInitData() {
        mLoadingInit = true;
        if (mIsReds) {
            getOrderListForRedsInit();
        } else {
            getOrderListForMerchantsInit();
        }
    }

    private void getOrderListForRedsInit() {
        // An empty cursor asks for the first page.
        NewOrderApi.getOrderListReds(mOrderState, "",new UICallback<OrderListRedsData>() {
            @Override
            public void onSuccess(OrderListRedsData data) {
                // Progress, refresh and error UI are reset before the liveness check, so they are
                // cleared even when the response is dropped.
                resetInitUi();

                // A successful response replaces the whole state, dropping pages that were
                // appended earlier.
                if (!currentSetDataNotSafe() && data != null) {
                    mCurrentContext = new OrderListCommonState(data);
                    initViewWithData(mCurrentContext, false);

                    if (mCurrentContext.mIsEnd
                            || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }

                }

                // Passes null when there is still no state, which showEmptyIfNeed treats as
                // nothing to do.
                showEmptyIfNeed((mCurrentContext != null) ? mCurrentContext.mRedsAdapter : null);
            }

            @Override
            public void onFailure(int code, String msg) {
                resetInitUi();

                // A failed refresh keeps the list already shown and only shows the error view when
                // nothing was ever loaded.
                if (mCurrentContext == null) {
                    showErrorView();
                }
            }
        });
    }

    private void getOrderListForMerchantsInit() {
        NewOrderApi.getOrderListMerchants(mOrderState, "", new UICallback<OrderListMerchantsData>() {
            @Override
            public void onSuccess(OrderListMerchantsData data) {
                resetInitUi();

                if (!currentSetDataNotSafe() && data != null) {
                    mCurrentContext = new OrderListCommonState(data);
                    initViewWithData(mCurrentContext, false);

                    if (mCurrentContext.mIsEnd
                            || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }

                }

                showEmptyIfNeed((mCurrentContext != null) ? mCurrentContext.mMerchantsAdapter : null);
            }

            @Override
            public void onFailure(int code, String msg) {
                resetInitUi();

                if (mCurrentContext == null) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Attaches the empty view only once some state exists; a failed first load shows the error
     * view instead.
     */
    private void showEmptyIfNeed(BaseAdapter adapter) {
        if ((mCurrentContext != null)
                && (adapter == null || adapter.getCount() == 0)) {
            mOrderListView.setEmptyView(mEmptyView);
        }
    }

    /**
     * Ends every kind of initial-load feedback together: the busy flag, progress, pull indicator
     * and error view.
     */
    private void resetInitUi() {
        mLoadingInit = false;
        hideProgress();
        mOrderListView.onRefreshComplete();
        hideErrorView();

    }

    /**
     * Shows the loading footer before the request; resetLoadMoreState hides it again on success or
     * failure.
     */
    private void requestMoreData() {
        mLoadingMore = true;
        mOrderListView.showLoadData();
        if (mIsReds) {
            requestMoreRedsList();
        } else {
            requestMoreMerchantsList();
        }
    }

    private void requestMoreRedsList() {
        // Remembers which state this page was requested for, so a refresh that replaces
        // mCurrentContext meanwhile makes this response stale.
        final OrderListCommonState requestContext = mCurrentContext;
        NewOrderApi.getOrderListReds(mOrderState,mCurrentContext.mbook,new UICallback<OrderListRedsData>() {
            @Override
            public void onSuccess(OrderListRedsData data) {
                resetLoadMoreState();

                // A stale response is discarded, so the next page of an old list is never appended
                // to a newer one.
                if (!currentSetDataNotSafe() && data != null && mCurrentContext == requestContext) {
                    OrderListCommonState result = new OrderListCommonState(data);
                    if (mCurrentContext == null) {
                        mCurrentContext = result;
                        initViewWithData(mCurrentContext, false);
                    } else {
                        appendOrderListData(result);
                    }

                    // Checked after the merge, so the footer reflects the newest page's end flag
                    // and cursor.
                    if (mCurrentContext.mIsEnd
                            || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The list and cursor are unchanged on failure, so scrolling to the end again
                // retries the same page.
                resetLoadMoreState();
            }
        });
    }

    private void requestMoreMerchantsList() {
        final OrderListCommonState requestContext = mCurrentContext;
        NewOrderApi.getOrderListMerchants(mOrderState, mCurrentContext.mbook, new UICallback<OrderListMerchantsData>() {
            @Override
            public void onSuccess(OrderListMerchantsData data) {
                resetLoadMoreState();

                if (!currentSetDataNotSafe() && data != null && mCurrentContext == requestContext) {
                    OrderListCommonState result = new OrderListCommonState(data);
                    if (mCurrentContext == null) {
                        mCurrentContext = result;
                        initViewWithData(mCurrentContext, false);
                    } else {
                        appendOrderListData(result);
                    }

                    if (mCurrentContext.mIsEnd
                            || TextUtils.isEmpty(mCurrentContext.mbook)) {
                        mOrderListView.showNoMoreData();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                resetLoadMoreState();
            }
        });
    }

    /**
     * Adds the need for loaded state to the liveness check, for actions such as load-more that
     * read mCurrentContext.
     */
    protected boolean currentIsNotSafe() {
        return currentSetDataNotSafe() || mCurrentContext == null;
    }

    /**
     * True when the fragment is detached, destroyed, its activity is finishing, or no supported
     * user identity was found.
     */
    protected boolean currentSetDataNotSafe() {
        Activity activity = getActivity();
        return activity == null
                || mDestroy
                || activity.isFinishing()
                || mUser == null;
    }

    private void resetLoadMoreState() {
        mLoadingMore = false;
        mOrderListView.hideLoadData();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        requestInitData();
    }
}
