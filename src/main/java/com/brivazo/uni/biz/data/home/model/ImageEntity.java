/*
 * Extends MGBaseData with an image and a link; nothing here assigns them, and each getter passes
 * its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.home.model;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class ImageEntity extends MGBaseData implements Serializable {

    private String img;
    private String link;

    public String getImg() {
        return StringUtil.getNonNullString(img);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }
}
