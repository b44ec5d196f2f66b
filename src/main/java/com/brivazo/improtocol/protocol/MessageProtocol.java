/*
 * Declares the six message-service protocols, mixing send-only, receive-only and request-response
 * entries.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.message.HistoryPacket;
import com.brivazo.improtocol.packet.message.P2PMsgPacket;
import com.brivazo.improtocol.packet.message.ReadMsgAck;
import com.brivazo.improtocol.packet.message.RecvMsgPacket;
import com.brivazo.improtocol.packet.message.SendMsgPacket;
import com.brivazo.improtocol.packet.message.SendRecvMsgAck;

public final class MessageProtocol {
    /**
     * Send-only entries name just a request class, and receive-only entries name just a response
     * class.
     */
    public static final Protocol IMReadMsgAck = new Protocol(ProtocolConstant.SID.SID_MSG, ProtocolConstant.CID_MSG.CID_MSG_SESSION_MSG_READ_ACK_V2
            , ReadMsgAck.Request.class, ProtocolMode.JUST_SEND);

    /**
     * CID_MSG_DATA_V2 appears here for incoming messages and again as IMSendMsg's request command.
     * CID_MSG_DATA_ACK_V2 appears both as the outgoing ack and as IMSendMsg's response. So one
     * service and command pair maps to more than one entry in values.
     */
    public static final Protocol IMRecvMsg = new Protocol(ProtocolConstant.SID.SID_MSG, ProtocolConstant.CID_MSG.CID_MSG_DATA_V2
            , RecvMsgPacket.Response.class, ProtocolMode.JUST_RECEIVE);

    public static final Protocol IMSendRecvMsgACK = new Protocol(ProtocolConstant.SID.SID_MSG, ProtocolConstant.CID_MSG.CID_MSG_DATA_ACK_V2
            , SendRecvMsgAck.Request.class, ProtocolMode.JUST_SEND);

    public static final Protocol IMSendMsg = new Protocol(ProtocolConstant.SID.SID_MSG, ProtocolConstant.CID_MSG.CID_MSG_DATA_V2, ProtocolConstant.CID_MSG.CID_MSG_DATA_ACK_V2,
            SendMsgPacket.Request.class, SendMsgPacket.Response.class, ProtocolMode.NORMAL);

    /**
     * History uses the V2 request and response command pair in NORMAL mode.
     */
    public static final Protocol IMHistoryMsg = new Protocol(ProtocolConstant.SID.SID_MSG,
            ProtocolConstant.CID_MSG.CID_MSG_SESSION_HISTORY_MSG_V2_REQ, ProtocolConstant.CID_MSG.CID_MSG_SESSION_HISTORY_MSG_V2_RESP
            , HistoryPacket.Request.class, HistoryPacket.Response.class,
            ProtocolMode.NORMAL);

    public static final Protocol IMP2Pmsg = new Protocol(ProtocolConstant.SID.SID_MSG
            , ProtocolConstant.CID_MSG.CID_MSG_P2P_CMD_MSG_V2, P2PMsgPacket.Response.class, ProtocolMode.JUST_RECEIVE);

    public static Protocol[] values = {
            IMReadMsgAck, IMRecvMsg, IMSendRecvMsgACK, IMSendMsg, IMHistoryMsg, IMP2Pmsg
    };
}
