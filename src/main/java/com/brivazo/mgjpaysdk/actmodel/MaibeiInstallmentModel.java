/*
 * Fetches installment render data: requestData wraps the caller's parameter map in a POST
 * PFRequest for mwp.pay_cashier.installmentRender with 1 as its second argument, sends it through
 * the PFApi given at construction and returns the Observable parsed as
 * MaibeiInstallmentResultData.
 */
package com.brivazo.mgjpaysdk.actmodel;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.data.MaibeiInstallmentResultData;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import java.util.Map;

import rx.Observable;

public class MaibeiInstallmentModel {

    private final PFApi pfApi;

    public MaibeiInstallmentModel(PFApi api) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.pfApi = api;
    }

    public Observable<MaibeiInstallmentResultData> requestData(Map<String, String> params) {
        PFRequest<MaibeiInstallmentResultData> request = PFRequest.post("mwp.pay_cashier.installmentRender",
                1, params, MaibeiInstallmentResultData.class);
        return pfApi.request(request);
    }
}
