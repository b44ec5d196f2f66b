package com.brivazo.login.sdk;

import java.util.ArrayList;

/**
 * The account a login or registration produced, as handed to the host app's IUserManager.
 */
public interface ILoginData {
    String getUid();

    void setUid(String uid);

    String getSign();

    void setSign(String sign);

    String getToken();

    void setToken(String token);

    String getUname();

    void setUname(String uname);

    String getAvatar();

    void setAvatar(String avatar);

    ArrayList<? extends ICookie> getCookies();
}
