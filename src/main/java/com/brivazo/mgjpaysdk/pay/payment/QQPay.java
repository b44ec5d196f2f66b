/*
 * Pays through the QQ wallet app. pay() first checks that mobile QQ is installed and supports the
 * pay API. It then posts the PayRequest to the cashier endpoint, registers a broadcast receiver
 * for the QQ result action, and passes the returned token to the QQ open API. The receiver maps
 * the reported result to SUCCESS or CANCEL directly, or to SUCCESS or FAIL after a server query,
 * and reports it to the OnPayListener. The receiver is unregistered when a result arrives, or in
 * performQQPay when the token fails its parameter check.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BaifumeiPayResult;
import com.brivazo.mgjpaysdk.data.QQPaymentDataResponse;
import com.brivazo.mgjpaysdk.pay.qqpay.QQPayResult;
import com.brivazo.mgjpaysdk.pay.qqpay.QQUtil;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.subscribers.ProgressableSubscriber;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;

import javax.inject.Inject;

import rx.functions.Action1;

public class QQPay extends Payment {

    @Inject
    IOpenApi qqOpenApi;

    @Inject
    Toaster mToaster;

    @Inject
    protected PayStatistician mStatistician;

    @Inject
    PFApi mApi;

    /**
     * Registered on mAct only after the server returns a pay token. A broadcast without a
     * QQPayResult extra is ignored and leaves the receiver registered.
     */
    protected BroadcastReceiver mQQPayReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> breakClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final QQPayResult result = (QQPayResult) intent.getSerializableExtra("com.brivazo.paysdk.extra_qqpay_result");
            if(result != null) {
                // Unregistering before the result is handled means later broadcasts for this
                // attempt are not processed again.
                mAct.unregisterReceiver(mQQPayReceiver);
                if(result.success) {
                    PaymentResult paymentResult = new PaymentResult(ResultStatus.SUCCESS, PayType.QQ_PAY);
                    mOnPayListener.onPayFinished(mPayRequest, paymentResult);

                } else {
                    // Only a failure whose message equals this exact text counts as a user cancel.
                    // Every other failure is logged and then checked with the server.
                    if ("用户主动放弃支付".equals(result.msg)) {
                        PaymentResult paymentResult = new PaymentResult(ResultStatus.CANCEL, PayType.QQ_PAY);
                        mOnPayListener.onPayFinished(mPayRequest, paymentResult);
                    } else {
                        mStatistician.logEventQQPayFailure(mPayRequest.payId, result);

                        // The query sends only the pay id and reuses the bfmResultQuery endpoint,
                        // so a failure reported by QQ is not final until the server answers.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("payId", mPayRequest.payId);
                        PFRequest<BaifumeiPayResult> baifumeiPayResultPFRequest =
                                PFRequest.post("mwp.pay_cashier.bfmResultQuery",
                                        param, BaifumeiPayResult.class);
                        mApi.request(baifumeiPayResultPFRequest)
                                .subscribe(new ProgressableSubscriber<BaifumeiPayResult>
                                        (mProgressable) {
                                    {
                                        if (Boolean.FALSE) {
                                            try {
                                                Class<BreakPreverified> breakClass = BreakPreverified.class;
                                            } catch (Throwable ignored) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNext(BaifumeiPayResult baifumeiPayResult) {
                                        // When the server reports its async query as done, the
                                        // payment counts as SUCCESS even though QQ reported
                                        // failure. Otherwise it is FAIL with QQ's own message.
                                        if (baifumeiPayResult.isAsyncQueryDone()) {
                                            mOnPayListener.onPayFinished(mPayRequest, new
                                                    PaymentResult(ResultStatus.SUCCESS, PayType
                                                    .QQ_PAY));
                                        } else {
                                            mOnPayListener.onPayFinished(mPayRequest, new
                                                    PaymentResult(ResultStatus.FAIL, PayType
                                                    .QQ_PAY, result.msg));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed query also reports FAIL, but with the
                                        // exception's message instead of QQ's.
                                        super.onError(e);
                                        mOnPayListener.onPayFinished(mPayRequest, new
                                                PaymentResult(ResultStatus.FAIL, PayType.QQ_PAY, e
                                                .getMessage()));
                                    }
                                });
                    }
                }
            }
        }
    };

    protected QQPay(Activity act, PayRequest param, OnPayListener payListener) {
        super(act, param, payListener);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakClass = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }

        // qqOpenApi, mToaster, mApi and mStatistician are all null until this injection, so pay()
        // must not run before the constructor finishes.
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    public void pay() {
        // When QQ is unusable, qqPaySupported has already shown a toast; only the progress
        // indicator is hidden here and the listener is never called.
        if(!qqPaySupported()) {
            mProgressable.hideProgress();
            return;
        }

        // The whole PayRequest is sent as a map and the response is parsed as
        // QQPaymentDataResponse.
        PFRequest<QQPaymentDataResponse> qqPaymentDataResponsePFRequest = PFRequest.post("mwp.pay_cashier.qqWalletPay", 1, mPayRequest.toMap(), QQPaymentDataResponse.class);
        mApi.request(qqPaymentDataResponsePFRequest)
                .subscribe(new Action1<QQPaymentDataResponse>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> breakClass = BreakPreverified.class;
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void call(QQPaymentDataResponse res) {
                // Registering before execApi ensures the receiver is already listening when QQ's
                // result broadcast is sent.
                mAct.registerReceiver(mQQPayReceiver, new IntentFilter("com.brivazo.paysdk.action_qqpay_result"));
                performQQPay(res.qqPayToken);
                // Progress is hidden after the handoff to QQ, whether or not the token passed
                // checkParams.
                mProgressable.hideProgress();
            }
        }, new Action1<Throwable>(){
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> breakClass = BreakPreverified.class;
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On a request error no receiver was registered, so there is nothing to
                        // unregister. The listener gets FAIL with the error message.
                        mProgressable.hideProgress();
                        LogUtils.d("zyzy", "code: " + throwable.getMessage());
                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, getPayType(), throwable.getMessage()));
                    }
                });
    }

    @Override
    public PayType getPayType() {
        return PayType.QQ_PAY;
    }

    private boolean qqPaySupported() {
        // QQ counts as installed if either QQUtil or the open API finds it; the missing-QQ toast
        // appears only when both report it absent.
        if (!QQUtil.isQQInstalled(mAct, false) && !qqOpenApi.isMobileQQInstalled()) {
            mToaster.toast(R.string.share_no_qq);
            return false;
        }

        // An installed QQ that lacks the "pay" API gets its own message and stops the payment.
        boolean ret = qqOpenApi.isMobileQQSupportApi("pay");

        if(!ret) {
            mToaster.toast(R.string.paysdk_qqpay_not_supported_for_current_qq_version);
            return false;
        }
        return true;
    }

    private void performQQPay(QQPaymentDataResponse.QQPayToken payToken) {
        // Each token field from the server response is copied into PayApi, together with the app
        // id from ClientAppInfo and a fixed callback scheme.
        PayApi api = new PayApi();
        api.appId = ClientAppInfo.getInstance().qqPayAppId;
        api.timeStamp = payToken.timestamp;
        api.bargainorId = payToken.bargainorId;
        api.tokenId = payToken.tokenId;
        api.pubAccHint = payToken.pubAccHint;
        api.sigType = payToken.sigType;
        api.nonce = payToken.nonce;
        api.pubAcc = payToken.pubAcc;
        api.sig = payToken.sig;
        api.serialNumber = payToken.serialNumber;
        api.callbackScheme = "mgjpay_qwallet_result";
        // If the parameters fail the check, no QQ result broadcast will follow. So the receiver
        // registered in pay() is removed here and FAIL is reported without a message.
        boolean ret = api.checkParams();
        if(ret) {
            qqOpenApi.execApi(api);
        } else {
            mAct.unregisterReceiver(mQQPayReceiver);
            mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, getPayType()));
        }
    }

}
