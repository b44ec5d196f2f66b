/*
 * Takes the code passed in the fragment arguments, shows the phone number the server links to it,
 * and checks the verification code the user types. getVerifyInfoByCode runs once the view exists
 * and fills the phone label. onGetCaptchaClick asks the server to resend and restarts the
 * CaptchaButton countdown. verifyCaptcha sends the typed code with mCode and, on success, posts a
 * bus intent naming the next screen, together with a token from the response.
 */
package com.brivazo.uni.login.findpassword.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.findpassword.BaseFragment;
import com.brivazo.uni.login.findpassword.api.FindPasswordApi;
import com.brivazo.uni.login.findpassword.customwiget.CaptchaButton;
import com.brivazo.uni.login.findpassword.datas.TypeCodeData;
import com.brivazo.uni.login.findpassword.datas.VerifyCodeData;

public class FindPwdVerifyFragment extends BaseFragment {

    public static final String KEY_LAST_GET_CAPTCHA_TIME="key_last_get_captcha_time";

    /**
     * Accepts only ASCII digits; here it checks the typed verification code, so "0427" passes and
     * "04a7" fails.
     */
    private static final String PHONENUM_MATCHER = "^\\d+$";

    private TextView mPhoneNumber;
    private EditText mCaptchaEt;
    private TextView mGetCaptchaBtn;
    private CaptchaButton mCaptchaBtn;

    /**
     * Set while a resend request is in flight; onGetCaptchaClick returns early while it is true.
     */
    private boolean mCaptchaRequesting = false;

    /**
     * Code received under "code" in the arguments; every server call made here is keyed by it.
     */
    private String mCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // bundle.
        mCode=getArguments().getString("code");
    }

    @Nullable
    @Override
    @SuppressWarnings("NullableProblems")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent=super.onCreateView(inflater,container,savedInstanceState);
        inflater.inflate(R.layout.u_login_forget_password_findpwd_verify_fragment, mLayoutBody);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleLy();

        mCaptchaEt = (EditText) view.findViewById(R.id.rp_verifycode_et);
        mGetCaptchaBtn = (TextView) view.findViewById(R.id.rp_re_get_captcha_btn);
        mPhoneNumber = (TextView) view.findViewById(R.id.rp_phone_num);

        view.findViewById(R.id.verify_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        mGetCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCaptchaClick();
            }
        });

        // Turns the resend TextView into a countdown button; the countdown starts on entry and
        // starts again after each successful resend.
        mCaptchaBtn = CaptchaButton.init(getActivity(), mGetCaptchaBtn);
        mCaptchaBtn.setCountDownText(getString(R.string.certification_reget));
        mCaptchaBtn.setCountingDownText(getString(R.string.resend_captcha_after));
        mCaptchaBtn.restart();

        // Loads the phone number for mCode so the label can show it.
        getVerifyInfoByCode();
    }

    @Override
    public String getDescription() {
        return this.getClass().getName();
    }

    private void onGetCaptchaClick(){
        hideKeyboard();
        if (mCaptchaRequesting) {
            return;
        }
        showProgress();
        mCaptchaRequesting = true;
        FindPasswordApi.resendVerifyCodeForFindPwd(mCode, new CallbackList.IRemoteCompletedCallback<TypeCodeData>() {

            @Override
            public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<TypeCodeData> iRemoteResponse) {
                if (getActivity() != null) {
                    hideProgress();
                }
                // The flag is cleared before any check, so a null or failed response still allows
                // another tap.
                mCaptchaRequesting = false;
                if (iRemoteResponse == null) {
                    return;
                }
                if (iRemoteResponse.isApiSuccess()) {
                    if (iRemoteResponse.getData() != null) {
                        // The countdown and label change only while the fragment is attached; a
                        // success that arrives after detaching falls through to the toast, which
                        // is itself skipped when detached.
                        if(getActivity()!=null) {
                            mCaptchaBtn.restart();
                            String phoneNum = iRemoteResponse.getData().getMobile();
                            mPhoneNumber.setText(phoneNum);
                            return;
                        }
                    }
                }
                if (getActivity() != null) {
                    showToast(iRemoteResponse.getMsg());
                }

            }
        });
    }

    private void onNextClick(){
        hideKeyboard();
        String captchaCode = mCaptchaEt.getText().toString();
        if (TextUtils.isEmpty(captchaCode)) {
            showToast(getString(R.string.capthca_empty_notice));
        } else if (captchaCode.matches(PHONENUM_MATCHER)) {
            verifyCaptcha(captchaCode);
        } else {
            showToast(getString(R.string.wrong_phone_num_format));
        }
    }

    private void verifyCaptcha(final String captchaCode){
        showProgress();
        // A request is made only when the arguments carried a non-empty code.
        if(!TextUtils.isEmpty(mCode)) {
            FindPasswordApi.verifyCaptchaForFindPwd(captchaCode, mCode, new CallbackList.IRemoteCompletedCallback<VerifyCodeData>() {
                @Override
                public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<VerifyCodeData> iRemoteResponse) {
                    hideProgress();
                    if (iRemoteResponse == null) {
                        return;
                    }
                    if (iRemoteResponse.isApiSuccess()) {
                        if (iRemoteResponse.getData() != null) {
                            // The server decides the next step: identity-checked accounts go to
                            // find_password_id_fragment with the identity token, others to
                            // find_password_confirm_fragment with the regular token, both under
                            // the "token" extra.
                            if (iRemoteResponse.getData().isIdentityChecked()) {
                                Intent intent = new Intent("find_password_id_fragment");
                                intent.putExtra("token", iRemoteResponse.getData().getIdentityToken());
                                getBus().post(intent);
                            } else {
                                Intent intent = new Intent("find_password_confirm_fragment");
                                intent.putExtra("token", iRemoteResponse.getData().getToken());
                                getBus().post(intent);
                            }
                            return;
                        }
                    }
                    // Reached when the API failed or returned no data; the server's message is
                    // shown instead.
                    showToast(iRemoteResponse.getMsg());
                }
            });
        }
    }

    private void getVerifyInfoByCode() {
        showProgress();
        if(!TextUtils.isEmpty(mCode)) {
            FindPasswordApi.getVerifyInfoByCode(mCode, new CallbackList.IRemoteCompletedCallback<TypeCodeData>() {
                @Override
                public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<TypeCodeData> iRemoteResponse) {
                    hideProgress();
                    if (iRemoteResponse == null) {
                        return;
                    }
                    if (iRemoteResponse.isApiSuccess()) {
                        if (iRemoteResponse.getData() != null) {
                            String phoneNum = iRemoteResponse.getData().getMobile();
                            mPhoneNumber.setText(phoneNum);
                            return;
                        }
                    }
                    // Shown when the lookup failed or returned no data, leaving the phone label
                    // unchanged.
                    showToast(iRemoteResponse.getMsg());
                }
            });
        }
    }

    private void showToast(String msg) {
        // Skips the toast once the fragment is detached and getActivity() returns null.
        if (getActivity() != null) {
            PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
