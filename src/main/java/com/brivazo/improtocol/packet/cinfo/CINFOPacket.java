/*
 * Reads a counted table of name-to-int push entries sent in reply to a request with no body. Each
 * entry is a length-prefixed name followed by an int, and the pairs are collected into a HashMap.
 */
package com.brivazo.improtocol.packet.cinfo;

import com.brivazo.improtocol.IMEmptyRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

import java.util.HashMap;
import java.util.Map;

public class CINFOPacket {

    public static class Request extends IMEmptyRequest {

    }

    public static class Response extends IMResponse {
        private int                pushCount;
        private Map<String, Integer> pushInfo;

        public Response() {
            pushInfo = new HashMap<String, Integer>();
        }

        @Override
        public void doDecode(IMByteRecStream buffer) {
            pushCount = buffer.readInt();
            // Each pass must read the length, the name and the value in that order. A repeated
            // name overwrites the earlier value, so the map can hold fewer entries than pushCount.
            for (int i = 0; i < pushCount; i++) {
                int nameLength = buffer.readInt();
                String key = buffer.readString(nameLength);
                int value = buffer.readInt();
                pushInfo.put(key, value);
            }
        }

        /**
         * Returns the count taken from the stream, which can be larger than getPushInfo().size()
         * when names repeat.
         */
        public int getPushCount() {
            return pushCount;
        }

        public Map<String, Integer> getPushInfo() {
            return pushInfo;
        }
    }
}
