/*
 * Collects three star ratings for one order and posts them to the server as an evaluation. The
 * order id and cooperation type come either from the query parameters of a launch URI or from the
 * intent extras that startActivityForResult sets. Tapping submit copies the bar scores into the
 * shared EvaluateData, runs it through check, and posts it. On success it logs a statistics event,
 * sends an order status update on the bus and closes; on failure it shows a toast and stays open.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.neworder.EvaluateData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PageIdentityHelperUtil;
import com.brivazo.uni.biz.widget.CustomRatingBar;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class EvaluationAct extends UniBaseAct {
    /**
     * Route string that onCreate passes to pageEvent for this screen.
     */
    public static final String JUMP_URL = "uni://envaluate";

    public static final String KEY_RESULT_RATING_DATA = "keyResultRatingData";

    /**
     * The same two keys serve as URI query parameter names and as intent extra names, so both
     * launch paths in initParams read identical keys.
     */
    private static final String URL_KEY_ORDER_COOP_TYPE = "orderCoopType";
    private static final String URL_KEY_ORDER_ID = "orderId";

    private TextView submit;
    private CustomRatingBar firstRatingBar;
    private CustomRatingBar secondRatingBar;
    private CustomRatingBar thirdRatingBar;
    /**
     * The empty default does not survive: initParams always overwrites it with the query parameter
     * or extra, which is null when that key is absent.
     */
    private String orderCoopType = "";
    private String orderId;
    private Activity context;
    /**
     * One instance is reused for every submit tap, and getDataFromView rewrites all five fields
     * each time, so a retry after a failure sends the bars' current values.
     */
    private EvaluateData data = new EvaluateData();

    /**
     * Sets extras rather than a data URI, so initParams takes its else branch; the outcome returns
     * to the caller under requestCode.
     */
    public static void startActivityForResult(Activity start, String orderId,
            String OrderCoopType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(start, EvaluationAct.class);
        intent.putExtra(URL_KEY_ORDER_COOP_TYPE, OrderCoopType);
        intent.putExtra(URL_KEY_ORDER_ID, orderId);
        start.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initParams();
        initViews();
        pageEvent(JUMP_URL);
    }

    private void initParams() {
        // When a data URI is present, the extras are not read at all, even if they are set.
        Uri data = getIntent().getData();
        if (data != null) {
            orderCoopType = data.getQueryParameter(URL_KEY_ORDER_COOP_TYPE);
            orderId = data.getQueryParameter(URL_KEY_ORDER_ID);
        } else {
            orderCoopType = getIntent().getStringExtra(URL_KEY_ORDER_COOP_TYPE);
            orderId = getIntent().getStringExtra(URL_KEY_ORDER_ID);
        }

        // finish only marks the activity to close; initParams, initViews and pageEvent still run
        // to the end after it.
        if (orderId == null) {
            finish();
        }
        // Also closes the screen when PageIdentityHelperUtil.targetAct rejects this activity for
        // the argument 2.
        if (!PageIdentityHelperUtil.targetAct(this, 2)) {
            finish();
        }
    }

    private void initViews() {
        // Inflates straight into mBodyLayout, the body container inherited from UniBaseAct.
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_evaluation, mBodyLayout, true);
        setTitle(getString(R.string.u_biz_rating_act_title));
        submit = (TextView) findViewById(R.id.u_biz_submit_rating);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });

        firstRatingBar = (CustomRatingBar) findViewById(R.id.u_biz_first_rating_bar);
        secondRatingBar = (CustomRatingBar) findViewById(R.id.u_biz_second_rating_bar);
        thirdRatingBar = (CustomRatingBar) findViewById(R.id.u_biz_third_rating_bar);
        // Bar-to-title mapping: first is photos sent on time, second is service attitude, third is
        // photo quality; getDataFromView must keep this same mapping.
        secondRatingBar.setRatingBarTitle(getString(R.string.u_biz_rating_servce_attitude));
        firstRatingBar.setRatingBarTitle(getString(R.string.u_biz_rating_send_photo_on_time));
        thirdRatingBar.setRatingBarTitle(getString(R.string.u_biz_rating_photo_quality));
    }

    /**
     * Each score is turned into a string with String.valueOf, because EvaluateData stores every
     * rating as text.
     */
    private void getDataFromView() {
        data.setOrderCoopType(orderCoopType);
        data.setOrderId(orderId);
        data.setServeAttitude(String.valueOf(secondRatingBar.getRatingScorce()));
        data.setSendPhotoOnTime(String.valueOf(firstRatingBar.getRatingScorce()));
        data.setGraphQuality(String.valueOf(thirdRatingBar.getRatingScorce()));
    }

    private void checkAndSubmit() {
        getDataFromView();
        if (check(data)) {
            submit(data);
        }
    }

    /**
     * Always returns true, so every tap on submit reaches the request.
     */
    private boolean check(EvaluateData evaluateData) {
        return true;
    }

    /**
     * Reads the bars again when called, which happens after the server accepts, so it logs
     * whatever they show at that moment.
     */
    private void statisticsEvent() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("orderCoopType", orderCoopType);
        maps.put("serve", String.valueOf(secondRatingBar.getRatingScorce()));
        maps.put("quality", String.valueOf(firstRatingBar.getRatingScorce()));
        maps.put("effect", String.valueOf(thirdRatingBar.getRatingScorce()));
        MGVegetaGlass.instance().event("10004", maps);
    }

    private void submit(EvaluateData data) {
        // The progress indicator shown here is hidden in both callbacks, but only while isNotSafe
        // is false.
        showProgress();
        OrderApi.postShootingOrderEvaluate(data,
                new IUniRequestCallback<MGBaseData>() {
                    @Override
                    public void onSuccess(MGBaseData mgBaseData) {
                        // These steps run even if the screen is already gone, so the statistic and
                        // the bus update go out whenever the server accepts the evaluation.
                        statisticsEvent();
                        BizBusUtil.OrderStatusUpdate statusUpdate = new BizBusUtil.OrderStatusUpdate(orderId);
                        // NewOrderDetailAct reloads its detail on this event, and OrderListAct
                        // refreshes its current list.
                        BizBusUtil.sendUpdateOrderStatus(statusUpdate);
                        if (!isNotSafe()) {
                            hideProgress();
                            setResultAndFinish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On failure the screen stays open, so the user can tap submit again with
                        // the same or changed ratings.
                        if (!isNotSafe()) {
                            hideProgress();
                            PinkToast
                                    .makeText(context, context.getString(R.string.u_biz_serve_submit_failed),
                                            0)
                                    .show();
                        }
                    }
                });
    }

    /**
     * No setResult call comes before finish, so a caller that used startActivityForResult receives
     * RESULT_CANCELED with no data.
     */
    private void setResultAndFinish() {
        finish();
    }
}
