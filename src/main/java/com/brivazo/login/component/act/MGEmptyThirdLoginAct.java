/*
 * Runs a third-party login with QQ, WeChat or Weibo as soon as the activity is created, chosen by
 * the path of the launching intent's data URI. onCreate and onNewIntent read that path into mType
 * for initView, which sends analytics events and starts the LoginThirdManager flow. Replies come
 * through mIUiListener, mWeixinReceiver or SinaAuthListener, with onActivityResult forwarding SDK
 * results. A successful authorization is exchanged through a DefaultOauthApi oauth call, and the
 * LoginData goes to mCallbackHelper instead of closing the activity; failed exchanges show the
 * server message and finish. Progress goes through an MGContext, and a CloseEvent on the MGEvent
 * bus also finishes the activity.
 */
package com.brivazo.login.component.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronex.mgevent.MGEvent;
import com.bellano.MGContext;
import com.bellano.MGContextImpl;
import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.login.R;
import com.brivazo.login.component.app.MGConst;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.coreapi.api.impl.DefaultOauthApi;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.login.coreapi.eventbus.CloseEvent;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Subscribe;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 用于跳转到其他第三方app来做授权，这里直接开始授权引导
 */
public class MGEmptyThirdLoginAct extends Activity {
    /**
     * QQ SDK callback handed to qqSsoLogin in initView.
     */
    private IUiListener mIUiListener;
    /**
     * Receives the LoginData after a successful exchange; it is created in onCreate before
     * initView, and every success path relies on it.
     */
    private LoginCallbackHelper mCallbackHelper;
    /**
     * WeChat result receiver, registered on the action in WeixinIntentFilter from onCreate until
     * onDestroy.
     */
    private BroadcastReceiver mWeixinReceiver;

    /**
     * Compared with the URI path, which keeps its leading slash, e.g. a path of /qq selects QQ.
     */
    private static final String TYPE_QQ = "/qq";
    private static final String TYPE_WEIXIN = "/wechat";
    private static final String TYPE_WEIBO = "/sina";

    /**
     * Empty until a data URI supplies a path; an empty value makes initView finish.
     */
    private String mType = "";
    /**
     * Progress helper created in attachBaseContext, which runs before onCreate, so it exists
     * before any flow calls showProgress.
     */
    private MGContext mMGContext;

