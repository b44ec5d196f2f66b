/*
 * Encodes the body of a transaction-begin monitoring record: the transaction id, the device and
 * app description strings, then a time in seconds.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

public class PEMonitorIMBegin extends PEMonitorIMBase {
    public String device_id;
    public String product;
    public String system_version;
    public String app_version;

    @Override
    public MonitorUploadSubType getUploadType() {
        return MonitorUploadSubType.kUploadClientType_TransBegin;
    }

    @Override
    public IMByteSendStream encodeBody() {
        IMByteSendStream bodyStream = new IMByteSendStream();
        bodyStream.writeInt(trans_id);
        // A null string is written as an empty string, so each of the four string fields is always
        // present and in the same order.
        bodyStream.writeString(device_id == null ? "" : device_id);
        bodyStream.writeString(product == null ? "" : product);
        bodyStream.writeString(system_version == null ? "" : system_version);
        bodyStream.writeString(app_version == null ? "" : app_version);
        // Integer division drops the remainder, so 12345 becomes 12.
        int timeStamp = (int) (timestamp / 1000);
        bodyStream.writeInt(timeStamp);
        return bodyStream;
    }
}
