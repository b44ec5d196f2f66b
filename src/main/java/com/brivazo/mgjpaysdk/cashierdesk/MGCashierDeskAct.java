/*
 * Runs the standard checkout screen: it reads the pay request from the launching intent or a deep
 * link, loads checkout data from the server, builds the banners, price and payment-method list,
 * and starts the chosen payment through PaymentFactory. Payment outcomes arrive in mOnPayListener.
 * It either forwards them to GlobalPayResultNotifier or, for failed trade payments when
 * PFAppUtils.isMGJClient() holds, opens a failure page or dialog. That page or dialog sends the
 * user's answer back as a PaymentFailureResponseEvent tagged with mReqCode. Installment choices
 * flow through InstallmentPresenter and Otto events, which rewrite the selected item's installment
 * id and the shown price. The current choice lives in mSelectedItem, and the shown price is
 * mirrored into PayDataKeeper, which is cleared in onDestroy.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGSingleInstance;
import com.bellano.view.PinkToast;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.adapter.PaymentListLayout;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.data.InstallmentItem;
import com.brivazo.mgjpaysdk.data.PayOrderInstallmentAmount;
import com.brivazo.mgjpaysdk.data.PaymentFailureResult;
import com.brivazo.mgjpaysdk.data.keeper.GlobalPayListener;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.pay.GlobalPayResultNotifier;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPayUtil;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentAmountRequestDoneEvent;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentFloatingFragment;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentItemSelectedEvent;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentMvpView;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentPresenter;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentRequestDoneEvent;
import com.brivazo.mgjpaysdk.util.MoneyTextUtils;
import com.brivazo.mgjpaysdk.util.PFPageTracker;
import com.brivazo.mgjpaysdk.util.PFStatUtils;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpaysdk.util.UIHandler;
import com.brivazo.mgjpaysdk.widget.MGPFDialogClickListener;
import com.brivazo.mgjpfbasesdk.banner.PFBannerLayout;
import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;
import com.brivazo.mgjpfbasesdk.mgevent.RequestRemoveBannerEvent;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdOpDoneEvent;
import com.brivazo.mgjpfbasesdk.utils.PFAppUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.utils.PFViewUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.utils.ThemeAttributeResolver;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.mgjpfcommon.utils.ViewUtils;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.pfservicemodule.paysdk.TradeBizType;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements InstallmentMvpView so InstallmentPresenter can ask it to open the installment picker;
 * the presenter is attached in onCreate and detached in onDestroy.
 */
public class MGCashierDeskAct extends CashierDeskLikeAct implements InstallmentMvpView {

    @Inject
    PaymentService mPaymentService;

    @Inject
    PaymentFactory mPaymentFactory;

    @Inject
    CheckoutDeskModel mModel;

    @Inject
    PFPageTracker mPageTracker;

    @Inject
    Toaster mToaster;

    @Inject
    InstallmentPresenter mInstallmentPresenter;

    @Inject
    PaymentFailureModel mPaymentFailureModel;

    private PFBannerLayout mTopBannerLayout;
    private PFBannerLayout mTopTipBanner;
    private TextView mPayLabel;
    private TextView mCouponInfoView;
    private ImageView mCouponArrow;

    private PaymentListLayout mPaymentListLayout;
    private View mPayItemsHeadDivider;
    private TextView mPriceTv;
    private Button mPayBtn;

    /**
     * The payment method that the pay button and the back dialog's confirm act on; it stays null
     * until checkout data supplies a selection, and callers check it before toPay.
     */
    private CheckoutDataV4.PaymentItem mSelectedItem;
    /**
     * Last result delivered for a trade payment in the client branch, kept so that a later
     * "cancel" answer from the failure page or dialog can report it.
     */
    private PaymentResult mPaymentResult;

