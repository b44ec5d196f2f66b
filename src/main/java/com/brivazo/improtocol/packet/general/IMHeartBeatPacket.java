/*
 * Defines a heartbeat exchange in which the request has no fields and the response must arrive
 * with an empty body.
 */
package com.brivazo.improtocol.packet.general;

import com.brivazo.improtocol.IMEmptyRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.exception.PacketParseException;

public class IMHeartBeatPacket {

    public static class IMHeartBeatRequest extends IMEmptyRequest {

    }

    public static class IMHeartBeatResponse extends IMResponse {

        @Override
        public void doDecode(IMByteRecStream recStream) {
            // Leftover bytes mean the body is not a bare heartbeat, so decoding fails with
            // PacketParseException.
            if (recStream.available() > 0) { throw new PacketParseException("IMHeartBeatPacket#body size >0,please check!"); }
        }
    }
}
