/*
 * Opens the bank card number entry screen instead of paying, then hides the progress indicator.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import com.brivazo.mgjpaysdk.pay.BasePay;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;

public class AddCardPay extends BasePay {
    public AddCardPay(FundBaseAct act) {
        super(act);
    }

    @Override
    public void pay() {
        MGBankcardNumberAct.show(mAct);
        mAct.hideProgress();
    }
}
