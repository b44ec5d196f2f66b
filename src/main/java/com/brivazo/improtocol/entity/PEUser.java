/*
 * Decodes a user contact record from a received byte stream, reading its fields in a fixed wire
 * order and reporting the user entity type.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

public class PEUser extends PEContact {
    public int role;
    public String ext;

    @Override
    public int getEntityType() {
        return EntityType.SESSION_TYPE_USER;
    }

    /**
     * Reads six fields strictly in order: entity id, version, role, name, avatar and ext. Moving
     * any read would misalign every field after it.
     */
    public static PEUser decode(IMByteRecStream decoder) {
        PEUser peUser = new PEUser();
        peUser.entityId = decoder.readString();
        peUser.version = decoder.readInt();
        peUser.role = decoder.readInt();
        peUser.name = decoder.readString();
        peUser.avatar = decoder.readString();
        peUser.ext = decoder.readString();
        return peUser;
    }
}
