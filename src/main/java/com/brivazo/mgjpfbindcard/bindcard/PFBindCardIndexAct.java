/*
 * Hosts a three-step bind-card flow in a ViewFlipper under a numbered timeline, with an injected
 * PFBindCardIndexPresenter deciding which step is current and the activity acting as its view.
 * Launch data arrives either as intent extras written by start() or as a URI. It is turned into a
 * biz source, result settings, a request code and a PFBindCardParam, all handed to the presenter
 * before any view is built. The presenter then drives navigation through showNextScene,
 * showPrevScene and onInputSceneShown. Most other view callbacks go to whichever child sits at the
 * presenter's current step, found by getCurrentView and skipped when it is not the expected type.
 * Back, title-back, activity results, captcha events and the done event are routed through the
 * presenter.
 */
package com.brivazo.mgjpfbindcard.bindcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ViewFlipper;

import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.passworddialog.PFPasswordDialog;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.HorizontalTimeLineView;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfbindcard.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbindcard.bindcard.view.PFBindCardCaptchaInputView;
import com.brivazo.mgjpfbindcard.bindcard.view.PFBindCardInfoInputView;
import com.brivazo.mgjpfbindcard.bindcard.view.PFBindCardNumInputView;
import com.brivazo.mgjpfbindcard.injector.CardComponentHolder;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.LogUtils;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PFBindCardIndexAct extends FundBaseAct implements IPFBindCardView {

    /**
     * Extra keys shared by start() and initDataFromIntent; both sides must use the same strings,
     * or values are read back as their defaults.
     */
    private static final String BIND_CARD_SOURCE_KEY = "source";
    private static final String BIND_CARD_SHOW_RESULT_KEY = "is_show_result";
    private static final String BIND_CARD_RESULT_PAGE_KEY = "result_page";
    private static final String BIND_CARD_REQUEST_CODE_KEY = "req_code";
    private static final String BIND_CARD_CHANGE_MOBILE_NUM_KEY = "mobile_number";
    private static final String BIND_CARD_INPUT_MONEY_KEY = "input_money";

    private static final String BIND_CARD_FUND_PAYID = "fund_payId";
    private static final String BIND_CARD_CASHIER_PAYID = "cashier_payId";
    private static final String BIND_CARD_CASHIER_MODOU = "cashier_modou";
    private static final String BIND_CARD_CASHIER_PARTNERID = "cashier_partnerid";

    /**
     * Written in onSaveInstanceState and read back in restoreStateFromBundle.
     */
    private static final String KEY_INSTANCE_STATE_STEP = "bindcard_step";

    @Inject
    PFStatistician pfStatistician;

    private HorizontalTimeLineView mStatusView;
    private ViewFlipper mViewFlipper;
    /**
     * Last step index reported by onInputSceneShown (0 to 2), kept for the saved-state bundle;
     * getCurrentView uses the presenter's step instead.
     */
    private int mStep = 0;

    /**
     * Created on the first showPwdDialog call where a password is set, then reused, so its
     * listener is built once.
     */
    private PFPasswordDialog mPasswordDialog;

    @Inject
    PFBindCardIndexPresenter mPresenter;

    private PFBindCardParam mParam;

    /**
     * Source, result flag, result URL and request code are always written. The switch adds only
     * the fields a given source needs: for example, source 7 carries modou, pay id and partner id,
     * and a source with no case carries none.
     */
    public static void start(Context context, PFBindCardConfig config) {
        Intent intent = new Intent(context, PFBindCardIndexAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, config.bindCardSource);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, config.shouldShowResult);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, config.resultUrl);

        switch (config.bindCardSource) {
            case 4:
                intent.putExtra(BIND_CARD_INPUT_MONEY_KEY, config.bindCardPayAmount);
                break;
            case 6:
                intent.putExtra(BIND_CARD_FUND_PAYID, config.bindCardPayId);
                break;
            case 7:
                intent.putExtra(BIND_CARD_CASHIER_MODOU, config.modou);
                intent.putExtra(BIND_CARD_CASHIER_PAYID, config.bindCardPayId);
                intent.putExtra(BIND_CARD_CASHIER_PARTNERID, config.partnerId);
                break;
            case 8:
                intent.putExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY, config.bindCardPhoneNum);
                break;
        }

        intent.putExtra(BIND_CARD_REQUEST_CODE_KEY, config.bindCardReqCode);
        context.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // Injection must run first, since mPresenter and pfStatistician are null until then; the
        // view is attached before any presenter setter is called.
        CardComponentHolder.getComponent().inject(this);
        mPresenter.attachView(this);

        int bizSource;
        boolean showResult;
        String resultPageUrl;
        Uri uri = intent.getData();
        // Without URI data the values come from extras written by start(), defaulting to source 1,
        // no result page and a null URL.
        if (uri == null) {
            bizSource = intent.getIntExtra(BIND_CARD_SOURCE_KEY, 1);
            showResult = intent.getBooleanExtra(BIND_CARD_SHOW_RESULT_KEY, false);
            resultPageUrl = intent.getStringExtra(BIND_CARD_RESULT_PAGE_KEY);
        } else {
            // This exact URI maps to fixed values: source 2, result shown, and a fixed result-page
            // URI.
            if (uri.equals(Uri.parse("mgjloader://AuthInputInfoFragment"))) {
                bizSource = 2;
                showResult = true;
                resultPageUrl = "mgjpf://auth_result";
            } else {
                try {
                    // A missing or non-numeric bizSource makes Integer.valueOf throw, and the
                    // catch below handles it, so a URI such as ?bizSource=abc falls back to source
                    // 1.
                    bizSource = Integer.valueOf(uri.getQueryParameter("bizSource"));
                } catch (Exception e) {
                    bizSource = 1;
                }
                // A missing showResult parameter defaults to false.
                showResult = uri.getBooleanQueryParameter("showResult", false);
                resultPageUrl = uri.getQueryParameter("resultPageUrl");
                LogUtils.d("initDataFromIntent", "bizSource :" + bizSource + " showResult :" + showResult + " resultPageUrl: " + resultPageUrl);
            }
        }

        // Read from extras even on the URI path, so a URI launch gets 0 unless the intent also
        // carries this extra.
        int reqCode = intent.getIntExtra(BIND_CARD_REQUEST_CODE_KEY, 0);

        mPresenter.setBizSource(bizSource);
        mPresenter.setResultPageUrl(resultPageUrl);
        mPresenter.setShouldShowResult(showResult);
        mPresenter.setBindCardReqCode(reqCode);

        mParam = new PFBindCardParam(bizSource);
        // Source-specific extras are read by bizSource whichever path set it. A URI launch for
        // source 7 therefore gets null pay and partner ids and modou 0 unless those extras are
        // also present.
        switch (bizSource) {
            case 4:
                mParam.inputMoneyInYuan = intent.getStringExtra(BIND_CARD_INPUT_MONEY_KEY);
                break;
            case 6:
                mParam.payId = intent.getStringExtra(BIND_CARD_FUND_PAYID);
                break;
            case 7:
                mParam.payId = intent.getStringExtra(BIND_CARD_CASHIER_PAYID);
                mParam.modou = intent.getIntExtra(BIND_CARD_CASHIER_MODOU, 0);
                mParam.partnerId = intent.getStringExtra(BIND_CARD_CASHIER_PARTNERID);
                break;
            case 8:
                mParam.originMobileNum = intent.getStringExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY);
                break;
        }

        // The presenter receives the param only after the switch has filled it.
        mPresenter.setParam(mParam);
        pfStatistician.event("001020012");

    }

    @Override
    protected int getActTitleId() {
        return mPresenter.getActTitleId();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pfbindcard_base_act;
    }

    @Override
    protected void setupSubViews() {
        mPresenter.startStatisticSession();

        mPresenter.sendBindCardShowEvent();

        mStatusView = (HorizontalTimeLineView) mLayoutBody.findViewById(R.id.status_view);
        // The three dots match the three steps 0, 1 and 2 handled in onInputSceneShown.
        mStatusView.setDotTextArray(new char[]{'1', '2', '3'});
        mStatusView.setTextArray(mPresenter.getTimeLineDescArray());

        mViewFlipper = (ViewFlipper) mLayoutBody.findViewById(R.id.mgjpf_bind_card_container);

        // Runs last because presenter callbacks such as showNextScene and onInputSceneShown use
        // mViewFlipper and mStatusView, which must already be assigned.
        mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.START);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INSTANCE_STATE_STEP, mStep);
    }

    @Override
    protected void restoreStateFromBundle(Bundle savedInstanceState) {
        // Only the activity's own step index is restored; nothing here sets the presenter's step.
        mStep = savedInstanceState.getInt(KEY_INSTANCE_STATE_STEP);
    }

    public PFBindCardIndexPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    public void showPwdDialog() {

        // Checks through PFPasswordManager whether a payment password is set before offering the
        // dialog.
        PFPasswordManager.getInstance().checkPwdSet().subscribe(new ProgressToastSubscriber<PFPwdSetInfo>(PFBindCardIndexAct.this) {
            @Override
            public void onNext(PFPwdSetInfo pfPwdSetInfo) {
                if (pfPwdSetInfo.isSetPassword) {
                    if (mPasswordDialog == null) {
                        mPasswordDialog = new PFPasswordDialog(PFBindCardIndexAct.this,
                                new PFPasswordDialog.OnPwdInputCorrectListener() {
                                    @Override
                                    public void onPasswordCorrect(String pwd) {
                                        // The password is stored on the presenter before moving
                                        // forward, so the next step already has it.
                                        mPresenter.updatePwdParam(pwd);
                                        mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
                                    }

                                    // Cancelling leaves the flow on the current step.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    mPasswordDialog.show();
                } else {

                    // With no password set, the user is sent to set one, and the flow does not
                    // advance from here.
                    showToast(getString(R.string.mgjpf_pwd_not_set_note));
                    PFSetPwdAct.start(PFBindCardIndexAct.this, true);
                }


            }
        });
    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        mPresenter.onCaptchaReceived(event);
    }

    @Subscribe
    public void onBindCardDoneEvent(PFBindCardDoneEvent event) {
        // A false result is ignored, and the activity stays open.
        if (event.result) {
            mPresenter.sendBindCardDoneEvent();
            finish();
        }
    }

    @Override
    public void showNextScene() {
        mViewFlipper.setInAnimation(this, R.anim.mgjpf_view_anim_slide_in_from_right);
        mViewFlipper.setOutAnimation(this, R.anim.mgjpf_view_anim_slide_out_to_left);
        // The new child slides in from the right; showPrevScene uses the mirrored animations.
        mViewFlipper.showNext();

    }

    @Override
    public void showPrevScene() {
        mViewFlipper.setInAnimation(this, R.anim.mgjpf_view_anim_slide_in_from_left);
        mViewFlipper.setOutAnimation(this, R.anim.mgjpf_view_anim_slide_out_to_right);
        mViewFlipper.showPrevious();
    }

    @Override
    public void onInputSceneShown(int step) {
        // The timeline and saved step follow the step the presenter reports; each case lets the
        // matching child react only if that child is the one currently shown.
        mStatusView.setSelection(step);
        mStep = step;
        switch (step) {
            case 0:
                PFBindCardNumInputView numInputView = getCurrentView(PFBindCardNumInputView.class);
                if (numInputView != null) {
                    numInputView.onSceneShown();
                }
                break;
            case 1:
                PFBindCardInfoInputView infoInputView = getCurrentView(PFBindCardInfoInputView.class);
                if (infoInputView != null) {
                    infoInputView.onSceneShown();
                }
                break;
            case 2:
                PFBindCardCaptchaInputView captchaInputView = getCurrentView(PFBindCardCaptchaInputView.class);
                if (captchaInputView != null) {
                    captchaInputView.onSceneShown();
                }
                break;
        }

    }

    @Override
    protected boolean onBackKeyIntercept() {
        // If the presenter reports it cannot step back, a cancel event is posted and false is
        // returned; otherwise the flow moves one scene back and true is returned.
        boolean shouldExit = true;
        if (!mPresenter.navigationBackable()) {
            mPresenter.postCancelEvent();
            shouldExit = false;
        } else {
            mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
        }

        return shouldExit;
    }

    @Override
    protected void onLeftTitleBtnClicked() {
        // Same rule as the back key, except that the base title-button handling runs right after
        // the cancel event is posted.
        if (!mPresenter.navigationBackable()) {
            mPresenter.postCancelEvent();
            super.onLeftTitleBtnClicked();
        } else {
            mPresenter.updateScene(PFBindCardBasePresenter.DIRECTION.BACKWARD);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The view is detached from the presenter before the base teardown runs.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRealNameInfoRequestDone(PFRealNameInfo realInfo) {
        PFBindCardNumInputView view = getCurrentView(PFBindCardNumInputView.class);
        if (view != null) {
            view.onRealNameInfoRequestDone(realInfo);
        }
    }

    @Override
    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        PFBindCardNumInputView view = getCurrentView(PFBindCardNumInputView.class);
        if (view != null) {
            view.onScanCardDone(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupMobileBindCardView() {
        PFBindCardNumInputView view = getCurrentView(PFBindCardNumInputView.class);
        if (view != null) {
            view.setupMobileBindCardView();
        }
    }


    @Override
    public void setupMobileBindCardView(String originalMobileNum) {
        PFBindCardInfoInputView view = getCurrentView(PFBindCardInfoInputView.class);
        if (view != null) {
            view.setupMobileBindCardView(originalMobileNum);
        }
    }

    @Override
    public void setupRealNameView(String cardHolderName, String certNo, boolean isRealName) {
        PFBindCardInfoInputView view = getCurrentView(PFBindCardInfoInputView.class);
        if (view != null) {
            view.setupRealNameView(cardHolderName, certNo, isRealName);
        }
    }

    @Override
    public void setupCreditCardView(boolean isCreditCard) {
        PFBindCardInfoInputView view = getCurrentView(PFBindCardInfoInputView.class);
        if (view != null) {
            view.setupCreditCardView(isCreditCard);
        }
    }

    @Override
    public void setupBankCardNameView(String cardName, String cardChannelLogoUrl, String cardColor) {
        PFBindCardInfoInputView view = getCurrentView(PFBindCardInfoInputView.class);
        if (view != null) {
            view.setupBankCardNameView(cardName);
        }
    }



    @Override
    public void showCaptchaInputViewTips(String notice) {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.showCaptchaInputViewTips(notice);
        }
    }

    @Override
    public void setupPhoneNumView(String phoneNum) {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.setupPhoneNumView(phoneNum);
        }
    }

    @Override
    public void onSmsSent() {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.onSendSMS();
        }
    }

    @Override
    public void onSendSMSRequestDone(PFSmsInfo data) {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            // The SMS-done event is sent only when the captcha view is the current child.
            mPresenter.sendBindCardSmsDoneEvent();
            view.onSendSMSRequestDone(data);
        }
    }

    @Override
    public void clearCaptchaEditText() {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.clearCaptchaEditText();
        }
    }

    @Override
    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {

        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.onCaptchaReceived(event);
        }
    }

    @Override
    public void goToBizSourceResultAct(String resultPageUri) {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.goToBizSourceResultAct(resultPageUri);
        }
    }

    @Override
    public void goToBindCardResultAct(boolean result) {
        PFBindCardCaptchaInputView view = getCurrentView(PFBindCardCaptchaInputView.class);
        if (view != null) {
            view.goToBindCardResultAct(result);
        }
    }

    @Nullable
    public <T extends View> T getCurrentView(Class<T> type) {
        // Uses the presenter's step as the child index, so children must be laid out in step
        // order. getChildAt returns null for an index outside the flipper, and isInstance(null) is
        // false, so a wrong type or a missing child both yield null; every caller checks for null
        // before use.
        View currentView = mViewFlipper.getChildAt(mPresenter.getCurrentStep());
        if (type.isInstance(currentView)) {
            return type.cast(currentView);
        }
        return null;
    }

}