    public MGEmptyThirdLoginAct() {
        mIUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o1) {
                showProgress();
                // Only a JSONObject reply is exchanged; any other object closes the activity.
                if (o1 instanceof JSONObject) {
                    final JSONObject response = (JSONObject) o1;
                    String accessToken = response.optString("access_token");
                    String openId = response.optString("openid");
                    DefaultOauthApi.getInstance().oauthQQ(accessToken, openId, new ExtendableCallback<LoginData>() {
                        @Override
                        public void onSuccess(MGBaseData rawData, LoginData realData) {
                            hideProgress();
                            // This path does not call finish; the activity stays open for
                            // mCallbackHelper, and a CloseEvent can close it.
                            mCallbackHelper.dealLoginData(realData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_QQ, 0, null);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            // Unlike the bind flow, a failed exchange shows the server message
                            // before closing.
                            PinkToast.makeText(MGEmptyThirdLoginAct.this, msg, Toast.LENGTH_LONG).show();
                            hideProgress();
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }

            @Override
            public void onError(UiError uiError) {
                hideProgress();
                finish();
            }

            @Override
            public void onCancel() {
                hideProgress();
                finish();
            }
        };

        mWeixinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which reaches the default branch; only 0 leads to the
                // exchange, and -4 closes the same way as the default.
                int resultCode = intent.getIntExtra("weixin_result", -1);
                String code = intent.getStringExtra("weixin_oauth_code");
                switch (resultCode) {
                    case -4:
                        hideProgress();
                        finish();
                        break;
                    case 0:
                        showProgress();

                        // The broadcast's code is exchanged for LoginData, and a success hands it
                        // on tagged with the WeChat source constant.
                        DefaultOauthApi.getInstance().oauthWeiXin(code, new ExtendableCallback<LoginData>() {
                            @Override
                            public void onSuccess(MGBaseData rawData, LoginData loginData) {
                                hideProgress();
                                mCallbackHelper.dealLoginData(loginData,
                                        MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIXIN,
                                        0,
                                        null);
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                PinkToast.makeText(MGEmptyThirdLoginAct.this, msg, Toast.LENGTH_LONG).show();
                                hideProgress();
                                finish();
                            }
                        });
                        break;
                    default:
                        hideProgress();
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Created right after the base context is attached, because showProgress and hideProgress
        // dereference it with no null check.
        mMGContext = new MGContextImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action is this instance's hashCode kept in a static field, so it is shared state
        // that any later instance setting it replaces; it is written before the filter reads it.
        WeixinIntentFilter.mWeixinLoginActionCode = "" + this.hashCode();
        IntentFilter intentFilter = new IntentFilter(WeixinIntentFilter.mWeixinLoginActionCode);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeixinReceiver, intentFilter);

        Uri data = getIntent().getData();
        if (data != null) {
            mType = data.getPath();
        }

        // Must exist before initView, since a flow started there ends in dealLoginData on success.
        mCallbackHelper = new LoginCallbackHelper(this, -1);
        initView(mType);
        // Registered last; onEvent below finishes on CloseEvent, and onDestroy unregisters.
        MGEvent.getBus().register(this);
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null) {
            finish();
        } else {
            mType = data.getPath();
            initView(mType);
        }
    }

    private void initView(String uri) {
        if (TextUtils.isEmpty(uri)) {
            finish();
        } else {
            // Stays false for unknown paths, and for WeChat it takes the boolean from
            // weixinSSOLogin, so a false start finishes the activity; QQ and Weibo always count as
            // handled.
            boolean handled = false;
            // Sent for every non-empty path, unknown ones included, before the per-platform event.
            MGCollectionPipe.instance().event("016000006");
            // The string switch matches exactly, so a path such as /qq/ matches no case and
            // finishes.
            switch (uri) {
                case TYPE_QQ:
                    MGCollectionPipe.instance().event("91017", "type", "qq");
                    LoginThirdManager.getInstance().qqSsoLogin(this, mIUiListener);
                    handled = true;
                    break;
                case TYPE_WEIXIN:
                    MGCollectionPipe.instance().event("91017", "type", "weixin");
                    handled = LoginThirdManager.getInstance().weixinSSOLogin(this);
                    break;
                case TYPE_WEIBO:
                    MGCollectionPipe.instance().event("91017", "type", "sina");
                    LoginThirdManager.getInstance().sinaSDKLogin(this, new SinaAuthListener());
                    handled = true;
                    break;
                default:
                    break;
            }

            if (!handled) {
                finish();
            }
        }
    }

    private void showProgress() {
        mMGContext.showProgress();
    }

    private void hideProgress() {
        mMGContext.hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LoginThirdManager.getInstance().getTencent() != null) {
            LoginThirdManager.getInstance().getTencent().onActivityResult(requestCode, resultCode, data);
        }
        SsoHandler ssoHandler = LoginThirdManager.getInstance().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone here, so neither the broadcast manager nor
        // the bus keeps this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
        MGEvent.getBus().unregister(this);
    }

    /**
     * Weibo listener; a valid session is exchanged for LoginData, and the other outcomes show a
     * toast and finish.
     */
    private class SinaAuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            showProgress();
            // Validity is checked on the parsed token, while the exchange below reads access_token
            // and uid from the raw Bundle.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // 从 Bundle 中解析 Token
            if (mAccessToken.isSessionValid()) {
                String accessToken = values.getString("access_token");
                String uid = values.getString("uid");

                PinkToast.makeText(MGEmptyThirdLoginAct.this, R.string.weibo_auth_success, Toast.LENGTH_SHORT).show();
                DefaultOauthApi.getInstance().oauthSina(accessToken, uid, new ExtendableCallback<LoginData>() {
                    @Override
                    public void onSuccess(MGBaseData rawData, LoginData realData) {
                        hideProgress();
                        mCallbackHelper.dealLoginData(realData, MGConst.CAPTCHA_SOURCE.CAPTCHA_FROM_THIRD_LOGIN_WEIBO, 0, null);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        PinkToast.makeText(MGEmptyThirdLoginAct.this, msg, Toast.LENGTH_LONG).show();
                        hideProgress();
                        finish();
                    }
                });
            } else {
                hideProgress();
                // An invalid session appends the Bundle's code, when non-empty, on a new line
                // after the localized failure text.
                String code = values.getString("code");
                String message = getString(R.string.weibo_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\n错误代码: " + code;
                }
                PinkToast.makeText(MGEmptyThirdLoginAct.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            hideProgress();
            PinkToast.makeText(MGEmptyThirdLoginAct.this, R.string.weibo_auth_cancel, Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            hideProgress();
            // Uses the platform Toast with a fixed prefix and the exception message, unlike the
            // other branches.
            Toast.makeText(MGEmptyThirdLoginAct.this, "授权异常: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
