/*
 * Order-confirmation screen that reads quote, notice, target user and quantity from the launching
 * URI and subscribes a ConfirmOrderPresenter built from them; setData later fills the bound layout
 * from a ConfirmOrderRequestResult. The user changes the quantity, picks a date from tomorrow up
 * to one year ahead, and optionally edits a return address. placeOrder checks identity and inputs,
 * asks for confirmation, copies the return address into the cached merchant profile, then passes
 * the binding to the presenter to submit. onSubmitSuccess increments the cached order count and
 * opens the new order's detail page; the public getters expose the current selections and prices.
 */
package com.brivazo.uni.biz.bill;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.mvp.IBaseView;
import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.IdentityUtils;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.common.widgets.ErrorView;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.bill.data.apidatas.ConfirmOrderRequestResult;
import com.brivazo.uni.biz.bill.data.confirmorder.ConfirmOrderData;
import com.brivazo.uni.biz.bill.presenter.ConfirmOrderPresenter;
import com.brivazo.uni.biz.databinding.UBizActConfirmOrderBinding;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.UniConst;
import com.brivazo.uni.biz.util.Utils;
import com.brivazo.uni.biz.util.controller.ReturnAddressViewController;
import com.brivazo.uni.biz.widget.ReturnAddressView;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.data.sku.SKUOrderDataNew;
import com.brivazo.uni.user.data.user.MerchantUser;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

