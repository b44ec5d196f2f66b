/*
 * Runs a three-step bind-card flow inside one screen. The static start methods pack launch options
 * into Intent extras. initDataFromIntent reads them back, or derives them from a data URI, injects
 * dependencies, and passes the source, result settings, listener and a PFBindCardParam to the
 * presenter. The presenter drives navigation through updateScene, and through the view interface
 * this activity slides the ViewFlipper forward or back and moves the timeline indicator.
 * Scene-specific callbacks cast the flipper's current child to the number, info or captcha input
 * view, so each must be called only while that scene is showing.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ViewFlipper;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConfig;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConst;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbasesdk.bindcard.view.PFBindCardCaptchaInputView;
import com.brivazo.mgjpfbasesdk.bindcard.view.PFBindCardInfoInputView;
import com.brivazo.mgjpfbasesdk.bindcard.view.PFBindCardNumInputView;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdErrorDialogAct;
import com.brivazo.mgjpfbasesdk.pwd.PFShowPwdHelper;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.HorizontalTimeLineView;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PFBindCardIndexAct extends PFInputPwdErrorDialogAct implements IPFBindCardIndexView {
    /**
     * Extra keys shared by the start methods, which write them, and initDataFromIntent, which
     * reads them; both sides must use the same key or the value is silently lost.
     */
    private static final String BIND_CARD_SOURCE_KEY = "source";
    private static final String BIND_CARD_SHOW_RESULT_KEY = "is_show_result";
    private static final String BIND_CARD_RESULT_PAGE_KEY = "result_page";
    private static final String BIND_CARD_INPUT_MONEY_KEY = "input_money";
    private static final String BIND_CARD_CHANGE_MOBILE_NUM_KEY = "mobile_number";
    private static final String BIND_CARD_FUND_PAYID = "fund_payId";
    private static final String BIND_CARD_CASHIER_PAYID = "cashier_payId";
    private static final String BIND_CARD_CASHIER_MODOU = "cashier_modou";
    private static final String BIND_CARD_CASHIER_PARTNERID = "cashier_partnerid";
    private static final String BIND_CARD_ON_FINISH_LISTENER = "listener";

    private HorizontalTimeLineView mStatusView;
    private ViewFlipper mViewFlipper;
    /**
     * Last step index passed to updateFlipperIndicator; it is the only value written to the saved
     * instance state.
     */
    private int mStep = 0;
    private static final String KEY_INSTANCE_STATE_STEP = "bindcard_step";

    private PFBindCardParam mParam;

    private OnBindCardFinishedListener mListener;
    private static final String KEY_INSTANCE_STATE_LISTENER = "bindcard_listener";

    private PFShowPwdHelper mShowPwdHelper;
    private static final String KEY_INSTANCE_STATE_PARAM = "bindcard_param";

    private static final int PERMISSIONS_REQUEST_RECEIVE_SMS = 1;

    /**
     * Null until the inject call at the top of initDataFromIntent fills it, so anything that
     * touches the presenter must run after that method.
     */
    @Inject
    PFBindCardIndexPresenter mPresenter;

    @Inject
    PFStatistician pfStatistician;

    /**
     * Launches with source 4, the result shown and no result URL; these match the defaults
     * initDataFromIntent uses when extras are absent.
     */
    @Deprecated
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PFBindCardIndexAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, 4);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, true);
        ctx.startActivity(intent);
    }

    @Deprecated
    public static void start(Context ctx, int bindCardSource, boolean showResult, String resultPageUrl) {
        Intent intent = new Intent(ctx, PFBindCardIndexAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, bindCardSource);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, showResult);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, resultPageUrl);
        ctx.startActivity(intent);
    }

    /**
     * The meaning of data depends on bizSource: an amount for recharge, the original mobile number
     * for a mobile change, or a pay id for a finance transfer-in; for any other source, data is
     * not stored.
     */
    @Deprecated
    public static void start(Context ctx, int bizSource, String data, String resultPageUrl) {
        Intent intent = new Intent(ctx, PFBindCardIndexAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, bizSource);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, true);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, resultPageUrl);
        switch (bizSource) {
            case PFBindCardConst.FROM_RECHARGE_BINDCARD:
                intent.putExtra(BIND_CARD_INPUT_MONEY_KEY, data);
                break;
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
                intent.putExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY, data);
                break;
            case PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD:
                intent.putExtra(BIND_CARD_FUND_PAYID, data);
                break;
        }
        ctx.startActivity(intent);
    }

    /**
     * Always stores source, result flag and result URL; the switch on literal source values adds
     * the extras for that source, and source 8 is the only case that stores three of them.
     */
    public static void start(Context context, PFBindCardConfig config) {
        Intent intent = new Intent(context, PFBindCardIndexAct.class);
        intent.putExtra(BIND_CARD_SOURCE_KEY, config.bindCardSource);
        intent.putExtra(BIND_CARD_SHOW_RESULT_KEY, config.shouldShowResult);
        intent.putExtra(BIND_CARD_RESULT_PAGE_KEY, config.resultUrl);

        switch (config.bindCardSource) {
            case 2:
                intent.putExtra(BIND_CARD_INPUT_MONEY_KEY, config.bindCardPayAmount);
                break;
            case 7:
                intent.putExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY, config.bindCardPhoneNum);
                break;
            case 5:
                intent.putExtra(BIND_CARD_FUND_PAYID, config.bindCardPayId);
                break;
            case 8:
                intent.putExtra(BIND_CARD_CASHIER_MODOU, config.modou);
                intent.putExtra(BIND_CARD_CASHIER_PAYID, config.bindCardPayId);
                intent.putExtra(BIND_CARD_CASHIER_PARTNERID, config.partnerId);
                break;
        }

        // Added only when non-null, so the receiving side reads a null listener when none was
        // configured.
        if(config.listener != null)
            intent.putExtra(BIND_CARD_ON_FINISH_LISTENER, config.listener);

        context.startActivity(intent);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // Injection must come before attachView, because mPresenter is null until the injector
        // assigns it.
        BaseComponentHolder.getBaseComponent().inject(this);
        mPresenter.attachView(this);

        int bizSource;
        boolean shouldShowResult = true;
        String resultPageUrl = "";
        Uri uri = intent.getData();

        // Without a data URI, extras are read with source 4 and shouldShowResult true as defaults;
        // resultPageUrl becomes null if its extra was never put.
        if (uri == null) {
            bizSource = intent.getIntExtra(BIND_CARD_SOURCE_KEY, 4);
            shouldShowResult = intent.getBooleanExtra(BIND_CARD_SHOW_RESULT_KEY, true);
            resultPageUrl = intent.getStringExtra(BIND_CARD_RESULT_PAGE_KEY);
        } else {
            // Only an exact match with this loader URI selects source 3 and a fixed result page;
            // any other URI falls back to source 4 with an empty result URL.
            if (uri.equals(Uri.parse("mgjloader://AuthInputInfoFragment"))) {
                bizSource = 3;
                shouldShowResult = true;
                resultPageUrl = "mgjpf://auth_result";
            } else {
                bizSource = 4;
                shouldShowResult = true;
                resultPageUrl = "";
            }
        }

        // getSerializableExtra returns null when the extra is missing, and the cast then yields a
        // null listener.
        mListener = (OnBindCardFinishedListener) intent.getSerializableExtra(BIND_CARD_ON_FINISH_LISTENER);

        mPresenter.setBizSource(bizSource);
        mPresenter.setResultPageUrl(resultPageUrl);
        mPresenter.setShouldShowResult(shouldShowResult);
        mPresenter.setListener(mListener);

        // Only the fields for the matching source are filled; other sources leave the param with
        // just its source. For the cashier desk, modou defaults to 0 when the extra is absent.
        mParam = new PFBindCardParam(bizSource);
        switch (bizSource) {
            case PFBindCardConst.FROM_MOBILE_CHANGE_BINDCARD:
                mParam.originMobileNum = intent.getStringExtra(BIND_CARD_CHANGE_MOBILE_NUM_KEY);
                break;
            case PFBindCardConst.FROM_RECHARGE_BINDCARD:
                mParam.inputMoneyInYuan = intent.getStringExtra(BIND_CARD_INPUT_MONEY_KEY);
                break;
            case PFBindCardConst.FROM_FINANCE_TRANSFERIN_BINDCARD:
                mParam.payId = intent.getStringExtra(BIND_CARD_FUND_PAYID);
                break;
            case PFBindCardConst.FROM_CASHIER_DESK_BINDCARD:
                mParam.payId = intent.getStringExtra(BIND_CARD_CASHIER_PAYID);
                mParam.modou = intent.getIntExtra(BIND_CARD_CASHIER_MODOU, 0);
                mParam.partnerId = intent.getStringExtra(BIND_CARD_CASHIER_PARTNERID);
        }

        mPresenter.setParam(mParam);
        // Records a fixed event id each time the screen is set up from an Intent.
        pfStatistician.event("001020012");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_bind_card_base_act;
    }

    @Override
    protected int getActTitleId() {
        return mPresenter.getActTitleId();
    }

    @Override
    protected void setupSubViews() {
        mStatusView = (HorizontalTimeLineView) mLayoutBody.findViewById(R.id.status_view);
        // The timeline shows three dots labelled 1 to 3, and the presenter supplies the text under
        // each.
        mStatusView.setDotTextArray(new char[]{'1', '2', '3'});
        mStatusView.setTextArray(mPresenter.getTimeLineDescArray());

        mViewFlipper = (ViewFlipper) mLayoutBody.findViewById(R.id.mgjpf_bind_card_container);
        // Runs after both views are looked up, so mStatusView and mViewFlipper are set before the
        // presenter picks the first scene.
        mPresenter.updateScene(PFBindCardIndexPresenter.DIRECTION.START);

        // Closes the screen right after setup when the presenter reports that the cashier-desk
        // listener is missing.
        if (mPresenter.isListenerLostForCashierDesk()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the step index is written here.
        outState.putInt(KEY_INSTANCE_STATE_STEP, mStep);
    }

    @Override
    protected void restoreStateFromBundle(Bundle savedInstanceState) {
        // Restores the value into mStep alone; neither the indicator nor the flipper is moved by
        // this method.
        mStep = savedInstanceState.getInt(KEY_INSTANCE_STATE_STEP);
    }

    public PFBindCardIndexPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    public void onInputPwdRight(String validPwd) {
        // Stores the verified password in the presenter before moving forward, so the next scene
        // can use it.
        mPresenter.updatePwdParam(validPwd);
        mPresenter.updateScene(PFBindCardIndexPresenter.DIRECTION.FORWARD);
    }

    public void showPwdFragment() {
        // Created lazily on first use and reused on later calls.
        if (mShowPwdHelper == null) {
            mShowPwdHelper = new PFShowPwdHelper(this);
        }

        mShowPwdHelper.showPwdFragment();
    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        mPresenter.onCaptchaReceived(event);
    }

    @Subscribe
    public void onBindCardDoneEvent(PFBindCardDoneEvent event) {
        // Statistics are sent before finish so they go out while the presenter is still attached.
        mPresenter.sendStatistician();
        finish();
    }

    @Override
    public void showNextScene() {
        // Animations are set before every flip because the flipper keeps the last ones set;
        // forward slides in from the right and out to the left, and showPrevScene mirrors this.
        mViewFlipper.setInAnimation(this, R.anim.mgjpf_view_anim_slide_in_from_right);
        mViewFlipper.setOutAnimation(this, R.anim.mgjpf_view_anim_slide_out_to_left);
        mViewFlipper.showNext();
    }

    @Override
    public void showPrevScene() {
        mViewFlipper.setInAnimation(this, R.anim.mgjpf_view_anim_slide_in_from_left);
        mViewFlipper.setOutAnimation(this, R.anim.mgjpf_view_anim_slide_out_to_right);
        mViewFlipper.showPrevious();
    }

    @Override
    public void updateFlipperIndicator(int step) {
        mStatusView.setSelection(step);
        // Keeps mStep in sync with the indicator so that onSaveInstanceState stores the visible
        // step.
        mStep = step;
    }

    @Override
    protected void onBackPressedInNormalCase() {
        // When the presenter says there is no earlier scene to return to, a cancel event is posted
        // and the default back handling runs; otherwise the flow only steps back one scene.
        if (!mPresenter.navigationBackable()) {
            mPresenter.postCancelEvent();
            super.onBackPressedInNormalCase();
        } else {
            mPresenter.updateScene(PFBindCardIndexPresenter.DIRECTION.BACKWARD);
        }
    }

    @Override
    protected void onLeftTitleBtnClicked() {
        // Same rule as the back key: leave with a cancel event, or step back one scene.
        if (!mPresenter.navigationBackable()) {
            mPresenter.postCancelEvent();
            super.onLeftTitleBtnClicked();
        } else {
            mPresenter.updateScene(PFBindCardIndexPresenter.DIRECTION.BACKWARD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter drops its reference to this view first.
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Precondition: the current flipper child must be the card number view, or the cast throws
     * ClassCastException; the methods below this one follow the same rule.
     */
    @Override
    public void onNumInputSceneShown() {
        ((PFBindCardNumInputView) mViewFlipper.getCurrentView()).onSceneShown();
    }

    @Override
    public void onRealNameInfoRequestDone(PFRealNameInfo realInfo) {
        ((PFBindCardNumInputView) mViewFlipper.getCurrentView()).onRealNameInfoRequestDone(realInfo);
    }

    @Override
    public void onScanCardDone(int requestCode, int resultCode, Intent data) {
        ((PFBindCardNumInputView) mViewFlipper.getCurrentView()).onScanCardDone(requestCode, resultCode, data);
    }

    @Override
    public void setupMobileBindCardView() {
        ((PFBindCardNumInputView) mViewFlipper.getCurrentView()).setupMobileBindCardView();
    }

    /**
     * From here down to the next group, the current child must be the info input view.
     */
    @Override
    public void onInfoInputSceneShown() {
        ((PFBindCardInfoInputView) mViewFlipper.getCurrentView()).onSceneShown();
    }

    @Override
    public void setupMobileBindCardView(String originMobileNum) {
        ((PFBindCardInfoInputView) mViewFlipper.getCurrentView()).setupMobileBindCardView(originMobileNum);
    }

    @Override
    public void setupRealNameView(String cardHolderName, String certNo, boolean isRealName) {
        ((PFBindCardInfoInputView) mViewFlipper.getCurrentView()).setupRealNameView(cardHolderName, certNo, isRealName);
    }

    @Override
    public void setupCreditCardView(boolean isCreditCard) {
        ((PFBindCardInfoInputView) mViewFlipper.getCurrentView()).setupCreditCardView(isCreditCard);
    }

    @Override
    public void setupBankCardNameView(String bankCardName) {
        ((PFBindCardInfoInputView) mViewFlipper.getCurrentView()).setupBankCardNameView(bankCardName);
    }

    /**
     * From here to the end of the class, the current child must be the captcha input view.
     */
    @Override
    public void onCaptchaInputSceneShown() {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).onSceneShown();
    }

    @Override
    public void showCaptchaInputViewTips(String tips) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).showCaptchaInputViewTips(tips);
    }

    @Override
    public void setupPhoneNumView(String phoneNumber) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).setupPhoneNumView(phoneNumber);
    }

    @Override
    public void onSmsSent() {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).onSendSMS();
    }

    @Override
    public void onSendSMSRequestDone(PFSmsInfo data) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).onSendSMSRequestDone(data);
    }

    @Override
    public void onSubmit() {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).onSubmit();
    }

    @Override
    public void clearCaptchaEditText() {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).clearCaptchaEditText();
    }

    @Override
    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).onCaptchaReceived(event);
    }

    @Override
    public void goToBizSourceResultAct(String resultPageUri) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).goToBizSourceResultAct(resultPageUri);
    }

    @Override
    public void goToBindCardResultAct(boolean bSucceed) {
        ((PFBindCardCaptchaInputView) mViewFlipper.getCurrentView()).goToBindCardResultAct(bSucceed);
    }
}
