package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.cinfo.CINFOPacket;
import com.brivazo.improtocol.packet.cinfo.CINFOPushPacket;

public class CinfoProtocol {

    public static final Protocol IMCinfo = new Protocol(6, 1, 2,
            CINFOPacket.Request.class, CINFOPacket.Response.class,
            ProtocolMode.NORMAL);

    /**
     * Short form with one number and only a Response class, used with JUST_RECEIVE.
     */
    public static final Protocol IMCinfoPush = new Protocol(6, 3,
            CINFOPushPacket.Response.class, ProtocolMode.JUST_RECEIVE);

    public static Protocol[] values = {
            IMCinfo, IMCinfoPush
    };
}
