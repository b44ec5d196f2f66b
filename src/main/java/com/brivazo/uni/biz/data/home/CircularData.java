/*
 * Carries one circular entry: link, type image, title, enrollment state and a list of enrollment
 * strings. Only link has a setter. String getters pass their fields through
 * StringUtil.getNonNullString, and getEnrollList creates an empty list when none is stored.
 */
package com.brivazo.uni.biz.data.home;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CircularData {
    private String link;

    public CircularData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getTypeImg() {
        return StringUtil.getNonNullString(typeImg);
    }

    private String typeImg;

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    private String title;

    /**
     * Returns the stored instance, so later calls see any changes a caller makes to it.
     */
    public ArrayList<String> getEnrollList() {
        if (enrollList == null) {
            enrollList = new ArrayList<String>();
        }
        return enrollList;
    }

    private ArrayList<String> enrollList;

    public String getEnrollState() {
        return StringUtil.getNonNullString(enrollState);
    }

    private String enrollState;

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }
}
