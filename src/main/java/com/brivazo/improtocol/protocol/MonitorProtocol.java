/*
 * Declares the two monitor-service protocols: a ping that is only received and a data upload that
 * is only sent, each with a single command id.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.monitor.MonitorPingPacket;
import com.brivazo.improtocol.packet.monitor.MonitorUploadPacket;

public class MonitorProtocol {

    public static final Protocol IMMonitorPing = new Protocol(ProtocolConstant.SID.SID_MONITOR
            ,ProtocolConstant.CID_MONITOR.CID_MONITOR_DO_ACTION, MonitorPingPacket.Response.class, ProtocolMode.JUST_RECEIVE);

    /**
     * The upload request is encoded by MonitorUploadPacket.Request, whose body is either a list of
     * entities or prebuilt bytes with a count.
     */
    public static final Protocol IMMonitorUpload = new Protocol(ProtocolConstant.SID.SID_MONITOR
            ,ProtocolConstant.CID_MONITOR.CID_MONITOR_UPLOAD_DATA,MonitorUploadPacket.Request.class, ProtocolMode.JUST_SEND);

    public static Protocol [] values = {
        IMMonitorPing,IMMonitorUpload
    };
}
