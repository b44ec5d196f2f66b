/*
 * Runs the forgotten-password page in three steps, each driven by a button or by the page's data
 * load. On load, requestDataFromServer asks PurseUserManager for the wallet user and puts the
 * mobile number into mPhoneTv. The send button checks the name and ID fields and asks
 * PFPasswordManager for an SMS code. The next button sends only the typed code for checking; name
 * and ID are not passed again. Each request is handed to addSubscription, and the page moves on to
 * PFSetPwdAct only after the code check succeeds.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.brivazo.mgjpfbasesdk.data.PFFindPwdSendSmsResult;
import com.brivazo.mgjpfbasesdk.data.PFPurseUserInfo;
import com.brivazo.mgjpfbasesdk.widget.PFCaptchaButton;
import com.brivazo.mgjpfcommon.subscribers.ProgressToastSubscriber;
import com.brivazo.mgjpfcommon.api.DoNothingOnError;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Finds a forgotten pay password: the user proves who he is by name, ID number and an SMS code
 * sent to the wallet's phone, then sets a new password on {@link PFSetPwdAct}.
 */
public class PFFindPwdAct extends FundBaseAct {
    /**
     * Intent extra key under which start(Context, boolean) stores its flag.
     */
    private static final String KEY_IS_FROM_PAY = "isFromPay";

    @Inject
    PFPasswordManager mPasswordManager;
    @Inject
    PurseUserManager mPurseUserManager;

    private EditText mNameEt;
    private EditText mIdNumEt;
    private EditText mCaptchaEt;
    private TextView mPhoneTv;
    private PFCaptchaButton mSendCaptchaBtn;
    private Button mNextBtn;

    /**
     * Without a flag the page is opened as if from a pay flow, with isFromPay true.
     */
    public static void start(Context context) {
        start(context, true);
    }

    /**
     * {@code isFromPay} tells whether a pay flow asks (true) or the settings page (false); the
     * flow is the same, the flag travels with the intent.
     */
    public static void start(Context context, boolean isFromPay) {
        Intent intent = new Intent(context, PFFindPwdAct.class);
        intent.putExtra(KEY_IS_FROM_PAY, isFromPay);
        context.startActivity(intent);
    }

    @Override
    protected void injectFields() {
        super.injectFields();
        // Fills mPasswordManager and mPurseUserManager after the base class has run its own
        // injection, so both are set before setupSubViews or requestDataFromServer use them.
        BaseComponentHolder.getBaseComponent().inject(this);
    }

    @Override
    protected int getActTitleId() {
        return R.string.mgjpf_find_pwd_act_title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.mgjpf_find_pwd_content_view;
    }

    @Override
    protected void setupSubViews() {
        mNameEt = (EditText) mLayoutBody.findViewById(R.id.pf_find_pwd_input_name);
        mIdNumEt = (EditText) mLayoutBody.findViewById(R.id.pf_find_pwd_input_id_num);
        mCaptchaEt = (EditText) mLayoutBody.findViewById(R.id.pf_find_pwd_input_captcha);
        mPhoneTv = (TextView) mLayoutBody.findViewById(R.id.pf_find_pwd_purse_phone_tv);
        mSendCaptchaBtn = (PFCaptchaButton) mLayoutBody.findViewById(R.id.pf_find_pwd_send_captcha_btn);
        mNextBtn = (Button) mLayoutBody.findViewById(R.id.pf_find_pwd_next_btn);

        mSendCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCaptcha();
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCaptcha();
            }
        });
    }

    @Override
    protected void requestDataFromServer() {
        // The number is shown only when the info is non-null and its mobile is non-empty;
        // otherwise mPhoneTv keeps the layout's text. DoNothingOnError drops a failed query
        // silently.
        addSubscription(mPurseUserManager.queryPurseUserInfo().subscribe(new Action1<PFPurseUserInfo>() {
            @Override
            public void call(PFPurseUserInfo info) {
                if (info != null && !TextUtils.isEmpty(info.mobile)) {
                    mPhoneTv.setText(info.mobile);
                }
            }
        }, new DoNothingOnError()));
    }

    private void sendCaptcha() {
        String name = mNameEt.getText().toString().trim();
        String idNum = mIdNumEt.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty: "  " becomes ""
        // and gets the toast, with no request sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNum)) {
            showToast(getString(R.string.mgjpf_find_pwd_input_name_and_id_num_toast));
            return;
        }
        addSubscription(mPasswordManager.requestSmsCodeWhenRecoverPwd(name, idNum)
                .subscribe(new ProgressToastSubscriber<PFFindPwdSendSmsResult>(this) {
                    @Override
                    public void onNext(PFFindPwdSendSmsResult result) {
                        // The captcha button's countdown starts only in onNext, after the server
                        // accepts the SMS request.
                        mSendCaptchaBtn.start();
                    }
                }));
    }

    private void verifyCaptcha() {
        String code = mCaptchaEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.mgjpf_find_pwd_input_captcha_hint));
            return;
        }
        addSubscription(mPasswordManager.verifySmsCodeWhenRecoverPwd(code)
                .subscribe(new ProgressToastSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        // Passes false to the set-password page. This page is finished so that
                        // back from the next page does not return to the code entry.
                        PFSetPwdAct.start(PFFindPwdAct.this, false);
                        finish();
                    }
                }));
    }
}
