/*
 * Lets the user rate the DarenInfo entries of an order and submit the ratings. The orderId from
 * the launch URI drives a request whose result fills the list and decides whether the commit bar
 * shows (only when the order is not yet rated). On commit, each entry's user id and rank are read
 * from the adapter into OrderCommentParams and sent. On success the screen posts the order-refresh
 * action on the bus and closes. mbCommitting blocks a second submit while one is still pending.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.adapter.order.OrderCommentAdapter;
import com.brivazo.uni.api.OrderApi;
import com.brivazo.uni.data.order.OrderCommentData;
import com.brivazo.uni.data.order.OrderCommentParams;
import com.brivazo.uni.data.order.OrderItemData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;

/**
 * 订单评价界面
 */
public class OrderCommentAct extends UniBaseAct {
    public static final String JUMP_URL = "uni://ordercomment";
    public static final String URL_PARAM_ORDER_ID = "orderId";

    private TextView mBackBtn = null;
    private ListView mCommentListView = null;
    private TextView mCommitBtn = null;
    private RelativeLayout mCommitLayout = null;

    private OrderCommentAdapter mAdapter = null;
    private ArrayList<OrderItemData.DarenInfo> mDarenInfos = null;
    private String mOrderId = "";
    private boolean mbRated = false;
    private boolean mbCommitting = false;

    public static void start(Context context, String orderId) {
        if (null != context && !TextUtils.isEmpty(orderId)) {
            Uni2Act.toUriAct((Activity) context, JUMP_URL + "?" + URL_PARAM_ORDER_ID + "=" + orderId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_comment);
        initView();
        initData();
        pageEvent();
    }

    private void initView() {
        mBackBtn = (TextView) findViewById(R.id.left_btn);
        mCommentListView = (ListView) findViewById(R.id.comment_list);
        mCommitBtn = (TextView) findViewById(R.id.commit_btn);
        mCommitLayout = (RelativeLayout) findViewById(R.id.commit_layout);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComment();
            }
        });

        // Adding the header here, before initData's request sets the adapter, keeps it ahead of
        // setAdapter, which older ListView versions require.
        initHeader();
    }

    private void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.view_order_comment_header, null,
                false);

        mCommentListView.addHeaderView(header);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing intent or URI closes the screen; a URI without orderId keeps the screen open,
        // but requestCommentInfo then sends nothing.
        if (null == intent) {
            finish();
        } else {
            Uri uri = intent.getData();
            if (null != uri) {
                mOrderId = uri.getQueryParameter(URL_PARAM_ORDER_ID);
                requestCommentInfo();
            } else {
                finish();
            }
        }
    }

    private void displayCommitLayout() {
        // Once the order is rated, the commit bar is hidden so it cannot be submitted again.
        mCommitLayout.setVisibility(mbRated ? View.GONE : View.VISIBLE);
    }

    private void initCommentListView(boolean bRated) {
        // A new adapter is built on each load and told whether the order is already rated.
        mAdapter = new OrderCommentAdapter(this);
        mAdapter.setData(mDarenInfos);
        mAdapter.setRated(bRated);
        mCommentListView.setAdapter(mAdapter);
    }

    private void requestCommentInfo() {
        if (!TextUtils.isEmpty(mOrderId)) {
            OrderApi.getComment(mOrderId, new UICallback<OrderCommentData>() {

                @Override
                public void onSuccess(OrderCommentData getData) {
                    // Responses that arrive after the screen starts closing, or that are null, are
                    // dropped.
                    if (!isNotSafe() && null != getData) {
                        mDarenInfos = getData.getResult().getDarens();
                        mbRated = getData.getResult().isRated();
                        displayCommitLayout();
                        initCommentListView(mbRated);
                    }
                }

                // Failures are silent: no adapter is set, so the list stays empty and
                // commitComment has nothing to send.
                @Override
                public void onFailure(int errCode, String errorMsg) {
                }

            });
        }
    }

    private void commitComment() {
        // While a submit is pending, tapping commit only shows a reminder.
        if (mbCommitting) {
            UniToast.makeText(this, R.string.committing_remind, Toast.LENGTH_SHORT)
                    .show();
        } else if (null != mAdapter) {
            ArrayList<OrderItemData.DarenInfo> rateList = mAdapter.getDarenList();
            // Nothing is sent when the data has not loaded (no adapter) or the adapter returns no
            // entries.
            if (null != rateList && rateList.size() > 0) {
                OrderCommentParams params = new OrderCommentParams();
                params.setOrderId(mOrderId);
                for (OrderItemData.DarenInfo item : rateList) {
                    params.addRateInfo(new OrderCommentParams.RateInfo(item.getUserId(), item.getRank()));
                }

                // Set just before sending and cleared in both callbacks, so a failure re-enables
                // commit.
                mbCommitting = true;
                OrderApi.commentOrder(params, new UICallback<MGBaseData>() {

                    @Override
                    public void onSuccess(MGBaseData getData) {
                        mbCommitting = false;
                        // 4108: order refresh action
                        BizBusUtil.sendAction(BusData.ACTION_ORDER_REFRESH);
                        if (!isNotSafe()) {
                            UniToast.makeText(OrderCommentAct.this, R.string.comment_success,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errorMsg) {
                        mbCommitting = false;
                    }

                });
            }
        }
    }
}
