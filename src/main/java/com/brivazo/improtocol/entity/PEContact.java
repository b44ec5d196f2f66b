package com.brivazo.improtocol.entity;

/**
 * What a session's other side is (user, shop, group): id, version, name and avatar.
 */
public abstract class PEContact {
    public String entityId;
    public int version;
    public String name;
    public String avatar;

    public abstract int getEntityType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{entityId='" + entityId + "', version=" + version
                + ", name='" + name + "', avatar='" + avatar + "'}";
    }
}
