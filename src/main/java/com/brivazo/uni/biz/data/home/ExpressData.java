/*
 * Holds title, content and link strings for one item; there are no setters, and each getter passes
 * its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

/***
 * 精选部分的数据
 */
public class ExpressData extends MGBaseData {
    private String title;
    private String content;
    private String link;

    /**
     * Boolean.FALSE unboxes to false, so this body never runs.
     */
    public ExpressData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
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

}
