/*
 * Lists the users that match a keyword, one server page at a time. requestLatestData loads the
 * first page, and requestMoreData appends the next page whenever the last row becomes visible.
 * mBook is the cursor sent with each request. mIsLoading lets only one load run at a time, and
 * mIsEnd stops further paging. mRequestSeq is a generation counter: each callback captures its
 * value, so a response is dropped if a new keyword has started a newer load.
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
import com.brivazo.uni.biz.adapter.discover.SearchUserAdapter;
import com.brivazo.uni.biz.api.DiscoverApi;
import com.brivazo.uni.biz.data.discover.SearchUserResultData;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.database.CommonUsers;

import java.util.ArrayList;

public class SearchUserFragment extends BaseFragment {
    private final static String  LOG_TAG = SearchUserFragment.class.getSimpleName();

    private static final String KEY_KEYWORDS = "keyword";

    private View mView;
    private boolean isReuse;

    private String mKeyword;

    private View mContentView;
    private UniListView mListView;

    private ArrayList<CommonUsers> mUserDataList = new ArrayList<CommonUsers>();
    private SearchUserAdapter mAdapter;
    /**
     * Paging cursor taken from each response's getMbook() and sent back to fetch the next page; an
     * empty string asks for the first page.
     */
    String mBook;
    boolean mIsLoading;
    boolean mIsEnd;
    /**
     * Raised on each new keyword. For example, if a load started at 3 is still running when the
     * counter goes to 4, its callback sees 3 != 4 and returns without touching the list.
     */
    private int mRequestSeq;

    public static SearchUserFragment newInstance(String keyword){
        SearchUserFragment f = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORDS, keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView != null){
            isReuse = true;
            return mView;
        }else {
            mView = super.onCreateView(inflater, container, savedInstanceState);
            mContentView = inflater.inflate(R.layout.u_biz_fragment_discover_userlist, null, true);
            mLayoutBody.addView(mContentView);
            mNoPageEvent = true;
            return mView;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Listeners are only wired on the first creation; a reused view already has them.
        if (!isReuse && getView()!=null) {
            mListView = (UniListView) getView().findViewById(R.id.u_biz_discover_user_list_view);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    requestMoreData();
                }
            });
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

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
            String emptyString = getActivity().getResources().getString(R.string.u_biz_empty_need_user);
            mEmptyView.setEmptyText(emptyString, null);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!isReuse) {
            // The arguments always exist when created through newInstance. The first page is
            // requested only for a non-empty keyword.
            mKeyword = getArguments().getString(KEY_KEYWORDS);
            mAdapter = new SearchUserAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            if(!TextUtils.isEmpty(mKeyword)){
                requestLatestData();
            }
            // The footer stays hidden until a response says more pages exist.
            mListView.hideMGFootView();
        }
    }

    /**
     * Sets the keyword to empty, so refresh and reload do nothing until requestLatestData(String)
     * provides a new keyword.
     */
    public void clearAdapter(){
        if(mAdapter != null){
            mUserDataList.clear();
            mAdapter.setData(mUserDataList);
        }

        mKeyword="";
    }

    public void requestLatestData(String keyword){
        mKeyword = keyword;

        // A new keyword supersedes any load in flight; that load's response is ignored.
        mRequestSeq++;
        // mIsLoading is cleared so the private load below is not blocked by the request being
        // superseded.
        if (mIsLoading) {
            mIsLoading = false;
            hideProgress();
        }

        // Clearing the cursor and list makes this a fresh first-page search.
        mBook="";
        mUserDataList.clear();

        requestLatestData();
    }

    private void requestLatestData(){
        // An early return still ends the pull-to-refresh animation. A missing adapter means
        // initData has not run yet, so the keyword is only stored.
        if(mIsLoading || TextUtils.isEmpty(mKeyword) || mAdapter == null) {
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
        final int seq = mRequestSeq;
        DiscoverApi.getSearchUserResult(DiscoverApi.SEARCH_TYPE_USER, mKeyword, mBook, new IUniRequestCallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData data) {
                if (seq != mRequestSeq) return;
                hideProgress();
                mIsLoading = false;
                if (data != null) {
                    SearchUserResultData.Result result = data.getResult();
                    // The first page replaces the list instead of adding to it. If data is null,
                    // the list stays as it was and the footer follows the earlier mIsEnd value.
                    mUserDataList.clear();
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
                // The empty view is shown only when the first page returns no users.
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

    private void requestMoreData(){
        // The keyword is not checked here; paging relies on the cursor and the end flag from the
        // last successful response.
        if(mIsLoading || mIsEnd || mAdapter == null)
            return;
        mIsLoading = true;

        final int seq = mRequestSeq;
        DiscoverApi.getSearchUserResult(DiscoverApi.SEARCH_TYPE_USER, mKeyword, mBook, new IUniRequestCallback<SearchUserResultData>() {
            @Override
            public void onSuccess(SearchUserResultData data) {
                if (seq != mRequestSeq) return;
                mIsLoading = false;
                if (data != null) {
                    SearchUserResultData.Result result = data.getResult();
                    // Later pages are added after the rows already loaded.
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
            public void onFailure(int errCode, String errMsg) {
                if (seq != mRequestSeq) return;
                // mIsEnd is left as it was, so after a failure a later scroll to the last row
                // tries the same cursor again.
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
        mNoPageEvent = true;
        super.onResume();
    }
}
