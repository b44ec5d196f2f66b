/*
 * Lets a user log in with a phone number and an SMS code instead of a password. The user may pick
 * a country, which comes back as an event-bus Intent, and enters a number. Tapping get-code first
 * passes CaptchaCheck against the image captcha view and then asks DefaultLoginApi to send an SMS;
 * the server may answer with an alert dialog instead of sending. An SMS receiver, registered only
 * between onResume and onPause, fills the code field automatically. Login sends the area code,
 * phone and code: success goes to LoginCallbackHelper, and failure goes to dealFailCode, which
 * decides between the unsafe tip, the image captcha and a toast. The confirm button is enabled
 * only while both fields have text and no login request is in flight.
 */
package com.brivazo.login.component.act;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.data.BaseLoginParams;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.receiver.SmsReceiver;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.component.utils.StringUtils;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.component.utils.ViewFactory;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.login.coreapi.data.ChangePhoneCaptchaData;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.uikit.dialog.MGDialog;
import com.squareup.otto.Subscribe;

/**
 * 免密码登录界面
 */

public class FreeLoginAct extends MGLoginBaseLyAct implements View.OnClickListener {

    /**
     * Unwrapped from the launching activity; supplies the request code and the extra map handed to
     * the login callback helper.
     */
    private BaseLoginParams mBaseLoginParams;
    private String mCountryName;
    /**
     * Starts as the default country number from resources and is replaced when a country is
     * picked; both the SMS request and the login send it.
     */
    private String mAreaCode;
    private TextView mCountryView;
    private EditText mPhoneInput;
    private EditText mCaptchaInput;
    private View mConfirmBtn;
    private TextView mUnSafeTv;
    private LoginCallbackHelper mCallbackHelper;
    private TextView mGetSmsView;
    /**
     * Drives the countdown on the get-code text; restarted only after the server agrees to send a
     * code.
     */
    private CaptchaButton mCaptchaBtn;
    private CaptchaView mCaptchaView;

    /**
     * Puts the code from an incoming SMS into the captcha field and moves the cursor to its end;
     * it receives only while the screen is resumed.
     */
    private SmsReceiver mSmsReceiver = new SmsReceiver(new SmsReceiver.CaptchaListener() {
        @Override
        public void onCaptchaReceived(String captcha) {
            mCaptchaInput.setText(captcha);
            mCaptchaInput.setSelection(mCaptchaInput.length());
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews, because initViews shows the country name and code
        // that initData sets; the layout is inflated into the base class's mBodyLayout before any
        // findViewById call.
        super.onCreate(savedInstanceState);
        initData();
        getLayoutInflater().inflate(R.layout.login_free_login_act, mBodyLayout, true);
        setMGTitle(R.string.login_free_login_title);
        initViews();
        pageEventCompat(MGConst.Uri.FREE_LOGIN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with the BROADCAST_SMS permission so only broadcasters holding it can
        // deliver; the unregister in onPause keeps registration paired with each resume.
        registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mSmsReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptchaBtn.coolDown();
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Handles the country picker's result, posted as an Intent with action "post_country" and a
     * serializable CountryInfo; other actions and a missing CountryInfo are ignored. Both the code
     * and the name are updated before the label is redrawn.
     */
    @Subscribe
    public void onEvent(Intent action) {
        if (action == null) {
            return;
        }
        if (action.getAction().equals("post_country")) {
            CountryInfo info = (CountryInfo) action.getSerializableExtra("countryInfo");
            if (info == null) {
                return;
            }
            mAreaCode = info.getCountryNum();
            mCountryName = info.getCountryName();
            mCountryView.setText(StringUtils.getCountryText(this, mCountryName, mAreaCode));
        }
    }

    /**
     * Any edit to either field calls lock(false), so the confirm button turns on as soon as both
     * fields hold text.
     */
    private TextWatcher mTextWatcher = new EditTextExt.SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lock(false);
        }
    };

    private void initData() {
        mBaseLoginParams = BaseLoginParams.unwrap(this);
        mAreaCode = getString(R.string.register_default_country_num);
        mCountryName = getString(R.string.register_default_country_name);
        mCallbackHelper = new LoginCallbackHelper(this, mBaseLoginParams.mRequestCode);
        mCallbackHelper.setExtraParams(mBaseLoginParams.getExtraMap());
    }

    private void initViews() {
        mUnSafeTv = (TextView) findViewById(R.id.tv_unsafe_tip);
        mCountryView = (TextView) findViewById(R.id.country_text);
        LabelEditText inputLy = (LabelEditText) findViewById(R.id.login_uname_ly);
        mPhoneInput = inputLy.getEditText();
        mCaptchaInput = (EditText) findViewById(R.id.phone_captcha_input);
        mGetSmsView = (TextView) findViewById(R.id.tv_get_captcha);
        mCaptchaBtn = CaptchaButton.init(this, mGetSmsView);
        mCaptchaView = (CaptchaView) findViewById(R.id.mg_login_captcha);
        mConfirmBtn = findViewById(R.id.login_btn);

        mUnSafeTv.setOnClickListener(this);
        mCountryView.setOnClickListener(this);
        mGetSmsView.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        mPhoneInput.addTextChangedListener(mTextWatcher);
        mCaptchaInput.addTextChangedListener(mTextWatcher);

        mPhoneInput.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mCaptchaInput.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));

        mCountryView.setText(StringUtils.getCountryText(this, mCountryName, mAreaCode));

        // The button starts disabled unless both fields already have text.
        mConfirmBtn.setEnabled(validateInput());
        mCaptchaBtn.setCountDownText(getString(R.string.login_re_get_captcha));
        mCaptchaBtn.setCountingDownText(getString(R.string.resend_captcha_after));
        initCaptchaView();
    }

