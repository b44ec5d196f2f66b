/*
 * Runs a password-protected payment through the in-app cashier dialog. pay() first asks the
 * password manager whether a payment password exists. If one does, payAfterCheckPwd() opens a
 * PFPayDialog whose command sends the password to paymentService; if not, the user is sent to set
 * one. The dialog reports failure through payFail and success only after its success animation,
 * and both paths end in onDirectPayFinished, which notifies the listener and then hides progress.
 * MaibeiPay replaces payAfterCheckPwd to change both the dialog and the request.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;

import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.pay.PayConst;
import com.brivazo.mgjpaysdk.data.MoguPayResult;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayCommand;
import com.brivazo.mgjpfbasesdk.suspensionbox.PFPayDialog;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationInfo;
import com.brivazo.mgjpfbasesdk.suspensionbox.VerificationResult;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 直接支付，即蘑菇街支付的支付方式
 */
public class MGDirectPay extends Payment {

    /**
     * Sub-type passed in by the caller; both getters return it, and getIntType turns it into the
     * number sent to the server.
     */
    protected PayType mPaymentType;

    /**
     * Set only by payAfterCheckPwd, which replaces it with a new dialog on each call.
     */
    private PFPayDialog payDialog;

    @Inject protected PaymentService paymentService;
    @Inject PayStatistician mStatistician;
    @Inject Toaster mToaster;
    @Inject PFPasswordManager mPasswordManager;

    /**
     * Injection runs in the constructor, so the injected services are set before pay() can be
     * called; a subclass constructor reaches its own fields only after this has run.
     */
    protected MGDirectPay(Activity act, PayRequest param, PayType directSubType, OnPayListener payListener) {
        super(act, param, payListener);
        mPaymentType = directSubType;
        PayComponentHolder.getPayComponent().inject(this);
    }

    /**
     * @return 直接支付支持三种方式： PayType.FUND 混合支付的基金部分 。PayType.MAILO 混合支付的麦呗部分
     *         PayType.MOGU 纯余额支付
     */
    public PayType getPaymentType() {
        return mPaymentType;
    }

    /**
     * 发起支付
     */
    @Override
    public void pay() {
        // Both callbacks hide progress first. The error path only shows the throwable's message
        // and does not notify mOnPayListener.
        mPasswordManager
                .checkPwdSet()
                .subscribe(new Action1<PFPwdSetInfo>() {
                    @Override
                    public void call(PFPwdSetInfo pwdSetInfo) {
                        mProgressable.hideProgress();
                        if (pwdSetInfo.isSetPassword) {
                            payAfterCheckPwd();
                        }
                        else {
                            mToaster.toast(mAct.getString(com.brivazo.mgjpaysdk.R.string.mgjpf_pwd_not_set_note));
                            // Nothing here resumes the payment after the password is set, so pay()
                            // has to be started again.
                            PFSetPwdAct.start(mAct, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressable.hideProgress();
                        mToaster.toast(throwable.getMessage());
                    }
                });
    }

    /**
     * 支付悬浮框
     */
    protected void payAfterCheckPwd() {
        // The second flag is false, so only a password is asked for; MaibeiPay passes true when
        // SMS verification is required.
        VerificationInfo verificationInfo = new VerificationInfo(true, false);
        payDialog = new PFPayDialog(mAct, verificationInfo);

        payDialog.setPayCommand(new PFPayCommand() {
            @Override
            public Observable<Boolean> execute(VerificationResult result) {
                mStatistician.logEventPwdPaySubmit(mPayRequest.payId);
                // The MoguPayResult content is discarded and any emitted result becomes true, so
                // the dialog treats an emitted value as success and an error in the Observable as
                // failure.
                return paymentService.moguDirectPay(getIntType(), mPayRequest.toMap(), result.getPassword()).map(
                        new Func1<MoguPayResult, Boolean>() {
                            @Override
                            public Boolean call(MoguPayResult moguPayResult) {
                                return true;
                            }
                        });
            }

            @Override
            public void payFail(Throwable throwable) {
                onDirectPayFinished(ResultStatus.FAIL, throwable.getMessage());
            }
        });

        payDialog.setPaySuccessAnimDoneListener(new PFPayDialog.PaySuccessAnimDoneListener() {
            @Override
            public void onPaySuccessAnimDone() {
                // Success is reported only once the dialog's animation has finished, not when the
                // server call returns.
                onDirectPayFinished(ResultStatus.SUCCESS);
            }
        });
        payDialog.show();
    }

    @Override
    public PayType getPayType() {
        return mPaymentType;
    }

    /**
     * 结果通知
     */
    private void onDirectPayFinished(ResultStatus status) {
        // On success the listener receives an empty string as the result message.
        onDirectPayFinished(status,"");
    }
    private void onDirectPayFinished(ResultStatus status,String result) {
        mOnPayListener.onPayFinished(mPayRequest, new PaymentResult(status, getPaymentType(), result));
        mProgressable.hideProgress();
    }

    /**
     * @return 接口使用的支付类型编号：麦呗 3，基金 2，其余 1
     */
    public int getIntType() {
        int type;
        // getPaymentType() must not be null, because switching on a null enum throws
        // NullPointerException. Every type other than FUND and MAILO, including MOGU, maps to
        // PayConst.BALANCE.
        switch (getPaymentType()) {
        case FUND:
            type = PayConst.FUND;
            break;
        case MAILO:
            type = PayConst.MAILO;
            break;
        default:
            type = PayConst.BALANCE;
            break;
        }
        return type;
    }

}
