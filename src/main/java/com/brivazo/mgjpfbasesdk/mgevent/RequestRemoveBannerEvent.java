package com.brivazo.mgjpfbasesdk.mgevent;

import com.brivazo.mgjpfbasesdk.banner.PFBannerPager;

/**
 * A banner's close icon was tapped: the page holding {@code pager} should remove that banner.
 */
public class RequestRemoveBannerEvent {
    public final PFBannerPager pager;

    public RequestRemoveBannerEvent(PFBannerPager pager) {
        this.pager = pager;
    }
}
