/*
 * Decodes one shop member as three length-prefixed strings (user id, name, avatar) followed by an
 * int role; an empty string on the wire becomes null.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;

public class PEShopMember {
    public String userId;
    public String name;
    public String avatar;
    public int role;

    public static PEShopMember decode(IMByteRecStream recStream) {
        PEShopMember member = new PEShopMember();
        member.userId = recStream.readString();
        member.name = recStream.readString();
        member.avatar = recStream.readString();
        member.role = recStream.readInt();
        return member;
    }
}
