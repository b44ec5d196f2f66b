/*
 * Binds a Weibo account in two steps. sinaBand runs Weibo SDK authorization in the given activity,
 * and a valid token from it goes to ThirdAccountApi.postBindSina. Every outcome reaches the
 * ThirdAccountInterface through one shared field: SDK error, cancel, invalid token, request
 * failure or success. The single instance also keeps the SsoHandler of the latest authorization
 * for getSSOHandler.
 */
package com.brivazo.uni.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.brivazo.uni.api.ThirdAccountApi;
import com.brivazo.uni.data.mine.SinaBindData;
import com.brivazo.uni.widget.UniToast;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 *         绑定第三方帐号
 */
public class ThirdAccountUtil {
    private static ThirdAccountUtil mInstance;
    private SsoHandler mSsoHandler = null;
    private Oauth2AccessToken mAccessToken;

    /**
     * Every callback reads this field rather than the argument, so a later sinaBand call redirects
     * the results of an earlier authorization still in progress to the newer interface.
     */
    private ThirdAccountInterface mThirdAccountInterface;

    private ThirdAccountUtil() {

    }

    public static ThirdAccountUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdAccountUtil();
        }
        return mInstance;
    }

    private void setmThirdAccountInterface(ThirdAccountInterface thirdAccountInterface) {
        this.mThirdAccountInterface = thirdAccountInterface;
    }

    /**
     * 微博授权
     */
    public void sinaBand(final Activity context, final ThirdAccountInterface thirdAccountInterface) {
        // A null activity does nothing and fires no callback; an exception thrown while starting
        // authorization is dropped in the same way.
        if (context != null) {
            setmThirdAccountInterface(thirdAccountInterface);
            try {
                // App key, redirect address and scope come from UniConst.Weibo.
                AuthInfo mWeibo = new AuthInfo(
                        context,
                        UniConst.Weibo.APP_KEY,
                        UniConst.Weibo.REDIRECT_URL,
                        UniConst.Weibo.SCOPE);
                mSsoHandler = new SsoHandler(context, mWeibo);

                mSsoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
                        // An invalid session shows a toast only when the bundle carries a
                        // non-empty "code", and the interface gets a failure callback.
                        if (mAccessToken.isSessionValid()) {

                            doSinaBindRequest(bundle);
                        } else {
                            String code = bundle.getString("code");
                            if (!TextUtils.isEmpty(code)) {
                                UniToast.makeText(context, "授权出错," + "code:" + code,
                                        Toast.LENGTH_LONG).show();
                            }
                            if (mThirdAccountInterface != null) {
                                mThirdAccountInterface.onSinaBindFailed(code);
                            }
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException exception) {
                        if (mThirdAccountInterface != null) {
                            // The exception's message is passed on as the failure text.
                            mThirdAccountInterface.onSinaBindFailed(exception.getMessage());
                        }

                    }

                    @Override
                    public void onCancel() {
                        if (mThirdAccountInterface != null) {
                            mThirdAccountInterface.onSinaBindCanceled();
                        }
                    }

                });
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reads the token fields from the SDK's result bundle by key; a key missing from the bundle is
     * passed on as null.
     */
    private void doSinaBindRequest(Bundle bundle) {

        String uid = bundle.getString("uid");
        String access_token = bundle.getString("access_token");
        String expires_in = bundle.getString("expires_in");
        String refresh_token = bundle.getString("refresh_token");
        // The argument order is access token, expiry, uid, refresh token, which differs from the
        // order the keys are read in.
        ThirdAccountApi.postBindSina(access_token, expires_in, uid, refresh_token,
                new UICallback<SinaBindData>() {
                    @Override
                    public void onSuccess(SinaBindData t) {
                        if (mThirdAccountInterface != null) {
                            // Success passes on only the bound Weibo user name from the response.
                            mThirdAccountInterface.onSinaBindSuccess(t.getResult().getSinaUserName());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (mThirdAccountInterface != null) {
                            mThirdAccountInterface.onSinaBindFailed(errorMsg);
                        }
                    }
                });
    }

    /**
     * 得到mSsoHandler
     */
    public SsoHandler getSSOHandler() {
        // Null until the first sinaBand call; after that it is the handler of the latest
        // authorization, replaced on each call.
        return mSsoHandler;
    }

    public interface ThirdAccountInterface {
        public void onSinaBindFailed(String msg);

        public void onSinaBindCanceled();

        public void onSinaBindSuccess(String result);

    }

}
