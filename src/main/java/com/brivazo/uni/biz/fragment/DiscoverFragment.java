/*
 * Shows a paged list of subjects under a search bar, and swaps in a child search page when the bar
 * is tapped. The root view is built once and cached in mView. onCreateView sets mbNeedReq so that
 * initView and initData wire listeners and fetch data only when a new view was built.
 * requestLatestData loads the first page and replaces the list, while requestMoreData appends the
 * page named by the mBook cursor. Both share mIsLoading, so only one load runs at a time, and a
 * failed load clears the cached view so the next onCreateView rebuilds it and fetches again.
 */
package com.brivazo.uni.biz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.adapter.discover.SubjectListAdapter;
import com.brivazo.uni.biz.api.DiscoverApi;
import com.brivazo.uni.biz.data.discover.SubjectListData;
import com.brivazo.uni.biz.fragment.discover.SearchFragment;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.biz.widget.discover.SearchBarLayout;

import java.util.ArrayList;

/**
 * 发现界面
 *
 */
@Deprecated
public class DiscoverFragment extends BaseFragment implements SearchBarLayout.SearchBarLayoutListener, MainAct.OnActivityBackPress{

    /**
     * Page address passed to pageEvent every time onCreateView runs, including when the cached
     * view is returned.
     */
    public final static String JUMP_URL = "uni://discover";

    /**
     * Row gap in dp, converted to pixels for the current screen in initView.
     */
    private static final int LIST_DIVIDER_HEIGHT = 10;

    private View mContentView;

    private SearchBarLayout mSearchBarLayout;

    /**
     * Root view returned by onCreateView; it is kept across view re-creation so the list and its
     * rows survive, and it is set to null after a failed load to force a rebuild.
     */
    private View mView;
    private UniListView mSubjectListView;
    private SubjectListAdapter mAdapter;

    private SearchFragment mSearchFragment;
    private FrameLayout mSearchFragmentLayout;

    /**
     * Paging state from the last response: mIsEnd stops requestMoreData, and mBook is the cursor
     * sent to fetch the next page.
     */
    boolean mIsEnd;
    String mBook;

    /**
     * Set while any subject request is in flight; both loaders return early while it is true, so
     * pull-to-refresh, reload and reaching the list end cannot overlap.
     */
    boolean mIsLoading;

    /**
     * True only when onCreateView built a new view; initView and initData skip all setup and
     * fetching otherwise.
     */
    private boolean mbNeedReq = false;

    /**
     * Set when saved state carries a refer url, so the next onCreateView keeps that url instead of
     * reading the current one from the statistics manager.
     */
    private boolean mbReCreated = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing or empty saved value counts as a fresh creation.
        if (bundle != null && (!TextUtils.isEmpty(bundle.getString("referuri")))) {
            mbReCreated = true;
            mReferUrl = bundle.getString("referuri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instate) {
        // The flag is consumed once, so a later view creation on the same instance reads the
        // source again.
        if(mbReCreated) {
            mbReCreated = false;
        }else {
            //处理来源
            mReferUrl = MGStatisticsManager.getInstance().get("current_url");
            // The shared refs list is cloned before the current url is added, so the manager's own
            // list keeps its contents.
            mReferUrls = (ArrayList<String>) MGStatisticsManager.getInstance().getRefs().clone();
            mReferUrls.add(mReferUrl);
            fillRefs();
        }
        //earlier reporting
        pageEvent(JUMP_URL);

        // Returning the cached view keeps the list and its adapter as they were and sends no new
        // request.
        if (mView != null) {
            mbNeedReq = false;
            return mView;
        } else {
            mbNeedReq = true;

            mView = super.onCreateView(inflater, container, instate);

            mContentView = inflater.inflate(R.layout.u_biz_fragment_discover, null, true);

            mLayoutBody.addView(mContentView);

            return mView;
        }
    }

    @Override
    public void initView() {
        super.initView();

        if(mbNeedReq) {
            mSearchBarLayout = (SearchBarLayout) mContentView.findViewById(R.id.u_biz_layout_searchbar);
            mSearchBarLayout.setSearchBarLayoutListener(this);

            mSubjectListView  = (UniListView) mContentView.findViewById(R.id.u_biz_subject_list_view);

            // The height is set after the divider is cleared, because setDivider(null) also resets
            // the divider height; the rows are left with a gap and no drawn line.
            mSubjectListView.getRefreshableView().setDivider(null);
            mSubjectListView.getRefreshableView().setDividerHeight(ScreenTools.instance(getActivity()).dip2px(LIST_DIVIDER_HEIGHT));

            mSubjectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestLatestData();
                }
            });

            mSubjectListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    requestMoreData();
                }
            });

            // Tapping reload on the error view retries the first page.
            mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
                @Override
                public void onReload() {
                    requestLatestData();
                }
            });

            mSearchFragmentLayout = (FrameLayout) mContentView.findViewById(R.id.u_biz_search_layout_content);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if(mbNeedReq) {
            mAdapter = new SubjectListAdapter(getActivity());
            mSubjectListView.setAdapter(mAdapter);
            // The footer stays hidden until a response says more pages exist.
            mSubjectListView.hideMGFootView();
            requestLatestData();
        }
    }

    @Override
    public boolean onBackPress() {
        // The list is made visible whether or not a search page is open.
        mSubjectListView.setVisibility(View.VISIBLE);
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(SearchFragment.class.getName());
        // Returning true marks the back press as handled here; false leaves it unhandled.
        if (fragment != null) {
            // Back removes the search page, so the next tap on the bar adds a new one.
            fm.beginTransaction().remove(fragment).commit();
            mSearchFragment = null;
            mSearchBarLayout.setSearchAni(View.GONE);
            mSearchBarLayout.setEditTextValue("");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSearchBtnClick() {
        String keyword = mSearchBarLayout.getEditTextValue();
        // An empty input does nothing, and so does a tap before the search page has been added.
        if(!TextUtils.isEmpty(keyword)) {
            if (mSearchFragment != null) {
                mSearchFragment.requestSearch(keyword);
            }
        }
    }

    @Override
    public void onSearchBtnCancel() {
        mSubjectListView.setVisibility(View.VISIBLE);
        // The search page stays attached with its results cleared, so the next bar tap finds it by
        // tag and reuses it.
        mSearchFragmentLayout.setVisibility(View.GONE);
        if(mSearchFragment != null) {
            mSearchFragment.clearData();
        }
    }

    @Override
    public void onSearchBarClick() {
        // The search page goes into this fragment's own container: the stars page's layout holds
        // one with the same id. The first tap adds it under its class-name tag; later taps reuse it.
        FragmentManager fm = getChildFragmentManager();
        mSearchFragment = (SearchFragment) fm.findFragmentByTag(SearchFragment.class.getName());
        if (mSearchFragment == null) {
            fm.beginTransaction().add(R.id.u_biz_search_layout_content, mSearchFragment = SearchFragment.newInstance(""),
                    SearchFragment.class.getName()).commit();
        }
        mSearchFragmentLayout.setVisibility(View.VISIBLE);
        mSubjectListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEditTextChange(String text) {
        if (mSearchFragment != null) {
            // Forwards the bar's current text rather than the argument; it does nothing until the
            // search page exists.
            String keyword = mSearchBarLayout.getEditTextValue();
            mSearchFragment.setSearchText(keyword);
        }
    }

    public void requestLatestData() {
        // A call made while any load runs is dropped, not queued.
        if (mIsLoading) return;

        mIsLoading = true;

        // The full-screen progress shows only for an empty list; a refresh with rows already shown
        // relies on the pull indicator.
        if (mAdapter.getCount() < 1) {
            showProgress();
        }
        hideEmptyView();
        hideErrorView();
        // A null cursor asks for the first page.
        DiscoverApi.getSubjectList(null, new IUniRequestCallback<SubjectListData>(){
            @Override
            public void onSuccess(SubjectListData subjectListData) {
                // When isNotSafe() reports true, the response is dropped without touching any
                // view.
                if (isNotSafe()) return;

                hideProgress();

                mIsLoading = false;

                if (subjectListData != null) {
                    SubjectListData.Result result = subjectListData.getResult();
                    // The first page replaces whatever the adapter held.
                    mAdapter.setData(result.getSubjectList());
                    mAdapter.notifyDataSetChanged();
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }

                // The footer shows only while more pages remain; after a null response it follows
                // the previous mIsEnd.
                if (mIsEnd) {
                    mSubjectListView.hideMGFootView();
                } else {
                    mSubjectListView.showMGFootView();
                }

                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }

                //2s之后再调用onRefreshComplete方法
                mSubjectListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSubjectListView.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (isNotSafe()) return;

                showErrorView();

                hideProgress();

                mIsLoading = false;

                mSubjectListView.hideMGFootView();
                mSubjectListView.onRefreshComplete();
                // Clearing mView and setting mbNeedReq makes the next onCreateView build a new
                // view, and initData then fetches again.
                mbNeedReq = true;
                mView = null;
            }
        });
    }

    private void requestMoreData() {
        if (mIsLoading || mIsEnd) return;

        mIsLoading = true;

        // Sends the cursor saved from the last response, so each call asks for the page after the
        // rows already shown.
        DiscoverApi.getSubjectList(mBook, new IUniRequestCallback<SubjectListData>() {
            @Override
            public void onSuccess(SubjectListData subjectListData) {
                if (isNotSafe()) return;

                mIsLoading = false;

                if (subjectListData != null) {
                    SubjectListData.Result result = subjectListData.getResult();
                    // Appends to the adapter's own list, so the rows already shown stay in place.
                    mAdapter.getData().addAll(result.getSubjectList());
                    mAdapter.notifyDataSetChanged();
                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }

                if (mIsEnd) {
                    mSubjectListView.hideMGFootView();
                } else {
                    mSubjectListView.showMGFootView();
                }

                mSubjectListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (isNotSafe()) return;

                mIsLoading = false;
                // Unlike a first-page failure, no error view appears and the loaded rows remain,
                // although the view is still marked for rebuild.
                mSubjectListView.hideMGFootView();
                mSubjectListView.onRefreshComplete();
                mbNeedReq = true;
                mView = null;
            }
        });
    }

}
