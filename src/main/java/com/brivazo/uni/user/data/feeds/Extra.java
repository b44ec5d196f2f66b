/*
 * One extra link entry with an icon and a title. It has no setters, so its fields are filled
 * outside its own methods, and each getter passes its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.user.data.feeds;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

public class Extra {
    /**
     * extraLink : 评论跳转
     * extraIcon : 评论icon
     * extraTitle : 评论标题
     */

    private String extraLink;
    private String extraIcon;
    private String extraTitle;

    public Extra() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }


    public String getExtraLink() {
        return StringUtil.getNonNullString(extraLink);
    }

    public String getExtraIcon() {
        return StringUtil.getNonNullString(extraIcon);
    }

    public String getExtraTitle() {
        return StringUtil.getNonNullString(extraTitle);
    }

}
