/*
 * Holds four text values for a post and returns each through StringUtil.getNonNullString, which,
 * going by the getters' own notes, gives a non-null string, so callers need no null checks.
 */
package com.brivazo.uni.hdp.plugins4uni.twitter.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniPluginTwitterPostInfo
{
    private String placeHolder;

    private String runningScript;

    private String twitterFlag;

    private String twitterContent;

    /**
     * @return data的非空串形式
     */
    public String getPlaceHolder()
    {
        return StringUtil.getNonNullString(placeHolder);
    }

    /**
     * @return data的非空串形式
     */
    public String getRunningScript()
    {
        return StringUtil.getNonNullString(runningScript);
    }

    /**
     * @return data的非空串形式
     */
    public String getTwitterFlag()
    {
        return StringUtil.getNonNullString(twitterFlag);
    }

    /**
     * @return data的非空串形式
     */
    public String getTwitterContent()
    {
        return StringUtil.getNonNullString(twitterContent);
    }
}
