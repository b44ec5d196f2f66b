package com.brivazo.improtocol.packet.monitor;

import com.brivazo.improtocol.IMEmptyResponse;

/**
 * The server's order to run the network check; it carries nothing the client reads.
 */
public class MonitorPingPacket {
    public static class Response extends IMEmptyResponse {
    }
}
