/*
 * Lets the user set quantities for one type of quote package and then opens the order form for
 * that type. Packages come from RamCache, through the key written by startActivity. If the cache
 * yields nothing, they are requested from QuoteApi by hotsId. Either way, addQuoteViews builds a
 * fresh QuoteClassifyController in cooperRoot. Local broadcasts on FILTER_ACTION carry amount
 * deltas that the receiver sums to colour the submit button. submitBill recomputes totals from the
 * controller, checks minimum amounts, logs a statistics event and opens the matching order screen.
 * A successful-order bus action closes this screen.
 */
package com.brivazo.uni.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.api.QuoteApi;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.data.sku.QuoteListData;
import com.brivazo.uni.data.sku.SKUOrderDataNew;
import com.brivazo.uni.manager.RamCache;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.controller.QuoteClassifyController;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.NotNullable;

public class CooperationBookingAct extends UniBaseAct {

    /**
     * Broadcast action that senders must use for the receiver registered in onCreate to hear their
     * amount changes.
     */
    public static final String FILTER_ACTION = CooperationBookingAct.class.getCanonicalName();
    public final static String MPAGE_URL = "uni://orderamount";
    /**
     * Extra key for the signed change in item count carried by each broadcast; a missing extra
     * counts as 0.
     */
    public static final String TOTAL_AMOUTNT = "totalamountadded";
    private static final String STATISTICAL_URL = "uni://goOrderBook";
    private static final String KEY_HOTS_ID = "keyhotsid";
    private static final String KEY_QUOTE_CELL_TYPE = "type";
    private static final String KEY_RAMCACHE = "rancachekey";

    /**
     * Only an integer RamCache key travels in the intent, not the list itself. hotsId is added
     * only when non-null. quoteCellType 1, 2 or 3 selects shooting, expand or activities.
     */
    public static void startActivity(Activity activity, ArrayList<QuoteCellData> quoteCellData,
            @NotNullable int quoteCellType, @NotNullable String hotsId) {

        int ramCacheKey = RamCache.getInstance().putData(quoteCellData);
        Intent intent = new Intent();
        intent.setClass(activity, CooperationBookingAct.class);
        intent.putExtra(KEY_QUOTE_CELL_TYPE, quoteCellType);
        if (hotsId != null) {
            intent.putExtra(KEY_HOTS_ID, hotsId);
        }
        intent.putExtra(KEY_RAMCACHE, ramCacheKey);
        activity.startActivity(intent);
    }

    private LinearLayout cooperRoot;
    private QuoteClassifyController quoteClassifyController;
    private String hotsId;
    private int quoteCellType;
    private String classifyName;
    private View placeOrderButton;// 提交按钮
    /**
     * The list the controller shows; filled from the cache in initParams, or cleared and refilled
     * on each successful request.
     */
    private ArrayList<QuoteCellData> quoteCellData = new ArrayList<>();

