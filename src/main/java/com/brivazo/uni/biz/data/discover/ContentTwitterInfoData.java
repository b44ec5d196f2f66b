/*
 * Cover image, link and text of a content item; getCoverImage reads the coverImg field, and every
 * getter passes its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.discover;

import com.brivazo.uni.base.utils.StringUtil;

public class ContentTwitterInfoData {

    private String coverImg;
    private String link;
    private String content;

    public ContentTwitterInfoData() {

    }

    public String getCoverImage() {
        return StringUtil.getNonNullString(coverImg);
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
