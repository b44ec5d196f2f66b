/*
 * Runs the last step of binding a bank card. It asks for an SMS code, takes the code the user
 * types or the one delivered by the captcha event, and submits the add-card request. generateParam
 * reads card data from BindCardDataKeeper.ins() for both the SMS request and the submit. sendSMS
 * stores the returned tradeMark there before the submit reads it. A successful submit is confirmed
 * by queryBindResult. Every outcome except error 672001 posts PFBindCardDoneEvent on the bus and
 * goes through toResultPage, and this screen's own OnEvent finishes it when that event arrives.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellano.api.RawCallback;
import com.bellano.api.UICallback;
import com.bellano.util.MG2Uri;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.bindcard.api.BindCardApi;
import com.brivazo.mgjpfbasesdk.bindcard.data.keeper.BindCardDataKeeper;
import com.brivazo.mgjpfbasesdk.bindcard.data.model.BindCardQueryResult;
import com.brivazo.mgjpaysdk.data.model.TradeMarkData;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardConst;
import com.brivazo.mgjpfbasesdk.bindcard.util.PFBindCardDoneEvent;
import com.brivazo.mgjpfbasesdk.bindcard.widget.HorizontalTimeLineView;
import com.brivazo.mgjpfbasesdk.data.PFPwdSetInfo;
import com.brivazo.mgjpfbasesdk.data.PFUICallback;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdApi;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

/**
 * 绑卡输入验证码界面
 */
public class PFBindCardCaptchaInputAct extends FundBaseAct {

    /**
     * 短信接收的channel信息，为空时不显示
     */
    private TextView mSmsChannelTv;
    private TextView mPhoneTv;
    private EditText mCaptchaEt;
    /**
     * Restarted with start() on each manual resend tap, but not for the automatic first send in
     * setupSubViews.
     */
    private PFCaptchaButton mCaptchaBtn;
    /**
     * Starts disabled and is enabled only once the captcha field holds text.
     */
    private Button mNextBtn;

