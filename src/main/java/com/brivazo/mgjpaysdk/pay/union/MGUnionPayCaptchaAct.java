/*
 * Captcha entry screen in the UnionPay card payment flow. It reads card, phone, bank and payment
 * ids from the shared UpDataKeeper and requests an SMS code when the screen loads and again from
 * the send button. It then pays with the entered code. Each server call is chained through flatMap
 * to an async result query, and the subscription is registered with the activity. The outcome is
 * posted on the bus as a UnionPayFinishedEvent carrying the request code from the launching
 * intent.
 */
package com.brivazo.mgjpaysdk.pay.union;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.api.BankCard;
import com.brivazo.mgjpaysdk.api.PayParams;
import com.brivazo.mgjpaysdk.data.UnionPaySmsAsnycQueryResult;
import com.brivazo.mgjpaysdk.data.keeper.UpDataKeeper;
import com.brivazo.mgjpaysdk.otto.UnionPayFinishedEvent;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;
import com.brivazo.mgjpfcommon.asyncapi.AsyncInfo;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.utils.OnTextChangedListener;
import com.brivazo.mgjpfcommon.utils.ParamsBuilder;
import com.brivazo.pfservicemodule.paysdk.PayType;
import com.brivazo.pfservicemodule.paysdk.PaymentResult;
import com.brivazo.pfservicemodule.paysdk.ResultStatus;
import com.squareup.otto.Subscribe;

import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 验证码填写界面
 */
public class MGUnionPayCaptchaAct extends MGUnionPayBaseAct {
    private TextView mCardNumTv;
    private TextView mPhoneTv;
    private EditText mCaptchaEt;
    private PFCaptchaButton mCaptchaBtn;
    private Button mNextBtn;

    /**
     * Request code handed in by show and copied into each UnionPayFinishedEvent so the receiver
     * can match the result; it is 0 when the extra is missing.
     */
    private int mReqCode;

