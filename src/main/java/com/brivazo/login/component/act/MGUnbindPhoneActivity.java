/*
 * Starts a change of the bound phone number after verifying the current one. On creation it asks
 * the server whether a mobile is bound, then either shows the number or toasts and closes after
 * two seconds. The get-captcha button first passes CaptchaCheck, then requests an SMS code.
 * Verifying that code yields a change-mobile token, which opens the third-binding screen in
 * change-mobile mode. The "no longer used" link checks the user's identity instead, and bus events
 * from the change flow close this screen, with RESULT_OK on success.
 */
package com.brivazo.login.component.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronex.utils.ScreenTools;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.compat.CaptchaCheck;
import com.brivazo.login.component.utils.StyleText;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.api.impl.DefaultMobileMgrApi;
import com.brivazo.login.coreapi.data.BindMobileData;
import com.brivazo.login.coreapi.data.IsIdentifyData;
import com.brivazo.login.coreapi.data.VerifySmsData;
import com.brivazo.login.coreapi.utils.CaptchaButton;
import com.brivazo.login.coreapi.utils.Router;
import com.brivazo.login.coreapi.view.CaptchaView;
import com.brivazo.login.coreapi.view.EditTextExt;
import com.squareup.otto.Subscribe;

public class MGUnbindPhoneActivity extends MGLoginBaseLyAct implements View.OnClickListener {

