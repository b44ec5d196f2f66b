/*
 * Collects a new password from a user whose identity was already verified and submits it with the
 * register token passed in the intent. onCreate reads the intent extras into fields and builds the
 * analytics map, then initView wires the cancel button, the help link, the input filters and the
 * submit button. Submitting calls setPassword, which sends the request. On success, the result's
 * securityLevel decides whether the screen completes registration, opens a captcha screen, or
 * shows a toast and routes to a URL. On failure the message appears either in the unsafe-password
 * tip or as a toast.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.activity.MGBaseLyAct;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.utils.CheckHelper;
import com.brivazo.login.component.utils.EmojiInputFilter;
import com.brivazo.login.component.utils.PwdUtils;
import com.brivazo.login.component.utils.ThemeUtils;
import com.brivazo.login.component.view.MGPwdStrengthView;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultPhoneRegisterApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.LoginEventHelper;
import com.brivazo.login.coreapi.eventbus.LoginEventUtil;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.utils.UnpackUtils;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.brivazo.mgjsecuritysdk.digitalcertificate.DCApi;

import java.util.HashMap;

/**
 * Password filling activity after user has verified his id.
 */
public class MGRegisterFillPwdAct extends MGBaseLyAct {

    /**
     * Passed as the page argument to MGLoginCaptchaAct.show when a security-level 3 result needs
     * an extra check.
     */
    private static final int REGISTER_PAGE = 0;

    /**
     * Defaults to -1 when the intent has no request code; forwarded to the register-success
     * notification and to the captcha screen.
     */
    private int mRequestCode;

    private String mLoginSource = "login_unknown";
    /**
     * Built once in onCreate with the login source and transaction id, and sent with analytics
     * events 19009 (cancel) and 19018 (password set).
     */
    private HashMap<String, Object> objectMaps;
    private String mTransactionId;
    private MGPwdStrengthView mPasswordInput;
    private TextView mRegisterNow;
    private TextView mTipNotice;

    private TextView mUnSafeTv;

    private String mRegisterToken;
    private String mVerifyCode;
    private String mFromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mRequestCode = UnpackUtils.getValue(intent, "key_login_request_code", -1);
        mLoginSource = UnpackUtils.getValue(intent, "login_source", "login_unknown");
        // Without a caller-supplied id, the current time in milliseconds becomes the transaction
        // id, so analytics events still carry one.
        mTransactionId = UnpackUtils.getValue(intent, "login_transaction_id", "" + System.currentTimeMillis());
        // Both default to null; the token is sent with the password, and the verify code goes to
        // DCApi.installDC after a level-0 success.
        mRegisterToken = UnpackUtils.getValue(intent, "register_token", null);
        mVerifyCode = UnpackUtils.getValue(intent, "verify_code", null);
        mFromPage = UnpackUtils.getValue(intent, "register_password_from", "from_normal_register");

        // Initial capacity 2 matches the two entries put next.
        objectMaps = new HashMap<String, Object>(2);
        objectMaps.put("login_source", mLoginSource);
        objectMaps.put("login_transaction_id", mTransactionId);

        // Must run before initView, whose findViewById lookups depend on the views this layout
        // adds to mBodyLayout.
        getLayoutInflater().inflate(R.layout.login_register_fill_password_ly, mBodyLayout, true);

        initView();

