/*
 * Adapts the login SDK's IUserManager callbacks onto UniUserManager, keeping the SDK's ILoginData
 * and the app's UniLoginData side by side. Login, registration and sign updates copy the SDK
 * fields into the UniLoginData obtained from UniUserManager. Login also registers uid and sign
 * with EasyRemote and BaseApi, and reports completion only after an identity lookup. A listener
 * set in the constructor copies later UniLoginData updates back into the SDK object, and the last
 * name and avatar are saved in SharedPreferences for the getters to fall back on.
 */
package com.brivazo.uni.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronex.utils.ApplicationContextGetter;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.base.comservice.MGJLoginService;
import com.brivazo.login.sdk.ICookie;
import com.brivazo.login.sdk.ILoginData;
import com.brivazo.login.sdk.IUserManager;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.user.api.IdentityApi;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.data.user.IdentityData;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;

public class MGUserDataAdapter implements IUserManager {

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile MGUserDataAdapter instance;

    private static final String KEY_MG_NAME = "key_mg_uname";
    private static final String KEY_MG_AVATAR = "key_mg_avartar";
    private static final String KEY_MGUSERDATA_FILE = MGUserDataAdapter.class
            .getSimpleName();

    private UniUserManager uniUserManager;

    /**
     * SDK-side login object; null until loginComplete, registerComplete or updateSign supplies
     * one, and the getters fall back while it is null.
     */
    private ILoginData mgLoginData;

    /**
     * Set by loginComplete and updateSign only; registerComplete uses a local copy instead.
     */
    private UniLoginData loginData;
    private SharedPreferences mgUserSp;

