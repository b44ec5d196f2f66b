/*
 * Decodes one history message: sender, time, a one-byte type read signed, id, then content
 * prefixed by its length, which is kept in msgLen. Unlike PEMessage, the type comes before the id.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;

public class PEMsgHistory {
    public String fromId;
    public int createTime;
    public byte msgType;
    public int msgId;
    public int msgLen;
    public byte[] byteContent;

    public static PEMsgHistory decode(IMByteRecStream recStream) {
        PEMsgHistory msgHistory = new PEMsgHistory();
        msgHistory.fromId = recStream.readString();
        msgHistory.createTime = recStream.readInt();
        msgHistory.msgType = recStream.readByte();
        msgHistory.msgId = recStream.readInt();
        msgHistory.msgLen = recStream.readInt();
        // A zero or negative msgLen gives an empty array.
        msgHistory.byteContent = recStream.readBytes(msgHistory.msgLen);
        return msgHistory;
    }
}
