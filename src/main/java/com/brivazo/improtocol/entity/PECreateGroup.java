/*
 * Holds a group-creation record decoded from a received stream, with getters and a toString over
 * its fields. decode reads eleven fields in a fixed order: two strings, an int, two strings, an
 * int, a string list, three ints and a final JSON string. That order must match the sender's
 * layout. The reported entity type is always the group type.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

import java.util.List;

public class PECreateGroup extends PEContact {
    public String sessionId;
    public String groupId;
    /**
     * Declaring version here hides the version field inherited through PEContact. decode fills
     * this field, so code that reads version through a PEContact reference does not see the
     * decoded value.
     */
    public int version;
    public String groupName;
    public String groupDesc;
    public int groupLimit;
    /**
     * Decoded by readList as a count followed by length-prefixed strings; empty strings become
     * null entries.
     */
    public List<String> userList;
    public int sourceType;
    public int isPublic;
    public int isDync;
    public String extJson;

    @Override
    public int getEntityType() {
        return EntityType.SESSION_TYPE_GROUP;
    }


    /**
     * Any empty string on the wire becomes null. A stream that ends early throws
     * IllegalArgumentException from readInt, which readString also calls.
     */
    public static PECreateGroup decode(IMByteRecStream recStream) {
        PECreateGroup createGroup = new PECreateGroup();
        createGroup.sessionId = recStream.readString();
        createGroup.groupId = recStream.readString();
        createGroup.version = recStream.readInt();
        createGroup.groupName = recStream.readString();
        createGroup.groupDesc = recStream.readString();
        createGroup.groupLimit = recStream.readInt();
        createGroup.userList = recStream.readList();
        createGroup.sourceType = recStream.readInt();
        createGroup.isPublic = recStream.readInt();
        createGroup.isDync = recStream.readInt();
        createGroup.extJson = recStream.readString();
        return createGroup;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getVersion() {
        return version;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public int getGroupLimit() {
        return groupLimit;
    }

    public List<String> getUserList() {
        return userList;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getIsDync() {
        return isDync;
    }

    public String getExtJson() {
        return extJson;
    }

    @Override
    public String toString() {
        return "PECreateGroup{" +
                "sessionId='" + sessionId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupVersion=" + version +
                ", groupName='" + groupName + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupLimit=" + groupLimit +
                ", userList=" + userList +
                ", sourceType=" + sourceType +
                ", isPublic=" + isPublic +
                ", isDync=" + isDync +
                ", extJson='" + extJson + '\'' +
                '}';
    }
}
