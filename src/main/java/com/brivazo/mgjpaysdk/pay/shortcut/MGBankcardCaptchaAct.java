/*
 * Lets the user finish a card payment by entering the SMS captcha and/or the card's CVV, as the
 * intent flags say. On creation it reads the flags, builds the views, and may request an SMS at
 * once. Entered values go into the shared PayDataKeeper singleton before the payment service is
 * called. The outcome is posted on the MGEvent bus as a CardPayFinishedEvent tagged with the
 * caller's reqCode. Bus broadcasts of success, failure or a changed password close the page, and
 * an incoming captcha event fills the SMS box.
 */
package com.brivazo.mgjpaysdk.pay.shortcut;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.dagger.PayComponentHolder;
import com.brivazo.mgjpaysdk.data.TradeMarkData;
import com.brivazo.mgjpaysdk.data.keeper.GlobalPayListener;
import com.brivazo.mgjpaysdk.data.keeper.PayDataKeeper;
import com.brivazo.mgjpaysdk.otto.CardPayFinishedEvent;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.data.PFShortcutPayResult;
import com.brivazo.mgjpfbasesdk.utils.OnTextChangedListener;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaEchoView;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.ViewUtils;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * 银行卡支付需要短信验证
 */
public class MGBankcardCaptchaAct extends PaySDKBaseAct {
    private static final int STATUS_WRONG_CAPTCHA = 672001;//短信验证码错误

    private EditText mCvvEdit;
    private View mSmsInputLy;
    private TextView mBindPhoneTv;
    private EditText mSmsCodeEdit;
    private TextView mSmsChannelTv;
    private PFCaptchaButton mCaptchaBtn;
    private int mAction;
    private String mSmsChannel;
    private boolean mNeedVcc;
    private boolean mNeedSmsVerification;
    private Button mNextBtn;
    private PFCaptchaEchoView mCaptchaEchoView;
    private int mReqCode;
    @Inject
    PayStatistician mStatistician;
    @Inject
    PaymentService mPaymentService;

    /**
     * The older pay flow's captcha step: action 0 for a card being added, 1 for a bound card; the
     * SMS is asked for here unless a channel tells it was sent already.
     */
    public static void show(Context ctx, int action) {
        // Passes a null channel, so no SMS is taken as already sent.
        show(ctx, action, null);
    }

    public static void show(Context ctx, int action, String smsChannel) {
        // Defaults to no CVV, SMS required and reqCode 0; for example show(ctx, 1) sends the SMS
        // as soon as the page is built.
        show(ctx, action, smsChannel, false, true, 0);
    }

    public static void show(Context ctx, int action, String smsChannel, boolean needCvv, boolean needSmsVerification, int reqCode) {
        Intent intent = createIntent(ctx, action, smsChannel, needCvv, needSmsVerification, reqCode);

        ctx.startActivity(intent);
    }

    @NonNull
    public static Intent createIntent(Context ctx, int action, String smsChannel, boolean needCvv, boolean needSmsVerification, int reqCode) {
        Intent intent = new Intent(ctx, MGBankcardCaptchaAct.class);
        intent.putExtra("action", action);
        intent.putExtra("smsChannel", smsChannel);
        intent.putExtra("needCvv", needCvv);
        intent.putExtra("needSmsVerification", needSmsVerification);
        intent.putExtra("reqCode", reqCode);
        return intent;
    }


    @Override
    protected void injectFields() {
        PayComponentHolder.getPayComponent().inject(this);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // When an extra is missing the page falls back to action 0, no CVV and no SMS. A null
        // intent leaves the same values through Java field defaults, with a null channel.
        if(intent != null) {
            mAction = intent.getIntExtra("action", 0);
            mSmsChannel = intent.getStringExtra("smsChannel");
            mNeedVcc = intent.getBooleanExtra("needCvv", false);
            mNeedSmsVerification = intent.getBooleanExtra("needSmsVerification", false);
            mReqCode = intent.getIntExtra("reqCode", 0);
        }
    }

    @Override
    protected int getActTitleId() {
        return R.string.paysdk_cashier_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.paysdk_bank_card_captcha_act;
    }

