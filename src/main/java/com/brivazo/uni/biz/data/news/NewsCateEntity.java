/*
 * Deprecated, serializable key-value pair that AllNewsListData lists as news categories. The
 * constructor sets both fields, the setters may replace either, and the getters pass each through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.news;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

@Deprecated
public class NewsCateEntity implements Serializable {

    private String key;
    private String value;

    public NewsCateEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return StringUtil.getNonNullString(value);
    }

    public String getKey() {
        return StringUtil.getNonNullString(key);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
