package com.brivazo.improtocol.entity;

/**
 * One session to create: the other side's id and entity type.
 */
public class PESessionCreate {
    private final String targetId;
    private final int targetType;

    public PESessionCreate(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }
}
