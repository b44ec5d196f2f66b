/*
 * Star card carried inside a chat message: an avatar, a name and a URL, tagged with
 * CARD_TYPE_STAR.
 */
package com.brivazo.uni.data.im;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class StarCardInfo extends BaseCardInfo implements Serializable {
    /**
     * Runs when Gson parses a card, so the type is CARD_TYPE_STAR unless the JSON supplies another
     * type value.
     */
    public StarCardInfo() {
        setType(CARD_TYPE_STAR);
    }

    public StarCardInfo(String avatar, String name, String url) {
        setType(CARD_TYPE_STAR);
        this.avatar = avatar;
        this.name = name;
        this.url = url;
    }

    private String avatar;
    private String name;
    private String url;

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
