/*
 * Collects three star ratings for an order and posts them to the API for the order's cooperation
 * type. Order id and type come from the launch URI's query, or, when there is no URI, from the
 * extras set by startActivityForResult. The type chooses the titles of the first and third bars,
 * which EvaluateData fields the scores fill, and which of three endpoints receives them. On
 * success it logs a statistics event and posts an order-status update with the order id on the
 * bus, then finishes. On failure it shows a toast and keeps the screen open.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.OrderApi;
import com.brivazo.uni.data.order.EvaluateData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.PageIdentityHelperUtil;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.widget.CustomRatingBar;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class EvaluationAct extends UniBaseAct {
    /**
     * Used both as the deep-link address and as the page-event name passed in onCreate.
     */
    public static final String JUMP_URL = "uni://envaluate";
    public static final String KEY_RESULT_RATING_DATA = "keyResultRatingData";
    private static final String URL_KEY_ORDER_ID = "orderId";
    private static final String URL_KEY_ORDER_COOP_TYPE = "orderCoopType";

    private CustomRatingBar firstRatingBar;
    private CustomRatingBar secondRatingBar;
    private CustomRatingBar thirdRatingBar;
    private EvaluateData data;
    private TextView submit;
    private Activity context;
    private String orderCoopType = "";
    private String orderId;
    
    /**
     * Passes id and type as extras; initParams reads these only when the intent has no data URI.
     */
    public static void startActivityForResult(Activity context, String orderId, String orderCoopType, int requestCode) {
    	final Intent intent = new Intent();
        intent.setClass(context, EvaluationAct.class);
        intent.putExtra(URL_KEY_ORDER_COOP_TYPE, orderCoopType);
        intent.putExtra(URL_KEY_ORDER_ID, orderId);
        context.startActivityForResult(intent, requestCode);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new EvaluateData();
        context = this;
        initParams();
        initViews();
        pageEvent(EvaluationAct.JUMP_URL);
    }

    private void initParams() {
        // 解析参数
        final Uri uri = getIntent().getData();
        // URI query parameters take priority over extras. Either way, a null id or type closes the
        // page.
        if (uri != null) {
            orderCoopType = uri.getQueryParameter(URL_KEY_ORDER_COOP_TYPE);
            orderId = uri.getQueryParameter(URL_KEY_ORDER_ID);
        } else {
            orderCoopType = getIntent().getStringExtra(URL_KEY_ORDER_COOP_TYPE);
            orderId = getIntent().getStringExtra(URL_KEY_ORDER_ID);
        }
        if (orderCoopType == null || orderId == null) {
            // finish() does not return from onCreate, so the source check and initViews still run
            // afterwards.
            finish();
        }
        /**
         * 以下这个是专门为页面来源设计的，只有页面对应的来源对了，不然是无法打开这个页面的
         */
        if ( !PageIdentityHelperUtil.targrtAct( this, 2) ) {
        	finish();
        }
    }

    private void initViews() {
        LayoutInflater.from(this).inflate(R.layout.act_evaluation, mBodyLayout, true);
        mTitleTv.setText(getString(R.string.rating_act_title));
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit = (TextView) findViewById(R.id.submit_rating);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
        
        firstRatingBar = (CustomRatingBar) findViewById(R.id.first_rating_bar);
        secondRatingBar = (CustomRatingBar) findViewById(R.id.second_rating_bar);
        thirdRatingBar = (CustomRatingBar) findViewById(R.id.third_rating_bar);
        
        // The second bar always rates service attitude; the first and third change meaning with
        // the type.
        secondRatingBar.setRatingBarTitle(getString(R.string.rating_servce_attitude));
        if (UniConst.OrderCoopType.SHOOT.equals(orderCoopType)) {
            firstRatingBar.setRatingBarTitle(getString(R.string.rating_send_photo_on_time));
            thirdRatingBar.setRatingBarTitle(getString(R.string.rating_photo_quality));
        } else if (UniConst.OrderCoopType.PROMOTE.equals(orderCoopType)) {
            firstRatingBar.setRatingBarTitle(getString(R.string.rating_expand_on_time));
            thirdRatingBar.setRatingBarTitle(getString(R.string.rating_expand_effect));
        } else if (UniConst.OrderCoopType.ACTIVITY.equals(orderCoopType)) {
            firstRatingBar.setRatingBarTitle(getString(R.string.rating_spread_effect));
            thirdRatingBar.setRatingBarTitle(getString(R.string.rating_live_effect));
        } else {
            // An unknown type, including null, shows the raw value in a toast and closes the page.
            UniToast.makeText(context, "订单类型是 " + orderCoopType, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Scores are stored as strings. The second bar always fills serve attitude, and the first and
     * third fill the pair of fields for the type. For SHOOT, for example, first goes to
     * send-photo-on-time and third to graph quality.
     */
    private void getDataFromView() {
        data.setOrderCoopType(orderCoopType);
        data.setOrderId(orderId);
        data.setServeAttitude(String.valueOf(secondRatingBar.getRatingScorce()));
        if (orderCoopType.equals(UniConst.OrderCoopType.SHOOT)) {
            data.setSendPhotoOnTime(String.valueOf(firstRatingBar.getRatingScorce()));
            data.setGraphQuality(String.valueOf(thirdRatingBar.getRatingScorce()));
        } else if (orderCoopType.equals(UniConst.OrderCoopType.PROMOTE)) {
            data.setExpandOnTime(String.valueOf(firstRatingBar.getRatingScorce()));
            data.setExpandEffect(String.valueOf(thirdRatingBar.getRatingScorce()));
        } else if (orderCoopType.equals(UniConst.OrderCoopType.ACTIVITY)) {
            data.setSpreadEffect(String.valueOf(firstRatingBar.getRatingScorce()));
            data.setLiveEffect(String.valueOf(thirdRatingBar.getRatingScorce()));
        }
    }

    private void checkAndSubmit() {
        // Copies the bars into the shared data object first, so both check and submit see the
        // latest scores.
        getDataFromView();
        if (check(data)) {
            submit(data);
        }
    }

    @SuppressWarnings("unused")
    private boolean check(EvaluateData data) {
        return true;
    }

    /**
     * The keys follow the bars, not the type: serve is the second bar, quality the first, effect
     * the third.
     */
    private void statisticsEvent() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderCoopType", orderCoopType);
        map.put("serve", String.valueOf(secondRatingBar.getRatingScorce()));
        map.put("quality", String.valueOf(firstRatingBar.getRatingScorce()));
        map.put("effect", String.valueOf(thirdRatingBar.getRatingScorce()));
        MGVegetaGlass.instance().event("10004", map);
    }

    private void submit(EvaluateData data) {
        // Each branch sends the same data object to a different endpoint, with identical
        // callbacks.
        showProgress();
        if (orderCoopType.equals(UniConst.OrderCoopType.ACTIVITY)) {
            OrderApi.postActOrderEvaluate(data, new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData serveData) {
                    // The statistics event and the bus update run before the isNotSafe check, so
                    // they fire even when the UI steps are skipped.
                    statisticsEvent();
					BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    setResultAndFinish();
                }
                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // The rating screen stays open, so the user can press submit again.
                    UniToast.makeText(context, context.getString(R.string.serve_submit_failed),
                            0).show();
                }
            });
        } else if (orderCoopType.equals(UniConst.OrderCoopType.PROMOTE)) {
            OrderApi.postExpandOrderEvaluate(data, new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData mgBaseData) {
                    statisticsEvent();
					BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    setResultAndFinish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    UniToast.makeText(context, context.getString(R.string.serve_submit_failed),
                            0).show();
                }
            });
        } else if (orderCoopType.equals(UniConst.OrderCoopType.SHOOT)) {
            OrderApi.postShootingOrderEvaluate(data, new UICallback<MGBaseData>() {
                @Override
                public void onSuccess(MGBaseData serveData) {
                    statisticsEvent();
					BusUtil.sendUpdateOrderStatus(new BusUtil.OrderStatusUpdate(orderId));
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    setResultAndFinish();
                }
                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    UniToast.makeText(context, context.getString(R.string.serve_submit_failed),
                            0).show();
                }
            });
        }
    }

    /**
     * 关闭页面
     */
    private void setResultAndFinish() {
        // Closes without setting a result, so a caller waiting in onActivityResult receives
        // RESULT_CANCELED.
        finish();
    }

}
