/*
 * Base for all payment methods. It holds the activity, the request and the listener, plus a
 * progress indicator. The indicator defaults to an EmptyProgressable and becomes the activity
 * itself when the activity implements CancelabilityProgressable. Subclasses supply pay() and
 * getPayType(), and release() does nothing unless it is overridden.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import android.app.Activity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.pay.GlobalPayResultNotifier;
import com.brivazo.mgjpfcommon.utils.CancelabilityProgressable;
import com.brivazo.pfservicemodule.paysdk.OnPayListener;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;

public abstract class Payment {
    protected Activity mAct;

    protected OnPayListener mOnPayListener;
    protected PayRequest mPayRequest;
    /**
     * Never null: it starts as an EmptyProgressable and setProgressable ignores null, so
     * subclasses call its methods without checks.
     */
    protected CancelabilityProgressable mProgressable = new EmptyProgressable();

    protected Payment(Activity act, PayRequest payRequest, OnPayListener payListener) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> breakClass = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
        mAct = act;
        mPayRequest = payRequest;
        mOnPayListener = payListener;

        // An activity that can show progress is used directly, so payments started from it drive
        // its own indicator.
        if(act instanceof CancelabilityProgressable) {
            setProgressable((CancelabilityProgressable) act);
        }
    }

    public void setProgressable(CancelabilityProgressable progressable) {
        // Passing null keeps the current indicator rather than clearing it.
        if(progressable != null) {
            mProgressable = progressable;
        }
    }

    public abstract void pay();
    public abstract PayType getPayType();

    protected void notifyPaymentResult(PaymentResult paymentResult) {
        // A null result is dropped without notifying anyone.
        if (paymentResult != null) {
            GlobalPayResultNotifier.notifyResult(mPayRequest, paymentResult);
        }
    }

    /**
     * 这个接口会在销毁前调用，以便释放内部持有的资源
     */
    public void release() {

    }
}
