/*
 * Builds an acknowledgement for a received message. It copies the session id, message id, timing
 * values and version from a PEMessage into seven numbered @PacketSerialized fields, with result
 * fixed at 0 and an empty description.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.entity.PEMessage;

public class SendRecvMsgAck {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1)
        private String sessionId;
        @PacketSerialized(serialId = 2)
        private int msgId;
        @PacketSerialized(serialId = 3)
        private int createTime;
        @PacketSerialized(serialId = 4)
        private int timeTick;
        @PacketSerialized(serialId = 5)
        private int msgVersion;
        @PacketSerialized(serialId = 6)
        private int result;
        @PacketSerialized(serialId = 7)
        private String resultDesc;

        /**
         * Reads fields directly from peMessage, so a null argument fails here with a
         * NullPointerException rather than later.
         */
        public Request(PEMessage peMessage) {
            sessionId = peMessage.sessionId;
            msgId = peMessage.msgId;
            // The explicit (int) cast narrows createTime, so a value outside int range does not
            // survive unchanged.
            createTime = (int)peMessage.createTime;
            result = 0;
            timeTick = peMessage.timeTick;
            msgVersion = peMessage.msgVersion;
            resultDesc = "";
        }

        public int getResult() {
            return result;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getMsgId() {
            return msgId;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getTimeTick() {
            return timeTick;
        }

        public int getMsgVersion() {
            return msgVersion;
        }

        public String getResultDesc() {
            return resultDesc;
        }

    }
}
