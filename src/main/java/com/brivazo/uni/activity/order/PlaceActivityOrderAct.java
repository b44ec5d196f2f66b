/*
 * Shows a confirmation screen for booking an activity from the SKU quote data passed in through
 * the intent, then posts the order. onCreate builds the views hidden, reads the intent extras and
 * fetches the default coupon. The content becomes visible only after that request succeeds; a
 * failure shows the error view, whose reload retries the request. Start and end times are each
 * picked in two steps, a date dialog then a time dialog, and mCalendarTag records which end is
 * being edited across both callbacks. The coupon list and the supplementary-text editor report
 * back through onActivityResult. The funbar click validates the times and submits the order, after
 * which the next onResume closes this screen.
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
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class PlaceActivityOrderAct extends UniBaseAct
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Failure code from the order request that makes placeOrder re-request the default coupon
     * instead of keeping the current coupon choice.
     */
    private static final int ERROR_CODE = 14000614; /*coupon coule 发生变化*/
    /**
     * Page URL reported through pageEvent in onCreate; its coop type 3 matches the value passed to
     * both coupon requests.
     */
    private static final String JUMP_URL = "uni://comfirmOrderBook?orderCoopType=3";
    /**
     * Intent extra key for the target user id; startAct writes it and initData reads it back.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";
    private View mContentView;
    private CoopBookSKUDetailView mSkuDetailView;
    private TextView mTvTotalPrice;
    private CoopBookSKUFunbar mCoopBookSKUFunbar;
    /**
     * Quote data read from the "cooperation_book_data" extra. It supplies the total bill for the
     * coupon requests and pay price, and the quote cells that placeOrder turns into order lines.
     */
    private SKUOrderDataNew mSKUOrderDataNew;
    //时间格式
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    //选中时间
    private RelativeLayout mRlSelectStartTime, mRlSelectEndTime;
    private TextView mStartTime, mEndTime;
    /**
     * Reset to tomorrow each time a date picker opens, serving as the default and minimum date
     * when no start date constrains the picker.
     */
    private Calendar mCalendar;
    private Calendar mSelectedStartCalendar; // 选中的开始时间
    private Calendar mSelectedEndCalendar; // 选中的结束时间
    /**
     * Set after a successful order so the next onResume finishes this screen, instead of finishing
     * right after the order detail screen is started.
     */
    private boolean shouldFinish = false;
    //选择优惠券
    private RelativeLayout mRlCoupons;
    private TextView mTvCoupons;
    /**
     * Available-coupon count from the default-coupon response, shown as the count text when the
     * coupon list returns without a chosen coupon.
     */
    private String mCanUseCoupon;
    /**
     * Coupon currently applied, or null for no discount; its id goes into the order request and
     * into the coupon list URL as COUPON_ID.
     */
    private CouponEntity mCouponData;
    /**
     * Read by both onDateSet and onTimeSet to route the picked values to the start or end
     * calendar.
     */
    private int mCalendarTag = 0;//0:开始时间 1：结束时间

    private RelativeLayout mRlSup;
    private TextView mSup;
    /**
     * Target user id, sent as the first argument of postActivityOrder; a missing value makes
     * initData show an error and finish.
     */
    private String mTargetUserId;

    /**
     * Starts this screen with the quote data and target user id as intent extras; initData rejects
     * a launch where either is missing.
     */
    public static void startAct(@NotNullable Activity act, @NotNullable SKUOrderDataNew skuDatas,
            @NotNullable String targetUserId) {
        Intent intent = new Intent(act, PlaceActivityOrderAct.class);
        intent.putExtra("cooperation_book_data", skuDatas);
        intent.putExtra(KEY_TARGET_USER_ID, targetUserId);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData, because it fills the SKU detail view and starts the
        // coupon request whose callbacks update them.
        initView();
        initData();
        pageEvent(JUMP_URL);
    }

    private void initView() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.act_place_activity_order, null, false);
        // Stays invisible until the default-coupon request succeeds, so prices and the coupon row
        // are not shown before the discount is known.
        mContentView.setVisibility(View.INVISIBLE);
        mSkuDetailView = (CoopBookSKUDetailView) mContentView.findViewById(R.id.cbsdv);
        mTvTotalPrice = (TextView) mContentView.findViewById(R.id.tv_total_price);
        mRlSelectStartTime = (RelativeLayout) mContentView.findViewById(R.id.rl_start_time);
        mRlSelectEndTime = (RelativeLayout) mContentView.findViewById(R.id.rl_end_time);
        mRlCoupons = (RelativeLayout) mContentView.findViewById(R.id.rl_coupons);
        mTvCoupons = (TextView) mContentView.findViewById(R.id.tv_coupons_v);
        mStartTime = (TextView) mContentView.findViewById(R.id.tv_start_time);
        mEndTime = (TextView) mContentView.findViewById(R.id.tv_end_time);
        mRlSup = (RelativeLayout) mContentView.findViewById(R.id.rl_sup);
        mSup = (TextView) mContentView.findViewById(R.id.tv_sup_text);

        mCoopBookSKUFunbar = (CoopBookSKUFunbar) mContentView.findViewById(R.id.funbar);

        // The content goes into the base activity's body layout, below the title bar whose title
        // and left button are set next.
        mBodyLayout.addView(mContentView);

        mTitleTv.setText(R.string.coop_booking);

        // The error view appears only after a failed coupon request, so reloading retries just
        // that request.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                reqCouponsInfo();
            }
        });

        // The title-bar back button asks for confirmation in the same way as onBackPressed; only
        // the positive button finishes the screen.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PlaceActivityOrderAct.this)
                        .setTitle(getString(R.string.exit_confirm_leave_page))
                        .setNegativeButton(getString(R.string.leave_in_this_page),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.leave),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create()
                        .show();
            }
        });

        mRlSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor with the current supplementary text and the
                // MAX_TEXT_CONT_LIMIT_50 limit; the edited text is applied in onActivityResult.
                WordsFillingAct.start(PlaceActivityOrderAct.this, getString(R.string.added_notice),
                        mSup.getText().toString(), UniConst.MAX_TEXT_CONT_LIMIT_50);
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
                // Builds the coupon list URL as
                // JUMP_URL?PAY_PRICE=bill&COUPON_ENTRANCE=2&ORDER_COOPTYPE=3, adding &COUPON_ID=id
                // only when a coupon is applied. For example, with coupon id c1 the URL ends in
                // COUPON_ID=c1; with no coupon that pair is left out.
                Uni2Act.toUriActForResult(PlaceActivityOrderAct.this,
                        new StringBuilder().append(CouponListAct.JUMP_URL).append("?")
                                .append(CouponListAct.PAY_PRICE).append("=")
                                .append(mSKUOrderDataNew.getTotalBill()).append("&")
                                .append(CouponListAct.COUPON_ENTRANCE).append("=")
                                .append("2").append("&")
                                .append(CouponListAct.ORDER_COOPTYPE).append("=")
                                .append(3).append(mCouponData != null ?
                                "&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId() :
                                "")
                                .toString(), UniConst.RequestCodeID.CouponListAct);
            }
        });

        mCoopBookSKUFunbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // placeOrder checks the operation permission and the chosen times before any
                // request is sent.
                placeOrder();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mSKUOrderDataNew = (SKUOrderDataNew) intent.getSerializableExtra("cooperation_book_data");
            mTargetUserId = intent.getStringExtra(KEY_TARGET_USER_ID);
        }

        // Missing extras show a parameter error and call finish, but execution continues;
        // fillSkuDetail and reqCouponsInfo each skip their work when the quote data is null.
        if (null == mSKUOrderDataNew || null == mTargetUserId) {
            UniToast.makeText(this, getString(R.string.prarm_error), Toast.LENGTH_SHORT).show();
            finish();
        }

        mCalendar = Calendar.getInstance();

        fillSkuDetail();
        reqCouponsInfo();
    }

    private void fillSkuDetail() {
        if (mSKUOrderDataNew != null) {
            mSkuDetailView.setSKUDetail(getString(R.string.serve_type_activities),
                    mSKUOrderDataNew);
        }
    }

    /**
     * The funbar receives the original bill and the discount separately; a discount of 0 means no
     * coupon is applied.
     */
    private void calPayPrice(double orginPrice, double discount) {
        mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    /**
     * 获取默认的优惠券
     */
    private void reqCouponsInfo() {
        // Asks for the default coupon for the current bill with coop type "3". Progress is shown
        // and the error view hidden first, so a retry from the error view starts from a clean
        // state.
        if (mSKUOrderDataNew != null) {
            showProgress();
            hideErrorView();
            CouponApi.getDefaultCoupon(mSKUOrderDataNew.getTotalBill() + "",
                    "3",
                    new UICallback<CouponData>() {
                        @Override
                        public void onSuccess(CouponData couponData) {
                            // Both callbacks do nothing when isNotSafe() is true, so no view is
                            // touched in that state.
                            if (!isNotSafe()) {
                                hideProgress();
                                // Stored for later use, when a coupon list result comes back
                                // without a coupon and updateCouponsInfo shows this count.
                                mCanUseCoupon = couponData.getResult().getAvailableCount();
                                // Passing true marks this as the default request: if no default
                                // coupon exists, the coupon row is hidden rather than showing the
                                // count.
                                updateCouponsInfo(couponData.getResult().getCoupon(), true);
                                mContentView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (!isNotSafe()) {
                                hideProgress();
                                // The content stays invisible here; only the error view's reload
                                // brings it back, by running this request again.
                                mErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Records the coupon and refreshes the coupon row and pay price. With a coupon, the row shows
     * its price as a deduction and the funbar gets that price as the discount; for example, a bill
     * of 300 and a coupon price of 50 shows "-￥50" and passes 300 and 50. Without a coupon the
     * discount is 0. After the default request the row is then hidden with empty text; after the
     * coupon list it stays visible, showing the available count in color_bbbccc.
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
        mCouponData = couponData;
        if (couponData != null) {
            mRlCoupons.setVisibility(View.VISIBLE);
            mTvCoupons.setText("-￥" + couponData.getPrice());
            mTvCoupons.setTextColor(getResources().getColor(R.color.tiffany_color));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), DigitUtil.getDouble(
                        couponData.getPrice()));
            }
        } else {
            mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
            mTvCoupons.setText(isDefaultReq ? "" : Html.fromHtml(
                    "有" + "<font color=\"#02c3a5\">" + mCanUseCoupon
                            + "</font>张可用优惠券"));
            mTvCoupons.setTextColor(
                    isDefaultReq ? getResources().getColor(R.color.tiffany_color) : getResources()
                            .getColor(R.color.color_bbbccc));
            if (mSKUOrderDataNew != null) {
                calPayPrice(mSKUOrderDataNew.getTotalBill(), 0);
            }
        }
    }

    /**
     * Opens the date picker at tomorrow and sets tomorrow as the minimum date, so today cannot be
     * picked as the start. Tag 0 sends the date and time callbacks to the start calendar.
     */
    private void choiceStartTime() {
        mCalendar = getTomorrow();
        DatePickerDialog dpd =
                DatePickerDialog.newInstance(this, mCalendar.get(Calendar.YEAR),
                        mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(mCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        mCalendarTag = 0; // 当前是开始时间
    }

    /**
     * Opens the date picker at the chosen start date, or at tomorrow if none is chosen yet, and
     * uses that date as the minimum. For example, with a start on the 10th the picker opens on the
     * 10th and blocks the 9th. An end on the start day is still allowed here; verify rejects an
     * end earlier than or equal to the start.
     */
    private void choiceEndTime() {
        mCalendar = getTomorrow();
        DatePickerDialog dpd =
                DatePickerDialog.newInstance(this, mSelectedStartCalendar == null ?
                                mCalendar.get(Calendar.YEAR) : mSelectedStartCalendar.get(Calendar.YEAR),
                        mSelectedStartCalendar == null ?
                                mCalendar.get(Calendar.MONTH) : mSelectedStartCalendar.get(Calendar.MONTH),
                        mSelectedStartCalendar == null ? mCalendar.get(Calendar.DAY_OF_MONTH) :
                                mSelectedStartCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(mSelectedStartCalendar == null ? mCalendar : mSelectedStartCalendar);
        dpd.show(getFragmentManager(), "Datepickerdialog");
        mCalendarTag = 1; // 当前是结束时间
    }

    /**
     * 选择日期后的回调
     * 之后选择时间
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
            int dayOfMonth) {
        // A fresh Calendar at the current moment gets only its year, month and day replaced;
        // onTimeSet, called from the time picker opened below, then sets the hour and minute.
        if (mCalendarTag == 0) {
            mSelectedStartCalendar = Calendar.getInstance();
            mSelectedStartCalendar.set(Calendar.YEAR, year);
            mSelectedStartCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The time picker starts at the current clock time, and its last argument true selects
            // 24-hour mode.
            TimePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE), true).show(getFragmentManager(),
                    "Timepickerdialog");


        } else if (mCalendarTag == 1) {
            mSelectedEndCalendar = Calendar.getInstance();
            mSelectedEndCalendar.set(Calendar.YEAR, year);
            mSelectedEndCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            TimePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE), true).show(getFragmentManager(),
                    "Timepickerdialog");
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int i, int i2) {
        // i is the hour and i2 the minute. Seconds and milliseconds are zeroed so two picks of the
        // same minute compare equal in verify, and the seconds sent by placeOrder are whole
        // minutes. The text is formatted as yyyy.MM.dd HH:mm. Any tag other than 0 updates the end
        // calendar.
        if (mCalendarTag == 0) {
            mSelectedStartCalendar.set(Calendar.HOUR_OF_DAY, i);
            mSelectedStartCalendar.set(Calendar.MINUTE, i2);
            mSelectedStartCalendar.set(Calendar.SECOND, 0);
            mSelectedStartCalendar.set(Calendar.MILLISECOND, 0);
            mStartTime.setText(
                    mSimpleDateFormatForDate.format(mSelectedStartCalendar.getTimeInMillis()));
            // Shows the right arrow icon next to the time text once a value is displayed.
            mStartTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right,
                    0);
        } else {
            mSelectedEndCalendar.set(Calendar.HOUR_OF_DAY, i);
            mSelectedEndCalendar.set(Calendar.MINUTE, i2);
            mSelectedEndCalendar.set(Calendar.SECOND, 0);
            mSelectedEndCalendar.set(Calendar.MILLISECOND, 0);
            mEndTime.setText(mSimpleDateFormatForDate.format(mSelectedEndCalendar.getTimeInMillis()));
            mEndTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        }
    }

    /**
     * Current moment plus one day, keeping the time of day; the pickers use it both as the default
     * and as the minimum date.
     */
    private Calendar getTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored. The coupon list returns its choice under
        // "used_coupon": null clears the coupon, and isDefaultReq false then shows the available
        // count. The text editor returns its text under "key_result_text".
        if (null != data) {
            if (resultCode == RESULT_OK) {
                if (requestCode == UniConst.RequestCodeID.CouponListAct) {
                    Serializable couponData = data.getSerializableExtra("used_coupon");
                    if (couponData != null) {
                        mCouponData = (CouponEntity) couponData;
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
     * Checks in order: start chosen, end chosen, start not after end, start not equal to end. The
     * first failing check shows its toast and returns false. For example, a start of 10:00 and an
     * end of 09:30 on the same day fails the third check.
     */
    private boolean verify() {
        boolean flag = false;
        if (null == mSelectedStartCalendar) {
            UniToast.makeText(this, getString(R.string.please_choice_activity_start_time),
                    Toast.LENGTH_SHORT).show();
        } else if (null == mSelectedEndCalendar) {
            UniToast.makeText(this, getString(R.string.please_choice_activity_end_time),
                    Toast.LENGTH_SHORT).show();
        } else if (mSelectedStartCalendar.after(mSelectedEndCalendar)) {
            UniToast.makeText(this, getString(R.string.activity_start_time_can_not_after_end_time),
                    Toast.LENGTH_SHORT).show();
        } else if (mSelectedStartCalendar.equals(mSelectedEndCalendar)) {
            UniToast.makeText(this, getString(R.string.activity_start_time_equal_end_time),
                    Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * operationVerify(2, this) must pass before the times are checked. Each quote cell becomes one
     * order line holding its quote id and count. The coupon id is sent as an empty string when no
     * coupon is applied.
     */
    private void placeOrder() {
        if (UniUserManager.getInstance(this)
                .operationVerify(2, this)) {
            if (verify()) {
                ArrayList<PlaceQuetoData> pqds = new ArrayList<PlaceQuetoData>();
                for (QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()) {
                    PlaceQuetoData pqd = new PlaceQuetoData();
                    pqd.setQuoteId(data.getQuoteId());
                    pqd.setSelectAmount(data.getCount());
                    pqds.add(pqd);
                }
                String s1;
                if (null == mCouponData) {
                    s1 = "";
                } else {
                    s1 = mCouponData.getCouponId();
                }
                showProgress();
                // Times are sent as whole Unix seconds by integer division; for example, 90,500 ms
                // after the epoch is sent as "90". The supplementary text and total bill are sent
                // as strings.
                NewOrderApi.postActivityOrder(mTargetUserId,
                        mSelectedStartCalendar.getTimeInMillis() / 1000 + "",
                        mSelectedEndCalendar.getTimeInMillis() / 1000 + "",
                        s1,
                        mSup.getText().toString(), pqds, mSKUOrderDataNew.getTotalBill() + "",
                        new UICallback<SaveOrderData>() {
                            @Override
                            public void onSuccess(SaveOrderData orderData) {
                                if (!isNotSafe()) {
                                    hideProgress();
                                    // A null response hides the progress and nothing else.
                                    // Otherwise the order detail screen opens, the local order
                                    // count is bumped, and shouldFinish is set so this screen
                                    // closes on its next resume.
                                    if (orderData != null) {
                                        NewOrderDetailAct.jumpToOrderDetailAct(
                                                PlaceActivityOrderAct.this,
                                                orderData.getResult().getOrderId(), false);
                                        updateOrder();
                                        shouldFinish = true;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                if (!isNotSafe()) {
                                    hideProgress();
                                    // Only ERROR_CODE triggers a new default-coupon request, which
                                    // replaces the current coupon and pay price; other failures
                                    // just hide the progress.
                                    if (code == ERROR_CODE) {
                                        reqCouponsInfo();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Runs only when isTargetIdentity(2) is true. It increments cOrders on the cached merchant
     * profile's user, writes the user back, and broadcasts ACTION_PLACE_ORDER_SUCCESS through
     * BusUtil.
     */
    private void updateOrder() {
        if (UniUserManager.getInstance(this).isTargetIdentity(2)) {
            MerchantUser merchantUser =
                    ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            merchantUser.setcOrders(merchantUser.getcOrders() + 1);
            ProfileManager.getInstance().getMerchantProfile().getResult().setUser(merchantUser);
            BusUtil.sendAction(BusUtil.ACTION_PLACE_ORDER_SUCCESS);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; only the dialog's positive button
        // finishes the screen.
        new AlertDialog.Builder(this).setTitle(getString(R.string.exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.leave_in_this_page),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.leave),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after finish so a later resume does not call finish again.
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }
}
