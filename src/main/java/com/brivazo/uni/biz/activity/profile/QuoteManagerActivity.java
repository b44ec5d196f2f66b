/*
 * Shows the user's quotes in a pull-to-refresh list with a fixed "add" header row, loads them
 * through QuoteApi, and keeps them in mDatas, which the adapter is refreshed from after every
 * change. Tapping a row either asks for confirmation and deletes the quote on the server, or opens
 * QuoteSettingItemAct with request code 1001 and the row position. The add header opens the same
 * screen with no quote and position -1. onActivityResult uses the returned position to insert a
 * new quote at the top or replace an edited one. A failed load shows the error view, and its
 * reload action repeats the list request.
 */
package com.brivazo.uni.biz.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshRecycleView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.profile.QuoteListAdapter;
import com.brivazo.uni.biz.api.QuoteApi;
import com.brivazo.uni.biz.data.profiledynamic.QuoteData;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价管理
 */

public class QuoteManagerActivity extends UniBaseAct {

    /**
     * Page key that is also passed to pageEvent for page tracking.
     */
    public static final String JUMP_URL = "uni://serviceQuote";
    private RelativeLayout mAddQuote;
    private QuoteListAdapter mAdapter;
    private UniPullToRefreshRecycleView mRecycleView;
    /**
     * Starts null and is created on the first successful load or the first added quote; loading,
     * deleting and result handling all change this one list and then hand it to the adapter
     * through refreshData.
     */
    private List<QuoteCellData> mDatas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with attachToRoot false so it takes layout params from mBodyLayout, then added
        // to it explicitly.
        View layout = LayoutInflater.from(this).inflate(R.layout.u_biz_profile_add_quote_act, mBodyLayout, false);
        mBodyLayout.addView(layout);
        //埋点
        pageEvent(JUMP_URL);
        //头部view
        mAddQuote = (RelativeLayout) View.inflate(this, R.layout.u_biz_profile_add_quote_act_head, null);
        // The header row has a fixed height of 45dp, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ScreenTools.instance().dip2px(45));
        mAddQuote.setLayoutParams(params);
        //获取
        mRecycleView = (UniPullToRefreshRecycleView) mBodyLayout.findViewById(R.id.u_biz_profile_add_quote_ptrfv);
        //添加头部
        mRecycleView.addHeaderView(mAddQuote);
        // mDatas is normally still null at this point, so rows only reach the adapter later
        // through refreshData.
        mAdapter = new QuoteListAdapter(this, mDatas);
        mAdapter.setOnItemClick(new QuoteListAdapter.onItemClick() {

            // isDelete tells a tap on the delete control apart from a plain row tap; position is
            // used later as the index into mDatas.
            @Override
            public void onClick(final int position, QuoteCellData quoteCellData, View view, boolean isDelete) {
                //删除详细
                if (isDelete) {
                    //弹窗
                    new AlertDialog.Builder(QuoteManagerActivity.this)
                            .setTitle(getString(R.string.u_biz_quote_delete_confirm))
                            .setPositiveButton(getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭弹窗
                                    dialog.dismiss();
                                    // The delete request is sent only after the user confirms,
                                    // using the position captured when the row was tapped.
                                    deleteQuote(position);
                                }
                            })
                            .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭弹窗
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    //非删除
                    QuoteSettingItemAct.startActivityForResult(QuoteManagerActivity.this,
                            quoteCellData, 1001, position);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
        //点击添加新的报价
        mAddQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null quote with index -1 marks a new entry; onActivityResult treats any
                // negative index as an insert.
                QuoteSettingItemAct.startActivityForResult(QuoteManagerActivity.this,
                        null, 1001,
                        -1);
            }
        });
        //重载
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload repeats the same list request that runs on creation.
                initData();
            }
        });
        setTitle(getString(R.string.u_biz_quotemanager_title));
        //初始化数据
        initData();

        // Item spacing is attached to the inner view returned by getRefreshView, cast to
        // RecyclerView.
        mRecycleView.setLoadingHeaderEnable(false);
        ((RecyclerView) mRecycleView.getRefreshView()).addItemDecoration(new SpaceItemDecoration());

    }

    /**
     * 删除报价
     *
     * @param position
     */
    private void deleteQuote(final int position) {
        //进度条
        showProgress();
        //获取报价id
        String quoteId = mDatas.get(position).getQuoteId();
        //网络请求API
        QuoteApi.deleteQuote(new IUniRequestCallback<MGBaseData>() {
            // The local row is removed only after the server confirms, using the position captured
            // before the request was sent.
            @Override
            public void onSuccess(MGBaseData response) {
                //删除数据
                mDatas.remove(position);
                //通知adapter刷新界面
                mAdapter.refreshData(mDatas);
                //隐藏进度条
                hideProgress();
            }

            // On failure the list is left as it was and only the progress indicator is hidden.
            @Override
            public void onFailure(int errCode, String errMsg) {
                //删除失败 隐藏进度条
                hideProgress();
            }
        }, quoteId);
    }

    /**
     * Requests the list with an empty parameter map, appends the returned items to mDatas
     * (creating it if needed), refreshes the adapter and hides the error view.
     */
    private void initData() {
        //进度条
        showProgress();
        Map<String, String> params = new HashMap<>();
        QuoteApi.getQuoteList(new IUniRequestCallback<QuoteData>() {
            @Override
            public void onSuccess(QuoteData response) {
                //隐藏进度条
                hideProgress();
                // If the result list is null, only the progress indicator is hidden; mDatas, the
                // adapter and the error view are left as they were.
                if (response.getResult().getList() != null) {
                    if (mDatas == null) {
                        //初始化  报价数据集
                        mDatas = new ArrayList<>();
                    }
                    //将报价数据添加到mDatas中
                    mDatas.addAll(response.getResult().getList());
                    //将数据传给adapter展示
                    mAdapter.refreshData(mDatas);
                    //隐藏
                    hideErrorView();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                // The error view's reload listener calls initData again.
                showErrorView();
            }
        }, params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with RESULT_CODE_SUCCESS is handled; the extra "quoteResultIndex"
        // defaults to -1. Example: adding a quote returns -1, so it is inserted at index 0 and
        // shows first; editing the row at position 2 returns 2, so mDatas[2] is replaced. A null
        // quote with a negative index is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //回到当前界面
        if (requestCode == 1001
                && resultCode == QuoteSettingItemAct.RESULT_CODE_SUCCESS) {
            //获取数据
            QuoteCellData quoteCellData = data
                    .getParcelableExtra("quoteResultData");
            //获取index值
            int quoteIndex = data.getIntExtra(
                    "quoteResultIndex", -1);
            //若更新的index小于0 提交新的报价
            if (quoteIndex < 0) {
                //新增的报价数据不为空
                if (quoteCellData != null) {
                    // Created here because the first quote may be added before any list has
                    // loaded.
                    if (mDatas == null) {
                        mDatas = new ArrayList<>();
                    }
                    //添加到数据集
                    mDatas.add(0, quoteCellData);
                }
            } else {
                //更新数据
                mDatas.set(quoteIndex, quoteCellData);
            }
            //刷新设置adapter
            mAdapter.refreshData(mDatas);
        }
    }

    /**
     * 自定义间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Every child laid out by the RecyclerView gets a 10dp gap above it.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = ScreenTools.instance().dip2px(10);
        }
    }

}
