/*
 * Pairs a numeric type id with a type name, and the name is read through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.workfeeds;

import com.brivazo.uni.base.utils.StringUtil;

public class DynamicType {
    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return StringUtil.getNonNullString(typeName);
    }
}
