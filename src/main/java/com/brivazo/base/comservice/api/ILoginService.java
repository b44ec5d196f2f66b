package com.brivazo.base.comservice.api;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * What the login module gives the rest of the app: third-party sign-in, the account's state, and
 * logout and sign refresh. The async calls answer through an ICallback.
 */
public interface ILoginService {

    interface ICallback {
        void onSuccess(Map<String, Object> data);

        void onFailure(int code, String msg);
    }

    boolean qqSsoLogin(Activity activity, IUiListener listener);

    boolean weixinSSOLogin(Activity activity);

    boolean sinaSDKLogin(Activity activity, WeiboAuthListener listener);

    boolean isSetPassword(ICallback callback);

    boolean isMobileBind(ICallback callback);

    boolean getUserInfo(ICallback callback);

    boolean updateUserInfo(Map<String, String> map, ICallback callback);

    boolean logout();

    boolean refreshSign();

    Tencent getTencent();

    SsoHandler getSsoHandler();
}
