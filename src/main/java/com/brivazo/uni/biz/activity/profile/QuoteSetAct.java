/*
 * Deprecated quote settings screen that inflates its layout into mBodyLayout and holds three
 * QuoteClassifyController references. Each lifecycle callback (resume, pause, destroy) is
 * forwarded to every controller that is non-null. On back press it reports whether any controller
 * holds quote cells through KEY_HAS_SKU and broadcasts ACTION_SKU_CHANGED.
 */
package com.brivazo.uni.biz.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.controller.QuoteClassifyController;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.QuoteListData;

import java.util.List;

/**
 * 报价设置
 *
 * @deprecated
 */
@Deprecated
public class QuoteSetAct extends UniBaseAct {

    /**
     * Boolean result extra, true when at least one controller has a non-empty list of quote cells.
     */
    public static final String KEY_HAS_SKU = "quote_has_sku";

    public static final String JUMP_URL = "uni://mineQuoteEdit";
    private QuoteClassifyController shootingQuoteViewController;// 拍摄报价列表
    private QuoteClassifyController expandQuoteViewController;// 演出、配音等报价列表
    private QuoteClassifyController activitiesQuoteViewController;// 活动报价列表
    private LinearLayout container;
    private Activity context;
    /**
     * When true, onDestroy broadcasts ACTION_SKU_CHANGED before tearing down the controllers.
     */
    private boolean isModified = false;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        initView();
    }


    private void initView() {
        // attachToRoot is true, so the layout is added directly to mBodyLayout and the container
        // lookup on the next line can find it.
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_quote, mBodyLayout, true);
        container = (LinearLayout) findViewById(R.id.u_biz_act_quote_set_container);
        setTitle(getResources().getString(R.string.u_biz_working_direction_and_sku));
        doRequest();
    }

    private void doRequest() {
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Reload runs the same request as initView.
        doRequest();
    }

    /**
     * 添加报价详情view
     */
    private void addQuoteViews(final QuoteListData.Result quoteListData) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to request code 1001 with RESULT_CODE_SUCCESS, the same pair
        // QuoteManagerActivity checks.
        if (requestCode == 1001
                && resultCode == QuoteSettingItemAct.RESULT_CODE_SUCCESS) {
            QuoteCellData quoteCellData = data.getParcelableExtra("quoteResultData");
            data.getIntExtra("quoteResultIndex", -1111);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult();
        super.onBackPressed();
    }

    /**
     * A null controller, or a controller whose list is null or empty, counts as having no content.
     */
    private boolean hasContent(QuoteClassifyController controller) {
        if (controller != null) {
            List<?> list = controller.getQuoteCellDataArrayList();
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasItems() {
        // Stops at the first controller that has content.
        return hasContent(shootingQuoteViewController) || hasContent(expandQuoteViewController)
                || hasContent(activitiesQuoteViewController);
    }

    /**
     * Example: if the shooting controller is non-null with 0 cells and the other two are null, the
     * result is RESULT_OK with KEY_HAS_SKU false; if all three are null, it is RESULT_CANCELED.
     * ACTION_SKU_CHANGED is sent in both cases.
     */
    public void setResult() {
        boolean hasItems;
        if (shootingQuoteViewController != null
                || expandQuoteViewController != null
                || activitiesQuoteViewController != null) {
            hasItems = hasItems();
            Intent intent = new Intent();
            intent.putExtra(KEY_HAS_SKU, hasItems);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        BizBusUtil.sendAction(BusData.ACTION_SKU_CHANGED);
    }


    @Override
    public void onDestroy() {
        if (isModified) {
            BizBusUtil.sendAction(BusData.ACTION_SKU_CHANGED);
        }
        if (shootingQuoteViewController != null) {
            shootingQuoteViewController.onDestroy();
        }
        if (expandQuoteViewController != null) {
            expandQuoteViewController.onDestroy();
        }
        if (activitiesQuoteViewController != null) {
            activitiesQuoteViewController.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Controllers resume after super.onResume, and in onPause they pause before super.onPause,
        // mirroring the activity's lifecycle order.
        if (shootingQuoteViewController != null) {
            shootingQuoteViewController.onResume();
        }
        if (expandQuoteViewController != null) {
            expandQuoteViewController.onResume();
        }
        if (activitiesQuoteViewController != null) {
            activitiesQuoteViewController.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (shootingQuoteViewController != null) {
            shootingQuoteViewController.onPause();
        }
        if (expandQuoteViewController != null) {
            expandQuoteViewController.onPause();
        }
        if (activitiesQuoteViewController != null) {
            activitiesQuoteViewController.onPause();
        }
        super.onPause();
    }
}
