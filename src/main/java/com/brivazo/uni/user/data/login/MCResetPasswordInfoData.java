/*
 * Holds the account shown before a password reset: a title, a message and a nested UserInfo with
 * name, avatar and mobile. getUserInfo creates and keeps a UserInfo the first time it finds null,
 * and every string getter goes through StringUtil.getNonNullString. The class declares no setters.
 */
package com.brivazo.uni.user.data.login;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

public class MCResetPasswordInfoData {

    private UserInfo userInfo;
    private String title;
    private String message;

    public MCResetPasswordInfoData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getMessage() {
        return StringUtil.getNonNullString(message);
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MCResetPasswordInfoData;
     * getUserInfo supplies that outer instance implicitly, while creating one elsewhere needs the
     * form outer.new UserInfo().
     */
    public class UserInfo {

        private String uname;
        private String avatar;
        private String mobile;

        public UserInfo() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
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
    }
}
