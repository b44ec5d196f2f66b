/*
 * Holds the share fields parsed from the page's JSON. The fields have no setters and are filled by
 * Gson, and each getter passes its field through StringUtil.getNonNullString before returning it.
 */
package com.brivazo.uni.hdp.plugins4uni.share.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniSharingInfo {

    private String content;
    private String imageUrl;
    private String link;
    private String title;

    public UniSharingInfo() {
        super();
    }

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
