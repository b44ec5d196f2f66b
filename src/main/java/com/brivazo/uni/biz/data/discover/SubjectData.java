/*
 * One subject entry: getImageUrl reads img and getSubjectLink reads link, each through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.discover;

import com.brivazo.uni.base.utils.StringUtil;

public class SubjectData {

    private String img;
    private String link;

    public SubjectData() {

    }

    public String getImageUrl() {
        return StringUtil.getNonNullString(img);
    }

    public String getSubjectLink() {
        return StringUtil.getNonNullString(link);
    }
}