    /**
     * Extra request parameters from the intent, merged over the pay request map when checkout data
     * is loaded.
     */
    private HashMap<String, String> mExtraParams;
    private TradeBizType mTradeBizType;
    /**
     * bizType from the loaded checkout data; it picks the branch of mOnPayListener, so a result
     * that arrives before data loads takes the plain branch.
     */
    private String mBizType;

    /**
     * Time of onCreate, used to report how long the screen took to show its data.
     */
    private long statLaunchStart;
    /**
     * Matched against PaymentFailureResponseEvent.reqCode so that only answers from failure
     * screens opened by this instance are handled; the cast keeps the low 32 bits of the
     * millisecond clock.
     */
    private int mReqCode = (int) System.currentTimeMillis();

    /**
     * Receives the result of every payment this screen builds through PaymentFactory.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPayFinished(PayRequest payRequest, PaymentResult result) {
            // The bizType comparison ignores case, so "Trade" or "TRADE" also take this branch.
            if (PFAppUtils.isMGJClient()
                    && "trade".equalsIgnoreCase(mBizType)) {
                mPaymentResult = result;
                switch (result.resultStatus) {
                    case CANCEL:
                        mToaster.toast(R.string.paysdk_user_cancel_note);
                        break;
                    case SUCCESS:
                    // UNKNOW is reported exactly like SUCCESS, leaving the final status to
                    // listeners of GlobalPayResultNotifier.
                    case UNKNOW:
                        GlobalPayResultNotifier.notifyResult(payRequest, result);
                        break;
                    case FAIL:
                        // Remote switch read with a default of false, so without a stored value
                        // the dialog path below is used instead of the failure page.
                        HoustonStub<Boolean> hs = new HoustonStub<>("MGJPF",
                                "Pay_Result_EnableA",
                                Boolean.class,
                                false);
                        boolean isShowPage = hs.getEntity();

                        if (isShowPage) {
                            // The failure page gets mReqCode so its answer can be routed back
                            // through onPaymentFailureResponseEvent.
                            PaymentFailureAct.show(MGCashierDeskAct.this, result.extra, mPayRequest.payId, mReqCode);
                            mStatistician.logEventPayFailureResultPage(MGCashierDeskAct.this);
                        } else {
                            // Progress stays up until the failure details load or fail;
                            // hideProgress sits inside the isFinishing check, so a screen that is
                            // already finishing skips both the dialog and the hide.
                            showProgress();
                            Subscription subscription = mPaymentFailureModel.loadPaymentFailureResult(mPayRequest.payId)
                                    .subscribe(new Action1<PaymentFailureResult>() {
                                        @Override
                                        public void call(PaymentFailureResult paymentFailureResult) {
                                            if (!isFinishing()) {
                                                PaymentFailureDialog dialog = new PaymentFailureDialog(MGCashierDeskAct.this, paymentFailureResult,
                                                        result.extra, mPayRequest.payId, mReqCode);
                                                dialog.show();
                                                hideProgress();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On a load error the dialog still opens, with null
                                            // failure details, so the user still gets the same
                                            // choices.
                                            if (!isFinishing()) {
                                                PaymentFailureDialog dialog = new PaymentFailureDialog(MGCashierDeskAct.this, null,
                                                        result.extra, mPayRequest.payId, mReqCode);
                                                dialog.show();
                                                hideProgress();
                                            }
                                        }
                                    });
                            // Handed to the base class through addSubscription, like the checkout
                            // data request.
                            addSubscription(subscription);
                            mStatistician.logEventPayFailureResultDialogShow(mPayRequest.payId);
                        }
                        // Logged for both the page path and the dialog path; the failure is not
                        // sent to GlobalPayResultNotifier here, which happens only if the user
                        // later answers "cancel".
                        mStatistician.logEventPayResult(payRequest, result);
                        break;
                    default:
                        break;
                }
            } else {
                // Outside the trade branch, a cancel only shows a toast, and every other status,
                // FAIL included, goes straight to GlobalPayResultNotifier.
                if (result.resultStatus == ResultStatus.CANCEL) {
                    mToaster.toast(R.string.paysdk_user_cancel_note);
                } else {
                    GlobalPayResultNotifier.notifyResult(payRequest, result);
                }
            }
        }
    };


    @Subscribe
    public void onPaymentFailureResponseEvent(PaymentFailureResponseEvent responseEvent) {
        // Events from other cashier instances carry a different reqCode and are dropped.
        if (responseEvent.reqCode != mReqCode) return;
        switch (responseEvent.payment) {
            // Retries with the "mailoPay" item, or "bfmPay" if the list lacks it, forcing the
            // presenter's no-installment option; if the item or that option is missing, nothing
            // happens.
            case "mailoPay":
                CheckoutDataV4.PaymentItem paymentItem = mPaymentListLayout.getPaymentItem("mailoPay");
                if (paymentItem == null) {
                    paymentItem = mPaymentListLayout.getPaymentItem("bfmPay");
                }
                if (paymentItem != null) {
                    InstallmentItem installmentItem = mInstallmentPresenter.getNoInstallmentItem();
                    if (installmentItem != null) {
                        mInstallmentPresenter.updateInstallmentId(installmentItem.installmentId);
                        mSelectedItem = paymentItem;
                        updateSelectedInstallment(installmentItem);
                        toPay();
                    }
                }
                break;
            case "cancel":
                // Posted to the shared handler so the notification runs on a later pass of its
                // queue rather than inside this event callback; it reports the stored
                // mPaymentResult from the earlier failure.
                MGSingleInstance.ofHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        GlobalPayResultNotifier.notifyResult(mPayRequest, mPaymentResult);
                    }
                });
                break;
            // "others" leaves the cashier exactly as it is.
            case "others":
                break;
            default:
                // Any other value is taken as a payment key: if the list holds it, it becomes the
                // selection and payment starts at once; unknown keys are ignored.
                paymentItem = mPaymentListLayout.getPaymentItem(responseEvent.payment);
                if (paymentItem != null) {
                    updateSelectedPayment(paymentItem);
                    toPay();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before everything else because mPageTracker and mInstallmentPresenter
        // are used right after.
        PayComponentHolder.getPayComponent().inject(MGCashierDeskAct.this);

        statLaunchStart = System.currentTimeMillis();

        mPageTracker.onCreate(buildPageUrl());
        if (savedInstanceState != null) {
            // Removing the saved fragment state keeps the framework from restoring old fragments
            // when the activity is recreated.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);

        // SMS monitoring started here is stopped in onDestroy.
        SMSCaptchaUtils.startMonitorSMSEvent(MGCashierDeskAct.this);
        mInstallmentPresenter.attachView(this);
    }

    protected void initDataFromIntent(Intent intent) {
        super.initDataFromIntent(intent);

        // A data URI means a deep-link launch, which is always treated as FROM_H5_MAIBEI_REFUND;
        // without one, the trade type and extra params come from intent extras.
        Uri uri = intent.getData();
        if (uri == null) {
            mTradeBizType = (TradeBizType) intent.getSerializableExtra("tradeBizType");
            mExtraParams = (HashMap<String, String>) intent.getSerializableExtra("extraParams");
        } else {
            mTradeBizType = TradeBizType.FROM_H5_MAIBEI_REFUND;
            final String resultUrl = uri.getQueryParameter("resultUrl");
            // resultUrl is required on the deep-link path because the listener below builds the
            // return address from it.
            CheckUtils.checkAssert(!TextUtils.isEmpty(resultUrl), "resultUrl is empty!!!");
            WeChatPayUtil.instance().setWxAppId(MGInfo.getWeixinId());
            // Replaces the global pay listener so that a finished payment opens resultUrl with
            // payResult set to the status name; a resultUrl with no query and status SUCCESS gets
            // ?payResult=SUCCESS appended.
            GlobalPayListener.setOnPayListener(new OnPayListener() {
                @Override
                public void onPayFinished(PayRequest payRequest, PaymentResult result) {
                    Uri.Builder builder = Uri.parse(resultUrl).buildUpon();
                    builder.appendQueryParameter("payResult", result.resultStatus.name());
                    PFUriToActUtils.toUriAct(MGCashierDeskAct.this, builder.toString());
                }
            });
        }

        // A missing payId or trade type only shows an error toast; the activity is not finished
        // here.
        if (TextUtils.isEmpty(mPayRequest.payId)
                || mTradeBizType == null) {
            PinkToast.makeText(MGCashierDeskAct.this, R.string.paysdk_cashier_data_error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getActTitleId() {
        return R.string.paysdk_cashier_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_cashier_desk_act;
    }

    protected void setupSubViews() {
        super.setupSubViews();

        mTopBannerLayout = (PFBannerLayout) findViewById(R.id.cashier_top_commonbanner);
        mTopTipBanner = (PFBannerLayout) findViewById(R.id.cashier_top_tipbanner);
        mPayItemsHeadDivider = findViewById(R.id.paysdk_pay_item_head_divider);

        mPriceTv = (TextView) mLayoutBody.findViewById(R.id.cashier_bill_price);
        ThemeAttributeResolver themeAttrsResolver = new ThemeAttributeResolver(getTheme());
        // Theme attributes override the layout colors; if the theme lacks the attribute, the
        // view's current text color is kept.
        int billPriceColor = themeAttrsResolver.resolveColorAttribute(R.attr.paysdk_cashier_bill_price_color, mPriceTv.getCurrentTextColor());
        mPriceTv.setTextColor(billPriceColor);

        mPayLabel = (TextView) findViewById(R.id.cashier_pay_label);
        int payLabelColor = themeAttrsResolver.resolveColorAttribute(R.attr.paysdk_cashier_bill_price_label_color, mPayLabel.getCurrentTextColor());
        mPayLabel.setTextColor(payLabelColor);

        mCouponInfoView = (TextView) findViewById(R.id.coupon_info_view);
        mCouponArrow = (ImageView) findViewById(R.id.coupon_info_view_arrow);

        mPayBtn = (Button) mLayoutBody.findViewById(R.id.cashier_pay_button);
    }

    /**
     * Page address that mPageTracker receives in onCreate.
     */
    protected String buildPageUrl() {
        return "mgjpf://standardcashier";
    }