    public static MGUserDataAdapter getInstance() {
        if (instance == null) {
            synchronized (MGUserDataAdapter.class) {
                if (instance == null) {
                    instance = new MGUserDataAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new list with one CookieInfo per input cookie, copying domain, key and value in
     * order; an empty input gives an empty list.
     */
    public static ArrayList<UniLoginData.CookieInfo> cookieInfoChanger(
            ArrayList<? extends ICookie> input){
        ArrayList<UniLoginData.CookieInfo> cookieInfo = new ArrayList<UniLoginData.CookieInfo>();
        for(ICookie cookie : input){
            UniLoginData.CookieInfo info = new UniLoginData.CookieInfo();
            info.setDomain(cookie.getDomain());
            info.setKey(cookie.getKey());
            info.setValue(cookie.getValue());
            cookieInfo.add(info);
        }
        return cookieInfo;
    }

    /**
     * Writes into the result of the passed UniLoginData in place; the SDK sign fills both sign and
     * IM sign. Name and avatar are saved with apply(), which writes asynchronously.
     */
    private void setILoginDataToUniLoginData(UniLoginData uniLoginData, ILoginData iLoginData){
        uniLoginData.getResult().setUname(iLoginData.getUname());
        uniLoginData.getResult().setUserId(iLoginData.getUid());
        uniLoginData.getResult().setSign(iLoginData.getSign());
        uniLoginData.getResult().setIMSign(iLoginData.getSign());
        uniLoginData.getResult().setToken(iLoginData.getToken());
        uniLoginData.getResult().setCookies(cookieInfoChanger(iLoginData.getCookies()));
        mgUserSp.edit().putString(KEY_MG_AVATAR, iLoginData.getAvatar())
                .putString(KEY_MG_NAME, iLoginData.getUname())
                .apply();
    }

    /**
     * Registers the update listener so Uni-side changes to name, sign, token and uid flow back to
     * the SDK object once one is held.
     */
    private MGUserDataAdapter() {
        uniUserManager = UniUserManager.getInstance();
        uniUserManager
                .setOnLoginDataUpdateListener(new UniUserManager.OnLoginDataUpdateListener() {
                    @Override
                    public void onLoginDataUpdate(UniLoginData data) {
                        if(mgLoginData != null) {
                            mgLoginData.setUname(data.getResult().getUname());
                            mgLoginData.setSign(data.getResult().getSign());
                            mgLoginData.setToken(data.getResult().getToken());
                            mgLoginData.setUid(data.getResult().getUserId());
                        }
                    }
                });
        mgUserSp = ApplicationContextGetter.instance().get()
                .getSharedPreferences(KEY_MGUSERDATA_FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void loginComplete(ILoginData iLoginData, int loginType) {
        //将登陆返回的信息赋值给 LoginUserData
        mgLoginData = iLoginData;
        // Kept in the field because the asynchronous identity callback below completes this same
        // object.
        loginData = uniUserManager.getmLoginUserData();
        setILoginDataToUniLoginData(loginData, iLoginData);
        // 将新的登录信息注册进入框架
        EasyRemote.registerLoginInfo(iLoginData.getUid(), iLoginData.getSign());
        //设置BaseApi的uid 和 sign
        BaseApi.getInstance().setUserInfo(true, iLoginData.getUid(), iLoginData.getSign());

        // 拉取身份信息
        IdentityApi.getIdentity(iLoginData.getUid(), new UICallback<IdentityData>() {

            @Override
            public void onSuccess(IdentityData response) {
                // Completion goes to UniUserManager only after the identity is attached to the
                // login data.
                loginData.getResult().setIdentity(response.getResult().getIdentity());
                uniUserManager.loginComplete(loginData);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed identity lookup logs out through the comservice registered as
                // "mg_com_service_login" and reports a login error instead of completion.
                MGJLoginService mgjLoginService = (MGJLoginService) UniComServiceManager
                        .getInstance().getComService("mg_com_service_login");
                mgjLoginService.logout();
                uniUserManager.loginError();
            }
        });
    }

    @Override
    public void registerComplete(ILoginData iLoginData,
                                 int registerType) {
        mgLoginData = iLoginData;

        // This local shadows the field, which stays unchanged; registration also skips the
        // EasyRemote, BaseApi and identity steps that login runs.
        UniLoginData loginData = uniUserManager.getmLoginUserData();
        setILoginDataToUniLoginData(loginData, iLoginData);
        uniUserManager.registerComplete(loginData);
    }

    @Override
    public void loginErr(String msg) {
        uniUserManager.loginError();
    }

    @Override
    public void logoutErr(String msg) {
        uniUserManager.logoutError();
    }

    @Override
    public void loginCancel() {
        uniUserManager.loginCancel();
    }

    @Override
    public void logoutComplete() {
        uniUserManager.logoutComplete();
    }

    @Override
    public String getUname() {
        // Fallback order: SDK object, then the Uni copy, then the saved name, and an empty string
        // if none was saved.
        if( mgLoginData != null ){
            return mgLoginData.getUname();
        }else if( loginData != null ){
            return loginData.getResult().getUname();
        }else{
            return mgUserSp.getString(KEY_MG_NAME, "");
        }
    }

    @Override
    public void setUname(String uname) {
        // Changes only the SDK object; the saved preference and the Uni copy keep the old name.
        mgLoginData.setUname(uname);
    }

    @Override
    public String getAvatar() {
        // Unlike getUname there is no UniLoginData tier: without an SDK object it returns the
        // saved avatar or an empty string.
        if( mgLoginData != null ){
            return mgLoginData.getAvatar();
        }else{
            return mgUserSp.getString(KEY_MG_AVATAR, "");
        }
    }

    @Override
    public void setAvatar(String avatar) {
        mgLoginData.setAvatar(avatar);
    }

    @Override
    public String getToken() {
        return UniUserManager.getInstance().getToken();
    }

    @Override
    public void updateSign(ILoginData iLoginData) {
        mgLoginData = iLoginData;
        loginData = uniUserManager.getmLoginUserData();
        setILoginDataToUniLoginData(loginData, iLoginData);
        uniUserManager.updateSign(loginData);
    }

    @Override
    public boolean isLogin() {
        return uniUserManager.isLogin();
    }

    @Override
    public String getUid() {
        return UniUserManager.getInstance().getUid();
    }

}
