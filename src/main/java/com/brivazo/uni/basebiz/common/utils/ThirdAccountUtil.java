/*
 * Binds a Sina Weibo account to the user through a lazily created singleton. sinaBand stores the
 * listener and starts Weibo SSO authorization. A valid token leads to doSinaBindRequest, which
 * sends the token fields to ThirdAccountApi.postBindSina, and success, failure or cancellation is
 * reported to the stored listener. The listener and the SsoHandler are shared fields, so each call
 * replaces those of the call before, and callbacks from an older authorization reach the newest
 * listener.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.api.ThirdAccountApi;
import com.brivazo.uni.basebiz.data.SinaBindData;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class ThirdAccountUtil {
    /**
     * Parsed from the latest authorization result; only its session validity is read here.
     */
    private Oauth2AccessToken mAccessToken;
    private static ThirdAccountUtil mInstance;
    private ThirdAccountInterface mThirdAccountInterface;

    public interface ThirdAccountInterface {
        void onSinaBindSuccess(String sinaUserName);

        void onSinaBindFailed(String e);

        void onSinaBindCanceled();
    }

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
     * Null until the first sinaBand call with a non-null activity; getSSOHandler returns this
     * field as it stands.
     */
    private SsoHandler mSsoHandler = null;

    /**
     * A null activity does nothing, and the listener is not called. An exception while setting up
     * authorization is printed, and the listener hears nothing.
     */
    public void sinaBand(final Activity context, ThirdAccountInterface thirdAccountInterface) {
        if(context != null){
            setmThirdAccountInterface(thirdAccountInterface);
            try {
                AuthInfo mWeibo = new AuthInfo(context, "YOUR_SINA_APP_KEY",
                        "http://www.app.example", "");
                mSsoHandler = new SsoHandler(context, mWeibo);
                mSsoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                        // When the session is invalid, a toast shows the code, if present, and
                        // the listener is told the bind failed.
                        if (mAccessToken.isSessionValid()) {
                            doSinaBindRequest(values);
                        } else {
                            // onSinaBindFailed gets this value even when it is null or empty.
                            String code = values.getString("code");
                            if (!TextUtils.isEmpty(code)) {
                                PinkToast.makeText(context, "授权出错,code:" + code,
                                        Toast.LENGTH_LONG).show();
                            }
                            if (mThirdAccountInterface != null) {
                                mThirdAccountInterface.onSinaBindFailed(code);
                            }
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        if (mThirdAccountInterface != null) {
                            mThirdAccountInterface.onSinaBindFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mThirdAccountInterface != null) {
                            mThirdAccountInterface.onSinaBindCanceled();
                        }
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }

    public SsoHandler getSSOHandler() {
        return mSsoHandler;
    }

    private void doSinaBindRequest(Bundle values) {
        // Reads the uid, access token, expiry and refresh token from the authorization bundle as
        // strings; a missing key yields null, which is sent as it is.
        String sinaUserId = values.getString("uid");
        String accessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        String refreshToken = values.getString("refresh_token");
        ThirdAccountApi.postBindSina(accessToken, expiresIn, sinaUserId, refreshToken, new UICallback<SinaBindData>() {
            @Override
            public void onSuccess(SinaBindData sinaBindData) {
                if (mThirdAccountInterface != null) {
                    // The reported name comes from the result inside SinaBindData; onFailure
                    // passes the server message through unchanged.
                    mThirdAccountInterface.onSinaBindSuccess(sinaBindData.getResult().getSinaUserName());
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                if (mThirdAccountInterface != null) {
                    mThirdAccountInterface.onSinaBindFailed(msg);
                }
            }
        });
    }
}
