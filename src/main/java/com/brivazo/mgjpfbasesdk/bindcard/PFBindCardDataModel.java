/*
 * Wraps the bind-card and card-payment remote calls as RxJava Observables. Every method builds a
 * POST PFRequest for a named MWP endpoint at version 1 and attaches the caller's parameter map
 * where one is taken. It then returns pfApi.request typed to the response class. Only
 * sendSmsOldWay chains calls: it sends the SMS request, queries its async result through
 * PFAsyncApi, then unwraps the payload.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PFRechargePayIdData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PreBindCardData;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFPreShortcutPayInfo;
import com.brivazo.mgjpfbasesdk.data.PFAsyncResult;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.data.SmsInfoAsyncResult;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PFBindCardDataModel {
    PFApi pfApi;
    /**
     * Used only by sendSmsOldWay to fetch the async SMS result.
     */
    private final PFAsyncApi asyncApi;

    public PFBindCardDataModel(PFApi pfApi, PFAsyncApi pfAsyncApi) {
        this.pfApi = pfApi;
        this.asyncApi = pfAsyncApi;
    }

    public Observable<PFRechargePayIdData> preBindCardPayId(HashMap<String, String> payIdParam) {
        PFRequest<PFRechargePayIdData> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.rechargeProcess", 1), PFRechargePayIdData.class)
                .params(payIdParam).build();
        return pfApi.request(request);
    }

    /**
     * Unlike the other calls, no parameter map is attached.
     */
    public Observable<PFRealNameInfo> checkRealNameInfo() {
        PFRequest<PFRealNameInfo> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.getRealName", 1),
                PFRealNameInfo.class).build();
        return pfApi.request(request);
    }

    public Observable<PreBindCardData> preBindCardNewWay(HashMap<String, String> params) {
        PFRequest<PreBindCardData> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardBindPre", 1),
                PreBindCardData.class).params(params).build();
        return pfApi.request(request);
    }

    public Observable<PFSmsInfo> sendSMSNewWay(HashMap<String, String> params) {
        PFRequest<PFSmsInfo> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardDirectBindSms", 1),
                PFSmsInfo.class).params(params).build();
        return pfApi.request(request);
    }

    public Observable<BindCardResultData> bindCardSubmitNewWay(HashMap<String, String> params) {
        PFRequest<BindCardResultData> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardDirectBindConfirm", 1), BindCardResultData.class)
                .params(params).build();
        return pfApi.request(request);
    }

    /**
     * Uses a pay_cashier endpoint, as do both OldWay methods, while the other calls go to
     * payuser_portal endpoints.
     */
    public Observable<PFPreShortcutPayInfo> preAddCardPay(HashMap<String, String> params) {
        PFRequest<PFPreShortcutPayInfo> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.preShortCutPay", 1),
                PFPreShortcutPayInfo.class).params(params).build();
        return pfApi.request(request);
    }

    public Observable<PFSmsInfo> sendSmsOldWay(HashMap<String, String> params, final String outPayId) {
        PFRequest<AsyncInfo> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.shortcutSendSms", 1),
                AsyncInfo.class).params(params).build();

        // The first response is only an AsyncInfo handle. flatMap turns it into the async query,
        // so subscribers see one stream and an error in either step ends it.
        return pfApi.request(request).flatMap(new Func1<AsyncInfo, Observable<SmsInfoAsyncResult>>() {
            @Override
            public Observable<SmsInfoAsyncResult> call(AsyncInfo asyncInfo) {
                // This map is built fresh for the async query, typed as sms with the caller's
                // outPayId. The outer params went only into the first request.
                Map<String, String> params = new ParamsBuilder("type", "sms")
                        .add("outPayId", outPayId)
                        .build();
                return asyncApi.queryAsyncQuery(asyncInfo, params, SmsInfoAsyncResult.class);
            }
        }).map(new Func1<SmsInfoAsyncResult, PFSmsInfo>() {
            @Override
            public PFSmsInfo call(SmsInfoAsyncResult smsInfoAsyncResult) {
                // Callers receive just bizData, not the async wrapper; a null bizData is passed
                // through as is.
                return smsInfoAsyncResult.bizData;
            }
        });
    }

    /**
     * Returns the PFAsyncResult as the server sends it, with no async query step like the one in
     * sendSmsOldWay.
     */
    public Observable<PFAsyncResult> addCardPaySubmitOldWay(HashMap<String, String> params) {
        PFRequest<PFAsyncResult> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.shortcutPayment", 1), PFAsyncResult.class)
                .params(params).build();
        return pfApi.request(request);
    }
}
