package com.brivazo.login.sdk;

/**
 * The host app's user store: the login SDK reports every login, registration, sign refresh and
 * logout to it and reads the current user from it.
 */
public interface IUserManager {
    void loginComplete(ILoginData loginData, int loginType);

    void registerComplete(ILoginData loginData, int registerType);

    void loginErr(String msg);

    void logoutErr(String msg);

    void loginCancel();

    void logoutComplete();

    void updateSign(ILoginData loginData);

    String getUname();

    void setUname(String uname);

    String getAvatar();

    void setAvatar(String avatar);

    String getToken();

    boolean isLogin();

    String getUid();
}
