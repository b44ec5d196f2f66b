/*
 * Shows a paged photo wall for one order, chosen by the orderId and photoType query parameters of
 * the launching Uri. onCreate builds the views, reads those parameters (which also creates the
 * adapter), then starts the first request. Every page goes through reqData, whose callback appends
 * images to mDatas and updates the header, the confirm area and the paging state. reload starts
 * again from the first page, while reqMore asks for the next one; both respect mIsLoading so that
 * only one request runs at a time. Confirming receipt and the OrderStatusUpdate bus event both
 * hide the confirm area and remove the image mask.
 */
package com.brivazo.uni.activity.photowall;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.adapter.photowall.PhotoWallLargeViewListAdapter;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.api.PhotoWallApi;
import com.brivazo.uni.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.data.photowall.PhotoWallLargeViewListItemData;
import com.brivazo.uni.data.photowall.PhotoWallLargeViewListModel;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.LoadMoreListView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.photowall.PhotoWallStatusHeadView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallAct extends UniBaseAct
{
    public static final int SRCPIC = 1;
    public static final int PSPIC  = 2;
    /**
     * Holds the parsed photoType. SRCPIC and PSPIC only pick the title, but any parsed int is sent
     * to the server as a string.
     */
    private       int                  mPhotoType;
    /**
     * Query parameter names read from the launching Uri in initParams.
     */
    private final String               ORDERID         = "orderId";
    private final String               PHOTOTYPE       = "photoType";
    private       LoadMoreListView     mListView;
    private       Button               mConfirmBtn;
    private       RelativeLayout       mRlContent;
    private       PhotoWallStatusHeadView mHeadView;

    private PhotoWallLargeViewListAdapter mAdapter;
    private List<PhotoWallLargeViewListItemData> mDatas;
    /**
     * Set from the last page's isEnd(). Once it is true, reqMore stops asking; only reload clears
     * it.
     */
    private boolean    mIsEnd;
    /**
     * True while a request is in flight. It blocks both reqMore and reload, and each callback path
     * clears it.
     */
    private boolean    mIsLoading;
    /**
     * Paging cursor returned by the server and sent back with the next request. Null asks for the
     * first page.
     */
    private String     mBook;
    private String     mOrderId;
    /**
     * Starts empty and is replaced by each successful response. The header button opens whatever
     * value it holds when clicked.
     */
    private String     mJump2OrignalUrl = "";

    public static final String JUMP_URL = "uni://orderPhotoWall";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before initParams, which attaches the adapter to mListView; initData's request
        // in turn needs both.
        initView();

        initParams();

        initData();

        pageEvent();
    }

    private void initData()
    {
        // A fresh list, so reload's clear() and the callback's addAll() always have something to
        // work on.
        mDatas = new ArrayList<>();
        mIsEnd = false;
        mIsLoading = false;
        setEmptyText(getString(R.string.empty_photo_wall), "");

        reload();
    }

    private void reqMore()
    {
        // Two guards: no second request while one is pending, and none after the server has
        // reported the last page.
        if (!mIsLoading && !mIsEnd)
        {
            mIsLoading = true;
            reqData();
        }
    }

    @Override
    protected boolean needOtto()
    {
        return true;
    }

    private void reqData()
    {
        // The result comes back on the UI callback. Success appends a page, failure shows the
        // error view; neither resets mDatas.
        PhotoWallApi.getOrderPhotoWall(mBook, mOrderId, "" + mPhotoType, new
                UICallback<PhotoWallLargeViewListData>()
                {
                    @Override
                    public void onSuccess(PhotoWallLargeViewListData photoWallLargeViewListData)
                    {
                        // Returns before clearing mIsLoading or touching any view.
                        if (isNotSafe())
                        {
                            return;
                        }

                        mIsLoading = false;
                        mListView.loadMoreComplete();
                        mLoadingView.hideProgress();

                        PhotoWallLargeViewListModel result = photoWallLargeViewListData.getResult();
                        mHeadView.setDesc(result.getRemainingDesc());
                        // A remaining time of 0 hides the countdown; any other value starts the
                        // header ticking from that value.
                        if (result.getRemainingTime() == 0)
                        {
                            mHeadView.hideStatus();
                        }
                        else
                        {
                            mHeadView.startTick(result.getRemainingTime());
                        }

                        // The confirm bar is shown only while the server says the pictures may
                        // still be confirmed.
                        if (!result.isConfirmPic())
                        {
                            mRlContent.setVisibility(View.GONE);
                        }
                        else
                        {
                            mRlContent.setVisibility(View.VISIBLE);
                        }
                        if (!result.isViewOriginPic())
                        {
                            mHeadView.hideSrcBtn();
                        }
                        mAdapter.setHasMask(result.isShowWaterImage());
                        mHeadView.setPhotoNum(result.getcPhoto());

                        mListView.setVisibility(View.VISIBLE);

                        ArrayList<PhotoWallLargeViewListItemData> tmp = result.getImgs();
                        if (tmp != null)
                        {
                            // Pages are appended, so after two pages of 10 images the adapter
                            // receives all 20.
                            mDatas.addAll(tmp);
                        }

                        mAdapter.setData(mDatas);

                        // The cursor and end flag from this page decide what the next reqMore
                        // sends, or whether it sends at all.
                        mBook = result.getMbook();
                        mIsEnd = result.isEnd();

                        mJump2OrignalUrl = result.getOrderPhotoWallUrl();

                        // Decided by everything loaded so far.
                        if (mDatas.isEmpty())
                        {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // Clears the loading flag so that the error view's reload, or a later
                        // scroll, can try again.
                        mIsLoading = false;
                        mListView.loadMoreComplete();
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mListView.hideLoadingMore();
                    }
                });
    }

    private void reload()
    {
        // Ignored while a request is pending, so that a page from an old cursor cannot land in the
        // just-cleared list.
        if (mIsLoading)
        {
            return;
        }

        // Resetting the cursor, the end flag and the list together makes the next response start
        // the wall from page one.
        mBook = null;
        mIsEnd = false;
        mDatas.clear();
        mIsLoading = true;
        mLoadingView.showProgress();
        reqData();
    }

    private void initView()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout
                .act_photo_wall, mBodyLayout, true);

        mListView = (LoadMoreListView) contentView.findViewById(R.id.lv_picture_list);
        mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                reqMore();
            }
        });
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener()
        {
            @Override
            public void onReload()
            {
                reload();
            }
        });

        // The footer stays hidden until the list view itself shows it when scrolling reaches the
        // last item.
        mListView.hideLoadingMore();

        initHeadView();

        mRlContent = (RelativeLayout) contentView.findViewById(R.id.rl_confirm);

        mConfirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks for confirmation first; only the positive button calls confirmReceivePic
                // for mOrderId.
                new AlertDialog.Builder(PhotoWallAct.this).setTitle(getString(R.string
                        .confirm_pic_question)).setMessage(getString(R.string
                        .photo_wall_confirm_tips))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int choice)
                            {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.confirm_pic), new DialogInterface
                                .OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int choice)
                            {
                                showProgress();
                                NewOrderApi.confirmReceivePic(mOrderId, new
                                        UICallback<CommonPostBackMsg>()
                                        {
                                            @Override
                                            public void onSuccess(CommonPostBackMsg
                                                                          commonPostBackMsg)
                                            {
                                                hideProgress();
                                                // After a successful confirm this screen drops the
                                                // confirm bar, the countdown and the watermark mask,
                                                // then broadcasts the status change for mOrderId.
                                                mRlContent.setVisibility(View.GONE);
                                                mHeadView.hideStatus();
                                                mAdapter.setHasMask(false);
                                                BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(mOrderId));

                                            }

                                            @Override
                                            public void onFailure(int code, String msg)
                                            {
                                                hideProgress();
                                                UniToast.makeText(PhotoWallAct.this, msg, Toast
                                                        .LENGTH_LONG).show();
                                            }
                                        });
                            }
                        }).create().show();
            }
        });
        // Hidden until the first successful response makes the list visible and decides the
        // confirm bar's visibility.
        mListView.setVisibility(View.INVISIBLE);
        mRlContent.setVisibility(View.INVISIBLE);
    }

    private void initHeadView()
    {
        mHeadView = new PhotoWallStatusHeadView(this);
        // Added as a header, so the status view scrolls with the photos.
        mListView.addHeaderView(mHeadView);
        mHeadView.setOnClickBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uni2Act.toUriAct(PhotoWallAct.this, mJump2OrignalUrl);
            }
        });
    }

    @Subscribe
    public void onAction(BusUtil.OrderStatusUpdate orderStatusUpdate)
    {
        // Reacts to any OrderStatusUpdate without reading its order id, including the one this
        // screen posts after confirming.
        mRlContent.setVisibility(View.GONE);
        mAdapter.setHasMask(false);
    }


    private void initParams()
    {
        Uri data = getIntent().getData();
        // Without a Uri, neither the parameters, the title nor the adapter are set up here.
        if (data != null)
        {
            try
            {
                mOrderId = data.getQueryParameter(ORDERID);
                // Integer.parseInt also throws NumberFormatException for a missing parameter, so
                // "photoType=abc" or no photoType at all falls back to SRCPIC. mOrderId is
                // assigned first and keeps its value.
                mPhotoType = Integer.parseInt(data.getQueryParameter(PHOTOTYPE));
            }
            catch (NumberFormatException e)
            {
                mPhotoType = SRCPIC;
            }

            String title;
            switch (mPhotoType)
            {
                case SRCPIC:
                    title = getString(R.string.photo_wall_src);
                    break;
                case PSPIC:
                    title = getString(R.string.photo_wall_dst);
                    break;
                // For example, photoType=5 gets the source title, but mPhotoType stays 5 for the
                // request.
                default:
                    title = getString(R.string.photo_wall_src);
                    break;
            }

            setTitle(StringUtil.getNonNullString(title));

            // Creates the adapter only once, even if initParams runs again.
            if (mAdapter == null)
            {
                mAdapter = new PhotoWallLargeViewListAdapter(this);
                mListView.setAdapter(mAdapter);
            }

        }
    }


}
