/*
 * Contract for recording a page view with a referrer URL and extra properties.
 */
package com.brivazo.uni.biz.util;

import java.util.Map;

public interface MGPageEventInterFace {
    void pageEvent(String pageUrl, String referUrl,
                          Map<String, Object> properties);
}
