/*
 * Lists users for a hot-list page described by the intent URI, with pull-to-refresh, endless
 * paging and follow buttons. The adapter is built from the intent data and supplies the title,
 * request URL and params. The presenter sends these on refresh, reload, paging and each resume. It
 * answers through the ICommListView methods here, which set data, toggle progress, error and empty
 * views, and end the refresh and footer states. Follow taps log an event and go to
 * presenter.follow. Item taps open their jump URL through Uni2Act.
 */
package com.brivazo.uni.biz.hotpage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.utils.ScreenTools;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshRecycleView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.adapter.CommHotListAdapter;
import com.brivazo.uni.biz.hotpage.adapter.FollowItemClickListener;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.CommHotListPresenterImpl;
import com.brivazo.uni.biz.hotpage.presenter.ICommHotListPresenter;
import com.brivazo.uni.biz.hotpage.view.ICommListView;
import com.brivazo.utils.MGVegetaGlass;
import com.garvebex.RefreshLayout;

import java.util.List;

public class CommHotListPageActivity extends UniBaseAct implements ICommListView {
    private UniPullToRefreshRecycleView mRecyclerView;
    private CommHotListAdapter mAdapter;
    private ICommHotListPresenter mPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with attachToRoot false so that the layout params come from mBodyLayout, then
        // added by hand.
        View view = LayoutInflater.from(this).inflate(R.layout.u_biz_comm_hotlist_fragment, mBodyLayout, false);
        mBodyLayout.addView(view);
        mRecyclerView = (UniPullToRefreshRecycleView) findViewById(R.id.u_biz_comm_hotlist_fragment_ptrfv);

        // A blank header acts as a 10dp spacer above the first row; dip2px converts it to pixels
        // for the screen density.
        View headview = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.u_base_biz_background_color_efefef));
        headview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenTools.instance().dip2px(10.0F)));
        mRecyclerView.addHeaderView(headview);

        // The presenter gets its view before the adapter and listeners exist, because their
        // callbacks call into it.
        mPresenter = new CommHotListPresenterImpl(this);
        mPresenter.setView(this);
        mAdapter = new CommHotListAdapter(this, getIntent().getData(), new FollowItemClickListener() {
            @Override
            public void onFollowClick(String uid, int position, boolean isLiked) {
                MGVegetaGlass.instance().event("000000028");
                mPresenter.follow(uid, position, isLiked);
            }

            @Override
            public void onClick(int position, String jumpUrl) {
                jump(jumpUrl);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Concatenating with "" turns a null title into the text "null" instead of passing null.
        setTitle(mAdapter.getTitle() + "");
        Uri uri = getIntent().getData();
        // The intent must carry a URI here. The page event is named from its host.
        pageEvent("uni://" + uri.getHost());
        setListener();
    }

    private void setListener() {
        mRecyclerView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(float fraction) {

            }

            @Override
            public void onRefresh() {
                // Pull-down refresh and error reload both call pullDown with the adapter's current
                // URL and params; only scrolling to the end uses pullUp.
                mPresenter.pullDown(mAdapter.getReqUrl(), mAdapter.getParams());
            }

            @Override
            public void onRefreshOver(Object result) {

            }
        });
        mRecyclerView.addLoadingMoreListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // The footer shows loading before the next page is requested; refreshComplete
                // later sets it to its end state.
                mRecyclerView.setFooterLoading();
                mPresenter.pullUp(mAdapter.getReqUrl(), mAdapter.getParams());
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.pullDown(mAdapter.getReqUrl(), mAdapter.getParams());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate.
        mPresenter.onResume(mAdapter.getReqUrl(), mAdapter.getParams());
    }

    @Override
    public void setData(List<HotPageData.UserInfo> data) {
        // Null data is ignored, so the current rows stay on screen.
        if (data != null) {
            mAdapter.setData(data);
        }
    }

    @Override
    public void showError() {
        showErrorView();
    }

    @Override
    public void hidErrorView() {
        hideErrorView();
    }

    @Override
    public void showSelfProgress() {
        showProgress();
    }

    @Override
    public void hidSelfProgress() {
        hideProgress();
    }

    @Override
    public void refreshComplete() {
        // Ends both the pull-down indicator and the paging footer, whichever one started the
        // request.
        mRecyclerView.refreshOver(null);
        mRecyclerView.setFooterEnd();
    }

    @Override
    public void showEmpty() {
        showEmptyView();
        mEmptyView.setEmptyText(getString(R.string.u_biz_commhotpage_empty_search), "");
    }

    private void jump(String url) {
        Uni2Act.toUriAct(this, url);
    }
}
