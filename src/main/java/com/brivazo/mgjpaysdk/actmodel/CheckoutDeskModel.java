/*
 * Fetches cashier desk render data: loadCheckoutDeskData wraps the caller's parameter map in a
 * POST PFRequest for mwp.pay_cashier.cashierRender with 1 as its second argument and returns the
 * Observable from the injected PFApi, parsed into CheckoutDataV4.
 */
package com.brivazo.mgjpaysdk.actmodel;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.data.CheckoutDataV4;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import java.util.Map;

import rx.Observable;

public class CheckoutDeskModel {

    private final PFApi pfApi;

    public CheckoutDeskModel(PFApi api) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        pfApi = api;
    }

    public Observable<CheckoutDataV4> loadCheckoutDeskData(Map<String, String> params) {
        PFRequest<CheckoutDataV4> request = PFRequest.post("mwp.pay_cashier.cashierRender", 1,
                params, CheckoutDataV4.class);
        return pfApi.request(request);
    }
}
