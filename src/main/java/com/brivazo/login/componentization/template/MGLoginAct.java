/*
 * Runs an account login screen built from the "account_login" template, whose JSON is read from
 * assets and rendered when template analysis starts, followed by an asynchronous security-config
 * request. The screen's components and this activity share one private Otto Bus, which the
 * activity exposes as the Mediator. Subscribed actions fill the username, password and captcha
 * fields, and ActionLogin starts a login. That login may first check the image captcha and then
 * calls LoginManager. Failures post captcha-refresh, no-login-status and lock actions back onto
 * the bus, while a success Intent routes to the saved target URI and finishes.
 */
package com.brivazo.login.componentization.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.MGSingleInstance;
import com.google.gson.JsonObject;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.componentizationframework.template.act.TemplateBaseAct;
import com.brivazo.componentizationframework.template.data.TemplateData;
import com.brivazo.componentizationframework.template.tools.BaseTemplateAnalyzer;
import com.brivazo.componentizationframework.template.tools.mediator.Mediator;
import com.brivazo.componentizationframework.template.tools.mediator.MediatorHelper;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.data.BaseLoginParams;
import com.brivazo.login.component.utils.FailCallbackHelper;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.component.utils.LoginManager;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.componentization.action.ActionImgCaptcha;
import com.brivazo.login.componentization.action.ActionInput;
import com.brivazo.login.componentization.action.ActionLock;
import com.brivazo.login.componentization.action.ActionLogin;
import com.brivazo.login.componentization.action.ActionNoLoginStatus;
import com.brivazo.login.componentization.action.ActionRefreshImgCaptcha;
import com.brivazo.login.componentization.action.ActionVerifyImage;
import com.brivazo.login.componentization.utils.AccountLoginTemplateAnalyzer;
import com.brivazo.login.componentization.utils.FileUtils;
import com.brivazo.login.coreapi.api.RiskMgrApi;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.RiskData;
import com.brivazo.login.coreapi.data.SecurityConfig;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MGLoginAct extends TemplateBaseAct implements Mediator {
    /**
     * Filled by BaseLoginParams.unwrap in initParams; its mRequestCode is handed to
     * LoginCallbackHelper in onCreate.
     */
    private BaseLoginParams mLoginParams;

    /**
     * login username
     */
    private String mUname;

    /**
     * login password
     */
    private String mPassword;

    /**
     * image captcha key
     */
    private String mCaptKey;

    /**
     * image captcha code
     */
    private String mCaptCode;

    /**
     * Target to open after login. It is read from the Intent key "key_login_for_uri", falling back
     * to "toUri". It is also saved under "key_login_for_uri" so that it survives activity
     * recreation.
     */
    private String mToUri;
    /**
     * Built only when allowRecreate returns true. The login success path in doLogin calls it
     * without a null check.
     */
    private LoginCallbackHelper mCallbackHelper;

    private Bus mBus = new Bus();

    /**
     * Set to true by onVerifyImage and never reset. Together with mIsCaptchaDowngrade being false,
     * it makes attemptLogin verify the captcha before logging in.
     */
    private boolean mUseVerifyImage;

    private boolean mIsCaptchaDowngrade;

    public MGLoginAct() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers before anything else, so actions posted while the template
        // renders reach its handlers.
        mBus.register(this);
        initParams();
        // After recreation with a logged-in user, allowRecreate has already finished and routed
        // away. In that case the callback helper is not built and pageEvent is skipped.
        if (allowRecreate(savedInstanceState)) {
            mCallbackHelper = new LoginCallbackHelper(this, mLoginParams.mRequestCode);
            pageEvent();
        }
    }

    private boolean allowRecreate(Bundle savedInstanceState) {
        boolean allow = true;
        if (savedInstanceState != null) {
            // Runs after initParams, so the saved target replaces the one just read from the
            // Intent.
            mToUri = savedInstanceState.getString("key_login_for_uri");
            if (LoginConfigHelper.getInstance().getUserManager().isLogin()) {
                finish();
                Router.instance().toUriAct(this, mToUri);
                allow = false;
            }
        }
        return allow;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_login_for_uri", mToUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    private void initParams() {
        mToUri = UnpackUtils.getValue(getIntent(), "key_login_for_uri", "");
        if (TextUtils.isEmpty(mToUri)) {
            mToUri = UnpackUtils.getValue(getIntent(), "toUri", "");
        }
        mLoginParams = BaseLoginParams.unwrap(this);
        mUname = MGPreferenceManager.instance().getString("login_persist_key_account");
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // Only the login and register success actions are handled; a null Intent or any other
        // action is ignored. RESULT_OK is set before routing so that the caller sees success.
        if (intent != null && ("event_login_success".equals(intent.getAction())
                || "event_regist_success".equals(intent.getAction()))) {
            setResult(RESULT_OK);
            Router.instance().toUriAct(this, mToUri);
            finish();
        }
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Subscribe
    public void attemptLogin(ActionLogin actionLogin) {
        // The username is checked before the password, and only the first empty field gets a
        // toast. For example, if both are empty, only the account prompt appears.
        if (TextUtils.isEmpty(mUname)) {
            PinkToast.makeText(this, R.string.enter_account, PinkToast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPassword)) {
            PinkToast.makeText(this, R.string.enter_password, PinkToast.LENGTH_SHORT).show();
        } else {
            showProgress();
            // Locks the components for the request. Each completion path later posts
            // ActionLock(!validateInput()), which unlocks only if both fields are filled.
            MediatorHelper.post(this, new ActionLock(true));
            // The captcha check runs only after an ActionVerifyImage arrived with downgrade false;
            // otherwise login goes straight to doLogin.
            if (mUseVerifyImage && (!mIsCaptchaDowngrade)) {
                RiskMgrApi.checkImgCaptcha(mCaptKey, mCaptCode, new ExtendableCallback<RiskData>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                Class<BreakPreverified> preverified = BreakPreverified.class;
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onSuccess(MGBaseData mgBaseData, RiskData riskData) {
                        doLogin(mUname, mPassword, mCaptKey, mCaptCode);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed captcha check refreshes the image with mode 0 and shows the
                        // server message without attempting login.
                        MediatorHelper.post(MGLoginAct.this, new ActionRefreshImgCaptcha(0));
                        PinkToast.makeText(MGLoginAct.this, msg, PinkToast.LENGTH_SHORT).show();
                        hideProgress();
                        MediatorHelper.post(MGLoginAct.this, new ActionLock(!validateInput()));
                    }
                });
            } else {
                doLogin(mUname, mPassword, mCaptKey, mCaptCode);
            }
        }
    }

    /**
     * Hides the keyboard focus and saves the username to preferences before the request, so that
     * initParams pre-fills it on the next launch even if this login fails.
     */
    private void doLogin(final String uname, final String pwd, String captKey, String captCode) {
        clearFocus();
        showProgress();
        MGPreferenceManager.instance().setString("login_persist_key_account", uname);
        MGCollectionPipe.instance().event("91017");
        MGCollectionPipe.instance().event("016000006");
        LoginManager.login(uname, pwd, captKey, captCode, null, new ExtendableCallback<LoginData>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> preverified = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, LoginData loginData) {
                hideProgress();
                MediatorHelper.post(MGLoginAct.this, new ActionLock(!validateInput()));
                // The password strength is computed from the plain password captured by the
                // callback and passed with the login data to the callback helper.
                int pwdStrength = PwdUtils.checkPower(pwd);
                mCallbackHelper.dealLoginData(loginData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_NORMAL_LOGIN, pwdStrength, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideProgress();
                MediatorHelper.post(MGLoginAct.this, new ActionLock(!validateInput()));
                // Progress and the lock are reset before dealFailCode, so the failure handling
                // runs on an unlocked form whenever both fields are filled.
                dealFailCode(code, msg);
            }
        });

    }

    private void clearFocus() {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
    }

    /**
     * Traces every failure, then picks a captcha refresh. Code 1007 goes to FailCallbackHelper and
     * refreshes nothing. Codes 40010003 and 40010004 map to a mode through getModeWithCode, and
     * any other code refreshes with -1. For example, code 40010003 gives a refresh with
     * getModeWithCode(40010003), then ActionNoLoginStatus(false, msg), then a toast.
     */
    private void dealFailCode(int code, String msg) {
        TraceHelper.trace(code, msg);
        switch (code) {
            case 1007:
                FailCallbackHelper.dealLoginDisallowTemporarily(this);
                break;
            case 40010003:
            case 40010004:
                MediatorHelper.post(this, new ActionRefreshImgCaptcha(
                        ActionRefreshImgCaptcha.getModeWithCode(code)));
                break;
            default:
                MediatorHelper.post(this, new ActionRefreshImgCaptcha(-1));
                break;
        }
        // The no-login status is always posted, carrying true only for 40010002, so that a later
        // failure with another code clears it.
        MediatorHelper.post(this, new ActionNoLoginStatus(code == 40010002, msg));
        // 40010002 shows the no-login tip, 1007 is handled above; everything else gets a toast
        if (code != 40010002 && code != 1007) {
            PinkToast.makeText(this, msg, PinkToast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onEvent(CloseEvent closeEvent) {
        finish();
    }

    @Subscribe
    public void onUserInput(ActionInput action) {
        // The username is trimmed but the password is not, so "  bob " becomes "bob" while spaces
        // in a password are kept. Input of any other type changes no field but still recomputes
        // the lock.
        if ("uname".equals(action.getType())) {
            mUname = action.getText().toString().trim();
        } else if ("password".equals(action.getType())) {
            mPassword = action.getText().toString();
        }
        MediatorHelper.post(this, new ActionLock(!validateInput()));
    }

    private boolean validateInput() {
        // True only when both the username and the password are non-empty; callers post its
        // negation as the lock state.
        return !TextUtils.isEmpty(mUname) && !TextUtils.isEmpty(mPassword);
    }

    @Subscribe
    public void onCaptchaStatusChanged(ActionImgCaptcha action) {
        // Keeps the latest key and code. The captcha check and the login request read these fields
        // when they run, not when they were set.
        mCaptKey = action.getCaptkey();
        mCaptCode = action.getCaptcode();
    }

    @Subscribe
    public void onVerifyImage(ActionVerifyImage action) {
        mUseVerifyImage = true;
        mIsCaptchaDowngrade = action.downgrade;
    }

    @Override
    protected String getTemplateId() {
        return "account_login";
    }

    @Override
    protected BaseTemplateAnalyzer getTemplateAnalyzer(TemplateData templateData) {
        return new AccountLoginTemplateAnalyzer(this, templateData);
    }

    @Override
    protected void didStartTemplateAnalysis() {
        super.didStartTemplateAnalysis();
        // The asset JSON is rendered before the config request, so the form appears without
        // waiting on the network.
        startTemplateRender(MGSingleInstance.ofGson().fromJson(getTemplateData(), JsonObject.class));
        DefaultLoginApi.getInstance().getLoginConfig(new ExtendableCallback<SecurityConfig>() {
            {
                if (Boolean.FALSE) {
                    try {
                        Class<BreakPreverified> preverified = BreakPreverified.class;
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(MGBaseData mgBaseData, SecurityConfig securityConfig) {
                initConfig(securityConfig);
            }

            // A config failure is ignored, leaving the page as the template rendered it.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private JsonObject getTemplateData() {
        JsonObject templateData = null;
        try {
            // The asset name is the template name plus "_template_data.json". Any exception, such
            // as a missing asset or bad JSON, leaves the result null.
            String dataResNameWithExtension = getTemplateName() + "_template_data.json";
            String jsonStr = FileUtils.readFromAssets(dataResNameWithExtension);
            templateData = MGSingleInstance.ofGson().fromJson(jsonStr, JsonObject.class);
        } catch (Exception ignored) {
        }
        return templateData;
    }

    private void initConfig(SecurityConfig securityConfig) {
        // Level 1 shows the no-login status with the config message, levels 2 and 6 refresh the
        // captcha with a mode from getModeWithSecurityLevel, and every other level does nothing.
        int securityLevel = securityConfig.securityLevel;
        switch (securityLevel) {
            case 1:
                MediatorHelper.post(this, new ActionNoLoginStatus(true, securityConfig.message));
                break;
            case 2:
            case 6:
                MediatorHelper.post(this, new ActionRefreshImgCaptcha(
                        ActionRefreshImgCaptcha.getModeWithSecurityLevel(securityLevel)));
                break;
        }
    }

    @Override
    public void register(Object o) {
        mBus.register(o);
    }

    @Override
    public void unregister(Object o) {
        mBus.unregister(o);
    }

    @Override
    public void post(Object o) {
        mBus.post(o);
    }
}
