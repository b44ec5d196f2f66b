/*
 * Presents an order form for a shooting service on a chosen set of quoted SKUs for a target user,
 * then submits it as a new order. startAct packs the SKU order data and target user id into the
 * intent. onCreate builds the views, reads those extras and asks for a default coupon, keeping the
 * form invisible until that request succeeds. Choices made on other screens (coupon, supplementary
 * note, return address region) come back through onActivityResult and update the form. placeOrder
 * checks the user's operation rights and the form, posts the order, and on success opens the order
 * detail screen and sets a flag so this screen closes when it resumes.
 */
package com.brivazo.uni.activity.order;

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

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.common.WordsFillingAct;
import com.brivazo.uni.activity.coupon.CouponListAct;
import com.brivazo.uni.activity.picker.AddressPickerAct;
import com.brivazo.uni.api.CouponApi;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.coupon.CouponData;
import com.brivazo.uni.data.coupon.CouponEntity;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.data.neworder.SaveOrderData;
import com.brivazo.uni.data.sku.PlaceQuetoData;
import com.brivazo.uni.data.sku.QuoteCellData;
import com.brivazo.uni.data.sku.SKUOrderDataNew;
import com.brivazo.uni.data.user.MerchantUser;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.DigitUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.util.UniConst;
import com.brivazo.uni.util.controller.ReturnAddressViewController;
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.ReturnAddressView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.order.CoopBookSKUDetailView;
import com.brivazo.uni.widget.order.CoopBookSKUFunbar;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class PlaceShootingOrderAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener {

    /**
     * Failure code from order submission that makes the screen request the default coupon again,
     * instead of only hiding the progress.
     */
    private final static int                    ERROR_CODE = 14000614;
    /**
     * Page URI reported through pageEvent once the activity is created.
     */
    private final static String                 JUMP_URL = "uni://comfirmOrderBook?orderCoopType=1";
    /**
     * Intent extra key for the target user id; startAct writes it and initData reads it, so both
     * must use this constant.
     */
    private final static String                 KEY_TARGET_USER_ID = "key_target_user_id";

    private String                              mTargetUserId;
    /**
     * Reset to tomorrow each time the picker opens, and used as both the picker's initial and
     * minimum date.
     */
    private Calendar                            mCalendar;
    /**
     * Null until the user picks a date; verify rejects the order while it is null, and placeOrder
     * sends its time in whole seconds.
     */
    private Calendar                            mSelectedCalendar;

    /**
     * SKU selection passed in through startAct; its total bill drives the coupon lookup, the pay
     * price and the order's quote list.
     */
    private SKUOrderDataNew                     mSKUOrderDataNew;

    private ReturnAddressView                   mReturnAddressView;
    private ReturnAddressViewController         mReturnAddressViewController;
    private TextView                            mPlaceOrderBtn;
    private TextView                            mTime;
    private TextView                            mTvTotalPrice;
    private TextView                            mTvCoupons;
    private RelativeLayout                      mRlCoupons;
    private RelativeLayout                      mRlSelectTime;

    private CoopBookSKUFunbar                   mCoopBookSKUFunbar;
    private CoopBookSKUDetailView               mSkuDetailView;
    private SwitchButton                        mSentSampleSwitch;
    /**
     * Holds the supplementary note, edited in WordsFillingAct and sent with the order as
     * displayed.
     */
    private TextView                            mSup; // 补充
    private RelativeLayout                      mRlSup;
    /**
     * Available coupon count from the default coupon request; shown only when the user comes back
     * from the coupon list with no coupon applied.
     */
    private String                              mCanUseCoupon;
    /**
     * Applied coupon, or null for none; its id is sent with the order and also passed to the
     * coupon list so that screen knows the current choice.
     */
    private CouponEntity                        mCouponData;
    private View                                mContentView;
    /**
     * Formats the chosen day for display as zero-padded year, month and day separated by dots.
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /**
     * Set after a successful order; onResume reads it to close this screen when the user returns
     * from the order detail screen.
     */
    private boolean                             shouldFinish = false;

    /**
     * Both extras must be non-null, or initData shows a parameter error and finishes; the SKU data
     * key must match the one initData reads.
     */
    public static void startAct(@NotNullable Activity act, @NotNullable SKUOrderDataNew skuDatas,
                                @NotNullable String targetUserId) {
        Intent intent = new Intent(act, PlaceShootingOrderAct.class);
        intent.putExtra("cooperation_book_data", skuDatas);
        intent.putExtra(KEY_TARGET_USER_ID, targetUserId);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData hands mReturnAddressView to the
        // controller and fillSkuDetail writes into mSkuDetailView.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        // Inflated without a parent and added to mBodyLayout by hand; kept invisible until the
        // default coupon request succeeds, so the form is never shown before its pay price is set.
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_place_shoot_order, null, false);
        mContentView.setVisibility(View.INVISIBLE);
        mSkuDetailView = (CoopBookSKUDetailView)mContentView.findViewById(R.id.cbsdv);
        mTvTotalPrice = (TextView)mContentView.findViewById(R.id.tv_total_price);
        mRlSelectTime = (RelativeLayout)mContentView.findViewById(R.id.rl_select_time);
        mTime = (TextView)mContentView.findViewById(R.id.tv_select_time);
        mSentSampleSwitch = (SwitchButton)mContentView.findViewById(R.id.sent_switch_btn);
        mReturnAddressView = (ReturnAddressView)mContentView.findViewById(R.id.return_sample);
        mPlaceOrderBtn = (TextView)mContentView.findViewById(R.id.tv_place_order);
        mRlCoupons = (RelativeLayout)mContentView.findViewById(R.id.rl_coupons);
        mTvCoupons = (TextView)mContentView.findViewById(R.id.tv_coupons_v);
        mRlSup = (RelativeLayout) mContentView.findViewById(R.id.rl_sup);
        mSup = (TextView)mContentView.findViewById(R.id.tv_sup_text);
        mCoopBookSKUFunbar = (CoopBookSKUFunbar)mContentView.findViewById(R.id.funbar);
        mBodyLayout.addView(mContentView);

        mTitleTv.setText(R.string.coop_booking);
        // Reload repeats only the coupon request, since that request is what reveals the content
        // view.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {

            @Override
            public void onReload() {
                reqCouponsInfo();
            }
        });
        mReturnAddressView.setTitle(getString(R.string.order_is_send_back_goods));
        // The title bar back button asks for the same leave confirmation as onBackPressed; only
        // the positive button closes the screen.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PlaceShootingOrderAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        });
        mRlSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTime();
            }
        });
        mPlaceOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
        // Starts ON to match the controller status set in initData; the listener only toggles
        // whether the return address view is shown.
        mSentSampleSwitch.setStatus(SwitchButton.STATUS.ON);
        mSentSampleSwitch.setOnStatusChangeListener(new SwitchButton.OnStatusChangeListener() {
            @Override
            public void onChange(SwitchButton.STATUS status) {
                if (status == SwitchButton.STATUS.OFF) {
                    mReturnAddressView.setShow(View.GONE);
                } else if (status == SwitchButton.STATUS.ON) {
                    mReturnAddressView.setShow(View.VISIBLE);
                }
            }
        });
        mRlSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current note is passed in so the editor opens prefilled, with the length
                // limit from the constant.
                WordsFillingAct.start(PlaceShootingOrderAct.this, getString(R.string.added_notice),
                        mSup.getText().toString(), UniConst.MAX_TEXT_CONT_LIMIT_50);
            }
        });
        mRlCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the coupon list URI from the total bill, entrance "2", cooperation type 1
                // and, if one is applied, the current coupon id; with a bill of 300.0 and no
                // coupon the query ends with the bill 300.0, then 2, then 1. The chosen coupon
                // comes back under the CouponListAct request code.
                Uni2Act.toUriActForResult(PlaceShootingOrderAct.this,
                        CouponListAct.JUMP_URL + "?" + CouponListAct.PAY_PRICE + "=" + mSKUOrderDataNew.getTotalBill()
                                + "&" + CouponListAct.COUPON_ENTRANCE + "=" + "2" + "&" + CouponListAct.ORDER_COOPTYPE + "=" + 1
                                + (mCouponData != null ? "&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId():""),
                        UniConst.RequestCodeID.CouponListAct);
            }
        });
        // Tapping the funbar submits the order just as the place-order button does.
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
            mSKUOrderDataNew = (SKUOrderDataNew)intent.getSerializableExtra("cooperation_book_data");
            mTargetUserId = intent.getStringExtra(KEY_TARGET_USER_ID);
        }
        // Missing extras end the screen with a toast; fillSkuDetail and reqCouponsInfo check
        // mSKUOrderDataNew for null themselves.
        if (mSKUOrderDataNew == null || mTargetUserId == null) {
            UniToast.makeText(this, getString(R.string.prarm_error), Toast.LENGTH_SHORT).show();
            finish();
        }
        mCalendar = Calendar.getInstance();
        // The controller wraps mReturnAddressView; its region click opens the address picker,
        // whose result arrives under the AddressPickerAct request code.
        mReturnAddressViewController = new ReturnAddressViewController(this, mReturnAddressView);
        mReturnAddressViewController.setStatus(SwitchButton.STATUS.ON);
        mReturnAddressViewController.setOnCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressPickerAct.startAct(PlaceShootingOrderAct.this);
            }
        });
        fillSkuDetail();
        reqCouponsInfo();
    }

    private void fillSkuDetail() {
        if (mSKUOrderDataNew != null) {
            mSkuDetailView.setSKUDetail(getString(R.string.serve_type_shooting), mSKUOrderDataNew);
        }
    }

    /**
     * The funbar shows the amount to pay from the original price and the coupon discount, which is
     * zero when no coupon applies.
     */
    private void calPayPrice(double orginPrice, double discount) {
        mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    /**
     * Does nothing without SKU data. The total bill is sent as text, so 300.0 becomes "300.0",
     * together with type "1". The isNotSafe checks skip all UI work once the screen can no longer
     * be updated. On success the returned coupon is applied as the default and the form is
     * revealed; on failure the error view is shown, and its reload calls this again.
     */
    private void reqCouponsInfo() {
        if (mSKUOrderDataNew != null) {
            showProgress();
            hideErrorView();
            CouponApi.getDefaultCoupon(mSKUOrderDataNew.getTotalBill() + "", "1", new UICallback<CouponData>() {
                @Override
                public void onSuccess(CouponData couponData) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    mCanUseCoupon = couponData.getResult().getAvailableCount();
                    updateCouponsInfo(couponData.getResult().getCoupon(), true);
                    mContentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (isNotSafe()) {
                        return;
                    }
                    hideProgress();
                    showErrorView();
                }
            });
        }
    }

    /**
     * isDefaultReq separates the automatic lookup from a choice the user made in the coupon list.
     * With a coupon, the row shows its price as a deduction and the pay price uses that price as
     * the discount. Without one, the automatic lookup hides the row and clears its text, while a
     * user choice of none keeps the row visible with the available count highlighted; a count of
     * "3" renders as 有3张可用优惠券 with the 3 colored.
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
        mCouponData = couponData;
        if (couponData != null) {
            mRlCoupons.setVisibility(View.VISIBLE);
            mTvCoupons.setText("-￥" + couponData.getPrice());
            mTvCoupons.setTextColor(getResources().getColor(R.color.tiffany_color));
            if(mSKUOrderDataNew != null){
                // The coupon price is held as text and converted to a double for the discount.
                calPayPrice(mSKUOrderDataNew.getTotalBill(), DigitUtil.getDouble(couponData.getPrice()));
            }
        } else {
            mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
            mTvCoupons.setText(isDefaultReq ? "" : Html.fromHtml("有" + "<font color=\"#02c3a5\">"
                    + mCanUseCoupon + "</font>" + "张可用优惠券"));
            mTvCoupons.setTextColor(isDefaultReq ? getResources().getColor(R.color.tiffany_color) : getResources().getColor(R.color.color_bbbccc));
            if(mSKUOrderDataNew != null){
                // With no coupon the pay price is recomputed with a zero discount, so removing a
                // coupon restores the full bill.
                calPayPrice(mSKUOrderDataNew.getTotalBill(), 0d);
            }
        }
    }

    /**
     * The picker opens on tomorrow and disallows earlier days, so today and past days cannot be
     * chosen.
     */
    private void choiceTime() {
        mCalendar = getTomorrow();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(mCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time and overwrites the date fields; the time is set to
        // 23:59:59, so the timestamp sent is the last second of the chosen day.
        mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.set(Calendar.YEAR, year);
        mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
        mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        mSelectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mSelectedCalendar.set(Calendar.MINUTE, 59);
        mSelectedCalendar.set(Calendar.SECOND, 59);
        mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar.getTimeInMillis()));
        // After a date is chosen the row shows a right arrow icon beside the date text.
        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
    }

    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely, including the call to super; only RESULT_OK
        // results change the form.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == UniConst.RequestCodeID.CouponListAct) {
                    // 优惠券
                    Serializable serializable = data.getSerializableExtra("used_coupon");
                    // No coupon in the result means the user chose none; passing false keeps the
                    // coupon row visible with the available count.
                    if(serializable != null){
                        mCouponData = (CouponEntity)serializable;
                    } else {
                        mCouponData = null;
                    }
                    updateCouponsInfo(mCouponData, false);
                } else if (requestCode == UniConst.RequestCodeID.WordsFillingAct) {
                    mSup.setText(data.getStringExtra("key_result_text"));
                } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct) {
                    GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                    // A null address leaves the previously chosen region in place.
                    if (gisInfo != null) {
                        mReturnAddressViewController.setGISInfo(gisInfo);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A chosen date is required; the return address is checked only when both the sample switch
     * and the controller are on. Only the missing date shows a toast here; checkContent handles
     * its own feedback.
     */
    private boolean verify() {
        if (mSelectedCalendar == null) {
            UniToast.makeText(this, getString(R.string.please_choice_upload_pic_time),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mSentSampleSwitch.getStatus().equals(SwitchButton.STATUS.ON)) {
            if (mReturnAddressViewController.isOn()) {
                if (!mReturnAddressViewController.checkContent()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void placeOrder() {
        // Nothing happens unless the user manager's check for operation type 2 passes.
        if (UniUserManager.getInstance(this).operationVerify(2, this)) {
            if (verify()) {
                ArrayList<PlaceQuetoData> pqds = new ArrayList<>();
                // Each quote cell becomes one entry pairing its quote id with its selected count.
                for(QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()){
                    PlaceQuetoData pqd = new PlaceQuetoData();
                    pqd.setQuoteId(data.getQuoteId());
                    pqd.setSelectAmount(data.getCount());
                    pqds.add(pqd);
                }
                // An empty id tells the order request that no coupon is applied.
                String couponId = "";
                if(mCouponData == null){
                    couponId = "";
                } else {
                    couponId = mCouponData.getCouponId();
                }

                // The return address is copied into the cached profile before the request, so it
                // is kept whether or not the order succeeds.
                syncMerchantExtra();
                MGVegetaGlass.instance().event("8131001");
                showProgress();
                // The time is sent in seconds, truncated from milliseconds. The sample flag
                // depends on the switch alone, while the return flag also needs the controller to
                // be on. The address fields are read and sent whatever the switch status.
                NewOrderApi.postShootOrder(mSelectedCalendar.getTimeInMillis() / 1000,
                        mTargetUserId,
                        pqds,
                        couponId,
                        mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON,
                        mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON && mReturnAddressViewController.isOn(),
                        mReturnAddressViewController.getEtAddressConsignee(),
                        mReturnAddressViewController.getEtAddressContact(),
                        mReturnAddressViewController.getGisInfo().getProvince().getProvinceCode(),
                        mReturnAddressViewController.getGisInfo().getCity().getCityCode(),
                        mReturnAddressViewController.getGisInfo().getDistrict().getDistrictCode(),
                        mReturnAddressView.getEtAddressDetail(),
                        mSKUOrderDataNew.getTotalBill() + "",
                        mSup.getText().toString(),
                        new UICallback<SaveOrderData>() {
                            @Override
                            public void onSuccess(SaveOrderData saveOrderData) {
                                // The success event is logged before the isNotSafe check, so it is
                                // recorded even when the screen can no longer be updated.
                                MGVegetaGlass.instance().event("8131002");
                                if (isNotSafe()) {
                                    return;
                                }
                                hideProgress();
                                // A null result only hides the progress; the screen stays open and
                                // nothing else changes.
                                if (saveOrderData != null) {
                                    NewOrderDetailAct.jumpToOrderDetailAct(PlaceShootingOrderAct.this,
                                            saveOrderData.getResult().getOrderId(), false);
                                    updateOrder();
                                    // Closing is deferred to onResume, so this screen stays behind
                                    // the order detail screen until the user returns to it.
                                    shouldFinish = true;
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (isNotSafe()) {
                                    return;
                                }
                                hideProgress();
                                // Other failure codes only hide the progress. This code refreshes
                                // the coupon info, which can replace the applied coupon with the
                                // new default.
                                if (code == ERROR_CODE) {
                                    reqCouponsInfo();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Only for identity 2: adds one to the cached merchant's order count, stores the user back in
     * the profile, and broadcasts the place-order-success action.
     */
    private void updateOrder(){
        if (UniUserManager.getInstance(this).isTargetIdentity(2)) {
            MerchantUser user = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            user.setcOrders(user.getcOrders() + 1);
            ProfileManager.getInstance().getMerchantProfile().getResult().setUser(user);
            BusUtil.sendAction(BusUtil.ACTION_PLACE_ORDER_SUCCESS);
        }
    }

    /**
     * Runs only for a logged-in user with identity 2 when both the sample switch and the
     * controller are on. It copies consignee, contact, detail and region into the cached merchant
     * profile's non-public user fields.
     */
    private void syncMerchantExtra() {
        if (UniUserManager.getInstance(this).isLogin()
                && UniUserManager.getInstance(this).getIdentity() == 2
                && mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON
                && mReturnAddressViewController.isOn()) {
            MerchantMineData data = ProfileManager.getInstance().getMerchantProfile();
            MerchantUser user = data.getResult().getUser();
            user.getNonpublic().setAddressConsignee(mReturnAddressViewController.getEtAddressConsignee());
            user.getNonpublic().setAddressContact(mReturnAddressViewController.getEtAddressContact());
            user.getNonpublic().setAddressDetail(mReturnAddressViewController.getEtAddressDetail());
            user.getNonpublic().setAddressGisInfo(mReturnAddressViewController.getGisInfo());
            data.getResult().setUser(user);
            ProfileManager.getInstance().setMerchantProfile(data);
        }
    }

    /**
     * The system back key asks for confirmation in the same way as the title bar button; the
     * negative button only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes once after a successful order, then clears the flag so later resumes are
        // unaffected.
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }
}
