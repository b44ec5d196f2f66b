/*
 * Common base for chat cards, holding only a string type tag that each subclass constructor sets
 * to one of the CARD_TYPE values.
 */
package com.brivazo.uni.data.im;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class BaseCardInfo implements Serializable {
    /**
     * The three card types appear to be told apart by this tag alone.
     */
    public static final String CARD_TYPE_STAR = "100";
    public static final String CARD_TYPE_ORDER = "101";
    public static final String CARD_TYPE_ANNOUNCE = "102";
    private String type;
    
    public String getType() {
        return StringUtil.getNonNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
