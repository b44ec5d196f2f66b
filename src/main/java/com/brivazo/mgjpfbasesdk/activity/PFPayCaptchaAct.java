/*
 * Runs the SMS captcha step of a card payment. start encodes card, phone and payment details as
 * query parameters on a uri and opens the matching activity, and initDataFromIntent reads them
 * back. When the screen opens, and whenever the send button is pressed, an SMS send request goes
 * out. On success a querier polls for the result, and return code 1001 starts the button, stores
 * the trade mark for the next send and wires the input once. A non-empty code confirmed by the
 * user is passed to the subclass's submitPay, and a captcha received as an event can fill the
 * field.
 */
package com.brivazo.mgjpfbasesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFAbsAsyncQuerier;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFSMSAsyncQuerier;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFAsyncResult;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.OnTextChangedListener;

import java.util.HashMap;

import javax.inject.Inject;

public abstract class PFPayCaptchaAct extends FundBaseAct {
    private static final int PERMISSIONS_REQUEST_RECEIVE_SMS = 1;
    protected String mOutPayId;
    protected String mBindId;
    protected String mPwd;
    protected String mPasswordToken;
    protected String mMoney;
    protected String mTradeMark;
    protected String mPayId;

    private String mCardNo;
    private String mBankName;
    private String mPhone;

    private TextView mBankcardNameTv;
    private TextView mBankcardNumberTv;
    private TextView mPhoneTv;
    private EditText mCaptchaEt;
    private PFCaptchaButton mSendCaptchaBtn;
    private Button mNextBtn;
    private TextView mCaptchaChannel;

    /**
     * Becomes true once initSubViews has attached the input, resend and next listeners, so they
     * are attached only once.
     */
    private boolean mViewInited;

    /**
     * Set by the base component's inject call in injectFields.
     */
    @Inject
    PFShortcutPayApi mShortcutPayApi;

