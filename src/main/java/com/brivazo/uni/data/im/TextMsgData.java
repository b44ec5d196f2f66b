/*
 * Plain text chat message whose text is the message content as given, so getMsgText can return
 * null.
 */
package com.brivazo.uni.data.im;

import com.brivazo.im.entity.BaseMessage;

public class TextMsgData extends MsgData {

    private String mMsgText = null;

    public TextMsgData(BaseMessage baseMessage) {
        super(baseMessage);
        mMsgText = baseMessage.getMsgContent();
    }

    public String getMsgText() {
        return mMsgText;
    }

}
