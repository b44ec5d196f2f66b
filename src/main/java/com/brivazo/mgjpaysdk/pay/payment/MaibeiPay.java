/*
 * Pays in installments with Maibei credit, keeping MGDirectPay's password check but replacing its
 * dialog and its request. payAfterCheckPwd uses the checkout data to decide whether an SMS code is
 * also needed. setDialogListeners then attaches the SMS-send command, the pay command and the
 * success listener to that dialog, so the two must run in that order. The pay command encrypts the
 * password with a fetched key and posts the payment. If the server answers asynchronously, it
 * polls a result query before the dialog sees success. A failure with code 504 is reported as an
 * unknown result, and any other failure as FAIL.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BaifumeiPaySendCaptchaResult;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpaysdk.data.MaibeiPayQueryResult;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiPayRequest;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayCommand;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayDialog;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFSendSmsCodeCommand;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationInfo;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationResult;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * MaibeiPay
 *
 *             <pre>
 * 目前只有支付方式为麦呗分期都时候才会是MaibeiPay 
 *             </pre>
 */
public class MaibeiPay extends MGDirectPay {

    /**
     * Default code used in payFail when the error carries no server code; it never equals 504, so
     * it leads to FAIL.
     */
    private static final int STATUS_CODE_FAILURE = -2;
    private final String REQUEST_MSG_CODE_MWP_API_NAME = "mwp.pay_cashier.bfmFirstUseWithSms";

    /**
     * May be null, in which case payAfterCheckPwd takes the password-only path.
     */
    private final CheckoutDataV4.Data mPayInfo;

    /**
     * Separate from MGDirectPay's payDialog, which this class never sets.
     */
    private PFPayDialog dialog;

    /**
     * Hides MGDirectPay's field of the same name. MaibeiPay_MembersInjector fills this one, and
     * its supertype injector fills the parent's.
     */
    @Inject PayStatistician mStatistician;
    @Inject PFApi mPFApi;
    @Inject PFAsyncApi pfAsyncApi;

    /**
     * Written by payAfterCheckPwd and read by setDialogListeners to decide whether to register the
     * SMS-send command.
     */
    private boolean isNeedSmsCode;
    /**
     * Holds the password from the latest pay attempt; maibeiPay receives it as an argument rather
     * than reading this field.
     */
    private String mPassword;

