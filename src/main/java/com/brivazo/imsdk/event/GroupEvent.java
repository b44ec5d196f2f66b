package com.brivazo.imsdk.event;

/**
 * A change of a group the user is in, with the group and, for a join, its session.
 */
public class GroupEvent {

    public enum Event {
        RECV_GROUP_JOIN,
        RECV_GROUP_MODIFY,
        RECV_GROUP_DEL,
        RECV_GROUP_SET_ADMIN,
        RECV_GROUP_KICKOUT,
        RECV_GROUP_QUIT,
        RECV_GROUP_USER_APPLY
    }

    private final Event event;
    private String groupId;
    private String sessionId;

    public GroupEvent(Event event) {
        this.event = event;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
