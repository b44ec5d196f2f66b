/*
 * Runs the screen where a user places a promotion cooperation order for another user. startAct
 * packs the order data and target user id into a map and routes to DOT_URL, and initData reads
 * that map back when the screen starts. The content stays hidden until the default-coupon request
 * succeeds. A picked coupon and supplementary text come back through onActivityResult, and the
 * date picker sets mSelectedCalendar. placeOrder then posts the order; on success it opens the
 * order detail and sets shouldFinish, so onResume closes this screen when the user comes back.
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.msgpack.annotation.NotNullable;

/**
 * Hosts its inflated layout inside the base class's mBodyLayout and acts as the date picker's own
 * listener.
 */
public class PlacePromoteOrderAct extends UniBaseAct implements
	DatePickerDialog.OnDateSetListener {

    /**
     * Map key shared by startAct, which writes it, and initData, which reads it; both sides must
     * use the same value.
     */
    private static final String KEY_TARGET_USER_ID = "key_target_user_id";

    private static final String JUMP_URL = "uni://confirmOrderBook";

    /**
     * The route startAct opens; onCreate reports both this and JUMP_URL as page events.
     */
    public static final String DOT_URL = JUMP_URL + "?orderCoopType=2";

    /**
     * The one order-post failure code that makes placeOrder reload the default coupon; every other
     * failure only hides the progress.
     */
    private static final int ERROR_CODE = 14000614;

    /**
     * Supplied by the caller; its total bill feeds the coupon requests, the pay price and the
     * order post.
     */
    private SKUOrderDataNew mSKUOrderDataNew;

    private String mTargetUserId;

    /**
     * Set once in the constructor, with a dotted four-digit-year, two-digit-month, two-digit-day
     * pattern.
     */
    private SimpleDateFormat mSimpleDateFormatForDate;

    /**
     * mCalendar is reset to tomorrow each time the picker opens and serves as its minimum date;
     * mSelectedCalendar stays null until a date is picked, which verify checks.
     */
    private Calendar mCalendar, mSelectedCalendar;

    private RelativeLayout mRlSelectTime, mRlSup, mRlCoupons;

    private TextView mTvCoupons, mTime, mSup;

    private CoopBookSKUDetailView mSkuDetailView;

    private CoopBookSKUFunbar mCoopBookSKUFunbar;

    /**
     * The coupon currently applied, or null for none; set by the default request or by the coupon
     * list result.
     */
    private CouponEntity mCouponData;

    /**
     * 可以使用的Coupon个数
     */
    private String mCanUseCoupon;

    /**
     * Set after a successful order so that onResume closes this screen once the user returns from
     * the order detail.
     */
    private boolean shouldFinish = false;
    
    /**
     * Kept so the coupon success callback can reveal the content that initView hid.
     */
    private View mContentView;

    /**
     * The map keys here must match the ones initData reads from the "uni2uri_key_params" extra.
     */
    public static void startAct(@NotNullable Activity fromAct,
	    @NotNullable SKUOrderDataNew skuOrderDataNew,
	    @NotNullable String targetUserId) {
	HashMap<String, Object> params = new HashMap<String, Object>();
	params.put("cooperation_book_data", skuOrderDataNew);
	params.put(KEY_TARGET_USER_ID, targetUserId);
	Uni2Act.toUriAct(fromAct, DOT_URL, params);
    }

    public PlacePromoteOrderAct() {
	super();
	mSimpleDateFormatForDate = new SimpleDateFormat("yyyy.MM.dd",
	        Locale.CHINA);
    }

    /**
     * initView must run before initData, because initData fills the detail view and starts the
     * coupon request whose callbacks touch the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initView();
	initData();
	pageEvent(JUMP_URL);
	pageEvent(DOT_URL);
    }

    private void initView() {
	View contentView = LayoutInflater.from(this).inflate(
	        R.layout.u_biz_act_place_promote_order, null, false);
	mContentView = contentView;
	// Hidden until the first default-coupon request succeeds; if that request fails, only the
	// error view shows, and its reload retries the request.
	contentView.setVisibility(View.INVISIBLE);
	mSkuDetailView = (CoopBookSKUDetailView) contentView
	        .findViewById(R.id.u_biz_cbsdv);
	mRlSelectTime = (RelativeLayout) contentView
	        .findViewById(R.id.u_biz_rl_promote_time);
	mRlCoupons = (RelativeLayout) contentView
	        .findViewById(R.id.u_biz_rl_coupons);
	mTvCoupons = (TextView) contentView
	        .findViewById(R.id.u_biz_tv_coupons_v);
	mTime = (TextView) contentView.findViewById(R.id.u_biz_tv_promote_time);
	mRlSup = (RelativeLayout) contentView.findViewById(R.id.u_biz_rl_sup);
	mSup = (TextView) contentView.findViewById(R.id.u_biz_tv_sup_text);

	mCoopBookSKUFunbar = (CoopBookSKUFunbar) contentView
	        .findViewById(R.id.u_biz_funbar);
	mBodyLayout.addView(contentView);

	setTitle(R.string.u_biz_cooperation_booking);
	mErrorView.setOnReloadListener(new ErrorView.OnReloadListener() {
	    @Override
	    public void onReload() {
		reqCouponsInfo();
	    }
	});

	// Opens the text-filling screen with the current text and the length limit; its reply is
	// handled by the WordsFillingAct branch of onActivityResult.
	mRlSup.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		WordsFillingAct.start(PlacePromoteOrderAct.this,
		        getString(R.string.u_biz_other_desc), mSup.getText()
		                .toString(), UniConst.MAX_TEXT_CONT_LIMIT_50);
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
		// The query carries the total bill as pay price, entrance "2" and coop type 2; the current
		// coupon id is appended only when a coupon is applied. The chosen coupon returns under
		// "used_coupon".
		Uni2Act.toUriActForResult(PlacePromoteOrderAct.this,
				CouponListAct.JUMP_URL + "?" + CouponListAct.PAY_PRICE + "="
								+ mSKUOrderDataNew.getTotalBill()
								+ "&" + CouponListAct.COUPON_ENTRANCE + "=" + "2"
                                + "&" + CouponListAct.ORDER_COOPTYPE + "=" + 2
								+ (mCouponData != null ? "&" + CouponListAct.COUPON_ID + "=" + mCouponData.getCouponId() : ""),
						UniConst.RequestCodeID.CouponListAct);
    }
    });

	mCoopBookSKUFunbar.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		placeOrder();
	    }
	});
    }

    /**
     * Reads the caller's data from the routed params map; when either value is missing, it shows
     * an error toast and calls finish.
     */
    private void initData() {
	Intent intent = getIntent();
	if (intent != null) {
	    HashMap<String, Object> hm = (HashMap<String, Object>) intent
	            .getSerializableExtra("uni2uri_key_params");
	    if (hm != null) {
		mSKUOrderDataNew = (SKUOrderDataNew) hm
		        .get("cooperation_book_data");
		mTargetUserId = (String) hm.get(KEY_TARGET_USER_ID);
	    }
	}

	if (mSKUOrderDataNew == null || mTargetUserId == null) {
	    PinkToast.makeText(this, getString(R.string.u_biz_prarm_error), Toast.LENGTH_SHORT).show();
	    finish();
	}

	// Starts as now; choiceTime replaces it with tomorrow.
	mCalendar = Calendar.getInstance();

	fillSkuDetail();

	reqCouponsInfo();
    }

    private void fillSkuDetail() {
	if (mSKUOrderDataNew != null) {
	    mSkuDetailView.setSKUDetail(getString(R.string.u_biz_promote),
		    mSKUOrderDataNew);
	}
    }

    // 计算支付价格 传入商品原始价格， 优惠券折扣信息，如果没有则传0
    private void calPayPrice(double orginPrice, double discount) {
	mCoopBookSKUFunbar.setPayPrice(orginPrice, discount);
    }

    /**
     * Used on start, on error-view reload and after an ERROR_CODE order failure. On success it
     * stores the usable count, applies the returned coupon as the default and reveals the content;
     * on failure it shows the error view.
     */
    private void reqCouponsInfo() {
	if (mSKUOrderDataNew != null) {
	    showProgress();
	    hideErrorView();
	    CouponApi.getDefaultCoupon("" + mSKUOrderDataNew.getTotalBill(),
                "2",
		    new IUniRequestCallback<CouponData>() {
			@Override
			public void onSuccess(CouponData couponData) {
			    // Returns early when isNotSafe reports true, so no views are touched.
			    if (isNotSafe()) {
				return;
			    }

			    hideProgress();
			    mCanUseCoupon = couponData.getResult()
				    .getAvailableCount();
			    updateCouponsInfo(couponData.getResult().getCoupon(), true);
                mContentView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(int code, String message) {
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
     * isDefaultReq tells the automatic request apart from a return from the coupon list. With a
     * coupon, the row shows "-￥" plus its price and the pay price uses that price as the discount.
     * For example, price "20" on a bill of 300 gives setPayPrice(300, 20).
     */
    private void updateCouponsInfo(CouponEntity couponData, boolean isDefaultReq) {
	mCouponData = couponData;
	if (couponData != null) {
	    mRlCoupons.setVisibility(View.VISIBLE);
	    mTvCoupons.setText("-￥" + couponData.getPrice());
	    mTvCoupons.setTextColor(getResources().getColor(
		    R.color.u_base_biz_tiffany_color));

	    if (mSKUOrderDataNew != null) {
		calPayPrice(mSKUOrderDataNew.getTotalBill(),
			DigitUtil.getDouble(couponData.getPrice()));
	    }
	}
	else {
	    // With no coupon, the row is hidden after the default request. After returning from the
	    // list it stays visible, so the list can be reopened, and shows the usable count.
	    mRlCoupons.setVisibility(isDefaultReq ? View.GONE : View.VISIBLE);
	    mTvCoupons
		    .setText(isDefaultReq ? ""
			    : Html.fromHtml("有<font color=\"#02c3a5\">" + mCanUseCoupon
					    + "</font>张可用优惠券"));
	    mTvCoupons
		    .setTextColor(isDefaultReq ? getResources().getColor(R.color.u_base_biz_tiffany_color)
			            : getResources().getColor(
					    R.color.u_biz_color_bbbccc));

	    if (mSKUOrderDataNew != null) {
		// Without a coupon the discount is 0, so the pay price is the full bill.
		calPayPrice(mSKUOrderDataNew.getTotalBill(), 0);
	    }
	}
    }

    /**
     * Tomorrow is both the picker's initial selection and its earliest allowed date, so today and
     * earlier days cannot be chosen.
     */
    private void choiceTime() {
	mCalendar = getTomorrow();
	DatePickerDialog dpd = DatePickerDialog.newInstance(this,
	        mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
	        mCalendar.get(Calendar.DAY_OF_MONTH));
	dpd.setMinDate(mCalendar);
	dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
	    int month, int dayOfMonth) {
	// Builds the chosen day at 23:59:59 local time, so the seconds timestamp sent by placeOrder is
	// the end of that day. The month arrives zero-based, matching Calendar.
	mSelectedCalendar = Calendar.getInstance();
	mSelectedCalendar.set(Calendar.YEAR, year);
	mSelectedCalendar.set(Calendar.MONTH, month);
	mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	mSelectedCalendar.set(Calendar.HOUR_OF_DAY, 23);
	mSelectedCalendar.set(Calendar.MINUTE, 59);
	mSelectedCalendar.set(Calendar.SECOND, 59);

	mTime.setText(mSimpleDateFormatForDate.format(mSelectedCalendar
	        .getTimeInMillis()));
	// Adds a right arrow icon beside the date once one is set.
	mTime.setCompoundDrawablesWithIntrinsicBounds(0, 0,
	        R.drawable.u_biz_icon_arrow_right, 0);
    }

    /**
     * Now plus one day, keeping the current time of day.
     */
    private Calendar getTomorrow() {
	Calendar tomorrow = Calendar.getInstance();
	tomorrow.add(Calendar.DAY_OF_MONTH, 1);
	return tomorrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// A null intent is ignored entirely, including the super call.
	if (data == null) {
	    return;
	}
	if (resultCode == RESULT_OK) {
	    if (requestCode == UniConst.RequestCodeID.CouponListAct) {
		Serializable seri = data.getSerializableExtra("used_coupon");
		if (seri != null) {
		    // A missing "used_coupon" extra means the user cleared the coupon, so the null branch
		    // removes the discount.
		    mCouponData = (CouponEntity) seri;
		}
		else {
		    mCouponData = null;
		}
		updateCouponsInfo(mCouponData, false);
	    }
	    else if (requestCode == UniConst.RequestCodeID.WordsFillingAct) {
		mSup.setText(data.getStringExtra("key_result_text"));
	    }
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the promotion date is required; the supplementary text and the coupon may be empty.
     */
    private boolean verify() {
	if (mSelectedCalendar == null) {
	    PinkToast.makeText(this, getString(R.string.u_biz_please_choice_promote_time),
	            Toast.LENGTH_SHORT).show();
	    return false;
	}
	return true;
    }

    /**
     * Passes only if the identity check for 2 succeeds and a date is chosen. Each quote cell
     * becomes a PlaceQuetoData with its quote id and count, and the selected time goes out in
     * whole seconds.
     */
    private void placeOrder() {
	if (!IdentityUtils.operationVerify(this, 2)) {
	    return;
	}
	if (verify()) {
	    ArrayList<PlaceQuetoData> pqds = new ArrayList<PlaceQuetoData>();
	    for (QuoteCellData data : mSKUOrderDataNew.getQuoteCellDatas()) {
		PlaceQuetoData pqd = new PlaceQuetoData();
		pqd.setQuoteId(data.getQuoteId());
		pqd.setSelectAmount(data.getCount());
		pqds.add(pqd);
	    }
	    // An empty id is sent when no coupon is applied.
	    String couponId = mCouponData == null ? "" : mCouponData
		    .getCouponId();
	    MGVegetaGlass.instance().event("8131001");
	    showProgress();
	    OrderApi.postPromoteOrder(mTargetUserId, ""
	            + mSelectedCalendar.getTimeInMillis() / 1000, couponId,
                mSup.getText().toString(), pqds, "" + mSKUOrderDataNew.getTotalBill(),
		    new IUniRequestCallback<SaveOrderData>() {
			@Override
			public void onSuccess(SaveOrderData saveOrderData) {
			    if (isNotSafe()) {
				return;
			    }

			    MGVegetaGlass.instance().event("8131002");
			    hideProgress();
			    // With a non-null result it opens the order detail, updates the cached profile and
			    // flags this screen to finish on resume.
			    if (saveOrderData != null) {
                    NewOrderDetailAct.jumpToOrderDetailAct(PlacePromoteOrderAct.this,
                            saveOrderData.getResult().getOrderId(), false);
				updateOrder();
				shouldFinish = true;
			    }
			}

			@Override
			public void onFailure(int code, String message) {
			    if (isNotSafe()) {
				return;
			    }

			    hideProgress();
			    // Reloading shows progress again and refreshes the coupon row and pay price.
			    if (code == ERROR_CODE) {
				reqCouponsInfo();
			    }
			}
		    });
	}
    }

    /**
     * Only for identity 2: it increments the cached merchant's order count, stores the user back
     * and broadcasts ACTION_PLACE_ORDER_SUCCESS.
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
     * super is not called, so back never closes the page directly. The negative button only
     * dismisses the dialog; the positive one finishes the screen.
     */
    @Override
    public void onBackPressed() {
    	new AlertDialog.Builder(this)
	            .setTitle(getString(R.string.u_biz_exit_confirm_leave_page))
	            .setNegativeButton(getString(R.string.u_biz_leave_in_this_page),
	                    new DialogInterface.OnClickListener() {

				@Override
		    public void onClick(DialogInterface dialog,
			    int which) {
					dialog.dismiss();
                    }
                })
	            .setPositiveButton(getString(R.string.u_biz_leave),
	                    new DialogInterface.OnClickListener() {

				@Override
		    public void onClick(DialogInterface dialog,
			    int which) {
					dialog.dismiss();
					finish();
                    }
                }).create().show();
}

    @Override
    protected void onResume() {
	super.onResume();
	// The flag is cleared after finish so the close is requested only once.
	if (shouldFinish) {
	    finish();
	    shouldFinish = false;
	}
    }
}
