/*
 * Shows one news category as a paged list loaded through HomeApi.getNewsList. onCreateView builds
 * the view only on its first call and records that in mbNeedReq, and initView and initData set up
 * the list, the scroll listener and the first request only then. requestInit starts again from the
 * first page and bumps mRequestSeq so that callbacks of older requests are dropped, while
 * requestMore sends the stored mbook cursor and appends what comes back. When the fragment is
 * built as the first tab, the first three news items of a first-page reply go to a header view and
 * the rest go to the list.
 */
package com.brivazo.uni.biz.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ScreenTools;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.brivazo.uikit.listview.MGRecycleView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.home.SimpleNewsAdapter;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.biz.data.home.HomeData;
import com.brivazo.uni.biz.data.news.NewsCellData;
import com.brivazo.uni.biz.widget.home.HomeNewsHeadView;

import java.util.ArrayList;

/**
 * Des: 返回头条列表
 */
public class HomeNewsListFragment extends BaseFragment {

    /**
     * Both keys are written by newInstance and read back in initData with getString and
     * getBoolean.
     */
    private static String KEY_ARGUMENTS_NEWS_CATE_KEY = "key_agrument_news_cate_key";
    private static String KEY_ARGUMENTS_NEWS_CATE_IS_FIRST_TAB = "key_agrument_news_is_need_requset";

    private View mView;
    private View mContentView;
    private MGRecycleView mNewsListView;
    private SimpleNewsAdapter mNewsAdapter;
    private ArrayList<NewsCellData> mNewsListData = new ArrayList<>();

    // 用于接口请求的全局变量
    private String mNewsCateKey;
    private String mbook;
    /**
     * Taken from every reply; once true, neither onLoadNextPage nor requestMore sends another page
     * request.
     */
    private boolean mIsEnd;

    // 控制是否需要请求网络的变量
    private boolean mbNeedReq = true;
    /**
     * Shared by requestData and requestMore so that at most one request is in flight; requestInit
     * resets it so that a new first-page request can start while an old one is still pending.
     */
    private boolean mbLoading = false;
    /**
     * Incremented by each requestInit; every callback compares it with the copy it captured and
     * returns early on a mismatch. For example, a reply for seq 1 that arrives after a reload
     * moved it to 2 is ignored.
     */
    private int mRequestSeq = 0;
    /**
     * Remembered so that the end spacer is added to the list at most once.
     */
    private View mFootSpacer;

    private LinearLayoutManager mLinearLayoutManager;

    // 判断是否为第一个tab项
    private boolean mIsFirstTab = false;
    private HomeNewsHeadView homeNewsHeadView;

    public static HomeNewsListFragment newInstance(String newCateKey) {
        return newInstance(newCateKey, false);
    }

