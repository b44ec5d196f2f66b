/*
 * Booking screen that lists quote items through QuoteClassifyController and turns the chosen
 * counts into a confirm-order link. It is opened either by a URI, whose query supplies the id,
 * title and type and triggers a login and identity check, or by startActivity, which passes the
 * type and hot id as extras. The list is fetched from QuoteApi for hotsId and rebuilt into
 * cooperRoot. Local broadcasts on FILTER_ACTION carry amount deltas that set the button colour. An
 * Otto place-order-success action closes the screen.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.QuoteApi;
import com.brivazo.uni.biz.util.controller.QuoteClassifyController;
import com.brivazo.uni.biz.util.profile.AuthorityControlUtil;
import com.brivazo.uni.biz.widget.profile.QuoteClassifyItemView;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.QuoteListData;
import com.brivazo.uni.user.data.user.BaseUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.NotNullable;

public class CooperationBookingAct extends UniBaseAct {

    private static final String JUMP_URL = "uni://goOrderBook";

    public static final String KEY_USER_ID = "userId";
    private static final String KEY_QUOTE_CELL_TYPE = "type";
    private static final String KEY_RAMCACHE = "rancachekey";
    private static final String KEY_CIRDATA = "cirdata";
    public static final String KEY_HOTS_ID = "keyhotsid";

    public static final String TOTAL_AMOUNT = "totalamountadded";
    public static final String FILTER_ACTION = CooperationBookingAct.class.getCanonicalName();
    /**
     * Its action is the class's canonical name, so a sender must broadcast with FILTER_ACTION and
     * a TOTAL_AMOUNT int.
     */
    public final IntentFilter INTENT_FILTER = new IntentFilter(FILTER_ACTION);

    public static final String URL_TITLE_PARAMS = "title";
    public static final String URL_ORDERCOOPTYPE_PARAMS = "orderCoopType";

    /**
     * Refilled in place on each successful fetch and handed to the controller by addQuoteViews.
     */
    private ArrayList<QuoteCellData> quoteCellData = new ArrayList<>();
    /**
     * Running sum of the broadcast deltas; it only decides the button colour.
     */
    private int totalAmount = 0;
    private boolean shouldRequest = true;
    private View placeOrderButton;
    private String classifyName;
    private LinearLayout cooperRoot;
    private QuoteClassifyController quoteClassifyController;
    private int quoteCellType;
    private String hotsId;
    private String quoteType = "";
    private String userId = "";
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * The list is stored in RamCache under the class name plus the current millisecond, and only
     * that key travels in the intent. If hotId is null, no KEY_HOTS_ID extra is added, so hotsId
     * reads back null and requestForData sends nothing.
     */
    public static void startActivity(Activity context, ArrayList<QuoteCellData> cellData,
                                     @NotNullable int type, @NotNullable String hotId) {
        String cls = CooperationBookingAct.class.getName();
        String ramCacheKey = cls + System.currentTimeMillis();
        RamCache.getInstance().putData(ramCacheKey, cellData);
        Intent intent = new Intent();
        intent.setClass(context, CooperationBookingAct.class);
        intent.putExtra(KEY_QUOTE_CELL_TYPE, type);
        if (hotId != null) {
            intent.putExtra(KEY_HOTS_ID, hotId);
        }
        intent.putExtra(KEY_RAMCACHE, ramCacheKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must come first, because initViews uses classifyName for the title and hotsId
        // for the request.
        initParams();
        initViews();
        pageEvent(JUMP_URL);
        // Sums the TOTAL_AMOUNT deltas sent on FILTER_ACTION, and a missing extra adds 0. A
        // positive total colours the button tiffany and zero colours it grey. A negative total
        // leaves the colour as it was. For example, +2, +1, -3 gives 0, so the button turns grey.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int value = intent.getIntExtra(TOTAL_AMOUNT, 0);
                totalAmount += value;
                if (totalAmount >= 0) {
                    if (totalAmount > 0) {
                        placeOrderButton.setBackgroundResource(R.color.u_base_biz_tiffany_color);
                    } else {
                        placeOrderButton.setBackgroundResource(R.color.u_biz_color_bbbbbb);
                    }
                }
            }
        };
        // Registered after initViews because the receiver changes placeOrderButton; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, INTENT_FILTER);
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();

    }

    private void initParams() {
        Intent intent = getIntent();
        shouldRequest = true;
        // for the Url
        Uri uri = intent.getData();
        if (uri != null) {
            hotsId = uri.getQueryParameter(KEY_HOTS_ID);
            classifyName = uri.getQueryParameter(URL_TITLE_PARAMS);
            quoteType = uri.getQueryParameter(URL_ORDERCOOPTYPE_PARAMS);
            userId = uri.getQueryParameter(KEY_USER_ID);
            if (TextUtils.isEmpty(hotsId)) {
                hotsId = userId;
            }
            // Only the URI entry is checked; the extras path from startActivity skips the login
            // and identity check.
            checkPermission();
        } else {
            // A missing type extra gives 0.
            quoteCellType = intent.getIntExtra(KEY_QUOTE_CELL_TYPE, 0);
            hotsId = intent.getStringExtra(KEY_HOTS_ID);
        }
    }

    private void checkPermission() {
        if (!UniUserManager.getInstance().isLogin()) {
            Uni2Act.toLoginAct(this);
            finish();
            // finish only schedules closing, so onCreate still goes on to initViews and may send
            // the request.
            return;
        }
        BaseUser user = ProfileManager.getInstance().getCurrentUser();
        if (user != null) {
            // Identity 1: when the check passes, the talk screen for userId opens, and the booking
            // screen finishes whether or not it passes.
            if (user.getIdentity() == 1) {
                AuthorityControlUtil.AuthUser authUserF = AuthorityControlUtil
                        .createUser(user.getVerifyStatus(), user.getUniVerify());
                if (AuthorityControlUtil
                        .checkBothSidesAuthority(this, authUserF, null, 2)) {
                    Uni2Act.toUriAct(this, "uni://talk?userId=" + userId);
                }
                finish();
            } else if (user.getIdentity() == 2) {
                AuthorityControlUtil.AuthUser authUserV = AuthorityControlUtil
                        .createUser(user.getVerifyStatus(), user.getUniVerify());
                if (!AuthorityControlUtil.checkBothSidesAuthority(this, authUserV, null, 3,
                        new AuthorityControlUtil.onDialogDismiss() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        })) {
                }
            }
        }

    }

    private void requestForData(final String userId) {
        // A null id sends no request and shows no progress.
        if (userId != null) {
            showProgress();
            QuoteApi.getQuoteList(new IUniRequestCallback<QuoteListData>() {
                @Override
                public void onSuccess(QuoteListData quoteListData) {
                    if (isNotSafe()) {
                        return;
                    }
                    // The button is made visible only once data has arrived.
                    placeOrderButton.setVisibility(View.VISIBLE);
                    // Clearing and refilling keeps the same list object that the controller was
                    // built with.
                    quoteCellData.clear();
                    quoteCellData.addAll(quoteListData.getResult().getList());
                    addQuoteViews();
                    hideProgress();
                }

                @Override
                public void onFailure(int httpCode, String error) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // A reload goes through onReloaded, which requests again.
                    showErrorView();
                }
            }, userId, quoteType);
        }
    }

    private void initViews() {
        // classifyName is null on the extras path, because only the URI sets it.
        setTitle(classifyName);
        LayoutInflater.from(this).inflate(R.layout.u_biz_act_cooper_booking, mBodyLayout, true);
        cooperRoot = (LinearLayout) findViewById(R.id.u_biz_cooper_booking_root);
        // 下单按钮
        placeOrderButton = findViewById(R.id.u_biz_go_shopping);
        // The button starts grey; broadcasts or submitBill later make it tiffany.
        placeOrderButton.setBackgroundResource(R.color.u_biz_color_bbbbbb);
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBill();
            }
        });
        if (shouldRequest) {
            requestForData(hotsId);
        } else {
            placeOrderButton.setVisibility(View.VISIBLE);
            addQuoteViews();
        }
    }

    @Override
    protected void onReloaded() {
        super.onReloaded();
        if (shouldRequest) {
            requestForData(hotsId);
        } else {
            addQuoteViews();
        }
    }

    private void addQuoteViews() {
        // Clearing first keeps a reload from stacking a second set of item views under the first.
        cooperRoot.removeAllViews();
        quoteClassifyController = new QuoteClassifyController(this, cooperRoot,
                quoteCellData, classifyName, QuoteClassifyItemView.MODEL_SHOPPING, quoteCellType);
    }

    private void submitBill() {
        quoteClassifyController.clearEditTextFocus();
        double totalBill = 0, lowestPrice = 0, highestPrice = 0;
        int totalNum = 0;
        String quoteId = "";
        int minimumAmount = 0;
        int skuCount = 0;
        // The controller's list is read, so the counts are the ones the user edited; skuCount
        // counts every row, zero-count rows included.
        ArrayList<QuoteCellData> sendList = quoteClassifyController.getQuoteCellDataArrayList();
        if (sendList != null) {
            skuCount = sendList.size();
        }
        ArrayList<QuoteCellData> quoteCellDatas = new ArrayList<>();
        for (QuoteCellData quoteCellData : sendList) {
            // The totals take in every row, and rows with a count of 0 add nothing.
            totalBill += quoteCellData.getCount() * quoteCellData.getServePrice();
            totalNum += quoteCellData.getCount();
            if (quoteCellData.getCount() == 0) {
                continue;
            }
            // The first chosen row below its own minimum shows a toast with its type and subtype
            // names, and nothing is submitted.
            if (quoteCellData.getCount() < quoteCellData.getMinimumAmount()) {
                String error = quoteCellData.getQuoteType().getTypeName()
                        + quoteCellData.getSubType().getTypeName() + getString(R.string.u_biz_quote_amount_too_small_error);
                PinkToast.makeText(this, error, Toast.LENGTH_SHORT).show();
                return;
            }
            // the first selected item starts the minimum
            if (quoteCellDatas.isEmpty() || !(lowestPrice < quoteCellData.getServePrice())) {
                lowestPrice = quoteCellData.getServePrice();
            }
            // highestPrice starts at 0, so the first chosen price replaces it. For example, prices
            // 30, 10, 20 give lowest 30, then 10, then 10, and highest 30 throughout.
            if (!(highestPrice > quoteCellData.getServePrice())) {
                highestPrice = quoteCellData.getServePrice();
            }
            quoteCellDatas.add(quoteCellData);
            // quoteId and minimumAmount end up holding the last chosen row's values.
            quoteId = quoteCellData.getQuoteId() + "";
            minimumAmount = quoteCellData.getMinimumAmount();
        }

        // With nothing chosen, the button goes grey and no screen opens.
        if (totalNum == 0) {
            placeOrderButton.setBackgroundResource(R.color.u_biz_color_bbbbbb);
        } else {
            placeOrderButton.setBackgroundResource(R.color.u_base_biz_tiffany_color);
            // Average unit price; for example, 2×10 + 3×20 = 80 over 5 units gives 16.
            double avragePrice = (double) totalBill / totalNum;
            Map<String, Object> params = new HashMap<>();
            params.put("minPrice", lowestPrice);
            params.put("maxPrice", highestPrice);
            params.put("averagePrice", avragePrice);
            params.put("totalPrice", totalBill);
            params.put("skuCount", skuCount);
            params.put("coopType", quoteCellType);
            MGVegetaGlass.instance().event("10009", params);
            String url = "uni://confirmOrderBook?";
            if (!TextUtils.isEmpty(hotsId)) {
                url += "redId=" + hotsId;
            }
            url += "&quoteId=" + quoteId;
            url += "&amount=" + totalNum;
            //用户并不一定选择所有的分类，这里传最小起订量有问题，只传一个就可以了
            url += "&minimumAmount=" + minimumAmount;
            Uni2Act.toUriAct(this, url);
        }
    }

    @Override
    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(Integer action) {
        // Events that arrive while the screen is no longer usable are ignored.
        if (isNotSafe()) {
            return;
        }
        // Only a successful order closes this screen; any other action value is ignored.
        switch (action.intValue()) {
            case BusData.ACTION_PLACE_ORDER_SUCCESS:
                finish();
                return;
        }
    }
}
