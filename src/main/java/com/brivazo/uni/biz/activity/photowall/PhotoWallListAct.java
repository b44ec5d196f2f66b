/*
 * Shows the order photo library as a paged list with pull-to-refresh and load-more. onCreate sets
 * the empty-view texts by user identity, builds the list and its listeners, then starts the first
 * load. Every load goes through requestData. It sends the server cursor mBook, appends each
 * returned page to the shared datas list, and stores the next cursor and the end flag. mIsLoading
 * keeps requests from overlapping. Pull-to-refresh and the error view's reload start over from the
 * first page, and a logout event on the Otto bus closes the page and opens login.
 */
package com.brivazo.uni.biz.activity.photowall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallListData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallListItemData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallListModel;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.photowall.PhotoWallListAdapter;
import com.brivazo.uni.biz.api.PhotoWallApi;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.user.manager.UniUserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallListAct extends UniBaseAct {

    public static final String JUMP_URL = "uni://orderPhotoList";

    /**
     * Given in dp and converted to pixels in initView.
     */
    private static final int LIST_DIVIDER_HEIGHT = 15;

    private PhotoWallListAdapter mAdapter;

    private View mContentView;

    private UniListView mListView;

    /**
     * Paging cursor taken from the last response; null asks the server for the first page.
     */
    private String mBook;

    /**
     * Copied from the server's end flag. While it is true, reaching the last row loads nothing and
     * the footer stays hidden.
     */
    private boolean mIsEnd;

    /**
     * True while a request is in flight. initData and requestMore do nothing then, so at most one
     * request runs at a time.
     */
    private boolean mIsLoading;

    /**
     * Items from every page loaded since the last reset. initData replaces it with a new list and
     * onSuccess appends to it.
     */
    private List<PhotoWallListItemData> datas;

    /**
     * Empty-view texts chosen in initParams; only identities 1 and 2 assign them.
     */
    private String empty1;
    private String empty2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because the request callbacks use mAdapter and
        // mListView.
        initParams();
        initView();
        initData();
        pageEvent();
    }

    /**
     * Keeps the current mBook, so the request fetches the page after the ones already shown.
     */
    private void requestMore() {
        if (!mIsLoading) {
            requestData();
        }
    }

    private void initData() {
        // Resets paging only when idle; a reset asked for during a load is dropped, not queued.
        if (!mIsLoading) {
            mBook = null;
            mIsEnd = false;
            datas = new ArrayList<PhotoWallListItemData>();
            requestData();
        }
    }

    private void requestData() {
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();
        showProgress();
        // Both callbacks clear mIsLoading and end the refresh animation, so the list can load
        // again after either outcome.
        PhotoWallApi.getOrderPhotoList(mBook, new IUniRequestCallback<PhotoWallListData>() {

            @Override
            public void onSuccess(PhotoWallListData data) {
                if (isNotSafe()) {
                    return;
                }
                mIsLoading = false;
                hideProgress();
                if (data != null) {
                    PhotoWallListModel result = data.getResult();
                    ArrayList<PhotoWallListItemData> tmp = result.getOrderList();
                    if (tmp != null)
                        datas.addAll(tmp);
                    // Checked after appending. A first page with no items shows the empty view,
                    // while an empty later page leaves the earlier items on screen.
                    if (datas.size() == 0) {
                        showEmptyView();
                    }
                    mAdapter.setData(datas);
                    // Cursor and end flag change only when data is non-null. Otherwise the
                    // previous values stand and the footer below follows the old mIsEnd.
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
                if (isNotSafe()) {
                    return;
                }
                // The empty view appears only when nothing is listed yet; earlier pages stay
                // visible. mIsEnd is left unchanged, so scrolling to the end again retries the
                // same page.
                if (mAdapter.getCount() < 1) {
                    showEmptyView();
                }
                hideProgress();
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_photo_wall_list,
                mBodyLayout,
                true);
        mListView = (UniListView) mContentView.findViewById(R.id.u_biz_listview);
        mAdapter = new PhotoWallListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Identity 2 gets one cooperation label in the adapter, and every other identity gets the
        // other.
        if (UniUserManager.getInstance().getIdentity() == 2) {
            mAdapter.setCooperManName(getString(R.string.u_biz_cooperation_daren));
        } else {
            mAdapter.setCooperManName(getString(R.string.u_biz_cooperation_merchants));
        }
        // The divider is cleared first and its height set afterwards, because ListView.setDivider
        // resets the divider height. The result is an empty 15 dp gap between rows.
        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setDividerHeight(
                ScreenTools.instance(this).dip2px(LIST_DIVIDER_HEIGHT));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mBook = null;
                initData();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!mIsEnd) {
                    requestMore();
                }
            }
        });

        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });

        setTitle(getString(R.string.u_biz_order_photo_lib));
    }

    private void initParams() {
        // When targetAct returns false, no empty texts are set here.
        if(!PageIdentityHelperUtil.targetAct(this))
        {
            return;
        }
        if(UniUserManager.getInstance().getIdentity()==1)
        {
            empty1=getString(R.string.u_biz_order_photo_hot_empty);
            empty2="";
        }else if(UniUserManager.getInstance().getIdentity()== 2)
        {
            empty1=getString(R.string.u_biz_order_photo_empty1);
            empty2=getString(R.string.u_biz_order_photo_empty2);
        }

        setEmptyText(empty1,empty2);
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        switch (action) {
            case BusData.ACTION_LOGOUT_SUCCESS:
                finish();
                Uni2Act.toLoginAct(this);
                break;
        }
    }
}
