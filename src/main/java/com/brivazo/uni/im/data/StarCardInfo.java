/*
 * Star card payload holding an avatar, a name and a link, typed as "100" by both constructors.
 * StarCardMsgData parses it from message JSON, and each getter routes its field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/** 星选信息 */
public class StarCardInfo extends BaseCardInfo implements Serializable {

    private String avatar;
    private String name;
    private String url;

    public StarCardInfo() {
        setType(BaseCardInfo.CARD_TYPE_STAR);
    }

    public StarCardInfo(String avatar, String name, String url) {
        setType(BaseCardInfo.CARD_TYPE_STAR);
        this.avatar = avatar;
        this.name = name;
        this.url = url;
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getName() {
        return StringUtil.getNonNullString(name);
    }

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }
}
