/*
 * Describes one step: title, content and link texts, clickable and highlight flags, and an image
 * given either as a string or as an int resource id. Only the image fields and the two flags have
 * setters. Title, content and link keep their defaults unless filled from outside the class.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class StepData implements Serializable {
    private String title;
    private String content;
    private String desImage;
    private boolean isCanClick;
    private String link;
    private boolean isHighlight;
    /**
     * Held separately from desImage; neither setter touches the other field, and an unset id reads
     * as 0.
     */
    private int desImageResource;

    public StepData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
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

    public String getDesImage() {
        return StringUtil.getNonNullString(desImage);
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public boolean isHighlight() {
        return isHighlight;
    }



    /**
     * Stores the string raw; getDesImage still routes it through StringUtil.getNonNullString on
     * the way out.
     */
    public void setDesImage(String img) {
        this.desImage = img;
    }

    public void setIsCanClick(boolean isClick) {
        this.isCanClick = isClick;
    }

    public void setIsHighlight(boolean isHightlight) {
        this.isHighlight = isHightlight;
    }

    public int getDesImageResource() {
        return desImageResource;
    }

    public void setDesImageResource(int desImageResource) {
        this.desImageResource = desImageResource;
    }
}
