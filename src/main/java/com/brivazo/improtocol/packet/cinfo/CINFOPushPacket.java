/*
 * Decodes a server push that names one user and lists name-to-int entries for that user. It reads
 * a length-prefixed user id, an entry count, and then that many pairs of a length-prefixed name
 * and an int, collected into a HashMap. Only a response class is defined.
 */
package com.brivazo.improtocol.packet.cinfo;

import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

import java.util.HashMap;
import java.util.Map;

public class CINFOPushPacket {

    public static class Response extends IMResponse {
        private String    userId;
        private int       cnt;
        /**
         * Package-private, so classes in this package can reach the map directly as well as
         * through getPushInfo.
         */
        Map<String, Integer> pushInfo;

        public Response() {
            pushInfo = new HashMap<String, Integer>();
        }

        @Override
        public void doDecode(IMByteRecStream buffer) {
            int idLength = buffer.readInt();
            userId = buffer.readString(idLength);
            cnt = buffer.readInt();
            // Uses the same entry layout as CINFOPacket, and a duplicate name keeps the last value
            // read.
            for (int i = 0; i < cnt; i++) {
                int nameLength = buffer.readInt();
                String key = buffer.readString(nameLength);
                int value = buffer.readInt();
                pushInfo.put(key, value);
            }
        }

        public String getUserId() {
            return userId;
        }

        public int getCnt() {
            return cnt;
        }

        public Map<String, Integer> getPushInfo() {
            return pushInfo;
        }
    }
}
