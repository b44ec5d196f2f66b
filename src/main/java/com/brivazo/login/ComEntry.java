/*
 * Exposes login operations to other components as methods that each take an MGJComRequest and
 * return an MGJComResponse. The profile methods read an ILoginService.ICallback from the request
 * map under "listener". They forward the call to a singleton API through an ExtendableCallback
 * adapter and turn its result into a plain String-keyed map for that listener. The third-party
 * login methods take an Activity and, for QQ and Weibo, an SDK listener from the same map and hand
 * them to LoginThirdManager. For the forwarding methods the response data is null, and the outcome
 * reaches the listener instead.
 */
package com.brivazo.login;

import android.app.Activity;
import android.content.Context;

import com.bellano.model.MGBaseData;
import com.brivazo.base.api.extendable.ExtendableCallback;
import com.brivazo.base.comservice.api.ILoginService;
import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.login.coreapi.api.impl.DefaultFillUserInfoApi;
import com.brivazo.login.coreapi.api.impl.DefaultMobileMgrApi;
import com.brivazo.login.coreapi.data.BindMobileData;
import com.brivazo.login.coreapi.data.HasSetPasswdData;
import com.brivazo.login.coreapi.data.UserInfo;
import com.brivazo.login.coreapi.manager.LoginManager;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.tencent.tauth.IUiListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ComEntry {
    /**
     * Held through a WeakReference so this entry does not keep the passed Context alive; it stays
     * null until init is called.
     */
    private WeakReference<Context> sAppContext;

    public ComEntry() {
        // hotpatch marker, never executed
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void init(Context ctx) {
        sAppContext = new WeakReference<>(ctx);
    }

    /**
     * On success the listener gets a map with one entry, "isSetPassword", copied from
     * HasSetPasswdData; on failure it gets the API's code and message unchanged.
     */
    public MGJComResponse isSetPassword(MGJComRequest request) {
        MGJComResponse response = null;
        if (request != null && request.getMap() != null) {
            // A missing "listener" key leaves callback null, so the query still runs but its
            // result is dropped; a value of another type makes this cast throw ClassCastException.
            final ILoginService.ICallback callback = (ILoginService.ICallback) request.getMap().get("listener");
            DefaultFillUserInfoApi.getInstance().isSetPassword(new ExtendableCallback<HasSetPasswdData>() {
                {
                    // Boolean.FALSE unboxes to false, so this initializer block only references
                    // the class and does nothing at runtime.
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSuccess(MGBaseData mgBaseData, HasSetPasswdData hasSetPasswdData) {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("isSetPassword", hasSetPasswdData.isSetPassword);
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
            // OK is returned as soon as the query has been handed to the API, whatever its later
            // result; callers must wait for the listener to learn the answer.
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            // FAIL is chosen only when the request or its map is null; no listener is notified in
            // that case.
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    /**
     * Asks whether a mobile number is bound and reports it to the listener as a map, or passes the
     * failure code and message through.
     */
    public MGJComResponse isMobileBind(MGJComRequest request) {
        MGJComResponse response = null;
        if (request != null && request.getMap() != null) {
            final ILoginService.ICallback callback = (ILoginService.ICallback) request.getMap().get("listener");
            DefaultMobileMgrApi.getInstance().isBindMobile(new ExtendableCallback<BindMobileData>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSuccess(MGBaseData mgBaseData, BindMobileData bindMobileData) {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("isBindMobile", bindMobileData.isBindMobile);
                        // The number is included only when bound: a bound account yields
                        // {"isBindMobile": true, "mobile": ...}, an unbound one just
                        // {"isBindMobile": false}.
                        if (bindMobileData.isBindMobile) {
                            map.put("mobile", bindMobileData.mobile);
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
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    /**
     * Fetches the current user's profile and gives the listener six UserInfo fields under the same
     * names: uid, uname, avatar, gender, introduce and birthday.
     */
    public MGJComResponse getUserInfo(MGJComRequest request) {
        MGJComResponse response = null;
        if (request != null && request.getMap() != null) {
            final ILoginService.ICallback callback = (ILoginService.ICallback) request.getMap().get("listener");
            DefaultFillUserInfoApi.getInstance().getUserInfoData(new ExtendableCallback<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSuccess(MGBaseData mgBaseData, UserInfo userInfo) {
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("uid", userInfo.uid);
                        map.put("uname", userInfo.uname);
                        map.put("avatar", userInfo.avatar);
                        map.put("gender", userInfo.gender);
                        map.put("introduce", userInfo.introduce);
                        map.put("birthday", userInfo.birthday);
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
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    /**
     * Reads up to five profile fields from the request map and sends them to updateBaseUserInfo,
     * with the listener taken from the same map.
     */
    public MGJComResponse updateUserInfo(MGJComRequest request) {
        MGJComResponse response = null;
        if (request != null && request.getMap() != null) {
            Map map = request.getMap();
            final ILoginService.ICallback callback = (ILoginService.ICallback) map.get("listener");
            Object cuname = map.get("uname");
            Object cavatar = map.get("avatar");
            Object cgender = map.get("gender");
            Object cintroduce = map.get("introduce");
            Object cbirthday = map.get("birthday");
            // Each value is converted with toString, and a missing or null value becomes null. For
            // example, a gender given as the Integer 1 is sent as "1", and an absent birthday is
            // sent as null.
            String uname = cuname == null ? null : cuname.toString();
            String avatar = cavatar == null ? null : cavatar.toString();
            String gender = cgender == null ? null : cgender.toString();
            String introduce = cintroduce == null ? null : cintroduce.toString();
            String birthday = cbirthday == null ? null : cbirthday.toString();
            DefaultFillUserInfoApi.getInstance().updateBaseUserInfo(uname, avatar, gender, introduce, birthday, new ExtendableCallback<Object>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }

                @Override
                public void onSuccess(MGBaseData mgBaseData, Object o) {
                    if (callback != null) {
                        // Success carries no data, so the listener always receives an empty map.
                        Map<String, Object> map = new HashMap<>(1);
                        callback.onSuccess(map);
                    }
                }
            });
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    public MGJComResponse qqSsoLogin(MGJComRequest request) {
        MGJComResponse response = null;
        // Both keys must be present, but containsKey passes a key mapped to null, so a null
        // activity or listener would still reach qqSsoLogin.
        if (request != null && request.getMap() != null && request.getMap().containsKey("activity") && request.getMap().containsKey("listener")) {
            Activity activity = (Activity) request.getMap().get("activity");
            IUiListener listener = (IUiListener) request.getMap().get("listener");
            LoginThirdManager.getInstance().qqSsoLogin(activity, listener);
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    public MGJComResponse weixinSSOLogin(MGJComRequest request) {
        MGJComResponse response = null;
        // WeChat login needs only "activity"; no listener is read, so its result is not delivered
        // through this request.
        if (request != null && request.getMap() != null && request.getMap().containsKey("activity")) {
            Activity activity = (Activity) request.getMap().get("activity");
            LoginThirdManager.getInstance().weixinSSOLogin(activity);
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    public MGJComResponse sinaSDKLogin(MGJComRequest request) {
        MGJComResponse response = null;
        // Same key check as qqSsoLogin, but the listener is cast to the Weibo SDK's
        // WeiboAuthListener.
        if (request != null && request.getMap() != null && request.getMap().containsKey("activity") && request.getMap().containsKey("listener")) {
            Activity activity = (Activity) request.getMap().get("activity");
            WeiboAuthListener listener = (WeiboAuthListener) request.getMap().get("listener");
            LoginThirdManager.getInstance().sinaSDKLogin(activity, listener);
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
        } else {
            response = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL, null);
        }
        return response;
    }

    /**
     * Ignores the request and always answers OK, with whatever LoginThirdManager.getTencent
     * returns as the response data.
     */
    public MGJComResponse getTencent(MGJComRequest request) {
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, LoginThirdManager.getInstance().getTencent());
    }

    /**
     * Ignores the request and always answers OK, with LoginThirdManager's SsoHandler as the
     * response data.
     */
    public MGJComResponse getSsoHandler(MGJComRequest request) {
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, LoginThirdManager.getInstance().getSsoHandler());
    }

    public MGJComResponse logout(MGJComRequest request) {
        // Always reports OK; the response does not reflect whether logout succeeded.
        LoginManager.getInstance().logout(true);
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
    }

    /**
     * Always reports OK, without waiting on or checking the result of refreshSign.
     */
    public MGJComResponse refreshSign(MGJComRequest request) {
        LoginManager.getInstance().refreshSign();
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
    }
}
