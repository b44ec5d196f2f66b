/*
 * Shows a pull-to-refresh news list whose header is a horizontally scrolling subject strip and
 * whose footer links to all news, all filled from one home-page request. onCreateView inflates and
 * sizes the views, initView attaches layout managers and adapters to them, and initData first
 * redraws any cached response and then requests fresh data, so both must run after onCreateView.
 * loadApi is shared by initData, pull-to-refresh and the error view's reload. On success it stores
 * the response in lastData, and updateUI refills both adapters and rebinds the footer link. The
 * options menu adds search and filter actions.
 */
package com.brivazo.uni.biz.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hyguideline.lib.GuideGenerator;
import com.brivazo.hyguideline.lib.GuideView;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshRecycleView;
import com.brivazo.uni.basebiz.fragment.BaseFragment;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.adapter.home.SubjectAdapter;
import com.brivazo.uni.biz.adapter.news.NewsAdapter;
import com.brivazo.uni.biz.api.NewsHomeApi;
import com.brivazo.uni.biz.data.news.NewsHomeData;
import com.brivazo.uni.biz.search.view.SearchAct;
import com.brivazo.utils.MGVegetaGlass;
import com.garvebex.RefreshLayout;

@Deprecated
public class NewsFragment extends BaseFragment {

    /**
     * Route passed to pageEvent each time the view is created.
     */
    public static final String JUMP_URL = "uni://home";

    private UniPullToRefreshRecycleView uniPullToRefreshRecycleView;
    private SubjectAdapter mSubjAdapter;

    private NewsAdapter newsAdapter;

    private RecyclerView mSubject;
    private RelativeLayout newsRecyclerViewFooter;

    private LinearLayoutManager mLinearLayoutManagerForSubject;
    private LinearLayoutManager linearLayoutManagerForNews;
    private View mHeader;
    private View mFooter;
    /**
     * Strip height in pixels, set by calViewSize and applied to the strip's layout params when the
     * header is built.
     */
    private float subjectHeight;

    /**
     * The usable strip width is divided by this, so two whole subject items and part of a third
     * fit across the screen.
     */
    private static final float SUBJECT_PIECE = 2.3f;

    /**
     * Last successful response, kept so initData can show it at once while a new request is
     * pending.
     */
    private NewsHomeData lastData = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLayoutBody, mErrorView and mViewContent used below are inherited fields, not created in
        // this method.
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true the layout is added straight into mLayoutBody, and the returned
        // root is searched for the list.
        View root = inflater.inflate(R.layout.u_biz_fragment_news_fragment, mLayoutBody, true);
        uniPullToRefreshRecycleView = (UniPullToRefreshRecycleView) root.findViewById(R.id.u_biz_news_fragment_pull_to_refresh);
        uniPullToRefreshRecycleView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(float v) {

            }

            @Override
            public void onRefresh() {
                // A pull reload skips the full-screen progress because the pull indicator is
                // already visible.
                loadApi(false);
            }

