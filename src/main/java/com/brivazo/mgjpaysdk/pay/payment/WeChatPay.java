/*
 * Starts a WeChat payment and turns WeChat's reply into a PaymentResult for the listener. pay()
 * posts the request to the backend and maps the reply to a WeChatToken. If a new enough WeChat app
 * is installed, it then registers mWeixinReceiver and sends a PayReq through mWxApi. The receiver
 * maps the broadcast result code to cancel, success or a backend status query, then calls
 * release(), which drops the token subscription and unregisters the receiver. mHadWeChatPayRequest
 * is the shared flag telling the receiver and release() whether a request is outstanding and the
 * receiver registered.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BaifumeiPayResult;
import com.brivazo.mgjpaysdk.data.QueryWechatPayResultData;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPayUtil;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatToken;
import com.brivazo.mgjpaysdk.pay.third.wechat.WechatPayRequest;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpaysdk.util.Utils;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.subscribers.ProgressableSubscriber;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 微信支付
 */
public class WeChatPay extends Payment {
    @Inject
    IWXAPI mWxApi;
    @Inject
    PFApi pfApi;
    @Inject
    Toaster mToaster;

    protected Activity mActivity;
    /**
     * True only between registering mWeixinReceiver in pay() and the next release(); it gates both
     * the receiver's handling and the unregister call.
     */
    protected boolean mHadWeChatPayRequest;
    @Inject
    protected PayStatistician mStatistician;

    /**
     * Listens for "weixin_action" broadcasts and reads the result code from the "weixin_result"
     * extra, treating a missing extra as -1.
     */
    protected BroadcastReceiver mWeixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while no request is outstanding are ignored, so they do not
            // report a second result.
            if (mHadWeChatPayRequest) {
                int result = intent.getIntExtra("weixin_result", -1);
                switch (result) {
                    // user cancelled
                    case -2: {
                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.CANCEL, PayType.WECHAT_PAY));
                        break;
                    }
                    // success
                    case 0: {
                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, PayType.WECHAT_PAY));
                        break;
                    }
                    // Any other code, for example -1 when the extra is absent, is logged and then
                    // checked against the backend. If the query reports isAsyncQueryDone the
                    // payment counts as SUCCESS, otherwise FAIL, and a request error also gives
                    // FAIL with the error message.
                    default:
                        mStatistician.logEventWeChatPayFailure(mPayRequest.payId, result);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("payId", mPayRequest.payId);

                        PFRequest<BaifumeiPayResult> queryRequest = PFRequest.post("mwp.pay_cashier.bfmResultQuery",
                                params, BaifumeiPayResult.class);
                        // This subscription is not stored in getTokenSubscription, so the
                        // release() call below does not cancel it and the query still reports to
                        // the listener when it completes.
                        pfApi.request(queryRequest)
                                .subscribe(new ProgressableSubscriber<BaifumeiPayResult>(mProgressable) {
                                    @Override
                                    public void onNext(BaifumeiPayResult baifumeiPayResult) {
                                        if (baifumeiPayResult.isAsyncQueryDone()) {
                                            mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, PayType.WECHAT_PAY));
                                        } else {
                                            mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL, PayType.WECHAT_PAY));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL,
                                                PayType.WECHAT_PAY, e.getMessage()));
                                    }
                                });
                        break;
                }

                // Runs for every handled code, including the default case before its query has
                // finished; it clears the flag and unregisters this receiver.
                release();
            }
        }
    };

    protected WeChatPay(Activity act, WechatPayRequest request, OnPayListener payListener) {
        super(act, request, payListener);
        mActivity = act;

        // Fields marked @Inject stay null until this call, so nothing may use mWxApi, pfApi,
        // mToaster or mStatistician before it.
        PayComponentHolder.getPayComponent().inject(this);
    }

    private Subscription getTokenSubscription;

    /**
     * The backend reply is converted to a WeChatToken before subscribing; on error the progress
     * indicator is hidden and the listener gets FAIL with the error message.
     */
    @Override
    public void pay() {
        HashMap<String, String> params = mPayRequest.toMap();
        PFRequest<QueryWechatPayResultData> request = PFRequest.post("mwp.pay_cashier.wechatPay", 1,
                params, QueryWechatPayResultData.class);
        getTokenSubscription = pfApi.request(request)
                .map(new Func1<QueryWechatPayResultData, WeChatToken>() {
                    @Override
                    public WeChatToken call(QueryWechatPayResultData queryWechatPayResultData) {
                        return queryWechatPayResultData.getToken();
                    }
                })
                .subscribe(new Action1<WeChatToken>() {
                    @Override
                    public void call(WeChatToken token) {
                        mProgressable.hideProgress();
                        // When this check fails, the user is sent to the market and no result is
                        // reported to the listener from here.
                        if (wechatInstallationValid()) {
                            // The flag and receiver are set up before sendReq so that the result
                            // broadcast cannot arrive before the receiver is listening.
                            mHadWeChatPayRequest = true;
                            mActivity.registerReceiver(mWeixinReceiver, new IntentFilter("weixin_action"));

                            PayReq req = new PayReq();
                            // The app id comes from WeChatPayUtil, while every other PayReq field
                            // is copied from the server-issued token, with the numeric timestamp
                            // turned into a string.
                            req.appId = WeChatPayUtil.instance().getWxAppId();
                            req.partnerId = token.getPartnerid();
                            req.prepayId = token.getPrepayid();
                            req.nonceStr = token.getNoncestr();
                            req.timeStamp = String.valueOf(token.timestamp);
                            req.packageValue = token.getPackageValue();
                            req.sign = token.getSign();

                            mWxApi.sendReq(req);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressable.hideProgress();
                        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.FAIL,
                                PayType.WECHAT_PAY, throwable.getMessage()));
                    }
                });
    }

    @Override
    public PayType getPayType() {
        return PayType.WECHAT_PAY;
    }

    /**
     * Returns false and opens WeChat's market page when the app is missing or its reported
     * supported API value is below the fixed threshold, showing a different toast for each case.
     */
    private boolean wechatInstallationValid() {
        boolean result = true;
        if (!mWxApi.isWXAppInstalled()) {
            mToaster.toast(R.string.paysdk_pay_not_install_weixin);
            toMarket();
            result = false;
        } else {
            boolean isPaySupported = mWxApi.getWXAppSupportAPI() >= 0x22000001;
            if (!isPaySupported) {
                mToaster.toast(R.string.paysdk_pay_low_version_weixin);
                toMarket();
                result = false;
            }
        }

        return result;
    }

    private void toMarket() {
        Utils.toMarket(mActivity, "com.tencent.mm");
    }

    @Override
    public void release() {
        if (getTokenSubscription != null) {
            getTokenSubscription.unsubscribe();
        }

        if (mHadWeChatPayRequest) {
            mHadWeChatPayRequest = false;
            mActivity.unregisterReceiver(mWeixinReceiver);
        }
    }
}