        // With no page URL, the fixed register-fill-password URI is reported instead.
        if (TextUtils.isEmpty(mPageUrl)) {
            pageEvent(MGConst.Uri.REGISTER_FILL_PASSWORD);
        } else {
            pageEvent();
        }
    }

    private void initView() {
        setMGTitle(R.string.register_without_space);
        // The left button is hidden, so cancel on the right is the only title-bar exit; it logs
        // 19009, posts event_regist_cancel and closes the screen.
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn.setText(R.string.cancel);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGCollectionPipe.instance().event("19009", objectMaps);
                LoginEventUtil.postEventWithEvent("event_regist_cancel");
                hideKeyboard();
                finish();
            }
        });

        mUnSafeTv = (TextView) findViewById(R.id.tv_unsafe_tip);
        mUnSafeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link comes from the theme's helpCenterLink attribute, falling back to
                // MGConst.Uri.HELP_CENTER.
                Router.instance().toUriAct(MGRegisterFillPwdAct.this, ThemeUtils.resolveAttr(MGRegisterFillPwdAct.this,
                        R.attr.helpCenterLink, MGConst.Uri.HELP_CENTER));
            }
        });

        mTipNotice = (TextView)findViewById(R.id.register_setpwd_notice_tip);
        // Any source other than these two leaves the notice text from the layout unchanged.
        if (mFromPage.equals("from_normal_register")) {
            mTipNotice.setText(getResources().getString(R.string.register_set_pwd));
        } else if (mFromPage.equals("from_unbind_phone")) {
            mTipNotice.setText(getResources().getString(R.string.register_set_pwd_unbind));
        }

        mPasswordInput = (MGPwdStrengthView) findViewById(R.id.register_fill_password);

        // Typing stops at 20 characters and the emoji filter runs on each edit, so the over-20
        // branch in the click handler guards other ways text is set.
        mPasswordInput.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new EmojiInputFilter()});

        mRegisterNow = (TextView) findViewById(R.id.do_register_btn);
        // Starts disabled; the text watcher below enables it once the field holds any text.
        mRegisterNow.setEnabled(false);

        mRegisterNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mPasswordInput.getPasswordText();
                // For example, a 5-character password shows the minimum-length toast and sends no
                // request; lengths 6 to 20 go to setPassword.
                if (pwd.length() < 6) {
                    PinkToast.makeText(MGRegisterFillPwdAct.this, R.string.fill_password_min_notice, Toast.LENGTH_LONG).show();
                    return;
                } else if (pwd.length() > 20) {
                    PinkToast.makeText(MGRegisterFillPwdAct.this, R.string.fill_password_max_notice, Toast.LENGTH_LONG).show();
                    return;
                }
                setPassword(pwd, mRegisterToken);
            }
        });

        mPasswordInput.setPasswordHint(R.string.password_set_hint);
        mPasswordInput.getEditText().addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRegisterNow.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        // Keeps the soft keyboard open whenever this window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void reportPasswordStrength(String pwd) {

        // Strength is computed locally and saved with a null callback, so the outcome of the save
        // is not observed; only a level-0 success calls this.
        int strength = PwdUtils.checkPower(pwd);
        DefaultFillUserInfoApi.getInstance().savePwdStrength(strength,null);
    }

    private void setPassword(final String pwd, final String registerToken) {
        // Disabled while the request is pending to block repeat submits. Only onFailure re-enables
        // it, because levels 0, 3 and 4 finish the screen.
        mRegisterNow.setEnabled(false);
        DefaultPhoneRegisterApi.getInstance().setPassword(pwd, registerToken, new ExtendableCallback<LoginData>() {

            @Override
            public void onSuccess(MGBaseData rawData, LoginData result) {
                hideProgress();
                MGCollectionPipe.instance().event("19018", objectMaps);

                // Posted for every successful response, whatever its security level.
                Intent regisIntent = new Intent();
                regisIntent.setAction("event_register_success_social");
                MGEvent.getBus().post(regisIntent);

                // Level 0 completes registration; level 3 closes this screen and opens a captcha;
                // level 4 closes it, shows result.toastText and routes to result.jumpUrl. Any
                // other value leaves the screen open with the button still disabled.
                switch (result.securityLevel) {
                    case 0: {
                        LoginEventHelper.instance().notifyRegisterSuccess(result.getLoginItem(), mRequestCode);
                        DCApi.installDC(result.getLoginItem().uid, "1", mVerifyCode);
                        reportPasswordStrength(pwd);
                        CheckHelper.registerCheck(MGRegisterFillPwdAct.this, mLoginSource);
                        finish();
                        break;
                    }
                    case 3: {

                        // finish only marks this activity to close, so the captcha screen can
                        // still be started from it just after.
                        finish();
                        jumpToNextAuthAct(result);
                        break;
                    }
                    case 4: {
                        finish();
                        // Uses the application context because this activity has just been told to
                        // finish.
                        PinkToast.makeText(getApplicationContext(), result.toastText, Toast.LENGTH_SHORT).show();
                        Router.instance().toUriAct(MGRegisterFillPwdAct.this, result.jumpUrl);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Lets the user edit the password and submit again.
                mRegisterNow.setEnabled(true);

                switch (code) {
                    // This code shows the server message in the unsafe-password tip. Any other
                    // failure hides a tip left from an earlier attempt and shows the message as a
                    // toast.
                    case 40010002:
                        mUnSafeTv.setText(msg);
                        mUnSafeTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mUnSafeTv.setVisibility(View.GONE);
                        PinkToast.makeText(MGRegisterFillPwdAct.this, msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                hideProgress();
            }
        });
    }


    private void jumpToNextAuthAct(LoginData data) {
        // Hands the server's result code to the captcha screen along with the request code, page
        // type, source and transaction id.
        MGLoginCaptchaAct.show(this, data.code, mRequestCode, REGISTER_PAGE, mLoginSource, mTransactionId);
    }

}
