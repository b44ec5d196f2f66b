/*
 * Holds the logged-in user returned by the login and register calls. getResult creates and keeps
 * an empty Result the first time it finds none, so callers can read fields without a null check.
 * Every String getter on Result and CookieInfo passes its field through
 * StringUtil.getNonNullString. Result carries the user's ids, signatures, token, identity and an
 * optional cookie list, and each CookieInfo holds one cookie's domain, key and value.
 */
package com.brivazo.uni.user.data.login;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * The logged-in user as the login and register calls return it; UniUserManager keeps it as JSON.
 */
public class UniLoginData extends MGBaseData {

    private Result result;

    public UniLoginData() {
        // The branch is dead code: Boolean.FALSE unboxes to false, so the class reference inside
        // is kept in the bytecode but never executed.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Never returns null: a missing result is replaced by an empty one.
     */
    public Result getResult() {
        // The new Result is stored in the field, so later calls, and any setters applied to what
        // they return, act on the same object.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String userId;
        private String uname;
        private String sign;
        private String imSign;
        private String token;
        private int identity;
        /**
         * This class has no setter for this flag, so it stays at the default false unless the
         * field is filled by other means.
         */
        private boolean loginByBrivazo;
        /**
         * Unlike the String fields, the list is returned exactly as stored, with no empty default
         * put in its place.
         */
        private ArrayList<CookieInfo> cookies;

        public String getUserId() {
            return StringUtil.getNonNullString(userId);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getSign() {
            return StringUtil.getNonNullString(sign);
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getIMSign() {
            return StringUtil.getNonNullString(imSign);
        }

        public void setIMSign(String imSign) {
            this.imSign = imSign;
        }

        public String getToken() {
            return StringUtil.getNonNullString(token);
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public boolean isLoginByBrivazo() {
            return loginByBrivazo;
        }

        /**
         * May be null when the answer carried no cookies.
         */
        public ArrayList<CookieInfo> getCookies() {
            return cookies;
        }

        public void setCookies(ArrayList<CookieInfo> cookies) {
            this.cookies = cookies;
        }
    }

    /**
     * One cookie from the login answer. Its domain, key and value are each read through
     * StringUtil.getNonNullString, like the Result strings.
     */
    public static class CookieInfo {
        private String domain;
        private String key;
        private String value;

        public String getDomain() {
            return StringUtil.getNonNullString(domain);
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getKey() {
            return StringUtil.getNonNullString(key);
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return StringUtil.getNonNullString(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