    /**
     * Passes no extras, because every value this screen needs is read from
     * BindCardDataKeeper.ins().
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PFBindCardCaptchaInputAct.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showKeyboard();
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_bind_card_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_bind_card_captcha_input_act;
    }

    @Override
    protected void setupSubViews() {
        BindCardDataKeeper keeper = BindCardDataKeeper.ins();
        mNextBtn = (Button)mLayoutBody.findViewById(R.id.finish_btn);
        mNextBtn.setEnabled(false);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
        HorizontalTimeLineView mStatusView = (HorizontalTimeLineView)mLayoutBody.findViewById(R.id.status_view);
        mStatusView.setDotTextArray(new char[]{'1', '2', '3'});
        mStatusView.setTextArray(new CharSequence[]{
                getString(R.string.mgjpf_bind_card_process_line_status_des_1),
                getString(R.string.mgjpf_bind_card_process_line_status_des_2),
                getString(R.string.mgjpf_bind_card_process_line_status_des_3)
        });
        // Selection 2 here against 1 on the info-input screen puts this screen one step later on
        // the same three-step line.
        mStatusView.setSelection(2);
        mSmsChannelTv = (TextView)mLayoutBody.findViewById(R.id.mgjpf_bind_card_captcha_sms_channel_tv);
        mPhoneTv = (TextView)mLayoutBody.findViewById(R.id.mgjpf_bind_card_captcha_phone_tv);
        mPhoneTv.setText(keeper.getMobile());
        mCaptchaEt = (EditText)mLayoutBody.findViewById(R.id.mgjpf_bind_card_captcha_et);
        mCaptchaEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performNext();
                }
                // Returns true for every action, so non-DONE editor actions are consumed too and
                // nothing else handles them.
                return true;
            }
        });
        mCaptchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only enables the button. Deleting the text later leaves Next enabled, and
                // performNext then keeps the verify code already held in the keeper.
                if (!TextUtils.isEmpty(s.toString())) {
                    mNextBtn.setClickable(true);
                    mNextBtn.setEnabled(true);
                }
            }
        });
        mCaptchaBtn = (PFCaptchaButton)mLayoutBody.findViewById(R.id.mgjpf_bind_card_captcha_btn);
        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaptchaBtn.start();
                sendSMS();
            }
        });
        // The first SMS goes out as soon as the views are wired, without waiting for a tap.
        sendSMS();
    }

    /**
     * Stores the typed code, then chains pay4AddCard and queryBindResult. The spinner shown here
     * is hidden only in one of the nested callbacks.
     */
    private void performNext() {
        showProgress();
        String verifyCode = mCaptchaEt.getText().toString();
        // An empty field skips the write, so generateParam sends whatever verify code the keeper
        // already holds.
        if (!TextUtils.isEmpty(verifyCode)) {
            BindCardDataKeeper.ins().setVerifyCode(verifyCode);
        }
        MGVegetaGlass.instance().event("80005", "type", PFBindCardConst.bindCardEventMap.get(BindCardDataKeeper.ins().getBizSource()));
        // Success of the add-card call does not end the flow; the bind is only reported once
        // queryBindResult succeeds.
        BindCardApi.pay4AddCard(generateParam(), new RawCallback() {
            @Override
            public void onSuccess(String s) {
                //查询绑卡结果
                BindCardApi.queryBindResult(new UICallback<BindCardQueryResult>() {
                    @Override
                    public void onSuccess(BindCardQueryResult result) {
                        // The result page is started before the done event is posted. That event
                        // then finishes this screen through OnEvent, leaving the result page on
                        // top.
                        toResultPage(true);
                        FundBaseAct.getBus().post(new PFBindCardDoneEvent(true, result.getResult().bindId));
                        hideProgress();
                        MGVegetaGlass.instance().event("80001");
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        hideProgress();
                        // An unconfirmed bind is shown as failed, as a failed add-card request is.
                        FundBaseAct.getBus().post(new PFBindCardDoneEvent(false, ""));
                        toResultPage(false);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {

                hideProgress();
                // Restores clickability only; the button's enabled state is left as it was.
                mNextBtn.setClickable(true);


                // Error 672001 keeps the user here with the captcha field cleared so a new code
                // can be entered. Any other code is treated as a failed bind. Clearing the text
                // does not disable Next.
                if(errCode == 672001) {
                    if (mCaptchaEt != null){
                        mCaptchaEt.setText("");
                    }
                }else {
                    FundBaseAct.getBus().post(new PFBindCardDoneEvent(false, ""));
                    toResultPage(false);
                }
            }
        });
    }

    /**
     * Picks one of three exits. Without showResult it just finishes. With showResult and a
     * resultPageUrl of "u" it opens "u?bindcard_result=bindcard_fail" on failure. With showResult
     * and an empty URL it opens the native result screen.
     */
    private void toResultPage(final boolean bindCardResult) {

        String urlParam;
        if(bindCardResult){
            urlParam = "bindcard_success";
        }else{
            urlParam = "bindcard_fail";
        }

        // Encodes success as 0 and failure as 1; it is only compared with 0, so it always equals
        // bindCardResult.
        int resultType;
        if(bindCardResult){
            resultType = 0;
        }else{
            resultType = 1;
        }

        if (BindCardDataKeeper.ins().showResult) {
            String resultPageUrl = BindCardDataKeeper.ins().resultPageUrl;
            if (!TextUtils.isEmpty(resultPageUrl)) {

                String toPageUrl = resultPageUrl + "?" + "bindcard_result" + "=" + urlParam;
                MG2Uri.toUriAct(this, toPageUrl);

            } else {
                PFBindCardResultAct.start(PFBindCardCaptchaInputAct.this, resultType == 0);
            }
        } else {
            finish();
        }
    }


    /**
     * Fills the code only while waiting began in sendSMS is still active, then stops listening.
     * Later events are ignored until the next sendSMS. The cursor goes to the end of the text, or
     * to 0 when the captcha is null.
     */
    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event){
        if (isWaitingForCaptchaEvent()) {
            String captcha = event.captcha;
            mCaptchaEt.setText(captcha);
            mCaptchaEt.setSelection(captcha == null? 0: captcha.length());
            stopReceiveCaptcha();
        }
    }

    /**
     * Starts captcha listening and focuses the field before the request, so a code that arrives
     * during the call can still be filled in.
     */
    private void sendSMS() {
        showProgress();
        startReceiveCaptcha();
        mCaptchaEt.requestFocus();
        BindCardApi.sendSms4AddCard(generateParam(), new UICallback<TradeMarkData>() {
            @Override
            public void onSuccess(TradeMarkData smsData) {
                //发送成功后回调
                mNextBtn.setClickable(true);
                // The spinner from sendSMS is hidden only when this nested password check returns.
                // An unset password opens PFSetPwdAct on top of this screen.
                PFPwdApi.checkPwdSet(new PFUICallback<PFPwdSetInfo>() {
                    @Override
                    public void onSuccess(PFPwdSetInfo pwdSetInfo) {
                        hideProgress();
                        if (!pwdSetInfo.isSet) {
                            PFSetPwdAct.start(PFBindCardCaptchaInputAct.this, true);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        hideProgress();
                    }
                });

                // A later generateParam call picks this up, so the submit carries the tradeMark
                // from the most recent SMS.
                BindCardDataKeeper.ins().setTradeMark(smsData.getResult().getTradeMark());
                // The channel text is only ever shown, never hidden again on a later send.
                if (!TextUtils.isEmpty(smsData.getResult().getChannelDes())) {//判断是否需要显示channel信息
                    mSmsChannelTv.setVisibility(View.VISIBLE);
                    mSmsChannelTv.setText(smsData.getResult().getChannelDes());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                //发送失败后回调
                hideProgress();
            }
        });
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Any done event finishes this screen, whether success or failure, including the ones it posts
     * itself.
     */
    @Subscribe
    public void OnEvent(PFBindCardDoneEvent event) {
        finish();
    }


    /**
     * 生成绑卡所需参数
     */
    private BindCardApi.AddCardInfoParam generateParam() {

        // Each call rebuilds the parameter from the keeper's current values. The SMS request and
        // the submit therefore send the same card data and differ only in tradeMark and
        // verifyCode, depending on when those were set. The CVV goes in as secNo.
        BindCardDataKeeper keeper = BindCardDataKeeper.ins();

        BindCardApi.AddCardInfoParam info = new BindCardApi.AddCardInfoBuilder()
                .bankId(keeper.getBankId())
                .cardNo(keeper.getCardNo())
                .cardType(keeper.getCardType())
                .effectMonth(keeper.getEffectMonth())
                .effectYear(keeper.getEffectYear())
                .cardHolderName(keeper.getCardHolderName())
                .certNo(keeper.getCertNo())
                .mobile(keeper.getMobile())
                .secNo(keeper.getCvv())
                .tradeMark(keeper.getTradeMark())
                .outPayId(keeper.getOutPayId())
                .verifyCode(keeper.getVerifyCode())
                .build();
        return info;
    }

    @Override
    protected String buildPageUrl() {
        return "mgjpay://bind_bankcard_captcha_input";
    }
}
