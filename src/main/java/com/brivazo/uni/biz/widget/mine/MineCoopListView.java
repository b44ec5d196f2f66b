/*
 * Shows the current user's cooperation circulars as a pull-to-refresh list that loads page by page
 * from CooperationApi. A reset (pull gesture, refresh, requestRefreshData or requestInitData)
 * clears the paging cursor mbook and the end flag, then fetches the first page. Reaching the last
 * visible item fetches the next page until the server reports the end. Each fetch is tagged with
 * an increasing sequence number so only the newest response updates the adapter. The mbLoading
 * flag keeps scroll-triggered and public refreshes from overlapping a fetch in flight. The host
 * context is expected to be a UniBaseAct, whose progress indicator is shown and hidden around
 * loads.
 */
package com.brivazo.uni.biz.widget.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.biz.api.CooperationApi;
import com.brivazo.uni.biz.data.cooperation.CircularListData;
import com.brivazo.uni.biz.util.coopertaion.CooperationHelper;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;

import java.util.ArrayList;

public class MineCoopListView extends UniListView {
    private EmptyView emptyView;
    /**
     * Filter passed to the API; kept so pull-to-refresh and refresh() reload the same state that
     * was last requested.
     */
    private String mCircularsState = "";
    private View mNoMoreFootView;
    private boolean mbLoading = false;
    /**
     * Paging cursor sent with each request. Empty marks the first page, so the next response
     * replaces the adapter data instead of appending; each response stores the cursor for the
     * following page.
     */
    private String mbook = null;
    /**
     * Set from the server's end flag; while true, requestMore does nothing.
     */
    private boolean mIsEnd = false;
    private CooperationListAdapter mAdapter = null;
    private ArrayList<CircularItemData> mCircularItemDataList = new ArrayList<CircularItemData>();
    private boolean mHasNoMoreFootView = false;
    private Ticker mTicker;
    /**
     * Incremented per request; a callback whose captured number differs from this one is stale and
     * is ignored.
     */
    private int mRequestSeq = 0;

    public MineCoopListView(Context ctx, Ticker ticker) {
        this(ctx, ticker, null);
    }

    public MineCoopListView(Context context, Ticker ticker, AttributeSet attrs) {
        super(context, attrs);
        mTicker = ticker;
        init();
    }

    /**
     * Reloads from the first page with the last used state, unless a fetch is already running.
     */
    public void refresh() {
        requestRefreshData(mCircularsState);
    }

