/*
 * Carries a chat flag plus a negative message and a positive button's text and link, and is
 * Serializable. Every String getter passes through StringUtil.getNonNullString, and isCanChat
 * reads false until the field is set.
 */
package com.brivazo.uni.data.mine;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private boolean isCanChat;
    private String negativeMsg;
    private String positiveBtnText;
    private String positiveBtnLink;

    public boolean isCanChat() {
        return isCanChat;
    }

    public String getNegativeMsg() {
        return StringUtil.getNonNullString(negativeMsg);
    }


    public String getPositiveBtnText() {
        return StringUtil.getNonNullString(positiveBtnText);
    }


    public String getPositiveBtnLink() {
        return StringUtil.getNonNullString(positiveBtnLink);
    }

}
