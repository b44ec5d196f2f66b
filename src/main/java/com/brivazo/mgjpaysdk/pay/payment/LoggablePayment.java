/*
 * Wraps another Payment. It forwards pay, release and password entry to it, and logs a submit
 * event after each pay(). For BAI_FU_MEI and MAILO it logs the installment id, which requires the
 * request to be the matching request subclass. getPayType returns null, so callers wanting the
 * real type must ask getRealPayment().
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.pay.PasswordPayment;
import com.brivazo.mgjpaysdk.pay.direct.baifumei.BaifumeiPayRequest;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiPayRequest;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.pfservicemodule.paysdk.PayType;

import javax.inject.Inject;

public class LoggablePayment extends Payment implements PasswordPayment {
    @Inject
    PayStatistician mPayStatistician;
    private Payment mPayment;

    protected LoggablePayment(Payment payment) {
        // The wrapper shares only the pay request. It has no activity or listener of its own, and
        // the real work is done by mPayment.
        super(null, payment.mPayRequest, null);

        mPayment = payment;
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    public void pay() {
        // Logging happens as soon as pay() returns, before any asynchronous result arrives.
        mPayment.pay();
        if (mPayment.getPayType() == PayType.BAI_FU_MEI) {
            // A BAI_FU_MEI payment must carry a BaifumeiPayRequest, otherwise this cast throws
            // ClassCastException.
            mPayStatistician.logEventOrderInstallmentPaySubmit(
                    mPayRequest.payId,
                    mPayment.getPayType(),
                    ((BaifumeiPayRequest) mPayRequest).getInstallmentId());
        } else if (mPayment.getPayType() == PayType.MAILO) {
            mPayStatistician.logEventOrderInstallmentPaySubmit(
                    mPayRequest.payId,
                    mPayment.getPayType(),
                    ((MaibeiPayRequest) mPayRequest).getInstallmentId());
        } else {
            mPayStatistician.logEventPaySubmit(mPayRequest.payId, mPayment.getPayType());
        }
    }

    @Override
    public PayType getPayType() {
        // Returns null rather than the wrapped payment's type.
        return null;
    }

    @Override
    public void payOnPwdInputRight(String pwd) {
        // Password entry is silently dropped when the wrapped payment does not take passwords.
        if (mPayment instanceof PasswordPayment) {
            ((PasswordPayment) mPayment).payOnPwdInputRight(pwd);
        }
    }

    Payment getRealPayment() {
        return mPayment;
    }

    @Override
    public void release() {
        mPayment.release();
    }
}
