/*
 * Screen where the user requests and enters an SMS verification code. It talks to the rest of the
 * flow only through SmsVerifyEvent messages on the event bus, each tagged with the verificationId
 * of the SmsVerifyInfo passed in the intent. Loading posts a send-code request, submitting posts a
 * verify request, and pressing back posts a cancel. Results come back into onSmsVerifyEvent, which
 * updates the progress state, the send button and the Next button. It finishes the screen on
 * success or on the other-reasons failure.
 */
package com.brivazo.mgjpfbasesdk.smsverify;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.utils.OnTextChangedListener;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;
import com.squareup.otto.Subscribe;

public class PFSmsVerifyActivity extends FundBaseAct {
    public static final String EXTRA_SERIAL_SMS_VERIFY_INFO = "extra_serial_sms_verify_info";

    private static final int PERMISSIONS_REQ_RECEIVE_SMS = 1;


    /**
     * Read from the intent in initDataFromIntent; getActTitleId, setupSubViews and every posted
     * event dereference it, so it must be non-null before those run.
     */
    private SmsVerifyInfo mSmsVerifyInfo;

    private TextView mSmsVerifyChannelView;
    private EditText mSmsVerifyEdit;
    private PFCaptchaButton mSmsVerifySendButton;
    private Button mSmsVerifyNextButton;
    private ViewGroup mInfosLayout;

    @Override
    protected void initDataFromIntent(Intent intent) {
        mSmsVerifyInfo = (SmsVerifyInfo) intent.getSerializableExtra(EXTRA_SERIAL_SMS_VERIFY_INFO);
    }

    @Override
    protected int getActTitleId() {
        return mSmsVerifyInfo.titleResId;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_sms_verify_activity;
    }