    /**
     * Running sum of broadcast deltas, used only for the button colour; submitBill shadows it with
     * its own local total.
     */
    private int totalAmount = 0;// 总件数
    private BroadcastReceiver mBroadcastReceiver;
    public final IntentFilter INTENT_FILTER = new IntentFilter(FILTER_ACTION);
    /**
     * Set to false when the cache returns data, so initViews and onReloaded skip the network.
     */
    private boolean shouldRequest = true;// 是否需要从服务器请求套餐资源列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        pageEvent(STATISTICAL_URL);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int amount = intent.getIntExtra(TOTAL_AMOUTNT, 0);
                // Deltas accumulate: +2 then -1 leaves 1, which is above zero, so the button turns
                // active. A negative running sum leaves the colour as it was.
                totalAmount += amount;
                if (totalAmount >= 0) {
                    if (totalAmount > 0) {
                        placeOrderButton.setBackgroundResource(R.color.tiffany_color);
                    } else {
                        placeOrderButton.setBackgroundResource(R.color.color_bbbbbb);
                    }
                }
            }
        };
        // Registered for the activity's lifetime and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, INTENT_FILTER);
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 解析请求的参数
     */
    private void initParams() {
        final Intent intent = getIntent();
        quoteCellType = intent.getIntExtra(KEY_QUOTE_CELL_TYPE, -1);
        int ramCachKey = intent.getIntExtra(KEY_RAMCACHE, -1);
        // A missing key extra is looked up as -1. A null result sends loading to the network
        // instead.
        Object data = RamCache.getInstance().getData(ramCachKey);
        if (data != null) {
            shouldRequest = false;
            try {
            	// The cast is unchecked. A wrong element type is caught and logged, leaving the
            	// list empty while shouldRequest stays false.
            	quoteCellData.addAll((Collection<? extends QuoteCellData>) data);
            } catch (ClassCastException e) {
            	e.printStackTrace();
            }
            hotsId = intent.getStringExtra(KEY_HOTS_ID);
        } else {
            shouldRequest = true;
            hotsId = intent.getStringExtra(KEY_HOTS_ID);
        }

        // Any type other than 1 to 3 leaves classifyName null.
        switch (quoteCellType) {
            case 1:
                classifyName = getResources().getString(R.string.serve_type_shooting);
                break;
            case 2:
                classifyName = getResources().getString(R.string.serve_type_expand);
                break;
            case 3:
                classifyName = getResources().getString(R.string.serve_type_activities);
                break;
			default:
				break;
        }

    }

    private void requestForData(String hotId) {
    	// A null hotId sends no request and shows no progress.
    	if (hotId != null) {
    		showProgress();
            QuoteApi.getQuoteList(new UICallback<QuoteListData>() {
                @Override
                public void onFailure(int code, String msg) {
                    // Both callbacks return early when isNotSafe reports true, before any view is
                    // touched.
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    showErrorView();
                }

                @Override
                public void onSuccess(QuoteListData bookingListData) {
                    if (isNotSafe()) {
                        return;
                    }
                    placeOrderButton.setVisibility( View.VISIBLE );
                    // Clearing first means a repeated request through onReloaded replaces the
                    // packages instead of appending duplicates.
                    quoteCellData.clear();
                    // The result carries all three sections; only the one matching quoteCellType
                    // is kept.
                    switch (quoteCellType) {
                        case 1:
                            quoteCellData.addAll(bookingListData.getResult().getShooting());
                            break;
                        case 2:
                            quoteCellData.addAll(bookingListData.getResult().getExpand());
                            break;
                        case 3:
                            quoteCellData.addAll(bookingListData.getResult().getActivities());
                            break;
        			default:
        				break;
                    }

                    addQuoteViews();
                    hideProgress();
                }
            }, hotId);
    	}
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        mTitleTv.setText(getResources().getString(R.string.cooperation_booking));

        // Attaching to mBodyLayout lets the findViewById calls below find the inflated views.
        LayoutInflater.from(this).inflate(R.layout.act_cooper_booking, mBodyLayout, true);
        cooperRoot = (LinearLayout) findViewById(R.id.cooper_booking_root);

        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_black, 0, 0, 0);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        placeOrderButton = findViewById(R.id.go_shopping);
        // The button starts grey; the receiver and submitBill switch it to the active colour.
        placeOrderButton.setBackgroundResource(R.color.color_bbbbbb);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBill();
            }
        });

        // In the cached case the button is shown at once; in the request case it appears only
        // after onSuccess.
        if ( shouldRequest ) {
        	// 如果需要外部请求对应的套餐资源数据
            requestForData( hotsId );
        } else {
        	// 如果不需要对应套餐资源数据，则直接用本地对应数据
            placeOrderButton.setVisibility( View.VISIBLE );
        	addQuoteViews();
        }
    }

    @Override
    protected void onReloaded() {
        // Takes the same branch as initViews: request again when there was no cached data,
        // otherwise rebuild from the current list.
        super.onReloaded();
        if ( this.shouldRequest ) {
        	// 同上
            requestForData( this.hotsId );
        } else {
            addQuoteViews();
        }
    }

    /**
     * 填充套餐资源数据
     */
    private void addQuoteViews() {
        // Old views are removed before a new controller inflates into the root. Each call replaces
        // the controller, so any state the previous one held is dropped.
        cooperRoot.removeAllViews();
        quoteClassifyController = new QuoteClassifyController(this, cooperRoot, quoteCellData,
                classifyName, 1024, quoteCellType);
    }

    /**
     * 点击提交订单按钮
     */
    private void submitBill() {
        quoteClassifyController.clearEditTextFocus();

        double totalCount = 0;
        int totalAmount = 0;
        double miniPrice = 0;
        double maxPrice = 0;
        int skuCount = 0;
        ArrayList<QuoteCellData> quoteCellDatas = quoteClassifyController.getQuoteCellDataArrayList();
        if (quoteCellDatas != null) {
            skuCount = quoteCellDatas.size();
        }
        ArrayList<QuoteCellData> quoteCellDatasToSend = new ArrayList<QuoteCellData>();
        // Counts 2 at price 100 and 1 at price 50 give totalCount 250, totalAmount 3, minPrice 50,
        // maxPrice 100 and averagePrice 83.33.
        for (QuoteCellData quoteCellData : quoteCellDatas) {
            totalCount += quoteCellData.getCount() * quoteCellData.getServePrice();
            totalAmount += quoteCellData.getCount();
            // Rows with count 0 are skipped. One positive count below its minimum shows a toast
            // and stops the whole submission.
            if (quoteCellData.getCount() == 0) {
                continue;
            } else if (quoteCellData.getCount() < quoteCellData.getMinimumAmount()) {
                UniToast.makeText(this, quoteCellData.getServeTitle()
                                + getString(R.string.quote_amount_too_small_error),
                        0).show();
                return;
            }
            // 第一个有效套餐的价格作为最低价的初始值
            if (quoteCellDatasToSend.isEmpty() || !(miniPrice < quoteCellData.getServePrice())) {
                miniPrice = quoteCellData.getServePrice();
            }

            if (!(maxPrice > quoteCellData.getServePrice())) {
                maxPrice = quoteCellData.getServePrice();
            }
            quoteCellDatasToSend.add(quoteCellData);
        }
        // A zero total means nothing was chosen, so the method only greys the button.
        if (totalAmount == 0) {
            placeOrderButton.setBackgroundResource(R.color.color_bbbbbb);
        } else {
            placeOrderButton.setBackgroundResource(R.color.tiffany_color);
            // totalAmount is non-zero in this branch, so the division is defined.
            double averagePrice = totalCount / totalAmount;
            Map<String, Object> mapCount = new HashMap<String, Object>();
            mapCount.put("minPrice", miniPrice);
            mapCount.put("maxPrice", maxPrice);
            mapCount.put("averagePrice", averagePrice);
            mapCount.put("totalPrice", totalCount);
            mapCount.put("skuCount", skuCount);
            mapCount.put("coopType", quoteCellType);
            MGVegetaGlass.instance().event("10009", mapCount);
            SKUOrderDataNew skuOrderData = new SKUOrderDataNew();
            skuOrderData.setQuoteCellDatas(quoteCellDatasToSend);
            skuOrderData.setTotalAmount(totalAmount);
            skuOrderData.setTotalBill(totalCount);

            // 跳转到填写订单的Activity
            toNextActivity(quoteCellType, skuOrderData);
        }
    }

    /**
     * 跳转到填写订单的Activity
     */
    private void toNextActivity(int mQuoteCellType, SKUOrderDataNew skuOrderData) {
        // Types 1 to 3 open the shooting, promote and activity order screens; any other type opens
        // nothing.
        switch (mQuoteCellType) {
            case 1:
                PlaceShootingOrderAct.startAct(this, skuOrderData, hotsId);
                break;
            case 2:
                PlacePromoteOrderAct.startAct(this, skuOrderData, hotsId);
                break;
            case 3:
                PlaceActivityOrderAct.startAct(this, skuOrderData, hotsId);
                break;
			default:
				break;
        }
    }

    @Override
    protected boolean needOtto() {
        // Returning true enables the bus subscription that delivers onAction.
        return true;
    }
    
    @SuppressWarnings("unused")
	@Subscribe
    public void onAction(Integer action) {
        if (isNotSafe()) {
            return;
        }
        // Closes this screen once an order placed from the next screen reports success on the bus.
        if (action.intValue() == BusUtil.ACTION_PLACE_ORDER_SUCCESS) {
            finish();
        }
    }
}
