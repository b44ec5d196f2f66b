/*
 * Account login screen that runs in one of two modes, chosen by the isBind query parameter of its
 * URI: login signs in with the entered name and password, and bind links the account to the
 * current user. onCreate reads the mode first, then sets the shared form's title, button text,
 * hint and prefill to match, and onLogin dispatches to login or bind. A successful login hands the
 * result to UniUserManager and leaves closing to onAction, which reacts to bus action codes 4098
 * and 4110. A successful bind fetches the latest profile and then posts the bound name on the bus.
 */
package com.brivazo.uni.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.login.R;
import com.brivazo.uni.login.api.UniLoginApi;
import com.brivazo.uni.login.data.BindBrivazoData;
import com.brivazo.uni.login.utils.LoginBusUtil;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.data.profile.MerchantMineData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

public class LoginBrivazoAct extends LoginBaseAct {

    public static final String JUMP_URL = "uni://loginmoguije";

    private static final String URL_PARAM_ISBIND = "isBind";

    private boolean mIsBind = false;

    public static void start(Context context, boolean isBind) {
        if (context != null) {
            String url = JUMP_URL + '?' + URL_PARAM_ISBIND + "=" + (isBind ? "1" : "0");
            Uni2Act.toUriAct((Activity) context, url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParam must run before initView, which reads mIsBind. The base class's own private
        // initView has already found the views during super.onCreate.
        initParam();
        initView();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * init create param
     */
    private void initParam() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String isbind = null;
        if (uri != null) {
            isbind = uri.getQueryParameter(URL_PARAM_ISBIND);
            // Only the exact value 1 selects bind mode; a missing URI, a missing parameter or any
            // other value leaves login mode.
            mIsBind = "1".equals(isbind);
        }
    }

    private void initView() {
        if (mUserNameET != null) {
            // The remembered name is prefilled only in login mode, so bind mode starts with an
            // empty field.
            if (!mIsBind) {
                mUserNameET.setText(MGPreferenceManager.instance().getString("key_login_brivazo"));
            }
            mUserNameET.setInputType(InputType.TYPE_CLASS_TEXT);
            mUserNameET.setHint(R.string.u_login_input_brivazo_hint);
        }

        if (mRegisterBtn != null) {
            mRegisterBtn.setText(getString(R.string.u_login_goto_moguije_register));
        }

        if (mForgetPwd != null) {
            // This screen has no forget-password action, so the link is hidden and
            // onForgetPassword stays empty.
            mForgetPwd.setVisibility(View.GONE);
        }

        if (mIsBind) {
            setTitle(R.string.u_login_brivazo_bind);
            mLoginBtn.setText(getString(R.string.u_login_bind));
        } else {
            setTitle(R.string.u_login_brivazo_login);
            mLoginBtn.setText(getString(R.string.u_login_login));
        }
        checkFocus();
    }

    @Override
    public void onLogin(String userName, String password) {
        if (mIsBind) {
            bind(userName, password);
        } else {
            login(userName, password);
        }
    }

    @Override
    public void onRegister() {
        // Navigates only when the welcome data carries a non-empty register URL; otherwise the tap
        // does nothing.
        if (!TextUtils.isEmpty(WelcomeManager.getInstance().getWelcomeBaseData().getResult().getExtra()
                .getMgjRegisterUrl())) {
            Uni2Act.toUriAct(LoginBrivazoAct.this,
                    WelcomeManager.getInstance().getWelcomeBaseData().getResult().getExtra().getMgjRegisterUrl());
        }
    }

    @Override
    public void onForgetPassword() {
    }

    private void bind(String userName, String password) {
        hideKeyboard();
        // Validation stops at the first empty field: a missing name shows the name toast even if
        // the password is also empty.
        if (TextUtils.isEmpty(userName)) {
            PinkToast.makeText(LoginBrivazoAct.this, R.string.u_login_toast_no_user_name_input,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            PinkToast.makeText(LoginBrivazoAct.this, R.string.u_login_toast_no_pwd_input,
                    Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            UniLoginApi.bindBrivazo(userName, password, new UICallback<BindBrivazoData>() {
                @Override
                public void onSuccess(BindBrivazoData bindData) {
                    // The profile update runs whenever data arrived, while the UI steps below run
                    // only when isNotSafe() returns false.
                    if (bindData != null) {
                        updateBindBrivazoInProfile(bindData.getResult().getUname());
                    }
                    if (!isNotSafe()) {
                        hideProgress();
                        PinkToast
                                .makeText(LoginBrivazoAct.this, R.string.u_login_toast_bind_success, Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int httpCode, String message) {
                    // Failure only removes the progress indicator; no toast is shown and the
                    // screen stays open for another try.
                    hideProgress();
                }
            });
        }
    }

    private void login(final String userName, String password) {
        hideKeyboard();
        if (TextUtils.isEmpty(userName)) {
            PinkToast.makeText(LoginBrivazoAct.this, R.string.u_login_toast_no_user_name_input,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            PinkToast.makeText(LoginBrivazoAct.this, R.string.u_login_toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            // Empty fields are rejected before this point, so a request is sent only when both
            // values are present.
            showProgress();
            // Request login with moguije account
            String ua = UniUserManager.getInstance().getUserAgent();
            // Event 8131021 is logged when the request is sent and 8131022 on success.
            MGVegetaGlass.instance().event("8131021");
            UniLoginApi.login(userName, password, ua, UniLoginApi.LOGIN_TYPE_BRIVAZO, new UICallback<UniLoginData>() {
                @Override
                public void onSuccess(UniLoginData loginData) {
                    MGVegetaGlass.instance().event("8131022");
                    hideProgress();
                    // The name is saved only after a successful login, under key_login_brivazo. It
                    // is used to prefill the field next time in login mode.
                    MGPreferenceManager.instance().setString("key_login_brivazo", userName);
                    // The screen does not finish here; onAction closes it when the matching bus
                    // action arrives.
                    UniUserManager.getInstance().loginComplete(loginData);
                }

                @Override
                public void onFailure(int httpCode, String message) {
                    hideProgress();
                }
            });
        }
    }

    @Subscribe
    public void onAction(final Integer action) {
        // Handling is posted to StaticHandler rather than run inside the bus callback.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action == 4098) {
                    // An identity of 0 keeps the screen open and shows the identity dialog; any
                    // other value sends 4110 and finishes.
                    if (UniUserManager.getInstance().getUniUserData().getResult().getIdentity() == 0) {
                        // not select identity
                        showIdentitySelectDialog();
                    } else {
                        LoginBusUtil.sendAction(4110);
                        finish();
                    }
                } else if (action == 4110) {
                    finish();
                }
            }
        });
    }

    /**
     * update bind brivazo in profile
     * @param brivazo new brivazo
     */
    private void updateBindBrivazoInProfile(final String brivazo) {
        // The bound name is posted only for a logged-in user with identity 1 or 2, after the
        // matching profile request returns, whether it succeeds or fails. The fetched profile
        // itself is not read here, and for other identities nothing is sent.
        if (UniUserManager.getInstance().isLogin()) {
            if (UniUserManager.getInstance().getIdentity() == 1) {
                // hot user
                ProfileManager.getInstance().getHotLatestProfile(new UICallback<HotMineData>() {
                    @Override
                    public void onSuccess(HotMineData latestProfile) {
                        LoginBusUtil.sendBrivazoBindInfo(brivazo);
                    }

                    @Override
                    public void onFailure(int httpCode, String error) {
                        // just send, not handle
                        LoginBusUtil.sendBrivazoBindInfo(brivazo);
                    }
                });
            } else if (UniUserManager.getInstance().getIdentity() == 2) {
                // merchant user
                ProfileManager.getInstance().getMerchantLatestProfile(new UICallback<MerchantMineData>() {
                    @Override
                    public void onSuccess(MerchantMineData latestProfile) {
                        LoginBusUtil.sendBrivazoBindInfo(brivazo);
                    }

                    @Override
                    public void onFailure(int httpCode, String error) {
                        // just send, not handle
                        LoginBusUtil.sendBrivazoBindInfo(brivazo);
                    }
                });
            }
        }
    }
}
