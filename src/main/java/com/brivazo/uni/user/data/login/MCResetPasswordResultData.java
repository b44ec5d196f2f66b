/*
 * Holds the outcome of a password reset: account details to display, and a LoginItem with the
 * session values and cookies for the signed-in user. Both top-level getters create and store a
 * default object the first time they find null, so callers can chain getLoginItem().getCookies()
 * without null checks. The nested types are non-static inner classes, so each one belongs to an
 * enclosing MCResetPasswordResultData instance. None of the classes here declares a setter.
 */
package com.brivazo.uni.user.data.login;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class MCResetPasswordResultData {

    private AccountInfo accountInfo;
    private LoginItem loginItem;

    public MCResetPasswordResultData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public AccountInfo getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        return accountInfo;
    }

    /**
     * Repeated calls return the same LoginItem, so state read from it, such as its cookie list,
     * stays consistent across calls.
     */
    public LoginItem getLoginItem() {
        if (loginItem == null) {
            loginItem = new LoginItem();
        }
        return loginItem;
    }

    /**
     * One cookie entry as domain, key and value; in this file it appears only as an element of
     * LoginItem's cookie list.
     */
    public class Cookie {

        private String domain;
        private String key;
        private String value;

        public Cookie() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getDomain() {
            return StringUtil.getNonNullString(domain);
        }

        public String getKey() {
            return StringUtil.getNonNullString(key);
        }

        public String getValue() {
            return StringUtil.getNonNullString(value);
        }
    }

    public class LoginItem {

        private String sign;
        private String uid;
        private String token;
        private String avatar;
        private String uname;
        private ArrayList<Cookie> cookies;

        public LoginItem() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Stores the new empty list in the field, so items a caller adds are kept and seen by
         * later calls; on a fresh LoginItem the first call yields an empty list, never null.
         */
        public ArrayList<Cookie> getCookies() {
            if (cookies == null) {
                cookies = new ArrayList<Cookie>();
            }

            return cookies;
        }

        public String getUid() {
            return StringUtil.getNonNullString(uid);
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public String getSign() {
            return StringUtil.getNonNullString(sign);
        }

        public String getToken() {
            return StringUtil.getNonNullString(token);
        }
    }

    /**
     * Combines the title and message of MCResetPasswordInfoData with the name, avatar and mobile
     * of its UserInfo, adds uniNickName, and reads each one through StringUtil.getNonNullString.
     */
    public class AccountInfo {

        private String title;
        private String message;
        private String uname;
        private String avatar;
        private String mobile;
        private String uniNickName;

        public AccountInfo() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public String getMessage() {
            return StringUtil.getNonNullString(message);
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public String getMobile() {
            return StringUtil.getNonNullString(mobile);
        }

        public String getUniNickName() {
            return StringUtil.getNonNullString(uniNickName);
        }
    }
}
