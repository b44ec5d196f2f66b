/*
 * Runs the Weibo OAuth binding flow. sinaBand stores the caller's ThirdAccountInterface, creates
 * an SsoHandler and starts authorization. On a valid token, the token fields are posted to the
 * bind endpoint, and the listener then receives success with the Weibo nickname, failure with a
 * message, or cancel. The singleton keeps the latest handler so the hosting activity can forward
 * onActivityResult to it. Each sinaBand call replaces both the handler and the listener.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.api.UICallback;
import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.api.ThirdAccountApi;
import com.brivazo.uni.biz.data.mine.SinaBindData;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class ThirdAccountUtil {

    private static ThirdAccountUtil mInstance;
    private ThirdAccountInterface mThirdAccountInterface;

    private ThirdAccountUtil() {
        mSsoHandler = null;
    }

    /**
     * Created lazily without locking; the one instance holds the listener and handler for
     * whichever binding started last.
     */
    public static ThirdAccountUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdAccountUtil();
        }

        return mInstance;
    }

    private void setmThirdAccountInterface(ThirdAccountInterface thirdAccountInterface) {
        mThirdAccountInterface = thirdAccountInterface;
    }


    public interface ThirdAccountInterface {
        void onSinaBindSuccess(String nickName);

        void onSinaBindFailed(String msg);

        void onSinaBindCanceled();

    }


    /**
     * 新浪授权
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;

    /**
     * A null activity returns without touching any state. Any exception while building AuthInfo or
     * starting authorize is caught and discarded, and in that case no listener callback fires.
     */
    public void sinaBand(final Activity context, ThirdAccountInterface thirdAccountInterface) {
        if (context == null) {
            return;
        }
        setmThirdAccountInterface(thirdAccountInterface);
        try {
            AuthInfo mWeibo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "");
            // Kept in a field because WBAuthActivity.onActivityResult must reach this same handler
            // to finish the SSO exchange.
            mSsoHandler = new SsoHandler(context, mWeibo);
            mSsoHandler.authorize(new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    if (mThirdAccountInterface != null) {
                        mThirdAccountInterface.onSinaBindFailed(e.getMessage());
                    }
                }

                @Override
                public void onComplete(Bundle values) {
                    // 从 Bundle 中解析 Token
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    // A valid session passes the raw Bundle on, because doSinaBindRequest reads
                    // the token fields from it by key rather than from mAccessToken.
                    if (mAccessToken.isSessionValid()) {
                        ThirdAccountUtil.this.doSinaBindRequest(values);
                    } else {
                        // Otherwise the Bundle's "code" is shown in a toast when present and
                        // passed to onSinaBindFailed, which then receives null if the Bundle has
                        // no "code".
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
                public void onCancel() {
                    if (mThirdAccountInterface != null) {
                        mThirdAccountInterface.onSinaBindCanceled();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    public SsoHandler getSSOHandler() {
        return mSsoHandler;
    }


    private void doSinaBindRequest(Bundle bundle) {
        // Reads uid, access_token, expires_in and refresh_token from the authorization Bundle by
        // key.
        String sinaId = bundle.getString("uid");
        String accessToken = bundle.getString("access_token");
        String expires_in = bundle.getString("expires_in");
        String refresh_token = bundle.getString("refresh_token");
        ThirdAccountApi.postBindSina(accessToken, expires_in, sinaId, refresh_token, new UICallback<SinaBindData>() {
            @Override
            public void onFailure(int statusCode, String error) {
                // Network or server failures pass only the error text to the listener; statusCode
                // is not forwarded.
                if (mThirdAccountInterface != null) {
                    mThirdAccountInterface.onSinaBindFailed(error);
                }
            }

            @Override
            public void onSuccess(SinaBindData sinaBindData) {
                if (mThirdAccountInterface != null) {
                    // getResult never returns null, so a response without a result gives the
                    // getNonNullString value for the name instead of throwing.
                    mThirdAccountInterface.onSinaBindSuccess(sinaBindData.getResult().getSinaUserName());
                }
            }
        });
    }

}
