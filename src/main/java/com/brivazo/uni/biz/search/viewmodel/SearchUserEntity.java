package com.brivazo.uni.biz.search.viewmodel;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * A user found by a search: name, avatar, level badge, a short description and the page it opens.
 */
public class SearchUserEntity {
    private String uname;
    private String avatar;
    private String levelImg;
    private String desc;
    private String link;

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
