/*
 * Shows paged search results for one keyword, read from the arguments on first setup and replaced
 * later through requestLatestData(String). Results accumulate in mContentDataList, which is handed
 * to the adapter after each page; mBook holds the cursor for the next page and mIsEnd stops
 * paging. Each new search increments mRequestSeq, and every callback compares it with the value
 * captured when its request was sent, so responses for an older keyword are dropped. The root view
 * is cached, and isReuse makes initView and initData skip setup when that view is returned again.
 */
package com.brivazo.uni.biz.fragment.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.discover.SearchContentAdapter;
import com.brivazo.uni.biz.api.DiscoverApi;
import com.brivazo.uni.biz.data.discover.ContentData;
import com.brivazo.uni.biz.data.discover.SearchContentResultData;
import com.brivazo.uni.biz.widget.UniListView;

import java.util.ArrayList;

/**
 *  单集搜索结果界面
 */
public class SearchContentFragment extends BaseFragment {

    private static final String LOG_TAG = SearchContentFragment.class.getSimpleName();

    private View mContentView;
    private SearchContentAdapter mAdapter;
    private UniListView mListView;
    private View mView;
    private boolean isReuse;

    String mBook = "";
    boolean mIsLoading;
    boolean mIsEnd = false;
    /**
     * Holds the rows shown: both loaders append here and pass this same list to the adapter.
     */
    private ArrayList<ContentData> mContentDataList = new ArrayList<ContentData>();
    private String mKeyword = "";
    /**
     * Generation of the current search; only callbacks carrying the current value may change
     * state.
     */
    private int mRequestSeq;

    public static SearchContentFragment newInstance(String keyword) {
        SearchContentFragment fragment = new SearchContentFragment();
        Bundle args = new Bundle();
        // The keyword travels in the arguments and is read once by initData.
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            // A returned cached view keeps the list, adapter and results, and initView and
            // initData then do nothing.
            isReuse = true;
            return mView;
        }
        mView = super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(R.layout.u_biz_fragment_discover_content_list, null, true);
        mLayoutBody.addView(mContentView);
        mNoPageEvent = true;
        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        // If getView() is null, no view exists yet and setup is skipped.
        if (!isReuse && getView() != null) {
            mListView = (UniListView) getView().findViewById(R.id.u_biz_discover_content_list_view);
            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    requestMoreData();
                }
            });
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestLatestData();
                }
            });
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Pulling is disabled, so no gesture reaches the refresh listener; new pages come from
            // reaching the last row, and retries come from the error view.
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView.disableDivider();

            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    requestLatestData();
                }
            });

            String text = getActivity().getResources().getString(R.string.u_biz_discover_empty_content);
            mEmptyView.setEmptyText(text, null);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!isReuse) {
            // An empty keyword makes the first request a no-op, leaving the list empty until
            // requestLatestData(String) supplies one.
            mKeyword = this.getArguments().getString("keyword");
            mAdapter = new SearchContentAdapter(getActivity());
            mListView.setAdapter(mAdapter);

            mListView.hideMGFootView();
            requestLatestData();
        }
    }
    
    /**
     * Empties the rows and the keyword, so later loads do nothing until a new keyword arrives.
     */
    public void clearAdapter() {
        if (mAdapter != null) {
            mContentDataList.clear();
            mAdapter.setData(mContentDataList);
        }
        mKeyword = "";
    }
    
    /**
     * Starts a new search by resetting the cursor and rows and raising the generation. mIsLoading
     * is cleared so the guard does not hold the new search behind an old request: searching "b"
     * while "a" is loading sends a second request, and the reply for "a" is discarded by the
     * sequence check.
     */
    public void requestLatestData(String keyword) {
        this.mKeyword = keyword;
        this.mBook = "";
        mContentDataList.clear();
        mRequestSeq++;
        mIsLoading = false;
        requestLatestData();
    }

    private void requestLatestData() {
        // Skipped for an empty keyword and before initData has created the adapter.
        if (mIsLoading || TextUtils.isEmpty(mKeyword) || mAdapter == null) return;
        mIsLoading = true;

        showProgress();
        hideEmptyView();
        hideErrorView();

        // Captures the generation at send time. For example, a request sent at 3 is followed by a
        // new search that raises it to 4; when the old reply arrives, 3 != 4, so it is dropped and
        // leaves mIsLoading to the newer request.
        final int seq = mRequestSeq;
        DiscoverApi.getSearchContentResult(2, mKeyword, mBook, new IUniRequestCallback<SearchContentResultData>() {
            @Override
            public void onSuccess(SearchContentResultData data) {
                if (seq != mRequestSeq) return;
                hideProgress();
                mIsLoading = false;
                if (data != null) {
                    SearchContentResultData.Result result = data.getResult();
                    // Appends instead of replacing; requestLatestData(String) has already cleared
                    // the list, so a new search starts empty.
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
                // The empty view shows when the keyword matched nothing.
                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }

                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (seq != mRequestSeq) return;
                showErrorView();
                hideProgress();
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();

            }
        });
    }

    private void requestMoreData() {

        // Paging stops once a response reports the end, and while any load runs.
        if (mIsLoading || mIsEnd || mAdapter == null) return;
        mIsLoading = true;

        final int seq = mRequestSeq;
        DiscoverApi.getSearchContentResult(2, mKeyword, mBook, new IUniRequestCallback<SearchContentResultData>() {
            @Override
            public void onSuccess(SearchContentResultData data) {
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                if (data != null) {
                    SearchContentResultData.Result result = data.getResult();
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
            public void onFailure(int errCode, String errMsg) {
                // A failed page only hides the footer: the loaded rows stay and no error view
                // appears.
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so it already holds when the base class's resume runs.
        mNoPageEvent = true;
        super.onResume();
    }
}
