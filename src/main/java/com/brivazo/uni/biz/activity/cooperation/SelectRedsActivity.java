/*
 * Shows a paged, pull-to-refresh list of users for the circular whose id comes from the
 * "circularId" intent extra, with a header toggle that limits the list to matched users. initData
 * sends circularId, the paging cursor mbook and an isMatched flag. Its callback either replaces
 * the list (empty cursor) or appends to it, then stores the next cursor and the end flag.
 * Scrolling near the bottom, the error view's reload and the header toggle all call initData. A
 * request counter lets only the newest call's callback take effect.
 */
package com.brivazo.uni.biz.activity.cooperation;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.common.widgets.UniPullToRefreshRecycleView;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.cooperation.SelectRedsAdapter;
import com.brivazo.uni.biz.api.SelectRedsApi;
import com.brivazo.uni.biz.data.cooperation.SelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRedsActivity extends UniBaseAct {
  private UniPullToRefreshRecycleView      mRecycleView;
  private SelectRedsAdapter                mAdapter;
  private List<SelectData.User>            mDatas;
  private TextView                         mHeadView;
  private boolean                          hasSelected = false;
  private boolean                          isEnd;
  /**
   * Paging cursor. While it is empty, the next response replaces the list instead of appending to
   * it; the header toggle resets it to empty.
   */
  private String                           mbook       = "";
  private String                           circularId  = "";
  /**
   * Incremented on each request. A callback holding an older value returns early, so a reply to a
   * request made before the filter was toggled cannot overwrite the new list.
   */
  private int                              mRequestSeq;
  /**
   * Set while a request is in flight; the load-more listener checks it so that scrolling does not
   * send a second page request.
   */
  private boolean                          isLoading;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = LayoutInflater.from(this).inflate(R.layout.u_biz_selecet_reds_act, mBodyLayout, false);
    mBodyLayout.addView(rootView);
    setTitle(getString(R.string.u_biz_select_reds_title));
    mRecycleView = (UniPullToRefreshRecycleView) mBodyLayout.findViewById(R.id.u_biz_select_reds_ptrfv);
    mHeadView = (TextView) mBodyLayout.findViewById(R.id.u_biz_select_reds_check);
    circularId = getIntent().getStringExtra("circularId");
    mDatas = new ArrayList<SelectData.User>();
    initView();
    initData();
  }

  private void initData() {
    Map<String, String> params = new HashMap<>();
    params.put("circularId", circularId);
    params.put("mbook", mbook);
    params.put("isMatched", hasSelected ? "1" : "0");
    // Captured for each call. With requests A then B, A's callback compares seq 1 against
    // mRequestSeq 2 and is dropped.
    final int seq = ++mRequestSeq;
    isLoading = true;
    showProgress();
    SelectRedsApi.getSelectReds(params, new IUniRequestCallback<SelectData>() {
      @Override
      public void onSuccess(SelectData mgBaseData) {
        if (seq != mRequestSeq) {
          return;
        }
        isLoading = false;
        // Once isEnd is set, a late success leaves the list untouched and only ends the refresh
        // and the progress indicator.
        if (!isEnd) {
          // A non-empty cursor means this is a follow-up page, so its items are appended. The
          // first page (cursor "") replaces mDatas with the returned list.
          if (mbook.length() > 0) {
            mbook = mgBaseData.getResult().getMbook();
            isEnd = mgBaseData.getResult().isEnd();
            mDatas.addAll(mgBaseData.getResult().getList());
          } else {
            mDatas = mgBaseData.getResult().getList();
            mbook = mgBaseData.getResult().getMbook();
            isEnd = mgBaseData.getResult().isEnd();
            if (mgBaseData.getResult().getList().size() <= 0) {
              // An empty first page shows the empty view, plus a toast when the matched filter is
              // on.
              if (hasSelected) {
                PinkToast.makeText(SelectRedsActivity.this, getString(R.string.u_biz_select_reds_no_match_tips), Toast.LENGTH_SHORT)
                         .show();
              }

              showEmptyView();
            } else {
              hideEmptyView();
            }
          }
          // mDatas is passed to the adapter on every update because the first-page branch swaps in
          // a new list object.
          mAdapter.refreshData(mDatas);
        }
        mRecycleView.refreshOver(null);
        hideProgress();
        hideErrorView();
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        if (seq != mRequestSeq) {
          return;
        }
        isLoading = false;
        hideProgress();
        showErrorView();
        mRecycleView.refreshOver(null);
      }
    });
  }

  private void initView() {
    mAdapter = new SelectRedsAdapter(mDatas, this);
    mRecycleView.setAdapter(mAdapter);
    mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
      @Override
      public void onReload() {
        initData();
      }
    });
    mRecycleView.setLoadingHeaderEnable(false);
    mRecycleView.addLoadingMoreListener(new EndlessRecyclerOnScrollListener() {
      @Override
      public void onLoadNextPage(View view) {
        if (!isEnd && !isLoading) {
          initData();
        }
      }
    });
    mHeadView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hasSelected = !hasSelected;
        Drawable drawable = getResources().getDrawable(hasSelected ? R.drawable.u_biz_select_reds_selected :
            R.drawable.u_biz_select_reds_unselected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mHeadView.setCompoundDrawables(drawable, null, null, null);
        mbook = "";
        isEnd = false;
        // Clearing the cursor and end flag and replacing the list makes the next response take the
        // first-page branch under the new filter.
        mDatas = new ArrayList<SelectData.User>();
        initData();
      }
    });

    ((RecyclerView) mRecycleView.getRefreshView()).addItemDecoration(new SpaceItemDecoration());
  }

  public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Every row except the first adapter position gets a 10dp top gap; the first row keeps the
      // default offset.
      if (parent.getChildAdapterPosition(view) != 0) {
        outRect.top = ScreenTools.instance().dip2px(10);
      }
    }
  }
}
