/*
 * Holds a user's profile fields (ids, name, avatar, contact details, gender, birthday and
 * location) as plain private fields read through getters. There are no setters, so a new instance
 * keeps Java defaults (null strings, gender 0, isSetPassword false) until something outside the
 * class fills the fields. Every string getter passes its field through StringUtil.getNonNullString
 * instead of returning it raw, while gender and isSetPassword are returned unchanged.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

@SuppressWarnings("unused")
public class BaseUserInfoResultData {
    private String uid;
    private String uname;
    private String avatar;
    private String profession;
    /**
     * Returned as stored by getGender with no mapping or range check; an unset value reads as 0.
     */
    private int gender;
    private String mobile;
    private String email;
    /**
     * Read through isSetPassword(); false when the field was never set.
     */
    private boolean isSetPassword;
    private String introduce;
    private String birthday;
    private String realName;
    private String provice;
    private String city;

    public BaseUserInfoResultData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getProfession() {
        return StringUtil.getNonNullString(profession);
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

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return StringUtil.getNonNullString(mobile);
    }

    public String getEmail() {
        return StringUtil.getNonNullString(email);
    }

    public boolean isSetPassword() {
        return isSetPassword;
    }

    public String getIntroduce() {
        return StringUtil.getNonNullString(introduce);
    }

    public String getBirthday() {
        return StringUtil.getNonNullString(birthday);
    }

    public String getRealName() {
        return StringUtil.getNonNullString(realName);
    }

    public String getProvice() {
        return StringUtil.getNonNullString(provice);
    }

    public String getCity() {
        return StringUtil.getNonNullString(city);
    }
}
