/*
 * Builds the parameter map of each pay SDK event and passes it, with a fixed event ID, to the
 * wrapped PFStatistician. Most methods put the payId in, and several add a pay type, a result or a
 * failure code. Every public logging method goes through one of the two event overloads, so a
 * change of sink touches only those.
 */
package com.brivazo.mgjpaysdk.util;

import android.app.Activity;
import android.content.Context;

import com.brivazo.mgjpaysdk.pay.qqpay.QQPayResult;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.pfservicemodule.paysdk.PayRequest;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay SDK's events: each names the payId it belongs to and goes out through PFStatistician.
 */
public class PayStatistician {
    /**
     * All events go through this one instance, which is set once in the constructor.
     */
    private final PFStatistician mStatistician;

    public PayStatistician(PFStatistician statistician) {
        mStatistician = statistician;
    }

    public void event(String eventId) {
        mStatistician.event(eventId);
    }

    public void event(String eventId, Map<String, String> params) {
        mStatistician.event(eventId, params);
    }

    /**
     * Shorthand for the events whose only parameter is the pay ID; each call builds a fresh map,
     * so callers never share parameter state.
     */
    private void payIdEvent(String eventId, String payId) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        event(eventId, params);
    }

    public void logEventPaySubmit(String payId, PayType payType) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        // String.valueOf turns a null pay type into "null" instead of throwing.
        params.put("payType", String.valueOf(payType));
        event("001010001", params);
    }

    public void logEventOrderInstallmentPaySubmit(String payId, PayType payType, String installmentId) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("payType", String.valueOf(payType));
        // HashMap accepts a null installmentId, so a null is passed on as a null value.
        params.put("installmentId", installmentId);
        event("001010002", params);
    }

    public void logEventOrderInstallmentShow() {
        event("001010003");
    }

    public void logEventOrderInstallmentClicked() {
        event("001010004");
    }

    public void logEventPayResult(PayRequest payRequest, PaymentResult result) {
        Map<String, String> params = new HashMap<>();
        // A null payRequest gives an empty payId rather than a failure, but result must not be
        // null, since its fields are read directly.
        params.put("payId", payRequest == null ? "" : payRequest.payId);
        params.put("payType", String.valueOf(result.payType));
        params.put("result", String.valueOf(result.resultStatus));
        params.put("extra", result.extra);
        event("001010005", params);
    }

    public void logEventPwdPaySubmit(String payId) {
        payIdEvent("001010006", payId);
    }

    public void logEventTryPassword(String payId) {
        payIdEvent("001010007", payId);
    }

    public void logPasswordFragmentShown(Activity act) {
        Map<String, String> params = new HashMap<>();
        // Only the activity's simple class name is sent; a null activity gives an empty page.
        params.put("page", act == null ? "" : act.getClass().getSimpleName());
        event("001010008", params);
    }

    public void logEventTryVerificationCodePay(String payId) {
        payIdEvent("001010009", payId);
    }

    public void logEventVerificationCodePaySubmit(String payId) {
        payIdEvent("001010010", payId);
    }

    public void logEventSendPaySubmitVerificationCodeAgain(String payId) {
        payIdEvent("001010011", payId);
    }

    public void logEventWeChatPayFailure(String payId, int errCode) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        // The WeChat error code is sent as decimal text, so -2 becomes "-2".
        params.put("code", String.valueOf(errCode));
        event("001010012", params);
    }

    public void logEventQQPayFailure(String payId, QQPayResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        // result must not be null: its code goes out as text and its msg as given.
        params.put("code", String.valueOf(result.code));
        params.put("msg", result.msg);
        event("001010013", params);
    }

    public void logEventPayFailureResultPage(Context ctx) {
        event("001010014");
    }

    public void logEventPayFailureResultDialogShow(String payId) {
        payIdEvent("001010015", payId);
    }

    public void logEventPayFailureResultCancel(String payId, String style) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("style", style);
        event("001010016", params);
    }

    /**
     * style and payment are sent as given, alongside the payId.
     */
    public void logEventPayFailureResultButtonChoose(String payId, String style, String payment) {
        Map<String, String> params = new HashMap<>();
        params.put("payId", payId);
        params.put("style", style);
        params.put("payment", payment);
        event("001010017", params);
    }

    public void logPaymentResultPage(Context ctx, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        event("001010018", params);
    }
}
