/*
 * Builds a history query for one session and decodes the batch of past messages that comes back.
 * The request sets sourceType itself and takes every other field from its constructor. The
 * response reads a length-prefixed session id, then a message count, then that many entries, each
 * parsed by PEMsgHistory.decode from the same stream in order.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PEMsgHistory;

import java.util.ArrayList;

public class HistoryPacket {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1)
        private String userId;
        @PacketSerialized(serialId = 2)
        private String sessionId;
        @PacketSerialized(serialId = 3)
        private int msgOffsetId;
        @PacketSerialized(serialId = 4)
        private int size;
        @PacketSerialized(serialId = 5)
        private int direction;
        @PacketSerialized(serialId = 6)
        private int sourceType;

        public Request(String userId, String sessionId, int msgOffsetId, int size, int direction) {
            this.userId = userId;
            this.sessionId = sessionId;
            this.msgOffsetId = msgOffsetId;
            this.size = size;
            this.direction = direction;
            // sourceType is always 8 here; it has no parameter or setter.
            sourceType = 8;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getMsgOffsetId() {
            return msgOffsetId;
        }

        public int getSize() {
            return size;
        }

        public int getDirection() {
            return direction;
        }

        public String getUserId() {
            return userId;
        }

    }

    public static class Response extends IMResponse {

        private String sessionId;
        private int msgCount;
        /**
         * Created with the object and never cleared in doDecode, so decoding twice into one
         * instance appends the second batch after the first.
         */
        private ArrayList<PEMsgHistory> msgList = new ArrayList<PEMsgHistory>();

        @Override
        public void doDecode(IMByteRecStream imByteRecStream) {
            // The session id comes as an int length, followed by readString of exactly that
            // length.
            int friendIdLen = imByteRecStream.readInt();
            sessionId = imByteRecStream.readString(friendIdLen);
            // The loop relies on this count. With 0 or a negative value no entries are read and
            // msgList stays empty; with 3, exactly three PEMsgHistory records are consumed from
            // the stream.
            msgCount = imByteRecStream.readInt();
            for (int i = 0; i < msgCount; i++){
                PEMsgHistory info = PEMsgHistory.decode(imByteRecStream);
                msgList.add(info);
            }
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public ArrayList<PEMsgHistory> getMsgList() {
            return msgList;
        }

    }
}
