/*
 * Builds a monitoring upload packet. It writes a fixed header of client type, upload subtype, send
 * time and a data number, then appends the body that each subclass encodes.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

public abstract class PEBaseMonitor {
    public IMByteSendStream encode() {
        IMByteSendStream sendStream = new IMByteSendStream();
        //统计上报时的客户端类型
        short clientType = 5;
        sendStream.writeShort(clientType);

        //统计上报时的协议子类型
        short sub_type = (short)(getUploadType().ordinal() + 1); // +1 因为上面ordinal下标从0开始
        sendStream.writeShort(sub_type);

        //统计上报时的时间
        int srv_timetick = (int) (System.currentTimeMillis() / 1000);
        sendStream.writeInt(srv_timetick);

        //统计上报时的数据编号
        int srv_number = 0;
        sendStream.writeInt(srv_number);

        // encodeBody runs again on every encode call, and its bytes are appended after the header.
        IMByteSendStream bodyStream = encodeBody();
        sendStream.writeSendStream(bodyStream);
        return sendStream;
    }

    protected abstract IMByteSendStream  encodeBody();

    public abstract MonitorUploadSubType getUploadType();
}
