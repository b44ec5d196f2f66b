/*
 * Holds the title, text, link and image URL of something to be shared, with each getter passing
 * its private field through StringUtil.getNonNullString rather than returning it directly.
 */
package com.brivazo.uni.web.plugin.data;

import com.brivazo.uni.util.StringUtil;

public class UniSharingInfo {


    private String title;
    private String content;
    private String link;
    private String imageUrl;

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public String getImageUrl() {
        return StringUtil.getNonNullString(imageUrl);
    }
}
