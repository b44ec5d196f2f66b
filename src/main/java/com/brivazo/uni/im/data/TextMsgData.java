/*
 * Plain text chat item whose text is the entity's raw message content, kept under the basic sent
 * or received type.
 */
package com.brivazo.uni.im.data;

import com.brivazo.imsdk.data.entity.IMMessageEntity;

public class TextMsgData extends MsgData {
    private String mMsgText;

    public TextMsgData(IMMessageEntity msg) {
        super(msg);
        mMsgText = msg.getMsgContent();
    }

    public String getMsgText() {
        return mMsgText;
    }
}
