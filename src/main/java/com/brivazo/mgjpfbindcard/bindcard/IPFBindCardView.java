/*
 * Callbacks a bind-card presenter makes on its screen: moving between step scenes, filling the
 * card, real-name and phone fields from server replies, handling the SMS captcha, and opening a
 * result page when the flow ends.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import android.content.Intent;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.mvp.MvpView;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfcommon.utils.ActivityContext;

/**
 * The screen a PFBindCardBasePresenter drives: a row of scenes, one per step, of which one is
 * current.
 */
public interface IPFBindCardView extends MvpView, ActivityContext {

    void showProgressWhenSubmitted();

    void showNextScene();

    void showPrevScene();

    /**
     * Called after every scene update with the presenter's current step.
     */
    void onInputSceneShown(int step);

    void onRealNameInfoRequestDone(PFRealNameInfo realNameInfo);

    /**
     * PFBindCardBasePresenter forwards a scan result only while its step is 0.
     */
    void onScanCardDone(int requestCode, int resultCode, Intent data);

    void setupMobileBindCardView();

    void setupMobileBindCardView(String originalMobileNum);

    void setupRealNameView(String cardHolderName, String certNo, boolean showRealNameView);

    void setupCreditCardView(boolean isCreditCard);

    void setupBankCardNameView(String bankName, String bankLogo, String bankColor);

    void showCaptchaInputViewTips(String tips);

    void setupPhoneNumView(String phoneNum);

    void onSmsSent();

    void onSendSMSRequestDone(PFSmsInfo smsInfo);

    void clearCaptchaEditText();

    void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent captchaEvent);

    /**
     * The presenter asks this before handing on a captcha and calls stopReceiveCaptcha right
     * after.
     */
    boolean isWaitingForCaptchaEvent();

    void stopReceiveCaptcha();

    /**
     * The URI already carries the bind result as query parameters.
     */
    void goToBizSourceResultAct(String resultPageUri);

    void goToBindCardResultAct(boolean result);
}
