/*
 * Runs the account sign-in form in one of two modes, chosen by the isBind query parameter of the
 * route that opened it. In login mode it prefills and later saves the name and calls
 * UniLoginApi.login. After the login-success action it either shows the identity dialog or
 * broadcasts ACTION_IDENTITY_SELECTED and closes. In bind mode it calls UniLoginApi.bindBrivazo
 * and, on success, refreshes the signed-in profile before posting the bound name on the bus.
 * onCreate must run initParam before initView, because the view texts and the prefill depend on
 * mIsBind.
 */
package com.brivazo.uni.activity.login;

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
import com.brivazo.uni.R;
import com.brivazo.uni.api.UniLoginApi;
import com.brivazo.uni.data.login.BindBrivazoData;
import com.brivazo.uni.data.login.UniLoginData;
import com.brivazo.uni.data.mine.HotMineData;
import com.brivazo.uni.data.mine.MerchantMineData;
import com.brivazo.uni.manager.ProfileManager;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.manager.WelcomeManager;
import com.brivazo.uni.util.BusUtil;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.UniToast;
import com.brivazo.utils.MGVegetaGlass;
import com.squareup.otto.Subscribe;

/**
 * 蘑菇街登录
 */
public class LoginBrivazoAct extends LoginBaseAct {

    public static final String JUMP_URL = "uni://loginmoguije";

    private static final String URL_PARAM_ISBIND = "isBind"; // 是否是绑定过来的

    /**
     * Stays false until initParam reads the route; after that it is fixed for the life of the
     * screen and read by initView and onLogin.
     */
    private boolean mIsBind = false;


    /**
     * Builds the route with the mode as a query value, so isBind true gives JUMP_URL followed by
     * ?isBind=1. The context is cast to Activity, so a non-Activity context throws
     * ClassCastException; a null one opens nothing.
     */
    public static void start(Context context, boolean isBind) {
        if (context != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(JUMP_URL);
            stringBuilder.append("?");
            stringBuilder.append(URL_PARAM_ISBIND);
            stringBuilder.append("=");
            stringBuilder.append(isBind ? "1" : "0");

            Uni2Act.toUriActWithBlurredScreen((Activity)context, stringBuilder.toString());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initView();
        pageEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initParam() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String isbind = uri.getQueryParameter(URL_PARAM_ISBIND);
            // Only the exact value "1" turns bind mode on; "0", a missing parameter or any other
            // value keeps login mode, and a missing URI keeps the default false.
            mIsBind = "1".equals(isbind);
        }
    }


    private void initView() {
        // In login mode the name is prefilled from "key_login_brivazo", which login() writes only
        // after a successful login.
        if (mUserNameET != null) {
            if (!mIsBind) {
                // 如果是绑定的话，不用显示绑定过的用户名
                mUserNameET.setText(MGPreferenceManager.instance().getString("key_login_brivazo"));
            }

            // 输入法类型
            mUserNameET.setInputType(InputType.TYPE_CLASS_TEXT);
            // 提示
            mUserNameET.setHint(R.string.input_brivazo_hint);
        }

        if (mRegisterBtn != null) {
            mRegisterBtn.setText(getString(R.string.goto_moguije_register));
        }

        if (mForgetPwd != null) {
            // The entry is hidden in both modes, and the matching hook in this class has an empty
            // body.
            mForgetPwd.setVisibility(View.GONE);
        }

        if (mIsBind) {
            mTitleText.setText(getString(R.string.brivazo_bind));
            mLoginBtn.setText(getString(R.string.bind));
        } else {
            mTitleText.setText(getString(R.string.brivazo_login));
            mLoginBtn.setText(getString(R.string.login));
        }

        // Runs after the prefill above, so a saved name moves focus to the password field.
        checkFocus();
    }


    @Override
    public void onLogin(String userName, String password) {
        // The mode chosen at start decides which request the form's button sends; both paths run
        // the same empty-field checks first.
        if (mIsBind) {
            bind(userName, password);
        } else {
            login(userName, password);
        }
    }

