/*
 * Common base for chat card payloads, carrying a string type code that each subclass sets to one
 * of the three constants in its constructors.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class BaseCardInfo implements Serializable{
    /** 星选卡片*/
    public static final String  CARD_TYPE_STAR    = "100";
    /** 订单卡片*/
    public static final String  CARD_TYPE_ORDER   = "101";
    /** 公告卡片*/
    public static final String  CARD_TYPE_ANNOUNCE   = "102";
    /**
     * 卡片类型
     */
    private String type;

    public String getType() {
        return StringUtil.getNonNullString(type);
    }

    public void setType(final String type) {
        this.type = type;
    }
}