    @Override
    protected void setupSubViews() {
        // On a recreated process the page closes without building any views, so none of the view
        // fields are assigned.
        if (GlobalPayListener.isProcessRecreated()) {
            //重建,关闭activity
            finish();
        } else {
            mNextBtn = (Button) findViewById(R.id.btn_next);
            // Next stays disabled until updateNextBtnEnabled sees every required input filled.
            disableNextBtn();
            mCaptchaBtn = (PFCaptchaButton) findViewById(R.id.re_get_captcha_btn);
            mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a CVV is required, an empty CVV blocks the SMS request and shows a
                    // toast instead, because sendSMS sends the CVV along with the card.
                    if(!mNeedVcc || ViewUtils.getTextTrimmed(mCvvEdit).length() > 0) {
                        sendSMS();
                        //短信点击
                        mStatistician.logEventSendPaySubmitVerificationCodeAgain(PayDataKeeper.ins().payId);
                    } else {
                        showToast(getString(R.string.paysdk_please_input_cvv_code));
                    }
                }
            });
            mSmsCodeEdit = (EditText) findViewById(R.id.captcha_et);
            mSmsCodeEdit.addTextChangedListener(new OnTextChangedListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    // Once text is present the edit box turns fully transparent, so only the echo
                    // view's drawing of the digits is seen. An empty box stays opaque.
                    mSmsCodeEdit.setAlpha(TextUtils.isEmpty(text) ? 1 : 0);
                    mCaptchaEchoView.echo(text);
                }
            });
            mCaptchaEchoView = (PFCaptchaEchoView) findViewById(R.id.captcha_echo_view);
            TextView bankName = (TextView) findViewById(R.id.tv_bank_card_name);
            bankName.setText(PayDataKeeper.ins().getFullBankName(this));
            TextView cardNum = (TextView) findViewById(R.id.tv_bank_card_number);
            cardNum.setText(PayDataKeeper.ins().cardNo);
            mBindPhoneTv = (TextView)findViewById(R.id.tv_bank_bind_phone);
            mBindPhoneTv.setText(PayDataKeeper.ins().mobile);
            mSmsInputLy = findViewById(R.id.sms_input_ly);
            mSmsChannelTv = (TextView) findViewById(R.id.tv_sms_channel);
            mSmsChannelTv.setVisibility(View.GONE);
            initListener();
            //必须要输入CVV码后才能发鞥
            if(mNeedSmsVerification && !mNeedVcc && TextUtils.isEmpty(mSmsChannel)) {
                sendSMS();
            }

            // A non-empty channel means the SMS was already sent: the countdown starts and the
            // input is shown without a new request.
            if(!TextUtils.isEmpty(mSmsChannel)) {
                mCaptchaBtn.start();
                mSmsChannelTv.setVisibility(View.VISIBLE);
                mSmsChannelTv.setText(mSmsChannel);
                mSmsInputLy.setVisibility(View.VISIBLE);
                mSmsInputLy.requestFocus();
            }
            PFPermissionUtils.checkSmsPermission(this);

            /*
             * CVV 2 码 填写界面
             */
            findViewById(R.id.show_cvv_tip_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CvvTipDialog.showInstance(MGBankcardCaptchaAct.this);
                }
            });
            mCvvEdit = (EditText)findViewById(R.id.cvv_edit);
            mCvvEdit.addTextChangedListener(new OnTextChangedListener() {
                @Override
                public void afterTextChanged(Editable editable) {
                    updateNextBtnEnabled();
                }
            });
            ViewUtils.showView(findViewById(R.id.cvv_input_layout), mNeedVcc);
            // This runs after the channel block, so when SMS verification is off the SMS layout is
            // hidden even if a channel was passed.
            ViewUtils.showView(mSmsInputLy, mNeedSmsVerification);
        }
    }


    @Override
    protected String buildPageUrl() {
        return "mgjpf://standardcashierverifyverificationcode";
    }

    private void initListener() {
        mSmsCodeEdit.addTextChangedListener(new com.brivazo.mgjpfcommon.utils.OnTextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                updateNextBtnEnabled();
                //短信验证码输入框输入满6位收起键盘
                if(s.length() == 6) {
                    hideKeyboard();
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNeedSmsVerification) {
                    // cardPay() is called with no arguments, so the captcha and CVV reach the
                    // payment only by being stored in PayDataKeeper first.
                    PayDataKeeper.ins().verifyCode = mSmsCodeEdit.getText().toString().trim();
                }
                if(mNeedVcc) {
                    PayDataKeeper.ins().secNo = mCvvEdit.getText().toString().trim();
                }
                pay();
            }
        });
    }

    private void updateNextBtnEnabled() {
        // Every required input must be non-empty: with both flags set, CVV "123" and an empty SMS
        // box keep Next disabled. With neither flag set, the button's state is left as it is.
        if(mNeedSmsVerification && mNeedVcc) {
            mNextBtn.setEnabled(ViewUtils.inputNotEmpty(mCvvEdit, mSmsCodeEdit));
        } else if(mNeedVcc) {
            mNextBtn.setEnabled(ViewUtils.inputNotEmpty(mCvvEdit));
        } else if(mNeedSmsVerification) {
            mNextBtn.setEnabled(ViewUtils.inputNotEmpty(mSmsCodeEdit));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1001 closes the page; other results are ignored here.
        if(resultCode == RESULT_OK && requestCode == 1001) {
            finish();
        }
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }
    
    @Subscribe
    public void onEvent(Intent intent) {
        String action = intent.getAction();
        // Any of these three broadcast actions closes the page, whichever flow posted it.
        if(action.equals("paysdk_action_success") || action.equals("paysdk_action_fail")
                || action.equals("action_modify_pwd_success")) {
            finish();
        }
    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        // Only fills the box while a receive started by sendSMS is pending. It then stops
        // receiving, so a later SMS does not overwrite what the user typed. A null captcha puts
        // the cursor at 0.
        if (isWaitingForCaptchaEvent()) {
            String captcha = event.captcha;
            mSmsCodeEdit.setText(captcha);
            mSmsCodeEdit.setSelection(captcha == null ? 0 : captcha.length());
            stopReceiveCaptcha();
        }
    }

    private void sendSMS() {
        showProgress();
        // Receiving starts before the request is sent, so an SMS that arrives quickly is still
        // caught.
        startReceiveCaptcha();
        BankCard card = PayDataKeeper.ins().getBankCard();
        // Sets secNo on the card taken from PayDataKeeper, to the trimmed CVV or to "" when no CVV
        // is needed, before the card is sent with the SMS request.
        card.secNo = mNeedVcc ? mCvvEdit.getText().toString().trim() : "";
        Observable<TradeMarkData> smsObservable = mPaymentService.requestSmsCodeForCard(PayDataKeeper.ins().payId, PayDataKeeper.ins().outPayId, card);
        smsObservable.subscribe(new ProgressToastSubscriber<TradeMarkData>(this) {
            @Override
            public void onNext(TradeMarkData tradeMarkData) {
                handleSmsResult(tradeMarkData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a failed SMS request Next is disabled, even if the inputs were already
                // filled.
                disableNextBtn();
            }
        });
    }

    private void disableNextBtn() {
        mNextBtn.setEnabled(false);
    }

    private void enableNextBtn() {
        mNextBtn.setEnabled(true);
    }

    /**
     * 通过事件总线发送支付结果
     * @param status
     */
    private void notifyResult(ResultStatus status) {
        notifyResult(status, "");
    }

    private void notifyResult(ResultStatus status, String msg) {
        CardPayFinishedEvent event = new CardPayFinishedEvent();
        event.reqCode = mReqCode;
        // The result carries the reqCode from the intent (0 by default) and is always typed
        // SHORTCUT, so a subscriber can tell which request it answers.
        event.result = new PaymentResult(status, PayType.SHORTCUT, msg);
        MGEvent.getBus().post(event);
    }

    private void refreshSendBtnCD() {
        // Clearing the box also re-runs the text listeners, which re-checks Next and resets the
        // echo view.
        mSmsCodeEdit.setText("");
    }

    private void handleSmsResult(TradeMarkData data) {
        hideProgress();
        mCaptchaBtn.start();
        // The trade mark from the SMS response is kept in the shared PayDataKeeper. The SMS input
        // is then shown and focused even if it was hidden before.
        PayDataKeeper.ins().tradeMark = data.getTradeMark();
        mSmsInputLy.setVisibility(View.VISIBLE);
        mSmsInputLy.requestFocus();
        // The channel label is only overwritten when the response describes a channel; otherwise
        // it keeps its earlier state.
        if(!TextUtils.isEmpty(data.getChannelDes())) {
            mSmsChannelTv.setVisibility(View.VISIBLE);
            mSmsChannelTv.setText(data.getChannelDes());
        }

        showKeyboard();
    }

    private void pay() {
        // Next stays disabled while the request is in flight so a second tap cannot submit twice.
        // Both callbacks turn it back on.
        disableNextBtn();
        showProgressWhenSubmitted();
        mPaymentService.cardPay().subscribe(new Action1<PFShortcutPayResult>() {
            @Override
            public void call(PFShortcutPayResult data) {
                enableNextBtn();
                hideProgress();
                notifyResult(ResultStatus.SUCCESS);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                enableNextBtn();
                hideProgress();
                // Errors other than PFRequestFailedException keep code -1, so they are reported as
                // FAIL with the exception message.
                int code = -1;
                String msg = throwable.getMessage();
                if(throwable instanceof PFRequestFailedException) {
                    code = ((PFRequestFailedException)throwable).getCode();
                }
                // Code 504 posts UNKNOW rather than FAIL.
                if(code == 504) {
                    notifyResult(ResultStatus.UNKNOW, msg);
                } else if (code == STATUS_WRONG_CAPTCHA) {
                    //短信验证码错误
                    refreshSendBtnCD();
                    showToast(throwable.getMessage());
                } else {
                    notifyResult(ResultStatus.FAIL, msg);
                }
            }
        });
        //短信验证页点击
        mStatistician.logEventVerificationCodePaySubmit(PayDataKeeper.ins().payId);
    }
}
