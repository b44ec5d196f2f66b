/*
 * Runs the phone-number step of registration: the user picks a country, requests an SMS code,
 * enters it and moves on to the password screen. Country changes arrive as "post_country" Intents
 * on the MGEvent bus, and an SMS broadcast receiver fills the code field while the fragment is
 * resumed. Requesting a code first passes a graphical captcha check, then calls the register API.
 * A reply with status 1 opens a server-described dialog whose buttons lead to a confirm endpoint.
 * Failed requests go through RiskPresenter, which calls back into the IRiskView methods here to
 * show, refresh or downgrade the captcha. Verification ends by replacing this fragment with
 * RegFillPwdFragment, carrying the register token.
 */
package com.brivazo.login.component.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.receiver.SmsReceiver;
import com.brivazo.login.component.risk.IRiskView;
import com.brivazo.login.component.risk.RiskPresenter;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.StringUtils;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.data.PhoneGetCapthcaData;
import com.brivazo.login.coreapi.data.VirifyCapthcaData;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.uikit.dialog.MGDialog;
import com.squareup.otto.Subscribe;

/**
 * Implements IRiskView so RiskPresenter can change the captcha view and tips on this screen when a
 * register call fails.
 */
public class RegInputFragment extends LoginBaseFragment implements View.OnClickListener, IRiskView {

    private TextView mCountryView;
    private EditText mPhoneNumEdit;
    private EditText mCaptchaEdit;
    private TextView mSmsCaptchaView;
    private CaptchaView mCaptchaView;
    private View mNextBtn;

    /**
     * Country name and area code of the current selection; onCreateView fills them with defaults
     * only when empty, so a country picked earlier survives a rebuilt view of the same instance.
     */
    private String mCountryName;
    private String mAreaCode;
    /**
     * Stays null until a number passes the format check in attemptGetVerifyCode; checkVerifyCode
     * sends this stored value, not the current text of the phone field.
     */
    private String mPhoneNum;
    /**
     * Set only when the server accepts the SMS code, then passed on to RegFillPwdFragment with the
     * register token.
     */
    private String mVerifyCode;

    private CaptchaButton mCaptchaButton;

    /**
     * The two types tell dealDialogButton which confirm endpoint to call: the one after requesting
     * a code, or the one after verifying it.
     */
    private static final int TYPE_CONTINUE = 0;
    private static final int TYPE_CONFIRM = 1;

    private MGDialog mDialog;

    private RiskPresenter mPresenter;

    private SmsReceiver mSmsReceiver;

    public RegInputFragment() {
        // Created in the constructor but registered only between onResume and onPause, so an SMS
        // code is written into the field only while the fragment is in the foreground.
        mSmsReceiver = new SmsReceiver(new SmsReceiver.CaptchaListener() {
            @Override
            public void onCaptchaReceived(String captcha) {
                mCaptchaEdit.setText(captcha);
                mCaptchaEdit.setSelection(mCaptchaEdit.length());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_reg_input, container, false);

        mCountryView = (TextView) view.findViewById(R.id.country_text);
        mPhoneNumEdit = (EditText) view.findViewById(R.id.phone_num_edit);
        mCaptchaEdit = (EditText) view.findViewById(R.id.phone_captcha_input);
        mSmsCaptchaView = (TextView) view.findViewById(R.id.tv_get_captcha);
        mCaptchaView = (CaptchaView) view.findViewById(R.id.captcha);
        mNextBtn = view.findViewById(R.id.btn_next);

        mCaptchaButton = CaptchaButton.init(getActivity(), mSmsCaptchaView);

        mSmsCaptchaView.setOnClickListener(this);

        mPhoneNumEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mCaptchaEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));

        mCountryView.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);

        MGEvent.getBus().register(this);

        // Defaults come from string resources, so a fresh screen shows a country before the user
        // picks one.
        mCountryName = TextUtils.isEmpty(mCountryName) ? getString(R.string.register_default_country_name) : mCountryName;
        mAreaCode = TextUtils.isEmpty(mAreaCode) ? getString(R.string.register_default_country_num) : mAreaCode;
        mCountryView.setText(StringUtils.getCountryText(getActivity(), mCountryName, mAreaCode));

        mCaptchaButton.setCountDownText(getString(R.string.login_re_get_captcha));
        mCaptchaButton.setCountingDownText(getString(R.string.resend_captcha_after));

