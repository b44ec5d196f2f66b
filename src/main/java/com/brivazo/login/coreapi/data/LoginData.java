/*
 * Exposes the server's login answer as public fields and getters. isLoginSuccess and
 * isAccountConflict reduce it to the two checks callers make. LoginItem, with its Cookie list, is
 * the ILoginData handed to the host app: LoginManager.refreshSign checks isLoginSuccess before
 * passing getLoginItem to IUserManager.updateSign.
 */
package com.brivazo.login.coreapi.data;

import android.text.TextUtils;

import com.brivazo.login.sdk.ICookie;
import com.brivazo.login.sdk.ILoginData;
import com.brivazo.uni.user.data.login.MergeInfo;

import java.util.ArrayList;

/**
 * The answer of a login: the account (loginItem) when it succeeded, or the next step by
 * securityLevel (0 done, 3 identity question by code, 4 toast and jumpUrl, 5 bind a phone with
 * bindToken), a forbidden login with its confirmation, a third-party account still to bind
 * (isJump, canJump, cacheKey) or accounts to merge.
 */
public class LoginData {
    /**
     * isLoginSuccess ignores this value, so an answer counts as logged in only by its loginItem
     * sign, whatever level is set.
     */
    public int securityLevel;
    public String code;
    public String toastText;
    public String jumpUrl;
    public String bindToken;
    public String uname;
    public int isJump;
    public boolean canJump;
    public boolean forbidLogin;
    public boolean forbidRegister;
    public AlertData finishConfirmItem;
    private String cacheKey;
    private AlertData confirmItem;
    private MergeInfo mergeInfo;
    /**
     * Null when the answer has no account; getLoginItem returns it as is, so callers check
     * isLoginSuccess or null first.
     */
    private LoginItem loginItem;

    public LoginItem getLoginItem() {
        return loginItem;
    }

    public AlertData getConfirmItem() {
        return confirmItem;
    }

    public MergeInfo getMergeInfo() {
        return mergeInfo;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Logged in: the answer carries an account with a sign.
     */
    public boolean isLoginSuccess() {
        // A missing loginItem and a null or zero-length sign both give false; for example, a
        // loginItem with a uid but no sign is not a success.
        return loginItem != null && !TextUtils.isEmpty(loginItem.getSign());
    }

    public boolean isAccountConflict() {
        // The check is only on null, so any mergeInfo the server sends counts as a conflict, even
        // one with no fields set.
        return mergeInfo != null;
    }

    public static class LoginItem implements ILoginData {
        public String uid;
        public String sign;
        public String token;
        public String uname;
        public String avatar;
        /**
         * Stays null until getCookies is first called, which creates an empty list and keeps it,
         * so every later caller shares and can add to that one list.
         */
        public ArrayList<Cookie> cookies;

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String getSign() {
            return sign;
        }

        @Override
        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String getUname() {
            return uname;
        }

        @Override
        public void setUname(String uname) {
            this.uname = uname;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public ArrayList<Cookie> getCookies() {
            if (cookies == null) {
                cookies = new ArrayList<Cookie>();
            }
            return cookies;
        }
    }

    public static class Cookie implements ICookie {
        public String domain;
        public String key;
        public String value;

        @Override
        public String getDomain() {
            return domain;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
