/*
 * Builds the body of a monitor upload request, either from a list of monitor entities that each
 * encode themselves or from bytes the caller has already encoded, given with their count. The
 * constructor that was used decides which of the two forms doEncode writes.
 */
package com.brivazo.improtocol.packet.monitor;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.monitor.PEBaseMonitor;

import java.util.List;

public class MonitorUploadPacket {

    public static class Request extends IMRequest {

        private List<PEBaseMonitor> dataList;
        private byte[] dataBytes;
        private int monitorDateSize;
        /**
         * Set only by the constructors: true for the byte-array form, so doEncode writes the given
         * count and bytes instead of walking the list.
         */
        private boolean isByteSource;

        public Request(List<PEBaseMonitor> data) {
            this.dataList = data;
            isByteSource = false;
        }

        public Request(byte[] monitorBytes, int monitorDateSize) {
            this.dataBytes = monitorBytes;
            isByteSource = true;
            this.monitorDateSize = monitorDateSize;
        }

        @Override
        public IMByteSendStream doEncode() {
            IMByteSendStream bodyBuffer = new IMByteSendStream();
            // When the list is null the body is null rather than an empty stream. Otherwise the
            // size goes first, then each entry's own encoding. For example, two entries give an
            // int 2 followed by two encoded blocks.
            if (!isByteSource) {
                if (dataList == null) {
                    bodyBuffer = null;
                } else {
                    bodyBuffer.writeInt(dataList.size());
                    for (int i = 0; i < dataList.size(); i++) {
                        PEBaseMonitor data = dataList.get(i);
                        bodyBuffer.writeSendStream(data.encode());
                    }
                }
            } else {
                bodyBuffer.writeInt(monitorDateSize);
                bodyBuffer.writeBytes(dataBytes);
            }
            return bodyBuffer;
        }
    }
}
