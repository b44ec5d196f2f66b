/*
 * Shows a full-screen payment-failure page, started through show() with a failure reason, a pay id
 * and a request code, and lets the user cancel or pick one of two retry payments. The intent
 * extras and the injected model, statistician and bus must be in place before
 * requestDataFromServer runs, because that method loads a PaymentFailureResult for mPayId. Success
 * or failure of that load both end in initViews, which fills the texts and chooses the payment key
 * behind each button. Any click goes to performRepay, which posts a PaymentFailureResponseEvent on
 * the bus, closes the page and logs the choice with the tag "a".
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.PaymentFailureResult;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.banner.PFBannerLayout;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description : 支付失败统一页面
 */
public class PaymentFailureAct extends FundBaseAct {

  /**
   * The extra keys here must match the ones read in initDataFromIntent; a missing "req_code" is
   * read back as 0.
   */
  public static void show(Context context, String failReason, String payId,
                          int reqCode) {
    Intent intent = new Intent(context,
                               PaymentFailureAct.class);

    intent.putExtra("req_code",
                    reqCode);
    intent.putExtra("fail_reason",
                    failReason);
    intent.putExtra("pay_id",
                    payId);
    context.startActivity(intent);
  }

  /**
   * Set only by injectFields through the pay component; null before that call.
   */
  @Inject
  PaymentFailureModel mPaymentFailureModel;

  @Inject
  PayStatistician mPayStatistician;

  @Inject
  Bus mBus;

  private TextView mFailTv;
  private TextView mFailReasonTv;
  private WebImageView mFailWebImg;
  private Button mFirstPaymentBtn;
  private Button mSecondPaymentBtn;
  private PFBannerLayout mBottomBanner;

  /**
   * Copied from the intent; mFailReason takes priority over the default reason text, and mPayId is
   * used both for loading and for logging.
   */
  private String mFailReason;
  private String mPayId;
  private int mReqCode;

  /**
   * Payment keys chosen in initViews and read by the click listeners at click time; they are
   * posted on the bus exactly as stored.
   */
  private String mFirstPayment;
  private String mSecondPayment;

  @Override
  protected int getActTitleId() {
    return R.string.paysdk_pay_fail_page_title;
  }

  @Override
  protected int getContentLayout() {
    return R.layout.paysdk_pay_failure_page_act;
  }

  @Override
  protected boolean needMGEvent() {
    return true;
  }

  @Override
  protected void initDataFromIntent(Intent intent) {
    mReqCode = intent.getIntExtra("req_code",
                                  0);
    mFailReason = intent.getStringExtra("fail_reason");
    mPayId = intent.getStringExtra("pay_id");
  }

  @Override
  protected void injectFields() {
    PayComponentHolder.getPayComponent().inject(this);

  }

  @Override
  protected void setupSubViews() {
    mRightTitleBtn.setText(R.string.paysdk_pay_fail_cancel);

    mFailTv = (TextView) mLayoutBody.findViewById(R.id.pay_fail_text);
    mFailReasonTv = (TextView) mLayoutBody.findViewById(R.id.pay_fail_reason_text);
    mFailWebImg = (WebImageView) mLayoutBody.findViewById(R.id.pay_fail_webimage);
    mFirstPaymentBtn = (Button) mLayoutBody.findViewById(R.id.pay_fail_left_payment);
    mSecondPaymentBtn
        = (Button) mLayoutBody.findViewById(R.id.pay_fail_right_payment);
    mBottomBanner = (PFBannerLayout) mLayoutBody.findViewById(R.id.pay_fail_bottom_banner);
  }

  @Override
  protected void requestDataFromServer() {

    // Both the success and the error callback call hideProgress after initViews, so the spinner is
    // cleared on either outcome.
    showProgress();
    Subscription subscription = mPaymentFailureModel.loadPaymentFailureResult(mPayId)
            .subscribe(new Action1<PaymentFailureResult>() {
              @Override
              public void call(PaymentFailureResult paymentFailureResult) {
                initViews(paymentFailureResult);
                hideProgress();
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // A failed load still runs initViews with null, so the page falls back to default
                // texts and both default buttons still get click listeners.
                initViews(null);
                hideProgress();
              }
            });
    addSubscription(subscription);

  }