    @Override
    protected void setupSubViews() {
        mSmsVerifyEdit = (EditText) findViewById(R.id.sms_verify_edit);
        mSmsVerifySendButton = (PFCaptchaButton) findViewById(R.id.sms_verify_send_button);
        mSmsVerifyChannelView = (TextView) findViewById(R.id.sms_verify_channel_view);

        mSmsVerifyNextButton = (Button) findViewById(R.id.sms_verify_next_button);
        mSmsVerifyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only the Done action
                // submits.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    performNext();
                }
                return true;
            }
        });

        mSmsVerifyEdit.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Next is enabled for any non-empty input; reaching exactly six characters also
                // hides the keyboard.
                mSmsVerifyNextButton.setEnabled(!TextUtils.isEmpty(input));
                if (input.length() == 6) {
                    hideKeyboard();
                }
            }
        });

        mSmsVerifySendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsVerificationCode();
            }
        });

        mSmsVerifyNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });

        mInfosLayout = (ViewGroup) findViewById(R.id.sms_verify_info_layout);
        // getInfoRows returns a copy, so adding views here cannot change the info's stored list;
        // each row becomes one full-width, wrap-height item view.
        for(SmsVerifyInfo.InfoRow entry : mSmsVerifyInfo.getInfoRows()) {
            SmsVerifyInfoItemView child = new SmsVerifyInfoItemView(this, entry.title, entry.value);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mInfosLayout.addView(child, lp);
        }

        TextView phoneNumberTV = (TextView) findViewById(R.id.sms_verify_phone_number);
        phoneNumberTV.setText(mSmsVerifyInfo.phoneNumber);

        findViewById(R.id.phone_number_unavailable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PF2Uri.toUriAct(PFSmsVerifyActivity.this, "https://help.example/pocket/notice/1694");
            }
        });

        PFPermissionUtils.checkSmsPermission(this);

    }

    @Override
    protected void requestDataFromServer() {
        // The first code is requested as soon as the screen loads its data; the send button
        // repeats the same request.
        requestSmsVerificationCode();
    }

    private void requestSmsVerificationCode() {
        getBus().post(obtainSmsVerifyEvent(SmsVerifyEvent.EventType.REQUEST_SEND_SMS_CODE, null, null));
        // The progress stays until a matching result event for this verificationId hides it.
        showProgress();
    }


    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Subscribe
    public void onCaptchaReceivedEvent(SMSCaptchaUtils.CaptchaReceivedEvent captchaReceivedEvent) {
        String captcha = captchaReceivedEvent.captcha;
        mSmsVerifyEdit.setText(captcha);
        // Moves the cursor to the end of the filled code; a null captcha puts it at 0.
        mSmsVerifyEdit.setSelection(captcha == null ? 0 : captcha.length());
    }

    private void performNext() {
        String verifyCode = mSmsVerifyEdit.getText().toString();
        // Empty input is ignored, which matters on the IME Done path, where the disabled Next
        // button does not guard it.
        if (!TextUtils.isEmpty(verifyCode)) {
            submitPay(verifyCode);
        }
    }

    protected void submitPay(String verifyCode) {
        getBus().post(obtainSmsVerifyEvent(SmsVerifyEvent.EventType.REQUEST_VERIFY_CODE, verifyCode, null));
        // Disables Next while submitting so the same code cannot be posted twice before a result
        // arrives.
        onSubmittingStateChanged(true);
    }

    private void onSubmittingStateChanged(boolean isSubmitting) {
        if (isSubmitting) {
            showProgressWhenSubmitted();
            mSmsVerifyNextButton.setEnabled(false);
        } else {
            hideProgress();
            mSmsVerifyNextButton.setEnabled(true);
        }

    }

    @Override
    protected boolean onBackKeyIntercept() {
        // Notifies the bus that the user left verification; this is posted on every back press,
        // with no result awaited.
        getBus().post(obtainSmsVerifyEvent(SmsVerifyEvent.EventType.CANCEL_VERIFY, null, null));
        return false;
    }

    private SmsVerifyEvent obtainSmsVerifyEvent(SmsVerifyEvent.EventType eventType, String verifyCode, String errorContent) {
        // Every outgoing event carries this screen's verificationId so listeners and
        // onSmsVerifyEvent can match requests to results.
        return new SmsVerifyEvent(mSmsVerifyInfo.verificationId, eventType, verifyCode, errorContent);
    }

    @Subscribe
    public void onSmsVerifyEvent(SmsVerifyEvent smsVerifyEvent) {
        long verificationId = smsVerifyEvent.eventId;
        // Events for other verifications are ignored, and the request types this screen posts
        // itself fall through the switch with no matching case.
        if (verificationId == mSmsVerifyInfo.verificationId) {
            switch (smsVerifyEvent.eventType) {
                case SMS_CODE_SENT_SUCCED:
                    // Calls start on the send button and shows the message carried by the event in
                    // the channel view.
                    mSmsVerifySendButton.start();
                    hideProgress();
                    mSmsVerifyChannelView.setText(smsVerifyEvent.msg);
                    break;
                case SMS_CODE_SENT_FAILED:
                    hideProgress();
                    showToast(smsVerifyEvent.msg);
                    break;
                case VERIFY_SUCCED:
                    onSubmittingStateChanged(false);
                    finish();
                    break;
                case VERIFY_FAILED:
                    onSubmittingStateChanged(false);
                    showToast(smsVerifyEvent.msg);
                    break;
                // Re-enables Next and closes the screen without a toast, unlike VERIFY_FAILED,
                // which keeps the screen open for a retry.
                case PAY_FAILED_OTHER_REASONS:
                    onSubmittingStateChanged(false);
                    finish();
                    break;
            }
        }
    }

    /**
     * Passes info as a Serializable extra, so every row and string in it must survive
     * serialization.
     */
    public static void start(Activity act, SmsVerifyInfo info) {
        Intent intent = new Intent(act, PFSmsVerifyActivity.class);
        intent.putExtra(EXTRA_SERIAL_SMS_VERIFY_INFO, info);

        act.startActivity(intent);
    }
}
