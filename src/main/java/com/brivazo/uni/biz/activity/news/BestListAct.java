/*
 * Shows a paged list from HomeApi.getBestList, with pull-to-refresh and more rows loaded when the
 * list is scrolled to its end. mBook is the paging cursor: when it is empty the response replaces
 * the adapter data, and otherwise the response is appended. mIsLoading lets only one request run
 * at a time. mRequestSeq lets a refresh make the callback of an outstanding request do nothing.
 * onCreate runs initView before initData because initData uses both views and starts the first
 * request.
 */
package com.brivazo.uni.biz.activity.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uikit.listview.MGRecycleView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.news.BestListAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.BestListResultData;

public class BestListAct extends UniBaseAct {
    public String JUMP_URL = "uni://bestList";
    private MGRecycleView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BestListAdapter mBestListAdapter;
    /**
     * Cursor stored from the last successful response; an empty string makes the next request
     * fetch the first page and replace the list.
     */
    private String mBook;
    /**
     * Taken from the last successful response; while true, scrolling to the end starts no request.
     */
    private boolean mIsEnd;
    /**
     * True from the start of a request until its callback runs; requestData does nothing while it
     * is set.
     */
    private boolean mIsLoading;
    /**
     * Each request captures this value; incrementing it makes the callbacks of any earlier request
     * return at once.
     */
    private int mRequestSeq;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title
        setTitle(R.string.u_biz_best_list_title);
        // Inflated without a parent and then added to the base class's body layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_best_list, null, false);
        mBodyLayout.addView(contentView);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        mRecyclerView = (MGRecycleView)findViewById(R.id.u_biz_rv_best_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.u_biz_refresh_best_list);
    }

    private void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A footer load may be in flight. Bumping the sequence makes its callback be
                // ignored, and clearing the flag lets the refresh request start at once.
                if (mIsLoading) {
                    mRequestSeq++;
                    mIsLoading = false;
                    mRecyclerView.setFootNormal();
                }
                // Resetting the cursor makes the response go through setData, so the refreshed
                // first page replaces the old rows.
                mBook = "";
                mIsEnd = false;
                requestData(false);
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.u_base_biz_tiffany_color));
        mLinearLayoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // An 8dp gap above every item, the first one included.
                int padding = ScreenTools.instance().dip2px(8);
                outRect.set(0, padding, 0, 0);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                // For example, 5 visible children, first visible position 15 and 20 items give 20
                // >= 20, so a load starts. This check runs on every scroll event, and the flags
                // keep it to one request per page.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (!mIsEnd && !mIsLoading) {
                        mRecyclerView.setFooterLoading();
                        requestData(false);
                    }
                }
            }
        });
        mBestListAdapter = new BestListAdapter();
        mRecyclerView.setAdapter(mBestListAdapter);
        // First load, with the full-screen progress.
        initRequest();
    }

    private void initRequest() {
        mBook = "";
        mIsEnd = false;
        requestData(true);
    }

    /**
     * Only the first load shows the full-screen progress. Pull-to-refresh and footer loads use
     * their own indicators. While a request is outstanding, any further call does nothing; a
     * refresh first discards the outstanding request.
     */
    private void requestData(boolean showProgress) {
        if (!mIsLoading) {
            if (showProgress) {
                showProgress();
            }
            hideErrorView();
            mIsLoading = true;
            // Captured so that both callbacks can tell whether a refresh has replaced this
            // request.
            final int seq = mRequestSeq;
            HomeApi.getBestList(mBook, new IUniRequestCallback<BestListResultData>() {
                @Override
                public void onSuccess(BestListResultData response) {
                    // The callback is dropped when the screen is no longer usable or the request
                    // is stale; a refresh has already cleared mIsLoading.
                    if (isNotSafe() || seq != mRequestSeq) {
                        return;
                    }
                    mIsLoading = false;
                    hideProgress();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // An empty cursor means this response is the first page.
                    if (TextUtils.isEmpty(mBook)) {
                        mBestListAdapter.setData(response.getResult().getList());
                    } else {
                        mRecyclerView.setFootNormal();
                        mBestListAdapter.addData(response.getResult().getList());
                    }
                    // The next cursor and end flag are stored after the rows are applied, so the
                    // next scroll load continues from this page.
                    mBook = response.getResult().getMbook();
                    mIsEnd = response.getResult().getIsEnd();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failure of a request that a refresh has replaced is ignored.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    mIsLoading = false;
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    hideProgress();
                    // The error view's reload path leads to onReloaded, which starts again from
                    // the first page.
                    showErrorView();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Starts again from the first page with the full-screen progress; the call does nothing if
        // a request is still loading.
        initRequest();
    }


}
