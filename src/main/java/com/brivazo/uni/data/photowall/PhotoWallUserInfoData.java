/*
 * Holds a cooperator's profile link, avatar address and nickname, each read through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.photowall;

import com.brivazo.uni.util.StringUtil;

public class PhotoWallUserInfoData {
    private String link; //用户个人信息地址
    private String avatar;   //用户头像地址
    private String uname;    //用户昵称

    /**
     * @return 头像地址
     */
    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    /**
     * @return 用户昵称
     */
    public String getuName() {
        // The getter is spelled getuName while the field is uname, and callers must use that exact
        // spelling.
        return StringUtil.getNonNullString(uname);
    }

    /**
     * @return 用户个人信息链接
     */
    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
