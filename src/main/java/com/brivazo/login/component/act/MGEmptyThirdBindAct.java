/*
 * Runs one account-binding authorization with QQ, WeChat or Weibo, then closes itself; the
 * platform is picked by the host of the launching intent's data URI. onCreate and onNewIntent read
 * that host into mBindType and pass it to initView, which starts the matching LoginThirdManager
 * flow. QQ answers through mIUiListener, WeChat through a local broadcast caught by
 * mWeixinReceiver, and Weibo through SinaAuthListener once onActivityResult forwards the SDK
 * result. A successful authorization sends the token or code to the matching DefaultOauthApi bind
 * call, and the shown outcomes end in finish. The WeChat receiver stays registered from onCreate
 * until onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellano.model.MGBaseData;
import com.bellano.view.PinkToast;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.login.R;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.login.coreapi.api.impl.DefaultOauthApi;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 用于第三方账号绑定授权
 */
public class MGEmptyThirdBindAct extends Activity {
    /**
     * QQ SDK callback handed to qqSsoLogin; it is built in the constructor so it exists before
     * onCreate can start a flow.
     */
    private IUiListener mIUiListener;
    /**
     * Full-screen overlay from progress_ly, attached in initProgressBar; it is null until then,
     * which is why showProgress and hideProgress check it.
     */
    private View mProgressbar;
    /**
     * Receives the WeChat result broadcast on the action stored in WeixinIntentFilter; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mWeixinReceiver;

    /**
     * Host values of the data URI that select a platform in initView; any other host closes the
     * activity.
     */
    private static final String TYPE_QQ_BIND = "qqbind";
    private static final String TYPE_WEIXIN_BIND = "wechatbind";
    private static final String TYPE_WEIBO_BIND = "weibobind";
    /**
     * Starts empty, so a launch without a data URI fails the isEmpty check in initView and
     * finishes.
     */
    private String mBindType = "";

    public MGEmptyThirdBindAct() {
        mIUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o1) {
                showProgress();
                // Only a JSONObject reply is read for access_token and openid; any other object
                // closes the activity without a bind call.
                if (o1 instanceof JSONObject) {
                    final JSONObject response = (JSONObject) o1;
                    String accessToken = response.optString("access_token");
                    String openId = response.optString("openid");
                    // The bind result is not shown to the user; both branches just drop the
                    // overlay and close.
                    DefaultOauthApi.getInstance().bindQQ(accessToken, openId, new ExtendableCallback<Object>() {
                        @Override
                        public void onSuccess(MGBaseData rawData, Object realData) {
                            hideProgress();
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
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
                // A missing extra defaults to -1, which falls to the default branch and closes,
                // like any code other than 0.
                int resultCode = intent.getIntExtra("weixin_result", -1);
                String code = intent.getStringExtra("weixin_oauth_code");
                switch (resultCode) {
                    case -4:
                        hideProgress();
                        finish();
                        break;
                    // Only result 0 continues: the OAuth code from the broadcast is sent to
                    // bindWeixin while the overlay is shown.
                    case 0:
                        showProgress();

                        DefaultOauthApi.getInstance().bindWeixin(code, new ExtendableCallback<Object>() {
                            @Override
                            public void onSuccess(MGBaseData rawData, Object realData) {
                                hideProgress();
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action is stored in a static field, so it is shared state that any later instance
        // setting it replaces; it must be written before the filter below is built from it.
        WeixinIntentFilter.mWeixinLoginActionCode = "" + this.hashCode();
        IntentFilter intentFilter = new IntentFilter(WeixinIntentFilter.mWeixinLoginActionCode);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeixinReceiver, intentFilter);

        // The host picks the platform, e.g. a URI whose host is wechatbind leads initView to
        // weixinSSOLogin.
        Uri data = getIntent().getData();
        if (data != null) {
            mBindType = data.getHost();
        }

        // The overlay is attached before initView, so it exists by the time any flow started there
        // reports back.
        initProgressBar();

        initView(mBindType);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null) {
            finish();
        } else {
            String uri = data.getHost();
            mBindType = uri;
            initView(mBindType);
        }
    }

    /**
     * The host must match a constant exactly (equals is case-sensitive); an empty or unknown value
     * finishes. QQ and Weibo get their listeners here, while WeChat replies arrive through
     * mWeixinReceiver.
     */
    private void initView(String uri) {
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }

        if (uri.equals(TYPE_QQ_BIND)) {
            LoginThirdManager.getInstance().qqSsoLogin(this, mIUiListener);
        } else if (uri.equals(TYPE_WEIXIN_BIND)) {
            LoginThirdManager.getInstance().weixinSSOLogin(this);
        } else if (uri.equals(TYPE_WEIBO_BIND)) {
            LoginThirdManager.getInstance().sinaSDKLogin(this, new SinaAuthListener());
        } else {
            finish();
        }
    }

    private void initProgressBar() {
        // Inflated with no parent and hidden before addContentView lays it over the existing
        // content at full size, so it stays invisible until showProgress.
        mProgressbar = LayoutInflater.from(this).inflate(R.layout.progress_ly, null);
        hideProgress();
        addContentView(mProgressbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showProgress() {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        }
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
        // Pairs with the registration in onCreate, so the broadcast manager does not keep a
        // reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeixinReceiver);
    }

    /**
     * Weibo SDK listener; success shows a toast and binds, while invalid session, cancel and
     * exception show a toast and close.
     */
    private class SinaAuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            showProgress();
            // Validity is judged on the parsed token, but the bind call below reads access_token
            // and uid straight from the Bundle.
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // 从 Bundle 中解析 Token
            if (mAccessToken.isSessionValid()) {
                String accessToken = values.getString("access_token");
                String uid = values.getString("uid");

                PinkToast.makeText(MGEmptyThirdBindAct.this, R.string.weibo_auth_success, Toast.LENGTH_SHORT).show();
                DefaultOauthApi.getInstance().bindSina(accessToken, uid, new ExtendableCallback<Object>() {
                    @Override
                    public void onSuccess(MGBaseData rawData, Object realData) {
                        hideProgress();
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideProgress();
                        finish();
                    }
                });
            } else {
                hideProgress();
                // On an invalid session, the Bundle's code, when non-empty, is appended on a new
                // line after the localized failure text.
                String code = values.getString("code");
                String message = getString(R.string.weibo_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\n错误代码: " + code;
                }
                PinkToast.makeText(MGEmptyThirdBindAct.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            hideProgress();
            PinkToast.makeText(MGEmptyThirdBindAct.this, R.string.weibo_auth_cancel, Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            hideProgress();
            // Unlike the other branches, this uses the platform Toast with a fixed prefix followed
            // by the exception message.
            Toast.makeText(MGEmptyThirdBindAct.this, "授权异常: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
