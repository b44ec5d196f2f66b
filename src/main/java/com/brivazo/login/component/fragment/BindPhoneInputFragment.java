/*
 * Collects a phone number, an optional image captcha and the SMS code, and passes each step to the
 * presenter. Asking for a code validates the number first, then runs CaptchaCheck, which may check
 * the captcha with the server before the presenter's getCaptcha is called. The number kept at that
 * point is the one "next" submits with the typed code. The presenter answers through the
 * ICaptchaView methods. A picked country arrives on the event bus, and an SMS receiver fills in
 * the code while the page is resumed.
 */
package com.brivazo.login.component.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.view.PinkToast;
import com.brivazo.login.R;
import com.brivazo.login.component.act.presenter.IBindPhonePresenter;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.ext.IBindPhonePresenterProvider;
import com.brivazo.login.component.ext.ICaptchaView;
import com.brivazo.login.component.receiver.SmsReceiver;
import com.brivazo.login.component.utils.StringUtils;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.squareup.otto.Subscribe;

/**
 * Phone number, image captcha and SMS code of a bind-phone page. What the entries lead to is up to
 * the presenter the host activity gives (IBindPhonePresenterProvider).
 */
public class BindPhoneInputFragment extends LoginBaseFragment implements View.OnClickListener, ICaptchaView {

    private TextView mCountryView;
    private EditText mPhoneNumEdit;
    private EditText mCaptchaEdit;
    private TextView mSmsCaptchaView;
    private CaptchaView mCaptchaView;
    private CaptchaButton mCaptchaButton;

    /**
     * The country name and area code fall back to string resources in onCreateView and are
     * replaced by onEvent; they are fields of the fragment, so a rebuilt view keeps an earlier
     * pick.
     */
    private String mCountryName;
    private String mAreaCode;
    /**
     * Set only when a number passes validation in attemptGetCaptcha, and read by
     * attemptCheckCaptcha; editing the field after asking for a code does not change the number
     * that is checked.
     */
    private String mPhoneNum;

