/*
 * Declares the heartbeat protocol, the single entry of the general service.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.general.IMHeartBeatPacket;

public final class GeneralProtocol {

    /**
     * The same command id serves as both the request and the response command, and the mode is
     * STANDALON rather than NORMAL.
     */
    public static final Protocol IMHeartBeat = new Protocol(ProtocolConstant.SID.SID_GENERAL,
            ProtocolConstant.CID_GENERAL.CID_HEART_BEAT, ProtocolConstant.CID_GENERAL.CID_HEART_BEAT
            , IMHeartBeatPacket.IMHeartBeatRequest.class, IMHeartBeatPacket.IMHeartBeatResponse.class
            , ProtocolMode.STANDALON);

    public static Protocol[] values = {
            IMHeartBeat
    };
}
