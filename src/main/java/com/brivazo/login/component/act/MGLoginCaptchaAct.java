/*
 * Runs a verification-code screen whose flow depends on mFromPage: an identity check before
 * unbinding a phone, confirming a web login from a QR code, or checking a code after login,
 * registration or third-party login. onCreate reads the launch parameters from the intent and
 * inflates the layout with the content hidden. It also registers an SMS receiver that fills in
 * six-digit codes and fetches the first problem. A successful fetch goes through updateUI, and in
 * two of the flows it also replaces mKey. checkProblem later sends mKey with the typed code, and
 * the result routes to a bind, merge or jump page or closes the screen. The resend countdown
 * (CaptchaButton) follows this activity's onResume and onStop.
 */
package com.brivazo.login.component.act;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.mgevent.MGEvent;
import com.bellano.api.BaseApi;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.ext.AutoEventFocusChangeListener;
import com.brivazo.login.component.ext.IRefreshQuestion;
import com.brivazo.login.component.utils.CheckHelper;
import com.brivazo.login.component.utils.TraceHelper;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultLoginApi;
import com.brivazo.login.coreapi.api.impl.DefaultMobileMgrApi;
import com.brivazo.login.coreapi.data.IdentifyProblemData;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.data.QRCodeAuthorizeData;
import com.brivazo.login.coreapi.data.VerifyIdentifyData;
import com.brivazo.login.coreapi.data.VerifyProblem;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.SmsUtils;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.login.sdk.IUserManager;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;

import java.util.HashMap;

public class MGLoginCaptchaAct extends MGLoginBaseLyAct implements View.OnClickListener, IRefreshQuestion {
    /**
     * Passed to SmsUtils to pull the code out of an incoming SMS; it matches six digits in a row,
     * the same length at which the text watcher hides the keyboard.
     */
    private static final String CAPTCHA_MATCHER = "\\d{6}";

    private CaptchaButton mBtnCaptcha;
    /**
     * Problem key sent back with every check. Login flows take it from the intent. The unbind and
     * web flows replace it with checkKey after a successful fetch, and refresh(code) replaces it
     * when the server answers securityLevel 3.
     */
    private String mKey;

    private TextView mTipTv;
    private TextView mPhoneTv;
    private TextView mResendBtn;
    private EditText mCaptchaEt;

    /**
     * Passed on to the login and register notifications and into bind-page URIs; it is -1 when the
     * intent has no value.
     */
    private int requestCode = -1;
    private View mContentView;
    private boolean mNeedBind = false;
    private Button mConfirmBtn;
    private Button mRetryBtn;

    /**
     * Extra parameters handed to Router with the bind URI in doBinding; onCreate fills it with the
     * login source and transaction id.
     */
    private HashMap<String, String> maps;
    private String mLoginSource;
    private String mTransactionId;
    private SmsReceiver mSmsReceiver;
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    // 跳转来源：0 注册，1 登录，2 手机登录，3/4/5 第三方登录，6 解绑手机，7 Web登录授权
    private int mFromPage;
    /**
     * Strength supplied by the caller; it is saved through savePwdStrength only after a normal
     * login whose item has a non-empty sign.
     */
    private int mPwdStrength = 0;
    /**
     * Set only through the "code" parameter that showByAuthorize adds; it is sent with the typed
     * code in qrLoginCheckConfirmProblem.
     */
    private String mQRCode;
    /**
     * Overload that launches with a password strength of 0.
     */
    public static void show(Context ctx, String key, int requestCode,
                            int fromPage, String loginSource, String loginTransActionID) {
        show(ctx, key, requestCode, fromPage, loginSource, loginTransActionID, 0);
    }

