/*
 * Describes whether a chat may start and, if not, a message plus one button's text and link to
 * show. The flag defaults to false, and each string getter passes its field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.login.data;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private boolean isCanChat;
    private String negativeMsg;
    private String positiveBtnText;
    private String positiveBtnLink;

    public ChatInfo() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * False for a freshly built ChatInfo, such as the one BindBrivazoData.Result.getChatInfo
     * creates when none was given.
     */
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
