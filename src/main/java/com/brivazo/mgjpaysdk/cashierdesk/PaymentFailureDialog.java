/*
 * Offers the same failure choice as PaymentFailureAct, but in a dialog built from a result the
 * caller has already loaded, which may be null. The constructor sets the layout, blocks dismissal
 * by outside touch, stores the arguments, injects the fields and then builds the views. It differs
 * from the activity in the default order and in how indices map to options: the first option
 * defaults to "others" and the second to "wePay". A click posts a PaymentFailureResponseEvent,
 * closes the dialog and logs the choice with the tag "b".
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.PaymentFailureResult;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

/**
 * Description : 支付失败弹窗
 */
public class PaymentFailureDialog extends Dialog {

  @Inject
  PayStatistician mPayStatistician;

  @Inject
  Bus mBus;

  private TextView mFailReasonTv;
  private TextView mCancelPaymentTv;
  private RelativeLayout mFirstPaymentLayout;
  private TextView mFirstPaymentTv;
  private TextView mSecondPaymentTv;

  private String mFailReason;
  private String mPayId;
  private int mReqCode;

  private String mFirstPayment;
  private String mSecondPayment;

  public PaymentFailureDialog(Context context, PaymentFailureResult paymentFailureResult, String failReason, String payId, int reqCode) {
    super(context, R.style.PayFailureDialog);
    setContentView(R.layout.paysdk_pay_failure_dialog);
    setCanceledOnTouchOutside(false);
    mReqCode = reqCode;
    mPayId = payId;
    mFailReason = failReason;
    // Injection runs before initViews attaches listeners, so mBus and mPayStatistician are set by
    // the time performRepay can run.
    injectFields();
    initViews(paymentFailureResult);
  }

  private void injectFields() {
    PayComponentHolder.getPayComponent().inject(this);
  }


  private void initViews(PaymentFailureResult paymentFailureResult) {
    mFailReasonTv = (TextView) findViewById(R.id.pay_fail_reason_text);
    mFirstPaymentLayout = (RelativeLayout) findViewById(R.id.pay_fail_first_payment_layout);
    mFirstPaymentTv = (TextView) findViewById(R.id.pay_fail_first_payment);
    mSecondPaymentTv = (TextView) findViewById(R.id.pay_fail_second_payment);
    mCancelPaymentTv = (TextView) findViewById(R.id.pay_fail_cancel_pay);

    // An empty or null reason falls back to a dialog-specific default string, not the activity's
    // string.
    if (TextUtils.isEmpty(mFailReason)) {
      mFailReasonTv.setText(R.string.paysdk_pay_fail_dialog_reason);
    } else {
      mFailReasonTv.setText(mFailReason);
    }

    List<PaymentFailureResult.PaymentInfo> recommendPays = null;
    if (paymentFailureResult != null) {
      recommendPays = paymentFailureResult.recommendedPayments;
    }

    // With fewer than two recommendations the defaults stay in place: first "others", second
    // "wePay".
    if (recommendPays == null || recommendPays.size() < 2) {
      mFirstPayment = "others";
      mFirstPaymentTv.setText(R.string.paysdk_pay_fail_payment_other_payment);
      mSecondPayment = "wePay";
      mSecondPaymentTv.setText(R.string.paysdk_pay_fail_payment_someone_to_pay);
    } else {
      mFirstPayment = "others";
      mFirstPaymentTv.setText(R.string.paysdk_pay_fail_payment_other_payment);
      mSecondPayment = "wePay";
      mSecondPaymentTv.setText(R.string.paysdk_pay_fail_payment_someone_to_pay);
      for (int i = 0; i < recommendPays.size(); i++) {
        // Index "0" goes to the second view and "1" goes to the first, the reverse of the
        // activity. For example, the list [{index "0", payType p}, {index "1", payType q}] gives
        // first = q and second = p.
        if (recommendPays.get(i).index.equals("0")) {
          mSecondPayment = recommendPays.get(i).payType;
          mSecondPaymentTv.setText(recommendPays.get(i).desc);
        } else if (recommendPays.get(i).index.equals("1")) {
          mFirstPayment = recommendPays.get(i).payType;
          mFirstPaymentTv.setText(recommendPays.get(i).desc);
        }
      }
    }


    // 监听点击事件
    mCancelPaymentTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay("cancel");
      }
    });

    // The first option listens on its enclosing layout, so a tap anywhere in that row counts. The
    // second option listens only on its text view.
    mFirstPaymentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay(mFirstPayment);
      }
    });

    mSecondPaymentTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        performRepay(mSecondPayment);

      }
    });
  }

  /**
   * The event is posted before the dialog closes, so the request code and key reach bus
   * subscribers even though this dialog is being torn down.
   */
  private void performRepay(String payment) {
    mBus.post(new PaymentFailureResponseEvent(mReqCode,
                                              payment));
    this.hide();
    this.dismiss();


    if(payment.equals("cancel")){
      mPayStatistician.logEventPayFailureResultCancel(mPayId, "b");
    } else {
      mPayStatistician.logEventPayFailureResultButtonChoose(mPayId, "b", payment);
    }
  }

}
