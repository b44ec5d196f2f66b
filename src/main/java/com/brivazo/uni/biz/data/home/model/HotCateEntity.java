/*
 * Holds one category entry as a name, an image and a link; nothing in this class assigns the
 * fields, and each getter passes its field through StringUtil.getNonNullString before returning
 * it.
 */
package com.brivazo.uni.biz.data.home.model;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class HotCateEntity implements Serializable{
    private String cateName;
    private String img;
    private String link;


    public String getCateName() {
        return StringUtil.getNonNullString(cateName);
    }

    public String getImg() {
        return StringUtil.getNonNullString(img);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
