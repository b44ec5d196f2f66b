/*
 * Wraps the CommonBanner of a banner response; it only stores and returns that object.
 */
package com.brivazo.mgjpfbasesdk.banner;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class BannerResult {
    private CommonBanner commonBanner;

    public void setCommonBanner(CommonBanner commonBanner) {
        this.commonBanner = commonBanner;
    }

    public CommonBanner getCommonBanner() {
        return commonBanner;
    }
}
