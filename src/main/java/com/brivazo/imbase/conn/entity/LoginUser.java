/*
 * A plain data holder for the logged-in user's id, name, avatar and user type, with one getter and
 * one setter per field; setters store values as given with no checks, and unset fields stay null
 * or 0.
 */
package com.brivazo.imbase.conn.entity;

/**
 * The user logged in to the IM server, as the login answer describes them.
 */
public class LoginUser {
    private String userId;
    private String name;
    private String avatar;
    private int userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