    private TextView mPhoneLabelView;
    private EditText mCaptchaInput;
    private TextView mNoLongerUsedView;
    private TextView mVerifyView;
    private TextView mGetCaptchaView;
    private CaptchaButton mCaptchaBtn;
    private CaptchaView mCaptchaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMGTitle(R.string.phone_unbind_title);
        // The layout goes into the base body container, which updateUI later makes visible.
        getLayoutInflater().inflate(R.layout.login_unbind_phone_ly, mBodyLayout, true);
        initViews();
        // Runs after the views exist, because its success callback writes the phone label.
        checkIsBind();
        pageEvent();
    }

    private void initViews() {
        LabelEditText inputLy = (LabelEditText) findViewById(R.id.captcha_input);
        mPhoneLabelView = inputLy.getLabelView();
        mCaptchaInput = inputLy.getEditText();

        mNoLongerUsedView = (TextView) findViewById(R.id.tv_no_longer_used);
        mVerifyView = (TextView) findViewById(R.id.tv_verify);
        mGetCaptchaView = (TextView) findViewById(R.id.tv_get_captcha);
        mCaptchaView = (CaptchaView) findViewById(R.id.captcha);

        // Shown with an underline so it reads as a link.
        mNoLongerUsedView.setText(new StyleText().append(getString(R.string.phone_unbind_no_longer_used),
                new UnderlineSpan()));
        mNoLongerUsedView.setOnClickListener(this);

        // The button controls the countdown text on the get-captcha view: restart starts it and
        // coolDown ends it.
        mCaptchaBtn = new CaptchaButton(this, mGetCaptchaView);
        mCaptchaBtn.setCountingDownText(getString(R.string.resend_captcha_after));
        mGetCaptchaView.setOnClickListener(this);

        mCaptchaInput.addTextChangedListener(new EditTextExt.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Verify stays enabled only while the code field has text.
                mVerifyView.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        mVerifyView.setOnClickListener(this);
        // Sets the initial state, because the watcher fires only on later changes.
        mVerifyView.setEnabled(mCaptchaInput.length() > 0);
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Subscribe
    public void onEvent(Intent intent) {
        // Auth success re-clicks the link, which re-runs the identity check. The cancel and
        // success events are the ones MGThirdBindingAct posts in change-mobile mode.
        if ("pf_auth_success_action".equals(intent.getAction())) {
            mNoLongerUsedView.performClick();
        } else if ("event_login_change_mobile_cancel".equals(intent.getAction())) {
            this.finish();
        } else if ("event_login_change_mobile_success".equals(intent.getAction())) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_no_longer_used) {
            checkIdentifyInfo(v);
        } else if (id == R.id.tv_get_captcha) {
            attemptGetCaptcha(v);
        } else if (id == R.id.tv_verify) {
            checkCode(v);
        }
    }

    private void updateUI(BindMobileData result) {
        mBodyLayout.setVisibility(View.VISIBLE);
        mPhoneLabelView.setText(getString(R.string.phone_unbind_notice_current, result.mobile));
    }

    private void checkIdentifyInfo(final View v) {
        showProgress();
        // Disabling the view blocks repeat requests until either callback turns it back on.
        v.setEnabled(false);
        int reqId = DefaultMobileMgrApi.getInstance().isIdentifyChecked(new ExtendableCallback<IsIdentifyData>() {

            @Override
            public void onSuccess(MGBaseData rawData, IsIdentifyData result) {
                hideProgress();
                v.setEnabled(true);
                // Identity verified opens the captcha screen with the change-mobile source.
                // Otherwise, including a null result, it opens the no-identifier screen.
                if(result != null && result.isIdentityChecked){
                    MGLoginCaptchaAct.show(MGUnbindPhoneActivity.this, null, 
                            -1, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_CHANGE_MOBILE, null, null);
                }else{
                    Intent intent = new Intent(MGUnbindPhoneActivity.this, MGNoIdentifierAct.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                v.setEnabled(true);
            }
        });
        addIdToQueue(reqId);
    }

    /**
     * Switches the captcha view's downgrade state, reloads its code and sets the verify view's top
     * margin to 20dp.
     */
    private void refreshCaptchaState(boolean downgrade) {
        mCaptchaView.setDowngrade(downgrade);
        mCaptchaView.refreshCode();

        updateMargin(mVerifyView, -1, ScreenTools.instance().dip2px(20.0F), -1, -1);
    }

    /**
     * A negative argument leaves that margin unchanged. Example: (-1, 40, -1, -1) changes only the
     * top margin. Views without margin layout params are left alone.
     */
    private static void updateMargin(View v, int left, int top, int right, int bottom) {
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (left >= 0)
                    mlp.leftMargin = left;
                if (top >= 0)
                    mlp.topMargin = top;
                if (right >= 0)
                    mlp.rightMargin = right;
                if (bottom >= 0)
                    mlp.bottomMargin = bottom;
                v.setLayoutParams(mlp);
            }
        }
    }

    private void attemptGetCaptcha(View v) {
        showProgress();
        // The countdown starts before the check, and each failure path ends it with coolDown.
        mCaptchaBtn.restart();

        CaptchaCheck.check(mCaptchaView, new CaptchaCheck.OnVerifyResultListener() {

            @Override
            public void onSuccess(String captkey, String captcode) {
                // Progress stays up until the SMS request answers.
                getCaptcha(captkey, captcode);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                hideProgress();
                PinkToast.actToast(MGUnbindPhoneActivity.this, message, Toast.LENGTH_SHORT);
                mCaptchaBtn.coolDown();
            }
        });
    }

    private void getCaptcha(String captkey, String captcode) {
        DefaultMobileMgrApi.getInstance().getChangeMobileSms(captkey, captcode, new ExtendableCallback<Object>() {

            @Override
            public void onSuccess(MGBaseData rawData, Object result) {
                hideProgress();
                mCaptchaBtn.restart();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
                mCaptchaBtn.coolDown();

                // These two codes reset the captcha state, with downgrade true only for 40010003.
                // Other errors just reload the code if the captcha is visible.
                if (errCode == 40010003
                        || errCode == 40010004) {

                    refreshCaptchaState(errCode == 40010003);
                } else {
                    if (mCaptchaView.isShown()) {
                        mCaptchaView.refreshCode();
                    }
                }
            }
        });
    }

    private void checkCode(final View v) {
        final String code = mCaptchaInput.getText().toString();
        // An empty code sends nothing. A success with a null result leaves the user on this
        // screen.
        if (!TextUtils.isEmpty(code)) {
            showProgress();
            v.setEnabled(false);

            DefaultMobileMgrApi.getInstance().checkChangeMobileSms(code, new ExtendableCallback<VerifySmsData>() {

                @Override
                public void onSuccess(MGBaseData rawData, VerifySmsData result) {
                    hideProgress();
                    v.setEnabled(true);
                    if (result != null) {
                        doBinding(result.changeMobileToken);
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    hideProgress();
                    v.setEnabled(true);
                }
            });
        }
    }

    private void doBinding(String changeMobileToken) {
        // The token is appended unencoded as the key_change_mobile_token query parameter of the
        // third-binding URI. This screen then closes.
        Router.instance().toUriAct(this, MGConst.Uri.THIRD_BIND + "?key_change_mobile_token=" + changeMobileToken);
        finish();
    }

    private void checkIsBind() {
        showProgress();
        DefaultMobileMgrApi.getInstance().isBindMobile(new ExtendableCallback<BindMobileData>() {

            @Override
            public void onSuccess(MGBaseData rawData, BindMobileData result) {
                hideProgress();
                // A null result counts as not bound. A failed request only hides progress and
                // leaves the screen open.
                if (result != null && result.isBindMobile) {
                    updateUI(result);
                } else {
                    PinkToast.actToast(MGUnbindPhoneActivity.this, R.string.phone_unbind_no_bind_yet, Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Runs 2000 ms later, so the toast is seen before the screen closes.
                            finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideProgress();
            }
        });
    }
}
