/*
 * Lets the user set quotes in three service categories: shooting, expand and activities. It loads
 * the quote list through QuoteApi, then builds one QuoteClassifyController per category into a
 * container, each after a divider view. Edits made in another screen come back through
 * onActivityResult and go to the controller whose category matches the quote type. Leaving through
 * the back key or the left button sets a result telling whether any category holds quotes, and on
 * destroy a SKU-changed bus action is sent if any controller reported a change.
 */
package com.brivazo.uni.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.QuoteApi;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.data.sku.QuoteListData;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.controller.QuoteClassifyController;

import java.util.List;

/**
 * 设置报价
 */
public class QuoteSetAct extends UniBaseAct {
    /**
     * Result extra holding true when at least one category has quote items.
     */
    public static final String KEY_HAS_SKU = "quote_has_sku";
    private Activity context;
    private LinearLayout container;
    private QuoteClassifyController shootingQuoteViewController;
    private QuoteClassifyController expandQuoteViewController;
    private QuoteClassifyController activitiesQuoteViewController;

    /**
     * Not referenced in this file.
     */
    public static final String mURL = "uni://mineQuoteEdit";

    /**
     * Set by any controller's modified callback and read in onDestroy; it is never reset.
     */
    private boolean isModified = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        // add xml
        LayoutInflater.from(this).inflate(R.layout.act_quote, mBodyLayout, true);

        container = (LinearLayout) findViewById(R.id.act_quote_set_container);
        // set title
        setTitle(getResources().getString(R.string.quote_title));

        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_back_black, 0, 0, 0);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so it reaches the caller.
                setResult();
                finish();
            }
        });

        doRequest();
    }

    private void doRequest() {
        showProgress();
        // request
        QuoteApi.getQuoteList(new UICallback<QuoteListData>() {
            @Override
            public void onSuccess(QuoteListData quoteListDatas) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                addQuoteViews(quoteListDatas.getResult());
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isNotSafe()) {
                    return;
                }
                hideProgress();
                showErrorView();
            }
        },null);
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        // Repeats the list request after the error view's reload.
        doRequest();
    }

    private void addQuoteViews(QuoteListData.Result result) {
        // Cleared first so a reload does not stack a second set of sections; all three controllers
        // are replaced as well.
        container.removeAllViews();
        //批量报价(摄影)
        container.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null));
        // All three controllers get 1023 as their fifth argument; the last argument is 1, 2 or 3,
        // the same values onActivityResult matches against quoteType.
        shootingQuoteViewController = new QuoteClassifyController(this,container,result.getShooting(),
                getResources().getString(R.string.serve_type_shooting),1023,1);
        shootingQuoteViewController.setOnDataModifiedListener(new QuoteClassifyController.OnDataModifiedListener() {
            @Override
            public void onDataModified() {
                isModified = true;
            }
        });

        //批量报价(视觉)
        container.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null));
        expandQuoteViewController = new QuoteClassifyController(this,container,result.getExpand(),
                getResources().getString(R.string.serve_type_expand),1023,2);
        expandQuoteViewController.setOnDataModifiedListener(new QuoteClassifyController.OnDataModifiedListener() {
            @Override
            public void onDataModified() {
                isModified = true;
            }
        });


        //批量报价(舞台)
        container.addView(LayoutInflater.from(this).inflate(R.layout.quote_divide_view, null));
        activitiesQuoteViewController = new QuoteClassifyController(this,container,result.getActivities(),
                getResources().getString(R.string.serve_type_activities),1023,3);
        activitiesQuoteViewController.setOnDataModifiedListener(new QuoteClassifyController.OnDataModifiedListener() {
            @Override
            public void onDataModified() {
                isModified = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result code pair is handled; any other result is only passed to the
        // base class.
        if (requestCode == 100001 && resultCode == 10001) {
            QuoteCellData quoteCellData = data.getParcelableExtra("quoteResultData");
            // -1111 marks a missing index, and the update runs only when both the index and the
            // cell data are present.
            int position = data.getIntExtra("quoteResultIndex",-1111);
            if (position!=-1111 && quoteCellData!=null) {
                int quoteType = quoteCellData.getQuoteType();
                // A quoteType other than 1, 2 or 3 is ignored.
                if (quoteType==1) {
                    shootingQuoteViewController.updateItem(position, quoteCellData);
                } else if (quoteType==2) {
                    expandQuoteViewController.updateItem(position, quoteCellData);
                } else if (quoteType==3) {
                    activitiesQuoteViewController.updateItem(position, quoteCellData);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base class finishes the activity.
        setResult();
        super.onBackPressed();
    }

    /**
     * 该分类的报价 item 不为空，则有报价信息
     */
    private boolean hasContent(QuoteClassifyController quoteClassifyController){
        boolean result=false;
        if(quoteClassifyController!=null){
            // A null or empty item list counts as no content.
            List quoteCellDataList=quoteClassifyController.getQuoteCellDataArrayList();
            if(quoteCellDataList!=null&&quoteCellDataList.size()>0){
                result=true;
            }
        }
        return result;
    }

    private boolean hasItems() {
        boolean shoot = hasContent(shootingQuoteViewController);
        boolean expand = hasContent(expandQuoteViewController);
        boolean activity = hasContent(activitiesQuoteViewController);
        return shoot || expand || activity;
    }

    public void setResult() {
        // The controllers are all created together in addQuoteViews, so all null means the list
        // never loaded and the caller gets RESULT_CANCELED with no data; otherwise RESULT_OK
        // carries the has-items flag.
        if (shootingQuoteViewController == null && expandQuoteViewController==null &&
                activitiesQuoteViewController ==null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_HAS_SKU, hasItems());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onDestroy() {
        // The bus action is sent only when a controller reported a change during this screen's
        // life.
        if (isModified) {
            BusUtil.sendAction(BusUtil.ACTION_SKU_CHANGED);
        }
        super.onDestroy();
    }
}
