/*
 * Presenter for the card-binding index screen, on top of PFBindCardBasePresenter. It drives a
 * three-step flow held in mStep (0, 1, 2). Navigation goes through
 * generateNextStep/generatePrevStep and showNextScene/showPrevScene, and updateScene then sets up
 * the view for the step reached, reading card data from the shared parameter object. Several
 * branches depend on mBizSource; a value of 8 switches the title, the timeline texts and the
 * mobile views. A session string, started or set from outside, tags the statistics events sent
 * through mStatistician.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import android.support.annotation.StringRes;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PFBindCardIndexPresenter extends PFBindCardBasePresenter {

   
    private String mSession;

    /**
     * Limits getRealNameInfo to one call per presenter, even when step 0 is shown again after
     * going back.
     */
    private boolean isRealNameRequested;

    public PFBindCardIndexPresenter(PFBindCardDataModel dataModel, PFStatistician statistician, EncryptionKeyProvider encryptionKeyProvider) {
        super(dataModel,statistician,encryptionKeyProvider);
    }

    @StringRes
    public int getActTitleId() {
        return mBizSource == 8 ? R.string.pfbindcard_mobile_change_title : R.string.pfbindcard_index_title;
    }

    @Override
    protected void showPrevScene(int step) {
        // Acts only at step 0 or above, so a step of -1 from generatePrevStep leaves the view
        // untouched.
        if (step >= 0) {
            getMvpView().showPrevScene();
        }
    }

    @Override
    protected void showNextScene(int step) {
        // Only steps up to 2 move the view. Advancing from step 2 gives 3, and nothing is shown.
        if (step <= 2) {
            getMvpView().showNextScene();
        }
    }

    @Override
    protected int generatePrevStep() {
        return --mStep;
    }

    @Override
    protected int generateNextStep() {
        // sendStatistician runs before the increment, so any step it reads is the step being left.
        sendStatistician();
        return ++mStep;
    }

    @Override
    protected String getStatisticEventID(int bizSource, int currentStep) {
        String eventId = "";
        // Only step 0 has an event ID, and every other step returns the empty string. At step 0
        // every bizSource gets the same ID through the lone default branch.
        if (currentStep != 0) {
            return eventId;
        }
        switch (bizSource) {
            default:
                eventId = "001020006";
        }
        return eventId;
    }

    @Override
    public void updateScene(DIRECTION direction) {
        // The base class handles the direction first, so the switch below acts on mStep as it
        // stands afterwards.
        super.updateScene(direction);
        switch (mStep) {
            case 0:
                if (!isRealNameRequested) {
                    getRealNameInfo();
                    isRealNameRequested = true;
                }
                if (mBizSource == 8) {
                    getMvpView().setupMobileBindCardView();
                }
                break;
            case 1:
                if (mBizSource == 8) {
                    getMvpView().setupMobileBindCardView(getParam().originMobileNum);
                }
                // The real-name and credit-card views are set up from the param's current card
                // data and the base presenter's visibility checks.
                getMvpView().setupRealNameView(mParam.getCardHolderName(), mParam.getCertNo(), shouldShowRealNameView());
                getMvpView().setupCreditCardView(shouldShowCreditCardView());
                getMvpView().setupBankCardNameView(getParam().getBankName() + " "
                                + getString(getParam().getCardTypeDesResId()),
                        "","");
                break;
            case 2:
                // For bizSource 4, 6, 7 or 8 no tip is shown. Otherwise the tip text is the
                // param's notice under bind way 2, and empty under any other bind way.
                if (needCaptchaShowTip(mBizSource)) {
                    getMvpView().showCaptchaInputViewTips(getParam().isUsingNewBindWay() ? getParam().notice : "");
                }
                getMvpView().setupPhoneNumView(getParam().getMobile());
                // Each arrival at step 2 calls sendSMS, after the phone number view is filled.
                sendSMS();
                break;
            default:
                break;
        }
    }


    protected boolean needCaptchaShowTip(int bizSource) {
        return bizSource != 4
                && bizSource != 6
                && bizSource != 8
                && bizSource != 7;
    }

    public CharSequence[] getTimeLineDescArray() {
        CharSequence[] descArray = {getString(R.string.pfbindcard_process_line_status_des_1),
                getString(R.string.pfbindcard_process_line_status_des_2),
                getString(R.string.pfbindcard_process_line_status_des_3)};
        // bizSource 8 replaces all three default texts, and every other source keeps the default
        // array.
        switch (mBizSource) {
            case 8:
                descArray = new CharSequence[3];
                descArray[0] = getString(R.string.pfbindcard_process_line_mobile_status_des_1);
                descArray[1] = getString(R.string.pfbindcard_process_line_mobile_status_des_2);
                descArray[2] = getString(R.string.pfbindcard_process_line_mobile_status_des_3);

                break;
            default:
        }
        return descArray;
    }

    public boolean isFromCashierBindCard() {
        return mBizSource == 7;
    }

    public boolean isInputPwdNeeded() {
        return getParam().isInputPwdNeeded();
    }

    public void updateRealNameInfo(String realName, String identityNo) {
        getParam().setCardHolderName(realName);
        getParam().setCertNo(identityNo);
    }

    public void updateCreditCardInfo(String cvv, String expireDate) {
        getParam().setCreditCardInfo(cvv, expireDate);
    }

    public void sendBindCardShowEvent() {
        Map<String, String> param = new HashMap<>();
        param.put("uniqueId", mSession);
        param.put("from", String.valueOf(mBizSource));
        mStatistician.event("001020038", param);
        LogUtils.d("---------", "sendBindCardShowEvent:" + "eventId 001020038" + " param :" + param.toString());
    }

    public void sendBindCardDoneEvent() {
        // Unlike the show event, this map also carries realName and cardType, and its uniqueId is
        // never null.
        Map<String, String> param = getStatisticEventParam(mBizSource, mStep);
        mStatistician.event("001020008", param);
        LogUtils.d("---------", "sendBindCardDoneEvent:" + "eventId 001020008" + " param :" + param.toString());
    }

    public void sendBindCardSmsDoneEvent() {
        Map<String, String> param = getStatisticEventParam(mBizSource, mStep);
        mStatistician.event("001020007", param);
        LogUtils.d("---------", "sendBindCardSmsDoneEvent: " + "eventId 001020007" + " param :" + param.toString());
    }

    public void startStatisticSession() {
        mSession = UUID.randomUUID().toString();
    }

    public void setStatisticSession(String session) {
        mSession = session;
    }

    public String getStatisticSession() {
        LogUtils.d("---------- mSession" + mSession);
        // A session that was never started or set reads as an empty string.
        return mSession == null ? "" : mSession;
    }

    @Override
    protected HashMap<String, String> getStatisticEventParam(int bizSource, int currentStep) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uniqueId", getStatisticSession());
        param.put("from", String.valueOf(bizSource));
        param.put("realName", String.valueOf(getParam().isRealName()));
        param.put("cardType", String.valueOf(getParam().getCardType()));
        return param;
    }
}
