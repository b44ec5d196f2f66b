package com.brivazo.login.coreapi.manager;

import android.app.Activity;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.ixronex.utils.MGInfo;
import com.brivazo.login.R;
import com.brivazo.login.component.app.WeixinIntentFilter;
import com.brivazo.login.coreapi.utils.LoginConfigHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Starts the QQ, WeChat and Weibo sign-in of their SDKs. QQ and Weibo answer the given listener;
 * WeChat answers WXEntryActivity, which passes the result on as a local broadcast named
 * WeixinIntentFilter.mWeixinLoginActionCode. The app ids come from the app's params library
 * (MGInfo). The QQ instance and the last Weibo handler are kept so the calling page can pass its
 * activity results back to them.
 */
public class LoginThirdManager {
    private static final String QQ_SCOPE = "all";
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIBO_SCOPE = "";

    private static volatile LoginThirdManager sInstance;

    private Tencent mTencent;
    private SsoHandler mSsoHandler;

    public static LoginThirdManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginThirdManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginThirdManager();
                }
            }
        }
        return sInstance;
    }

    private LoginThirdManager() {
    }

    public void qqSsoLogin(Activity activity, IUiListener listener) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(MGInfo.getQQId(), activity.getApplicationContext());
        }
        mTencent.login(activity, QQ_SCOPE, listener);
    }

    /**
     * @return false when WeChat is not installed (the user is told so) or the request could not
     * be sent; the answer of a sent request arrives as the WeChat broadcast.
     */
    public boolean weixinSSOLogin(Activity activity) {
        String appId = MGInfo.getWeixinId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            PinkToast.makeText(activity, R.string.login_weixin_not_installed, Toast.LENGTH_SHORT).show();
            return false;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WeixinIntentFilter.mWeixinLoginActionCode;
        return api.sendReq(req);
    }

    public void sinaSDKLogin(Activity activity, WeiboAuthListener listener) {
        AuthInfo authInfo = new AuthInfo(activity, MGInfo.getWeiboId(),
                LoginConfigHelper.getInstance().getWeiboAuthRedirectUri(), WEIBO_SCOPE);
        mSsoHandler = new SsoHandler(activity, authInfo);
        mSsoHandler.authorize(listener);
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }
}
