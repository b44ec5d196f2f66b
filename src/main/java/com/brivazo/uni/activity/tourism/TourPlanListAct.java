/*
 * Shows a paged, pull-to-refresh list of tour plans fetched through TourPlanApi, with a title-bar
 * button that opens a publishing page. onCreate reads the user identity, builds the views,
 * attaches the adapter and asks for the first page. Pull-down and the error view's reload ask
 * again with an empty cursor, while reaching the last item asks with the cursor saved from the
 * previous reply. requestData shares the isRequesting, isRefresh, isFirstTime, mIsEnd and mBook
 * fields with its callbacks, which decide whether the adapter is cleared or appended to.
 */
package com.brivazo.uni.activity.tourism;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.tourplan.TourPlanListAdapter;
import com.brivazo.uni.api.TourPlanApi;
import com.brivazo.uni.data.tourplanlist.TourRequestData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;

public class TourPlanListAct extends UniBaseAct {

    private Context mContext;

    private View mContentView;

    private TourPlanListAdapter mListAdapter;

    private UniListView mTourPlanList;

    /**
     * Paging cursor from the server's last successful reply; passed back to fetch the next page,
     * while an empty string asks for the first page.
     */
    private String mBook;

    /**
     * True until the first request finishes, by success or failure; while true, a request shows
     * the progress indicator and hides the list.
     */
    private boolean isFirstTime = true;

    /**
     * Guards requestData so only one request is in flight; a scroll or pull during a request is
     * dropped rather than queued.
     */
    private boolean isRequesting = false;

    /**
     * Set from the server's end flag; once true, reaching the last item stops asking for more
     * pages until a refresh reply sets it again.
     */
    private boolean mIsEnd = false;

    /**
     * Decided per request from the cursor passed in: true for a null, empty or blank cursor,
     * telling onSuccess to clear the adapter before adding rows.
     */
    private boolean isRefresh = false;

    private int currentIdentity;

    private View mBgMask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 参数初始化
        initParam();
        // 界面初始化
        initView();
        // 数据初始化
        initData();
        // 打点埋点
        pageEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again here, not only in initParam, so an identity change made elsewhere shows up
        // when the user returns to this screen.
        currentIdentity = UniUserManager.getInstance(mContext).getIdentity();

        // The publish button is visible only when the identity value equals 1; any other value
        // hides it.
        if (currentIdentity == 1) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // 加载底层布局
        mContentView =
                LayoutInflater.from(this).inflate(R.layout.tourplan_act, mBodyLayout, true);

        mBgMask = mContentView.findViewById(R.id.bg_line_mask);

        // 初始化标题栏
        mRightBtn.setTextColor(Color.WHITE);
        // The leading space separates the text from the icon drawn on its left.
        mRightBtn.setText(" " + getResources().getString(R.string.tour_list_publish_plan));
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.tour_list_add), null, null, null);

        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 跳转发动态页面
                Uni2Act.toUriAct(mContext, "uni://journeyshootingadd");

            }
        });

        setTitle(getResources().getString(R.string.tour_list_title));
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);

        // 初始化主页面
        mTitleLy.setBackgroundResource(R.color.tiffany_color);
        mTitleTv.setTextColor(Color.WHITE);
        mTourPlanList = (UniListView) mContentView.findViewById(R.id.tour_plan_unilistview);
        mTourPlanList.getRefreshableView().setDivider(null);

        mTourPlanList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重新获取第一页数据
                requestData("");
            }
        });
        // This fires whenever the final row comes into view, so the isRequesting guard in
        // requestData is what keeps repeated scrolls from sending duplicate page requests.
        mTourPlanList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 如果没有拉至最后状态则继续加载
                if (!mIsEnd) {
                    // 获取拉取的起始ID
                    requestData(mBook);
                }
            }
        });

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {

            @Override
            public void onReload() {
                // Reload starts over from the first page, so the reply clears whatever rows
                // remain.
                requestData("");
            }
        });

        setEmptyText(getResources().getString(R.string.tour_list_empty_string), "");

    }

    private void initParam() {
        currentIdentity = UniUserManager.getInstance(mContext).getIdentity();
    }

    private void initData() {
        if (mListAdapter == null) {
            mListAdapter = new TourPlanListAdapter(mContext);
        }

        // 设置适配器
        mTourPlanList.setAdapter(mListAdapter);

        // 开始请求数据
        requestData("");
    }

    /**
     * For example requestData("") or requestData("  ") is a refresh that replaces the rows, while
     * requestData(mBook) with a non-blank cursor appends the next page.
     */
    private void requestData(String mRequestBook) {

        if (!isRequesting) {
            if (isFirstTime) {
                showProgress();
                mTourPlanList.setVisibility(View.INVISIBLE);
            }

            isRefresh = mRequestBook == null || mRequestBook.trim().equals("");

            isRequesting = true;

            TourPlanApi.getTourListData(mRequestBook, new UICallback<TourRequestData>() {

                @Override
                public void onSuccess(TourRequestData requestData) {
                    // When isNotSafe reports true the reply is dropped before any field or view is
                    // touched.
                    if (isNotSafe()) {
                        return;
                    }

                    isRequesting = false;

                    // 设置下一页book根据服务器返回的结果进行设置
                    mBook = requestData.getResult().getMbook();

                    // 判断结束条件
                    mIsEnd = requestData.getResult().getIsEnd();

                    if (mIsEnd) {
                        mTourPlanList.hideMGFootView();
                    } else {
                        mTourPlanList.showMGFootView();
                    }

                    // Clearing only on a refresh means later pages are appended to the rows
                    // already shown; an empty first page shows the empty text set in initView.
                    if (isRefresh) {
                        mListAdapter.clearData();

                        if (requestData.getResult().getList().size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                    }

                    if (mListAdapter != null) {
                        mListAdapter.setEnd(mIsEnd);
                        mListAdapter.addData(requestData.getResult().getList());
                        mListAdapter.notifyDataSetChanged();
                    }

                    isRefresh = false;
                    hideErrorView();
                    // Ends the pull-to-refresh state whether the request came from a pull, a
                    // scroll-load or the first load.
                    mTourPlanList.onRefreshComplete();

                    if (isFirstTime) {
                        mTourPlanList.setVisibility(View.VISIBLE);
                        hideProgress();
                        isFirstTime = false;
                    }

                }

                @Override
                public void onFailure(int statusCode, String error) {
                    if (isNotSafe()) {
                        return;
                    }

                    isRequesting = false;
                    isRefresh = false;
                    // A failure keeps the rows already loaded and leaves mBook unchanged, so a
                    // later scroll asks for the same page again.
                    showErrorView();
                    mTourPlanList.onRefreshComplete();
                    if (isFirstTime) {
                        mTourPlanList.setVisibility(View.VISIBLE);
                        hideProgress();
                        isFirstTime = false;
                    }
                }

            });

        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // The background mask is hidden while the progress indicator shows and made visible again
        // by hideProgress.
        mBgMask.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        mBgMask.setVisibility(View.VISIBLE);
    }

}
