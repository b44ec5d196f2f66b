/*
 * Each of the five string getters returns "" when its field is null or empty, so views that bind
 * the avatar, names, level image and chat link need no null checks.
 */
package com.brivazo.uni.biz.bill.data;

import android.text.TextUtils;

/**
 * @Description 订单的交易对方信息：头像、名字、等级图标和聊天链接
 */
public class OrderTraderData {
    private String avatar;
    private String name;
    private String uname;
    private String levelImg;
    private String imLink;

    public String getAvatar() {
        return TextUtils.isEmpty(avatar) ? "" : avatar;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getUname() {
        return TextUtils.isEmpty(uname) ? "" : uname;
    }

    public String getLevelImg() {
        return TextUtils.isEmpty(levelImg) ? "" : levelImg;
    }

    public String getImLink() {
        return TextUtils.isEmpty(imLink) ? "" : imLink;
    }
}
