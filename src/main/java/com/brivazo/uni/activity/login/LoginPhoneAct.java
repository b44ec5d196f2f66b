/*
 * Runs the phone-number version of the shared login form. It prefills the last number that signed
 * in, sends UniLoginApi.login with the number and password, and routes register and
 * forget-password taps to RegisterPhoneAct and ResetPasswordAct. When a login-success action
 * arrives on the bus, it shows the identity dialog if no identity is set; otherwise it broadcasts
 * ACTION_IDENTITY_SELECTED and closes. A later ACTION_IDENTITY_SELECTED also closes it.
 */
package com.brivazo.uni.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.brivazo.uni.R;
import com.brivazo.uni.api.UniLoginApi;
import com.brivazo.uni.data.login.UniLoginData;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

/**
 * 手机登录
 */
public class LoginPhoneAct extends LoginBaseAct {
    public static final String JUMP_URL = "uni://loginphone";


    /**
     * The context is cast to Activity, so callers must pass an Activity; null opens nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            Uni2Act.toUriActWithBlurredScreen((Activity) context, JUMP_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        pageEvent();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        if (mUserNameET != null) {
            // Reads the key that login writes only in onSuccess, so the field shows the last
            // number that signed in successfully, and checkFocus then moves to the password.
            mUserNameET.setText(MGPreferenceManager.instance().getString("key_login_phone"));
            mUserNameET.setHint(R.string.input_phone_num_hint);
        }

        if (mTitleText != null) {
            mTitleText.setText(getString(R.string.uni_login));
        }

        // Makes the register title visible; it shares the base's register listener, so tapping it
        // also opens RegisterPhoneAct.
        mRegisterTitle.setVisibility(View.VISIBLE);

        checkFocus();
    }


    @Override
    public void onLogin(String userName, String password) {
        login(userName, password);
    }

    @Override
    public void onRegister() {
        RegisterPhoneAct.start(this);
    }

    @Override
    public void onForgetPassword() {
        ResetPasswordAct.start(this);
    }


    private void login(final String mobile, String pwd) {
        hideKeyboard();
        // The number is checked before the password, and the base has trimmed both, so a number
        // made only of spaces shows the missing-phone toast and sends nothing.
        if (TextUtils.isEmpty(mobile)) {
            UniToast.makeText(this, R.string.toast_no_phone_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            UniToast.makeText(this, R.string.toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            String ua = getUserManager().getUserAgent();
            // Uses the same two event ids as LoginBrivazoAct's login: one before the request and
            // one on success.
            MGVegetaGlass.instance().event("8131021");
            // "2" 表示手机号登录
            UniLoginApi.login(mobile, pwd, ua, "2", new UICallback<UniLoginData>() {
                @Override
                public void onSuccess(UniLoginData uniLoginData) {
                    MGVegetaGlass.instance().event("8131022");
                    hideProgress();
                    // 保存用户名
                    MGPreferenceManager.instance().setString("key_login_phone", mobile);
                    // 登录完成
                    getUserManager().loginComplete(uniLoginData);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    hideProgress();
                }
            });
        }
    }


    // 用户事件
    @Subscribe
    public void onAction(Integer action) {
        // 登录成功
        if (action.intValue() == BusUtil.ACTION_LOGIN_SUCCESS) {
            // Handled directly in the subscriber, unlike LoginBrivazoAct, which hands the same
            // logic to StaticHandler.
            if (UniUserManager.getInstance(this)
                    .getUserData()
                    .getResult()
                    .getIdentity() == 0
                    ) {
                // 如果还没选择过身份
                showIdentitySelectDialog();
            } else {
                // 发送身份已经选择过了，该关的页面都关掉
                BusUtil.sendAction(BusUtil.ACTION_IDENTITY_SELECTED);
                finish();
            }
        }
        // 每次选完身份，都关掉
        else if (action.intValue() == BusUtil.ACTION_IDENTITY_SELECTED) {
            finish();
        }
    }

}
