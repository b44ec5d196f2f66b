/*
 * One cooperation list entry with an image URL and a subject link, both passed through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

public class CooperationListItemData {
    private String img;
    private String link;

    public String getImageUrl(){
        return StringUtil.getNonNullString(img);
    }

    public String getSubjectLink(){
        return StringUtil.getNonNullString(link);
    }
}
