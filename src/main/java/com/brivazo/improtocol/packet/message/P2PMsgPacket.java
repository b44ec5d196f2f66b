/*
 * Decodes a peer-to-peer message whose sender id, session id and raw content each arrive as an int
 * length followed by a read of that length, always in that order.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

public class P2PMsgPacket {
    public static class Response extends IMResponse {

        private String fromId;
        private String sessionId;
        private byte[] msgContent;

        @Override
        public void doDecode(IMByteRecStream imByteRecStream) {
            // len is reused for all three fields, so each readInt must come directly before the
            // read it sizes.
            int len = imByteRecStream.readInt();
            fromId = imByteRecStream.readString(len);

            len = imByteRecStream.readInt();
            sessionId = imByteRecStream.readString(len);

            len = imByteRecStream.readInt();
            msgContent = imByteRecStream.readBytes(len);

        }

        public String getFromId() {
            return fromId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public byte[] getMsgContent() {
            return msgContent;
        }
    }
}
