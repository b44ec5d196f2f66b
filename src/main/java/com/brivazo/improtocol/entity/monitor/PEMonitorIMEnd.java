/*
 * Encodes a transaction-end monitoring record body that holds only the transaction id and a time.
 */
package com.brivazo.improtocol.entity.monitor;

import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.support.MonitorUploadSubType;

public class PEMonitorIMEnd extends PEMonitorIMBase {
    @Override
    public MonitorUploadSubType getUploadType() {
        return MonitorUploadSubType.kUploadClientType_TransEnd;
    }

    @Override
    public IMByteSendStream encodeBody() {
        IMByteSendStream bodyStream = new IMByteSendStream();
        bodyStream.writeInt(trans_id);
        // 单位秒
        int timeStamp = (int) (timestamp / 1000);
        bodyStream.writeInt(timeStamp);
        return  bodyStream;
    }
}
