/*
 * Runs phone-number and password login with a selectable country area code and an optional
 * captcha. The Login button and the IME Go key both lead to attemptLogin, which validates input,
 * resolves the captcha through CaptchaCheck and then calls LoginManager.login via doLogin.
 * Failures go first to RiskPresenter, which can call back into the IRiskView methods here to show
 * or refresh the captcha, show a tip or raise an alert; successes are passed to
 * LoginCallbackHelper. Bus events update the chosen country, and a login or registration success
 * sets RESULT_OK and closes the screen.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.risk.IRiskView;
import com.brivazo.login.component.risk.RiskPresenter;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.component.utils.LoginManager;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.component.utils.StringUtils;
import com.brivazo.login.component.utils.StyleText;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.data.CountryInfo;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class MGWorldLoginAct extends MGLoginBaseLyAct implements View.OnClickListener, IRiskView {

    private RiskPresenter mRiskPresenter;
    private EditText mPhoneNumEdit;
    private EditText mPwdEdit;
    private View mLoginBtn;
    /**
     * This is only the default until initData reads login_source from the intent.
     */
    private String mLoginSource = "login_unknown";
    /**
     * Falls back to the launch time in milliseconds, as a string, when the intent carries no
     * transaction id.
     */
    private String mTransactionId;
    private int mRequestCode;
    private LoginCallbackHelper mCallbackHelper;
    /**
     * maps and objectMaps hold the same two entries, login source and transaction id. maps goes to
     * the callback helper as extra params, and objectMaps is attached to collection events 19019
     * and 19020.
     */
    private HashMap<String, String> maps;
    private HashMap<String, Object> objectMaps;
    private TextView mUnSafeTv;
    private CaptchaView mCaptchaView;
    /**
     * Both start from the default country resources and are replaced by a post_country event.
     * doLogin reads mAreaCode at the time of each request.
     */
    private String mAreaCode;
    private String mCountryName;
    private TextView mCountryView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first, because initView shows mCountryName and mAreaCode, and
        // LoginCallbackHelper below needs mRequestCode.
        initData();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The body layout is attached into mBodyLayout, so the views looked up in initView exist
        // only after this inflate.
        inflater.inflate(R.layout.login_login_world_body, mBodyLayout, true);
        initView();
        mCallbackHelper = new LoginCallbackHelper(this, mRequestCode);
        mCallbackHelper.setExtraParams(maps);
        mRiskPresenter = new RiskPresenter(this);
        pageEventCompat(MGConst.Uri.WORLD_LOGIN);
    }
    
    @Override
    protected boolean needMGEvent() {
        return true;
    }
    
    private void initView() {
        setMGTitle(R.string.world_login_title);
        mPhoneNumEdit = (EditText) findViewById(R.id.phone_num_edit);
        mLoginBtn = findViewById(R.id.login_btn);
        
        mCaptchaView = (CaptchaView) findViewById(R.id.mg_world_login_captcha);
        initCaptchaView();
        
        mPhoneNumEdit.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both fields recompute enablement on every edit, so the button tracks whether
                // both fields are non-empty.
                mLoginBtn.setEnabled(checkInput());
            }
        });
        mPhoneNumEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000002"));
        mUnSafeTv = (TextView) findViewById(R.id.tv_unsafe_tip);
        mUnSafeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.instance().toUriAct(MGWorldLoginAct.this,
                        ThemeUtils.resolveAttr(MGWorldLoginAct.this, R.attr.helpCenterLink, MGConst.Uri.HELP_CENTER));
            }
        });

        LabelEditText passwordLy = (LabelEditText) findViewById(R.id.login_password_ly);
        mPwdEdit = passwordLy.getEditText();
        mPwdEdit.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000014"));
        mPwdEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        // Returning true consumes every editor action, not only Go, but only Go starts a login.
        mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    hideKeyboard();
                }
                return true;
            }
        });
        mPwdEdit.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLoginBtn.setEnabled(checkInput());
            }
        });
        // Sets the initial state, since the watchers fire only on later edits.
        mLoginBtn.setEnabled(checkInput());
        mLoginBtn.setOnClickListener(this);

        mCountryView = (TextView) findViewById(R.id.country_text);
        mCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.instance().toUriAct(MGWorldLoginAct.this, MGConst.Uri.SELECT_CONNTRY);
                MGCollectionPipe.instance().event("016000005");
            }
        });
        // The initial text comes from StringUtils, while a later country pick in onEvent builds
        // the styled text directly, with a 5dp gap before the plus sign.
        mCountryView.setText(StringUtils.getCountryText(this, mCountryName, mAreaCode));
    }
    
    private void initCaptchaView() {
        // States 2 and 6 show the captcha right away; state 2 uses the downgraded form
        int state = UnpackUtils.getValue(getIntent(), "key_captcha_state", 0);
        // States other than 2 and 6 leave the captcha view as the layout defines it.
        switch (state) {
            case 2:
            case 6:
                mCaptchaView.setDowngrade(state == 2);
                mCaptchaView.refreshCode();
                break;
        }
    }
    
    private void initData() {
        Intent intent = getIntent();
        mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", "" + System.currentTimeMillis());
        mRequestCode = UnpackUtils.getValue(intent, "key_login_request_code", -1);

        maps = new HashMap<String, String>(2);
        maps.put("login_source", mLoginSource);
        maps.put("login_transaction_id", mTransactionId);
        objectMaps = new HashMap<String, Object>(2);
        objectMaps.put("login_source", mLoginSource);
        objectMaps.put("login_transaction_id", mTransactionId);

        mCountryName = getString(R.string.register_default_country_name);
        mAreaCode = getString(R.string.register_default_country_num);
    }

    /**
     * Uses raw lengths without trimming, so a password of only spaces enables the button;
     * attemptLogin then trims it to empty and shows the enter-password toast instead.
     */
    private boolean checkInput() {
        return mPhoneNumEdit.length() > 0 && mPwdEdit.length() > 0;
    }

    @Override
    public void onClick(View v) {
        if (R.id.login_btn == v.getId()) {
            attemptLogin();
        }
    }

    private void attemptLogin() {
        // The account is sent untrimmed, while the password is trimmed.
        final String input = mPhoneNumEdit.getText().toString();
        final String password = mPwdEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(input)) {
            PinkToast.actToast(this, R.string.enter_account, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(password)) {
            PinkToast.actToast(this, getString(R.string.enter_password), Toast.LENGTH_SHORT);
        } else {
            // Progress is shown and the button disabled before the captcha step. The captcha
            // failure branch and both doLogin callbacks undo this, while a captcha success leaves
            // it in place until the login reply arrives.
            clearFocus();
            hideKeyboard();
            showProgress();
            mLoginBtn.setEnabled(false);

            CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {
                @Override
                public void onSuccess(String captkey, String captcode) {
                    doLogin(mAreaCode, input, password, captkey, captcode);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    mLoginBtn.setEnabled(true);
                    hideProgress();
                    PinkToast.actToast(MGWorldLoginAct.this, errorMsg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void doLogin(String areaCode, final String uname, final String password, String captkey, String captcode) {
        // Both tracking events fire before the request, whatever its outcome.
        MGCollectionPipe.instance().event("19019", objectMaps);
        MGCollectionPipe.instance().event("016000006");

        LoginManager.login(uname, password, captkey, captcode, areaCode, new ExtendableCallback<LoginData>() {
            @Override
            public void onFailure(int statusCode, String msg) {
                TraceHelper.trace(statusCode, msg);
                hideProgress();
                mLoginBtn.setEnabled(true);
                // RiskPresenter gets the first chance to handle a failure code, for example by
                // showing or refreshing the captcha through the IRiskView methods. The server
                // message is toasted only when handle returns false.
                if (!mRiskPresenter.handle(statusCode, msg)) {
                    PinkToast.actToast(MGWorldLoginAct.this, msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(MGBaseData rawData, LoginData loginData) {
                hideProgress();
                mLoginBtn.setEnabled(true);
                // The strength of the password, as typed and trimmed, is computed here and passed
                // with the normal-login captcha source to dealLoginData.
                int pwdLevel = PwdUtils.checkPower(password);
                mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_NORMAL_LOGIN, pwdLevel, null);
            }
        });
    }
    
    @Subscribe
    public void onEvent(CloseEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(Intent intent) {
        if (intent != null) {
            // The chosen country changes the area code used by the next login attempt.
            if ("post_country".equals(intent.getAction())) {
                CountryInfo countryInfo = (CountryInfo) intent.getSerializableExtra("countryInfo");
                if (countryInfo != null) {
                    mAreaCode = countryInfo.getCountryNum();
                    mCountryName = countryInfo.getCountryName();
                    mCountryView.setText(new StyleText().append(mCountryName).append(ScreenTools.instance().dip2px(5.0F)).append("+" + mAreaCode,
                            new ForegroundColorSpan(getResources().getColor(R.color.login_color_999999))));
                }
            }
            
            // Either success action records event 19020 with the source map, returns RESULT_OK to
            // the caller and closes the screen. A fail action only hides the progress and leaves
            // the button state to the login callbacks.
            if ("event_login_success".equals(intent.getAction())
                    || "event_regist_success".equals(intent.getAction())) {
                MGCollectionPipe.instance().event("19020", objectMaps);
                setResult(RESULT_OK);
                finish();
            } else if ("event_login_fail".equals(intent.getAction()) || "event_regist_fail".equals(intent.getAction())) {
                hideProgress();
            }
        }
    }

    @Override
    public void finish() {
        // Every close path, including CloseEvent and the success events, goes through here, so the
        // keyboard is hidden first.
        hideKeyboard();
        super.finish();
    }
    
    @Override
    public void showCaptcha() {
        mCaptchaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCaptcha() {
        mCaptchaView.setVisibility(View.GONE);
    }

    @Override
    public boolean isCaptchaShown() {
        // isShown is false when this view or any ancestor is not visible, unlike checking
        // getVisibility alone.
        return mCaptchaView.isShown();
    }

    @Override
    public void captchaDowngrade(boolean downgradeVerify) {
        mCaptchaView.setDowngrade(downgradeVerify);
    }

    @Override
    public void refreshCaptcha() {
        mCaptchaView.refreshCode();
    }

    @Override
    public void showTopTip(String tip) {
        mUnSafeTv.setVisibility(View.VISIBLE);
        mUnSafeTv.setText(tip);
    }

    @Override
    public void hideTopTip() {
        mUnSafeTv.setVisibility(View.GONE);
    }

    @Override
    public void showDisallowAlert() {
        // Skips the disallow alert once the activity is finishing, so no dialog is shown on a
        // closing screen.
        if (!isFinishing()) {
            FailCallbackHelper.dealLoginDisallowTemporarily(MGWorldLoginAct.this);
        }
    }
}