    /**
     * Every query key here is read back in onCreate. For example, key "k1", requestCode 2,
     * fromPage 1, source "s" and id "t" give
     * NEXT_AUTH?key_login_captcha_key=k1&key_login_request_code=2&auth_register_or_login_keng=1&login_source=s&login_transaction_id=t&key_password_strength=0.
     */
    public static void show(Context ctx, String key, int requestCode,
                            int fromPage, String loginSource, String loginTransActionID,
                            int pwdStrength) {

        StringBuilder builder = new StringBuilder(MGConst.Uri.NEXT_AUTH)
                .append("?").append("key_login_captcha_key").append("=").append(key)
                .append("&").append("key_login_request_code").append("=").append(requestCode)
                .append("&").append("auth_register_or_login_keng").append("=").append(fromPage)
                .append("&").append("login_source").append("=").append(loginSource)
                .append("&").append("login_transaction_id")
                .append("=").append(loginTransActionID)
                .append("&key_password_strength=").append(pwdStrength);
        Router.instance().toUriAct(ctx, builder.toString());
    }

    /**
     * Opens the page in web-authorization mode without a key, request code or source, so onCreate
     * falls back to null, -1 and "login_unknown". The key then comes from the fetched problem.
     */
    public static void showByAuthorize(Context ctx, String qrCode){
        Router.instance().toUriAct(ctx, MGConst.Uri.NEXT_AUTH + "?"
                + "auth_register_or_login_keng" + "=" + MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE
                + "&code=" + qrCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPwdStrength = UnpackUtils.getValue(intent,"key_password_strength",0);
        mQRCode = UnpackUtils.getValue(intent, "code", null);
        mKey = UnpackUtils.getValue(intent, "key_login_captcha_key", null);
        // A missing mode defaults to the normal-login flow, which goes through
        // refreshCaptchaForLogin and checkCaptchaForLogin.
        mFromPage = UnpackUtils.getValue(intent, "auth_register_or_login_keng", MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_NORMAL_LOGIN);
        mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        // With no transaction id, the current time in milliseconds, as a string, becomes the id.
        mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", System.currentTimeMillis() + "");
        requestCode = UnpackUtils.getValue(intent, "key_login_request_code", -1);

        // Only these two entries are stored; the map travels with the bind URI in doBinding.
        maps = new HashMap<>(5);
        maps.put("login_source", mLoginSource);
        maps.put("login_transaction_id", mTransactionId);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater
                .inflate(R.layout.login_login_captcha_ly, mBodyLayout, true);

        mRetryBtn = (Button) view.findViewById(R.id.btn_retry);
        mRetryBtn.setOnClickListener(this);

        mContentView = view.findViewById(R.id.content_ly);
        // Content stays hidden until updateUI shows it. doRefreshCaptchaFailure checks this to
        // decide whether a failed fetch shows the retry button.
        mContentView.setVisibility(View.GONE);

        mSmsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED);
        // The receiver only takes broadcasts from senders holding BROADCAST_SMS, and the highest
        // filter priority places it early among ordered-broadcast receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSmsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);

        // initViews must come before initListener and refreshCaptcha, because both use mCaptchaEt,
        // mResendBtn, mConfirmBtn and mBtnCaptcha, which are assigned there.
        initViews();
        initListener();

        pageEventCompat(MGConst.Uri.NEXT_AUTH);
        refreshCaptcha();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the countdown can resume.
        mBtnCaptcha.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the countdown helper.
        mBtnCaptcha.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mSmsReceiver);
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity finishes. A two-verify trace is recorded only
        // when the user is still not logged in and the mode is neither unbind nor web
        // authorization.
        hideKeyboard();
        super.finish();
        if(mFromPage != MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_CHANGE_MOBILE && mFromPage != MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE
                && !LoginConfigHelper.getInstance().getUserManager().isLogin()){
            TraceHelper.trace(TraceHelper.TYPE_TWO_VERIFY);
        }
    }

    private void initViews() {
        if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_CHANGE_MOBILE){
            setMGTitle(R.string.phone_unbind_title);
        } else if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE){
            setMGTitle(R.string.login_web_login_verify_title);
        } else {
            setMGTitle(R.string.login_next_auth);
        }

        mTipTv = (TextView) mContentView.findViewById(R.id.tv_tip_captcha);

        LabelEditText captchaInput = (LabelEditText) findViewById(R.id.captcha_input);
        mPhoneTv = captchaInput.getLabelView();
        mCaptchaEt = captchaInput.getEditText();
        mResendBtn = (TextView) mContentView.findViewById(R.id.re_get_captcha_btn);
        mConfirmBtn = (Button) mContentView.findViewById(R.id.ok_btn);

        // Confirm starts disabled for an empty field; the text watcher keeps it in step as text
        // changes.
        mConfirmBtn.setEnabled(mCaptchaEt.length() > 0);
        // The resend text view is wrapped in the countdown helper, and initListener hooks a click
        // listener onto the button that getmCaptchaBtn returns.
        mBtnCaptcha = CaptchaButton.init(this, mResendBtn);
        mBtnCaptcha.setCountingDownText(getString(R.string.resend_captcha_after));

        switch (mFromPage){
            case MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE:
                mConfirmBtn.setText(R.string.login_web_login_verify_ok);
                break;
            default:
                mConfirmBtn.setText(R.string.login_captcha_ok);
                break;
        }
    }

    private void initListener() {
        mCaptchaEt.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isShown is true only when the resend view and all its ancestors are visible.
                // Once six characters are present on a loaded page, the keyboard is hidden.
                if (s.length() == 6 && mResendBtn.isShown()) {
                    hideKeyboard();
                }

                mConfirmBtn.setEnabled(s.length() != 0);
            }
        });
        // The focus listener receives this event id; its meaning is not defined here.
        mCaptchaEt.setOnFocusChangeListener(new AutoEventFocusChangeListener("016000004"));
        mBtnCaptcha.getmCaptchaBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the event, then fetches a new problem for the current mode.
                MGCollectionPipe.instance().event("016000003");
                refreshCaptcha();
            }
        });
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Retry hides itself before refetching; it reappears only if the fetch fails while the
        // content is still hidden.
        if(viewId == R.id.btn_retry){
            mRetryBtn.setVisibility(View.GONE);
            refreshCaptcha();
        }else if(viewId == R.id.ok_btn){
            checkProblem(v);
        }
    }

    private void checkProblem(View v) {
        // The button stays disabled while a request runs. Failure callbacks re-enable it, and
        // success paths leave the page.
        v.setEnabled(false);

        if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_CHANGE_MOBILE){
            checkCaptchaForIdentifier();
        } else if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE){
            checkCaptchaForAuthorization();
        } else {
            checkCaptchaForLogin();
        }
    }

    /**
     * Fills the page from a fetched problem. An empty checkButton makes resend INVISIBLE, keeping
     * its space. checkInterval sets the countdown length before it restarts.
     */
    private void updateUI(VerifyProblem problem) {
        mContentView.setVisibility(View.VISIBLE);
        mRetryBtn.setVisibility(View.GONE);
        mTipTv.setText(problem.checkTitle);
        mPhoneTv.setText(problem.checkText);
        mCaptchaEt.setHint(problem.checkHint);
        if (TextUtils.isEmpty(problem.checkButton)) {
            mResendBtn.setVisibility(View.INVISIBLE);
        } else {
            mResendBtn.setVisibility(View.VISIBLE);
            mResendBtn.setText(problem.checkButton);
        }
        mBtnCaptcha.setLimitedTime(problem.checkInterval);
        mBtnCaptcha.restart();
    }

    private void refreshCaptcha(){
        // The countdown starts before the request, and doRefreshCaptchaFailure cools it down if
        // the fetch fails. The three-way choice on mFromPage matches checkProblem.
        mBtnCaptcha.restart();

        if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_CHANGE_MOBILE){
            refreshCaptchaForIdentifier();
        } else if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_WEB_LOGIN_AUTHORIZE){
            refreshCaptchaForAuthorization();
        } else {
            refreshCaptchaForLogin();
        }
    }

    private void refreshCaptchaForAuthorization(){
        showProgress();
        // Web-authorization fetch; the returned checkKey becomes mKey for
        // qrLoginCheckConfirmProblem.
        DefaultLoginApi.getInstance().qrLoginGetConfirmProblem(new ExtendableCallback<IdentifyProblemData>(){

            @Override
            public void onSuccess(MGBaseData mgBaseData, IdentifyProblemData identifyProblemData) {
                hideProgress();
                VerifyProblem problem = identifyProblemData.getIdentityCheck();
                mKey = problem.checkKey;
                updateUI(problem);
            }

            @Override
            public void onFailure(int code, String msg) {
                doRefreshCaptchaFailure(code, msg);
            }
        });
    }

    private void refreshCaptchaForIdentifier(){
        showProgress();
        DefaultMobileMgrApi.getInstance().getIdentifyProblem(new ExtendableCallback<IdentifyProblemData>() {
            @Override
            public void onSuccess(MGBaseData mgBaseData, IdentifyProblemData identifyProblemData) {
                hideProgress();

                // A null result only hides progress, leaving the content hidden and the countdown
                // running.
                if (identifyProblemData != null) {
                    VerifyProblem problem = identifyProblemData.getIdentityCheck();
                    mKey = problem.checkKey;
                    updateUI(problem);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                doRefreshCaptchaFailure(code, msg);
            }
        });
    }

    private void refreshCaptchaForLogin(){
        showProgress();
        // Login flows send the current mKey, and the response is the problem itself, so mKey is
        // not replaced here.
        DefaultLoginApi.getInstance().getVerifyProblem(mKey, new ExtendableCallback<VerifyProblem>(){

            @Override
            public void onSuccess(MGBaseData baseData, VerifyProblem result) {
                hideProgress();

                updateUI(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                doRefreshCaptchaFailure(code, msg);
            }
        });
    }

    @Override
    public void refresh(String code) {
        mKey = code;
        refreshCaptchaForLogin();
    }

    private void doRefreshCaptchaFailure(int code, String msg){
        // Clears any typed code and cools down the countdown. The retry button appears only if no
        // problem has loaded yet; later failures keep the existing UI.
        mCaptchaEt.setText("");
        mBtnCaptcha.coolDown();
        if(!mContentView.isShown()){
            mRetryBtn.setVisibility(View.VISIBLE);
        }
        hideProgress();
    }

    /**
     * An empty field only shows a toast. On success it shows a toast, installs a certificate with
     * the current uid, type "13" and the typed code, then finishes. On failure confirm is
     * re-enabled only if text remains.
     */
    private void checkCaptchaForAuthorization(){
        final String captchaValue = mCaptchaEt.getText().toString();
        if(TextUtils.isEmpty(captchaValue)){
            PinkToast.actToast(this, R.string.login_captcha_empty_notice, 0);
        } else {
            mCaptchaEt.clearFocus();
            showProgress();

            DefaultLoginApi.getInstance().qrLoginCheckConfirmProblem(mQRCode, mKey, captchaValue, new ExtendableCallback<QRCodeAuthorizeData>(){

                @Override
                public void onSuccess(MGBaseData mgBaseData, QRCodeAuthorizeData qrCodeAuthorizeData) {
                    hideProgress();
                    PinkToast.actToast(MGLoginCaptchaAct.this, R.string.login_web_login_authorize_success, 0);
                    IUserManager um = LoginConfigHelper.getInstance().getUserManager();
                    DCApi.installDC(um.getUid(), "13", captchaValue);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    mConfirmBtn.setEnabled(mCaptchaEt.length() > 0);
                }
            });
        }
    }

    /**
     * On success the returned token goes to the bind page as the change-mobile token, with isNew
     * false and an empty cache key, and this page finishes.
     */
    private void checkCaptchaForIdentifier(){
        final String captchaValue = mCaptchaEt.getText().toString();
        if(TextUtils.isEmpty(captchaValue)){
            PinkToast.actToast(this, R.string.login_captcha_empty_notice, 0);
        }else{
            mCaptchaEt.clearFocus();
            showProgress();
            DefaultMobileMgrApi.getInstance().checkIdentifyProblem(mKey, captchaValue, new ExtendableCallback<VerifyIdentifyData>(
            ){

                @Override
                public void onSuccess(MGBaseData mgBaseData, VerifyIdentifyData verifyIdentifyData) {
                    hideProgress();
                    doBinding(false, "", verifyIdentifyData.token);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    hideProgress();
                    mConfirmBtn.setEnabled(mCaptchaEt.length() > 0);
                }
            });
        }
    }

    /**
     * Acts on result.securityLevel: 0 is success, 3 refetches with a new key, 4 shows a toast and
     * jumps, and 5 opens binding. Any other value only hides progress, leaving confirm disabled.
     */
    private void checkCaptchaForLogin(){
        final String captchaNum = mCaptchaEt.getText().toString();

        if (TextUtils.isEmpty(captchaNum)) {
            PinkToast.actToast(this, R.string.login_captcha_empty_notice, 0);
        } else {
            mCaptchaEt.clearFocus();
            showProgress();

            DefaultLoginApi.getInstance().checkVerifyProblem(mKey, captchaNum, new ExtendableCallback<LoginData>() {

                @Override
                public void onSuccess(MGBaseData baseData, LoginData result) {
                    hideProgress();
                    int securityLevel = result.securityLevel;
                    switch (securityLevel) {
                        case 0:
                            if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_NORMAL_LOGIN) {
                                // Only a login item with a non-empty sign counts as a successful
                                // login here.
                                if(isLoginSuccess(result.getLoginItem())){
                                    // 内部通知登录成功
                                    LoginEventHelper.instance().notifyLoginSuccess(result.getLoginItem(), requestCode);
                                    // The null callback means the save result is not observed.
                                    DefaultFillUserInfoApi.getInstance().savePwdStrength(mPwdStrength, null);
                                }

                                // 处理账户冲突
                                dealAccountConflict(result);

                            } else if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_REGISTER) {
                                // Registration reports success with no sign check and no conflict
                                // handling.
                                LoginEventHelper.instance().notifyRegisterSuccess(result.getLoginItem(), requestCode);

                            } else if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_BIND) {
                                MGCollectionPipe.instance().event("19029");
                                LoginEventHelper.instance().notifyLoginSuccess(result.getLoginItem(), requestCode);
                            } else if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_QQ) {
                                //统计三方登录成功
                                MGCollectionPipe.instance().event("19028", "type", "qq");
                                // 内部通知登录成功
                                dealThirdLogin(baseData, result);
                            } else if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIXIN) {
                                //统计三方登录成功
                                MGCollectionPipe.instance().event("19028", "type", "weixin");
                                // 内部通知登录成功
                                dealThirdLogin(baseData, result);
                            } else if (mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIBO) {
                                //统计三方登录成功
                                MGCollectionPipe.instance().event("19028", "type", "sina");
                                // 内部通知登录成功
                                dealThirdLogin(baseData, result);
                            }

                            // The certificate type is "1" after registration and "3" for every
                            // other source.
                            String type;

                            if(mFromPage == MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_REGISTER){
                                type = "1";
                            } else {
                                type = "3";
                            }
                            // Certificate install is skipped when the response has no login item.
                            if (result.getLoginItem() != null) {
                                DCApi.installDC(result.getLoginItem().uid, type, captchaNum);
                            }

                            // mNeedBind is set only by dealThirdLogin when isJump is 1. That path
                            // has already routed to the bind page and called finish(), so the
                            // username check and a second finish() are skipped.
                            if (!mNeedBind) {
                                // 检测是否需要引导用户修改用户名
                                CheckHelper.checkIsNeedChangeUname(MGLoginCaptchaAct.this);
                                finish();
                            }
                            break;
                        case 3:
                            // 更新安全验证码
                            refresh(result.code);
                            break;
                        case 4:
                            // 提示并跳转到指定页面
                            PinkToast.actToast(MGLoginCaptchaAct.this, result.toastText, 0);
                            // Shows the server's message, opens its jumpUrl and closes this page.
                            Router.instance().toUriAct(MGLoginCaptchaAct.this, result.jumpUrl);
                            finish();
                            break;
                        case 5:
                            // 跳转绑定页面
                            Router.instance().toUriAct(MGLoginCaptchaAct.this,
                                    new StringBuilder(MGConst.Uri.THIRD_BIND)
                                    .append("?").append("bindToken")
                                    .append("=").append(result.bindToken)
                                    .append("&").append("key_login_request_code")
                                    .append("=").append(requestCode).toString());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Re-enables confirm whatever the field holds, so the same code can be sent
                    // again.
                    mConfirmBtn.setEnabled(true);
                    hideProgress();
                }
            });
        }
    }

    /**
     * Does nothing unless merge info is present. In that case it opens the merge page, posts
     * CloseEvent and finishes, and the securityLevel 0 branch may then call finish again.
     */
    private void dealAccountConflict(LoginData result) {
        if (result != null && result.getMergeInfo() != null) {
            // 跳转帐号冲突的UI
            String uri = LoginConfigHelper.getInstance().getMergeActUri();
            String key = LoginConfigHelper.getInstance().getKeyForMergeInfo();
            // The merge info is serialized by Gson, URI-encoded and passed as the value of the
            // configured key.
            // CloseEvent is posted before this page finishes.
            Router.instance().toUriAct(this, new StringBuilder(uri).append("?").append(key)
                                                                   .append("=")
                                                                   .append(Uri.encode(BaseApi.getInstance().getGson().toJson(result.getMergeInfo())))
                                                                   .toString());
            MGEvent.getBus().post(new CloseEvent());
            finish();
        }
    }

    /**
     * Both a non-null item and a non-empty sign are required; either missing means false.
     */
    private boolean isLoginSuccess(LoginData.LoginItem data) {
        return data != null && !TextUtils.isEmpty(data.getSign());
    }

    /**
     * Reports login success first. When isJump is 1, it routes to binding with canJump as the
     * is-new flag and the response's cache key, sets mNeedBind, then finishes.
     */
    private void dealThirdLogin(MGBaseData baseData, LoginData result) {
        LoginEventHelper.instance().notifyLoginSuccess(result.getLoginItem(), requestCode);
        if (result.isJump == 1) {
            doBinding(result.canJump, result.getCacheKey());
            mNeedBind = true;
            finish();
        }
    }

    /**
     * Overload for third-party binding that passes an empty change-mobile token.
     */
    private void doBinding(boolean isNew,String cacheKey){
        doBinding(isNew, cacheKey, "");
    }

    /**
     * Builds the bind URI from its arguments. For example, isNew false, cacheKey "", requestCode
     * -1 and token "t" give
     * THIRD_BIND?key_third_binding_is_new=false&key_third_binding_CACHE_KEY=&key_login_request_code=-1&key_change_mobile_token=t.
     * maps is passed alongside.
     */
    private void doBinding(boolean isNew,String cacheKey, String changeMobileToken){
        Router.instance().toUriAct(
                this,
                MGConst.Uri.THIRD_BIND
                        + "?"
                        + "key_third_binding_is_new" + "=" + isNew + "&"
                        + "key_third_binding_CACHE_KEY" + "=" + cacheKey + "&"
                        + "key_login_request_code" + "=" + requestCode + "&"
                        + "key_change_mobile_token" + "=" + changeMobileToken, maps);
    }

    /**
     * Inner class, so it writes straight into mCaptchaEt. Setting the text fires the text watcher,
     * which enables confirm and, at six characters, hides the keyboard.
     */
    private class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            // Broadcasts without extras or with another action are ignored.
            if (SMS_RECEIVED.equals(action) && bundle != null) {
                // Looks for a CAPTCHA_MATCHER match with a null default; no match leaves the field
                // untouched.
                String captcha = SmsUtils.getMatchedFromIntent(intent, CAPTCHA_MATCHER, null);
                if (!TextUtils.isEmpty(captcha)) {
                    mCaptchaEt.setText(captcha);
                    // Puts the cursor after the inserted code.
                    mCaptchaEt.setSelection(mCaptchaEt.length());
                }
            }
        }
    }
}
