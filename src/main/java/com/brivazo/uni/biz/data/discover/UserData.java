/*
 * Holds a user's avatar URL, nickname and profile link. Each getter passes its field through
 * StringUtil.getNonNullString instead of returning it raw.
 */
package com.brivazo.uni.biz.data.discover;

import com.brivazo.uni.base.utils.StringUtil;

public class UserData {
	
	/**
	 * 头像
	 */
    private String avatar;
    
    /**
     * 昵称
     */
    private String uname;
    
    /**
     * 个人主页
     */
    private String link;

    /**
     * 获取头像链接
     * @return 头像链接
     */
    public String getAvatarUrl() {
        return StringUtil.getNonNullString(this.avatar);
    }

    /**
     * 获取用户名
     * @return 用户名
     */
    public String getUserName() {
        return StringUtil.getNonNullString(this.uname);
    }

    /**
     * 获取个人主页链接
     * @return 个人主页链接
     */
    public String getLink() {
        return StringUtil.getNonNullString(this.link);
    }
}
