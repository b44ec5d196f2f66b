/*
 * Pays with an already bound bank card through up to three server calls. pay() needs a stored
 * bindId, checks that a payment password exists and otherwise sends the user to set one.
 * prePayForCard() then opens the card payment and fills PayDataKeeper with the returned token, SMS
 * flag and card details. Depending on the token it either asks for the password first, which comes
 * back through payOnPwdRight(), or goes straight to captchaPay(), which pays at once or opens the
 * SMS captcha screen.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.text.TextUtils;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.BankCardInfoData;
import com.brivazo.mgjpaysdk.data.model.PayPasswordSetData;
import com.brivazo.mgjpaysdk.data.model.PayResultData;
import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;

public class CardPay extends BasePay {

    public CardPay(FundBaseAct act) {
        super(act);
    }

    @Override
    public void pay() {
        String bindId = PayDataKeeper.ins().bindId;
        // With a null or empty bindId, pay() returns without any request, callback or progress
        // change.
        if (!TextUtils.isEmpty(bindId)) {
            ApiPay.instance(mAct).checkPasswordSet(new UICallback<PayPasswordSetData>() {
                @Override
                public void onSuccess(PayPasswordSetData data) {
                    CardPay.this.mAct.hideProgress();
                    if (data.getResult().isSet) {
                        prePayForCard();
                    } else {
                        PinkToast.makeText(CardPay.this.mAct, CardPay.this.mAct.getString(R.string.mgjpf_pwd_not_set_note), 0).show();
                        PFSetPwdAct.start(CardPay.this.mAct, true);
                    }
                }

                @Override
                public void onFailure(int httpCode, String errorMsg) {
                    CardPay.this.mAct.hideProgress();
                }
            });
        }
    }

    private void prePayForCard() {
        mAct.showProgressWhenSubmitted();
        ApiPay.instance(mAct).preShortcutPayById(PayDataKeeper.ins().bindId, PayDataKeeper.ins().payId, PayDataKeeper.ins().modou, new UICallback<BankCardInfoData>() {
            @Override
            public void onSuccess(BankCardInfoData bankCardInfoData) {
                CardPay.this.mAct.hideProgress();
                // tradeMark is cleared and the other keeper fields are overwritten from this
                // response, so values from an earlier attempt do not carry over.
                PayDataKeeper.ins().tradeMark = "";
                PayDataKeeper.ins().isFreeSmsCode = bankCardInfoData.getResult().isFreeSmscode();
                PayDataKeeper.ins().outPayId = bankCardInfoData.getResult().getOutPayId();
                PayDataKeeper.ins().passwordToken = bankCardInfoData.getResult().getPasswordToken();
                PayDataKeeper.ins().setBankCardInfo(bankCardInfoData.getResult());

                // An empty passwordToken means the password still has to be entered, so the
                // password screen opens; the host must be an MGCashierDeskAct for this cast.
                if (TextUtils.isEmpty(PayDataKeeper.ins().passwordToken)) {
                    ((MGCashierDeskAct)mAct).showPwdFragment();
                } else {
                    captchaPay();
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                CardPay.this.mAct.hideProgress();
            }
        });
    }

    private void captchaPay() {
        // When isFreeSmsCode is true the payment is sent at once and reports SHORTCUT success or
        // failure; when false the captcha activity is opened and no result is reported from this
        // class.
        if (PayDataKeeper.ins().isFreeSmsCode) {
            mAct.showProgressWhenSubmitted();
            ApiPay.instance(mAct).cardPay(new UICallback<PayResultData>() {
                @Override
                public void onSuccess(PayResultData response) {
                    invokePayFinishedCallback(mAct, new PaymentResult(ResultStatus.SUCCESS, PayType.SHORTCUT));
                    mAct.hideProgress();
                }

                @Override
                public void onFailure(int httpCode, String errorMsg) {
                    invokePayFinishedCallback(mAct, new PaymentResult(ResultStatus.FAIL, PayType.SHORTCUT));
                    mAct.hideProgress();
                }
            });
        } else {
            MGBankcardCaptchaAct.show(mAct, 1);
        }
    }

    @Override
    public void payOnPwdRight() {
        // Both the password path and the token path end in captchaPay, so the SMS decision is made
        // in one place.
        captchaPay();
    }
}