    private void init() {
        getRefreshableView().setVerticalScrollBarEnabled(false);
        getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts with the footer hidden; each successful response then shows or hides it according
        // to the end flag.
        hideMGFootView();
        getRefreshableView().setDivider(null);
        getRefreshableView().setDividerHeight(
                ScreenTools.instance(getContext()).dip2px(10));
        getRefreshableView().setBackgroundColor(
                getContext().getResources().getColor(R.color.transparent));
        // The adapter shares mTicker, which is started each time a first page is loaded.
        mAdapter = new CooperationListAdapter(getContext(), mTicker);
        setAdapter(mAdapter);

        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-to-refresh bypasses the mbLoading check, so it can start a new first-page
                // fetch while another is in flight; the sequence check then discards the older
                // response.
                requestInit(mCircularsState);
            }
        });
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Infinite scroll is guarded by mbLoading and mIsEnd, so a page is not requested
                // again while one is loading or after the last one.
                requestMore();
            }
        });

        initEmptyView();
    }

    private void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setEmptyText(getContext().getString(R.string.u_biz_have_no_coop), "");
        emptyView.setEmptyIcon(R.drawable.u_base_biz_empty_circular);
        this.setEmptyView(emptyView);
    }

    public void requestRefreshData(String circularsState) {
        if (!mbLoading) {
            requestInit(circularsState);
        }
    }

    /**
     * Resets paging state before fetching; mbook must be empty so onSuccess treats the result as a
     * fresh first page.
     */
    private void requestInit(String circularsState) {
        Context ctx = getContext();
        mCircularsState = circularsState;
        mbook = "";
        mIsEnd = false;
        mCircularItemDataList.clear();
        requestData();
    }

    /**
     * Like requestRefreshData but also shows the activity's progress indicator, which requires the
     * context to be a UniBaseAct; either callback hides it again.
     */
    public void requestInitData(String circularsState) {
        if (!mbLoading) {
            Context ctx = getContext();

            ((UniBaseAct) ctx).showProgress();
            requestInit(circularsState);
        }
    }

    private void requestMore() {
        if (!mbLoading) {
            if (!mIsEnd) {
                requestData();
            }
        }
    }

    private void requestData() {
        mbLoading = true;
        // Example: a page fetch takes seq 1, and a pull-to-refresh before it answers takes seq 2.
        // When response 1 arrives, 1 != 2, so it is dropped, and mbLoading stays true until
        // response 2 clears it.
        final int seq = ++mRequestSeq;
        CooperationApi.getCooperationCircular(mCircularsState, mbook,
                new IUniRequestCallback<CircularListData>() {

                    @Override
                    public void onSuccess(CircularListData circularListData) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mbLoading = false;
                        if (circularListData != null) {
                        	// Tags are recorded in the helper even when the host check below ends
                        	// the callback without updating the list.
                        	CooperationHelper.getInstance().addCooperationTagData(circularListData.getResult().getTags());
                        }

                        Context ctx = getContext();
                        // Without a UniBaseAct host, or when it reports isNotSafe, the callback
                        // stops here, leaving the list and paging state unchanged.
                        if (ctx != null && ctx instanceof UniBaseAct)
                            if (((UniBaseAct) ctx).isNotSafe()) {
                                return;
                            }
                            else {
                                onRefreshComplete();
                                setVisibility(View.VISIBLE);
                                ((UniBaseAct) ctx).hideProgress();
                            }
                        else
                            return;

                        if (circularListData != null) {
                            // mbook still holds the value sent with this request, so empty means
                            // this page replaces the list.
                            if (TextUtils.isEmpty(mbook)) {
                                mTicker.startTick();
                                mAdapter.setData(circularListData.getResult().getCirculars());
                            }
                            else {
                                mAdapter.appendData(circularListData.getResult().getCirculars());
                            }
                            mAdapter.notifyDataSetChanged();
                            // The cursor and end flag are taken from the response only after the
                            // data is applied, ready for the next requestMore.
                            mbook = circularListData.getResult().getMbook();
                            mIsEnd = circularListData.getResult().isEnd();
                            if (mIsEnd) {
                                hideMGFootView();
                            }
                            else {
                                showMGFootView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mbLoading = false;
                        Context ctx = getContext();
                        if (ctx != null && ctx instanceof UniBaseAct)
                            if (((UniBaseAct) ctx).isNotSafe()) {
                                return;
                            }
                            else {
                                onRefreshComplete();
                                setVisibility(View.VISIBLE);
                                ((UniBaseAct) ctx).hideProgress();
                            }
                        else
                            return;
                    }
                });
    }

    /**
     * Inflates the footer once and reuses it; mHasNoMoreFootView tracks whether it is attached so
     * it is not added twice.
     */
    private void addNoMoreFootView() {
        if (!mHasNoMoreFootView) {
            if (null == mNoMoreFootView) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mNoMoreFootView = inflater.inflate(R.layout.u_biz_view_no_more, null);
            }
            mHasNoMoreFootView = true;
            getRefreshableView().addFooterView(mNoMoreFootView);
        }
    }

    private void showEndFootView() {
        if (!mHasNoMoreFootView) {
            addNoMoreFootView();
        }
        if (null != mNoMoreFootView) {
            mNoMoreFootView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEndFootView() {
        if (mHasNoMoreFootView) {
            removeNoMoreFootView();
        }
    }

    private void removeNoMoreFootView() {
        // Removal is skipped while the list has no adapter, and in that case mHasNoMoreFootView
        // stays true.
        if (null != mNoMoreFootView && null != getRefreshableView().getAdapter()) {
            getRefreshableView().removeFooterView(mNoMoreFootView);
            mHasNoMoreFootView = false;
        }
    }
}
