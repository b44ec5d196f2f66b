/*
 * Holds the values shown for one conversation row. Each field is set through its setter and is
 * null, or 0 for the ints, until then.
 */
package com.brivazo.uni.im.data;

/**
 * One row of the conversation list: who it is with (name, avatar, identity, user id, the page
 * their name opens), the session, the last message, its date and the unread count.
 */
public class MessageSessionShowData {
    private String name;
    private String avatar;
    private int identity;
    private String userId;
    private String link;
    /**
     * sessionId is stored apart from userId; this class keeps the two independent and checks
     * neither.
     */
    private String sessionId;
    private String content;
    /**
     * The date is kept as a String and returned as given, with no parsing or formatting here.
     */
    private String date;
    /**
     * Defaults to 0 until setUnreadCount is called. Nothing here bounds it, so a negative value is
     * kept as given.
     */
    private int unreadCount;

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

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
