/*
 * Decodes a conversation summary from a received stream. It holds the session id and version, the
 * owning entity with its type and role, the last message's id, text, type and sender name, the
 * unread count, the update time and the state. Fields are read in declaration order, four strings
 * interleaved with eight ints, and the layout must match the sender.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;

public class PESession {
    public String sessionId;
    public int sessionVersion;
    public String entityId;
    /**
     * Independent of the entity type that PERecent reads after the session.
     */
    public int entityType;
    public int entityRole;
    public int lastMsgId;
    public String lastMsg;
    public int lastMsgType;
    public String lastSenderName;
    public int unreadCount;
    public int updateTime;
    public int sessionState;


    /**
     * Empty strings on the wire become null, so lastMsg is null when the last text was empty. A
     * record that ends early throws IllegalArgumentException from readInt.
     */
    public static PESession decode(IMByteRecStream recStream) {
        PESession session = new PESession();
        session.sessionId = recStream.readString();
        session.sessionVersion = recStream.readInt();
        session.entityId = recStream.readString();
        session.entityType = recStream.readInt();
        session.entityRole = recStream.readInt();
        session.lastMsgId = recStream.readInt();
        session.lastMsg = recStream.readString();
        session.lastMsgType = recStream.readInt();
        session.lastSenderName = recStream.readString();
        session.unreadCount = recStream.readInt();
        session.updateTime = recStream.readInt();
        session.sessionState = recStream.readInt();
        return session;
    }

    @Override
    public String toString() {
        return "PESession{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionVersion=" + sessionVersion +
                ", entityId='" + entityId + '\'' +
                ", entityType=" + entityType +
                ", entityRole=" + entityRole +
                ", lastMsgId=" + lastMsgId +
                ", lastMsg='" + lastMsg + '\'' +
                ", lastMsgType=" + lastMsgType +
                ", lastSenderName='" + lastSenderName + '\'' +
                ", unreadCount=" + unreadCount +
                ", updateTime=" + updateTime +
                ", sessionState=" + sessionState +
                '}';
    }
}
