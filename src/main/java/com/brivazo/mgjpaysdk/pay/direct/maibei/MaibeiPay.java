/*
 * Extends the direct payment with channel code 3 and an optional SMS verification step chosen by
 * the checkout data. When isNeedSmsVerify is false it submits exactly as MGDirectPay does.
 * Otherwise it registers itself on the PFEvent bus, opens the SMS verification activity, and from
 * then on talks to that screen only through SmsVerifyEvent messages tagged with a per-attempt id.
 * A request for a code triggers a GET to the SMS endpoint, a submitted code triggers the payment
 * with that code, and the object leaves the bus on success or cancel.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

import android.support.annotation.StringRes;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.api.UnpackUICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.CheckoutDataV4;
import com.brivazo.mgjpaysdk.pay.PayConst;
import com.brivazo.mgjpaysdk.pay.direct.MGDirectPay;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.smsverify.PFSmsVerifyActivity;
import com.brivazo.mgjpfbasesdk.smsverify.SmsVerifyEvent;
import com.brivazo.mgjpfbasesdk.smsverify.SmsVerifyInfo;
import com.brivazo.mgjpfbasesdk.utils.LogUtils;
import com.brivazo.mgjpfbasesdk.utils.PFEvent;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MaibeiPay extends MGDirectPay {
    private final CheckoutDataV4.Data mPayInfo;
    private final String REQUEST_MSG_CODE_URL = "https://f.example/pay/api/cashier/sendSms/v1";
    /**
     * Tag for the current verification attempt; any event with another eventId is ignored.
     */
    private long mPayRequestId;

    public MaibeiPay(FundBaseAct act, CheckoutDataV4.Data data) {
        super(act, 3);
        mPayInfo = data;
    }

    @Override
    public void payOnPwdRight() {
        if (mPayInfo.isNeedSmsVerify) {
            gotoSmsVerification();
        } else {
            super.payOnPwdRight();
        }
    }

    private void gotoSmsVerification() {
        PFEvent.register(this);

        // nanoTime gives a new id for each attempt, so events tagged for an earlier attempt no
        // longer match.
        mPayRequestId = System.nanoTime();
        SmsVerifyInfo smsVerifyInfo = new SmsVerifyInfo(mPayRequestId,
                R.string.paysdk_cashier_title, mPayInfo.phone);
        // Rows shown on the verification screen: the pay method label, then user name, ID number
        // and phone from the checkout data.
        smsVerifyInfo.addInfoItem(getString(R.string.paysdk_maibei_sms_verify_pay_method), getString(R.string.paysdk_pf_text_maibei));
        smsVerifyInfo.addInfoItem(getString(R.string.paysdk_maibei_sms_verify_username), mPayInfo.name);
        smsVerifyInfo.addInfoItem(getString(R.string.paysdk_maibei_sms_verify_id_number), mPayInfo.idNum);
        smsVerifyInfo.addInfoItem(getString(R.string.paysdk_maibei_sms_verify_phone_number), mPayInfo.phone);
        PFSmsVerifyActivity.start(mAct, smsVerifyInfo);
    }

    private String getString(@StringRes int resId) {
        return mAct.getString(resId);
    }

    private void requestSmsCode() {
        BaseApi.getInstance().get(REQUEST_MSG_CODE_URL, null, false, new UnpackUICallback() {
            @Override
            public void onSuccess(String response) {
                // If the body is not JSON the exception is only logged, and optString gives an
                // empty string when msg is absent; either way the success event is still posted.
                String msg = "";
                try {
                    msg = new JSONObject(response).optString("msg");
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                }
                PFEvent.post(new SmsVerifyEvent(mPayRequestId,
                        SmsVerifyEvent.EventType.SMS_CODE_SENT_SUCCED,
                        null, msg));
            }

            @Override
            public void onFailure(int code, String msg) {
                PFEvent.post(new SmsVerifyEvent(mPayRequestId,
                        SmsVerifyEvent.EventType.SMS_CODE_SENT_FAILED,
                        null, msg));
            }
        });
    }

    @Subscribe
    public void onSmsVerifyEvent(SmsVerifyEvent data) {
        // Events this object posts itself carry the same id and come back through the bus, but no
        // case below matches their types, so they fall through and are ignored.
        if (data.eventId != mPayRequestId) {
            return;
        }
        switch (data.eventType) {
            case REQUEST_SEND_SMS_CODE:
                requestSmsCode();
                break;
            case REQUEST_VERIFY_CODE:
                performPay(data.code);
                break;
            case CANCEL_VERIFY:
                PFEvent.unregister(this);
                break;
        }
    }

    private void performPay(String smsVerifyCode) {
        Map<String,String> params = new HashMap<>();
        params.put("payId", PayDataKeeper.ins().payId);
        // modou is sent in its string form through concatenation.
        params.put("modouUse", "" + PayDataKeeper.ins().modou);
        params.put("smsVerifyCode", smsVerifyCode);
        ApiPay.instance(mAct).moguDirectPay(mDirectPayType, params, PayDataKeeper.ins().password, new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData) {
                // Leaving the bus before posting VERIFY_SUCCED means later events for this attempt
                // are no longer handled here.
                PFEvent.unregister(MaibeiPay.this);
                PFEvent.post(new SmsVerifyEvent(mPayRequestId, SmsVerifyEvent.EventType.VERIFY_SUCCED));
                invokePayFinishedCallback(mAct, new PaymentResult(ResultStatus.SUCCESS, PayConst.PayTypeMap.get(mDirectPayType)));
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the object stays registered, so the screen can send another code or
                // ask for a new SMS under the same id; no PaymentResult is reported for this
                // attempt yet.
                PFEvent.post(new SmsVerifyEvent(mPayRequestId, SmsVerifyEvent.EventType.VERIFY_FAILED, null, msg));
            }
        });
    }
}
