/*
 * Carries a chat message and converts it to and from the stream layout. The order is session id,
 * creation time, message id, sender, push name, client type, message type, render type,
 * length-prefixed content, then timeTick and msgVersion. encode and decode use the same order and
 * widths, so a change to one must be mirrored in the other.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;

public class PEMessage {
    public String sessionId;
    public String fromId;
    public long createTime;
    public int msgId;
    public int msgType;
    public short clientType;
    public String pushName;
    public byte renderType;
    public byte[] byteContent;
    public int timeTick = 0;
    public int msgVersion = 0;


    public static IMByteSendStream encode(PEMessage peMessage) {
        IMByteSendStream sendStream = new IMByteSendStream();
        sendStream.writeString(peMessage.sessionId);
        // createTime is cut to its low 32 bits on the wire, and decode sign-extends it back into
        // the long.
        sendStream.writeInt((int) peMessage.createTime);
        sendStream.writeInt(peMessage.msgId);
        sendStream.writeString(peMessage.fromId);
        sendStream.writeString(peMessage.pushName);
        // The client type is always sent as 4, whatever clientType holds.
        sendStream.writeShort((short) 4);
        //all numbers are unsigned
        sendStream.writeByte(peMessage.msgType);
        sendStream.writeByte(peMessage.renderType);

        // Null content writes length 0. A non-null empty array reaches writeBytes, which throws.
        if (peMessage.byteContent == null) {
            sendStream.writeInt(0);
        } else {
            int contentLength = peMessage.byteContent.length;
            sendStream.writeInt(contentLength);
            sendStream.writeBytes(peMessage.byteContent);
        }

        sendStream.writeInt(peMessage.timeTick);
        sendStream.writeInt(peMessage.msgVersion);
        return sendStream;
    }


    public PEMessage() {
        timeTick = 0;
        msgVersion = 0;
    }


    public static PEMessage decode(IMByteRecStream recStream) {
        PEMessage peMessage = new PEMessage();
        peMessage.sessionId = recStream.readString();
        peMessage.createTime = recStream.readInt();
        peMessage.msgId = recStream.readInt();
        peMessage.fromId = recStream.readString();
        peMessage.pushName = recStream.readString();
        peMessage.clientType = recStream.readShort();
        peMessage.msgType = recStream.readUnsignByte();
        peMessage.renderType = recStream.readByte();
        int msgLen = recStream.readInt();
        // A zero or negative length yields an empty array, so content sent as null decodes as an
        // empty array, not null.
        peMessage.byteContent = recStream.readBytes(msgLen);
        peMessage.timeTick = recStream.readInt();
        peMessage.msgVersion = recStream.readInt();
        return peMessage;
    }

}
