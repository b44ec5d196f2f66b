/*
 * Builds a read acknowledgement for one session, carrying the sender id, the session id and a
 * fromSite value through numbered @PacketSerialized fields.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;

public class ReadMsgAck {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1)
        private String fromId;
        @PacketSerialized(serialId = 2)
        private String sessionId;
        @PacketSerialized(serialId = 3)
        private int fromSite;

        public Request(String fromId, String sessionId) {
            // fromSite is fixed at 8 whatever the caller passes; no parameter or setter changes
            // it.
            fromSite = 8;
            this.fromId = fromId;
            this.sessionId = sessionId;
        }

        public String getFromId() {
            return fromId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getFromSite() {
            return fromSite;
        }
    }
}
