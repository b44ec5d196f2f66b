/*
 * Runs the booking screen for an activity order. startAct packs the SKU order and target user id
 * into a map for Uni2Act, and initData reads them back. The content view stays hidden until a
 * default-coupon request succeeds. The user picks start and end date-times through chained date
 * and time pickers, and can pick a coupon or enter extra text in other screens that return through
 * onActivityResult. placeOrder checks the input, posts the order, opens the order detail screen
 * and sets a flag so onResume closes this page when the user returns.
 */
package com.brivazo.uni.biz.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.WordsFillingAct;
import com.brivazo.uni.biz.activity.coupon.CouponListAct;
import com.brivazo.uni.biz.api.CouponApi;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.coupon.CouponData;
import com.brivazo.uni.biz.data.coupon.CouponEntity;
import com.brivazo.uni.biz.data.neworder.SaveOrderData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.widget.order.CoopBookSKUDetailView;
import com.brivazo.uni.biz.widget.order.CoopBookSKUFunbar;
import com.brivazo.uni.user.data.sku.PlaceQuetoData;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.SKUOrderDataNew;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.utils.MGVegetaGlass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class PlaceActivityOrderAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Map key for the target user id. startAct writes it and initData reads it, so the two must
     * stay the same.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";

    private static final String JUMP_URL = "uni://confirmOrderBook";
    /**
     * Address used for navigation and page events. It is JUMP_URL plus a fixed orderCoopType query
     * parameter.
     */
    public static final String DOT_URL = JUMP_URL + "?orderCoopType=3";

    /**
     * Server error code from postActivityOrder that makes the page reload coupon info.
     */
    private static final int ERROR_CODE = 14000614;

    /**
     * Root of the inflated layout. It starts INVISIBLE and is shown only once reqCouponsInfo
     * succeeds.
     */
    private View mContentView;
    
    private CoopBookSKUDetailView mSkuDetailView;
    private TextView mTvTotalPrice;
    private RelativeLayout mRlSelectStartTime;
    private RelativeLayout mRlSelectEndTime;
    private RelativeLayout mRlCoupons;
    private TextView mTvCoupons;
    private TextView mStartTime;
    private TextView mEndTime;
    private RelativeLayout mRlSup;
    private TextView mSup;
    private CoopBookSKUFunbar mCoopBookSKUFunbar;

    /**
     * Set to tomorrow each time a date picker opens, and used as the default and minimum date.
     */
    private Calendar mCalendar;

    /**
     * Formats the chosen start and end times to minute precision on a 24-hour clock, with a China
     * locale.
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

    /**
     * Both remain null until the user picks a date; verify rejects the order while either is null.
     */
    private Calendar mSelectedStartCalendar;
    private Calendar mSelectedEndCalendar;

    /**
     * Tells the shared date and time callbacks which field they are filling: 0 is start, 1 is end.
     */
    private int mCalendarTag = 0;

    /**
     * Coupon currently applied, or null. It feeds the pay price, the coupon list URL and the
     * order's coupon id.
     */
    private CouponEntity mCouponData;

    private SKUOrderDataNew mSKUOrderDataNew;
    private String mTargetUserId;

    /**
     * Count of usable coupons as text from the default-coupon response, shown when the user clears
     * the coupon.
     */
    private String mCanUseCoupon;

    private boolean shouldFinish = false;//place order success, finish the page when onResume

    /**
     * Only way in shown here: the map keys must match the ones initData reads from the
     * "uni2uri_key_params" extra.
     */
    public static void startAct(@NotNullable Activity act,
            @NotNullable SKUOrderDataNew skuDatas,
            @NotNullable String targetUserId) {
        HashMap<String, Object> pr = new HashMap<String, Object>();
        pr.put("cooperation_book_data", skuDatas);
        pr.put(KEY_TARGET_USER_ID, targetUserId);

        Uni2Act.toUriAct(act, DOT_URL, pr);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initView();

        initData();

        // Logs a page event for both the parameterised and the plain address.
        pageEvent(DOT_URL);
        pageEvent(JUMP_URL);
    }


    private void initView() {
        // Inflated without a parent and added to mBodyLayout below, so its title, progress and
        // error views come from UniBaseAct.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_place_activity_order, null, false);
        mContentView = contentView;
        contentView.setVisibility(View.INVISIBLE);
        
        mSkuDetailView = (CoopBookSKUDetailView) contentView.findViewById(R.id.u_biz_cbsdv);
        mTvTotalPrice = (TextView) contentView.findViewById(R.id.u_biz_tv_total_price);
        mRlSelectStartTime = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_start_time);
        mRlSelectEndTime = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_end_time);
        mRlCoupons = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_coupons);
        mTvCoupons = (TextView) contentView.findViewById(R.id.u_biz_tv_coupons_v);
        mStartTime = (TextView) contentView.findViewById(R.id.u_biz_tv_start_time);
        mEndTime = (TextView) contentView.findViewById(R.id.u_biz_tv_end_time);
        mRlSup = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_sup);
        mSup = (TextView) contentView.findViewById(R.id.u_biz_tv_sup_text);
        mCoopBookSKUFunbar = (CoopBookSKUFunbar) contentView.findViewById(R.id.u_biz_funbar);
        
        mBodyLayout.addView(contentView);
        setTitle(R.string.u_biz_cooperation_booking);

        // The error view appears when the coupon request fails, and reload just repeats that
        // request.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqCouponsInfo();
            }
        });
        
        mRlSup.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The result returns to onActivityResult under the WordsFillingAct request code,
                // and that text replaces mSup.
                WordsFillingAct.start(PlaceActivityOrderAct.this, getString(R.string.u_biz_other_desc), mSup.getText().toString(), UniConst.MAX_TEXT_CONT_LIMIT_50);
            }
        });

        mRlSelectEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceEndTime();
            }
        });

        mRlSelectStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceStartTime();
            }
        });

        mRlCoupons.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the coupon list address from the total bill, entrance 2, coop type 3 and,
                // if a coupon is already applied, its id. Example: with a bill of 200 and coupon
                // "c1", the query becomes
                // PAY_PRICE=200&COUPON_ENTRANCE=2&ORDER_COOPTYPE=3&COUPON_ID=c1 under those
                // constants' names.
                String toUrl = CouponListAct.JUMP_URL + "?"
                        + CouponListAct.PAY_PRICE + "=" + mSKUOrderDataNew.getTotalBill()
                        + "&" + CouponListAct.COUPON_ENTRANCE + "=" + "2"
                        + "&" + CouponListAct.ORDER_COOPTYPE + "=" + 3
                        + (mCouponData!=null?("&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId()):"");
                Uni2Act.toUriActForResult(PlaceActivityOrderAct.this, toUrl, UniConst.RequestCodeID.CouponListAct);
            }
        });

        mCoopBookSKUFunbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the map that Uni2Act passes in; startAct stores the SKU data and user id under
            // these keys.
            HashMap<String, Object> hm = (HashMap<String, Object>) intent
                    .getSerializableExtra("uni2uri_key_params");
            if (hm != null) {
                mSKUOrderDataNew = (SKUOrderDataNew) hm.get("cooperation_book_data");
                mTargetUserId = (String) hm.get(KEY_TARGET_USER_ID);
            }
        }

        // A missing SKU order or user id shows a toast and closes the page.
        if(mSKUOrderDataNew==null || mTargetUserId==null) {
            PinkToast.makeText(this, getString(R.string.u_biz_prarm_error), Toast.LENGTH_SHORT).show();
            finish();
        }

        mCalendar = Calendar.getInstance();

        fillSkuDetail();

        reqCouponsInfo();
    }

    /**
     * The null check guards against the case where initData found no SKU order data.
     */
    private void fillSkuDetail() {
        if(mSKUOrderDataNew !=null) {
            mSkuDetailView.setSKUDetail(getString(R.string.u_biz_activity), mSKUOrderDataNew);
        }
    }

    /**
     * Passes the full bill and the coupon amount to the funbar, which works out and shows the pay
     * price.
     */
    private void calPayPrice(double orginPrice, double discount) {

        mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    /**
     * get default coupon
     */
    private void reqCouponsInfo(){
        if(mSKUOrderDataNew!=null) {
            showProgress();
            hideErrorView();
            // Sends the total bill as text and coop type "3". The server returns the available
            // count and possibly a default coupon.
            CouponApi.getDefaultCoupon(mSKUOrderDataNew.getTotalBill() + "", "3", new IUniRequestCallback<CouponData>() {
                @Override
                public void onSuccess(CouponData couponData) {
                    // Each callback returns early when isNotSafe() is true, before touching any
                    // views.
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    mCanUseCoupon = couponData.getResult().getAvailableCount();
                    // The true flag marks this as the default request, so if no coupon comes back
                    // the coupon row is hidden.
                    updateCouponsInfo(couponData.getResult().getCoupon(), true);
                    mContentView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    // The content view stays hidden; reload from the error view calls this method
                    // again.
                    mErrorView.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Stores the coupon, then updates the coupon row and pay price. A null coupon means no
     * discount: the row is hidden after the default request, and after a user choice it shows the
     * usable count.
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
        mCouponData = couponData;
        if (couponData != null) {
            mRlCoupons.setVisibility(View.VISIBLE);
            // Example: a coupon price of "20" shows "-￥20", and calPayPrice receives 20.0 as the
            // discount on the total bill.
            mTvCoupons.setText("-￥" + couponData.getPrice());
            mTvCoupons.setTextColor(getResources().getColor(R.color.u_base_biz_tiffany_color));

            if(mSKUOrderDataNew!=null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), DigitUtil.getDouble(couponData.getPrice()));
            }

        } else {
            mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
            // After the user clears the coupon, an HTML snippet shows mCanUseCoupon in a
            // highlighted color. After the default request the text is empty.
            mTvCoupons.setText(isDefaultReq ? "" : Html.fromHtml("有<font color=\"#02c3a5\">" + mCanUseCoupon + "</font>张可用优惠券"));
            mTvCoupons.setTextColor(isDefaultReq ? getResources().getColor(R.color.u_base_biz_tiffany_color) : getResources().getColor(R.color.u_biz_color_bbbccc));

            if(mSKUOrderDataNew!=null) {
                // With no coupon, the discount is zero, so the pay price equals the total bill.
                calPayPrice(mSKUOrderDataNew.getTotalBill(), 0);
            }
        }
    }

    private void choiceStartTime() {
        // Tomorrow, taken from the current moment, is both the date shown first and the earliest
        // date allowed.
        mCalendar = getTomorrow();

        DatePickerDialog dpd = DatePickerDialog.newInstance(PlaceActivityOrderAct.this,
                mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(mCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        // Set after show(); onDateSet and onTimeSet read this tag when the user confirms.
        mCalendarTag = 0;

    }

    private void choiceEndTime() {

        mCalendar = getTomorrow();

        // Opens on the chosen start date if there is one, else tomorrow. The same date is the
        // minimum, so the end date cannot come before the start date.
        DatePickerDialog dpd = DatePickerDialog.newInstance(PlaceActivityOrderAct.this,
                mSelectedStartCalendar == null ? mCalendar.get(Calendar.YEAR) : mSelectedStartCalendar.get(Calendar.YEAR),
                mSelectedStartCalendar == null ? mCalendar.get(Calendar.MONTH) : mSelectedStartCalendar.get(Calendar.MONTH),
                mSelectedStartCalendar == null ? mCalendar.get(Calendar.DAY_OF_MONTH) : mSelectedStartCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(mSelectedStartCalendar == null ? mCalendar : mSelectedStartCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        mCalendarTag = 1;
    }

    /**
     * First step of the pick: builds a new Calendar from now with the chosen date, then opens a
     * time picker preset to the current hour and minute in 24-hour mode.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        if (mCalendarTag == 0) {
            mSelectedStartCalendar = Calendar.getInstance();
            mSelectedStartCalendar.set(Calendar.YEAR, year);
            mSelectedStartCalendar.set(Calendar.MONTH, month);
            mSelectedStartCalendar.set(Calendar.DAY_OF_MONTH, day);

            TimePickerDialog tpd = TimePickerDialog.newInstance(PlaceActivityOrderAct.this,
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
            tpd.show(getFragmentManager(), "Timepickerdialog");
        } else if (mCalendarTag == 1) {
            mSelectedEndCalendar = Calendar.getInstance();
            mSelectedEndCalendar.set(Calendar.YEAR, year);
            mSelectedEndCalendar.set(Calendar.MONTH, month);
            mSelectedEndCalendar.set(Calendar.DAY_OF_MONTH, day);

            TimePickerDialog tdp = TimePickerDialog.newInstance(PlaceActivityOrderAct.this,
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
            tdp.show(getFragmentManager(), "Timepickerdialog");
        }
    }

    /**
     * Second step: sets the hour and minute and zeroes seconds and milliseconds, then shows the
     * formatted value. Any tag other than 0 fills the end time.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        if (mCalendarTag == 0) {
            mSelectedStartCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mSelectedStartCalendar.set(Calendar.MINUTE, minute);
            // Zeroing seconds and milliseconds lets two picks of the same minute compare equal in
            // verify.
            mSelectedStartCalendar.set(Calendar.SECOND, 0);
            mSelectedStartCalendar.set(Calendar.MILLISECOND, 0);

            mStartTime.setText(mSimpleDateFormatForDate.format(mSelectedStartCalendar.getTimeInMillis()));
            // Adds a right-arrow icon at the end of the text once a time is shown.
            mStartTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_arrow_right, 0);
        } else {
            mSelectedEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mSelectedEndCalendar.set(Calendar.MINUTE, minute);
            mSelectedEndCalendar.set(Calendar.SECOND, 0);
            mSelectedEndCalendar.set(Calendar.MILLISECOND, 0);

            mEndTime.setText(mSimpleDateFormatForDate.format(mSelectedEndCalendar.getTimeInMillis()));
            mEndTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_arrow_right, 0);
        }
    }

    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before the result handling when no data intent comes back.
        if (null == data) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == UniConst.RequestCodeID.CouponListAct) {
                // A null "used_coupon" extra means the user picked no coupon. Passing false then
                // makes the row show the usable count rather than hiding it.
                Serializable serializableExtra = data.getSerializableExtra("used_coupon");
                if (serializableExtra != null) {
                    mCouponData = (CouponEntity) serializableExtra;
                } else {
                    mCouponData = null;
                }
                updateCouponsInfo(mCouponData, false);
            } else if(requestCode == UniConst.RequestCodeID.WordsFillingAct){
                mSup.setText(data.getStringExtra("key_result_text"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when both times are set and the start is strictly before the end.
     * Otherwise it shows one toast for the first failing check and returns false.
     */
    private boolean verify() {
        if (mSelectedStartCalendar == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_please_choice_activity_start_time), Toast.LENGTH_SHORT).show();
        } else if (mSelectedEndCalendar == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_please_choice_activity_end_time), Toast.LENGTH_SHORT).show();
        } else if (mSelectedStartCalendar.after(mSelectedEndCalendar)) {
            PinkToast.makeText(this, getString(R.string.u_biz_activity_start_time_can_not_after_end_time), Toast.LENGTH_SHORT).show();
        } else if(mSelectedStartCalendar.equals(mSelectedEndCalendar)){
            PinkToast.makeText(this, getString(R.string.u_biz_activity_start_time_equal_end_time), Toast.LENGTH_SHORT).show();
        } else{
            return true;
        }

        return false;
    }

    private void placeOrder() {
        // Short-circuit: verify(), with its toasts, runs only if the identity check for 2 passes.
        if (IdentityUtils.operationVerify(this, 2) && verify()) {
            ArrayList<PlaceQuetoData> pqds = new ArrayList<PlaceQuetoData>();
            // Turns each quote cell into a quote id and the selected count for the request.
            for (QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()) {
                PlaceQuetoData pqd = new PlaceQuetoData();
                pqd.setQuoteId(data.getQuoteId());
                pqd.setSelectAmount(data.getCount());
                pqds.add(pqd);
            }

            // An empty string means no coupon.
            String couponId = mCouponData == null ? "" : mCouponData.getCouponId();

            MGVegetaGlass.instance().event("8131001");

            showProgress();
            OrderApi.postActivityOrder(
                    mTargetUserId,
                    (mSelectedStartCalendar.getTimeInMillis() / 1000) + "",
                    (mSelectedEndCalendar.getTimeInMillis() / 1000) + "",
                    couponId,
                    mSup.getText().toString(),
                    pqds,
                    mSKUOrderDataNew.getTotalBill() + "",
                    new IUniRequestCallback<SaveOrderData>() {

                        @Override
                        public void onSuccess(final SaveOrderData saveOrderData) {
                            if (isNotSafe()) {
                                return;
                            }

                            hideProgress();

                            MGVegetaGlass.instance().event("8131002");

                            // When saveOrderData is null, nothing happens past hiding the
                            // progress, and the page stays open.
                            if (saveOrderData != null) {
                                // Opens the order detail screen first. shouldFinish then lets
                                // onResume close this page when the user comes back.
                                NewOrderDetailAct.jumpToOrderDetailAct(PlaceActivityOrderAct.this, saveOrderData.getResult().getOrderId(), false);

                                updateOrder();
                                shouldFinish = true;
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if (isNotSafe()) {
                                return;
                            }
                            hideProgress();

                            // Only this error code triggers a coupon refresh; other failures just
                            // hide the progress.
                            if (errorCode == ERROR_CODE) {//failed, need init coupon info
                                reqCouponsInfo();
                            }

                        }
                    });
        }
    }

    /**
     * Only when the identity check for 2 passes, raises the cached merchant profile's cOrders
     * count by one, writes the user back and broadcasts ACTION_PLACE_ORDER_SUCCESS.
     */
    private void updateOrder() {
        if (IdentityUtils.isTargetIdentity(2)) {
            MerchantUser user = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            user.setcOrders(user.getcOrders() + 1);
            ProfileManager.getInstance().getMerchantProfile().getResult().setUser(user);
            BizBusUtil.sendAction(BusData.ACTION_PLACE_ORDER_SUCCESS);
        }
    }

    /**
     * Does not call super. Back always asks first: the negative button keeps the page open and the
     * positive one closes it.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.u_biz_leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.u_biz_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PlaceActivityOrderAct.this.finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from the order detail screen after a successful order. The
        // flag is cleared after finish().
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }
}