    private void initCaptchaView() {

        // The launch intent's "key_captcha_state" decides whether the image captcha is loaded at
        // start. Values 2 and 6 refresh it, with 2 in downgraded mode. Any other value, including
        // the default 0 when the key is absent, leaves the view as the layout set it.
        int captchaFlag = UnpackUtils.getValue(getIntent(), "key_captcha_state", 0);

        switch (captchaFlag) {
            case 2:
            case 6:

                mCaptchaView.setDowngrade(captchaFlag == 2);
                mCaptchaView.refreshCode();

                break;

            default:
                break;
        }

    }

    /**
     * Only emptiness is checked; no phone or code format check is done here.
     */
    private boolean validateInput() {
        return mPhoneInput.length() > 0
                && mCaptchaInput.length() > 0;
    }

    /**
     * lock(true) disables the button whatever the input; lock(false) enables it only if
     * validateInput passes.
     */
    private void lock(boolean lock) {
        mConfirmBtn.setEnabled(!lock && validateInput());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.login_btn) {
            attemptLogin(v);
        } else if (id == R.id.tv_get_captcha) {
            attemptGetCode(v);
        } else if (id == R.id.country_text) {
            //选择国家
            Router.instance().toUriAct(v.getContext(), MGConst.Uri.SELECT_CONNTRY);
        } else if (id == R.id.tv_unsafe_tip) {
            //安全提醒
            Router.instance().toUriAct(v.getContext(), ThemeUtils.resolveAttr(this, R.attr.helpCenterLink, MGConst.Uri.HELP_CENTER));
        }
    }

    /**
     * Only an empty number is rejected here. The image captcha is verified first, and only its
     * success leads to getCode with the captcha key and code. Progress is hidden on the captcha
     * failure path and in getCode's callbacks.
     */
    private void attemptGetCode(View v) {

        final String phone = mPhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            PinkToast.actToast(this, R.string.wrong_phone_num_format, PinkToast.LENGTH_SHORT);
            return;
        }

        showProgress();
        CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
            @Override
            public void onSuccess(String captkey, String captcode) {
                MGCollectionPipe.instance().event("016000003");
                getCode(mAreaCode, phone, captkey, captcode);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideProgress();
                PinkToast.actToast(FreeLoginAct.this, errMsg, PinkToast.LENGTH_SHORT);
            }
        });
    }

    private void getCode(String areaCode, String mobile, String captkey, String captcode) {

        showProgress();
        DefaultLoginApi.getInstance().getLoginSmsCode(areaCode, mobile, captkey, captcode, new ExtendableCallback<ChangePhoneCaptchaData>() {
            @Override
            public void onSuccess(MGBaseData baseData, ChangePhoneCaptchaData changePhoneCaptchaData) {
                hideProgress();
                // Status 1 with a confirm item means the server wants an alert shown instead of a
                // code sent; any other reply restarts the countdown.
                if (changePhoneCaptchaData.status == 1 && changePhoneCaptchaData.getConfirmItem() != null) {
                    showAlert(changePhoneCaptchaData.getConfirmItem());
                } else {
                    mCaptchaBtn.restart();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                dealFailCode(code, msg);
            }
        });
    }

    /**
     * Builds the dialog from the server's AlertData and shows nothing if ViewFactory returns null.
     * Button 0 maps to cancel and button 1 to OK, and each one's action goes to dealDialogAction
     * after dismissing.
     */
    private void showAlert(@NonNull AlertData alertData) {

        MGDialog dialog = ViewFactory.create(this, alertData);
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        final AlertData.Button[] buttons = alertData.getButtons();
        dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog dialog) {
                dialog.dismiss();
                dealDialogAction(buttons[1].action);
            }

            @Override
            public void onCancelButtonClick(MGDialog dialog) {
                dialog.dismiss();
                dealDialogAction(buttons[0].action);
            }
        });
        dialog.show();
    }

    /**
     * Both fields are trimmed and checked for emptiness, with a separate toast for each. Focus is
     * cleared and two analytics events fire before doLogin.
     */
    private void attemptLogin(View v) {
        String phone = mPhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            PinkToast.actToast(this, R.string.wrong_phone_num_format, PinkToast.LENGTH_SHORT);
            return;
        }

        String code = mCaptchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            PinkToast.actToast(this, R.string.login_captcha_empty_notice, PinkToast.LENGTH_SHORT);
            return;
        }

        clearFocus();
        MGCollectionPipe.instance().event("91017");
        MGCollectionPipe.instance().event("016000006");
        doLogin(mAreaCode, phone, code);
    }

    private void doLogin(String areaCode, String mobile, String code) {

        // Locking before the request blocks a second submit while one is in flight; both callbacks
        // unlock again.
        lock(true);
        showProgress();
        DefaultLoginApi.getInstance().checkLoginSmsCode(areaCode, mobile, code, new ExtendableCallback<LoginData>() {

            @Override
            public void onFailure(int code, String msg) {
                lock(false);
                hideProgress();
                dealFailCode(code, msg);
            }

            @Override
            public void onSuccess(MGBaseData baseData, LoginData loginData) {

                lock(false);
                hideProgress();
                // Only the code field is cleared after success; the phone number stays.
                mCaptchaInput.getText().clear();
                // The code passed here is doLogin's SMS-code parameter, since only onFailure
                // declares its own int code; -1 is passed through unchanged.
                mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_FREE_LOGIN, -1, code);
            }
        });
    }

    /**
     * 1007 hides the tip and hands off to FailCallbackHelper. 40010002 shows msg in the unsafe tip
     * instead of a toast. 40010003 and 40010004 reveal the image captcha, downgraded only for
     * 40010003. Every other code just hides the tip.
     */
    private void dealFailCode(int code, String msg) {

        TraceHelper.trace(code, msg);
        switch (code) {
            case 1007:
                mUnSafeTv.setVisibility(View.GONE);
                FailCallbackHelper.dealLoginDisallowTemporarily(this);
                break;

            case 40010002:
                mUnSafeTv.setVisibility(View.VISIBLE);
                mUnSafeTv.setText(msg);
                break;

            case 40010003:
            case 40010004:
                mUnSafeTv.setVisibility(View.GONE);
                mCaptchaView.setVisibility(View.VISIBLE);
                mCaptchaView.setDowngrade(code == 40010003);
                break;
            default:
                mUnSafeTv.setVisibility(View.GONE);
                break;
        }

        // isShown is true only when the view and all its ancestors are visible, so a captcha
        // revealed by the switch above gets a fresh image.
        if (mCaptchaView.isShown()) {
            mCaptchaView.refreshCode();
        }

        // Every code except 40010002 and 1007 also toasts msg, because those two already report
        // through the tip or FailCallbackHelper.
        if (code != 40010002 && code != 1007) {
            PinkToast.actToast(this, msg, PinkToast.LENGTH_SHORT);
        }
    }

    private void dealDialogAction(int action) {
        // Only action 2 does anything, opening registration and closing this screen; the dialog is
        // already dismissed for every action.
        switch (action) {
            case 2: {
                Router.instance().toUriAct(this, MGConst.Uri.REGISTER);
                finish();
                break;
            }
            default:
                break;
        }
    }
}
