/*
 * Describes one brand with read-only display strings and two mutable booleans, collectStatus and
 * isRequesting, that callers update through setters; the string getters pass their fields through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation.brand;

import com.brivazo.uni.base.utils.StringUtil;

public class BrandEntity {
    private String brandLevelImage;
    private String brandPic;
    private String brandName;
    private String desc;
    private boolean collectStatus;
    private String link;
    private String userId;
    private boolean isRequesting;

    /**
     * A boolean field already defaults to false, so this states the start value rather than
     * changing it.
     */
    public BrandEntity() {
        this.isRequesting = false;
    }

    public String getBrandLevelImage() {
        return StringUtil.getNonNullString(brandLevelImage);
    }

    public String getBrandPic() {
        return StringUtil.getNonNullString(brandPic);
    }

    public String getBrandName() {
        return StringUtil.getNonNullString(brandName);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    /**
     * The brand id is read from the userId field; no other field backs it.
     */
    public String getBrandId() {
        return StringUtil.getNonNullString(userId);
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setIsRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }
}
