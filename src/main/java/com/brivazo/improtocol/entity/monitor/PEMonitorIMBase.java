package com.brivazo.improtocol.entity.monitor;

/**
 * A monitor record of one IM transaction: its id and the time in ms (bodies send it in seconds).
 */
public abstract class PEMonitorIMBase extends PEBaseMonitor {
    public int trans_id;
    public long timestamp;
}
