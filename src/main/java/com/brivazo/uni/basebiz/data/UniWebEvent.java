/*
 * Holds one key and value pair; both getters pass the stored string through
 * StringUtil.getNonNullString before returning it.
 */
package com.brivazo.uni.basebiz.data;

import com.brivazo.uni.base.utils.StringUtil;

public class UniWebEvent {

    private String key;

    private String value;

    public String getKey() {
        return StringUtil.getNonNullString(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return StringUtil.getNonNullString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
