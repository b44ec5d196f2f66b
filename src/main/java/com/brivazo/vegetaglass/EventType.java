package com.brivazo.vegetaglass;

/**
 * Kind of an event; type is the number written in the event's line.
 */
public enum EventType {
    Invalid(0),
    Page(1),
    Custom(2),
    NetWork(3),
    Crash(4),
    SocketNet(5),
    WebCrash(6);

    public final int type;

    EventType(int type) {
        this.type = type;
    }
}