    @Override
    public void onRegister() {
        // Opens the register link only when WelcomeManager's data holds a non-empty URL; with an
        // empty or null value the tap does nothing.
        if (!TextUtils.isEmpty(
                WelcomeManager
                        .getInstance()
                        .getWelcomeBaseData()
                        .getResult()
                        .getExtra()
                        .getMgjRegisterUrl())) {
            Uni2Act.toUriAct(this, WelcomeManager
                    .getInstance()
                    .getWelcomeBaseData()
                    .getResult()
                    .getExtra()
                    .getMgjRegisterUrl());
        }
    }

    @Override
    public void onForgetPassword() {

    }


    private void bind(final String unicode, String pwd) {
        hideKeyboard();
        // Checks the name before the password, so with both empty only the missing-name toast
        // appears and no request is sent.
        if (TextUtils.isEmpty(unicode)) {
            UniToast.makeText(this, R.string.toast_no_user_name_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            UniToast.makeText(this, R.string.toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            UniLoginApi.bindBrivazo(unicode, pwd, new UICallback<BindBrivazoData>() {
                @Override
                public void onSuccess(BindBrivazoData bindData) {
                    // The profile update runs only when the reply object is non-null, but the
                    // progress, toast and finish below do not depend on that check.
                    if (bindData != null) {
                        String uname = bindData.getResult().getUname();
                        updateBindBrivazoInProfile(uname);
                    }
                    // Progress, toast and finish run only while isNotSafe() returns false.
                    if (!isNotSafe()) {
                        hideProgress();
                        UniToast.makeText(LoginBrivazoAct.this, R.string.toast_bind_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    hideProgress();
                }
            });
        }
    }


    private void login(final String unicode, String pwd) {
        hideKeyboard();
        if (TextUtils.isEmpty(unicode)) {
            UniToast.makeText(this, R.string.toast_no_user_name_input, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            UniToast.makeText(this, R.string.toast_no_pwd_input, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            String ua = getUserManager().getUserAgent();
            // Reports one event id before the request and a second one, in onSuccess, only after a
            // successful reply.
            MGVegetaGlass.instance().event("8131021");
            // "1" 表示蘑菇街账号登录
            UniLoginApi.login(unicode, pwd, ua, "1", new UICallback<UniLoginData>() {
                @Override
                public void onSuccess(UniLoginData uniLoginData) {
                    MGVegetaGlass.instance().event("8131022");
                    hideProgress();
                    // 保存用户名
                    MGPreferenceManager.instance().setString("key_login_brivazo", unicode);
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
    public void onAction(final Integer action) {
        // The check and finish run inside a Runnable handed to StaticHandler instead of directly
        // in the bus callback.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 登录成功
                if (action.intValue() == BusUtil.ACTION_LOGIN_SUCCESS) {
                    // The identity is read from the stored user data. A non-zero value skips the
                    // dialog, and the broadcast also closes other listeners of
                    // ACTION_IDENTITY_SELECTED, such as LoginPhoneAct if it is open.
                    if (UniUserManager.getInstance(LoginBrivazoAct.this)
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
        });
    }


    /**
     * 更新绑定蘑菇街信息
     * @param brivazo 绑定的蘑菇街用户名
     */
    private void updateBindBrivazoInProfile(final String brivazo) {
        // Does nothing unless a user is signed in. Identity 1 refreshes the personal profile and
        // identity 2 the merchant profile. In each of these branches, the bound name is posted
        // once, whether the refresh succeeds or fails. Any other identity posts nothing.
        if (UniUserManager.getInstance(LoginBrivazoAct.this).isLogin()) {
            if (UniUserManager.getInstance(LoginBrivazoAct.this).getIdentity() == 1) {
                // 刷新个人数据
                ProfileManager.getInstance().getHotLatestProfile(new UICallback<HotMineData>() {
                    @Override
                    public void onSuccess(HotMineData hotMineData) {
                        BusUtil.sendBrivazoBindInfo(brivazo);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        BusUtil.sendBrivazoBindInfo(brivazo);
                    }
                });
            } else if (UniUserManager.getInstance(LoginBrivazoAct.this).getIdentity() == 2) {
                // 刷新商户数据
                ProfileManager.getInstance().getMerchantLatestProfile(new UICallback<MerchantMineData>() {
                    @Override
                    public void onSuccess(MerchantMineData merchantMineData) {
                        BusUtil.sendBrivazoBindInfo(brivazo);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        BusUtil.sendBrivazoBindInfo(brivazo);
                    }
                });
            }
        }
    }

}