            @Override
            public void onRefreshOver(Object o) {

            }
        });
        uniPullToRefreshRecycleView.removeLoadingFooter();
        // Must run before the header is sized, because it fills subjectHeight.
        calViewSize();
        mHeader = inflater.inflate(R.layout.u_biz_fragment_news_header, uniPullToRefreshRecycleView, false);
        mSubject = (RecyclerView) mHeader.findViewById(R.id.u_biz_rcl_subject);
        mSubject.getLayoutParams().height = (int) subjectHeight;
        uniPullToRefreshRecycleView.addHeaderView(mHeader);
        mFooter = inflater.inflate(R.layout.u_biz_fragment_news_footer, uniPullToRefreshRecycleView, false);
        newsRecyclerViewFooter = (RelativeLayout) mFooter.findViewById(R.id.u_biz_news_home_more_news);
        uniPullToRefreshRecycleView.addFooterView(mFooter);
        // The strip's height is fixed through its layout params, so item changes never resize it.
        mSubject.setHasFixedSize(true);
        mSubject.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int exSpace;
            private int exStartSpace;

            {
                exSpace = ScreenTools.instance(getContext()).dip2px(7);
                exStartSpace = ScreenTools.instance(getContext()).dip2px(10);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 10dp before it and 7dp after, the last gets 10dp after, and
                // others 7dp after, giving 7dp gaps and 10dp ends; with a single item the first
                // branch wins, so its trailing space is 7dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(exStartSpace, 0, exSpace, 0);
                } else if (parent.getChildLayoutPosition(view) + 1 == parent.getLayoutManager().getItemCount()) {
                    outRect.set(0, 0, exStartSpace, 0);
                } else {
                    outRect.set(0, 0, exSpace, 0);
                }
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // A reload from the error screen shows full progress because nothing else signals
                // loading.
                loadApi(true);
            }
        });
        mErrorView.setErrorText(getString(R.string.u_base_biz_error_msg1), getString(R.string.u_biz_error_msg2));
        pageEvent(JUMP_URL);
        return mViewContent;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so only these two actions appear.
        menu.clear();
        // Ids 2 and 3 are the values matched in onOptionsItemSelected; orders 0 and 1 put search
        // before filter.
        menu.add(Menu.NONE, 2, 0, R.string.u_biz_search)
                .setIcon(R.drawable.u_biz_search)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 3, 1, R.string.u_biz_fliter)
                .setIcon(R.drawable.u_biz_search_bar_filter)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so even ids not matched here are reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                MGVegetaGlass.instance().event("10031");
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchAct.class);
                startActivity(intent);
                break;
            case 3:
                MGVegetaGlass.instance().event("1002");
                Uni2Act.toUriAct(getActivity(), "uni://filterCondition");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // Separate managers are needed because a RecyclerView LayoutManager can be attached to
        // only one RecyclerView at a time.
        mLinearLayoutManagerForSubject = new LinearLayoutManager(getContext());
        mLinearLayoutManagerForSubject.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManagerForNews = new LinearLayoutManager(getContext());
        linearLayoutManagerForNews.setOrientation(LinearLayoutManager.VERTICAL);
        newsAdapter = new NewsAdapter();
        uniPullToRefreshRecycleView.setLayoutManager(linearLayoutManagerForNews);
        uniPullToRefreshRecycleView.setAdapter(newsAdapter);
        mSubjAdapter = new SubjectAdapter();
        mSubject.setAdapter(mSubjAdapter);
        mSubject.setLayoutManager(mLinearLayoutManagerForSubject);
    }

    @Override
    public void initData() {
        super.initData();
        // Null on the first load; after an earlier success on this instance, the cached content is
        // drawn before the request returns.
        if (lastData != null) {
            updateUI(lastData);
        }
        loadApi(true);
    }

    /**
     * showProgress is true for the first load and error reloads, and false for pull-to-refresh.
     */
    private void loadApi(boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // Clears any previous error or empty state so a retry does not leave it on screen.
        hideErrorView();
        hideEmptyView();
        NewsHomeApi.getNewsHomePage(new IUniRequestCallback<NewsHomeData>() {
            @Override
            public void onSuccess(NewsHomeData newsHomeData) {
                // When isNotSafe reports true, the response is dropped without touching views or
                // lastData.
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                hideErrorView();
                hideEmptyView();
                // Ends the pull indicator whether or not a pull started this request.
                uniPullToRefreshRecycleView.refreshOver(null);
                lastData = newsHomeData;
                updateUI(newsHomeData);
            }

            @Override
            public void onFailure(int i, String s) {
                if (isNotSafe()) {
                    return;
                }
                // On failure the code and message are ignored; list content and lastData keep
                // their previous values.
                showErrorView();
                hideProgress();
                hideEmptyView();
                uniPullToRefreshRecycleView.refreshOver(null);
            }
        });
    }

    /**
     * The footer listener is rebound on every update so it captures the newest response's all-news
     * route.
     */
    private void updateUI(final NewsHomeData newsHomeData) {
        mSubjAdapter.setData(getContext(), newsHomeData.getResult().getSubject());
        newsAdapter.setNewsAbstractCellDatas(newsHomeData.getResult().getNews());

        newsRecyclerViewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), newsHomeData.getResult().getAllNews());
            }
        });
    }

    private void showGuide() {
        // Casts the host to MainAct, so any other host activity throws ClassCastException here.
        View view = ((MainAct) getActivity()).getTabIcon(2);
        GuideGenerator.init((Activity) getContext())
                .setHollowImageRes(R.drawable.u_biz_guide_home_page_hollow)
                .setTipViewRes(R.drawable.u_biz_guide_home_page_tip, GuideView.Position.TOP, 10, 0, 0, 0)
                .setTargetVersion(MGInfo.getVersionName(), NewsFragment.class.getSimpleName())
                .setTargetView(view)
                .show();
    }

    private void calViewSize() {
        // Example: a 1080px screen at density 3 gives dip2px(10)=30 and dip2px(7)=21, so itemWidth
        // = (1080-30-42)/2.3 ≈ 438.3.
        int screenWidth = ScreenTools.instance().getScreenWidth();
        float itemWidth = (screenWidth  - ScreenTools.instance().dip2px(10) -
                ScreenTools.instance().dip2px(7) * 2) / SUBJECT_PIECE;
        // Adds 15dp above and below the item; in the example 438.3+90 ≈ 528.3, truncated to 528
        // when applied.
        subjectHeight = itemWidth + ScreenTools.instance().dip2px(15) * 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UniBaseAct) getActivity()).getToolbar().setTitle(getString(R.string.u_biz_head_line));
        // A host that is not MainAct, or a missing activity, only logs the exception instead of
        // crashing the resume.
        try {
            ((MainAct) getActivity()).showActionBar();
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        // Requested on every resume, which leads the framework to call onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }
}
