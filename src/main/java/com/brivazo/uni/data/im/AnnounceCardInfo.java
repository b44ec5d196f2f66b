/*
 * Announcement card carried inside a chat message: a title, a publisher name and a URL, tagged
 * with CARD_TYPE_ANNOUNCE.
 */
package com.brivazo.uni.data.im;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class AnnounceCardInfo extends BaseCardInfo implements Serializable {
    /**
     * Gson uses a no-argument constructor when one exists, so a parsed card first gets
     * CARD_TYPE_ANNOUNCE and keeps it unless the JSON carries its own type value.
     */
    public AnnounceCardInfo() {
        setType(CARD_TYPE_ANNOUNCE);
    }

    public AnnounceCardInfo(String announceTitle, String publishName, String announceUrl) {
        setType(CARD_TYPE_ANNOUNCE);
        title = announceTitle;
        name = publishName;
        url = announceUrl;
    }

    private String title;
    private String name;
    private String url;

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getName() {
        return StringUtil.getNonNullString(name);
    }

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }

}
