/*
 * A plain holder of one applicant's id, name, avatar and int accepted flag, with a getter and a
 * setter per field; values are stored as given, and unset fields stay null or 0.
 */
package com.brivazo.improtocol.entity;

/**
 * A user waiting to join a group, and whether the group has accepted them.
 */
public class PEGroupNewMember {
    private String userId;
    private String userName;
    private String avatar;
    private int isAccepted;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(int isAccepted) {
        this.isAccepted = isAccepted;
    }
}
