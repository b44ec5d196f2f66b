/*
 * Lists the current user's order photo collections in a pull-to-refresh list that pages through
 * the server's results. initData resets the cursor and the list, then calls requestData.
 * requestData sets mIsLoading, shows progress and, in its callback, appends the page, stores the
 * next cursor and end flag, and shows or hides the footer. Pull-to-refresh and the error view's
 * reload restart from the first page, and reaching the last item asks for the next one. The user's
 * identity, 1 or 2, chooses the empty-state texts and the cooperation label passed to the adapter.
 */
package com.brivazo.uni.activity.photowall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixronex.utils.ScreenTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.photowall.PhotoWallListAdapter;
import com.brivazo.uni.api.PhotoWallApi;
import com.brivazo.uni.data.photowall.PhotoWallListData;
import com.brivazo.uni.data.photowall.PhotoWallListItemData;
import com.brivazo.uni.data.photowall.PhotoWallListModel;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallListAct extends UniBaseAct
{
    private UniListView             mListView;
    private View                    mContentView;
    private PhotoWallListAdapter    mAdapter;
    private List<PhotoWallListItemData> datas;
    /**
     * Divider height in dp, converted to pixels in initView.
     */
    private static final int        LIST_DIVIDER_HEIGHT     = 15;
    private boolean    mIsEnd;
    private boolean    mIsLoading;
    /**
     * Server paging cursor; null asks for the first page.
     */
    private String     mBook;
    private String     empty1;
    private String     empty2;

    public static final String JUMP_URL = "uni://orderPhotoList";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets the empty texts before any request can show the empty view.
        initParams();

        initView();

        initData();

        pageEvent();


    }

    private void requestMore()
    {
        // Only the loading flag is checked here; the last-item listener checks mIsEnd before
        // calling.
        if (!mIsLoading)
        {
            requestData();
        }
    }

    private void initData()
    {
        // Skipped while a request is pending. Otherwise it replaces the list object rather than
        // clearing it, so the next response fills a new list.
        if (!mIsLoading)
        {
            mBook = null;
            mIsEnd = false;
            datas = new ArrayList<PhotoWallListItemData>();
            requestData();
        }
    }


    private void requestData()
    {
        // Marked as loading before the call so that repeated scroll events cannot start a second
        // request.
        mIsLoading = true;
        hideEmptyView();
        hideErrorView();
        showProgress();

        PhotoWallApi.getOrderPhotoList(mBook, new UICallback<PhotoWallListData>()
        {
            @Override
            public void onSuccess(PhotoWallListData iDatas)
            {
                if (isNotSafe())
                {
                    return;
                }
                mIsLoading = false;
                hideProgress();

                // On a null response the list, cursor and end flag are left unchanged, and the
                // footer below follows the previous mIsEnd.
                if (iDatas != null)
                {
                    PhotoWallListModel result = iDatas.getResult();
                    ArrayList<PhotoWallListItemData> tmp = result.getOrderList();
                    if (tmp != null)
                    {
                        datas.addAll(tmp);
                    }

                    // Checked after appending, so the empty view appears only when nothing has
                    // been loaded in total.
                    if (datas.size() == 0)
                    {
                        showEmptyView();
                    }
                    mAdapter.setData(datas);

                    mBook = result.getMbook();
                    mIsEnd = result.isEnd();
                }

                // The footer stays visible while more pages remain and is hidden once the server
                // reports the end.
                if (mIsEnd)
                {
                    mListView.hideMGFootView();
                }
                else
                {
                    mListView.showMGFootView();
                }
                mListView.onRefreshComplete();

            }

            @Override
            public void onFailure(int errCode, String errMsg)
            {
                if (isNotSafe())
                {
                    return;
                }

                // A failure shows the empty view, not the error view, and only when the adapter
                // holds no rows; the footer is hidden either way.
                if (mAdapter.getCount() < 1)
                {
                    showEmptyView();
                }
                hideProgress();
                mIsLoading = false;
                mListView.hideMGFootView();
                mListView.onRefreshComplete();
            }
        });
    }

    private void initView()
    {
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_photo_wall_list, mBodyLayout, true);
        mListView = (UniListView) mContentView.findViewById(R.id.listview);
        mAdapter = new PhotoWallListAdapter(this);
        mListView.setAdapter(mAdapter);
        // Identity 2 gets one cooperation label; every other identity gets the merchants label.
        if (UniUserManager.getInstance(this).getIdentity() == 2)
        {
            mAdapter.setCooperManName(getString(R.string.cooperation_daren));
        }
        else
        {
            mAdapter.setCooperManName(getString(R.string.cooperation_merchants));
        }

        mListView.getRefreshableView().setDivider(null);
        // For example, 15 dp becomes 30 px on a screen where dip2px doubles the value.
        mListView.getRefreshableView().setDividerHeight(ScreenTools.instance(this).dip2px(LIST_DIVIDER_HEIGHT));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // initData also clears the cursor, but only when no request is pending.
                mBook = null;
                initData();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                if (!mIsEnd)
                {
                    requestMore();
                }
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener()
        {
            @Override
            public void onReload()
            {
                initData();
            }
        });

        setTitle(getString(R.string.order_photo_lib));
    }

    private void initParams()
    {
        // Empty texts are set only when targrtAct returns true. For identities other than 1 and 2,
        // empty1 and empty2 are still null when passed on.
        if (PageIdentityHelperUtil.targrtAct(this))
        {
            if (UniUserManager.getInstance(this).getIdentity() == 1)
            {
                empty1 = getString(R.string.order_photo_hot_empty);
                empty2 = "";
            }
            else if (UniUserManager.getInstance(this).getIdentity() == 2)
            {
                empty1 = getString(R.string.order_photo_empty1);
                empty2 = getString(R.string.order_photo_empty2);
            }
            setEmptyText(empty1, empty2);
        }
    }

}
