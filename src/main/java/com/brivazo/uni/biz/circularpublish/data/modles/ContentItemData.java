/*
 * Holds a key and value pair used as a content entry; both getters return "" instead of null, and
 * no setters are provided.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import com.brivazo.uni.base.utils.StringUtil;

public class ContentItemData
{

    private String contentKey;
    private String contentValue;

    public String getContentKey()
    {
        return StringUtil.getNonNullString(contentKey);
    }

    public String getContentValue()
    {
        return StringUtil.getNonNullString(contentValue);
    }

}
