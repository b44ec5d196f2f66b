/*
 * Decodes a full group record from a received stream. It fills the inherited contact fields (id,
 * version, name, avatar) and adds group flags, a member map and an extension JSON string. The
 * reported entity type is always the group type.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

import java.util.HashMap;
import java.util.Map;

public class PEGroup extends PEContact {
    public int groupType;
    public int sourceType;
    public int groupUpdated;
    public int isGroupPublic;
    public int applierNum;
    public int loginUserStatus;
    /**
     * Starts empty, but decode replaces it with the map that readMap builds.
     */
    public Map<String, Integer> groupMemberMap = new HashMap<>();
    public String extJson;
    public String groupDesc;

    @Override
    public int getEntityType() {
        return EntityType.SESSION_TYPE_GROUP;
    }


    /**
     * Order: id, version, name, description, avatar, six ints, member map, ext. Here the
     * description sits between name and avatar, unlike PEGroupBaseInfo, which has none.
     */
    public static PEGroup decode(IMByteRecStream recStream) {
        PEGroup group = new PEGroup();
        group.entityId = recStream.readString();
        group.version = recStream.readInt();
        group.name = recStream.readString();
        group.groupDesc = recStream.readString();
        group.avatar = recStream.readString();
        group.groupType = recStream.readInt();
        group.sourceType = recStream.readInt();
        group.groupUpdated= recStream.readInt();
        group.isGroupPublic = recStream.readInt();
        group.applierNum = recStream.readInt();
        group.loginUserStatus = recStream.readInt();
        group.groupMemberMap = recStream.readMap();
        group.extJson = recStream.readString();
        return group;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, not the inherited id, name, version or
        // avatar.
        return "PEGroup{" +
                "groupDesc='" + groupDesc + '\'' +
                ", groupType=" + groupType +
                ", sourceType=" + sourceType +
                ", groupUpdated=" + groupUpdated +
                ", isGroupPublic=" + isGroupPublic +
                ", applierNum=" + applierNum +
                ", loginUserStatus=" + loginUserStatus +
                ", groupMemberMap=" + groupMemberMap +
                ", extJson='" + extJson + '\'' +
                '}';
    }
}
