/*
 * Runs keyword searches for a content list and a user list, and drives the host activity's
 * progress, empty and error views from their outcomes. Each list has its own busy flag, paging
 * cursor, end-of-list flag, last keyword and last result code. init must supply the list views and
 * adapters before any request is accepted. A first search resets the cursor and replaces the
 * adapter data, while page requests send the cursor from the previous response and append.
 * Repeating the last keyword does not query again; it restores the views for the cached result
 * until clearKeyWords resets it.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.adapter.discover.SearchContentAdapter;
import com.brivazo.uni.biz.adapter.discover.SearchUserAdapter;
import com.brivazo.uni.biz.api.DiscoverApi;
import com.brivazo.uni.biz.data.discover.SearchContentResultData;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.utils.MGVegetaGlass;

public class SearchManager
{

    /**
     * Outcome codes of the latest first-page search. When the same keyword is requested again,
     * they decide between the error view, the empty view or neither.
     */
    private static final int SEARCH_RESULT_ERROR = 1;
    private static final int SEARCH_RESULT_NONE = 2;
    private static final int SEARCH_RESULT_OK = 3;


    /**
     * While set, both first-page and next-page user requests are rejected.
     */
    private boolean isUserSearching = false;

    private UniBaseAct context;



    private boolean isContentSearching = false;

    private UniListView mSearchUserListView;

    private SearchUserAdapter mSearchUserListViewAdapter;

    /**
     * Paging cursor for user results, reset to an empty string at the start of each new keyword
     * search.
     */
    private String mSearchUserBook = "";

    // 确定是不是最后一页
    private boolean isSearchUserListEnd = false;

    private UniListView mSearchContentListView;

    private SearchContentAdapter mSearchContentListViewAdapter;

    /**
     * Replaced by the cursor from each successful content response and sent with the next
     * requestMoreContentData call.
     */
    private String mSearchContentBook = "";

    // 确定是不是最后一页
    private boolean isSearchContentListEnd = false;

    private int mSearchContentResult = SEARCH_RESULT_OK;

    private int mSearchUserResult = SEARCH_RESULT_OK;

    // 最后搜索的keyword
    private String mSearchUserLatestKeyWord = "";

    // 最后搜索的keyword
    private String mSearchContentLatestKeyWord = "";

    public SearchManager(UniBaseAct context)
    {
        this.context = context;
    }

    public void init(UniListView mSearchContentListView, SearchContentAdapter mSearchContentListViewAdapter,
                     UniListView mSearchUserListView, SearchUserAdapter mSearchUserListViewAdapter)
    {
        this.mSearchContentListView = mSearchContentListView;
        this.mSearchContentListViewAdapter = mSearchContentListViewAdapter;
        this.mSearchUserListView = mSearchUserListView;
        this.mSearchUserListViewAdapter = mSearchUserListViewAdapter;
    }

    /**
     * Returns false without changing anything when a search is running, init has not supplied the
     * user list and adapter, or the keyword is empty. Otherwise it returns true.
     */
    public boolean requestSearchUser(final String mKeyWord)
    {
        if (isUserSearching || mSearchUserListViewAdapter == null || mSearchUserListView == null || TextUtils.isEmpty(mKeyWord))
        {
            return false;
        }

        // The comparison uses trimmed text, so " shoes" after "shoes" counts as a repeat. A blank
        // previous keyword never matches.
        if (!mSearchUserLatestKeyWord.trim().equals("") && mSearchUserLatestKeyWord.trim().equals(mKeyWord.trim()))
        {

            switch (mSearchUserResult)
            {
                case SEARCH_RESULT_ERROR:

                    context.hideEmptyView();
                    context.showErrorView();
                    break;
                case SEARCH_RESULT_NONE:

                    context.hideErrorView();
                    context.showEmptyView();
                    break;
                case SEARCH_RESULT_OK:

                    context.hideEmptyView();
                    context.hideErrorView();
                    break;
            }
            return true;
        }

        // The untrimmed keyword is stored, and the cursor is reset so paging starts again from
        // this search.
        mSearchUserLatestKeyWord = mKeyWord;

        MGVegetaGlass.instance().event("2001");

        mSearchUserBook = "";

        isUserSearching = true;
        context.showProgress();
        context.hideEmptyView();
        context.hideErrorView();

        return true;
    }

    public boolean requestSearchContent(final String keyWord)
    {
        if (isContentSearching || TextUtils.isEmpty(keyWord) || mSearchContentListView == null ||
                mSearchContentListViewAdapter == null)
        {
            return false;
        }

        // Both analytics events fire before the repeat check, so a repeated keyword is still
        // logged even though no request is sent.
        MGVegetaGlass.instance().event("2002");

        if (!TextUtils.isEmpty(keyWord))
        {
            MGVegetaGlass.instance().event("6012", "keyword", keyWord);
        }

        // After a failed search, asking for the same keyword only shows the error view again.
        // clearKeyWords is needed before the next call will query the server.
        if (!mSearchContentLatestKeyWord.trim().equals("") && mSearchContentLatestKeyWord.trim().equals(keyWord.trim()))
        {

            switch (mSearchContentResult)
            {
                case SEARCH_RESULT_ERROR:

                    context.hideEmptyView();
                    context.showErrorView();
                    break;
                case SEARCH_RESULT_NONE:

                    context.hideErrorView();
                    context.showEmptyView();
                    break;
                case SEARCH_RESULT_OK:

                    context.hideEmptyView();
                    context.hideErrorView();
                    break;
            }
            return true;
        }

        // Recorded before the response arrives, so this keyword counts as the latest even if the
        // request later fails.
        mSearchContentLatestKeyWord = keyWord;

        isContentSearching = true;
        context.showProgress();
        context.hideEmptyView();
        context.hideErrorView();

        mSearchContentBook = "";
        DiscoverApi.getSearchContentResult(2, keyWord, mSearchContentBook, new IUniRequestCallback<SearchContentResultData>()
        {
            @Override
            public void onSuccess(SearchContentResultData searchContentResultData)
            {
                // The busy flag and result code are updated before the isNotSafe check, so the
                // cached outcome stays correct even when the views are no longer touched.
                isContentSearching = false;

                // One or more items gives OK; a null response or an empty list gives NONE.
                if (searchContentResultData != null && searchContentResultData.getResult().getContentList().size() >= 1)
                {
                    mSearchContentResult = SEARCH_RESULT_OK;
                }
                else
                {
                    mSearchContentResult = SEARCH_RESULT_NONE;
                }
                if (context.isNotSafe())
                {

                    return;
                }

                context.hideProgress();

                if (searchContentResultData != null)
                {
                    SearchContentResultData.Result result = searchContentResultData.getResult();
                    // setData replaces earlier results rather than appending. The cursor and end
                    // flag from this response drive requestMoreContentData.
                    mSearchContentListViewAdapter.setData(result.getContentList());

                    mSearchContentBook = result.getMbook();
                    isSearchContentListEnd = result.isEnd();
                }

                if (isSearchContentListEnd)
                {
                    mSearchContentListView.hideMGFootView();
                }
                else
                {
                    mSearchContentListView.showMGFootView();
                }


                // 根据拿到的数据量来
                if (mSearchContentListViewAdapter.getCount() < 1)
                {

                    // Depends on the adapter's total count, so the empty view appears only when
                    // the adapter holds no items at this point.
                    context.showEmptyView();
                }

                mSearchContentListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorCode, String message)
            {
                isContentSearching = false;
                // Clearing the end flag lets requestMoreContentData run again after a failure.
                isSearchContentListEnd = false;

                mSearchContentResult = SEARCH_RESULT_ERROR;
                if (context.isNotSafe())
                {

                    return;
                }
                context.showErrorView();
                context.hideProgress();
                mSearchContentListView.hideMGFootView();
                mSearchContentListView.onRefreshComplete();
            }
        });
        return true;
    }

    public void clearAdapter()
    {
        if (mSearchContentListViewAdapter != null)
        {

            mSearchContentListViewAdapter.clearData();
        }
        if (mSearchUserListViewAdapter != null)
        {

            mSearchUserListViewAdapter.clearData();
        }
    }

    /**
     * Forgets both last keywords, so the next request, even with the same keyword, goes through
     * the full search path.
     */
    public void clearKeyWords()
    {
        mSearchContentLatestKeyWord = "";
        mSearchUserLatestKeyWord = "";
    }

    /**
     * The caller must pass the keyword of the current search, because the request sends this
     * argument with the stored cursor, not the saved latest keyword.
     */
    public void requestMoreContentData(final String keyWord)
    {

        // Does nothing while a content request is running, after the last page has arrived, or
        // before init.
        if (isContentSearching || isSearchContentListEnd || mSearchContentListView == null ||
                mSearchContentListViewAdapter == null)
        {

            return;
        }


        isContentSearching = true;


        DiscoverApi.getSearchContentResult(2, keyWord, mSearchContentBook, new IUniRequestCallback<SearchContentResultData>()
        {
            @Override
            public void onSuccess(SearchContentResultData searchContentResultData)
            {

                isContentSearching = false;

                if (searchContentResultData != null)
                {

                    SearchContentResultData.Result result = searchContentResultData.getResult();
                    // addData appends this page to the rows already in the adapter. On failure the
                    // cursor and end flag stay unchanged, so a later call asks for the same page
                    // again.
                    mSearchContentListViewAdapter.addData(result.getContentList());
                    mSearchContentBook = result.getMbook();
                    isSearchContentListEnd = result.isEnd();
                }

                if (isSearchContentListEnd)
                {

                    mSearchContentListView.hideMGFootView();
                }
                else
                {

                    mSearchContentListView.showMGFootView();
                }

                mSearchContentListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorCode, String message)
            {

                isContentSearching = false;
                mSearchContentListView.hideMGFootView();
                mSearchContentListView.onRefreshComplete();
            }
        });
    }

    public void requestMoreUserData(final String keyWord)
    {

        if (isSearchUserListEnd || isUserSearching || mSearchUserListViewAdapter == null ||
                mSearchUserListView == null)
        {

            return;
        }


        isUserSearching = true;
    }
}
