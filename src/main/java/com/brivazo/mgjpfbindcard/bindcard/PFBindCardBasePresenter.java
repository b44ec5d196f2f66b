package com.brivazo.mgjpfbindcard.bindcard;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PFRechargePayIdData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PreBindCardData;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFPreShortcutPayInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.mvp.BasePresenter;
import com.brivazo.mgjpfbasesdk.utils.PFAppUtils;
import com.brivazo.mgjpfbasesdk.utils.PFEvent;
import com.brivazo.mgjpfbasesdk.utils.PFYuanCentConversionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.mgjpfcommon.utils.ResUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * What the bind-card wizards share: the requests of the flow (real-name lookup, pre-bind, SMS,
 * submit) and the result handling. Subclasses decide how the steps follow each other and which
 * statistics each step sends.
 *
 * Biz sources: 2 authentication, 4 recharge with an input amount, 6 fund, 7 cashier desk,
 * 8 change of the bound mobile number; the others bind a card on their own.
 */
public abstract class PFBindCardBasePresenter extends BasePresenter<IPFBindCardView> {

    public enum DIRECTION {
        FORWARD,
        BACKWARD,
        START
    }

    protected final PFBindCardDataModel mDataModel;
    protected final PFStatistician mStatistician;
    protected final EncryptionKeyProvider mEncryptionKeyProvider;

    protected PFBindCardParam mParam;
    protected int mStep;
    protected int mBizSource;

    private String mResultPageUrl;
    private boolean mShouldShowResult;
    private int mBindCardReqCode;

    public PFBindCardBasePresenter(PFBindCardDataModel dataModel, PFStatistician statistician, EncryptionKeyProvider encryptionKeyProvider) {
        mStep = 0;
        mDataModel = dataModel;
        mStatistician = statistician;
        mEncryptionKeyProvider = encryptionKeyProvider;
    }

    /**
     * Shows the scene for the step just reached going back; step is the new mStep.
     */
    protected abstract void showPrevScene(int step);

    /**
     * Shows the scene for the step just reached going forward; step is the new mStep.
     */
    protected abstract void showNextScene(int step);

    /**
     * Moves mStep back and returns it.
     */
    protected abstract int generatePrevStep();

    /**
     * Moves mStep forward and returns it.
     */
    protected abstract int generateNextStep();

    protected abstract String getStatisticEventID(int bizSource, int currentStep);

    protected abstract HashMap<String, String> getStatisticEventParam(int bizSource, int currentStep);

    public void setBizSource(int bizSource) {
        mBizSource = bizSource;
    }

    public void setResultPageUrl(String resultPageUrl) {
        mResultPageUrl = resultPageUrl;
    }

    public void setShouldShowResult(boolean shouldShowResult) {
        mShouldShowResult = shouldShowResult;
    }

    public void setBindCardReqCode(int bindCardReqCode) {
        mBindCardReqCode = bindCardReqCode;
    }

    public void setParam(PFBindCardParam param) {
        mParam = param;
    }

    protected PFBindCardParam getParam() {
        return mParam;
    }

    public int getCurrentStep() {
        return mStep;
    }

    /**
     * START moves no step and only shows the current scene again.
     */
    public void updateScene(DIRECTION direction) {
        switch (direction) {
            case FORWARD:
                showNextScene(generateNextStep());
                break;

            case BACKWARD:
                showPrevScene(generatePrevStep());
                break;

            default:
                break;
        }
        getMvpView().onInputSceneShown(mStep);
    }

    /**
     * Back moves between scenes while mStep > 0. On the first scene it is left to the caller.
     */
    public boolean navigationBackable() {
        return mStep > 0;
    }

    /**
     * Only the authentication source needs a cancel signal: an auth result event with code 2 and a
     * cancel broadcast.
     */
    public void postCancelEvent() {
        if (mBizSource == 2) {
            PFEvent.post(new PFAuthResultEvent(2));
            PFEvent.post(new Intent("pf_auth_cancel_action"));
        }
    }

    /**
     * A scanned card matters only on the card-number scene.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mStep == 0) {
            getMvpView().onScanCardDone(requestCode, resultCode, data);
        }
    }

    public boolean shouldShowRealNameView() {
        // The cashier desk always shows the real-name fields, even for a real-named user.
        return !getParam().isRealName() || mBizSource == 7;
    }

    public boolean shouldShowCreditCardView() {
        return getParam().isCreditCard();
    }

    public void updatePwdParam(String pwd) {
        getParam().pwd = pwd;
    }

    public void updateMobile(String num) {
        getParam().setMobile(num);
    }

    public void updateBankCardNum(String cardNum) {
        getParam().setCardNo(cardNum);
    }

    public void updateTradeMark(String tradeMark) {
        getParam().tradeMark = tradeMark;
    }

    public void updateVerifyCode(String verifyCode) {
        getParam().verifyCode = verifyCode;
    }

    protected String getString(@StringRes int resId) {
        return ResUtils.getString(resId);
    }

    public void sendStatistician() {
        String eventID = getStatisticEventID(mBizSource, mStep);
        if (!TextUtils.isEmpty(eventID)) {
            mStatistician.event(eventID, getStatisticEventParam(mBizSource, mStep));
        }
    }

    /**
     * A reply is used only while the view is attached and the user is still on the step the
     * request was made from.
     */
    private boolean checkCurrentStep(int step) {
        return isViewAttached() && mStep == step;
    }

