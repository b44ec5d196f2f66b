/*
 * Captcha step of the bind-card flow: a layout that finds its child views on first show and works
 * through the hosting PFBindCardIndexAct and its presenter. The first onSceneShown call wires the
 * done button, the captcha field and the send button, and every show resets the countdown. The
 * send button asks the presenter to send the SMS. onSendSMSRequestDone stores the trade mark and
 * starts code receipt, a received code fills the field, and onSubmit copies a non-empty typed code
 * into the presenter.
 */
package com.brivazo.mgjpfbasesdk.bindcard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardResultAct;
import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfcommon.utils.OnTextChangedListener;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;

public class PFBindCardCaptchaInputView extends LinearLayout {

    /**
     * Package-private and false at first; it guards setupViews so listeners are attached only
     * once.
     */
    boolean mIsShown;

    private TextView mPhoneTv;

    private EditText mCaptchaEt;

    private PFCaptchaButton mCaptchaBtn;

    private TextView mSmsChannelTv;

    private Button mDoneBtn;

    public PFBindCardCaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the children already inflated: each findViewById here is used at once, and the view
     * fields stay null until this runs.
     */
    protected void setupViews() {
        mDoneBtn = (Button)findViewById(R.id.finish_btn);
        mDoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performNext();
            }
        });
        mSmsChannelTv = (TextView) findViewById(R.id.mgjpf_bind_card_captcha_sms_channel_tv);
        mPhoneTv = (TextView) findViewById(R.id.mgjpf_bind_card_captcha_phone_tv);
        mCaptchaEt = (EditText) findViewById(R.id.mgjpf_bind_card_captcha_et);
        mCaptchaEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key submits only while the button is enabled, which means the field is
                // non-empty. Returning true consumes every editor action, not only done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mDoneBtn.isEnabled()) {
                        performNext();
                    }
                }
                return true;
            }
        });
        mCaptchaEt.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the done button enabled exactly while the field holds text.
                mDoneBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        mCaptchaBtn = (PFCaptchaButton) findViewById(R.id.mgjpf_bind_card_captcha_btn);
        mCaptchaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().sendSMS();
            }
        });
    }

    public void showCaptchaInputViewTips(String tip) {
        // A null or empty tip keeps the layout's existing text, but the tip view is still made
        // visible.
        TextView mTipTv = (TextView) findViewById(R.id.mgjpf_bind_card_captcha_tip);
        if (!TextUtils.isEmpty(tip)) {
            mTipTv.setText(tip);
        }
        mTipTv.setVisibility(View.VISIBLE);
    }

    public void setupPhoneNumView(String phoneNum) {
        mPhoneTv.setText(phoneNum);
    }

    private void updateViews() {
        mCaptchaBtn.reset();
    }

    /**
     * Setup runs only on the first call, but the countdown button is reset on every show.
     */
    public void onSceneShown() {
        if (!mIsShown) {
            setupViews();
            mIsShown = true;
        }

        updateViews();
    }

    public void onSendSMS() {
        mCaptchaEt.requestFocus();
        mCaptchaBtn.start();
    }

    /**
     * Dereferences pfSmsInfo without a check. The channel label is shown only for a non-empty
     * channel, and a later empty channel does not hide it again.
     */
    public void onSendSMSRequestDone(PFSmsInfo pfSmsInfo) {
        getAct().startReceiveCaptcha();
        getPresenter().updateTradeMark(pfSmsInfo.tradeMark);
        if (!TextUtils.isEmpty(pfSmsInfo.smsChannel)) {
            mSmsChannelTv.setVisibility(VISIBLE);
            mSmsChannelTv.setText(pfSmsInfo.smsChannel);
        }

        PFPermissionUtils.checkSmsPermission(getAct());
    }

    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        String captcha = event.captcha;

        mCaptchaEt.setText(captcha);
        // A null captcha puts the cursor at 0 instead of reading its length.
        mCaptchaEt.setSelection(captcha == null ? 0 : captcha.length());
    }

    public void onSubmit() {
        String captcha = mCaptchaEt.getText().toString();
        // Empty input is skipped, so this call leaves the presenter's verify code as it was.
        if (!TextUtils.isEmpty(captcha)) {
            getPresenter().updateVerifyCode(captcha);
        }
    }

    private void performNext() {
        getPresenter().submit();
    }

    /**
     * Casts the context, so the view works only when its context is a PFBindCardIndexAct; any
     * other context throws ClassCastException.
     */
    private PFBindCardIndexAct getAct() {
        return (PFBindCardIndexAct) getContext();
    }

    private PFBindCardIndexPresenter getPresenter() {
        return getAct().getPresenter();
    }

    public void clearCaptchaEditText() {
        // The null check covers calls made before setupViews has run.
        if (mCaptchaEt != null) {
            mCaptchaEt.setText("");
        }
    }

    public void goToBizSourceResultAct(String resultPageUri) {
        PF2Uri.toUriAct(getContext(), resultPageUri);
    }

    public void goToBindCardResultAct(boolean success) {
        PFBindCardResultAct.start(getContext(), success);
    }
}
