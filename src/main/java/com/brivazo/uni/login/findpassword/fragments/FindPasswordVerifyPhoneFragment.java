/*
 * Collects a phone number and country code, then asks the server to send a verification code for
 * password recovery. Typing turns on the request button and the clear icon. Tapping the country
 * row opens a selector, and the chosen country comes back as a bus event that onEvent reads.
 * getVerifyCode checks the input, then getPhoneVerifyCode calls FindPasswordApi; once a picture
 * captcha has been shown, the captcha key and answer go with the request. On success the returned
 * code is posted on the bus in a find_password_code_fragment intent.
 */
package com.brivazo.uni.login.findpassword.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.view.PinkToast;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.findpassword.BaseFragment;
import com.brivazo.uni.login.findpassword.api.FindPasswordApi;
import com.brivazo.uni.login.findpassword.customwiget.CaptchaView;
import com.brivazo.uni.login.findpassword.datas.CodeResult;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;

/**
 * desc  输入手机号界面
 */
public class FindPasswordVerifyPhoneFragment extends BaseFragment {

    /**
     * Accepts one or more ASCII digits and nothing else, so "12345" matches while "+1 2345" or
     * "12-45" fail.
     */
    private static final String PHONENUM_MATCHER = "^\\d+$";

    private EditText mPhoneNumEdit;
    private TextView mCountryName;
    private TextView mCountryNum;
    private TextView mGetVerifyCode;
    private ImageView mClearBnt;
    private CaptchaView mCaptchaView;
    /**
     * True from the moment a code request is sent until its callback runs; getVerifyCode returns
     * early while it is set, so repeated taps send only one request.
     */
    private boolean mCaptchaRequesting = false;
    /**
     * Captcha key and typed answer sent with the code request; both stay null until a captcha is
     * shown, and the listener resets them when the captcha errors or hides.
     */
    private String mCaptKey;
    private String mCaptCode;
    /**
     * Set when the captcha view reports it must be shown or the server answers FAIL_BIZ_40010003;
     * while true, getPhoneVerifyCode reads a fresh key and answer from the view before each
     * request.
     */
    private Boolean mIsCaptchShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for bus events so onEvent receives the country picked in the selector;
        // onDestroy unregisters.
        MGEvent.getBus().register(this);
    }

    @Nullable
    @Override
    @SuppressWarnings("NullableProblems")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        // The layout goes into the inherited mLayoutBody, and the parent view built by the base
        // class is what gets returned.
        inflater.inflate(R.layout.u_login_forget_password_rp_verify_phone_fragment, mLayoutBody);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleLy();

        mCaptchaView = (CaptchaView) view.findViewById(R.id.rp_vp_picture_capthca);
        mPhoneNumEdit = (EditText) view.findViewById(R.id.rp_vp_phone_num_edit);
        mCountryName = (TextView) view.findViewById(R.id.rp_vp_country_name);
        mCountryNum = (TextView) view.findViewById(R.id.rp_vp_country_num);
        mGetVerifyCode = (TextView) view.findViewById(R.id.rp_vp_verify_code_btn);
        mClearBnt = (ImageView) view.findViewById(R.id.rp_vp_clear_phone_btn);

        // The listener keeps mIsCaptchShow, mCaptKey and mCaptCode in step with what the captcha
        // view is showing.
        mCaptchaView.initSecurity("mwp.apollo.validate.findpasswordconfig", new CaptchaView.CaptchaListener() {
            @Override
            public void needShow(String code) {
                mIsCaptchShow = true;
            }

            @Override
            public void error(String code) {
                if (getActivity() != null) {
                    showToast(getString(R.string.error_tip));
                }
                // After an error the old key and answer are dropped, so the next request does not
                // resend them.
                mCaptKey = null;
                mCaptCode = null;
                mIsCaptchShow = false;
            }

            @Override
            public void hide() {
                mCaptKey = null;
                mCaptCode = null;
                mIsCaptchShow = false;
            }
        });

        mClearBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumEdit.setText(null);
            }
        });

        mPhoneNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear button's setText(null): an empty
                // field disables the request button and hides the clear icon, and any character
                // enables and shows them.
                int len = s.length();
                if (len > 0) {
                    mGetVerifyCode.setEnabled(true);
                    mClearBnt.setVisibility(View.VISIBLE);
                } else {
                    mGetVerifyCode.setEnabled(false);
                    mClearBnt.setVisibility(View.GONE);
                }
            }
        });

        view.findViewById(R.id.rp_vp_country_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen country is not returned here; it arrives later through onEvent.
                Uni2Act.toUriAct(getActivity(), "uni://selectcountry");
            }
        });

        mGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });

        // Starts disabled because the field is empty until the watcher sees text.
        mGetVerifyCode.setEnabled(false);
    }

    @Override
    public String getDescription() {
        return this.getClass().getName();
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // Only post_country intents are handled; other intents on the bus are ignored.
        if (intent != null && intent.getAction().equals("post_country")) {
            String name = null;
            String num = null;
            try {
                // CountryInfo lives in another module, so its fields are read by reflection
                Class clz = Class.forName("com.brivazo.login.coreapi.data.CountryInfo");
                Object countryInfo = intent.getSerializableExtra("countryInfo");

                Field nameField = clz.getDeclaredField("mCountryName");
                nameField.setAccessible(true);

                Field numField = clz.getDeclaredField("mCountryNum");
                numField.setAccessible(true);

                name = (String) nameField.get(countryInfo);
                num = (String) numField.get(countryInfo);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Both values must be read before the labels change, so a failed or partial lookup
            // leaves the shown country as it was.
            if (name != null && num != null) {
                mCountryName.setText(name);
                mCountryNum.setText(num);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from unregister are swallowed so that super.onDestroy still runs.
            MGEvent.getBus().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void getVerifyCode() {
        // The keyboard is hidden even while a request is already running, in which case the tap
        // does nothing else.
        hideKeyboard();
        if (mCaptchaRequesting) {
            return;
        }
        String phoneNum = mPhoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.empty_phone_num_tip));
        } else if (phoneNum.matches(PHONENUM_MATCHER)) {
            getPhoneVerifyCode(phoneNum);
        } else {
            showToast(getString(R.string.wrong_phone_num_format));
        }
    }

    private void getPhoneVerifyCode(final String phone) {
        mCaptchaRequesting = true;
        final String countryNum = mCountryNum.getText().toString();
        showProgress();
        // Once the captcha is showing, its current key and answer replace the stored ones;
        // otherwise the fields keep whatever the listener left, null after an error or hide.
        if (mIsCaptchShow) {
            mCaptKey = mCaptchaView.getCaptkey();
            mCaptCode = mCaptchaView.getCaptCode();
        }
        FindPasswordApi.getPhoneCode(countryNum, phone, mCaptKey, mCaptCode, new CallbackList.IRemoteCompletedCallback<CodeResult>() {

            @Override
            public void onCompleted(IRemoteContext iRemoteContext,
                                    IRemoteResponse<CodeResult> iRemoteResponse) {
                // Progress is hidden only while the fragment is attached, but the request flag is
                // always cleared so another tap can retry.
                if (getActivity() != null) {
                    hideProgress();
                }
                mCaptchaRequesting = false;
                if (iRemoteResponse == null) {
                    return;
                }
                if (iRemoteResponse.isApiSuccess() && iRemoteResponse.getData() != null) {
                    // On success the returned code travels under the "code" extra, the same key
                    // FindPwdVerifyFragment reads from its arguments.
                    Intent intent = new Intent("find_password_code_fragment");
                    intent.putExtra("code", iRemoteResponse.getData().getCode());
                    getBus().post(intent);
                    return;
                }
                if (iRemoteResponse.isBusinessError()) {
                    // This business error makes the captcha view appear with a new image; the
                    // server message is still shown below, so the user can retry with the captcha
                    // filled in.
                    if ("FAIL_BIZ_40010003".equals(iRemoteResponse.getRet())) {
                        mIsCaptchShow = true;
                        if (getActivity() != null) {
                            mCaptchaView.showCaptchaViews();
                            mCaptchaView.setVisibility(View.VISIBLE);
                            mCaptchaView.refreshCode();
                        }
                    }
                }
                // Every non-null response that was not a success ends here with the server's
                // message.
                if (getActivity() != null) {
                    showToast(iRemoteResponse.getMsg());
                }
            }
        });

    }

    /**
     * Skips the toast once the fragment is detached and getActivity() returns null.
     */
    private void showToast(String msg) {
        if (getActivity() != null) {
            PinkToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
