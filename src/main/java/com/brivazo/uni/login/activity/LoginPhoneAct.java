/*
 * Phone-number login screen built on the shared form. It prefills the last successful number,
 * sends the number and password to the login API with the mobile login type, and points register
 * and forget-password at their own phone screens. After a successful login it hands the result to
 * UniUserManager and saves the number. The screen then closes from onAction when bus action 4098
 * or 4110 arrives, unless the user still has identity 0, in which case the identity dialog is
 * shown instead.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.UniLoginApi;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

public class LoginPhoneAct extends LoginBaseAct {

	public static final String JUMP_URL = "uni://loginphone";

	public static void start(Context context) {
		if (context != null) {
			Uni2Act.toUriAct((Activity) context, JUMP_URL);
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
			// The number stored under key_login_phone after the last successful login is prefilled
			// on every open.
			mUserNameET.setText(MGPreferenceManager.instance().getString("key_login_phone"));
			mUserNameET.setHint(R.string.u_login_input_phone_num_hint);
		}

        setTitle(R.string.u_login_uni_login);

		// checkFocus runs after the prefill, so a remembered number moves focus straight to the
		// password field.
		checkFocus();
	}

    @Override
    public void onLogin(String userName, String password) {
        login(userName, password);
    }

	@Override
	public void onRegister() {
		RegisterPhoneAct.start(LoginPhoneAct.this);
	}

    @Override
    public void onForgetPassword() {
        ResetPasswordAct.start(LoginPhoneAct.this);
    }

    private void login(final String mobile, String password) {
        hideKeyboard();
        if (TextUtils.isEmpty(mobile)) {
            // The number is checked before the password, so with both fields empty only the phone
            // toast appears.
            PinkToast.makeText(LoginPhoneAct.this, R.string.u_login_toast_no_phone_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            PinkToast.makeText(LoginPhoneAct.this, R.string.u_login_toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            // Request login with mobile
            String ua = UniUserManager.getInstance().getUserAgent();
            MGVegetaGlass.instance().event("8131021");
            UniLoginApi.login(mobile, password, ua, UniLoginApi.LOGIN_TYPE_UNI_MOBILE, new UICallback<UniLoginData>() {
                @Override
                public void onSuccess(UniLoginData loginData) {
                    MGVegetaGlass.instance().event("8131022");
                    hideProgress();
                    // The number is saved only on success; a failed attempt keeps the earlier
                    // stored value.
                    MGPreferenceManager.instance().setString("key_login_phone", mobile);
                    UniUserManager.getInstance().loginComplete(loginData);
                }

                @Override
                public void onFailure(int httpCode, String error) {
                    hideProgress();
                }
            });
        }
    }

    @Subscribe
    public void onAction(Integer action) {
        // Unlike the account screen, this handler runs directly in the bus callback instead of
        // posting to a handler.
        if (action == 4098) {
            if (UniUserManager.getInstance().getUniUserData().getResult().getIdentity() == 0) {
                showIdentitySelectDialog();
            } else {
                LoginBusUtil.sendAction(4110);
                finish();
            }
        } else if (action == 4110) {
            finish();
        }
    }
}
