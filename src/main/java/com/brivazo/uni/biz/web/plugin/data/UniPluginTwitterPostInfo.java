/*
 * Holds four string values with no setters or constructor, so only code that writes private fields
 * can fill them. Each getter returns its field through StringUtil.getNonNullString rather than
 * returning it directly.
 */
package com.brivazo.uni.biz.web.plugin.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniPluginTwitterPostInfo {
    private String runningScript;
    private String placeHolder;
    private String twitterFlag;
    private String twitterContent;

    public String getPlaceHolder() {
        return StringUtil.getNonNullString(placeHolder);
    }

    public String getRunningScript() {
        return StringUtil.getNonNullString(runningScript);
    }

    public String getTwitterFlag() {
        return StringUtil.getNonNullString(twitterFlag);
    }

    public String getTwitterContent() {
        return StringUtil.getNonNullString(twitterContent);
    }
}
