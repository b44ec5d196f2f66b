/*
 * Drives a three-scene card-binding flow (card number input, holder and card info, then SMS
 * captcha verification), with mStep as the flipper index that async callbacks check before
 * touching the view. updateScene moves mStep and runs the entry work of the scene that is now
 * current: it loads real-name info, fills the info views or sends the SMS. preBindCard looks up
 * the card through either the new-way pre-bind or the old payId and pre-add chain, stores bank,
 * card type and outPayId in the shared PFBindCardParam, and advances to the info scene. submit
 * fetches an encryption key and posts the bind, either directly (new way) or through an async
 * pay-result querier (old way). The flow then ends in onBindCardSucceeded or onBindCardFailed,
 * which may open a result page and notify the listener. setParam must be called before any scene
 * or request, since nearly every method dereferences mParam.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.util.PFAuthResultEvent;
import com.brivazo.mgjpfbasesdk.bindcard.data.BindCardResultData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PFRechargePayIdData;
import com.brivazo.mgjpfbasesdk.bindcard.data.PreBindCardData;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConst;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFAbsAsyncQuerier;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFPreShortcutPayInfo;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayAsyncQuerier;
import com.brivazo.mgjpfbasesdk.data.PFAsyncResult;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.mvp.BasePresenter;
import com.brivazo.mgjpfbasesdk.utils.PFAppUtils;
import com.brivazo.mgjpfbasesdk.utils.PFEvent;
import com.brivazo.mgjpfbasesdk.utils.PFYuanCentConversionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.mgjpfcommon.utils.ResUtils;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PFBindCardIndexPresenter extends BasePresenter<IPFBindCardIndexView>
{
    /**
     * Starts at step 0, the card number scene; source, param, listener and result options come
     * later through setters and must be in place before updateScene or any request runs.
     */
    public PFBindCardIndexPresenter(PFBindCardDataModel mDataModel, PFStatistician mStatistician)
    {
        mStep = 0;
        this.mDataModel = mDataModel;
        this.mStatistician = mStatistician;
    }

    /**
     * Shared request state for the whole flow: view input is written into it, and each server
     * response fills fields that later requests and scenes read.
     */
    private PFBindCardParam mParam;

    /**
     * Current scene index, kept within 0 to 2 by showNextScene and showPrevScene; async callbacks
     * compare it with the step they were started from to drop stale responses.
     */
    private int mStep;
    /**
     * When non-empty, toResultPage opens this URL with result query parameters instead of the
     * built-in result screen.
     */
    private String mResultPageUrl;
    /**
     * Entry point of the flow, compared with PFBindCardConst values to pick the title, timeline
     * texts, captcha tip, bind way and statistic ids.
     */
    private int mBizSource;
    private OnBindCardFinishedListener mListener;
    private PFBindCardDataModel mDataModel;
    private PFStatistician mStatistician;
    /**
     * Gates only the result page; the listener is notified whether or not this is set.
     */
    private boolean mShouldShowResult;

    public void setBizSource(int bizSource)
    {
        mBizSource = bizSource;
    }

    public void setResultPageUrl(String resultPageUrl)
    {
        mResultPageUrl = resultPageUrl;
    }

    public void setShouldShowResult(boolean shouldShowResult)
    {
        mShouldShowResult = shouldShowResult;
    }

    public void setListener(OnBindCardFinishedListener listener)
    {
        mListener = listener;
    }

    /**
     * True only for the cashier desk source while no listener is set, so a finished bind there
     * would reach only the posted done event and no callback.
     */
    public boolean isListenerLostForCashierDesk()
    {
        // 8: opened from the cashier desk
        return mListener == null && mBizSource == PFBindCardConst.FROM_CASHIER_DESK_BINDCARD;
    }

    public void setParam(PFBindCardParam param)
    {
        mParam = param;
    }

    /**
     * Only the mobile-change source gets its own title; every other source gets the generic bind
     * title.
     */
    @StringRes
    public int getActTitleId()
    {
        int titleResID;

        switch (mBizSource)
        {
            // 7: changing the bound mobile number
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
                titleResID = R.string.mgjpf_bind_card_mobile_change_title;
                break;

            default:
                titleResID = R.string.mgjpf_bind_card_title;
                break;
        }

        return titleResID;
    }

    /**
     * START leaves mStep unchanged, so updateScene(START) only refreshes the indicator and reruns
     * the current scene's setup.
     */
    public enum DIRECTION
    {
        FORWARD,
        BACKWARD,
        START
    }

    /**
     * Moves the step first, then runs the setup of whichever scene is now current; at either end
     * the move is skipped but the setup still reruns, e.g. FORWARD at step 2 leaves mStep at 2 and
     * sends the SMS again.
     */
    public void updateScene(DIRECTION direction)
    {
        switch (direction)
        {
            case FORWARD:
                showNextScene();
                break;

            case BACKWARD:
                showPrevScene();
                break;
        }

        getMvpView().updateFlipperIndicator(mStep);

        switch (mStep)
        {
            case STEP.INPUT:
                getMvpView().onNumInputSceneShown();
                // Requested every time the input scene shows, including after going back from the
                // info scene, so holder name and cert number are refreshed from the server.
                getRealNameInfo();
                if (mBizSource == PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD)
                {
                    getMvpView().setupMobileBindCardView();
                }
                break;

            case STEP.INFO:
                getMvpView().onInfoInputSceneShown();
                if (mBizSource == PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD)
                {
                    getMvpView().setupMobileBindCardView(getParam().originMobileNum);
                }
                // Fills holder fields from values stored by getRealNameInfo or updateRealNameInfo;
                // the inputs stay visible when the user is not real-named or the flow comes from
                // the cashier desk.
                getMvpView().setupRealNameView(mParam.getCardHolderName(), mParam.getCertNo(), shouldShowRealNameView());
                getMvpView().setupCreditCardView(shouldShowCreditCardView());
                // Label is the bank name from the pre-bind response, a single space, then the text
                // for the stored card type.
                getMvpView().setupBankCardNameView(getParam().getBankName() + " " + getString(
                        getParam().getCardTypeDesResId()));
                break;

            case STEP.VERIFY:
                getMvpView().onCaptchaInputSceneShown();
                if (needCaptchaShowTip(mBizSource))
                {
                    // Under the new bind way the tip carries the notice saved from the pre-bind
                    // response; otherwise an empty string is passed.
                    getMvpView().showCaptchaInputViewTips(getParam().isUsingNewBindWay() ? getParam().notice : "");
                }
                getMvpView().setupPhoneNumView(getParam().getMobile());
                // Sent automatically on entering the verify scene, so each move into it requests a
                // new code.
                sendSMS();
                break;
        }
    }

    private void showNextScene()
    {
        // Caps the step at 2, the verify scene; the flipper is advanced only when the step
        // actually changes, keeping the two in sync.
        if (mStep + 1 <= 2)
        {
            mStep += 1;
            getMvpView().showNextScene();
        }
    }

    private void showPrevScene()
    {
        // Floors the step at 0, and the flipper moves back only together with it.
        if (mStep - 1 >= 0)
        {
            mStep -= 1;
            getMvpView().showPrevScene();
        }
    }

    /**
     * False at step 0, where there is no earlier scene to return to.
     */
    public boolean navigationBackable()
    {
        return mStep > 0;
    }

    /**
     * Only the real-name source reports cancellation, posting a PFAuthResultEvent with value 2 and
     * then the cancel action intent; other sources post nothing.
     */
    public void postCancelEvent()
    {
        // 3: bind card as part of authentication
        if (mBizSource == PFBindCardConst.FROM_REALNAME_BINDCARD)
        {
            PFEvent.post(new PFAuthResultEvent(2));
            PFEvent.post(new Intent("pf_auth_cancel_action"));
        }
    }

    /**
     * Starts from the default three labels and swaps in the mobile-change set for that source;
     * three entries match the three scenes.
     */
    public CharSequence[] getTimeLineDescArray()
    {
        CharSequence[] descArray = new CharSequence[]{
                getString(R.string.mgjpf_bind_card_process_line_status_des_1),
                getString(R.string.mgjpf_bind_card_process_line_status_des_2),
                getString(R.string.mgjpf_bind_card_process_line_status_des_3)
        };
        switch (mBizSource)
        {
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
                descArray = new CharSequence[]{
                        getString(R.string.mgjpf_bind_card_process_line_mobile_status_des_1),
                        getString(R.string.mgjpf_bind_card_process_line_mobile_status_des_2),
                        getString(R.string.mgjpf_bind_card_process_line_mobile_status_des_3)
                };
                break;
        }

        return descArray;
    }

    private String getString(@StringRes int resId)
    {
        return ResUtils.getString(resId);
    }

    private String getString(@StringRes int resId, Object... args)
    {
        return ResUtils.getString(resId, args);
    }

    /**
     * Results are forwarded only while the input scene is current; a result arriving after the
     * user moved on is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mStep == STEP.INPUT)
        {
            getMvpView().onScanCardDone(requestCode, resultCode, data);
        }
    }

    /**
     * Only these four sources try the new pre-bind API; every other source goes straight to the
     * old payId flow.
     */
    private boolean canUseNewBindWay(int bizSource) {
        return bizSource == PFBindCardConst.FROM_BANKCARD_BINDCARD
                || bizSource == PFBindCardConst.FROM_WITHDRAW_BINDCARD
                || bizSource == PFBindCardConst.FROM_FINANCE_TRANSFEROUT_BINDCARD
                || bizSource == PFBindCardConst.FROM_REALNAME_BINDCARD;
    }

    /**
     * Called from the input scene. A new-way source can still be switched to the old flow by the
     * server's response, and in that case progress stays up until the old chain hides it.
     */
    public void preBindCard()
    {
        getMvpView().showProgressWhenSubmitted();

        if(canUseNewBindWay(mBizSource)){
            Subscription subscription = mDataModel.preBindCardNewWay(getParam().getAuthPreParams())
                    .subscribe(new Action1<PreBindCardData>()
                    {
                        @Override
                        public void call(PreBindCardData data)
                        {
                            // Drops the response if the view detached or the user left the input
                            // scene while it was in flight, so stale data never overwrites the
                            // param or moves the step.
                            if (!checkCurrentStep(STEP.INPUT))
                            {
                                return;
                            }
                            if(data.isUsingNewBindWay()){
                                getMvpView().hideProgress();
                                // The values stored here are read by later scenes and requests,
                                // e.g. notice becomes the captcha tip and outPayId goes with
                                // old-way SMS and polling.
                                getParam().setCardType(data.cardType);
                                getParam().setBankName(data.bankName);
                                getParam().setBankId(data.bankId);
                                getParam().outPayId = data.outPayId;
                                getParam().bindKey = data.bindKey;
                                getParam().bindWay = data.bindWay;
                                getParam().notice = data.notice;
                                getParam().passwordToken = data.freePwdToken;

                                updateScene(DIRECTION.FORWARD);
                                sendStatistician();
                            }else{
                                preBindCardByOldWay();
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            getMvpView().hideProgress();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });

            addSubscription(subscription);
        }else{
            preBindCardByOldWay();
        }
    }

    /**
     * Two-stage chain: fetch a payId only when the param has none, then pre-add the card; a payId
     * left from an earlier attempt on the same param skips the first request.
     */
    public void preBindCardByOldWay()
    {
        if (TextUtils.isEmpty(getParam().payId))
        {
            Subscription subscription = mDataModel.preBindCardPayId(getParam().getRequestPayIdParams())
                    .subscribe(new Action1<PFRechargePayIdData>()
                    {
                        @Override
                        public void call(PFRechargePayIdData payIdData)
                        {
                            if (checkCurrentStep(STEP.INPUT))
                            {
                                // Kept on the param, so a retry after a pre-add failure reuses
                                // this payId instead of requesting another.
                                getParam().payId = payIdData.payId;
                                preAddCardPayInner();
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            getMvpView().hideProgress();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });
            addSubscription(subscription);
        }
        else
        {
            preAddCardPayInner();
        }
    }

    /**
     * Old-way pre-bind; unlike the new-way callback it hides progress before the step check, so
     * the indicator clears even when the response is discarded.
     */
    private void preAddCardPayInner()
    {
        Subscription subscription = mDataModel.preAddCardPay(getParam().getPreParams()).subscribe(new Action1<PFPreShortcutPayInfo>()
        {
            @Override
            public void call(PFPreShortcutPayInfo data)
            {
                getMvpView().hideProgress();
                if (checkCurrentStep(STEP.INPUT))
                {
                    getParam().setCardType(data.cardType);
                    getParam().setBankName(data.bankName);
                    getParam().setBankId(data.bankId);
                    getParam().outPayId = data.outPayId;
                    getParam().passwordToken = data.passwordToken;
                    // isFreeSmsCode is set only from this old-way response; the new-way path
                    // leaves it untouched.
                    getParam().isFreeSmsCode = data.isFreeSmsCode;
                    updateScene(DIRECTION.FORWARD);
                    sendStatistician();
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                getMvpView().hideProgress();
                getMvpView().showToast(throwable.getMessage());
            }
        });

        addSubscription(subscription);
    }

    /**
     * Only onNext is overridden here; the response is applied only while still on the input scene,
     * storing the real-name flag, name and cert number before the view is told.
     */
    public void getRealNameInfo()
    {
        Subscription subscription = mDataModel.checkRealNameInfo()
                .subscribe(new ProgressToastSubscriber<PFRealNameInfo>(getMvpView())
                {
                    @Override
                    public void onNext(PFRealNameInfo realInfo)
                    {
                        if (checkCurrentStep(STEP.INPUT))
                        {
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
     * Tip is shown for every source except recharge, finance transfer-in, mobile change and
     * cashier desk.
     */
    private boolean needCaptchaShowTip(int bizSource)
    {
        boolean needCaptchaShowTip = true;
        switch (bizSource)
        {
            case PFBindCardConst.FROM_RECHARGE_BINDCARD:
            case PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD:
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
            case PFBindCardConst.FROM_CASHIER_DESK_BINDCARD:
                needCaptchaShowTip = false;
                break;
        }
        return needCaptchaShowTip;
    }

    /**
     * Each send first obtains an encryption key and builds the SMS params with it, then picks the
     * new or old endpoint; the old one also takes the outPayId saved at pre-bind.
     */
    public void sendSMS()
    {
        getMvpView().showProgressWhenSubmitted();
        final Subscription subscription = EncryptionKeyProvider.getInstance().get()
                .flatMap(new Func1<String, Observable<PFSmsInfo>>()
                {
                    @Override
                    public Observable<PFSmsInfo> call(String key)
                    {
                        HashMap<String, String> params = getParam().getSendSmsParams(key);
                        return getParam().isUsingNewBindWay()?
                                mDataModel.sendSMSNewWay(params):
                                mDataModel.sendSmsOldWay(params, getParam().outPayId);
                    }
                })
                .subscribe(new Action1<PFSmsInfo>()
                {
                    @Override
                    public void call(PFSmsInfo info)
                    {
                        // A response arriving after the user left the verify scene is ignored, and
                        // progress is not hidden either in that case.
                        if (checkCurrentStep(STEP.VERIFY))
                        {
                            getMvpView().hideProgress();
                            getMvpView().onSmsSent();
                            if(getParam().isUsingNewBindWay()){
                                // New-way binding replaces bindKey with the one returned for this
                                // send, so the param always carries the key from the most recent
                                // SMS.
                                getParam().bindKey = info.bindKey;
                            }
                            getMvpView().onSendSMSRequestDone(info);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        getMvpView().hideProgress();
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Logs a tracking event typed by the source's entry in bindCardEventMap, then fetches a fresh
     * key; the bind request starts only if the verify scene is still current when the key arrives.
     */
    public void submit()
    {
        MGVegetaGlass.instance().event("80005",
                "type", PFBindCardConst.bindCardEventMap.get(mBizSource));

        getMvpView().onSubmit();
        getMvpView().showProgressWhenSubmitted();
        final Subscription subscription = EncryptionKeyProvider
                .getInstance()
                .get()
                .subscribe(new Action1<String>()
                {
                    @Override
                    public void call(String key)
                    {
                        if (checkCurrentStep(STEP.VERIFY))
                        {
                            submitInternal(key);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        getMvpView().hideProgress();
                        getMvpView().showToast(throwable.getMessage());
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Both ways build their params with the same key. The new way returns the bind id directly;
     * the old way returns polling timings, and a PFShortcutPayAsyncQuerier then queries the pay
     * result for outPayId.
     */
    private void submitInternal(String key)
    {
        HashMap<String, String> params = getParam().getSubmitParams(key);
        if(getParam().isUsingNewBindWay()){
            Subscription subscription = mDataModel.bindCardSubmitNewWay(params)
                    .subscribe(new Action1<BindCardResultData>()
                    {
                        @Override
                        public void call(BindCardResultData data)
                        {
                            getMvpView().hideProgress();
                            if (checkCurrentStep(STEP.VERIFY))
                            {
                                onBindCardSucceeded(data.bindId);
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            getMvpView().hideProgress();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });

            addSubscription(subscription);
        }else{
            Subscription subscription = mDataModel.addCardPaySubmitOldWay(params)
                    .subscribe(new Action1<PFAsyncResult>()
                    {
                        @Override
                        public void call(PFAsyncResult data)
                        {
                            HashMap<String, String> queryParams = new HashMap<>();
                            queryParams.put("type", "pay");
                            queryParams.put("outPayId", getParam().outPayId);
                            // Each timing is scaled by 1000 before reaching the querier, e.g.
                            // queryDelay 2 and maxQueryDelay 10 become 2000 and 10000.
                            new PFShortcutPayAsyncQuerier(data.queryDelay * 1000, data.maxQueryDelay * 1000, queryParams, new PFAbsAsyncQuerier.IQueryDoneListener<PFShortcutPayResult>()
                            {
                                @Override
                                public void onQueryDone(int resultCode, String resultDesc, PFShortcutPayResult data)
                                {
                                    if (checkCurrentStep(STEP.VERIFY))
                                    {
                                        getMvpView().hideProgress();
                                        // 1001 leads to success; 2 keeps the user on the verify
                                        // scene with the captcha cleared for re-entry; 0 only
                                        // shows the message; any other code ends the flow as a
                                        // failure.
                                        if (resultCode == 1001)
                                        {
                                            onBindCardSucceeded(data.bindId);
                                        }
                                        else if (resultCode == 2)
                                        {
                                            getMvpView().showToast(resultDesc);
                                            getMvpView().clearCaptchaEditText();
                                        }
                                        else if (resultCode == 0)
                                        {
                                            getMvpView().showToast(resultDesc);
                                        }
                                        else
                                        {
                                            getMvpView().showToast(resultDesc);
                                            // The failed done event is posted here with an empty
                                            // bind id, while the success event is posted inside
                                            // onBindCardSucceeded; request errors in either way
                                            // only show a toast.
                                            PFEvent.post(new PFBindCardDoneEvent(false, ""));
                                            onBindCardFailed(resultDesc);
                                        }
                                    }
                                }
                            }).startQuery();
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            getMvpView().hideProgress();
                            getMvpView().showToast(throwable.getMessage());
                        }
                    });

            addSubscription(subscription);
        }
    }

    /**
     * Fills the captcha only on the verify scene, but stops listening whenever the view was
     * waiting, so a code that arrives on another scene still ends the wait.
     */
    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event)
    {
        if (getMvpView().isWaitingForCaptchaEvent())
        {
            if (checkCurrentStep(STEP.VERIFY))
            {
                getMvpView().onCaptchaReceived(event);
            }
            getMvpView().stopReceiveCaptcha();
        }
    }

    /**
     * Called only from the two pre-bind success paths in this class, after the step has moved
     * forward.
     */
    public void sendStatistician()
    {
        String eventID = getStatisticEventID();
        if (!TextUtils.isEmpty(eventID))
        {
            mStatistician.event(eventID);
        }
    }

    /**
     * mStep is read after updateScene(FORWARD), so a pre-bind success reports the step-1 (INFO) id.
     * Biz sources other than 1 to 4 get an empty id, and sendStatistician then logs nothing.
     */
    private String getStatisticEventID()
    {
        String eventID = "";
        switch (mBizSource)
        {
            case PFBindCardConst.FROM_WITHDRAW_BINDCARD:
            case PFBindCardConst.FROM_RECHARGE_BINDCARD:
                if (mStep == STEP.INPUT)
                {
                    eventID = "001020018";
                }
                else if (mStep == STEP.INFO)
                {
                    eventID = "001020020";
                }
                else
                {
                    eventID = "001020021";
                }
                break;

            case PFBindCardConst.FROM_REALNAME_BINDCARD:
                if (mStep == STEP.INPUT)
                {
                    eventID = "001020013";
                }
                else if (mStep == STEP.INFO)
                {
                    eventID = "001020014";
                }
                else
                {
                    eventID = "001020015";
                }
                break;

            case PFBindCardConst.FROM_BANKCARD_BINDCARD:
                if (mStep == STEP.INPUT)
                {
                    eventID = "001020006";
                }
                else if (mStep == STEP.INFO)
                {
                    eventID = "001020007";
                }
                else
                {
                    eventID = "001020008";
                }
                break;
        }
        return eventID;
    }

    /**
     * Holder inputs appear when the account is not real-named, and always for the cashier desk
     * source even if it is.
     */
    public boolean shouldShowRealNameView()
    {
        return !getParam().isRealName() || isFromCashierBindCard();
    }

    public boolean isFromCashierBindCard()
    {
        return mBizSource == PFBindCardConst.FROM_CASHIER_DESK_BINDCARD;
    }

    /**
     * pwd is written straight to the param field with no checks here.
     */
    public void updatePwdParam(String pwd)
    {
        getParam().pwd = pwd;
    }

    public void updateRealNameInfo(String cardHolderName, String certNo)
    {
        getParam().setCardHolderName(cardHolderName);
        getParam().setCertNo(certNo);
    }

    public boolean shouldShowCreditCardView()
    {
        return getParam().isCreditCard();
    }

    public boolean isInputPwdNeeded()
    {
        return getParam().isInputPwdNeeded();
    }

    public void updateMobile(String num)
    {
        getParam().setMobile(num);
    }

    public void updateCreditCardInfo(String cvv, String effectMonthAndYear)
    {
        getParam().setCreditCardInfo(cvv, effectMonthAndYear);
    }

    private PFBindCardParam getParam()
    {
        return mParam;
    }

    public void updateBankCardNum(String cardNum)
    {
        getParam().setCardNo(cardNum);
    }

    public void updateTradeMark(String tradeMark)
    {
        getParam().tradeMark = tradeMark;
    }

    /**
     * The stored code is sent with submit and also passed to PFAppUtils.installDC on success.
     */
    public void updateVerifyCode(String verifyCode)
    {
        getParam().verifyCode = verifyCode;
    }

    /**
     * Origin is "5" for the real-name source and "7" otherwise, taken from the param's own
     * bizSource field rather than mBizSource. After that, the success event is posted, the result
     * page may open, and the listener is called; when both a result page and a listener are set,
     * both happen.
     */
    public void onBindCardSucceeded(String bindId)
    {
        String origin = "7";
        if (getParam().bizSource == PFBindCardConst.FROM_REALNAME_BINDCARD)
        {
            origin = "5";
        }
        PFAppUtils.installDC(origin, getParam().verifyCode);
        PFEvent.post(new PFBindCardDoneEvent(true, bindId));
        if(mShouldShowResult)
        {
            toResultPage(true, "");
        }
        if(mListener != null)
        {
            mListener.onSuccess(bindId);
        }
    }

    /**
     * Posts no done event itself; the old-way poll posts the failed event before calling here.
     */
    public void onBindCardFailed(String msg)
    {
        if(mShouldShowResult)
        {
            toResultPage(false, msg);
        }
        if(mListener != null)
        {
            mListener.onFailed(msg);
        }
    }

    /**
     * Logs success or failure, then either appends bindcard_result to the configured URL or,
     * without a URL, opens the built-in result screen with the boolean.
     */
    public void toResultPage(boolean result, String msg)
    {
        String resultParam;
        if (result)
        {
            resultParam = "bindcard_success";
        }
        else
        {
            resultParam = "bindcard_fail";
        }

        mStatistician.event(result ? "001020009" : "001020010");
        if (!TextUtils.isEmpty(mResultPageUrl))
        {
            final Uri.Builder builder = Uri.parse(mResultPageUrl).buildUpon();
            builder.appendQueryParameter("bindcard_result", resultParam);
            // Recharge adds resultType 0 on success or 1 on failure, a description, the message as
            // content, and the amount.
            if (mBizSource == PFBindCardConst.FROM_RECHARGE_BINDCARD)
            {
                // The yuan amount is formatted once by PFYuanCentConversionUtils and the same
                // string goes into both the success description and the money parameter.
                String money = PFYuanCentConversionUtils.append0AtNumEnd(getParam().inputMoneyInYuan);
                // On failure resultDesc and content both carry msg; on success content still
                // carries msg, which onBindCardSucceeded passes as empty.
                builder.appendQueryParameter("resultType", result ? "0" : "1")
                        .appendQueryParameter("resultDesc", result ? getString(R.string.mgjpf_recharge_result_success, money) : msg)
                        .appendQueryParameter("content", msg)
                        .appendQueryParameter("money", money);
            }
            getMvpView().goToBizSourceResultAct(builder.toString());
        }
        else
        {
            getMvpView().goToBindCardResultAct(result);
        }
    }

    /**
     * Guards the async callbacks: false once the view is detached or the step has moved, so late
     * responses neither touch a missing view nor act on the wrong scene.
     */
    private boolean checkCurrentStep(int step)
    {
        return isViewAttached() && mStep == step;
    }

    /**
     * Each value is the flipper index of a scene. Scene 1 shows the holder info inputs.
     */
    private static class STEP
    {
        public static final int INPUT = 0;
        public static final int INFO = 1;
        public static final int VERIFY = 2;
    }

}