public class ConfirmPlaceOrderAct extends UniBaseAct implements
        DatePickerDialog.OnDateSetListener, IBaseView<ConfirmOrderPresenter> {

    /**
     * Query keys read from the launching URI in initParams; the value under REDS_ID becomes
     * targetUserId.
     */
    public static final String AMOUNT_KEY = "amount";

	public static final String DOT_URL = "uni://confirmOrderBook";

    public static final String NOTICE_ID = "circularId";
    public static final String QUOTE_ID_KEY = "quoteId";
    public static final String REDS_ID = "redId";
    
    /**
     * Key under which startAct passes the target user id in the parameter map for Uni2Act.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";
    
    private RelativeLayout mRlSelectTime;
    private TextView mPlaceOrderBtn;
    private SwitchButton mSentSampleSwitch;
    private ReturnAddressView mReturnAddressView;
    private TextView mTime;
    private Calendar mCalendar;
    private ReturnAddressViewController mReturnAddressViewController;
    private Calendar mSelectedCalendar;
    private String quoteId = "";
    private String noticeId = "";
    private String targetUserId = "";
    
    private UBizActConfirmOrderBinding mBinding;

    /**
     * Formats dates with dots, which callers replace with dashes before display, so yyyy.MM.dd is
     * shown as yyyy-MM-dd.
     */
    private SimpleDateFormat mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    private View mPriceAmountAdd;
    private View mPriceAmountMinus;
    private boolean shouldFinish = false;
    /**
     * Null until setData runs; while it is null, verify refuses the order and the contact button
     * does nothing.
     */
    private ConfirmOrderData confirmOrderData;
    private ConfirmOrderPresenter confirmOrderPresenter;

    /**
     * amount and minimumAmount start at 1 and may be replaced from the URI; the plus and minus
     * buttons then keep amount between the lower stop and 999.
     */
    private int amount = 1;
    private int minimumAmount = 1;
    /**
     * setData sets unitPrice from the server price and totalPrice to unitPrice * amount. Each
     * button press then moves totalPrice by one unitPrice: unit 12.5 with amount 2 gives 25.0, and
     * one more plus gives 37.5.
     */
    private float unitPrice;
    private float totalPrice;

    /**
     * Opens this screen through the DOT_URL route, passing the SKU data and target user id as a
     * parameter map to Uni2Act.toUriAct.
     */
    public static void startAct(@NotNullable Activity act, @NotNullable SKUOrderDataNew skuDatas, @NotNullable String targetUserId) {
        HashMap<String, Object> pr = new HashMap<>();
        pr.put("cooperation_book_data", skuDatas);
        pr.put(KEY_TARGET_USER_ID, targetUserId);
        Uni2Act.toUriAct(act, DOT_URL, pr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first because it creates the presenter. initBinding must come before
        // initView and initData, which use the views it assigns, and subscribe comes last once all
        // of these exist.
        initParams();
        initBinding();
        initView();
        initData();
        pageEvent(DOT_URL);
        confirmOrderPresenter.subscribe();
    }

    private void initBinding() {
        // Inflates the layout into the base class's mBodyLayout and attaches it; every view field
        // below is taken from this binding.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.u_biz_act_confirm_order, mBodyLayout, true);
        mSentSampleSwitch = mBinding.uBizSentSwitchBtn;
        mReturnAddressView = mBinding.uBizReturnSample;
        mRlSelectTime = mBinding.uBizRlSelectTime;
        mPlaceOrderBtn = mBinding.confirmOrder;
        mTime = mBinding.uBizTvSelectTime;
        mPriceAmountAdd = mBinding.priceAmountAdd;
        mPriceAmountMinus = mBinding.priceAmountMinus;
        mPriceAmountAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments stop once amount reaches 999, and totalPrice stops changing with it.
                if (amount != 999) {
                    amount++;
                    totalPrice = totalPrice + unitPrice;
                    mBinding.priceAmount.setText(String.valueOf(amount));
                    mBinding.totalPrice.setText(Utils.getTwoSignificanceDigit(totalPrice));
                }
            }
        });
        mPriceAmountMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements stop at 1 or at minimumAmount, whichever is reached first: with
                // minimumAmount 3 and amount 5 it goes 5, 4, 3 and then stays.
                if (amount != 1 && amount != minimumAmount) {
                    amount--;
                    totalPrice = totalPrice - unitPrice;
                    mBinding.priceAmount.setText(String.valueOf(amount));
                    mBinding.totalPrice.setText(Utils.getTwoSignificanceDigit(totalPrice));
                }
            }
        });
        // Shows the starting amount from initParams before any server data arrives.
        mBinding.priceAmount.setText(String.valueOf(amount));
        mBinding.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until setData has stored the order data; after that, it opens the
                // route given by the user info's IM link.
                if (confirmOrderData != null) {
                    Uni2Act.toUriAct(ConfirmPlaceOrderAct.this, confirmOrderData.getUserInfo().getImLink());
                }
            }
        });
    }

    private void initParams() {
        // All inputs are query parameters of the launching URI. Without a URI, the ids stay empty
        // strings and amount and minimumAmount stay 1.
        Uri uri = getIntent().getData();
        if (uri != null) {
            quoteId = uri.getQueryParameter(QUOTE_ID_KEY);
            noticeId = uri.getQueryParameter(NOTICE_ID);
            // When both ids are missing, only a long toast is shown; the screen still opens and
            // the presenter is still created.
            if (quoteId == null && noticeId == null) {
                PinkToast.makeText(this, getString(R.string.u_biz_null_quote_id_and_notice_id), Toast.LENGTH_LONG).show();
            }
            targetUserId = uri.getQueryParameter(REDS_ID);
            // A parsed value of 0 is replaced by 1, so neither the amount nor the minimum starts
            // at zero.
            amount = DigitUtil.getInt(uri.getQueryParameter(AMOUNT_KEY));
            if (amount == 0) {
                amount = 1;
            }
            minimumAmount = DigitUtil.getInt(uri.getQueryParameter("minimumAmount"));
            if (minimumAmount == 0) {
                minimumAmount = 1;
            }
        }

        // The presenter gets the ids exactly as read above, and setPresenter stores it so onCreate
        // can subscribe it.
        setPresenter(new ConfirmOrderPresenter(this, quoteId, targetUserId, noticeId));

    }

    private void initView() {
        setTitle(getString(R.string.u_biz_place_order));
        // Reloading from the error view repeats the subscribe call that onCreate makes.
        mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                confirmOrderPresenter.subscribe();
            }
        });
        mReturnAddressView.setTitle(getString(R.string.u_biz_shooting_apply_return));

        mRlSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTime();
            }
        });

        mPlaceOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        // The send-sample switch starts on. Turning it off hides the return-address view and
        // turning it back on shows it again.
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
    }

    private void initData() {
        mCalendar = Calendar.getInstance();
        // The controller wraps the return-address view and starts on. Tapping its city field opens
        // AddressPickerAct, whose result comes back through onActivityResult.
        mReturnAddressViewController = new ReturnAddressViewController(this, mReturnAddressView);
        mReturnAddressViewController.setStatus(SwitchButton.STATUS.ON);
        mReturnAddressViewController.setOnCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddressPickerAct.startAct(ConfirmPlaceOrderAct.this);
            }
        });
    }

    private void chooseTime() {
        // The picker opens on tomorrow and allows only dates from tomorrow through one year from
        // now, so today and earlier days cannot be chosen.
        mCalendar = getTomorrow();
        Calendar onYearLater = (Calendar) Calendar.getInstance()
                .clone();
        onYearLater.add(Calendar.YEAR, 1);

        DatePickerDialog dpd = DatePickerDialog.newInstance(ConfirmPlaceOrderAct.this, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(mCalendar);
        dpd.setMaxDate(onYearLater);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {

        // Sets the chosen day with a time of 23:59:59, so the stored moment falls at the end of
        // that day; verify only checks that some date was chosen.
        mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.set(Calendar.YEAR, year);
        mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
        mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        mSelectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mSelectedCalendar.set(Calendar.MINUTE, 59);
        mSelectedCalendar.set(Calendar.SECOND, 59);
        mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar.getTimeInMillis()).replace('.', '-'));
        mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_arrow_right, 0);
    }

    private Calendar getTomorrow() {
        Calendar tomorrow = (Calendar) Calendar.getInstance().clone();
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results that carry an Intent are handled or forwarded to the base class. Coupon and
        // words-filling results are accepted but change nothing here.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == UniConst.RequestCodeID.CouponListAct
                        || requestCode == UniConst.RequestCodeID.WordsFillingAct) {

                } else if (requestCode == UniConst.RequestCodeID.AddressPickerAct) {
                    // The picked address arrives as the serializable extra key_address_info; if
                    // the extra is missing, the controller is left unchanged.
                    GISInfo gisInfo = (GISInfo) data.getSerializableExtra("key_address_info");
                    if (gisInfo != null) {

                        mReturnAddressViewController.setGISInfo(gisInfo);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private boolean verify() {
        // A date is required first. The return-address fields are checked only when the server
        // shows the cloth area and both the switch and the controller are on. Verification fails
        // while confirmOrderData is not yet set.
        if (mSelectedCalendar == null) {
            PinkToast.makeText(this, getString(R.string.u_biz_please_choice_upload_pic_time), Toast.LENGTH_SHORT).show();
            return false;
        } else if (confirmOrderData == null) {
            return false;
        } else if (confirmOrderData.isShowSendClothArea()
                && mSentSampleSwitch.getStatus().equals(SwitchButton.STATUS.ON) && mReturnAddressViewController.isOn()) {
            // In this case the order can go ahead only if the controller's checkContent returns
            // true.
            return mReturnAddressViewController.checkContent();
        }
        return true;
    }

    private void placeOrder() {
        /** 合作操作鉴权 */
        if (!IdentityUtils.operationVerify(this, 2)) {
            return;
        }
        if (!verify()) {
            return;
        }

        new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_wether_place_order))
                .setNegativeButton(getString(R.string.u_biz_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.u_biz_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the return address is first copied into the cached merchant
                        // profile and the event is logged. The presenter then submits using the
                        // values held in the binding.
                        showProgress();
                        /** 同步商家资料中的退货地址 */
                        syncMerchantExtra();

                        MGVegetaGlass.instance().event("8131001");

                        showProgress();
                        confirmOrderPresenter.submit(mBinding);
                    }
                }).create().show();
    }

    private void updateOrder() {
        // Only for identity 2, this raises the cached merchant user's order count by one (for
        // example 4 becomes 5) and broadcasts ACTION_PLACE_ORDER_SUCCESS on the bus.
        if (IdentityUtils.isTargetIdentity(2)) {
            /**
             *  记录已经下单处理
             */
            MerchantUser user = ProfileManager.getInstance().getMerchantProfile().getResult().getUser();
            user.setcOrders(user.getcOrders() + 1);
            ProfileManager.getInstance().getMerchantProfile().getResult().setUser(user);
            BizBusUtil.sendAction(BusData.ACTION_PLACE_ORDER_SUCCESS);
        }
    }

    private void syncMerchantExtra() {
        // Runs only for a logged-in user of identity 2 whose send-sample switch and controller are
        // both on. It copies the consignee, contact, detail and GIS info from the controller into
        // the user's nonpublic data and stores the profile back.
        if (UniUserManager.getInstance().isLogin() && (UniUserManager.getInstance().getIdentity() == 2)) {
            if (mSentSampleSwitch.getStatus() == SwitchButton.STATUS.ON && mReturnAddressViewController.isOn()) {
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
    }

    @Override
    public void onBackPressed() {

        // Back always asks first: Leave dismisses the dialog and finishes the activity, while the
        // other button only closes the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
                .setNegativeButton(getString(R.string.u_biz_leave_in_this_page), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.u_biz_leave), new DialogInterface.OnClickListener() {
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
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }

    public void setData(ConfirmOrderRequestResult confirmOrderRequestResult) {
        // Stores the result and binds it to the layout, then recomputes totalPrice from the server
        // price and the current amount. For example, a price of 9.9 with amount 3 gives about
        // 29.7, formatted by getTwoSignificanceDigit.
        confirmOrderData = confirmOrderRequestResult.getResult();
        mBinding.setConfirmOrderData(confirmOrderRequestResult.getResult());
        unitPrice = confirmOrderData.getPrice();
        totalPrice = unitPrice * amount;
        mBinding.totalPrice.setText(Utils.getTwoSignificanceDigit(totalPrice));
        mBinding.avartarLevel.setCircleImageUrl(confirmOrderData.getUserInfo().getLevelImg());
        // A non-empty timestamp other than "0" is read as seconds and multiplied by 1000 for
        // Calendar, so 1700000000 becomes 1700000000000 ms. This pre-fills the date, and verify
        // passes without the user picking one.
        if (!TextUtils.isEmpty(confirmOrderData.getSendPhotoTimeStamp()) && !confirmOrderData.getSendPhotoTimeStamp().equals("0")) {
            long timeStampInSec = DigitUtil.getLong(confirmOrderData.getSendPhotoTimeStamp());
            mSelectedCalendar = Calendar.getInstance();
            mSelectedCalendar.setTimeInMillis(timeStampInSec * 1000);
            mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar.getTimeInMillis()).replace('.', '-'));
            mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u_biz_icon_arrow_right, 0);
        }

        // isNeedSendClothBack drives the controller status, the view's show flag and its
        // visibility together; isSendCloth separately sets the send-sample switch.
        if (confirmOrderData.isNeedSendClothBack()) {
            mReturnAddressViewController.setStatus(SwitchButton.STATUS.ON);
            mReturnAddressView.setShow(View.VISIBLE);
            mReturnAddressView.setVisibility(View.VISIBLE);
        } else {
            mReturnAddressViewController.setStatus(SwitchButton.STATUS.OFF);
            mReturnAddressView.setShow(View.GONE);
            mReturnAddressView.setVisibility(View.GONE);
        }
        if (confirmOrderData.isSendCloth()) {
            mBinding.uBizSentSwitchBtn.setStatus(SwitchButton.STATUS.ON);
        } else {
            mBinding.uBizSentSwitchBtn.setStatus(SwitchButton.STATUS.OFF);
        }
    }

    public ConfirmOrderData getConfirmOrderData() {
        // Never returns null: if nothing is set, it creates an empty ConfirmOrderData and keeps it
        // in the field, after which verify and the contact button treat the data as present.
        if (confirmOrderData == null) {
            confirmOrderData = new ConfirmOrderData();
        }
        return confirmOrderData;
    }

    @Override
    public void setPresenter(ConfirmOrderPresenter presenter) {
        confirmOrderPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super.onDestroy, matching the subscribe calls made in onCreate and
        // on reload.
        confirmOrderPresenter.unsubscribe();
        super.onDestroy();
    }

    public void onSubmitSuccess(String id) {
        // Records the order in the cached profile, opens the detail route with the id as orderId,
        // and closes this screen.
        updateOrder();
        Uni2Act.toUriAct(this, "uni://newOrderDetail?orderId=" + id);
        finish();
    }

    public ReturnAddressViewController getmReturnAddressViewController() {
        return mReturnAddressViewController;
    }

    /**
     * Null until the user picks a date or setData fills one from the server timestamp.
     */
    public Calendar getmSelectedCalendar() {
        return mSelectedCalendar;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getUnitPrice() {

        return unitPrice;
    }

    public int getAmount() {
        return amount;
    }
}
