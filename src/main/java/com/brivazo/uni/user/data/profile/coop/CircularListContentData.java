/*
 * One key/value row in a circular's content list; both getters pass their field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.user.data.profile.coop;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class CircularListContentData implements Serializable {

    private String key;

    private String value;

    public String getKey() {
        return StringUtil.getNonNullString(key);
    }


    public String getValue() {
        return StringUtil.getNonNullString(value);
    }
}
