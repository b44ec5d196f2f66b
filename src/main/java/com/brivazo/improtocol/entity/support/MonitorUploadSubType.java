package com.brivazo.improtocol.entity.support;

/**
 * The kinds of monitor upload; PEBaseMonitor sends ordinal() + 1, so the order is the wire value.
 */
public enum MonitorUploadSubType {
    kUploadClientType_Conn,
    kUploadClientType_TransBegin,
    kUploadClientType_TransEnd,
    kUploadClientType_Trace,
    kUploadClientType_Ping
}
