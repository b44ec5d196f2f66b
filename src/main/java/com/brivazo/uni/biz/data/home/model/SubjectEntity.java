/*
 * Serializable link-and-image pair whose getters pass each field through
 * StringUtil.getNonNullString instead of returning it raw.
 */
package com.brivazo.uni.biz.data.home.model;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class SubjectEntity implements Serializable {
    private String link;
    private String img;

    public String getImg() {
        return StringUtil.getNonNullString(img);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
