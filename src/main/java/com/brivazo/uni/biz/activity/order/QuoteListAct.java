/*
 * A deprecated screen for a user's quote list. It can be opened by the two static starters, which
 * pass the user id as an extra, or by a URI whose userId query parameter initParams prefers.
 * onCreate sets the empty text, reads the parameters, inflates the layout, runs doRequest, which
 * shows the progress indicator, and records a page event. It listens on the Otto bus for Integer
 * actions and closes once an order has been placed.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.controller.QuoteClassifyController;
import com.brivazo.uni.user.data.sku.QuoteListData;
import com.squareup.otto.Subscribe;

@Deprecated
public class QuoteListAct extends UniBaseAct {

    public static final String URL_SCHEME = "checkRedsQueto";
    public static final String URL_PARAM_USER_ID = "userId";
    public static final String URL = "uni://checkRedsQueto";
    /**
     * Extra key used only by the static starters; URI launches use URL_PARAM_USER_ID instead.
     */
    private static final String KEY_USER_ID = "keyUserId";
    private LinearLayout container;
    private String userId;
    private QuoteClassifyController activitiesQuoteController;
    private QuoteClassifyController expandQuoteController;
    private QuoteClassifyController shootingQuoteController;

    /**
     * A null userId leaves the extra off, so initParams reads a null user id.
     */
    public static void startActivtiy(Activity activity, String userId) {
        Intent intent = new Intent();
        intent.setClass(activity, QuoteListAct.class);
        if (userId != null) {
            intent.putExtra(KEY_USER_ID, userId);
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResult(
            Activity activity, String userId, int requestCode
    ) {
        Intent intent = new Intent();
        intent.setClass(activity, QuoteListAct.class);
        if (userId != null) {
            intent.putExtra(KEY_USER_ID, userId);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setEmptyText(getString(R.string.u_biz_empty_not_moeny), "");
        initParams();
        initViews();
        pageEvent(URL);
    }

    private void initParams() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A data URI takes priority: if it has no userId query, userId ends up null even when an
        // extra is present.
        if (uri != null) {
            userId = uri.getQueryParameter(URL_PARAM_USER_ID);
        }
        else {
            userId = intent.getStringExtra(KEY_USER_ID);
        }
    }

    // 下面开始是ui代码
    private void initViews() {
        setTitle(getResources().getString(R.string.u_biz_quote_list_title));
        LayoutInflater.from(this)
                .inflate(R.layout.u_biz_act_quote, mBodyLayout, true);
        container = (LinearLayout) findViewById(R.id.u_biz_act_quote_set_container);
        doRequest();
    }

    private void doRequest() {
        showProgress();
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // A reload runs the same doRequest as the first load.
        doRequest();
    }

    @Override
    protected boolean needOtto() {
        // onAction below receives bus events only because this screen turns the base class's Otto
        // support on.
        return true;
    }

    // 为需要监听的Integer类型添加监听，和我们UniBaseAct中Otto使用有关
    @Subscribe
    public void onAction(Integer action) {
        // Events that arrive when isNotSafe reports true are dropped.
        if (isNotSafe()) {
            return;
        }

        // Only the place-order-success action is handled; every other Integer action is ignored.
        if (action == BusData.ACTION_PLACE_ORDER_SUCCESS) {
            this.finish();
        }
    }

    private void loadQuoteListUI(QuoteListData quoteListData) {
    }
}
