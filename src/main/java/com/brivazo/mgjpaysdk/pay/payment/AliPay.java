/*
 * Pays through Alipay in two stages. First pay posts the request map to the cashier endpoint to
 * get an Alipay token. Then performAlipay runs the Alipay SDK's blocking PayTask on a new thread
 * and posts the raw result back through UIHandler to handleResult. handleResult maps the status to
 * SUCCESS, CANCEL or FAIL for the listener. A failed token request ends the flow as FAIL with the
 * throwable's message.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.pay.third.ali.AlipayRequest;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpaysdk.util.UIHandler;
import com.brivazo.mgjpfbasesdk.data.PFAlipayPayResult;
import com.brivazo.mgjpfbasesdk.data.PFAlipayResponseData;
import com.brivazo.mgjpfbasesdk.data.PFAlipayToken;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.functions.Func1;

public class AliPay extends Payment {

    /**
     * Status strings compared in handleResult: RESULT_SUCCEED gives SUCCESS, RESULT_CANCELED gives
     * CANCEL, and any other status gives FAIL.
     */
    public static final String RESULT_CANCELED = "6001";
    public static final String RESULT_SUCCEED = "9000";

    protected Activity mActivity;

    @Inject
    PFApi pfApi;
    @Inject
    Toaster mToaster;

    protected AliPay(Activity act, AlipayRequest request, OnPayListener payListener) {
        super(act, request, payListener);
        mActivity = act;

        // Fills pfApi and mToaster; pay dereferences pfApi, so injection has to happen here before
        // pay is called.
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    public void pay() {
        // Of the response, only aliPayToken is used; the map step below extracts it.
        PFRequest<PFAlipayResponseData> request = PFRequest.post("mwp.pay_cashier.aliPay", 1, mPayRequest.toMap(), PFAlipayResponseData.class);
        pfApi.request(request)
                .map(new Func1<PFAlipayResponseData, PFAlipayToken>() {
                    @Override
                    public PFAlipayToken call(PFAlipayResponseData pfAlipayResponseData) {
                        return pfAlipayResponseData.aliPayToken;
                    }
                })
                .subscribe(new Action1<PFAlipayToken>() {
                    @Override
                    public void call(PFAlipayToken data) {
                        performAlipay(data);
                        // Progress is hidden right after the thread starts, before the Alipay
                        // outcome is known.
                        mProgressable.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressable.hideProgress();
                        // The message can be null if the throwable has none; it is passed on
                        // unchanged.
                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, PayType.ALI_PAY, throwable.getMessage()));
                    }
                });
    }

    @Override
    public PayType getPayType() {
        return PayType.ALI_PAY;
    }

    private void performAlipay(PFAlipayToken aliPayToken) {
        final String payInfo = aliPayToken.getPayInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on a
                // separate thread rather than the caller's.
                final String result = alipay.pay(payInfo, true);
                // Posting through UIHandler moves result handling, and so the listener call, off
                // the worker thread.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        };
        new Thread(payRunnable).start();
    }

    private void handleResult(String result) {
        // Parses the raw result string; the status and the memo are both read from this object.
        PFAlipayPayResult payResult = new PFAlipayPayResult(result);
        String resultStatus = payResult.getResultStatus();
        if (RESULT_SUCCEED.equals(resultStatus)) {
            mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, PayType.ALI_PAY));
        } else {
            // The memo is passed as the message for cancel and fail, but not for success.
            if (RESULT_CANCELED.equals(resultStatus)) {
                mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.CANCEL, PayType.ALI_PAY, payResult.getMemo()));
            } else {
                mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, PayType.ALI_PAY, payResult.getMemo()));
            }
        }
    }
}
