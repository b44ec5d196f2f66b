package com.brivazo.improtocol;

/**
 * How a Protocol is used: request and response (NORMAL, NORMAL_REVERSE, STANDALON), a packet the
 * server pushes (JUST_RECEIVE) or one the client sends without an answer (JUST_SEND).
 */
public enum ProtocolMode {
    NORMAL,
    NORMAL_REVERSE,
    STANDALON,
    JUST_RECEIVE,
    JUST_SEND
}
