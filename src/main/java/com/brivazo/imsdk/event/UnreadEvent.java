package com.brivazo.imsdk.event;

/**
 * Posted when the total of unread messages over all sessions may have changed.
 */
public enum UnreadEvent {
    UNREAD_CNT_CHANGE
}