  private void initViews(PaymentFailureResult paymentFailureResult) {

    // The reason shown always comes from the intent; the loaded result never changes it.
    if (TextUtils.isEmpty(mFailReason)) {
      mFailReasonTv.setText(R.string.paysdk_pay_fail_reason);
    }else{
      mFailReasonTv.setText(mFailReason);
    }

    List<PaymentFailureResult.PaymentInfo> recommendPays =null;

    if (paymentFailureResult != null) {

      mFailTv.setText(paymentFailureResult.tips);

      recommendPays = paymentFailureResult.recommendedPayments;

      if (paymentFailureResult.bottomBanner != null) {
        //底部banner
        mBottomBanner.setData(paymentFailureResult.bottomBanner);
      }

      if ( !TextUtils.isEmpty(paymentFailureResult.logo)) {
        mFailWebImg.setImageUrl(paymentFailureResult.logo);
      }

    } else {
      mFailTv.setText(R.string.paysdk_pay_fail_result);
    }

    // With fewer than two recommendations the buttons keep their defaults. For example, a single
    // entry with index "0" is ignored here, and the first button stays "wePay".
    if (recommendPays == null || recommendPays.size() < 2) {
      mFirstPayment = "wePay";
      mFirstPaymentBtn.setText(R.string.paysdk_pay_fail_payment_someone_to_pay);
      mSecondPayment = "others";
      mSecondPaymentBtn.setText(R.string.paysdk_pay_fail_payment_other_payment);
    } else {
      mFirstPayment = "wePay";
      mFirstPaymentBtn.setText(R.string.paysdk_pay_fail_payment_someone_to_pay);
      mSecondPayment = "others";
      mSecondPaymentBtn.setText(R.string.paysdk_pay_fail_payment_other_payment);
      // Index "0" maps to the first button and "1" to the second. A later entry with the same
      // index overrides an earlier one, and any other index value is skipped. If both entries have
      // index "0", the second button keeps its default "others".
      for (int i = 0 ; i < recommendPays.size(); i++) {
        if (recommendPays.get(i).index.equals("0")) {
          mFirstPayment = recommendPays.get(i).payType;
          mFirstPaymentBtn.setText(recommendPays.get(i).desc);
        } else if (recommendPays.get(i).index.equals("1")) {
          mSecondPayment = recommendPays.get(i).payType;
          mSecondPaymentBtn.setText(recommendPays.get(i).desc);
        }

      }

    }

    // 监听点击事件
    mRightTitleBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay("cancel");
      }
    });

    // Listeners, including the title button's, are attached only in this method. Until the load
    // finishes, whether it succeeds or fails, none of these three views has a handler from this
    // class.
    mFirstPaymentBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay(mFirstPayment);
      }
    });

    mSecondPaymentBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay(mSecondPayment);

      }
    });
  }

  /**
   * The event carries mReqCode so its receiver can tell which request the choice answers. finish()
   * does not stop this method, so the logging below still runs after the page is closed.
   */
  private void performRepay(String payment) {
    // Only the "wePay" choice shows a progress indicator before the page finishes.
    if (payment.equals("wePay")) {
      showProgress();
    }
    mBus.post(new PaymentFailureResponseEvent(mReqCode,
                                              payment));
    finish();

    // "cancel" is logged as a cancel event; every other key is logged as a button choice together
    // with the key itself.
    if(payment.equals("cancel")){
      mPayStatistician.logEventPayFailureResultCancel(mPayId, "a");
    } else {
      mPayStatistician.logEventPayFailureResultButtonChoose(mPayId, "a", payment);
    }
  }

}
