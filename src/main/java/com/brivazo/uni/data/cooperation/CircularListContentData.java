/*
 * A single key/value row of a circular's content list; both getters pass their field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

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
