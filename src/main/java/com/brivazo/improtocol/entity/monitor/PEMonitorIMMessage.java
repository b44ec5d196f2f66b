/*
 * Encodes a trace monitoring record body for one message exchange. It holds the transaction id,
 * source and target PDU types, two short numbers, a time tick supplied by the caller, the
 * converted timestamp and a duration.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

public class PEMonitorIMMessage extends PEMonitorIMBase {
    public int from_pdu_type;
    public int to_pdu_type;
    public short srv_number;
    public short inner_srv_number;
    public int srv_timetick;
    public int duration;

    @Override
    public MonitorUploadSubType getUploadType() {
        return MonitorUploadSubType.kUploadClientType_Trace;
    }

    @Override
    public IMByteSendStream encodeBody() {
        IMByteSendStream bodyStream = new IMByteSendStream();
        bodyStream.writeInt(trans_id);
        bodyStream.writeInt(from_pdu_type);
        bodyStream.writeInt(to_pdu_type);
        // These two values are written as shorts, unlike the int fields around them, so the reader
        // must use the same widths.
        bodyStream.writeShort(srv_number);
        bodyStream.writeShort(inner_srv_number);
        // srv_timetick is written as stored; only timestamp is divided by 1000.
        bodyStream.writeInt(srv_timetick);
        int timeStamp = (int) (timestamp / 1000);
        bodyStream.writeInt(timeStamp);
        bodyStream.writeInt(duration);
        return  bodyStream;
    }
}
