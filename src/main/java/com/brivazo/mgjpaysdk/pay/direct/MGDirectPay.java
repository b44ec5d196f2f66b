/*
 * Runs a password-gated direct payment whose channel is picked by an int type code. pay() asks the
 * server whether a payment password exists, then either opens the cashier desk's password screen
 * or shows a note and starts the set-password screen. payOnPwdRight() submits the payment with
 * payId, modou and password read from the shared PayDataKeeper singleton, and the shared callback
 * turns the reply into a PaymentResult. The host activity must be an MGCashierDeskAct whenever a
 * password is set, because pay() casts it.
 */
package com.brivazo.mgjpaysdk.pay.direct;

import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.api.ApiPay;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.data.model.PayPasswordSetData;
import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.mgjpaysdk.pay.PayConst;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;

public class MGDirectPay extends BasePay {
    /**
     * Channel code sent to moguDirectPay and used as the PayConst.PayTypeMap key for the reported
     * pay type; subclasses read it too.
     */
    protected int mDirectPayType;
    /**
     * One callback instance is reused for every submit, so both outcomes end in
     * onDirectPayFinished.
     */
    private UICallback mDirectPayUICallback = new UICallback<MGBaseData>() {
        @Override
        public void onSuccess(MGBaseData response) {
            onDirectPayFinished(ResultStatus.SUCCESS);
        }

        @Override
        public void onFailure(int httpCode, String errorMsg) {
            onDirectPayFinished(ResultStatus.FAIL);
        }

        private void onDirectPayFinished(ResultStatus resultCode) {
            // The finish callback runs before the progress indicator is hidden; any HTTP or server
            // failure reports FAIL with the same pay type.
            invokePayFinishedCallback(mAct, new PaymentResult(resultCode, PayConst.PayTypeMap.get(mDirectPayType)));
            mAct.hideProgress();
        }
    };

    public MGDirectPay(FundBaseAct act, int directPayType) {
        super(act);
        mDirectPayType = directPayType;
    }

    @Override
    public void pay() {
        ApiPay.instance(mAct).checkPasswordSet(new UICallback<PayPasswordSetData>() {
            @Override
            public void onSuccess(PayPasswordSetData data) {
                mAct.hideProgress();
                if (data.getResult().isSet) {
                    ((MGCashierDeskAct)mAct).showPwdFragment();
                } else {
                    PinkToast.makeText(mAct, mAct.getString(R.string.mgjpf_pwd_not_set_note), 0).show();
                    PFSetPwdAct.start(mAct, true);
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                // A failed check only hides progress; no PaymentResult is reported.
                mAct.hideProgress();
            }
        });
    }

    @Override
    public void payOnPwdRight() {
        mAct.showProgressWhenSubmitted();
        // The values are read from PayDataKeeper at call time, so the password and other fields
        // must already be filled before this runs.
        ApiPay.instance(mAct).moguDirectPay(mDirectPayType, PayDataKeeper.ins().payId, PayDataKeeper.ins().modou, PayDataKeeper.ins().password, mDirectPayUICallback);
    }
}
