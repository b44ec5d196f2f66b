/*
 * Every method fetches the login service through service() on each call, forwards its arguments
 * unchanged and returns the module's own answer. The boolean methods use && so the module is never
 * called when the lookup gives null, and the two getters use a ternary for the same reason. No
 * state is held here, so the service the hub returns at call time is the one used.
 */
package com.brivazo.base.comservice;

import android.app.Activity;

import com.brivazo.base.comservice.api.ILoginService;
import com.brivazo.msh.ServiceHub;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * The app's handle on the login module: each call goes to the service the module registered as
 * "ILoginService". While the module is not there, calls answer false (or null) and do nothing.
 */
public class MGJLoginService implements ILoginService {

    /**
     * Name the hub looks up together with the interface; the login module's registration has to
     * use this exact string.
     */
    public static final String SERVICE_NAME = "ILoginService";

    private static ILoginService service() {
        // Looked up on every call rather than stored in a field.
        return ServiceHub.require(ILoginService.class, SERVICE_NAME);
    }

    @Override
    public boolean qqSsoLogin(Activity activity, IUiListener listener) {
        ILoginService service = service();
        // false means either no module or the module's own false; callers can't tell the two
        // apart.
        return service != null && service.qqSsoLogin(activity, listener);
    }

    @Override
    public boolean weixinSSOLogin(Activity activity) {
        ILoginService service = service();
        return service != null && service.weixinSSOLogin(activity);
    }

    @Override
    public boolean sinaSDKLogin(Activity activity, WeiboAuthListener listener) {
        ILoginService service = service();
        return service != null && service.sinaSDKLogin(activity, listener);
    }

    @Override
    public boolean isSetPassword(ICallback callback) {
        ILoginService service = service();
        return service != null && service.isSetPassword(callback);
    }

    @Override
    public boolean isMobileBind(ICallback callback) {
        ILoginService service = service();
        return service != null && service.isMobileBind(callback);
    }

    @Override
    public boolean getUserInfo(ICallback callback) {
        ILoginService service = service();
        return service != null && service.getUserInfo(callback);
    }

    @Override
    public boolean updateUserInfo(Map<String, String> map, ICallback callback) {
        ILoginService service = service();
        return service != null && service.updateUserInfo(map, callback);
    }

    @Override
    public boolean logout() {
        ILoginService service = service();
        // With no module, logout does nothing and reports false.
        return service != null && service.logout();
    }

    @Override
    public boolean refreshSign() {
        ILoginService service = service();
        return service != null && service.refreshSign();
    }

    @Override
    public Tencent getTencent() {
        ILoginService service = service();
        // The getters return null when the module is absent, so callers need to null-check the SDK
        // objects.
        return service == null ? null : service.getTencent();
    }

    @Override
    public SsoHandler getSsoHandler() {
        ILoginService service = service();
        return service == null ? null : service.getSsoHandler();
    }
}
