/*
 * Wraps the bind-card and add-card-pay backend calls as RxJava Observables. Each call is built as
 * a POST PFRequest to a named MWP API at version 1 and sent through the injected PFApi. Most
 * methods are a single round trip whose response is mapped straight to its data class. The two
 * OldWay methods are two-stage: the first call returns only an AsyncInfo, which is handed to
 * PFAsyncApi along with a type tag and the caller's outPayId, and the resulting wrapper's bizData
 * is unwrapped for the caller. The model holds no state beyond the two API objects.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import com.brivazo.mgjpfbasesdk.cashierdesk.PFPreShortcutPayInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.data.SmsInfoAsyncResult;
import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;
import com.brivazo.mgjpfbindcard.bindcard.data.PFAsyncShortcutPayResult;
import com.brivazo.mgjpfbasesdk.bindcard.data.PFRechargePayIdData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PreBindCardData;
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

    // sdk apis
    PFApi pfApi;
    /**
     * Used only by the two OldWay methods, to follow an AsyncInfo to its final result.
     */
    private final PFAsyncApi asyncApi;

    public PFBindCardDataModel(PFApi pfApi, PFAsyncApi asyncApi) {
        this.pfApi = pfApi;
        this.asyncApi = asyncApi;
    }

    // deposit actions
    public Observable<PFRechargePayIdData> preBindCardPayId(HashMap<String, String> param) {
        // The caller's map is passed through unchanged; no keys are added or checked here.
        PFRequest<PFRechargePayIdData> requestInfo = PFRequest.post(new MWPInfo("mwp.payuser_portal.rechargeProcess", 1),
                PFRechargePayIdData.class)
                .params(param)
                .build();
        return pfApi.request(requestInfo);
    }

    // common actions
    public Observable<PFRealNameInfo> checkRealNameInfo() {
        // Takes no parameters, so the request carries only the API name and version.
        PFRequest<PFRealNameInfo> request = PFRequest
                .post(new MWPInfo("mwp.payuser_portal.getRealName", 1), PFRealNameInfo.class)
                .build();
        return pfApi.request(request);
    }

    // direct bind card actions
    public Observable<PreBindCardData> preBindCardNewWay(HashMap<String, String> params) {
        // Unlike the OldWay methods, the NewWay calls return the response object directly, with no
        // AsyncInfo follow-up query.
        PFRequest<PreBindCardData> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardBindPre",
                1), PreBindCardData.class)
                .params(params)
                .build();
        return pfApi.request(request);
    }

    public Observable<PFSmsInfo> sendSMSNewWay(HashMap<String, String> params) {
        PFRequest<PFSmsInfo> requestInfo = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardDirectBindSms",
                1), PFSmsInfo.class)
                .params(params)
                .build();
        return pfApi.request(requestInfo);
    }

    public Observable<BindCardResultData> bindCardSubmitNewWay(HashMap<String, String> params) {
        PFRequest<BindCardResultData> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.cardDirectBindConfirm",
                1), BindCardResultData.class)
                .params(params)
                .build();
        return pfApi.request(request);
    }

    // with pay actions
    public Observable<PFPreShortcutPayInfo> preAddCardPay(HashMap<String, String> params) {
        PFRequest<PFPreShortcutPayInfo> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.preShortCutPay", 1),
                PFPreShortcutPayInfo.class)
                .params(params)
                .build();
        return pfApi.request(request);
    }

    public Observable<PFSmsInfo> sendSmsOldWay(HashMap<String, String> params, final String outPayId) {
        // The first response is only an AsyncInfo handle, not the SMS result itself.
        PFRequest<AsyncInfo> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.shortcutSendSms",
                1), AsyncInfo.class)
                .params(params)
                .build();
        return pfApi.request(request)
                .flatMap(new Func1<AsyncInfo, Observable<SmsInfoAsyncResult>>() {
                    @Override
                    public Observable<SmsInfoAsyncResult> call(AsyncInfo asyncInfo) {
                        // outPayId is captured as a final parameter so the anonymous Func1 can
                        // read it; the follow-up query is tagged with type "sms" and that
                        // outPayId.
                        Map<String, String> asyncQueryParams = new ParamsBuilder("type", "sms")
                                .add("outPayId", outPayId)
                                .build();
                        // The result is parsed into SmsInfoAsyncResult, whose bizData the next map
                        // step returns; RxJava 1 passes a null bizData through to the subscriber
                        // as null.
                        return asyncApi.queryAsyncQuery(asyncInfo, asyncQueryParams, SmsInfoAsyncResult.class);
                    }

                })
                .map(new Func1<SmsInfoAsyncResult, PFSmsInfo>() {
                    @Override
                    public PFSmsInfo call(SmsInfoAsyncResult smsInfoAsyncResult) {
                        return smsInfoAsyncResult.bizData;
                    }
                })
                ;

    }

    public Observable<PFShortcutPayResult> addCardPaySubmitOldWay(HashMap<String, String> params, final String outPayId) {
        // Same two-stage shape as sendSmsOldWay, but against shortcutPayment, and with type "pay"
        // in the follow-up query.
        PFRequest<AsyncInfo> request = PFRequest.post(new MWPInfo("mwp.pay_cashier.shortcutPayment",
                1), AsyncInfo.class)
                .params(params)
                .build();

        return pfApi.request(request)
                .flatMap(new Func1<AsyncInfo, Observable<PFAsyncShortcutPayResult>>() {
                    @Override
                    public Observable<PFAsyncShortcutPayResult> call(AsyncInfo asyncInfo) {
                        // Built with a plain HashMap rather than ParamsBuilder; the keys are the
                        // same as in the SMS query, and only the type value differs.
                        HashMap<String, String> queryParams = new HashMap<>();
                        queryParams.put("type", "pay");
                        queryParams.put("outPayId", outPayId);
                        return asyncApi.queryAsyncQuery(asyncInfo, queryParams, PFAsyncShortcutPayResult.class);
                    }
                }).map(new Func1<PFAsyncShortcutPayResult, PFShortcutPayResult>() {
                    @Override
                    public PFShortcutPayResult call(PFAsyncShortcutPayResult pfAsyncShortcutPayResult) {
                        // Only bizData reaches the caller; the rest of the async wrapper is
                        // dropped.
                        return pfAsyncShortcutPayResult.bizData;
                    }
                });
    }
}