    public static HomeNewsListFragment newInstance(String newCateKey, boolean isFirstTab) {
        HomeNewsListFragment mHomeNewsListFragment = new HomeNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARGUMENTS_NEWS_CATE_KEY, newCateKey);
        bundle.putSerializable(KEY_ARGUMENTS_NEWS_CATE_IS_FIRST_TAB, isFirstTab);
        mHomeNewsListFragment.setArguments(bundle);
        return mHomeNewsListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView for the same instance, the earlier view is returned and
        // mbNeedReq false makes initView and initData skip setup and the request.
        if (mView != null) {
            mbNeedReq = false;
        } else {
            mbNeedReq = true;
            mView = super.onCreateView(inflater, container, savedInstanceState);
            mContentView = inflater.inflate(R.layout.u_biz_fragment_all_news, null, true);
            mLayoutBody.addView(mContentView);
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
            mNewsListView = (MGRecycleView) mContentView.findViewById(R.id.u_biz_all_news_recyler_view);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mNewsListView.setLayoutManager(mLinearLayoutManager);
            // The adapter outlives view rebuilds and keeps its data.
            if (mNewsAdapter == null) {
                mNewsAdapter = new SimpleNewsAdapter();
            }

            mNewsListView.setAdapter(mNewsAdapter);
            mNewsListView.addLoadingMoreListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadNextPage(View view) {
                    // Scrolling to the end after the last page has arrived neither shows the
                    // loading footer nor requests.
                    if (!mIsEnd) {
                        mNewsListView.setFooterLoading();
                        requestMore();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        if (mbNeedReq) {
            mNewsCateKey = getArguments().getString(KEY_ARGUMENTS_NEWS_CATE_KEY);
            mIsFirstTab = getArguments().getBoolean(KEY_ARGUMENTS_NEWS_CATE_IS_FIRST_TAB);
            requestInit();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onReloaded() {
        // A reload always restarts from the first page.
        requestInit();
    }

    /**
     * 对第一个tab项进行单独设置相应的值
     */
    private void firstTabSetData(HomeData data) {
        // Splits a first-page reply. With 10 items, indices 0 to 2 go to the header and 3 to 9
        // (seven items) go to the list. With 2 items, the list stays empty, so the caller shows
        // the empty view.
        if (data != null) {
            mNewsListData.clear();
            ArrayList<NewsCellData> newsCellDatasTop3 = new ArrayList<>();
            ArrayList<NewsCellData> allNewsCellDatas = data.getResult().getNews();
            for (int i = 0; i < allNewsCellDatas.size(); ++i) {
                if (i < 3) {
                    newsCellDatasTop3.add(allNewsCellDatas.get(i));
                } else {
                    mNewsListData.add(allNewsCellDatas.get(i));
                }
            }
            mNewsAdapter.setDatas(mNewsListData);


            // The header is created and attached once; later replies only refresh its contents.
            if (homeNewsHeadView == null) {
                homeNewsHeadView = new HomeNewsHeadView(getContext());
                mNewsListView.addHeaderView(homeNewsHeadView);
            }
            // Reads getResult() and getTodayBest() without null checks, so a reply lacking either
            // throws here.
            homeNewsHeadView.setData(
                    data.getResult().getTodayBest().getImg(),
                    data.getResult().getTodayBest().getLink(),
                    data.getResult().getMoreBestLink(),
                    data.getResult().getCirculars(),
                    data.getResult().getMoreCircular(),
                    newsCellDatasTop3);
        }
    }

    public void requestInit() {
        mbook = "";
        mNewsListData.clear();
        mRequestSeq++;
        mbLoading = false;
        requestData();
    }

    private void requestData() {
        if (!mbLoading) {
            mbLoading = true;
            // The first-page request always sends an empty cursor, whatever mbook currently holds.
            String book = "";
            final int seq = mRequestSeq;
            HomeApi.getNewsList(book, mNewsCateKey, new IUniRequestCallback<HomeData>() {
                @Override
                public void onSuccess(HomeData response) {
                    if (isNotSafe() || seq != mRequestSeq) {
                        return;
                    }
                    mbLoading = false;
                    // 如果请求的是头
                    if (mIsFirstTab) {
                        firstTabSetData(response);
                    } else {
                        // For other tabs the field is replaced by the reply's own list object, and
                        // later pages are appended into that object.
                        mNewsListData = response.getResult().getNews();
                        mNewsAdapter.setDatas(mNewsListData);
                    }

                    mbook = response.getResult().getMbook();
                    mIsEnd = response.getResult().isEnd();
                    // For the first tab, emptiness is judged on the list without the three header
                    // items.
                    if (mNewsListData.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }

                    //是否最后一页
                    if (mIsEnd) {
                        setListFootView();
                    } else {
                        mNewsListView.setFootNormal();
                    }
                }

                @Override
                public void onFailure(int i, String msg) {
                    if (isNotSafe() || seq != mRequestSeq) {
                        return;
                    }
                    mbLoading = false;
                    // Only a failed first page shows the error view; a failed later page in
                    // requestMore just restores the footer.
                    hideProgress();
                    showErrorView();
                    mNewsListView.setFootNormal();
                }
            });
        }
    }

    private void requestMore() {
        if (!mIsEnd) {
            // mbLoading is shared with requestData, so a load more never starts while another
            // request runs.
            if (mbLoading) {
                return;
            }

            mbLoading = true;
            // The cursor comes from the previous reply.
            String book = mbook;
            final int seq = mRequestSeq;
            HomeApi.getNewsList(book, mNewsCateKey, new IUniRequestCallback<HomeData>() {
                @Override
                public void onSuccess(HomeData response) {
                    if (isNotSafe() || seq != mRequestSeq) {
                        return;
                    }
                    mbLoading = false;
                    // The new page is appended after the existing items, and the whole list is
                    // handed to the adapter again.
                    mNewsListData.addAll(response.getResult().getNews());
                    mNewsAdapter.setDatas(mNewsListData);

                    mbook = response.getResult().getMbook();
                    mIsEnd = response.getResult().isEnd();
                    mNewsListView.setFootNormal();
                    //是否最后一页
                    if (mIsEnd) {
                        //尽头无列表
                        setListFootView();
                    } else {
                        mNewsListView.setFootNormal();
                    }
                }

                @Override
                public void onFailure(int i, String msg) {
                    if (isNotSafe() || seq != mRequestSeq) {
                        return;
                    }
                    // mbook and mIsEnd stay unchanged on failure, so the next scroll to the end
                    // retries the same cursor.
                    hideProgress();
                    mNewsListView.setFootNormal();
                    mbLoading = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setListFootView() {
        // Does nothing before the fragment has a context or before initView has found the list.
        if(getContext() != null && mNewsListView != null){
            View view = new View(getContext());
            // A blank view 10dp high that ends the list in place of the loading footer.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(10));
            view.setLayoutParams(layoutParams);
            if (mNewsListView != null) {
                if (mFootSpacer == null) {
                    mFootSpacer = view;
                    mNewsListView.addFooterView(view);
                }
                mNewsListView.removeLoadingFooter();
            }
        }
    }
}
