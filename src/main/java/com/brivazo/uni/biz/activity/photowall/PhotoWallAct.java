/*
 * A paged photo wall for one order. It has a header showing a description, a countdown, the photo
 * count and a button to the original photos, and a confirm bar. onCreate runs initView, which
 * builds the list, header and confirm dialog, then initParams, which reads the orderId and
 * photoType query parameters, sets the title and creates the adapter, then initData, which resets
 * state and calls reload. reload fetches the first page with a null cursor. reqMore fetches the
 * next page with mBook whenever the last item is visible. mIsLoading keeps requests from
 * overlapping and mIsEnd stops paging. Confirming posts confirmReceivePic, and on success hides
 * the confirm bar and masks and broadcasts an order update.
 */
package com.brivazo.uni.biz.activity.photowall;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListItemData;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListModel;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.photowall.PhotoWallLargeViewListAdapter;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.api.PhotoWallApi;
import com.brivazo.uni.biz.data.neworder.CommonPostBackMsg;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.widget.LoadMoreListView;
import com.brivazo.uni.biz.widget.photowall.PhotoWallStatusHeadView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallAct extends UniBaseAct {
    /**
     * Photo type values read from the URI; SRCPIC is also the fallback when the parameter is
     * missing or not a number.
     */
    public static final int SRCPIC = 1;
    public static final int PSPIC = 2;
    public static final String JUMP_URL = "uni://orderPhotoWall";

    /**
     * Query parameter names read by initParams from the launching URI.
     */
    private final String ORDERID = "orderId";
    private final String PHOTOTYPE = "photoType";

    private LoadMoreListView mListView;
    private Button mConfirmBtn;
    private PhotoWallStatusHeadView mHeadView;

    /**
     * True from the moment a request starts until one of its callbacks clears it; reload and
     * reqMore both check it.
     */
    private boolean mIsLoading;
    /**
     * Copied from the server's isEnd flag; once true, reqMore stops asking for pages until reload
     * resets it.
     */
    private boolean mIsEnd;
    private List<PhotoWallLargeViewListItemData> mDatas;
    private PhotoWallLargeViewListAdapter mAdapter;
    /**
     * Paging cursor taken from each response's getMbook; it is null for the first page.
     */
    private String mBook;
    private String mOrderId;
    private int mPhotoType;
    private RelativeLayout mRlContent;
    /**
     * Empty until the first page arrives; the header button opens whatever URL the latest response
     * gave.
     */
    private String mJump2OriginalUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initParams calls mListView.setAdapter, so the list view must exist
        // first. initData runs last because its request fills the header and the adapter.
        initView();
        initParams();
        initData();
        pageEvent();
    }

    private void initData() {
        mDatas = new ArrayList<PhotoWallLargeViewListItemData>();
        mIsEnd = false;
        mIsLoading = false;
        setEmptyText(getString(R.string.u_biz_empty_photo_wall), "");
        reload();
    }

    private void reqMore() {
        // Repeated last-item events during a request, or after the last page, do nothing.
        if (!mIsLoading && !mIsEnd) {
            mIsLoading = true;
            reqData();
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    private void reqData() {
        // The photo type is sent as text, so a type of 2 goes out as "2"; mBook is the cursor from
        // the previous page.
        PhotoWallApi.getOrderPhotoWall(mBook, mOrderId, "" + mPhotoType,
                new IUniRequestCallback<PhotoWallLargeViewListData>() {
                    @Override
                    public void onSuccess(
                            PhotoWallLargeViewListData photoWallLargeViewListData) {
                        // A response for a screen that isNotSafe rejects is dropped before any
                        // state or view is touched.
                        if (isNotSafe()) {
                            return;
                        }
                        mIsLoading = false;
                        mListView.loadMoreComplete();
                        mLoadingView.hideProgress();

                        PhotoWallLargeViewListModel model = photoWallLargeViewListData
                                .getResult();

                        // 设置提示
                        mHeadView.setDesc(model.getRemainingDesc());
                        // A remaining time of 0 hides the status line; any other value starts the
                        // header countdown from it.
                        if (model.getRemainingTime() == 0) {
                            mHeadView.hideStatus();
                        }
                        else {
                            mHeadView.startTick(model.getRemainingTime());
                        }

                        // The confirm bar is shown only while the server says the pictures can
                        // still be confirmed.
                        if (!model.isConfirmPic()) {
                            mRlContent.setVisibility(View.GONE);
                        }
                        else {
                            mRlContent.setVisibility(View.VISIBLE);
                        }

                        // The original-picture button is only ever hidden in this code, so once
                        // hidden it stays hidden for this screen.
                        if (!model.isViewOriginPic()) {
                            mHeadView.hideSrcBtn();
                        }
                        mAdapter.setHasMask(model.isShowWaterImage());
                        mHeadView.setPhotoNum(model.getcPhoto());
                        mListView.setVisibility(View.VISIBLE);
                        // Pages are appended: after pages of 10 and 8 images, mDatas holds 18. A
                        // null image list adds nothing, but the cursor and end flag still update.
                        List<PhotoWallLargeViewListItemData> tmp = model.getImgs();
                        if (tmp != null) {
                            mDatas.addAll(tmp);
                        }
                        mAdapter.setData(mDatas);
                        // The new cursor and end flag decide what the next reqMore asks for.
                        mBook = model.getMbook();
                        mIsEnd = model.isEnd();
                        mJump2OriginalUrl = model.getOrderPhotoWallUrl();
                        // This check uses all images loaded so far.
                        if (mDatas.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Clearing mIsLoading lets the error view's reload, or a later scroll,
                        // start a new request.
                        mIsLoading = false;
                        mListView.loadMoreComplete();
                        mLoadingView.hideProgress();
                        mErrorView.setVisibility(View.VISIBLE);
                        mListView.hideLoadingMore();
                    }
                }
        );
    }

    /**
     * Ignored while a request is in flight; otherwise it drops the cursor, end flag and loaded
     * images and fetches from the first page with the full-screen progress.
     */
    private void reload() {
        if (!mIsLoading) {
            mBook = null;
            mIsEnd = false;
            mDatas.clear();
            mIsLoading = true;
            mLoadingView.showProgress();
            reqData();
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.u_biz_act_photo_wall, mBodyLayout, true);
        mListView = (LoadMoreListView) contentView.findViewById(R.id.u_biz_lv_picture_list);
        // Reaching the last row triggers reqMore, which adds the next page.
        mListView.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reqMore();
            }
        });

        // The error view's retry starts again from the first page instead of the failed page.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reload();
            }
        });
        mListView.hideLoadingMore();
        initHeadView();

        mRlContent = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_confirm);

        mConfirmBtn = (Button) contentView.findViewById(R.id.u_biz_btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming goes through a dialog; cancel only dismisses it.
                new AlertDialog.Builder(PhotoWallAct.this)
                        .setTitle(getString(R.string.u_biz_confirm_pic_question))
                        .setMessage(getString(R.string.u_biz_order_confirm_tips))
                        .setNegativeButton(
                                getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setPositiveButton(
                                getString(R.string.u_biz_confirm_pic),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends the confirmation for mOrderId with a progress
                                        // indicator shown.
                                        showProgress();
                                        OrderApi.confirmReceivePic(mOrderId,
                                                new IUniRequestCallback<CommonPostBackMsg>() {
                                                    @Override
                                                    public void onSuccess(CommonPostBackMsg commonPostBackMsg) {
                                                        // On success the confirm bar, countdown and
                                                        // watermark masks are removed locally, and then the
                                                        // order id is broadcast.
                                                        hideProgress();
                                                        mRlContent.setVisibility(View.GONE);
                                                        mHeadView.hideStatus();
                                                        mAdapter.setHasMask(false);
                                                        BizBusUtil
                                                                .sendUpdateOrderStatus(new BizBusUtil.OrderStatusUpdate(
                                                                        mOrderId));
                                                    }

                                                    @Override
                                                    public void onFailure(int errorCode,
                                                                          String msg) {
                                                        // On failure the server's message is shown and the
                                                        // confirm bar stays, so the user can try again.
                                                        hideProgress();
                                                        PinkToast.makeText(PhotoWallAct.this,
                                                                msg,
                                                                Toast.LENGTH_LONG
                                                        )
                                                                .show();
                                                    }
                                                });
                                    }
                                }
                        ).create().show();

            }
        });
        // The list and the confirm bar stay hidden until the first successful response sets their
        // visibility.
        mListView.setVisibility(View.INVISIBLE);
        mRlContent.setVisibility(View.INVISIBLE);
    }

    private void initHeadView() {
        mHeadView = new PhotoWallStatusHeadView(this);
        mListView.addHeaderView(mHeadView);
        mHeadView.setOnClickBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL from the latest response, or an empty string if no page has loaded
                // yet.
                Uni2Act.toUriAct(PhotoWallAct.this, mJump2OriginalUrl);
            }
        });
    }

    @Subscribe
    public void onAction(BizBusUtil.OrderStatusUpdate orderStatusUpdate) {
        mRlContent.setVisibility(View.GONE);
        mAdapter.setHasMask(false);
    }

    private void initParams() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The order id is read before the parse, so it is kept even when photoType is missing
            // or not a number. In those cases Integer.parseInt throws NumberFormatException and
            // the type falls back to SRCPIC.
            try {
                mOrderId = uri.getQueryParameter(ORDERID);
                mPhotoType = Integer.parseInt(uri.getQueryParameter(PHOTOTYPE));
            } catch (NumberFormatException e) {
                mPhotoType = SRCPIC;
            }

            String title;
            // Unknown values get the source title; for example, 3 shows the source title but is
            // still sent to the server as "3".
            switch (mPhotoType) {
                case SRCPIC:
                    title = getString(R.string.u_biz_photo_wall_src);
                    break;
                case PSPIC:
                    title = getString(R.string.u_biz_photo_wall_dst);
                    break;
                default:
                    title = getString(R.string.u_biz_photo_wall_src);
            }

            setTitle(StringUtil.getNonNullString(title));

            // The adapter is created only here, and only when the launch carried a data URI.
            if (mAdapter == null) {
                mAdapter = new PhotoWallLargeViewListAdapter(this);
                mListView.setAdapter(mAdapter);
            }
        }
    }
}
