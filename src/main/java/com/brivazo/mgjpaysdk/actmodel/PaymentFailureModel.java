/*
 * Loads the data parsed as PaymentFailureResult for one payment: loadPaymentFailureResult puts the
 * pay id into a fresh single-entry map under the key payId and posts it to
 * mwp.pay_cashier.payErrPageInfo through the injected PFApi. It returns the Observable from that
 * request, and because each call builds its own map, calls share no state.
 */
package com.brivazo.mgjpaysdk.actmodel;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.data.PaymentFailureResult;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import java.util.HashMap;

import rx.Observable;

public class PaymentFailureModel {

    private final PFApi mPfApi;

    public PaymentFailureModel(PFApi pfApi) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mPfApi = pfApi;
    }

    public Observable<PaymentFailureResult> loadPaymentFailureResult(String payId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payId", payId);
        PFRequest<PaymentFailureResult> request = PFRequest.post("mwp.pay_cashier.payErrPageInfo",
                1, params, PaymentFailureResult.class);
        return mPfApi.request(request);
    }
}
