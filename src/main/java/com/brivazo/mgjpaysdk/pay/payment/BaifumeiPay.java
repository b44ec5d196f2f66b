/*
 * Runs a password-protected payment in two phases. In the first, pay asks PFPasswordManager
 * whether a payment password is set; if not, it opens the set-password screen and toasts an error,
 * and otherwise it asks the cashier activity to show the password fragment. In the second,
 * payOnPwdInputRight encrypts the entered password with a fetched key and posts the payment. It
 * then polls a result-query endpoint through PFAsyncApi, using delays from the pay response.
 * Finally it reports SUCCESS, UNKNOW or FAIL to the listener. getCashierAct casts mAct, so the
 * activity given to the constructor is a CashierDeskLikeAct.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.text.TextUtils;

import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.BaifumeiPayResult;
import com.brivazo.mgjpaysdk.pay.PasswordPayment;
import com.brivazo.mgjpaysdk.pay.direct.baifumei.BaifumeiPayRequest;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.data.PFAsyncResult;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class BaifumeiPay extends Payment implements PasswordPayment {

    /**
     * Assigned to errors that are not PFRequestFailedException; it never equals 504, so such
     * errors always end as FAIL.
     */
    private static final int STATUS_CODE_FAILURE = -2;

    @Inject
    Toaster mToaster;
    @Inject
    PFApi mPFApi;
    @Inject
    PFAsyncApi mPFAsyncApi;
    @Inject
    EncryptionKeyProvider mEncryptionKeyProvider;
    @Inject
    PFPasswordManager    passwordManager;

    protected BaifumeiPay(CashierDeskLikeAct act, BaifumeiPayRequest param, OnPayListener payListener) {
        super(act, param, payListener);
        PayComponentHolder.getPayComponent().inject(this);
    }

    private CashierDeskLikeAct getCashierAct(){
        // Relies on the constructor having received a CashierDeskLikeAct, which was stored as
        // mAct.
        return (CashierDeskLikeAct)mAct;
    }

    @Override
    public void pay() {
        passwordManager.checkPwdSet()
                .doOnNext(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pfPwdSetInfo) {
                        if (!pfPwdSetInfo.isSetPassword) {

                            // The set-password screen opens before the error is raised, so the
                            // user lands there while the toast shows the not-set note.
                            PFSetPwdAct.start(mAct, true);

                            RuntimeException exception =
                                    new RuntimeException(ResUtils.getString(R.string.mgjpf_pwd_not_set_note));
                            // Exceptions.propagate rethrows a RuntimeException as is, which turns
                            // this item into an error. The success action below is skipped and the
                            // error action shows the message as a toast.
                            Exceptions.propagate(exception);
                        }
                    }
                })
                .subscribe(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pwdSetInfo) {
                        mProgressable.hideProgress();
                        // No payment is submitted in this step; it waits for the password to be
                        // entered in the fragment.
                        getCashierAct().showPwdFragment();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressable.hideProgress();

                        mToaster.toast(throwable.getMessage());
                    }
                });
    }

    @Override
    public PayType getPayType() {
        return PayType.BAI_FU_MEI;
    }

    /**
     * The cast matches the BaifumeiPayRequest the constructor takes, so the id lands on that
     * request before toMap builds the parameters.
     */
    public void setInstallmentId(String id) {
        ((BaifumeiPayRequest) mPayRequest).setInstallmentId(id);
    }

    @Override
    public void payOnPwdInputRight(String pwd) {
        mProgressable.showProgress(0);
        baifumeiPay(pwd).subscribe(new ProgressToastSubscriber<BaifumeiPayResult>(getCashierAct()) {
            @Override
            public void onNext(BaifumeiPayResult baifumeiPayResult) {
                mOnPayListener.onPayFinished(mPayRequest,
                        new PaymentResult(ResultStatus.SUCCESS, PayType.BAI_FU_MEI));
            }

            @Override
            public void onError(Throwable throwable) {
                // The parent subscriber's error handling runs first, then the listener receives
                // the mapped result.
                super.onError(throwable);
                int code = 0;
                if (throwable instanceof PFRequestFailedException) {
                    code = ((PFRequestFailedException) throwable).getCode();
                } else {
                    code = STATUS_CODE_FAILURE;
                }

                // 504: the outcome of the payment is not known yet
                ResultStatus status = ResultStatus.FAIL;
                // For example, a PFRequestFailedException with code 504 gives UNKNOW, one with
                // code 500 gives FAIL, and an IOException gets code -2 and also gives FAIL.
                if (code == 504) {
                    status = ResultStatus.UNKNOW;
                }

                mOnPayListener.onPayFinished(mPayRequest,
                        new PaymentResult(status, PayType.BAI_FU_MEI, throwable.getMessage()));
            }
        });
    }

    private Observable<BaifumeiPayResult> baifumeiPay(final String pwd) {
        final String url = "mwp.pay_cashier.bfmPay";

        // The chain is: fetch an encryption key, build params with the encrypted password, post
        // the pay request, then poll the result query. An error at any step reaches onError in
        // payOnPwdInputRight.
        return mEncryptionKeyProvider.get()
                .map(new Func1<String, HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> call(String key) {
                        // The map is rebuilt from the request when the key arrives, so values set
                        // earlier, such as the installment id, go into the parameters.
                        HashMap<String, String> params = mPayRequest.toMap();
                        String encryptedPwd = PFPasswordManager.getEncryptedPwd(pwd, key);
                        // If encryption yields an empty string, "pwd" is left out and the request
                        // is posted without it.
                        if (!TextUtils.isEmpty(encryptedPwd)) {
                            params.put("pwd", encryptedPwd);
                        }

                        return params;
                    }
                })
                .flatMap(new Func1<HashMap<String, String>, Observable<PFAsyncResult>>() {
                    @Override
                    public Observable<PFAsyncResult> call(HashMap<String, String> params) {
                        PFRequest<PFAsyncResult> request = PFRequest.post(url, params, PFAsyncResult.class);
                        return mPFApi.request(request);
                    }
                }).flatMap(new Func1<PFAsyncResult, Observable<BaifumeiPayResult>>() {
                    @Override
                    public Observable<BaifumeiPayResult> call(PFAsyncResult queryResult) {
                        // Only payId identifies the payment being polled.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("payId", mPayRequest.payId);
                        PFRequest<BaifumeiPayResult> request =
                                PFRequest.post("mwp.pay_cashier.bfmResultQuery", params, BaifumeiPayResult.class);

                        // The queryDelay and maxQueryDelay from the pay response are handed to
                        // PFAsyncApi as the timing for running the query request.
                        return mPFAsyncApi.query(new AsyncInfo(queryResult.queryDelay, queryResult.maxQueryDelay), request);
                    }
                });
    }
}
