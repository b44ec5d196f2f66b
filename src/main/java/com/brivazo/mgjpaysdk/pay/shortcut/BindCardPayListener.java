/*
 * Adapts the bind-card finish callback into a shortcut payment result. It keeps the PayRequest
 * given at construction, and on success or failure it reports a SHORTCUT PaymentResult for that
 * request through GlobalPayResultNotifier.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.pay.GlobalPayResultNotifier;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpfbasesdk.bindcard.OnBindCardFinishedListener;

/**
 * @see OnBindCardFinishedListener
 * 这里只负责通知
 */
public class BindCardPayListener implements OnBindCardFinishedListener {

    /**
     * Passed back as the request in every notification, so the receiver can match the result to
     * its request.
     */
    private PayRequest mPayRequest;

    public BindCardPayListener(PayRequest payRequest) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        mPayRequest = payRequest;
    }

    @Override
    public void onSuccess(String from) {
        // The from argument is ignored, and only the ResultStatus differs between this method and
        // onFailed.
        GlobalPayResultNotifier.notifyResult(mPayRequest, new PaymentResult(ResultStatus.SUCCESS, PayType.SHORTCUT));
    }

    @Override
    public void onFailed(String from) {
        GlobalPayResultNotifier.notifyResult(mPayRequest, new PaymentResult(ResultStatus.FAIL, PayType.SHORTCUT));
    }
}
