/*
 * Runs a step-by-step card binding flow. The current step lives in the inherited mStep and takes
 * values from the STEP_ constants. The step generators move it forward or back, skipping the
 * real-name steps or the expiry and CVV steps depending on which views are needed. The scene hooks
 * then forward only in-range steps to the view. Alongside this, the class builds analytics events
 * that are tied together by a random per-session id and carry the real-name flag and card type
 * from the shared param object.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CoolBindCardPresenter extends PFBindCardBasePresenter{

    public static final int STEP_INPUT_NUMBER = 0;
    public static final int STEP_INPUT_NAME = 1;
    public static final int STEP_INPUT_ID = 2;
    public static final int STEP_INPUT_EXPIRY = 3;
    public static final int STEP_INPUT_CVV = 4;
    public static final int STEP_INPUT_PHONE = 5;
    public static final int STEP_INPUT_SMS = 6;

    /**
     * Set after the first real-name request, so returning to the number step does not fetch the
     * info again for this presenter instance.
     */
    private boolean isRealNameRequested;
    /**
     * Random id linking every analytics event of one binding session; it stays null until
     * startStatisticSession runs.
     */
    private String mSession;

    public CoolBindCardPresenter(PFBindCardDataModel model, PFStatistician statistician, EncryptionKeyProvider encryptionKeyProvider) {
        super(model, statistician, encryptionKeyProvider);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void updateScene(DIRECTION direction) {
        super.updateScene(direction);

        // The bank header is filled in only once a bank name is known; a null or empty name leaves
        // the card and bank views untouched.
        if (!TextUtils.isEmpty(getParam().getBankName())) {
            getMvpView().setupCreditCardView(getParam().isCreditCard());
            getMvpView().setupBankCardNameView(getParam().getBankName(), getParam().getBankLogo(), getParam().getBankColor());
        }

        switch (mStep) {
            // A code is sent on every entry to the SMS step, including coming back to it.
            case STEP_INPUT_SMS:
                sendSMS();
                break;

            case STEP_INPUT_NUMBER:
                if (!isRealNameRequested) {
                    getRealNameInfo();
                    isRealNameRequested = true;
                }
                break;
        }
    }

    @Override
    protected void showNextScene(int step) {
        // Moving forward from the SMS step yields 7, past every step, so no scene change is
        // forwarded for it.
        if ( step <= STEP_INPUT_SMS) {
            getMvpView().showNextScene();
        }
    }

    @Override
    protected int generateNextStep() {
        // Runs before the switch, while mStep still holds the step being left.
        sendStatistician();

        // Example paths: with no real-name view but a credit-card view, 0 → 3 → 4 → 5 → 6; with
        // neither view, 0 → 5 → 6; with both, 0 → 1 → 2 → 3 → 4 → 5 → 6.
        switch (mStep) {
            case STEP_INPUT_NUMBER:
                if (shouldShowRealNameView()) {
                    mStep++;
                } else {
                    if (shouldShowCreditCardView()) {
                        mStep = STEP_INPUT_EXPIRY;
                    } else {
                        mStep = STEP_INPUT_PHONE;
                    }
                }
                break;

            case STEP_INPUT_NAME:
                mStep++;
                break;

            case STEP_INPUT_ID:
                if (shouldShowCreditCardView()) {
                    mStep++;
                } else {
                    mStep = STEP_INPUT_PHONE;
                }
                break;

            case STEP_INPUT_EXPIRY:
                mStep++;
                break;

            case STEP_INPUT_CVV:
                mStep++;
                break;

            case STEP_INPUT_PHONE:
                mStep++;
                break;

            case STEP_INPUT_SMS:
                mStep++;
                break;
        }
        return mStep;
    }

    @Override
    protected void showPrevScene(int step) {
        // Going back from the number step yields -1, which is filtered out here, so no scene
        // change happens.
        if (step >= STEP_INPUT_NUMBER) {
            getMvpView().showPrevScene();
        }
    }

    @Override
    protected int generatePrevStep() {
        // Mirrors generateNextStep so back moves retrace the forward path; for example, from the
        // phone step with no credit-card view but a real-name view, it returns to 2 and skips
        // expiry and CVV.
        switch (mStep) {
            case STEP_INPUT_NUMBER:
                mStep--;
                break;
            case STEP_INPUT_NAME:
                mStep--;
                break;
            case STEP_INPUT_ID:
                mStep--;
                break;
            case STEP_INPUT_EXPIRY:
                if (shouldShowRealNameView()) {
                    mStep--;
                } else {
                    mStep = STEP_INPUT_NUMBER;
                }
                break;
            case STEP_INPUT_CVV:
                mStep--;
                break;
            case STEP_INPUT_PHONE:
                if (shouldShowCreditCardView()) {
                    mStep--;
                } else {
                    if (shouldShowRealNameView()) {
                        mStep = STEP_INPUT_ID;
                    } else {
                        mStep = STEP_INPUT_NUMBER;
                    }
                }
                break;
            case STEP_INPUT_SMS:
                mStep--;
                break;

        }
        return mStep;
    }

    public void startStatisticSession() {
        mSession = UUID.randomUUID().toString();
    }

    public String getStatisticSession() {
        LogUtils.d("---------- mSession" + mSession);
        // Gives an empty string until startStatisticSession has been called.
        return mSession == null?"":mSession;
    }

    @Override
    protected String getStatisticEventID(int bizSource, int currentStep) {
        String eventId = "";
        switch (currentStep) {
            case STEP_INPUT_NUMBER:
                eventId = "001020028";
                break;
            case STEP_INPUT_NAME:
                eventId = "001020029";
                break;
            case STEP_INPUT_ID:
                eventId = "001020030";
                break;
            case STEP_INPUT_EXPIRY:
                eventId = "001020031";
                break;
            case STEP_INPUT_CVV:
                eventId = "001020037";
                break;
            case STEP_INPUT_PHONE:
                break;
            case STEP_INPUT_SMS:
                break;
        }

        return eventId;
    }

    public void sendBindCardShowEvent() {
        Map<String, String> param = new HashMap<>();
        param.put("uniqueId", mSession);
        mStatistician.event("001020027", param);
        LogUtils.d("---------",  "sendBindCardShowEvent: eventId 001020027 param :" + param.toString());
    }

    public void sendBindCardSmsDoneEvent() {
        Map<String, String> param = getStatisticEventParam(mBizSource, mStep);
        mStatistician.event("001020033", param);
        LogUtils.d("---------", "sendBindCardSmsDoneEvent: eventId 001020033 param :" + param.toString());
    }

    public void sendBindCardDoneEvent() {
        Map<String, String> param = getStatisticEventParam(mBizSource, mStep);
        mStatistician.event("001020036", param);
        LogUtils.d("---------",  "sendBindCardDoneEvent:eventId 001020036 param :" + param.toString());
    }

    @Override
    protected HashMap<String, String> getStatisticEventParam(int bizSource, int currentStep) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uniqueId", getStatisticSession());
        param.put("realName", String.valueOf(getParam().isRealName()));
        param.put("cardType", String.valueOf(getParam().getCardType()));
        return param;
    }
    
    /**
     * These setters store raw user input in the object returned by getParam(), with no checking
     * here.
     */
    public void updateCardHolderName(String input) {
        getParam().setCardHolderName(input);
    }
    
    public void updateCardHolderCertNo(String input) {
        getParam().setCertNo(input);
    }
    
    public void updateCardExpiry(String input) {
        getParam().setExpiry(input);
    }
    
    public void updateCardCvv(String input) {
        getParam().setSecNo(input);
    }
}