    /**
     * This overload sends no passwordToken parameter, so initDataFromIntent leaves mPasswordToken
     * null.
     */
    public static void start(
            Context context, String uri, String bankName, String cardNo, String bindPhone, String payId,
            String outPayId, String money, String bindId, String pwd) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("bankName", bankName)
                .appendQueryParameter("cardNo", cardNo)
                .appendQueryParameter("phone", bindPhone)
                .appendQueryParameter("payId", payId)
                .appendQueryParameter("outPayId", outPayId)
                .appendQueryParameter("money", money)
                .appendQueryParameter("bindId", bindId)
                .appendQueryParameter("pwd", pwd);
        String finalUri = builder.build().toString();
        PFUriToActUtils.toUriAct(context, finalUri);
    }

    public static void start(
            Context context, String uri, String bankName, String cardNo, String bindPhone, String payId,
            String outPayId, String money, String bindId, String pwd, String passwordToken) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("bankName", bankName)
                .appendQueryParameter("cardNo", cardNo)
                .appendQueryParameter("phone", bindPhone)
                .appendQueryParameter("payId", payId)
                .appendQueryParameter("outPayId", outPayId)
                .appendQueryParameter("money", money)
                .appendQueryParameter("bindId", bindId)
                .appendQueryParameter("pwd", pwd)
                .appendQueryParameter("passwordToken",
                        null == passwordToken ? "" : passwordToken);
        String finalUri = builder.build().toString();
        PFUriToActUtils.toUriAct(context, finalUri);
    }

    /**
     * super runs first, then the base component injects this class's fields, including
     * mShortcutPayApi, which sendSms needs.
     */
    @Override
    protected void injectFields() {
        super.injectFields();

        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected void initDataFromIntent(Intent intent) {
        // A missing intent or data uri is reported through checkAssert but otherwise leaves every
        // field null instead of throwing.
        CheckUtils.checkAssert(intent != null, "intent == null!!!");
        if (intent != null) {
            Uri data = intent.getData();

            CheckUtils.checkAssert(data != null, "data == null!!!");
            if (data != null) {
                mBankName = data.getQueryParameter("bankName");
                mCardNo = data.getQueryParameter("cardNo");
                mPhone = data.getQueryParameter("phone");
                mPayId = data.getQueryParameter("payId");
                mOutPayId = data.getQueryParameter("outPayId");
                mMoney = data.getQueryParameter("money");
                mBindId = data.getQueryParameter("bindId");
                mPwd = data.getQueryParameter("pwd");
                mPasswordToken = data.getQueryParameter("passwordToken");
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_pay_captcha_content_view;
    }

    @Override
    protected void setupSubViews() {
        mBankcardNameTv = (TextView)mLayoutBody.findViewById(R.id.recharge_captcha_bankcard_name_tv);
        mBankcardNumberTv = (TextView)mLayoutBody.findViewById(R.id.recharge_captcha_bankcard_number_tv);
        mPhoneTv = (TextView)mLayoutBody.findViewById(R.id.recharge_captcha_bankcard_bind_phone_tv);
        mCaptchaEt = (EditText)mLayoutBody.findViewById(R.id.recharge_captcha_input_et);
        mSendCaptchaBtn = (PFCaptchaButton)mLayoutBody.findViewById(R.id.recharge_captcha_send_btn);
        // This first listener sends with isFirstTime false; initSubViews later replaces it with
        // one that calls requestSmsCode, which sends with isFirstTime true.
        mSendCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                sendSms(false);
            }
        });
        mCaptchaChannel = (TextView)mLayoutBody.findViewById(R.id.recharge_captcha_sms_channel_tv);
        mNextBtn = (Button)mLayoutBody.findViewById(R.id.recharge_captcha_next_btn);

        mBankcardNameTv.setText(mBankName);
        mBankcardNumberTv.setText(mCardNo);
        mPhoneTv.setText(mPhone);

        PFPermissionUtils.checkSmsPermission(this);
    }

    @Override
    protected void requestDataFromServer() {
        // The first SMS is requested as soon as the screen is created, right after setupSubViews
        // in onCreate.
        requestSmsCode();
    }

    private void requestSmsCode() {
        showProgress();
        // 开始获取短信验证码
        sendSms(true);
    }

    /**
     * mTradeMark is null on the first send and afterwards holds the value from the latest
     * successful result.
     */
    private void sendSms(final boolean isFirstTime) {
        mShortcutPayApi.sendSmsByMwp(mPayId, mOutPayId, mBindId, mTradeMark,
                new PFMwpApi.ResponseHandler<PFAsyncResult>() {
                    @Override
                    protected void handleResponse(boolean isOk, String msg, PFAsyncResult data) {
                        if (isOk) {
                            // query the sms result asynchronously after the send request succeeded
                            PFSMSAsyncQuerier querier = new PFSMSAsyncQuerier
                                    (data.queryDelay * 1000, data.maxQueryDelay * 1000,
                                            buildSmsAsyncQueryParams(),
                                            new PFAbsAsyncQuerier.IQueryDoneListener<PFSmsInfo>() {
                                                @Override
                                                public void onQueryDone(int retCode, String retMsg,
                                                                        PFSmsInfo result) {
                                                    // Progress is hidden on every outcome of the query,
                                                    // as it is on a failed send below.
                                                    hideProgress();
                                                    // Only return code 1001 goes on to
                                                    // handleSendSmsResponse; any other code just shows
                                                    // retMsg.
                                                    if (retCode == 1001) {
                                                        handleSendSmsResponse(result, isFirstTime);
                                                    } else {
                                                        showToast(retMsg);
                                                    }
                                                }
                                            });
                            querier.startQuery();
                        } else {
                            hideProgress();
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * Subclasses may override this; by default it asks for the sms result tied to mOutPayId.
     */
    protected HashMap<String, String> buildSmsAsyncQueryParams() {
        return mShortcutPayApi.buildShortcutPayQueryParams("sms", mOutPayId);
    }

    private void handleSendSmsResponse(PFSmsInfo result, boolean isFirstTime) {
        // Marks the screen as waiting, so a captcha event arriving from now on is written into the
        // input, then calls start on the send button.
        startReceiveCaptcha();
        mSendCaptchaBtn.start();

        // init sms data form this new data.
        mTradeMark = result.tradeMark;
        // With isFirstTime false and the views already wired, only the trade mark changes;
        // otherwise initSubViews refreshes the channel text.
        if (isFirstTime || !mViewInited) {
            initSubViews(result);
        }
    }

    /**
     * You must call this function in {@link #handleSendSmsResponse(PFSmsInfo, boolean)}.
     */
    private void initSubViews(PFSmsInfo smsData) {
        // The channel text updates on every call, while the listeners below are attached only on
        // the first.
        mCaptchaChannel.setText(smsData.smsChannel);
        if (!mViewInited) {
            mCaptchaEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        performNext();
                    }
                    // Returning true consumes every editor action, not only Done.
                    return true;
                }
            });
            mCaptchaEt.addTextChangedListener(new OnTextChangedListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    String captcha = s.toString();
                    mNextBtn.setEnabled(!TextUtils.isEmpty(captcha));

                    // Any non-empty text enables Next, and a length of exactly 6 also hides the
                    // keyboard.
                    if (captcha.length() == 6) {
                        hideKeyboard();
                    }
                }
            });
            // Replaces the listener set in setupSubViews, so later sends go through requestSmsCode
            // and pass isFirstTime true.
            mSendCaptchaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSmsCode();
                }
            });
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performNext();
                }
            });
            mViewInited = true;
        }
    }

    /**
     * Receives the non-empty code that was typed or filled in; progress is already showing when it
     * is called.
     */
    protected abstract void submitPay(String captcha);

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    /**
     * Acts only while waiting and then stops waiting, so each successful send accepts at most one
     * received captcha; the cursor moves to the end, or to 0 for a null captcha.
     */
    protected void handleCaptchaReceivedEvent(final SMSCaptchaUtils.CaptchaReceivedEvent event) {
        if (isWaitingForCaptchaEvent()) {
            String captcha = event.captcha;
            mCaptchaEt.setText(captcha);
            mCaptchaEt.setSelection(null == captcha ? 0 : captcha.length());
            stopReceiveCaptcha();
        }
    }

    private void performNext() {
        String smsCode = mCaptchaEt.getText().toString();
        // Empty input does nothing, which matches the disabled state of the Next button.
        if (TextUtils.isEmpty(smsCode)) {
            return;
        }
        showProgressWhenSubmitted();
        submitPay(smsCode);
    }

}
