/*
 * Collects the details of a shooting cooperation order and submits it. startAct launches the page
 * through a URI, passing a parameter map that holds an SKUOrderDataNew and a target user id.
 * onCreate inflates the form hidden, reads those parameters, fills the SKU summary and requests
 * the default coupon; the form is revealed only when that request succeeds. The user picks a date
 * from tomorrow onward and can also set a return address, a note and a coupon; the last three come
 * back through onActivityResult into shared fields such as mCouponData, which also sets the pay
 * price shown on the fun bar. placeOrder validates the form, builds the quote list and posts the
 * order; on success it opens the order detail page and sets shouldFinish, so onResume closes this
 * page when the user comes back.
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
import com.brivazo.uni.base.gis.GISInfo;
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
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.api.CouponApi;
import com.brivazo.uni.biz.api.OrderApi;
import com.brivazo.uni.biz.data.coupon.CouponData;
import com.brivazo.uni.biz.data.coupon.CouponEntity;
import com.brivazo.uni.biz.data.neworder.SaveOrderData;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.util.controller.ReturnAddressViewController;
import com.brivazo.uni.biz.widget.ReturnAddressView;
import com.brivazo.uni.biz.widget.order.CoopBookSKUDetailView;
import com.brivazo.uni.biz.widget.order.CoopBookSKUFunbar;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.sku.PlaceQuetoData;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.SKUOrderDataNew;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class PlaceShootingOrderAct extends UniBaseAct
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Launch URI used by startAct; onCreate also reports it as a page event, alongside JUMP_URL.
     */
    public static final String DOT_URL = "uni://confirmOrderBook?orderCoopType=1";
    private static final String JUMP_URL = "uni://confirmOrderBook";
    /**
     * Key for the target user id in the parameter map; startAct and initData must use the same
     * key.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";
    private CoopBookSKUDetailView mSkuDetailView;
    private ReturnAddressView mReturnAddressView;
    private ReturnAddressViewController mReturnAddressViewController;
    private TextView mTvTotalPrice;
    private RelativeLayout mRlSelectTime;
    private RelativeLayout mRlSup;
    private RelativeLayout mRlCoupons;
    private TextView mTime;
    private View mContentView;
    private TextView mPlaceOrderBtn;
    private SwitchButton mSentSampleSwitch;
    private TextView mSup;
    private TextView mTvCoupons;
    private CoopBookSKUFunbar mCoopBookSKUFunbar;

    /**
     * Coupon currently applied, or null for none. It drives the discount on the fun bar, the
     * preselected coupon in the coupon list and the coupon id sent by placeOrder.
     */
    private CouponEntity mCouponData;

    /**
     * Reset to tomorrow each time the picker opens; it serves as both the picker's initial date
     * and its earliest selectable date.
     */
    private Calendar mCalendar;
    /**
     * Stays null until the user picks a date, and verify blocks ordering while it is null.
     * onDateSet pins it to 23:59:59 of the chosen day.
     */
    private Calendar mSelectedCalendar;

    private SKUOrderDataNew mSKUOrderDataNew;

    /**
     * Formats the chosen day as a four-digit year, a two-digit month and a two-digit day, joined
     * by dots.
     */
    private SimpleDateFormat mSimpleDateFormatForDate
            = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    /**
     * Failure code from the order request that makes placeOrder reload the coupon info.
     */
    private static final int ERROR_CODE = 14000614;

    private String mTargetUserId;
    /**
     * Set once an order succeeds; onResume reads it to close this page after the user returns from
     * the order detail page.
     */
    private boolean shouldFinish = false;
    /**
     * Number of usable coupons from the default-coupon response. It is shown when the user returns
     * from the coupon list without choosing a coupon.
     */
    private String mCanUseCoupon;

    /**
     * Packs the order data and target user id into a map that Uni2Act delivers with DOT_URL.
     * initData reads the same map back from the "uni2uri_key_params" extra, so the
     * "cooperation_book_data" key must match on both sides.
     */
    public static void startAct(@NotNullable Activity act,
            @NotNullable SKUOrderDataNew skuDatas,
            @NotNullable String targetUserId) {
        HashMap<String, Object> pr = new HashMap<>();
        pr.put("cooperation_book_data", skuDatas);
        pr.put(KEY_TARGET_USER_ID, targetUserId);
        Uni2Act.toUriAct(act, DOT_URL, pr);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initView must run first, because initData uses the views it finds, such as
        // mReturnAddressView and mSkuDetailView.
        initView();
        initData();
        pageEvent(JUMP_URL);
        pageEvent(DOT_URL);
    }

    private void initView() {

        // Inflated without a parent and then added to mBodyLayout by hand. It stays INVISIBLE
        // until the default-coupon request succeeds, so the user never sees a half-filled form.
        View contentView = LayoutInflater.from(this).inflate(R.layout.u_biz_act_place_shoot_order,
                null, false);
        mContentView = contentView;
        contentView.setVisibility(View.INVISIBLE);
        mSkuDetailView = (CoopBookSKUDetailView) contentView.findViewById(R.id.u_biz_cbsdv);
        mTvTotalPrice = (TextView) contentView.findViewById(R.id.u_biz_tv_total_price);
        mRlSelectTime = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_select_time);
        mTime = (TextView) contentView.findViewById(R.id.u_biz_tv_select_time);
        mSentSampleSwitch = (SwitchButton) contentView.findViewById(R.id.u_biz_sent_switch_btn);
        mReturnAddressView = (ReturnAddressView) contentView.findViewById(R.id.u_biz_return_sample);
        mPlaceOrderBtn = (TextView) contentView.findViewById(R.id.u_biz_tv_place_order);
        mRlCoupons = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_coupons);
        mTvCoupons = (TextView) contentView.findViewById(R.id.u_biz_tv_coupons_v);
        mRlSup = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_sup);
        mSup = (TextView) contentView.findViewById(R.id.u_biz_tv_sup_text);
        mCoopBookSKUFunbar = (CoopBookSKUFunbar) contentView.findViewById(R.id.u_biz_funbar);
        mBodyLayout.addView(contentView);

        setTitle(R.string.u_biz_cooperation_booking);

        // Reload retries only the coupon request, because its failure is the only thing here that
        // shows the error view.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqCouponsInfo();
            }
        });

        mReturnAddressView.setTitle(getString(R.string.u_biz_order_is_send_back_goods));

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
        // The switch starts ON, so the return address view starts visible; initData sets the
        // controller to ON to match.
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
                // Opens the note editor with the current text and a limit of
                // UniConst.MAX_TEXT_CONT_LIMIT_50. onActivityResult puts the edited text back into
                // mSup under the WordsFillingAct request code.
                WordsFillingAct.start(PlaceShootingOrderAct.this, getString(R.string.u_biz_other_desc),
                        mSup.getText().toString(),
                        UniConst.MAX_TEXT_CONT_LIMIT_50);
            }
        });

        mRlCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query carries the total bill as the pay price, entrance 2, coop type 1 and,
                // if a coupon is applied, its id so the list can preselect it. With no coupon the
                // query simply ends after the coop type.
                Uni2Act.toUriActForResult(PlaceShootingOrderAct.this,
                        new StringBuilder()
                                .append(CouponListAct.JUMP_URL).append( "?" )
                                .append( CouponListAct.PAY_PRICE ).append( "=" ).append( mSKUOrderDataNew.getTotalBill() )
                                .append( "&" )
                                .append( CouponListAct.COUPON_ENTRANCE ).append( "=" ).append( "2" )
                                .append( "&" )
                                .append( CouponListAct.ORDER_COOPTYPE ).append( "=" ).append( 1 )
                                .append( mCouponData != null ?
                                        "&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId() : "" )
                                .toString(),
                        UniConst.RequestCodeID.CouponListAct);
            }
        });

        // Tapping the fun bar takes the same path as the place-order button.
        mCoopBookSKUFunbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    /**
     * Reads the launch parameters written by startAct. If the intent, the map or either value is
     * missing, the fields stay null and the check below shows an error toast and finishes.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            HashMap<String, Object> hm
                    = (HashMap<String, Object>) intent.getSerializableExtra("uni2uri_key_params");
            if (hm != null) {
                mSKUOrderDataNew = (SKUOrderDataNew) hm.get(
                        "cooperation_book_data");
                mTargetUserId = (String) hm.get(KEY_TARGET_USER_ID);
            }
        }
        if (mSKUOrderDataNew == null || mTargetUserId == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_prarm_error),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        mCalendar = Calendar.getInstance();
        // The controller wraps the return address view. Its city row opens AddressPickerAct, and
        // onActivityResult passes the picked GISInfo back to the controller.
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
            mSkuDetailView.setSKUDetail(getString( R.string.u_biz_shootting), mSKUOrderDataNew);
        }
    }

    /**
     * Passes the original price and the discount to the fun bar, which shows the amount to pay.
     */
    private void calPayPrice(double orginPrice, double discount) {
        mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    /**
     * Fetches the default coupon for the total bill, with a progress indicator and any earlier
     * error view cleared. On success it stores the usable count, applies the returned coupon as a
     * default request and reveals the form. On failure it shows the error view, whose reload calls
     * this method again. Nothing happens when there is no order data.
     */
    private void reqCouponsInfo() {
        if (mSKUOrderDataNew != null) {
            showProgress();
            hideErrorView();
            CouponApi.getDefaultCoupon(String.valueOf(mSKUOrderDataNew.getTotalBill()), "1",
                    new IUniRequestCallback<CouponData>() {
                        @Override
                        public void onSuccess(CouponData couponData) {
                            // Views are touched only while isNotSafe() is false, because the
                            // response can arrive after the page has gone.
                            if (!isNotSafe()) {
                                hideProgress();
                                mCanUseCoupon = couponData.getResult().getAvailableCount();
                                updateCouponsInfo(couponData.getResult().getCoupon(), true);
                                mContentView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if (!isNotSafe()) {
                                hideProgress();
                                showErrorView();
                            }
                        }
                    });
        }
    }

    /**
     * isDefaultReq is true for the initial request and false after returning from the coupon list.
     * With a coupon priced "50" and a total of 300, the row shows "-￥50" and the pay price is
     * computed as calPayPrice(300, 50.0).
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
        mCouponData = couponData;
        if (couponData != null) {
            mRlCoupons.setVisibility(View.VISIBLE);
            mTvCoupons.setText("-￥" + couponData.getPrice());
            mTvCoupons.setTextColor(getResources().getColor(R.color.u_base_biz_tiffany_color));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), DigitUtil.getDouble(couponData.getPrice()));
            }
        } else {
            // With no coupon, a default request hides the row. After the coupon list, the row
            // stays visible and shows the usable count in grey, and the discount is 0.
            mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
            mTvCoupons.setText(isDefaultReq ? "" : Html.fromHtml(
                    "有<font color=\"#02c3a5\">" + mCanUseCoupon + "</font>张可用优惠券"));
            mTvCoupons.setTextColor(isDefaultReq ? getResources().getColor(
                    R.color.u_base_biz_tiffany_color) : getResources().getColor(R.color.u_biz_color_bbbccc));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), 0);
            }
        }
    }

    /**
     * Only tomorrow and later can be chosen, because setMinDate gets tomorrow's calendar.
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
        // Starts from the current time and then overwrites the date and the time of day. The
        // milliseconds are left from now, but placeOrder drops them when it divides by 1000.
        mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.set(Calendar.YEAR, year);
        mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
        mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        mSelectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mSelectedCalendar.set(Calendar.MINUTE, 59);
        mSelectedCalendar.set(Calendar.SECOND, 59);
        mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar.getTimeInMillis()));
        // Adds the right-arrow icon once a date is shown.
        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_arrow_right, 0);
    }

    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent returns at once, so super.onActivityResult is not called for
        // it.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == UniConst.RequestCodeID.CouponListAct) {
                // A missing "used_coupon" extra means the user chose no coupon. mCouponData is
                // cleared, and updateCouponsInfo shows the usable count instead.
                Serializable serializable = data.getSerializableExtra("used_coupon");
                if (serializable != null) {
                    mCouponData = (CouponEntity) serializable;
                } else {
                    mCouponData = null;
                }
                updateCouponsInfo(mCouponData, false);
            } else if (requestCode == UniConst.RequestCodeID.WordsFillingAct) {
                mSup.setText(data.getStringExtra("key_result_text"));
            } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct) {
                GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                if (gisInfo != null) {
                    mReturnAddressViewController.setGISInfo(gisInfo);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A date is always required. The return address is checked only when the sample switch is ON
     * and the controller is on; the result of checkContent then decides.
     */
    private boolean verify() {
        if (mSelectedCalendar == null) {
            PinkToast.makeText(this,
                    getString(R.string.u_biz_please_choice_upload_pic_time),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mSentSampleSwitch.getStatus().equals(SwitchButton.STATUS.ON)
                && mReturnAddressViewController.isOn()) {
            return mReturnAddressViewController.checkContent();
        }
        return true;
    }

    private void placeOrder() {
        // Stops before any validation when IdentityUtils.operationVerify(this, 2) returns false.
        if (!IdentityUtils.operationVerify(this, 2)) {
            return;
        }
        if (verify()) {
            ArrayList<PlaceQuetoData> pqds = new ArrayList<>();
            for (QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()) {
                PlaceQuetoData pqd = new PlaceQuetoData();
                pqd.setQuoteId(data.getQuoteId());
                pqd.setSelectAmount(data.getCount());
                pqds.add(pqd);
            }
            // An empty id is sent when no coupon is applied.
            String couponId = mCouponData == null ? "" : mCouponData.getCouponId();
            // Saves the return address into the cached profile before the request is sent, so the
            // cache holds it whether or not the order succeeds.
            syncMerchantExtra();
            MGVegetaGlass.instance().event("8131001");
            showProgress();
            // The date is sent in seconds. The first flag follows the switch alone; the second
            // also needs the controller to be on. The address fields are passed in every case,
            // whatever the flags.
            OrderApi.postShootOrder(mSelectedCalendar.getTimeInMillis() / 1000, mTargetUserId, pqds,
                    couponId, mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON,
                    mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON
                            && mReturnAddressViewController.isOn(),
                    mReturnAddressViewController.getEtAddressConsignee(),
                    mReturnAddressViewController.getEtAddressContact(),
                    mReturnAddressViewController.getGisInfo().getProvince().getProvinceCode(),
                    mReturnAddressViewController.getGisInfo().getCity().getCityCode(),
                    mReturnAddressViewController.getGisInfo().getDistrict().getDistrictCode(),
                    mReturnAddressView.getEtAddressDetail(),
                    String.valueOf(mSKUOrderDataNew.getTotalBill()),
                    mSup.getText().toString(),
                    new IUniRequestCallback<SaveOrderData>() {
                        @Override
                        public void onSuccess(SaveOrderData saveOrderData) {
                            // Logged before the isNotSafe check, so the event is recorded even if
                            // the page is already gone.
                            MGVegetaGlass.instance().event("8131002");
                            if (!isNotSafe()) {
                                hideProgress();
                                if (saveOrderData != null) {
                                    NewOrderDetailAct.jumpToOrderDetailAct(PlaceShootingOrderAct.this,
                                            saveOrderData.getResult().getOrderId(), false);
                                    // The order count is updated and shouldFinish is set after the
                                    // detail page is launched. onResume then closes this page when
                                    // the user navigates back to it.
                                    updateOrder();
                                    shouldFinish = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if (!isNotSafe()) {
                                hideProgress();
                                // Only this code reloads the coupon info; any other failure just
                                // hides the progress.
                                if (errorCode == ERROR_CODE) {
                                    reqCouponsInfo();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Raises the cached order count of the merchant profile by one (for example, 4 becomes 5) and
     * broadcasts ACTION_PLACE_ORDER_SUCCESS. This runs only when IdentityUtils.isTargetIdentity(2)
     * holds.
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
     * Copies the return address into the non-public fields of the cached merchant profile. This
     * happens only for a logged-in user with identity 2, with the sample switch ON and the
     * controller on; the profile is then written back through ProfileManager.
     */
    private void syncMerchantExtra() {
        if (UniUserManager.getInstance().isLogin()
                && UniUserManager.getInstance().getIdentity() == 2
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back can leave the page only through this
        // dialog. The negative button keeps the page; the positive button finishes it.
        new AlertDialog.Builder(this)
                .setTitle( getString( R.string.u_biz_exit_confirm_leave_page ) )
                .setNegativeButton( getString( R.string.u_biz_leave_in_this_page ),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton( getString( R.string.u_biz_leave ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldFinish) {
            finish();
            // Cleared after finishing, so the flag acts only once.
            shouldFinish = false;
        }
    }
}
