/*
 * Encodes a ping statistics monitoring record body. It holds device and app strings, a ping id, a
 * timestamp, the ping type, and the min, average, max, standard deviation and loss values.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

/**
 * Extends the base monitor directly, so it has its own int timestamp field and no inherited
 * transaction id.
 */
public class PEPingData extends PEBaseMonitor {
    public String device_id;
    public String product;
    public String system_version;
    public String app_version;
    public String ping_uuid;
    public int timestamp;
    public String ping_type;
    public int min;
    public int avg;
    public int max;
    public int stddev;
    public int loss;

    public PEPingData() {
        // Default ping type, used unless a caller replaces it before encoding.
        ping_type = "webping";
    }

    @Override
    public MonitorUploadSubType getUploadType() {
        return MonitorUploadSubType.kUploadClientType_Ping;
    }

    @Override
    public IMByteSendStream encodeBody() {
        IMByteSendStream bodyStream = new IMByteSendStream();
        // Each null string becomes an empty string, which keeps every string slot present and in
        // order.
        bodyStream.writeString(device_id == null ? "" : device_id);
        bodyStream.writeString(product == null ? "" : product);
        bodyStream.writeString(system_version == null ? "" : system_version);
        bodyStream.writeString(app_version == null ? "" : app_version);
        bodyStream.writeString(ping_uuid == null ? "" : ping_uuid);
        // The timestamp is written as stored, without the division by 1000 that the other monitor
        // bodies apply.
        bodyStream.writeInt(timestamp);
        bodyStream.writeString(ping_type == null ? "" : ping_type);
        bodyStream.writeInt(min);
        bodyStream.writeInt(avg);
        bodyStream.writeInt(max);
        bodyStream.writeInt(stddev);
        bodyStream.writeInt(loss);
        return  bodyStream;
    }
}
