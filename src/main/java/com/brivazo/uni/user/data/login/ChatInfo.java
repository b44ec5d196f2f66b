/*
 * Describes whether a chat can be started and what to show in each case: a flag, a message for the
 * refused case, and button text and a link for the allowed case. The three string getters pass
 * their fields through StringUtil.getNonNullString instead of returning them raw, while the flag
 * is returned as it is stored. The class declares no setters.
 */
package com.brivazo.uni.user.data.login;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class ChatInfo implements Serializable {

    /**
     * 是否能对话
     */
    private boolean isCanChat;

    /**
     * 不能对话的提示信息
     */
    private String negativeMsg;

    /**
     * 能对话按钮文字
     */
    private String positiveBtnText;

    /**
     * 如果能对话，点击进入对话的链接地址
     */
    private String positiveBtnLink;

    public ChatInfo() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * False on a default-built instance, such as the one that BindBrivazoData.Result.getChatInfo
     * creates when none was set.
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
