/*
 * Shows the content results for a search keyword as a pull-to-refresh list, loaded page by page
 * through DiscoverApi. requestLatestData fetches the first page with an empty cursor and replaces
 * the list. requestMoreData runs when the last item becomes visible; it sends the cursor (mBook)
 * from the previous response and appends the results. mIsLoading allows one request at a time,
 * mIsEnd stops paging, and mRequestSeq lets a new keyword drop callbacks from older requests. The
 * inflated view is cached when the view is recreated, so the setup in initView and initData runs
 * only the first time.
 */
package com.brivazo.uni.fragment.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.adapter.discover.SearchContentAdapter;
import com.brivazo.uni.api.DiscoverApi;
import com.brivazo.uni.data.discover.ContentData;
import com.brivazo.uni.data.discover.SearchContentResultData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;

import java.util.ArrayList;

/**
 * 发现搜索内容页
 */
public class SearchContentFragment extends BaseFragment {

    private static final String LOG_TAG = SearchContentFragment.class.getSimpleName();
    private View mView;
    private boolean isReuse;

    private View mContentView;

    private UniListView mListView;

    private SearchContentAdapter mAdapter;

    private String mKeyword = "";
    /**
     * Paging cursor taken from the last response; an empty value means the first page.
     */
    String mBook = "";
    boolean mIsEnd = false;
    boolean mIsLoading;
    /**
     * Incremented for each new keyword. Every callback captures the value at request time and
     * returns at once if it no longer matches.
     */
    private int mRequestSeq;

    /**
     * Single list shared with the adapter; every response updates it and then passes the same list
     * to setData.
     */
    private ArrayList<ContentData> mContentDataList = new ArrayList<>();

    public static SearchContentFragment newInstance(String keyword) {
        SearchContentFragment searchContentFragment = new SearchContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        searchContentFragment.setArguments(bundle);
        return searchContentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView;
        // When the view is recreated, the cached root is returned and isReuse is set. initView and
        // initData then return early, so listeners, the adapter and the first request are not set
        // up twice.
        if (this.mView != null) {
            isReuse = true;
            mView = this.mView;
        } else {
            this.mView = super.onCreateView(inflater, container, savedInstanceState);
            mContentView = inflater.inflate(R.layout.fragment_discover_content_list, null, true);
            mLayoutBody.addView(mContentView);

            this.mNoPageEvent = true;
            mView = this.mView;
        }

        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Skips setup on reuse, and also when the fragment has no view to look up the list in.
        if (isReuse || getView() == null) {
            return;
        }

        mListView = (UniListView) getView().findViewById(R.id.discover_content_list_view);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestMoreData();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                requestLatestData();
            }
        });

        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.disableDivider();

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {

            @Override
            public void onReload() {
                requestLatestData();
            }
        });

        String emptyStr = getActivity().getResources().getString(R.string.discover_empty_content);
        mEmptyView.setEmptyText(emptyStr, null);
    }

    @Override
    public void initData() {
        super.initData();
        if (isReuse) {
            return;
        }
        // The keyword comes from newInstance. If it is empty, the request below returns without
        // loading.
        mKeyword = getArguments().getString("keyword");
        mAdapter = new SearchContentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.hideMGFootView();
        requestLatestData();
    }

    /**
     * Blanking mKeyword makes later pull-to-refresh or reload calls return early, because
     * requestLatestData() ignores an empty keyword.
     */
    public void clearAdapter() {
        if (mAdapter != null) {
            mContentDataList.clear();
            mAdapter.setData(mContentDataList);
        }
        mKeyword = "";
    }

    /**
     * Resets the page cursor and the list so the new keyword starts from the first page.
     */
    public void requestLatestData(String word) {
        mKeyword = word;
        mBook = "";
        mContentDataList.clear();
        // After the increment, a pending callback for the old keyword returns without touching the
        // list. Clearing mIsLoading lets the new request start even while the old one is still in
        // flight.
        mRequestSeq++;
        mIsLoading = false;
        requestLatestData();
    }

    /**
     * 初始化数据
     */
    private void requestLatestData() {
        // Every early return still calls onRefreshComplete, so a pull gesture ends its refreshing
        // state.
        if (mIsLoading || TextUtils.isEmpty(mKeyword) || mAdapter == null) {
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            return;
        }

        mIsLoading = true;
        // The first page is always requested with an empty cursor, including for pull-to-refresh
        // and error reload.
        mBook = "";

        showProgress();
        hideEmptyView();
        hideErrorView();

        final int seq = mRequestSeq;
        DiscoverApi.getSearchContentResult(2, mKeyword, mBook, new UICallback<SearchContentResultData>() {
            @Override
            public void onSuccess(SearchContentResultData data) {
                if (seq != mRequestSeq) return;
                hideProgress();
                mIsLoading = false;
                if (data != null) {
                    SearchContentResultData.Result result = data.getResult();
                    // Replaces the list rather than appending, so a refresh does not duplicate
                    // items.
                    mContentDataList.clear();
                    mContentDataList.addAll(result.getContentList());
                    mAdapter.setData(mContentDataList);
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }
                // The footer stays visible while the server reports more pages.
                if (mIsEnd) {
                    mListView.hideMGFootView();
                } else {
                    mListView.showMGFootView();
                }

                // The empty view appears only when the first page comes back with no items.
                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }

                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the error view, whose reload listener calls this method again.
                if (seq != mRequestSeq) return;
                showErrorView();
                hideProgress();
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    private void requestMoreData() {
        // No cursor request is sent while another request is running or after the last page.
        if (mIsLoading || mIsEnd || mAdapter == null) {
            return;
        }
        mIsLoading = true;

        final int seq = mRequestSeq;
        DiscoverApi.getSearchContentResult(2, mKeyword, mBook, new UICallback<SearchContentResultData>() {
            @Override
            public void onSuccess(SearchContentResultData data) {
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                if (data != null) {
                    SearchContentResultData.Result result = data.getResult();
                    // Appends the next page and advances mBook to the cursor of that page.
                    mContentDataList.addAll(result.getContentList());
                    mAdapter.setData(mContentDataList);
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }
                if (mIsEnd) {
                    mListView.hideMGFootView();
                } else {
                    mListView.showMGFootView();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only clears the loading flag; mBook and mIsEnd are unchanged, so reaching the
                // last item again retries the same page.
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume(), so the base class already sees it during
        // resume.
        this.mNoPageEvent = true;

        super.onResume();
    }
}