    protected Map<String, Object> buildPageEventExtras() {
        Map<String, Object> params = new HashMap<>();
        params.put("payId", mPayRequest.payId);
        params.put("modouUse", mPayRequest.modou);
        // The isCreditPay key carries the whole TradeBizType value, not a boolean.
        params.put("isCreditPay", mTradeBizType);
        return params;
    }

    protected void requestDataFromServer() {
        if (GlobalPayListener.isProcessRecreated()) {
            // the process was recreated, so just close the cashier
            finish();
            return;
        }

        // The tracker runs in order: requestStart here, then requestFinish and dataHandleFinish in
        // the load callbacks.
        mPageTracker.requestStart();
        showProgress();

        // putAll lets intent extra params override request fields that have the same key.
        HashMap<String, String> params = mPayRequest.toMap();
        if (mExtraParams != null && !mExtraParams.isEmpty()) {
            params.putAll(mExtraParams);
        }

        // Optional entry in MGSingleInstance's shared map data; when present, the from query
        // parameter of its url, its timestamp and the full url are sent as tpos_ fields.
        HashMap<String, String> thirdPartyOpenSource = (HashMap<String, String>) MGSingleInstance.ofMapData().get("ThirdpartyOpenSource");
        if (thirdPartyOpenSource != null && !thirdPartyOpenSource.isEmpty()) { // may be null
            String urlStr = thirdPartyOpenSource.get("url");
            // Uri.parse is given the "url" value directly, so a non-empty map is expected to hold
            // that key.
            params.put("tpos_from", Uri.parse(urlStr).getQueryParameter("from"));
            params.put("tpos_timestamp", thirdPartyOpenSource.get("timestamp"));
            params.put("tpos_url", urlStr);
        }

        // ProgressToastSubscriber drives the progress UI; onError calls super first so its error
        // handling still runs before the tracker is closed.
        Subscription subscription = mModel.loadCheckoutDeskData(params)
                .subscribe(new ProgressToastSubscriber<CheckoutDataV4>(this) {
                    @Override
                    public void onNext(CheckoutDataV4 checkoutDesData) {
                        onCheckoutDataLoaded(checkoutDesData);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onCheckoutDataLoadedError();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Ends the request timer before building views and the data-handling timer after, then reports
     * the milliseconds since onCreate; a launch at t with data shown at t+850 reports 850.
     */
    public void onCheckoutDataLoaded(CheckoutDataV4 checkoutDesData) {
        mPageTracker.requestFinish();
        initViews(checkoutDesData);
        mPageTracker.dataHandleFinish();

        PFStatUtils.event("91014", "time", System.currentTimeMillis() - statLaunchStart);
    }

    protected void onCheckoutDataLoadedError() {
        mPageTracker.requestFinish();
    }

    @Subscribe
    public void onPwdSettingDoneEvent(PFPwdOpDoneEvent event) {
        PayDataKeeper.ins().password = event.pwd;
    }

    /**
     * Reloads checkout data; initPaymentList skips rebuilding the list once it exists.
     */
    public void refresh() {
        requestDataFromServer();
    }

    /**
     * Confirming the back dialog continues payment with the current selection instead of leaving.
     */
    @Override
    protected void onBackDialogOkBtnClicked() {
        super.onBackDialogOkBtnClicked();
        mStatistician.event("21002");
        if (mSelectedItem == null) {
            showToast(R.string.paysdk_cashier_payment_choose_error_msg);
            return;
        }
        toPay();
    }

    @Override
    protected void onBackDialogCancelBtnClicked() {
        // Cancel on the back dialog logs its event and closes the cashier.
        super.onBackDialogCancelBtnClicked();
        PFStatUtils.event("21003");
        this.finish();
    }

    protected void initViews(CheckoutDataV4 checkoutDatav4) {
        // A response that arrives after the screen began finishing is ignored.
        if (checkoutDatav4 == null || isFinishing()) {
            return;
        }

        setupBannerLayout(mTopBannerLayout, checkoutDatav4.getTopCommonBannerData());
        setupBannerLayout(mTopTipBanner, checkoutDatav4.topTips);

        mBizType = checkoutDatav4.bizType;

        // Sets the order's final price first; updateSelectedPayment in initPaymentList then
        // replaces it with the selected method's price when one is selected.
        updateFinalPrice(checkoutDatav4.getPrice().getFinalPrice());

        // Both back dialogs route to the same confirm and cancel handlers.
        mDialogHandler.initNormalBackDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackDialogOkBtnClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackDialogCancelBtnClicked();
            }
        });

        mDialogHandler.initLiyifengBackDialog(checkoutDatav4.getLiyifengbanner(),
                new MGPFDialogClickListener() {
                    @Override
                    public void onOKButtonClick(Dialog dialog) {
                        onBackDialogOkBtnClicked();
                    }

                    @Override
                    public void onCancelButtonClick(Dialog dialog) {
                        onBackDialogCancelBtnClicked();
                    }
                });

        mPayBtn.setEnabled(true);
        mPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ignore repeated taps for a second
                mPayBtn.setEnabled(false);
                // Re-enabled after 1000 ms on the UI handler, whether or not the tap went on to
                // pay.
                UIHandler.postDelay(1000, new Runnable() {
                    @Override
                    public void run() {
                        mPayBtn.setEnabled(true);
                    }
                });

                if (mSelectedItem == null) {
                    showToast(R.string.paysdk_cashier_payment_choose_error_msg);
                    return;
                }

                toPay();
            }
        });

        initPaymentList(checkoutDatav4);

        // Installment data for the "mailoPay" item is fetched up front, and only when that item
        // supports installment selection.
        CheckoutDataV4.PaymentItem paymentItem = mPaymentListLayout.getPaymentItem("mailoPay");
        if (paymentItem != null && paymentItem.supportInstallmentSelection()) {
            requestMaibeiInstallmentData();
        }
    }

    private void initPaymentList(CheckoutDataV4 checkoutDatav4) {
        LinearLayout contentLayout = (LinearLayout) mLayoutBody
                .findViewById(R.id.pay_item_container);
        // The payment list is inserted at child index 1 on the first load, so a later refresh
        // finds it there and returns without rebuilding the list, the more-payments button or the
        // notice.
        if (contentLayout.getChildAt(1) instanceof PaymentListLayout) {
            return;
        }

        mPaymentListLayout = new PaymentListLayout(this, checkoutDatav4.getPaymentItems());
        mPaymentListLayout.setPaymentClickedListener(new PaymentListLayout.OnPaymentClickedListener() {
            @Override
            public void onPaymentClicked(PaymentItemView v, CheckoutDataV4.PaymentItem item) {
                // An add-card item starts a separate "shortCutPayAddMore" payment at once and
                // leaves the current selection unchanged.
                if (item.isAddCardPay()) {
                    if (mPayment != null) {
                        mPayment.release();
                    }
                    mPayment = mPaymentFactory.getPayment(MGCashierDeskAct.this, "shortCutPayAddMore", mPayRequest, item.getData(), mOnPayListener);
                    mPayment.pay();
                } else {
                    updateSelectedPayment(item);
                }
            }
        });

        CheckoutDataV4.PaymentItem selectedItem = checkoutDatav4.getSelectedPayment();

        // A null selection from the server leaves mSelectedItem unset, so the pay button shows the
        // choose-payment toast.
        updateSelectedPayment(selectedItem);

        contentLayout.addView(mPaymentListLayout, 1);

        final View morePayBtn = findViewById(R.id.cashier_more_payment);
        // The more button shows only while the list has hidden methods, and hides itself once they
        // are expanded.
        ViewUtils.showView(morePayBtn, mPaymentListLayout.hasMorePayments());
        morePayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentListLayout.showMorePayments();
                ViewUtils.hideView(morePayBtn);
                mStatistician.event("001010031");
            }
        });

        // The background notice is appended as the last child, in 12sp grey centered text with
        // 16dp of top padding.
        if (!TextUtils.isEmpty(checkoutDatav4.bgNotice)) {
            TextView tv = new TextView(this);
            tv.setText(checkoutDatav4.bgNotice);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tv.setPadding(0, ResUtils.dp2px(16), 0, 0);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.addView(tv);
        }
    }

    /**
     * A banner shows only when it has data; lifecycle 0 hides it at once, a positive lifecycle
     * hides it after that many seconds (3 gives 3000 ms), and a negative value keeps it shown.
     */
    private void setupBannerLayout(final PFBannerLayout bannerLayout, CommonBanner bannerData) {
        ViewUtils.showView(bannerLayout, bannerData != null);
        if (bannerData != null) {
            bannerLayout.setData(bannerData);
            int lifecycle = bannerData.getLifecycle();
            if (lifecycle == 0) {
                PFViewUtils.hideView(bannerLayout);
            } else if(lifecycle > 0) {
                UIHandler.postDelay(lifecycle * 1000, new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideView(bannerLayout);
                    }
                });
            }
        }
    }

    @Subscribe
    public void onRequestRemoveBannerEvent(RequestRemoveBannerEvent event) {
        // Banners are matched by pager identity; the head divider is hidden only once neither
        // banner is visible.
        if (event.pager == mTopBannerLayout.getBannerPager()) {
            ViewUtils.hideView(mTopBannerLayout);
        }
        if (event.pager == mTopTipBanner.getBannerPager()) {
            ViewUtils.hideView(mTopTipBanner);
        }

        if (mTopBannerLayout.getVisibility() != View.VISIBLE && mTopTipBanner.getVisibility() != View.VISIBLE) {
            ViewUtils.hideView(mPayItemsHeadDivider);
        }
    }

    /**
     * Makes an item the selection: it marks the item in the list, shows its price, switches the
     * label for Maibei pay and shows or hides the coupon text and arrow together; a null item
     * changes nothing.
     */
    private void updateSelectedPayment(CheckoutDataV4.PaymentItem selectedItem) {
        if (selectedItem == null) {
            return;
        }

        mSelectedItem = selectedItem;
        mPaymentListLayout.setSelectedItem(selectedItem);

        CheckoutDataV4.Data data = selectedItem.getData();
        updateFinalPrice(data.getPrice());

        int payLabelId = selectedItem.isMaibeiPay() ? R.string.paysdk_cashier_maibei_pay_text : R.string.paysdk_cashier_pay_text;
        mPayLabel.setText(payLabelId);

        ViewUtils.showView(mCouponInfoView, data.showCoupon);
        ViewUtils.showView(mCouponArrow, data.showCoupon);
        if (data.showCoupon) {
            mCouponInfoView.setText(data.getCouponDesc());
        }
    }

    /**
     * The raw price string goes into PayDataKeeper while the view shows it with a money symbol.
     */
    private void updateFinalPrice(String finalPrice) {
        mPriceTv.setText(MoneyTextUtils.getMoneyWithSymbol(finalPrice));
        PayDataKeeper.ins().finalPrice = finalPrice;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Releases any previous payment before building one for the selected type; callers must make
     * sure mSelectedItem is set.
     */
    private void toPay() {
        if (mPayment != null) {
            mPayment.release();
        }
        mPayment = mPaymentFactory.getPayment(this, mSelectedItem.getPayType(), mPayRequest, mSelectedItem.getData(), mOnPayListener);
        payInternal();
    }

    /**
     * Starts true so that installment data loaded in the background does not open the picker; it
     * becomes false on the first explicit selection request and is never set back.
     */
    private boolean mPreventShowFragment = true;

    @Subscribe
    public void onInstallmentAmountRequestDoneEvent(InstallmentAmountRequestDoneEvent event) {
        // hideProgress runs for both outcomes; a failed amount request leaves the item view as it
        // was.
        hideProgress();
        if (event.isOk) {
            updateInstallmentPaymentView(event.data);
        }
    }

    private void updateInstallmentPaymentView(PayOrderInstallmentAmount data) {
        if (data == null) {
            return;
        }

        // Copies enabled state, staging support, description and frozen state from the response
        // into the installment item's data, then rebinds the view.
        InstallmentPaymentItemView itemView = mPaymentListLayout.getInstallmentPaymentView();
        if (itemView != null) {
            CheckoutDataV4.PaymentItem item = itemView.getPaymentItem();
            item.getData().isDisabled = !data.isEnabled();
            item.getData().isStaging = data.isSupportStaging();
            item.getData().setDesc(data.getDesc());
            item.getData().isFrozen = data.isFrozen();
            item.getData().frozenDesc = data.getFrozenDesc();
            itemView.setPaymentItem(item);
        }
    }

    @Subscribe
    public void onInstallmentSelectionRequestEvent(InstallmentSelectionRequest event) {
        // From here on, InstallmentRequestDoneEvent may open the picker.
        mPreventShowFragment = false;

        boolean isMaibei = event.item.isMaibeiPay();
        mInstallmentPresenter.setIsMaibeiData(isMaibei);

        HashMap<String, String> params;
        // Maibei items send the full pay request map; other items send only their price as
        // orderamount and the payId as orderno.
        if (isMaibei) {
            params = mPayRequest.toMap();
        } else {
            params = new HashMap<>();
            params.put("orderamount", event.item.getData().getPrice());
            params.put("orderno", mPayRequest.payId);
        }
        mInstallmentPresenter.requestShowInstallmentFragment(params);
    }

    private void requestMaibeiInstallmentData() {
        mInstallmentPresenter.setIsMaibeiData(true);
        mInstallmentPresenter.requestInstallmentData(mPayRequest.toMap());
    }

    /**
     * Nothing happens when no method is selected. Otherwise the installment id is written into the
     * selected item's data and the selection is re-applied; only then is the installment total
     * set, so it replaces the item price that updateSelectedPayment just showed.
     */
    private void updateSelectedInstallment(InstallmentItem item) {
        if (mSelectedItem != null) {
            mSelectedItem.getData().installmentId = item.installmentId;
            updateSelectedPayment(mSelectedItem);
            updateFinalPrice(item.totalPrice);

            if (mPaymentListLayout != null) {
                mPaymentListLayout.getInstallmentPaymentView().setSelectedInstallment(item);
            }
        }
    }

    @Override
    public void showInstallmentFragment() {
        showFloatingFragment(InstallmentFloatingFragment.newInstance());
        mStatistician.logEventOrderInstallmentClicked();
    }

    @Subscribe
    public void onPayOrderInstallmentRequestDoneEvent(InstallmentRequestDoneEvent event) {
        // Ignored, progress included, until a selection request has cleared mPreventShowFragment.
        if (mPreventShowFragment)
            return;

        hideProgress();
        if (event.isOk) {
            // The picker opens only when the returned list is valid; on an error the response
            // message is shown.
            if (event.data.isInstallmentListValid()) {
                showInstallmentFragment();
            }
        } else {
            showToast(event.msg);
        }
    }

    @Subscribe
    public void onInstallmentItemSelectedEvent(InstallmentItemSelectedEvent event) {
        updateSelectedInstallment(event.installmentItem);
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // Success or fail actions posted as intents close the cashier after logging; other actions
        // are ignored.
        String action = intent.getAction();
        if ("paysdk_action_success".equals(action)
                || "paysdk_action_fail".equals(action)) {

            mStatistician.logPaymentResultPage(this, action);

            this.finish();
        }
    }

    @Override
    protected boolean needBackDialog() {
        return true;
    }

    @Override
    protected void showBackDialog() {
        // Back handling is delegated to CashierDeskConfigs; the public methods below let outside
        // code show the base dialog or act as its buttons.
        CashierDeskConfigs.getBehaviorImpl().onBackPressed(this);
    }

    public void leftTitleBtnClickedFromMgj() {
        // Calls the base showBackDialog directly, skipping the delegating override above so the
        // call does not go back to the configured behavior.
        super.showBackDialog();
    }

    public void cancelFromOutside() {
        // Acts as the back dialog's cancel button, including its stat event and finish.
        onBackDialogCancelBtnClicked();
    }

    public void confirmFromOutside() {
        // Acts as the back dialog's confirm button, so payment starts if a method is selected.
        onBackDialogOkBtnClicked();
    }

    public void backKeyPressedFromMgj() {
        super.showBackDialog();
    }

    @Override
    protected boolean shouldNotifyCancelEvent() {
        // Refund deep-link launches report through their own global listener, so no cancel event
        // is sent for them.
        if (mTradeBizType == TradeBizType.FROM_H5_MAIBEI_REFUND) {
            return false;
        }
        return super.shouldNotifyCancelEvent();
    }

    @Override
    public void onDestroy() {
        // Clears the shared pay data, such as the stored password and final price, stops SMS
        // monitoring, detaches the presenter and releases the cashier configs.
        super.onDestroy();

        PayDataKeeper.ins().clean();
        SMSCaptchaUtils.stopMonitorSMSEvent(MGCashierDeskAct.this);
        mInstallmentPresenter.detachView();
        CashierDeskConfigs.destroy();
    }
}
