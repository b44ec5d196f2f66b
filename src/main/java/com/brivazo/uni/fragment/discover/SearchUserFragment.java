/*
 * Shows a paged list of users matching a search keyword: pages come from DiscoverApi and are
 * gathered into one list that feeds the adapter. The view is inflated once and kept in mView, and
 * on later onCreateView calls isReuse makes initView and initData skip their setup. First-page
 * loads come from a keyword change, pull-to-refresh or error reload, and next-page loads come from
 * the last row becoming visible. Both kinds share mIsLoading, the cursor mBook, mIsEnd and
 * mRequestSeq, and each callback drops its result when mRequestSeq has changed since it was sent.
 * initData relies on mListView having been found in initView.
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
import com.brivazo.uni.adapter.discover.SearchUserAdapter;
import com.brivazo.uni.api.DiscoverApi;
import com.brivazo.uni.data.discover.SearchUserResultData;
import com.brivazo.uni.data.discover.UserData;
import com.brivazo.uni.fragment.BaseFragment;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;

import java.util.ArrayList;

public class SearchUserFragment extends BaseFragment {
    private static final String LOG_TAG = SearchUserFragment.class.getSimpleName();
    private View mView;
    private View mContentView;
    /**
     * Set when onCreateView returns the cached view, so initView and initData leave the existing
     * list, listeners and adapter as they are.
     */
    private boolean isReuse;

    private UniListView mListView;

    private SearchUserAdapter mAdapter;
    private ArrayList<UserData> mUserDataList = new ArrayList<>();
    private String mKeyword;
    /**
     * Paging cursor sent with each request: emptied for a first page, then replaced by the value
     * each successful response returns, so the next page continues from there.
     */
    String mBook;

    boolean mIsLoading;
    boolean mIsEnd;
    /**
     * Only requestLatestData(String) increments this; each request captures the value at send time
     * and its callbacks compare against it.
     */
    private int mRequestSeq;

    /**
     * The keyword travels in the arguments under "keyword" and is read back in initData; a null or
     * empty keyword means no first request is made there.
     */
    public static SearchUserFragment newInstance(String keyword) {
        SearchUserFragment f = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the list and adapter from the earlier creation instead
        // of inflating a second copy.
        if (mView != null) {
            isReuse = true;
            return mView;
        }
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // The list layout is inflated on its own and placed inside the inherited mLayoutBody.
        mContentView = inflater.inflate(R.layout.fragment_discover_userlist, null, true);
        mLayoutBody.addView(mContentView);

        mNoPageEvent = true;
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Skips all wiring when the fragment has no view yet or the view is reused.
        if (!isReuse && getView() != null) {
            mListView = (UniListView) getView().findViewById(R.id.discover_user_list_view);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Reaching the last row asks for the next page; requestMoreData ignores this while any
            // load runs or after the last page.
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
            mListView.disableDivider();
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    requestLatestData();
                }
            });
            String emptyString = getActivity().getResources().getString(R.string.discover_empty_user);
            mEmptyView.setEmptyText(emptyString, null);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!isReuse) {
            mKeyword = getArguments().getString("keyword");
            mAdapter = new SearchUserAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            if (!TextUtils.isEmpty(mKeyword))  {
                requestLatestData();
            }
            // The footer stays hidden until a first-page response reports more pages.
            mListView.hideMGFootView();
        }
    }

    /**
     * Empties the shared list and shows it empty, then blanks the keyword so requestLatestData()
     * returns early until requestLatestData(String) supplies a new one.
     */
    public void clearAdapter() {
        if (mAdapter != null) {
            mUserDataList.clear();
            mAdapter.setData(mUserDataList);
        }
        mKeyword = "";
    }

    public void requestLatestData(String keyword) {
        mKeyword = keyword;
        // A new keyword supersedes any load in flight; that load's response is ignored.
        mRequestSeq++;
        // Clearing mIsLoading here is needed because the private overload returns at once while it
        // is set.
        if (mIsLoading) {
            mIsLoading = false;
            hideProgress();
        }
        mBook = "";
        mUserDataList.clear();
        requestLatestData();
    }

    private void requestLatestData() {
        // A load in progress, no keyword, or no adapter yet (initData not run) only ends any
        // pull-to-refresh spinner.
        if (mIsLoading || TextUtils.isEmpty(mKeyword) || mAdapter == null) {
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
            return;
        }
        mIsLoading = true;
        showProgress();
        hideEmptyView();
        hideErrorView();
        mBook = "";
        // Captured so both callbacks can tell whether a newer search has started since this
        // request.
        final int seq = mRequestSeq;
        DiscoverApi.getSearchUserResult(1, mKeyword, mBook, new UICallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData searchUserResultData) {
                if (seq != mRequestSeq) return;
                hideProgress();
                mIsLoading = false;
                if (searchUserResultData != null) {
                    SearchUserResultData.Result result = searchUserResultData.getResult();
                    // The first page replaces the rows, and mBook then points past the last row received.
                    mUserDataList.clear();
                    mUserDataList.addAll(result.getUserList());
                    mAdapter.setData(mUserDataList);
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }
                // When the response is null, mIsEnd keeps its previous value and the footer
                // follows the last known state.
                if (mIsEnd) {
                    mListView.hideMGFootView();
                } else {
                    mListView.showMGFootView();
                }
                // Example: a response with an empty user list leaves the count at 0, so the empty
                // text set in initView is shown.
                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String message) {
                // The reload button reruns requestLatestData() with the same keyword from the first page.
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
        // No request after the last page, and none overlapping a running load of either kind.
        if (mIsLoading || mIsEnd || mAdapter == null) {
            return;
        }
        mIsLoading = true;
        final int seq = mRequestSeq;
        // Same call as the first page but with the cursor from the last response, so results
        // continue instead of restarting.
        DiscoverApi.getSearchUserResult(1, mKeyword, mBook, new UICallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData searchUserResultData) {
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                if (searchUserResultData != null) {
                    SearchUserResultData.Result result = searchUserResultData.getResult();
                    // Appended, not replaced: after two pages of 20 rows the adapter holds all 40.
                    mUserDataList.addAll(result.getUserList());
                    mAdapter.setData(mUserDataList);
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
            public void onFailure(int code, String message) {
                // A failed next page shows no error view; the rows already loaded stay, and only
                // the footer is hidden.
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
        // Set before calling super.onResume() so the flag is in place whenever the base resume
        // runs, since onCreateView sets it only on first creation.
        mNoPageEvent = true;
        super.onResume();
    }
}
