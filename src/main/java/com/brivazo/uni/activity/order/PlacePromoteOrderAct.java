/*
 * Lets a user place a promotion order for a target user from SKU data passed in the Intent.
 * onCreate builds the form hidden, reads the SKU data and target user id, then fetches the default
 * coupon. Only a successful coupon response reveals the form; a failure shows the error view,
 * whose reload retries the same request. The user must pick a date and may pick a coupon or extra
 * text on other screens, whose results return through onActivityResult. The fields
 * mSelectedCalendar and mCouponData and the text in mSup carry these choices into placeOrder.
 * After a successful order the order detail screen opens and this activity finishes on its next
 * resume.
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

import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.activity.common.WordsFillingAct;
import com.brivazo.uni.activity.coupon.CouponListAct;
import com.brivazo.uni.api.CouponApi;
import com.brivazo.uni.api.NewOrderApi;
import com.brivazo.uni.data.coupon.CouponData;
import com.brivazo.uni.data.coupon.CouponEntity;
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
import com.brivazo.uni.widget.ErrorView;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.uni.widget.order.CoopBookSKUDetailView;
import com.brivazo.uni.widget.order.CoopBookSKUFunbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class PlacePromoteOrderAct extends UniBaseAct implements DatePickerDialog.OnDateSetListener {
    /**
     * Order-failure code that makes placeOrder reload the default coupon; any other failure code
     * only hides the progress indicator.
     */
    private static final int ERROR_CODE = 14000614;
    /**
     * Intent extra key for the target user id, written by startAct and read by initData.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";

    /**
     * Page URI reported through pageEvent in onCreate; its cooperation type 2 matches the literal
     * 2 sent to the coupon list.
     */
    private static final String JUMP_URL = "uni://comfirmOrderBook?orderCoopType=2";

    private CoopBookSKUDetailView mSkuDetailView;
    private RelativeLayout mRlSelectTime;
    private RelativeLayout mRlCoupons;
    private TextView mTvCoupons;
    private TextView mTime;
    private RelativeLayout mRlSup;
    private TextView mSup;

    private CoopBookSKUFunbar mCoopBookSKUFunbar;

    private View mContentView;
    /**
     * Reset to tomorrow each time the picker opens, and used as both the picker's initial date and
     * its minimum date.
     */
    private Calendar mCalendar;
    /**
     * Null until a date is picked, and verify blocks ordering while it is null; its epoch seconds
     * become the promotion time sent with the order.
     */
    private Calendar mSelectedCalendar;
    /**
     * Coupon currently applied, or null; set from the default-coupon response or the coupon list
     * result, and its id goes into the order.
     */
    private CouponEntity mCouponData;
    /**
     * Used only for the displayed date; the order itself sends epoch seconds.
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    private SKUOrderDataNew mSKUOrderDataNew;
    private String mTargetUserId;
    /**
     * Available-coupon count as text from the default-coupon response, shown in the prompt when
     * the coupon list returns without a coupon.
     */
    private String mCanUseCoupon;
    /**
     * Set after a successful order so that onResume finishes this activity when it returns to the
     * foreground, keeping the user from landing back on a submitted form.
     */
    private boolean shouldFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    /**
     * The SKU data travels as a Serializable extra under "cooperation_book_data", the same key
     * initData reads back.
     */
    public static void startAct(@NotNullable Activity act, @NotNullable SKUOrderDataNew skuDatas, @NotNullable String targetUserId) {
        Intent intent = new Intent(act, PlacePromoteOrderAct.class);
        intent.putExtra("cooperation_book_data", skuDatas);
        intent.putExtra(KEY_TARGET_USER_ID, targetUserId);
        act.startActivity(intent);
    }

    private void initView() {
        // The content has no parent and stays INVISIBLE until the coupon request succeeds, so the
        // form cannot be used before its pay price is set.
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_place_promote_order, null, false);
        mContentView.setVisibility(View.INVISIBLE);
        mSkuDetailView = (CoopBookSKUDetailView) mContentView.findViewById(R.id.cbsdv);
        mRlSelectTime = (RelativeLayout) mContentView.findViewById(R.id.rl_promote_time);
        mRlCoupons = (RelativeLayout) mContentView.findViewById(R.id.rl_coupons);
        mTvCoupons = (TextView) mContentView.findViewById(R.id.tv_coupons_v);
        mTime = (TextView) mContentView.findViewById(R.id.tv_promote_time);
        mRlSup = (RelativeLayout) mContentView.findViewById(R.id.rl_sup);
        mSup = (TextView) mContentView.findViewById(R.id.tv_sup_text);
        mCoopBookSKUFunbar = (CoopBookSKUFunbar) mContentView.findViewById(R.id.funbar);

        mBodyLayout.addView(mContentView);
        mTitleTv.setText(R.string.coop_booking);
        // Reload retries only the coupon request, because that is the only request whose failure
        // shows the error view.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqCouponsInfo();
            }
        });

        // The title-bar back button shows the same leave confirmation as onBackPressed; only the
        // positive button finishes the activity.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PlacePromoteOrderAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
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
                        })
                        .create()
                        .show();
            }
        });
        mRlSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor seeded with the current extra text and limited by
                // MAX_TEXT_CONT_LIMIT_50; the edited text is read back in onActivityResult under
                // the WordsFillingAct request code.
                WordsFillingAct.start(PlacePromoteOrderAct.this,
                        getString(R.string.added_notice),
                        mSup.getText().toString(),
                        UniConst.MAX_TEXT_CONT_LIMIT_50
                );
            }
        });

        mRlSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceTime();
            }
        });

        mRlCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query carries the total bill as pay price, entrance 2 and cooperation type
                // 2, plus the current coupon id only when a coupon is applied. For example, a
                // total bill of 300.0 with no coupon yields pay price 300.0, entrance 2, type 2
                // and no coupon id parameter.
                Uni2Act.toUriActForResult(PlacePromoteOrderAct.this, CouponListAct.JUMP_URL + "?"
                        + CouponListAct.PAY_PRICE + "=" + mSKUOrderDataNew.getTotalBill() + "&"
                        + CouponListAct.COUPON_ENTRANCE + "=" + "2" + "&"
                        + CouponListAct.ORDER_COOPTYPE + "=" + 2
                        + (mCouponData != null ? ("&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId()) : ""), UniConst.RequestCodeID.CouponListAct);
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
            mSKUOrderDataNew = (SKUOrderDataNew) intent.getSerializableExtra("cooperation_book_data");
            mTargetUserId = intent.getStringExtra(KEY_TARGET_USER_ID);
        }

        // Both extras are required: the total bill drives the coupon request and the pricing, and
        // the target id goes into the order.
        if (mSKUOrderDataNew == null || mTargetUserId == null) {
            UniToast.makeText(this, getString(R.string.prarm_error), 0).show();
            finish();
        }
        mCalendar = Calendar.getInstance();
        fillSkuDetail();
        reqCouponsInfo();
    }

    private void fillSkuDetail() {
        if (mSKUOrderDataNew != null) {
            mSkuDetailView.setSKUDetail(getString(R.string.serve_type_expand), mSKUOrderDataNew);
        }
    }

    /**
     * The funbar receives the original price and the discount and works out the displayed pay
     * price itself.
     */
    private void calPayPrice(double orginPrice, double discount) {
        mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    private void reqCouponsInfo() {
        if (mSKUOrderDataNew != null) {
            showProgress();
            hideErrorView();
            // The total bill is sent as a string built by concatenation, with "2" as the same
            // entrance value used for the coupon list.
            CouponApi.getDefaultCoupon(mSKUOrderDataNew.getTotalBill() + "",
                    "2", new UICallback<CouponData>() {
                        @Override
                        public void onSuccess(CouponData couponData) {
                            if (!isNotSafe()) {
                                hideProgress();
                                // The count is stored before updateCouponsInfo, because later
                                // non-default updates show it in the coupon prompt.
                                mCanUseCoupon = couponData.getResult().getAvailableCount();
                                // Passing true means a missing default coupon hides the coupon row
                                // entirely rather than showing a prompt.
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
     * A non-null coupon shows the row with its price as a deduction, and the funbar gets the total
     * and the parsed coupon price; a total of 300.0 and a price of "20" pass 300.0 and 20.0. A
     * null coupon from the default request hides the row. A null coupon from the coupon list keeps
     * the row visible with the highlighted available count in grey text. Both null cases price
     * with a zero discount.
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
        mCouponData = couponData;
        if (couponData != null) {
            mRlCoupons.setVisibility(View.VISIBLE);
            mTvCoupons.setText("-￥" + couponData.getPrice());
            mTvCoupons.setTextColor(getResources().getColor(R.color.tiffany_color));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), DigitUtil.getDouble(couponData.getPrice()));
            }
        } else {
            mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
            mTvCoupons.setText(isDefaultReq ? "" : Html.fromHtml("有<font color=\"#02c3a5\">" + mCanUseCoupon + "</font>张可用优惠券"));
            mTvCoupons.setTextColor(isDefaultReq ? getResources().getColor(R.color.tiffany_color) : getResources().getColor(R.color.color_bbbccc));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), 0);
            }
        }
    }

    private void choiceTime() {
        // The picker opens on tomorrow and earlier days cannot be chosen, so today is never a
        // valid promotion date.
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
        // A fresh instance keeps the current milliseconds, since MILLISECOND is never set;
        // placeOrder drops them when it divides by 1000.
        mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.set(Calendar.YEAR, year);
        mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
        mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // the promotion time is the last second of the chosen day
        mSelectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mSelectedCalendar.set(Calendar.MINUTE, 59);
        mSelectedCalendar.set(Calendar.SECOND, 59);
        mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar.getTimeInMillis()));
        // An arrow drawable is put on the right once a date is shown.
        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
    }

    private Calendar getTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that carry data are handled, and the superclass call is made only
        // when data is present.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == UniConst.RequestCodeID.CouponListAct) {
                    Serializable coupon = data.getSerializableExtra("used_coupon");
                    if (coupon != null) {
                        // A null "used_coupon" extra clears the coupon, and updateCouponsInfo then
                        // shows the available-count prompt because isDefaultReq is false.
                        mCouponData = (CouponEntity) coupon;
                    } else {
                        mCouponData = null;
                    }
                    updateCouponsInfo(mCouponData, false);
                } else if (requestCode == UniConst.RequestCodeID.WordsFillingAct) {
                    mSup.setText(data.getStringExtra("key_result_text"));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the date is mandatory; the coupon and the extra text may be empty.
     */
    private boolean verify() {
        if (mSelectedCalendar == null) {
            UniToast.makeText(this, getString(R.string.please_choice_promote_time), 0).show();
            return false;
        }
        return true;
    }

    private void placeOrder() {
        // verify runs only if operationVerify(2, this) passes, because of short-circuit
        // evaluation, so no date toast appears when that check fails.
        if (UniUserManager.getInstance(this).operationVerify(2, this) && verify()) {
            ArrayList<PlaceQuetoData> pqds = new ArrayList<>();
            // Each quote cell becomes one entry with its quote id and its count as the selected
            // amount.
            for (QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()) {
                PlaceQuetoData pqd = new PlaceQuetoData();
                pqd.setQuoteId(data.getQuoteId());
                pqd.setSelectAmount(data.getCount());
                pqds.add(pqd);
            }
            // An empty string is sent when no coupon is applied.
            String couponID = mCouponData == null ? "" : mCouponData.getCouponId();
            showProgress();
            // Sends the target user, the promotion time in epoch seconds (the chosen day at
            // 23:59:59, in milliseconds divided by 1000), the coupon id, the extra text, the quote
            // list and the total bill as a string.
            NewOrderApi.postPromoteOrder(mTargetUserId, mSelectedCalendar.getTimeInMillis() / 1000 + "",
                    couponID, mSup.getText().toString(), pqds, mSKUOrderDataNew.getTotalBill() + "",
                    new UICallback<SaveOrderData>() {

                        @Override
                        public void onSuccess(SaveOrderData saveOrderData) {
                            if (!isNotSafe()) {
                                hideProgress();
                                if (saveOrderData != null) {
                                    NewOrderDetailAct.jumpToOrderDetailAct(PlacePromoteOrderAct.this,
                                            saveOrderData.getResult().getOrderId(), false);
                                    updateOrder();
                                    // Finishing waits until onResume, so this activity stays
                                    // behind the detail screen only until it becomes visible
                                    // again.
                                    shouldFinish = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if (!isNotSafe()) {
                                hideProgress();
                                // On this code the applied coupon may no longer be valid, so the
                                // default coupon and the pay price are fetched again.
                                if (errorCode == ERROR_CODE) {
                                    reqCouponsInfo();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * For identity 2 only, adds one to the cached merchant order count and broadcasts place-order
     * success; for other identities nothing changes.
     */
    private void updateOrder() {
        if (UniUserManager.getInstance(this).isTargetIdentity(2)) {
            MerchantUser user = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            user.setcOrders(user.getcOrders() + 1);
            ProfileManager.getInstance().getMerchantProfile().getResult().setUser(user);
            BusUtil.sendAction(BusUtil.ACTION_PLACE_ORDER_SUCCESS);
        }
    }

    @Override
    public void onBackPressed() {
        // System back asks for confirmation instead of closing at once; only the positive button
        // finishes.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page), new DialogInterface.OnClickListener() {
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
                })
                .create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after finish() is called, so the finish is requested only once.
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }
}
