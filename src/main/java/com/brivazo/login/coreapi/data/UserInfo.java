/*
 * Holds the profile as public fields. Any field the answer leaves out stays null, or false for
 * isSetPassword.
 */
package com.brivazo.login.coreapi.data;

/**
 * mwp.apollo.profile.userinfo.getBaseUserInfo: the account's profile.
 */
public class UserInfo {
    public String uid;
    public String uname;
    public String avatar;
    public String gender;
    public String introduce;
    public String birthday;
    public String mobile;
    public String email;
    public boolean isSetPassword;
    public String realName;
    public String province;
    public String city;
    public String profession;
    public String background;
}
