/*
 * Carries an outgoing message and the reply to it. The request skips annotated fields and encodes
 * itself by passing its PEMessage to PEMessage.encode. The response is annotation-based, with
 * seven numbered fields holding a session id, message id, timing values, version, result and
 * description.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PEMessage;

/**
 * 发送消息实体
 */
public class SendMsgPacket {
    public static class Request extends IMRequest {

        /**
         * Final and set once in the constructor, so every doEncode call encodes the same message
         * object.
         */
        private final PEMessage oriMessage;

        public Request(PEMessage message) {
            this.oriMessage = message;
        }

        @Override
        public IMByteSendStream doEncode() {
            return PEMessage.encode(oriMessage);
        }

    }

    /**
     * Its seven fields match SendRecvMsgAck.Request in name, type and serial ids 1 to 7, so
     * changing one layout without the other makes the two diverge.
     */
    public static class Response extends IMAnnResponse {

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
