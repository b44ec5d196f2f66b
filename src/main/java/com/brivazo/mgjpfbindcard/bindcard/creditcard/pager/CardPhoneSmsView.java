/*
 * One view class serves both the phone page and the SMS page, and the constructor flag decides
 * which of the layout's two EditTexts is used and whether the captcha button shows. Every text
 * change goes to onEdit and to notifyNextable. The keyboard's Done action, or a direct performNext
 * call, hands the input to the presenter: the phone page then moves the scene forward, and the SMS
 * page submits. The SMS methods further down are called from outside this class and only update
 * the field, the countdown button and the presenter's trade mark.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.pager;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.data.PFSmsInfo;
import com.brivazo.mgjpfbasesdk.utils.PFPermissionUtils;
import com.brivazo.mgjpfbasesdk.utils.SMSCaptchaUtils;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardBasePresenter;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardResultAct;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.utils.TextWatcherAdpater;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;

/**
 * The last two pages: the phone number the bank knows (page 5), then the SMS code sent to it
 * (page 6), which submits the binding.
 */
public class CardPhoneSmsView extends CardBaseView {

    /**
     * Assigned before init() runs, because init branches on it to pick the field and the button
     * visibility.
     */
    private final boolean mIsSmsPage;

    private EditText mInputEt;
    private PFCaptchaButton mCaptchaBtn;

    public CardPhoneSmsView(Context context, boolean isSmsPage) {
        super(context);
        mIsSmsPage = isSmsPage;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pfbindcard_card_phone_sms, this);
        // Both pages inflate the same layout, so this line picks the field for this page and the
        // next line hides the other one.
        mInputEt = (EditText) findViewById(mIsSmsPage ? R.id.mgjpf_bind_card_captcha_et : R.id.mgjpf_bind_card_info_phone_et);
        findViewById(mIsSmsPage ? R.id.mgjpf_bind_card_info_phone_et : R.id.mgjpf_bind_card_captcha_et).setVisibility(GONE);
        mCaptchaBtn = (PFCaptchaButton) findViewById(R.id.mgjpf_bind_card_captcha_btn);
        mCaptchaBtn.setVisibility(mIsSmsPage ? VISIBLE : GONE);
        mCaptchaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks the presenter to send the SMS; the countdown starts in onSendSMS.
                getPresenter().sendSMS();
            }
        });

        mInputEt.addTextChangedListener(new TextWatcherAdpater() {
            @Override
            public void afterTextChanged(Editable s) {
                onEdit(s.toString());
                // A mainland mobile number has 11 digits; any SMS code will do.
                notifyNextable(mIsSmsPage ? s.length() > 0 : s.length() == 11);
            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done acts only while the base view's mCanGoNext flag allows it, and all actions
                // are consumed by the return below, including Done while blocked.
                if (actionId == EditorInfo.IME_ACTION_DONE && mCanGoNext) {
                    performNext();
                }
                return true;
            }
        });
    }

    @Override
    public void onFocus() {
        super.onFocus();
        mInputEt.requestFocus();
    }

    @Override
    public void performNext() {
        // The trim makes this check stricter than the watcher's. For example, "1380013800 " (ten
        // digits and a space) has length 11 and so counts as nextable, but trims to 10 characters
        // and gets the error toast.
        String input = mInputEt.getText().toString().trim();
        if (!mIsSmsPage) {
            if (input.length() != 11) {
                showToast(getResources().getString(R.string.pfbindcard_info_input_phone_error));
                return;
            }
            // The mobile is stored before the scene moves forward, so the next page's presenter
            // state already holds it.
            getPresenter().updateMobile(input);
            getPresenter().updateScene(PFBindCardBasePresenter.DIRECTION.FORWARD);
        } else if (!TextUtils.isEmpty(input)) {
            getPresenter().updateVerifyCode(input);
            // submit runs after updateVerifyCode, so it sends the code just typed.
            getPresenter().submit();
        }
    }

    public void onSendSMS() {
        mInputEt.requestFocus();
        // Focus moves to the code field first, then the button starts its countdown.
        mCaptchaBtn.start();
    }

    public void onSendSMSRequestDone(PFSmsInfo pfSmsInfo) {
        // Capture of the incoming code starts on the activity, and the trade mark from the send
        // reply is kept for the submit.
        getAct().startReceiveCaptcha();
        getPresenter().updateTradeMark(pfSmsInfo.tradeMark);
        PFPermissionUtils.checkSmsPermission(getAct());
    }

    public void onCaptchaReceived(SMSCaptchaUtils.CaptchaReceivedEvent event) {
        String captcha = event.captcha;
        mInputEt.setText(captcha);
        // Places the cursor after the filled code; a null code puts it at 0.
        mInputEt.setSelection(captcha == null ? 0 : captcha.length());
    }

    public void clearCaptchaEditText() {
        mInputEt.setText("");
    }

    public void goToBizSourceResultAct(String resultPageUri) {
        PF2Uri.toUriAct(getContext(), resultPageUri);
    }

    public void goToBindCardResultAct(boolean success) {
        PFBindCardResultAct.start(getContext(), success);
    }
}
