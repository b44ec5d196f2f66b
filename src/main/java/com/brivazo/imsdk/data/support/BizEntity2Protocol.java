/*
 * Copies the sendable fields of an IMMessageEntity into a new protocol-level PEMessage; msg must
 * be non-null.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

public class BizEntity2Protocol {

    public BizEntity2Protocol() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static PEMessage transform(IMMessageEntity msg) {
        PEMessage message = new PEMessage();
        message.fromId = msg.getFromId();
        message.sessionId = msg.getSessionId();
        message.byteContent = msg.getSendContent();
        // Client type is fixed at 4 for every message built here rather than taken from the
        // entity.
        message.clientType = 4;
        message.createTime = msg.getCreateTime();
        message.pushName = msg.getPushName();
        // A missing render type is sent as 0; otherwise its value is narrowed to a byte.
        message.renderType = msg.getRenderType() == null ? (byte) 0 : msg.getRenderType().byteValue();
        message.msgType = msg.getMsgType();
        message.msgId = msg.getMsgId();
        return message;
    }
}
