/*
 * Contract for pages that report a view with a url, a refer url and extra attributes.
 */
package com.brivazo.uni.util;

import java.util.Map;

public interface MGPageEventInterFace {

    /**
     * 页面刷新时需要调用此方法
     */
    public void pageEvent(String url, String referUrl, Map<String, Object> attr);
}