    public void getRealNameInfo() {
        final int step = mStep;
        Subscription subscription = mDataModel.checkRealNameInfo()
                .subscribe(new ProgressToastSubscriber<PFRealNameInfo>(getMvpView()) {
                    @Override
                    public void onNext(PFRealNameInfo realInfo) {
                        if (checkCurrentStep(step)) {
                            getParam().setIsRealName(realInfo.isRealName);
                            getParam().setCardHolderName(realInfo.realName);
                            getParam().setCertNo(realInfo.certNo);
                            getMvpView().onRealNameInfoRequestDone(realInfo);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The recharge, fund, cashier and mobile-change sources need a payment, so they take the old
     * payId way; the others try the direct bind first.
     */
    private boolean canUseNewBindWay(int bizSource) {
        return bizSource != 4
                && bizSource != 6
                && bizSource != 7
                && bizSource != 8;
    }

    public void preBindCard() {
        getMvpView().showProgressWhenSubmitted();
        if (canUseNewBindWay(mBizSource)) {
            final int step = mStep;
            Subscription subscription = mDataModel.preBindCardNewWay(getParam().getAuthPreParams())
                    .subscribe(new Action1<PreBindCardData>() {
                        @Override
                        public void call(PreBindCardData data) {
                            if (!checkCurrentStep(step)) {
                                return;
                            }
                            // The server may refuse the direct bind; the old way then runs and
                            // hides the progress itself.
                            if (data.isUsingNewBindWay()) {
                                getMvpView().hideProgress();
                                getParam().setCardType(data.cardType);
                                getParam().setBankName(data.bankName);
                                getParam().setBankId(data.bankId);
                                getParam().outPayId = data.outPayId;
                                getParam().bindKey = data.bindKey;
                                getParam().bindWay = data.bindWay;
                                getParam().notice = data.notice;
                                getParam().passwordToken = data.freePwdToken;
                                updateScene(DIRECTION.FORWARD);
                            } else {
                                preBindCardByOldWay();
                            }
                        }
                    }, new ErrorAction());
            addSubscription(subscription);
        } else {
            preBindCardByOldWay();
        }
    }

    private void preBindCardByOldWay() {
        // A payId is fetched once and kept on the param; a retry goes straight to preAddCardPay.
        if (TextUtils.isEmpty(getParam().payId)) {
            final int step = mStep;
            Subscription subscription = mDataModel.preBindCardPayId(getParam().getRequestPayIdParams())
                    .subscribe(new Action1<PFRechargePayIdData>() {
                        @Override
                        public void call(PFRechargePayIdData payIdData) {
                            if (checkCurrentStep(step)) {
                                getParam().payId = payIdData.payId;
                                preAddCardPay();
                            }
                        }
                    }, new ErrorAction());
            addSubscription(subscription);
        } else {
            preAddCardPay();
        }
    }

    private void preAddCardPay() {
        final int step = mStep;
        Subscription subscription = mDataModel.preAddCardPay(getParam().getPreParams())
                .subscribe(new Action1<PFPreShortcutPayInfo>() {
                    @Override
                    public void call(PFPreShortcutPayInfo data) {
                        getMvpView().hideProgress();
                        if (checkCurrentStep(step)) {
                            getParam().setCardType(data.cardType);
                            getParam().setBankName(data.bankName);
                            getParam().setBankId(data.bankId);
                            getParam().outPayId = data.outPayId;
                            getParam().passwordToken = data.passwordToken;
                            getParam().isFreeSmsCode = data.isFreeSmsCode;
                            updateScene(DIRECTION.FORWARD);
                        }
                    }
                }, new ErrorAction());
        addSubscription(subscription);
    }

    /**
     * The SMS params are encrypted with the key, so no SMS is asked for when the key can't be had.
     */
    public void sendSMS() {
        getMvpView().showProgressWhenSubmitted();
        final int step = mStep;
        Subscription subscription = mEncryptionKeyProvider.get()
                .flatMap(new Func1<String, Observable<PFSmsInfo>>() {
                    @Override
                    public Observable<PFSmsInfo> call(String key) {
                        HashMap<String, String> params = getParam().getSendSmsParams(key);
                        return getParam().isUsingNewBindWay()
                                ? mDataModel.sendSMSNewWay(params)
                                : mDataModel.sendSmsOldWay(params, getParam().outPayId);
                    }
                })
                .subscribe(new Action1<PFSmsInfo>() {
                    @Override
                    public void call(PFSmsInfo info) {
                        if (checkCurrentStep(step)) {
                            getMvpView().hideProgress();
                            getMvpView().onSmsSent();
                            if (getParam().isUsingNewBindWay()) {
                                // The bindKey of the SMS reply replaces the pre-bind one.
                                getParam().bindKey = info.bindKey;
                            }
                            getMvpView().onSendSMSRequestDone(info);
                        }
                    }
                }, new ErrorAction());
        addSubscription(subscription);
    }

    public void submit() {
        getMvpView().showProgressWhenSubmitted();
        final int step = mStep;
        Subscription subscription = mEncryptionKeyProvider.get()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String key) {
                        if (checkCurrentStep(step)) {
                            submitInternal(key, step);
                        }
                    }
                }, new ErrorAction());
        addSubscription(subscription);
    }

    private void submitInternal(String key, final int step) {
        HashMap<String, String> params = getParam().getSubmitParams(key);
        if (getParam().isUsingNewBindWay()) {
            Subscription subscription = mDataModel.bindCardSubmitNewWay(params)
                    .subscribe(new Action1<BindCardResultData>() {
                        @Override
                        public void call(BindCardResultData data) {
                            getMvpView().hideProgress();
                            if (checkCurrentStep(step)) {
                                onBindCardSucceeded(data.bindId);
                            }
                        }
                    }, new ErrorAction());
            addSubscription(subscription);
        } else {
            // The data model polls the payment made with the new card and hands back its result.
            Subscription subscription = mDataModel.addCardPaySubmitOldWay(params, getParam().outPayId)
                    .subscribe(new Action1<PFShortcutPayResult>() {
                        @Override
                        public void call(PFShortcutPayResult data) {
                            getMvpView().hideProgress();
                            if (checkCurrentStep(step)) {
                                onBindCardSucceeded(data.bindId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            getMvpView().hideProgress();
                            getMvpView().showToast(throwable.getMessage());
                            if (checkCurrentStep(step)) {
                                onBindCardFailed(throwable.getMessage());
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * A code read from the SMS goes to the captcha scene (the screen hands it on only while that
     * scene is current); listening stops once one arrived.
     */
    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        if (getMvpView().isWaitingForCaptchaEvent()) {
            getMvpView().onCaptchaReceived(event);
            getMvpView().stopReceiveCaptcha();
        }
    }

    /**
     * The done event is always posted; the result page follows when the caller asked for one.
     */
    protected void onBindCardSucceeded(String bindId) {
        PFAppUtils.installDC(getParam().bizSource == 2 ? "5" : "7", getParam().verifyCode);
        PFEvent.post(new PFBindCardDoneEvent(mBindCardReqCode, true, bindId, ""));
        if (mShouldShowResult) {
            toResultPage(true, "");
        }
    }

    protected void onBindCardFailed(String msg) {
        PFEvent.post(new PFBindCardDoneEvent(mBindCardReqCode, false, "", msg));
        if (mShouldShowResult) {
            toResultPage(false, msg);
        }
    }

    private void toResultPage(boolean result, String msg) {
        mStatistician.event(result ? "001020009" : "001020010");
        // A given result page gets the outcome as query parameters; otherwise the built-in result
        // screen is used.
        if (!TextUtils.isEmpty(mResultPageUrl)) {
            Uri.Builder builder = Uri.parse(mResultPageUrl).buildUpon();
            builder.appendQueryParameter("bindcard_result", result ? "bindcard_success" : "bindcard_fail");
            if (mBizSource == 4) {
                String money = PFYuanCentConversionUtils.append0AtNumEnd(getParam().inputMoneyInYuan);
                builder.appendQueryParameter("resultType", result ? "0" : "1")
                        .appendQueryParameter("resultDesc", result ? ResUtils.getString(
                                com.brivazo.mgjpfbasesdk.R.string.mgjpf_recharge_result_success, money) : msg)
                        .appendQueryParameter("content", msg)
                        .appendQueryParameter("money", money);
            }
            getMvpView().goToBizSourceResultAct(builder.toString());
        } else {
            getMvpView().goToBindCardResultAct(result);
        }
    }

    private class ErrorAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            if (isViewAttached()) {
                getMvpView().hideProgress();
                getMvpView().showToast(throwable.getMessage());
            }
        }
    }
}
