/*
 * Shows a paged list of StarData for one category in a LoadMoreListView, fed by
 * HomeApi.getStarList, which can answer through both a network callback and a cache callback.
 * Items from a cached page are shown at once and kept in mCacheDataListMap under their cursor.
 * When the network answer for that cursor arrives, those items are swapped for the fresh ones, and
 * the cursor is recorded in mRequestedMbookList so that a later cache answer for it is ignored.
 * The first network page of each category is stored in HomeStyleDataManager, and refreshData shows
 * that stored page instead of requesting when one exists.
 */
package com.brivazo.uni.biz.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellano.api.UICallback;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.uni.basebiz.common.widgets.EmptyView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.StarsListAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.data.home.StarListData;
import com.brivazo.uni.biz.manager.HomeStyleDataManager;
import com.brivazo.uni.biz.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HotStyleFragment extends BaseFragment {

    private static final String KEY_ARGUMENTS_CATEGORY = "key_arguments_category";

    private View mView;
    private View mContainView;
    private LoadMoreListView mListView;
    private String mCategory = "";
    private EmptyView mEmptyView = null;
    private StarListData mStarListData;
    private StarsListAdapter mAdapter;
    private ArrayList<StarData> mStarDataList = new ArrayList<>();
    /**
     * Cached pages awaiting replacement, keyed by the cursor they were requested with; the first
     * page uses "".
     */
    private HashMap<String, StarListData> mCacheDataListMap = new HashMap<>();
    /**
     * Cursors whose network answer has already been merged.
     */
    private ArrayList<String> mRequestedMbookList = new ArrayList<>();

    // 用于接口请求的全局变量
    private String mbook = "";
    private boolean mIsEnd = false;

    // 控制是否需要请求网络的变量
    private boolean mbNeedReq;
    /**
     * Guards requestData so that only one page request runs at a time; requestInit resets it.
     */
    private boolean mbLoading = false;
    // 请求序号，requestInit 时递增，旧请求的结果不再合并
    private int mRequestSeq = 0;

    public static HotStyleFragment newInstance(String category) {
        HotStyleFragment tabFragment = new HotStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARGUMENTS_CATEGORY, category);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second onCreateView for the same instance reuses the view, and mbNeedReq false makes
        // initView and initData do nothing.
        if (mView != null) {
            mbNeedReq = false;
        } else {
            mbNeedReq = true;
            mView = super.onCreateView(inflater, container, savedInstanceState);
            mContainView = inflater.inflate(R.layout.u_biz_fragment_hot_style, null, true);
            mLayoutBody.addView(mContainView);
            mNoPageEvent = true;
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        if (mbNeedReq) {
            // Both views are looked up in mView, the base view that contains the inflated layout.
            mListView = (LoadMoreListView) mView.findViewById(R.id.u_biz_lv_hot_style);
            mListView.setDividerHeight(0);
            mListView.setFooterProgressBarVisibility(View.VISIBLE);
            mEmptyView = (EmptyView) mView.findViewById(R.id.u_biz_empty_view);
        }
    }

    @Override
    public void initData() {
        if (mbNeedReq) {
            mEmptyView.setEmptyText(getResources().getString(R.string.u_biz_empty_need_user), "");
            // Reaching the last item asks for the next page; requestMore does nothing once mIsEnd
            // is true.
            mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    requestMore();
                }
            });

            mCategory = getArguments().getString(KEY_ARGUMENTS_CATEGORY);
            refreshData();
        }

    }

    /**
     * Creates the adapter lazily and attaches it only when the list has none, so repeated calls
     * from updateStarList leave the list untouched.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new StarsListAdapter(getActivity());
            mAdapter.setHasStatics(true);
        }
        if (mListView != null && mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
    }

    public void requestInit(String category) {
        requestInit(category, null);
    }

    /**
     * Clears the cursor, the items and both cache maps before the first-page request. The listener
     * is told when the first callback for this request arrives, whether success, failure or cache.
     */
    public void requestInit(String category, OnRefreshFinishListener listener) {
        mCategory = category;
        mbook = "";
        mRequestSeq++;
        mbLoading = false;
        mStarDataList.clear();
        mRequestedMbookList.clear();
        mCacheDataListMap.clear();
        requestData(listener);
    }

    private void requestMore() {
        if (!mIsEnd) {
            requestData(null);
        }
    }

    public LoadMoreListView getListView() {
        return mListView;
    }

    private void requestData(final OnRefreshFinishListener listener) {
        if (!mbLoading) {
            mbLoading = true;
            // The cursor is captured so that each callback knows which page it answers, even after
            // mbook has moved on.
            final String book = mbook;
            final int seq = mRequestSeq;
            // The loading footer is shown only for later pages, not for the first.
            if (!TextUtils.isEmpty(mbook) && mListView != null) {
                mListView.showLoadingMore();
            }

            HomeApi.getStarList(getActivity(), mCategory, book, new UICallback<StarListData>() {
                @Override
                public void onSuccess(StarListData starListData) {
                    // The seq check runs before mbLoading is cleared, so a stale reply cannot
                    // unlock a newer request.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    mbLoading = false;
                    if (isNotSafe()) {
                        return;
                    }
                    // The first page is stored per category; refreshData reads it back on the
                    // next initData.
                    if (TextUtils.isEmpty(book)) {
                        HomeStyleDataManager.getInstance().insertOrUpdate(mCategory, starListData);
                    }
                    mStarListData = starListData;
                    mbLoading = false;
                    if (mListView != null) {
                        mListView.loadMoreComplete();
                    }
                    // False marks network data, which replaces any cached items for the same
                    // cursor.
                    updateStarList(starListData, false, book);
                    if (listener != null && !isNotSafe()) {
                        listener.onRefreshFinish();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (seq != mRequestSeq) {
                        return;
                    }
                    mbLoading = false;
                    if (isNotSafe()) {
                        return;
                    }
                    if (mListView != null) {
                        mListView.loadMoreComplete();
                    }
                    // On failure the shown items stay as they are, but the listener is still told
                    // that the refresh ended.
                    if (listener != null) {
                        listener.onRefreshFinish();
                    }
                }
            }, new CacheCallback<StarListData>() {
                @Override
                public void onGetDataDone(StarListData starListData, String s) {
                    // The cache callback leaves mbLoading set, so only the network answer ends the
                    // load.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    mStarListData = starListData;
                    mListView.loadMoreComplete();
                    updateStarList(starListData, true, book);
                    if (listener != null && !isNotSafe()) {
                        listener.onRefreshFinish();
                    }
                }
            });
        }
    }

    private void refreshData() {
        // When the manager holds an entry for the category, that entry is shown as cache data
        // under the current mbook; an entry that is present but null shows nothing and sends no
        // request. Only a category with no entry triggers requestInit.
        if (HomeStyleDataManager.getInstance().isContain(mCategory)) {
            if (null != HomeStyleDataManager.getInstance().getStarListData(mCategory)) {
                mStarListData = HomeStyleDataManager.getInstance().getStarListData(mCategory);
                updateStarList(mStarListData, true, mbook);
            }
        } else {
            requestInit(mCategory);
        }
    }

    /**
     * Linear scan with equals; null entries are skipped, so a null key never matches.
     */
    private boolean haveRequested(String bookKey) {
        boolean requested = false;
        for (String book : mRequestedMbookList) {
            if (book != null && book.equals(bookKey)) {
                requested = true;
                break;
            }
        }
        return requested;
    }

    /**
     * Example: a cache page for "" with items A and B is shown and stored under "". The network
     * page for "" then brings A', B' and C, so "" is recorded, A and B are removed and A', B', C
     * are appended. If the cache page for "" arrives after that, haveRequested("") is true and it
     * is dropped.
     */
    private void updateStarList(StarListData starListData, boolean bCache, String book) {
        if (starListData != null) {
            if (!bCache) {
                mRequestedMbookList.add(book);
                StarListData cacheData = mCacheDataListMap.get(book);
                if (cacheData != null) {
                    // removeAll removes every element equal to a cached item, wherever it sits in
                    // the list.
                    mStarDataList.removeAll(cacheData.getResult().getStarList());
                    mCacheDataListMap.remove(book);
                }

                mStarDataList.addAll(starListData.getResult().getStarList());
            } else {
                if (haveRequested(book)) {
                    return;
                }
                mCacheDataListMap.put(book, starListData);
                mStarDataList.addAll(starListData.getResult().getStarList());
            }

            initAdapter();
            mAdapter.setData(mStarDataList);
            // The cursor and the end flag come from whichever answer arrived last, cache answers
            // included.
            mbook = starListData.getResult().getMbook();
            mIsEnd = starListData.getResult().isEnd();
            // Paging state is already updated at this point; only the view changes are skipped.
            if (isNotSafe()) {
                return;
            }

            if (mListView != null) {
                if (mIsEnd) {
                    mListView.hideLoadingMore();
                } else {
                    mListView.showLoadingMore();
                }
            }
            // Emptiness is taken from the adapter after it has received the merged list.
            if (mAdapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Set before super.onResume so that the base class sees it during its own onResume.
        mNoPageEvent = true;
        super.onResume();
    }
}
