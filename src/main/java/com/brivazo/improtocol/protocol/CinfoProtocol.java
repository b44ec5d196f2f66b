/*
 * Declares the two protocols of the cinfo service: a count request paired with its response, and a
 * notify that is only received.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.cinfo.CINFOPacket;
import com.brivazo.improtocol.packet.cinfo.CINFOPushPacket;

public class CinfoProtocol {

    public static final Protocol IMCinfo = new Protocol(ProtocolConstant.SID.SID_CINFO, ProtocolConstant.CID_CINFO.CID_CINFO_CNT_REQ, ProtocolConstant.CID_CINFO.CID_CINFO_CNT_RESP,
            CINFOPacket.Request.class, CINFOPacket.Response.class,
            ProtocolMode.NORMAL);

    /**
     * The short form takes a single command id and one packet class. Here that class is a response
     * type, which matches the JUST_RECEIVE mode.
     */
    public static final Protocol IMCinfoPush = new Protocol(ProtocolConstant.SID.SID_CINFO, ProtocolConstant.CID_CINFO.CID_CINFO_CNT_NOTIFY,
            CINFOPushPacket.Response.class, ProtocolMode.JUST_RECEIVE);

    public static Protocol[] values = {
            IMCinfo, IMCinfoPush
    };
}