        mPresenter = new RiskPresenter(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registration in onResume; each pause undoes the registration made by the
        // resume before it.
        getActivity().unregisterReceiver(mSmsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requiring BROADCAST_SMS limits delivery to senders that hold that permission.
        getActivity().registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bus registration in onCreateView, and coolDown ends any running resend
        // countdown once the view is gone.
        MGEvent.getBus().unregister(this);
        mCaptchaButton.coolDown();
    }

    @Subscribe
    public void onEvent(Intent event) {
        // Other Intent actions on the bus, and events without a CountryInfo extra, are ignored.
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
            attemptGetVerifyCode();
        } else if (id == R.id.btn_next) {
            attemptCheckVerifyCode();
        } else if (id == R.id.country_text) {
            MGCollectionPipe.instance().event("016000005");
            Router.instance().toUriAct(v.getContext(), MGConst.Uri.SELECT_CONNTRY);
        }
    }

    private void attemptGetVerifyCode() {
        // All whitespace is removed, not just the ends: "138 0013 8000" becomes "13800138000". The
        // regex then rejects anything with a non-digit, such as a leading "+".
        final String input = mPhoneNumEdit.getText()
                .toString()
                .replaceAll("\\s+", "");
        if (TextUtils.isEmpty(input)) {
            PinkToast.actToast(getActivity(), R.string.empty_phone_num_tip, Toast.LENGTH_SHORT);
        } else if (!input.matches("^\\d+$")) {
            PinkToast.actToast(getActivity(), R.string.wrong_phone_num_format, Toast.LENGTH_SHORT);
        } else {
            MGCollectionPipe.instance().event("016000003");
            MGCollectionPipe.instance().event("19006", mObjectMaps);

            clearFocus();
            // The number is stored before the captcha check, so it is already set even if that
            // check or the SMS request fails.
            mPhoneNum = input;
            showProgress();
            // The SMS request starts only after the captcha check reports success, passing its key
            // and code to getVerifyCode.
            CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
                @Override
                public void onSuccess(String captkey, String captcode) {
                    getVerifyCode(mAreaCode, input, captkey, captcode);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Callbacks can arrive after the fragment has left its activity; the null
                    // check skips all UI work in that case.
                    if (getActivity() != null) {
                        hideProgress();
                        PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    private void getVerifyCode(String area, String phoneNum, String captkey, String captcode) {
        showProgress();
        DefaultPhoneRegisterApi.getInstance().getRegisterCaptcha(area, phoneNum, captkey, captcode, new ExtendableCallback<PhoneGetCapthcaData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, PhoneGetCapthcaData phoneGetCapthcaData) {
                if (getActivity() != null) {
                    hideProgress();
                    // Status 1 means the server wants confirmation first, so a dialog decides; any
                    // other status starts the resend countdown at once.
                    if (phoneGetCapthcaData.status == 1) {
                        showDialog(phoneGetCapthcaData.getConfirmItem(), TYPE_CONTINUE);
                    } else {
                        toCheckCode();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    // The presenter gets the first chance at the error code; a plain toast appears
                    // only when it returns false.
                    if (!mPresenter.handle(code, msg)) {
                        PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    private void confirmContinue(String confirmToken) {
        showProgress();
        DefaultPhoneRegisterApi.getInstance().confirmContinueRegister(confirmToken, new ExtendableCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, Object object) {
                if (getActivity() != null) {
                    hideProgress();
                    // Once the server accepts the confirmation, the screen acts as if the code had
                    // been sent: countdown and focus on the code field.
                    toCheckCode();
                }
            }
        });
    }

    private void attemptCheckVerifyCode() {
        // Only leading and trailing spaces are trimmed here, unlike the phone number, which loses
        // all whitespace.
        final String captcha = mCaptchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            PinkToast.actToast(getActivity(), R.string.login_captcha_empty_notice, Toast.LENGTH_SHORT);
        } else {
            MGCollectionPipe.instance().event("19007", mObjectMaps);
            checkVerifyCode(mAreaCode, mPhoneNum, captcha);
        }
    }

    private void checkVerifyCode(String areaCode, String phoneNum, final String captcha) {
        showProgress();
        DefaultPhoneRegisterApi.getInstance().virifyCapthca(areaCode, phoneNum, captcha, new ExtendableCallback<VirifyCapthcaData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, VirifyCapthcaData virifyCapthcaData) {
                if (getActivity() != null) {
                    hideProgress();
                    // Stored before branching so both the direct path and the dialog-confirmed
                    // path hand the same code to the next screen.
                    mVerifyCode = captcha;
                    if (virifyCapthcaData.status == 1) {
                        showDialog(virifyCapthcaData.getConfirmItem(), TYPE_CONFIRM);
                    } else {
                        // No confirmation needed, so the register token from this reply goes
                        // straight to the password step.
                        toFillPwd(virifyCapthcaData.registerToken);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    if (!mPresenter.handle(code, msg)) {
                        PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    private void confirmCheckCode(String confirmToken) {
        showProgress();
        DefaultPhoneRegisterApi.getInstance().confirmUnbindRegister(confirmToken, new ExtendableCallback<VirifyCapthcaData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, VirifyCapthcaData virifyCapthcaData) {
                if (getActivity() != null) {
                    hideProgress();
                    // The token for the password step comes from this confirm reply, not from the
                    // earlier verification.
                    toFillPwd(virifyCapthcaData.registerToken);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    hideProgress();
                    PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void toFillPwd(String registerToken) {
        Bundle bundle = new Bundle();
        // Token and code travel as fragment arguments under these two keys.
        bundle.putString("register_token", registerToken);
        bundle.putString("verify_code", mVerifyCode);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.login_slide_in_from_right,
                        R.anim.login_slide_out_to_left,
                        R.anim.login_slide_in_from_left,
                        R.anim.login_slide_out_to_right)
                .replace(R.id.fragment_container, Fragment.instantiate(getActivity(), RegFillPwdFragment.class.getName(), bundle))
                .commitAllowingStateLoss();
    }

    private void toCheckCode() {
        // Restarts the resend countdown on the SMS button and moves focus to the code field.
        mCaptchaButton.restart();
        mCaptchaEdit.requestFocus();
    }

    private void showDialog(final AlertData dialogData, final int type) {
        // A dialog still on screen is closed first, so only the newest one stays visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(getActivity());
        builder.setBodyText(dialogData.message)
                .setTitleText(dialogData.title);
        AlertData.Button[] buttons = dialogData.getButtons();
        // Button 0 becomes the negative button and button 1 the positive one; these indexes match
        // the clickIndex values the listener below passes to dealDialogButton.
        if (buttons.length > 0 && buttons[0] != null) {
            builder.setNegativeButtonText(buttons[0].text);
        }
        if (buttons.length > 1 && buttons[1] != null) {
            builder.setPositiveButtonText(buttons[1].text);
        }
        mDialog = builder.build();
        // Touching outside does not close it, so the user has to press one of the buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog mgDialog) {
                mDialog.dismiss();
                dealDialogButton(dialogData, 1, type);
            }

            @Override
            public void onCancelButtonClick(MGDialog mgDialog) {
                mDialog.dismiss();
                dealDialogButton(dialogData, 0, type);
            }
        });
        mDialog.show();
    }

    private void dealDialogButton(final AlertData data, int clickIndex, int type) {
        AlertData.Button[] buttons = data.getButtons();
        // Guards against a missing button: with a one-button array, an OK click gives index 1,
        // which equals the length, so nothing happens.
        if (clickIndex < 0 || clickIndex >= buttons.length) {
            return;
        }
        AlertData.Button button = buttons[clickIndex];
        // Action 1 closes the whole activity, action 2 calls the confirm endpoint that matches the
        // dialog type, and any other action only closes the dialog.
        switch (button.action) {
            case 1:
                getActivity().finish();
                break;

            case 2:
                if (type == TYPE_CONTINUE) {
                    confirmContinue(data.confirmToken);
                } else if (type == TYPE_CONFIRM) {
                    confirmCheckCode(data.confirmToken);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showCaptcha() {
        mCaptchaView.setVisibility(View.VISIBLE);
        // Moves the Next button by 20dp, converted to pixels, once the captcha view appears, and
        // hides the keyboard so the captcha can be seen.
        updateMargin(mNextBtn, -1, ScreenTools.instance().dip2px(20.0F), -1, -1);
        hideKeyboard();
    }

    @Override
    public void hideCaptcha() {
        mCaptchaView.setVisibility(View.GONE);
    }

    @Override
    public void refreshCaptcha() {
        // Loads a new captcha image, so a failed attempt is not retried with the same challenge.
        mCaptchaView.refreshCode();
    }

    @Override
    public void showTopTip(String msg) {
        if (getActivity() != null) {
            PinkToast.actToast(getActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Tips are shown as short toasts that close on their own, so there is nothing to hide.
     */
    @Override
    public void hideTopTip() {
        // do nothing
    }

    @Override
    public void showDisallowAlert() {
        if (getActivity() != null) {
            // Hands the "temporarily disallowed" case to FailCallbackHelper, but only while an
            // activity is still attached.
            FailCallbackHelper.dealLoginDisallowTemporarily(getActivity());
        }
    }

    @Override
    public void captchaDowngrade(boolean isDowngrade) {
        // Passes the presenter's downgrade flag straight to the captcha view.
        mCaptchaView.setDowngrade(isDowngrade);
    }

    @Override
    public boolean isCaptchaShown() {
        // View.isShown is true only when the view and all its ancestors are visible, so a hidden
        // parent also counts as not shown.
        return mCaptchaView.isShown();
    }
}
