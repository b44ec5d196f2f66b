package com.brivazo.imsdk.event;

/**
 * Steps of loading the sessions: the local database first, then the server's recent list. The
 * ordinal travels as the message's what on IMSessionSyncManager's handler, so the order is fixed.
 * NEED_REFRESH: a session changed (message, read, delete) and lists should redraw.
 */
public enum SessionEvent {
    LOAD_LOCAL_DATA_START,
    LOAD_LOCAL_DATA_OK,
    LOAD_LOCAL_DATA_ERROR,
    SYNC_NET_DATA_START,
    SYNC_NET_DATA_OBTAIN,
    SYNC_NET_DATA_OK,
    SYNC_NET_DATA_ERROR,
    NEED_REFRESH
}