    /**
     * Starts with startActivity rather than startActivityForResult, so the result comes back only
     * through the bus event.
     */
    public static void show(Context context, int requestCode) {
        Intent intent = new Intent(context, MGUnionPayCaptchaAct.class);
        intent.putExtra("req_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return com.brivazo.mgjpaysdk.R.layout.paysdk_up_captcha_act;
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        mReqCode = intent.getIntExtra("req_code", 0);
    }

    @Override
    protected void setupSubViews() {
        mCardNumTv = (TextView) mLayoutBody.findViewById(com.brivazo.mgjpaysdk.R.id.up_captcha_card_num_tv);
        mPhoneTv = (TextView) mLayoutBody.findViewById(com.brivazo.mgjpaysdk.R.id.up_captcha_phone_num_tv);
        mCaptchaEt = (EditText) mLayoutBody.findViewById(com.brivazo.mgjpaysdk.R.id.up_captcha_captcha_et);
        mCaptchaBtn = (PFCaptchaButton) mLayoutBody.findViewById(com.brivazo.mgjpaysdk.R.id.up_captcha_send_btn);
        mNextBtn = (Button) mLayoutBody.findViewById(com.brivazo.mgjpaysdk.R.id.next_btn);

        // initView uses the views looked up just above, so it must follow them.
        initView();
        PFPermissionUtils.checkSmsPermission(this);
    }

    @Override
    protected void requestDataFromServer() {
        // The first SMS is sent automatically when the screen loads its data, without a tap.
        sendSMS();
    }

    private void initView() {
        String cardName = UpDataKeeper.ins().getFullBankName(this);  //银行名称
        String cardNo = UpDataKeeper.ins().cardNo;  //银行卡号
        String phoneNum = UpDataKeeper.ins().mobile;
        if (!TextUtils.isEmpty(cardNo)) {
            // Shown as bank name directly followed by card number, only when the number is
            // non-empty; otherwise the layout's own text stays.
            mCardNumTv.setText("" + cardName + cardNo);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            mPhoneTv.setText(phoneNum);
        }

        //进入验证码后的重试次数
        UpDataKeeper.ins().verifyCodeTryCount = 0;

        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to next step
                UpDataKeeper.ins().verifyCode = mCaptchaEt.getText().toString().trim();
                // pay reads the code back from UpDataKeeper, so it must be stored there first.
                pay();
            }
        });

        mCaptchaEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters hides the keyboard; other lengths leave it open.
                if (s.length() == 6) {
                    hideKeyboard();
                }

                // Next is enabled for any non-empty text, not only a six-character code.
                if (!TextUtils.isEmpty(s.toString())) {
                    enableNextBtn();
                } else {
                    disableNextBtn();
                }
            }
        });

        //默认设置为false
        disableNextBtn();

    }

    private void sendSMS() {
        // Send stays disabled while the request runs; it is re-enabled only on error, while on
        // success the button's countdown takes over.
        mCaptchaBtn.setEnabled(false);
        startReceiveCaptcha();
        UpDataKeeper UpData = UpDataKeeper.ins();

        BankCard bankCard = new BankCard();
        // Resending identifies the card by bank id, while pay uses the bind id, both from
        // UpDataKeeper.
        bankCard.bankId = UpData.bankId;

        final PayParams payParams = new PayParams();
        payParams.payId = UpData.payId;
        payParams.outPayId = UpData.outPayId;

        // The AsyncInfo from the send call is passed to queryAsyncQuery with type sms and the
        // outPayId, and onNext fires only when that query yields a result.
        Subscription subscription = unionPaymentService.sendSmsAgainInCard(bankCard, payParams)
                // 异步查询短信发送结果
                .flatMap(new Func1<AsyncInfo, Observable<UnionPaySmsAsnycQueryResult>>() {
                    @Override
                    public Observable<UnionPaySmsAsnycQueryResult> call(AsyncInfo asyncResultData) {
                        Map<String, String> params = new ParamsBuilder("type", "sms")
                                .add("outPayId", payParams.outPayId)
                                .build();
                        return asyncApi.queryAsyncQuery(asyncResultData, params, UnionPaySmsAsnycQueryResult.class);

                    }
                })
                .subscribe(new ProgressToastSubscriber<UnionPaySmsAsnycQueryResult>(this) {
                    @Override
                    public void onNext(UnionPaySmsAsnycQueryResult queryInfo) {
                        showToast("短信发送成功");
                        //短信已经发送成功，开始倒计时
                        mCaptchaBtn.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base subscriber's error handling, Next is disabled and the
                        // send button is reset and re-enabled so the user can request another
                        // code.
                        super.onError(e);
                        disableNextBtn();
                        mCaptchaBtn.reset();
                        mCaptchaBtn.setEnabled(true);
                    }
                });
        addSubscription(subscription);
    }

    /*
     * 验证码错误：累加重试次数，清空验证码输入框
     *
     */
    private void refreshSendBtnCD() {
        // Counts wrong codes since initView set the counter to 0. Clearing the text fires the text
        // listener, which disables Next again.
        UpDataKeeper.ins().verifyCodeTryCount++;

        mCaptchaEt.setText("");
    }

    private void disableNextBtn() {
        mNextBtn.setEnabled(false);
    }

    private void enableNextBtn() {
        mNextBtn.setEnabled(true);
    }

    private void notifyResult(ResultStatus status) {
        // Success and unknown results carry an empty message rather than null.
        notifyResult(status, "");
    }

    private void notifyResult(ResultStatus status, String errorMsg) {
        UnionPayFinishedEvent event = new UnionPayFinishedEvent();
        // PayType.UP_PAY marks the result as a union card payment.
        event.paymentResult = new PaymentResult(status, PayType.UP_PAY, errorMsg);
        event.reqCode = mReqCode;
        mBus.post(event);
    }

    /**
     * 使用验证码发起支付
     */
    private void pay() {
        // Next stays disabled during the request so a second pay cannot start; onError enables it
        // again.
        disableNextBtn();
        showProgressWhenSubmitted();
        BankCard bankCard = new BankCard();
        bankCard.bindId = UpDataKeeper.ins().bindId;

        final PayParams payParams = new PayParams();
        payParams.payId = UpDataKeeper.ins().payId;
        payParams.outPayId = UpDataKeeper.ins().outPayId;
        payParams.verifyCode = UpDataKeeper.ins().verifyCode;

        // Same chain as sendSMS, but the pay call's AsyncInfo is queried with type pay.
        Subscription subscription = unionPaymentService.cardPay(bankCard, payParams)
                // 异步查询支付结果
                .flatMap(new Func1<AsyncInfo, Observable<UnionPaySmsAsnycQueryResult>>() {
                    @Override
                    public Observable<UnionPaySmsAsnycQueryResult> call(AsyncInfo asyncInfo) {
                        Map<String,String> params = new ParamsBuilder("type", "pay")
                                .add("outPayId", payParams.outPayId)
                                .build();
                        return asyncApi.queryAsyncQuery(asyncInfo, params, UnionPaySmsAsnycQueryResult.class);
                    }
                })
                .subscribe(new ProgressToastSubscriber<UnionPaySmsAsnycQueryResult>(this) {
                    @Override
                    public void onNext(UnionPaySmsAsnycQueryResult s) {
                        showToast("支付成功");
                        notifyResult(ResultStatus.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        enableNextBtn();

                        // Errors that are not request failures keep code 0 and fall to the generic
                        // failure branch.
                        int code = 0;
                        if (e instanceof PFRequestFailedException) {
                            code = ((PFRequestFailedException) e).getCode();
                        }
                        // Example: code 672001 enables Next, then refreshSendBtnCD clears the
                        // input, which disables it again. No result is posted, so the user can
                        // retype or resend.
                        if (code == 672001) { //验证码错误，清空输入框
                            refreshSendBtnCD();
                        } else if (code == 504) { //504：结果未知，置于UNKNOW状态
                            notifyResult(ResultStatus.UNKNOW);
                            showToast(getString(com.brivazo.mgjpaysdk.R.string.paysdk_up_pay_result_unknow_toast));
                        } else {
                            notifyResult(ResultStatus.FAIL, e.getMessage());
                            // Besides the FAIL result, this intent reaches registered union pay
                            // screens through onEvent, and receiveEvent finishes them.
                            mBus.post(new Intent(MGUnionPayBaseAct.ACTION_UNION_PAY_FAILED));
                        }

                    }
                });
        addSubscription(subscription);

    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        // A code that arrives while the screen is not waiting is ignored.
        if (isWaitingForCaptchaEvent()) {
            String captcha = event.captcha;
            mCaptchaEt.setText(captcha);
            // A null captcha puts the cursor at 0 instead of calling length on null.
            mCaptchaEt.setSelection(captcha == null ? 0 : captcha.length()); //到文本框尾
            stopReceiveCaptcha();
        }
    }

    @Subscribe
    public void onEvent(Intent event) {
        // Bus Intent events go to the base class, which finishes this screen on payment-ending
        // actions.
        receiveEvent(event);
    }

}
