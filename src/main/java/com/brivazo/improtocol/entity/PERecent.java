/*
 * Decodes one recent-conversation entry: a session record, then an int entity type that picks the
 * decoder for the contact that follows.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

public class PERecent {
    public PESession session;
    public int entityType;
    public PEContact entity;

    public static PERecent decode(IMByteRecStream recStream) {
        PERecent recent = new PERecent();
        PESession session = PESession.decode(recStream);
        // This type is read separately from the entityType inside the session record, and it alone
        // selects the decoder.
        int entityType = recStream.readInt();
        PEContact entity = null;
        // User and system types share PEUser's layout. An unrecognized type reads no entity bytes
        // and leaves entity null, so that entity's bytes stay unread in the stream.
        switch (entityType) {
            case EntityType.SESSION_TYPE_USER:
            case EntityType.SESSION_TYPE_SYSTEM:
                entity = PEUser.decode(recStream);
                break;
            case EntityType.SESSION_TYPE_SHOP:
                entity = PEShop.decode(recStream);
                break;
            case EntityType.SESSION_TYPE_GROUP:
                entity = PEGroupBaseInfo.decodeBase(recStream);
                break;
        }
        recent.session = session;
        recent.entityType = entityType;
        recent.entity = entity;
        return recent;
    }

    @Override
    public String toString() {
        return "PERecent{" +
                "session=" + session +
                ", entityType=" + entityType +
                ", entity=" + entity +
                '}';
    }
}
