/*
 * Exposes login features to other modules by handing each call to a singleton: LoginThirdManager
 * for QQ, WeChat and Weibo sign-in, DefaultFillUserInfoApi and DefaultMobileMgrApi for account
 * queries, and LoginManager for session calls. The account query methods are asynchronous and
 * return true as soon as the request is handed off. When the result arrives, they copy the typed
 * data into a String-keyed Map for the caller's ICallback, so callers never depend on the module's
 * own data classes. A null ICallback is accepted: the request is still sent, and its result is
 * dropped. Failures pass the code and message through unchanged.
 */
package com.brivazo.login;

import android.app.Activity;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.comservice.api.ILoginService;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultMobileMgrApi;
import com.brivazo.login.coreapi.data.BindMobileData;
import com.brivazo.login.coreapi.data.HasSetPasswdData;
import com.brivazo.login.coreapi.data.UserInfo;
import com.brivazo.login.coreapi.manager.LoginManager;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.brivazo.msh.ModuleService;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块暴露组件
 */

public class LoginService extends ModuleService implements ILoginService {

    /**
     * The returned true only means the request was handed to LoginThirdManager; the real outcome
     * reaches listener later.
     */
    @Override
    public boolean qqSsoLogin(Activity activity, IUiListener listener) {
        LoginThirdManager.getInstance().qqSsoLogin(activity, listener);
        return true;
    }

    /**
     * No listener is taken here, so this method reports nothing about the outcome; true only means
     * the call was made.
     */
    @Override
    public boolean weixinSSOLogin(Activity activity) {
        LoginThirdManager.getInstance().weixinSSOLogin(activity);
        return true;
    }

    @Override
    public boolean sinaSDKLogin(Activity activity, WeiboAuthListener listener) {
        LoginThirdManager.getInstance().sinaSDKLogin(activity, listener);
        return true;
    }

    /**
     * Returns true at once; the answer arrives later in callback as a one-entry map under the key
     * "isSetPassword".
     */
    @Override
    public boolean isSetPassword(final ICallback callback) {

        DefaultFillUserInfoApi.getInstance().isSetPassword(new ExtendableCallback<HasSetPasswdData>() {
            @Override
            public void onSuccess(MGBaseData baseData, HasSetPasswdData int_t) {
                // When callback is null the request has still been made, but its result is
                // discarded.
                if (callback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("isSetPassword", int_t.isSetPassword);
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });

        return true;
    }

    /**
     * The result map always holds "isBindMobile", and holds "mobile" only when that flag is true,
     * so a caller must check the flag before reading the number; an unbound account yields just
     * {isBindMobile=false}.
     */
    @Override
    public boolean isMobileBind(final ICallback callback) {
        DefaultMobileMgrApi.getInstance().isBindMobile(new ExtendableCallback<BindMobileData>() {
            @Override
            public void onSuccess(MGBaseData baseData, BindMobileData data) {
                if (callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("isBindMobile", data.isBindMobile);
                    if (data.isBindMobile) {
                        map.put("mobile", data.mobile);
                    }
                    callback.onSuccess(map);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
        return true;
    }

    @Override
    public boolean getUserInfo(final ICallback callback) {
        // Copies fourteen UserInfo fields into a flat map whose keys match the field names, so a
        // caller reads, for example, "uname" or "city" without seeing UserInfo.
        DefaultFillUserInfoApi.getInstance().getUserInfoData(new ExtendableCallback<UserInfo>() {
            @Override
            public void onSuccess(MGBaseData baseData, UserInfo userInfo) {
                if (callback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("uid", userInfo.uid);
                    data.put("uname", userInfo.uname);
                    data.put("avatar", userInfo.avatar);
                    data.put("gender", userInfo.gender);
                    data.put("introduce", userInfo.introduce);
                    data.put("birthday", userInfo.birthday);
                    data.put("mobile", userInfo.mobile);
                    data.put("email", userInfo.email);
                    data.put("isSetPassword", userInfo.isSetPassword);
                    data.put("realName", userInfo.realName);
                    data.put("province", userInfo.province);
                    data.put("city", userInfo.city);
                    data.put("profession", userInfo.profession);
                    data.put("background", userInfo.background);
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });

        return true;
    }

    /**
     * The map is passed straight to updateBaseUserInfo, so its accepted keys are whatever that API
     * takes.
     */
    @Override
    public boolean updateUserInfo(Map<String, String> map, final ICallback callback) {

        DefaultFillUserInfoApi.getInstance().updateBaseUserInfo(map, new ExtendableCallback<Object>() {

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(MGBaseData baseData, Object object) {
                if (callback != null) {
                    // A successful update carries no data; an empty map is sent so the caller's
                    // onSuccess still receives a non-null map.
                    callback.onSuccess(new HashMap<>(1));
                }
            }
        });

        return true;
    }

    @Override
    public boolean logout() {
        // The true flag is forwarded unchanged; its effect is decided inside LoginManager.logout.
        LoginManager.getInstance().logout(true);
        return true;
    }

    @Override
    public boolean refreshSign() {
        LoginManager.getInstance().refreshSign();
        return true;
    }

    /**
     * Both getters return whatever LoginThirdManager currently holds; nothing is created in this
     * class.
     */
    @Override
    public Tencent getTencent() {
        return LoginThirdManager.getInstance().getTencent();
    }

    @Override
    public SsoHandler getSsoHandler() {
        return LoginThirdManager.getInstance().getSsoHandler();
    }
}