    /**
     * Writes the received code into the code field and puts the cursor at its end; it only gets
     * broadcasts while registered between onResume and onPause.
     */
    private SmsReceiver mSmsReceiver = new SmsReceiver(new SmsReceiver.CaptchaListener() {
        @Override
        public void onCaptchaReceived(String captcha) {
            mCaptchaEdit.setText(captcha);
            mCaptchaEdit.setSelection(mCaptchaEdit.length());
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_reg_input, container, false);

        mCountryView = (TextView) view.findViewById(R.id.country_text);
        mPhoneNumEdit = (EditText) view.findViewById(R.id.phone_num_edit);
        mCaptchaEdit = (EditText) view.findViewById(R.id.phone_captcha_input);
        mSmsCaptchaView = (TextView) view.findViewById(R.id.tv_get_captcha);
        mCaptchaView = (CaptchaView) view.findViewById(R.id.captcha);

        // The get-code button's countdown is started by restart in onVerifyCodeGetted.
        mCaptchaButton = CaptchaButton.init(getActivity(), mSmsCaptchaView);
        mCaptchaButton.setCountDownText(getString(R.string.login_re_get_captcha));
        mCaptchaButton.setCountingDownText(getString(R.string.resend_captcha_after));

        mPhoneNumEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mCaptchaEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));
        mSmsCaptchaView.setOnClickListener(this);
        mCountryView.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);

        // Registered here and unregistered in onDestroyView, so country events only reach this
        // fragment while its views exist.
        MGEvent.getBus().register(this);

        // An empty value means no country has been picked yet; a value from an earlier pick is
        // kept.
        mCountryName = TextUtils.isEmpty(mCountryName) ? getString(R.string.register_default_country_name) : mCountryName;
        mAreaCode = TextUtils.isEmpty(mAreaCode) ? getString(R.string.register_default_country_num) : mAreaCode;
        mCountryView.setText(StringUtils.getCountryText(getActivity(), mCountryName, mAreaCode));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The BROADCAST_SMS permission limits delivery to senders holding it. This pairs with the
        // unregister in onPause, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mSmsReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MGEvent.getBus().unregister(this);
        mCaptchaButton.coolDown();
    }

    @Subscribe
    public void onEvent(Intent event) {
        // Only "post_country" intents that carry a CountryInfo change the country; other intents
        // posted on the bus are ignored.
        if (event != null && "post_country".equals(event.getAction())) {
            CountryInfo countryInfo = (CountryInfo) event.getSerializableExtra("countryInfo");
            if (countryInfo != null) {
                mCountryName = countryInfo.getCountryName();
                mAreaCode = countryInfo.getCountryNum();
                mCountryView.setText(StringUtils.getCountryText(getActivity(), mCountryName, mAreaCode));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_captcha) {
            attemptGetCaptcha();
        } else if (id == R.id.btn_next) {
            attemptCheckCaptcha();
        } else if (id == R.id.country_text) {
            // The country picked there comes back through onEvent.
            Router.instance().toUriAct(v.getContext(), MGConst.Uri.SELECT_CONNTRY);
        }
    }

    private IBindPhonePresenter getPresenter() {
        // The host activity must implement IBindPhonePresenterProvider, or this cast throws; after
        // detach getActivity is null, which is why the async callbacks check it first.
        return ((IBindPhonePresenterProvider) getActivity()).getPresenter();
    }

    private void attemptGetCaptcha() {
        // Whitespace is stripped before checking, so "138 0000 0000" becomes "13800000000". Any
        // other character fails the digits-only test, for example "+86 138" or "138-0000". The
        // area code comes from the country picker, not from this field.
        final String input = mPhoneNumEdit.getText().toString().replaceAll("\\s+", "");
        if (TextUtils.isEmpty(input)) {
            PinkToast.actToast(getActivity(), R.string.empty_phone_num_tip, Toast.LENGTH_SHORT);
        } else if (!input.matches("^\\d+$")) {
            PinkToast.actToast(getActivity(), R.string.wrong_phone_num_format, Toast.LENGTH_SHORT);
        } else {
            // mPhoneNum is stored before the captcha result, so "next" can use this number even if
            // the captcha check then fails.
            clearFocus();
            mPhoneNum = input;
            CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
                @Override
                public void onSuccess(String captkey, String captcode) {
                    // The captcha check may answer after the fragment has left its activity;
                    // without a host there is no presenter to call and nothing to toast on.
                    if (getActivity() != null) {
                        getPresenter().getCaptcha(mAreaCode, input, captkey, captcode);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (getActivity() != null) {
                        PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    private void attemptCheckCaptcha() {
        String captcha = mCaptchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            PinkToast.actToast(getActivity(), R.string.empty_phone_num_tip, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(captcha)) {
            PinkToast.actToast(getActivity(), R.string.login_captcha_empty_notice, Toast.LENGTH_SHORT);
        } else {
            clearFocus();
            // Sends the number kept by attemptGetCaptcha, not whatever the phone field holds now.
            getPresenter().checkCaptcha(mAreaCode, mPhoneNum, captcha);
        }
    }

    @Override
    public void refreshCaptcha() {
        mCaptchaView.refreshCode();
    }

    @Override
    public void showCaptcha() {
        // CaptchaCheck skips the captcha while it is not shown, so once it is visible, the next
        // code request carries its key and code.
        mCaptchaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDowngrade(boolean downgrade) {
        // With downgrade on, CaptchaCheck skips the server check and the captcha key and code go
        // along with the code request itself.
        mCaptchaView.setDowngrade(downgrade);
    }

    @Override
    public void onVerifyCodeGetted() {
        // Moving focus to the code field puts what the user types next into that field.
        mCaptchaButton.restart();
        mCaptchaEdit.requestFocus();
    }
}