    protected MaibeiPay(Activity act, MaibeiPayRequest param, CheckoutDataV4.Data payInfo, OnPayListener payListener) {
        super(act, param, PayType.MAILO, payListener);
        mPayInfo = payInfo;
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    protected void payAfterCheckPwd() {
        // Example: if isNeedSmsVerify is true, the dialog asks for a password and an SMS code and
        // shows mPayInfo.phone; if it is false, or the data is null, the dialog asks only for a
        // password.
        if (mPayInfo != null && mPayInfo.isNeedSmsVerify) {
            isNeedSmsCode = true;
            dialog = new PFPayDialog(mAct, new VerificationInfo(true, true));
            dialog.setPhoneNumber(mPayInfo.phone);// 设置手机号
        }
        else {
            isNeedSmsCode = false;
            dialog = new PFPayDialog(mAct, new VerificationInfo(true, false));
        }
        setDialogListeners();
        dialog.show();
    }

    private void setDialogListeners() {
        // 设置发送动态验证码监听
        if (isNeedSmsCode) {
            dialog.setSendSmsCodeCommand(new PFSendSmsCodeCommand() {
                @Override
                public Observable<PFPayDialog.SmsCodeSendResult> execute() {
                    mStatistician.logEventTryVerificationCodePay(mPayRequest.payId);
                    Map<String, String> params = new HashMap<>();
                    params.put("payId", mPayRequest.payId);
                    // Only the payId is sent. Every response is reported as a sent code carrying
                    // the server's msg, while request errors stay in the returned Observable.
                    return mPFApi.request(REQUEST_MSG_CODE_MWP_API_NAME, 1, params, BaifumeiPaySendCaptchaResult.class)
                            .map(new Func1<BaifumeiPaySendCaptchaResult, PFPayDialog.SmsCodeSendResult>() {
                                @Override
                                public PFPayDialog.SmsCodeSendResult call(BaifumeiPaySendCaptchaResult result) {
                                    return new PFPayDialog.SmsCodeSendResult(true, result.msg);
                                }
                            });
                }
            });
        }

        // 设置支付监听
        dialog.setPayCommand(new PFPayCommand() {
            @Override
            public Observable<Boolean> execute(VerificationResult result) {
                // Each statistic is logged only for an input the dialog actually supplied.
                mPassword = result.getPassword();
                if (mPassword != null) {
                    mStatistician.logEventPwdPaySubmit(mPayRequest.payId);
                }
                if (result.getSmscode() != null) {
                    mStatistician.logEventVerificationCodePaySubmit(mPayRequest.payId);
                }
                ((MaibeiPayRequest)mPayRequest).setVerifyCode(result.getSmscode());
                // Any emitted result becomes true, whether it came straight from the payment call
                // or from polling.
                return maibeiPay(mPassword).map(new Func1<MaibeiPayQueryResult, Boolean>() {
                    @Override
                    public Boolean call(MaibeiPayQueryResult maibeiPayQueryResult) {
                        return true;
                    }
                });
            }

            @Override
            public void payFail(Throwable throwable) {
                // Example: a PFRequestFailedException with code 504 gives UNKNOW, one with any
                // other code gives FAIL, and any other throwable keeps -2 and gives FAIL.
                int code = STATUS_CODE_FAILURE;
                if (throwable instanceof PFRequestFailedException) {
                    code = ((PFRequestFailedException)throwable).getCode();
                }
                // 504 网关超时，支付结果未知
                if (code == 504) {
                    mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.UNKNOW, getPaymentType(),
                            throwable.getMessage()));
                }
                else {
                    mOnPayListener.onPayFinished(mPayRequest,
                            new PaymentResult(ResultStatus.FAIL, getPaymentType(), throwable.getMessage()));
                }
            }
        });
        dialog.setPaySuccessAnimDoneListener(new PFPayDialog.PaySuccessAnimDoneListener() {
            @Override
            public void onPaySuccessAnimDone() {
                mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, getPaymentType()));
            }
        });
    }

    private Observable<MaibeiPayQueryResult> maibeiPay(final String pwd) {
        // The steps run in sequence: fetch the key, build the parameters, post the payment, then
        // poll or pass the result through. An error at any step ends the returned Observable with
        // that error.
        return EncryptionKeyProvider.getInstance().get().map(new Func1<String, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call(String key) {
                HashMap<String, String> params = mPayRequest.toMap();
                String encryptedPwd = PFPasswordManager.getEncryptedPwd(pwd, key);
                // The "pwd" entry is added only when encryption returns a non-empty string;
                // otherwise the request is sent without it.
                if (!TextUtils.isEmpty(encryptedPwd)) {
                    params.put("pwd", encryptedPwd);
                }
                return params;
            }
        }).flatMap(new Func1<HashMap<String, String>, Observable<MaibeiPayQueryResult>>() {
            @Override
            public Observable<MaibeiPayQueryResult> call(HashMap<String, String> params) {
                PFRequest<MaibeiPayQueryResult> request = PFRequest.post(
                        new MWPInfo("mwp.pay_cashier.maibeiPay", 1), MaibeiPayQueryResult.class)
                        .params(params).build();
                return mPFApi.request(request);
            }
        }).flatMap(new Func1<MaibeiPayQueryResult, Observable<MaibeiPayQueryResult>>() {
            @Override
            public Observable<MaibeiPayQueryResult> call(MaibeiPayQueryResult queryResult) {
                // For an asynchronous answer, the result query is polled with the payId, using the
                // delay values from the first response.
                if (queryResult.isAsync) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("payId", mPayRequest.payId);
                    PFRequest<MaibeiPayQueryResult> request = PFRequest.post(
                            new MWPInfo("mwp.pay_cashier.bfmResultQuery", 1), MaibeiPayQueryResult.class)
                            .params(params).build();
                    return pfAsyncApi.query(new AsyncInfo(queryResult.queryDelay, queryResult.maxQueryDelay), request);
                }
                else {
                    return Observable.just(queryResult);
                }
            }
        });
    }

    /**
     * Writes into the shared request object, which maibeiPay later turns into parameters through
     * toMap().
     */
    public void setInstallmentId(String installmentId) {
        ((MaibeiPayRequest)mPayRequest).setInstallmentId(installmentId);
    }

    @Override
    public PayType getPayType() {
        // Fixed to MAILO; the constructor also passes MAILO, so this matches getPaymentType().
        return PayType.MAILO;
    }

}
