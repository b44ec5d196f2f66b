/*
 * Abstract activity base for the credit-card binding screen. It gives empty bodies to several
 * IPFBindCardView callbacks, so subclasses implement only the rest and these calls do nothing.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbindcard.bindcard.IPFBindCardView;

public abstract class ICoolBindCardView extends FundBaseAct implements IPFBindCardView{

    public ICoolBindCardView() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setupMobileBindCardView(String phoneNum) {

    }

    @Override
    public void setupMobileBindCardView() {

    }

    @Override
    public void setupPhoneNumView(String phoneNum) {

    }

    @Override
    public void setupRealNameView(String name, String id, boolean isWhiteUser) {

    }

    @Override
    public void showCaptchaInputViewTips(String tips) {

    }
}
