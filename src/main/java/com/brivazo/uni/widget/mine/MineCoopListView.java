/*
 * Paged, pull-to-refresh list of cooperation circulars, filtered by a state string. Each load goes
 * through requestData, which remembers the server's mbook cursor and end flag between pages.
 * Pulling down or calling requestInit resets the cursor, and reaching the last visible item asks
 * for the next page. A sequence number makes sure only the latest request's reply updates the
 * list, and replies are ignored once the host activity is no longer safe to touch.
 */
package com.brivazo.uni.widget.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.cooperation.CooperationListAdapter;
import com.brivazo.uni.api.CooperationApi;
import com.brivazo.uni.data.cooperation.CircularItemData;
import com.brivazo.uni.data.cooperation.CircularListData;
import com.brivazo.uni.util.coopertaion.CooperationHelper;
import com.brivazo.uni.util.coopertaion.Ticker;
import com.brivazo.uni.widget.EmptyView;
import com.brivazo.uni.widget.UniListView;

import java.util.ArrayList;

/**
 * 跟我相关页 活动列表
 */
public class MineCoopListView extends UniListView {

    /**
     * State filter sent with every request; it keeps the last state given, so refresh and
     * pull-to-refresh reload the same filter.
     */
    private String mCircularsState = "";
    private boolean mbLoading = false;
    /**
     * Paging cursor returned by the server; an empty value marks the next load as the first page.
     */
    private String mbook = null;
    private boolean mIsEnd = false;
    private View mNoMoreFootView;
    private CooperationListAdapter mAdapter = null;
    private ArrayList<CircularItemData> mCircularItemDataList = new ArrayList<>();
    private EmptyView emptyView;
    private boolean mHasNoMoreFootView = false;

    private Ticker mTicker;
    /**
     * Increases with every request; callbacks compare their own copy with it to drop replies from
     * older requests.
     */
    private int mRequestSeq = 0;

    public MineCoopListView(Context ctx, Ticker ticker) {
        this(ctx, ticker, null);
    }

    public MineCoopListView(Context context, Ticker ticker, AttributeSet attrs) {
        super(context, attrs);
        this.mTicker = ticker;
        init();
    }

    public void refresh() {
        requestRefreshData(mCircularsState);
    }

    private void init() {
        getRefreshableView().setVerticalScrollBarEnabled(false);
        getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        hideMGFootView();
        getRefreshableView().setDivider(null);
        // With the divider drawable removed, the 15dp divider height works as a gap between items.
        getRefreshableView().setDividerHeight(ScreenTools.instance(getContext()).dip2px(15));

        mAdapter = new CooperationListAdapter(getContext(), mTicker);
        setAdapter(mAdapter);
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh calls requestInit directly, without the mbLoading check, so it
                // can interrupt a page load; the sequence check then discards the older reply.
                requestInit(mCircularsState);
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
        this.emptyView = new EmptyView(getContext());
        emptyView.setEmptyText(getContext().getString(R.string.have_no_coop), "");
        setEmptyView(emptyView);
    }


    /**
     * Reloads from the first page with the given state, unless a load is already in progress.
     */
    public void requestRefreshData(String state) {
        if (!mbLoading) {
            requestInit(state);
        }
    }

    /**
     * Resets the cursor, end flag and local item list before loading, so the reply is treated as a
     * first page and replaces the adapter data.
     */
    private void requestInit(String state) {
        getContext();
        mCircularsState = state;
        mbook = "";
        mIsEnd = false;
        mCircularItemDataList.clear();
        requestData();
    }

    /**
     * Like requestRefreshData but also shows the activity's progress indicator, so the context
     * must be a UniBaseAct or the cast throws.
     */
    public void requestInitData(String state) {
        if (!mbLoading) {
            Context context = getContext();
            ((UniBaseAct) context).showProgress();
            requestInit(state);
        }
    }

    /**
     * Loads the next page only when idle and the server has not yet reported the end.
     */
    private void requestMore() {
        if (!mbLoading && !mIsEnd) {
            requestData();
        }
    }

    private void requestData() {
        mbLoading = true;
        // Captured before the call so each callback can tell whether a newer request has started
        // since.
        final int seq = ++mRequestSeq;
        CooperationApi.getCooperationCircular(mCircularsState, mbook, new UICallback<CircularListData>() {
            @Override
            public void onSuccess(CircularListData circularListData) {
                if (seq != mRequestSeq) {
                    return;
                }
                mbLoading = false;
                if (circularListData != null) {
                    // Tags are registered before the context check, so they are recorded even when
                    // the page can no longer be updated.
                    CooperationHelper.getInstance().addCooperationTagData(circularListData.getResult().getTags());
                }

                final Context ctx = getContext();
                if (ctx == null || !(ctx instanceof UniBaseAct) || ((UniBaseAct) ctx).isNotSafe()) {
                    return;
                }
                onRefreshComplete();
                setVisibility(VISIBLE);
                ((UniBaseAct) ctx).hideProgress();
                if (circularListData != null) {
                    // An empty cursor means this reply is the first page: the ticker is started
                    // and the data replaces the list, while later pages are appended.
                    if (TextUtils.isEmpty(mbook)) {
                        mTicker.startTick();
                        mAdapter.setData(circularListData.getResult().getCirculars());
                    } else {
                        mAdapter.appendData(circularListData.getResult().getCirculars());
                    }
                    mAdapter.notifyDataSetChanged();
                    // The returned cursor and end flag drive the next requestMore; when the end is
                    // reached, the loading footer is hidden.
                    mbook = circularListData.getResult().getMbook();
                    mIsEnd = circularListData.getResult().isEnd();
                    if (mIsEnd) {
                        hideMGFootView();
                    } else {
                        showMGFootView();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Older replies are dropped here, leaving mbLoading to the request that is still
                // running.
                if (seq != mRequestSeq) {
                    return;
                }
                mbLoading = false;
                final Context ctx = getContext();
                if (ctx == null || !(ctx instanceof UniBaseAct) || ((UniBaseAct) ctx).isNotSafe()) {
                    return;
                }
                onRefreshComplete();
                setVisibility(VISIBLE);
                ((UniBaseAct) ctx).hideProgress();
            }
        });
    }

    /**
     * The flag ensures the no-more footer is added to the list once; the inflated view is reused
     * across adds.
     */
    private void addNoMoreFootView() {
        if (!mHasNoMoreFootView) {
            if (mNoMoreFootView == null) {
                mNoMoreFootView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_more, null);
            }

            mHasNoMoreFootView = true;
            getRefreshableView().addFooterView(mNoMoreFootView);
        }
    }

    private void showEndFootView() {
        if (!mHasNoMoreFootView) {
            addNoMoreFootView();
        }
        if (mNoMoreFootView != null) {
            mNoMoreFootView.setVisibility(VISIBLE);
        }
    }

    private void hideEndFootView() {
        if(mHasNoMoreFootView) {
            removeNoMoreFootView();
        }
    }

    /**
     * Removal happens only when the list has an adapter, and the flag is cleared only when removal
     * actually happens.
     */
    private void removeNoMoreFootView() {
        if (mNoMoreFootView != null && getRefreshableView().getAdapter() != null) {
            getRefreshableView().removeFooterView(mNoMoreFootView);
            mHasNoMoreFootView = false;
        }
    }
}
