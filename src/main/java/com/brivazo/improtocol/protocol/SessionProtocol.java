/*
 * Declares the session service's request and response pairings as shared Protocol constants, built
 * once when the class is initialized. Each constant binds the session service ID to one request
 * command ID and one response command ID, along with the packet class for each direction, and all
 * four use NORMAL mode. The values array collects all four so they can be handled as one group.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.session.SessionCreatePacket;
import com.brivazo.improtocol.packet.session.SessionFetchPacket;
import com.brivazo.improtocol.packet.session.SessionInfoPacket;
import com.brivazo.improtocol.packet.session.SessionOperatePacket;

public class SessionProtocol {

    public static final Protocol IMSessionCreate =
            new Protocol(
                ProtocolConstant.SID.SID_SESSION,
                ProtocolConstant.CID_SESSION.CID_SESSION_CREATE_REQ,
                ProtocolConstant.CID_SESSION.CID_SESSION_CREATE_RESP,
                SessionCreatePacket.Request.class,
                SessionCreatePacket.Response.class,
                ProtocolMode.NORMAL
            );

    /**
     * Fetch, operate and info follow the same pattern as create. Only the command IDs and the
     * packet classes change.
     */
    public static final Protocol IMSessionFetch =
            new Protocol(
                ProtocolConstant.SID.SID_SESSION,
                ProtocolConstant.CID_SESSION.CID_SESSION_FETCH_REQ,
                ProtocolConstant.CID_SESSION.CID_SESSION_FETCH_RESP,
                SessionFetchPacket.Request.class,
                SessionFetchPacket.Response.class,
                ProtocolMode.NORMAL
            );

    public static final Protocol IMSessionOperate =
            new Protocol(
                ProtocolConstant.SID.SID_SESSION,
                ProtocolConstant.CID_SESSION.CID_SESSION_OPERATION_REQ,
                ProtocolConstant.CID_SESSION.CID_SESSION_OPERATION_RESP,
                SessionOperatePacket.Request.class,
                SessionOperatePacket.Response.class,
                ProtocolMode.NORMAL
            );
    
    /**
     * Info is the one pairing whose command-ID names (GET_REQ, GET_RESP) do not match the constant
     * and packet class names.
     */
    public static final Protocol IMSessionInfo =
            new Protocol(
                ProtocolConstant.SID.SID_SESSION,
                ProtocolConstant.CID_SESSION.CID_SESSION_GET_REQ,
                ProtocolConstant.CID_SESSION.CID_SESSION_GET_RESP,
                SessionInfoPacket.Request.class,
                SessionInfoPacket.Response.class,
                ProtocolMode.NORMAL
            );


    /**
     * Lists all four constants, with info placed before operate rather than in declaration order.
     */
    public static Protocol[] values = {
        IMSessionCreate,
        IMSessionFetch,
        IMSessionInfo,
        IMSessionOperate
    };
}
