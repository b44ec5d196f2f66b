/*
 * Encodes a connection monitoring record body. It holds the transaction id, the network and server
 * address strings, the time, the connection duration, status and error code, and diagnostic text.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

public class PEMonitorIMConn extends PEMonitorIMBase {
    public String network;
    public String im_server_ip;
    public String im_server_port;
    public int duration;         //连接耗时
    public int conn_status;
    public int error_code;
    public String diagnose_info; //诊断信息

    @Override
    public MonitorUploadSubType getUploadType() {
        return MonitorUploadSubType.kUploadClientType_Conn;
    }

    @Override
    public IMByteSendStream encodeBody() {
        IMByteSendStream bodyStream = new IMByteSendStream();
        bodyStream.writeInt(trans_id);
        // A null string is written as an empty string, so each string slot is always written and
        // the reader's order is kept.
        bodyStream.writeString(network == null ? "" : network);
        bodyStream.writeString(im_server_ip == null ? "" : im_server_ip);
        // The port is kept and written as a string, not as an int.
        bodyStream.writeString(im_server_port == null ? "" : im_server_port);
        // Truncating division by 1000 gives the time that sits between the port and the duration.
        int timeStamp = (int) (timestamp / 1000);
        bodyStream.writeInt(timeStamp);
        bodyStream.writeInt(duration);
        bodyStream.writeInt(conn_status);
        bodyStream.writeInt(error_code);
        bodyStream.writeString(diagnose_info == null ? "" : diagnose_info);
        return  bodyStream;
    }
}
