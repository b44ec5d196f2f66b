/*
 * Encodes a request to create one or more sessions and decodes the reply. The request carries a
 * list of target id and target type pairs plus the requesting user id. The single-target
 * constructor wraps one pair in a list. The response reads a result code; only when it is 0 does
 * it read a session count and that many recent-session entries. It then reads a description string
 * in every case.
 */
package com.brivazo.improtocol.packet.session;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PERecent;
import com.brivazo.improtocol.entity.PESessionCreate;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话创建协议
 */
public class SessionCreatePacket {
    public static class Request extends IMRequest {
        private List<PESessionCreate> createList;

        // 创建会话的用户ID

        private String userId;

        /**
         * Builds a one-element list, so encoding writes a count of 1, one id and type pair, and
         * then the user id.
         */
        public Request(String targetId, int targetType, String userId) {
            createList = new ArrayList<PESessionCreate>(1);
            PESessionCreate create = new PESessionCreate(targetId, targetType);
            createList.add(create);
            this.userId = userId;
        }

        /**
         * Keeps a reference to the caller's list, so any change made to that list before encoding
         * changes what is sent.
         */
        public Request(List<PESessionCreate> sessionList, String userId) {
            this.createList = sessionList;
            this.userId = userId;
        }


        public List<PESessionCreate> getCreateList() {
            return createList;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public IMByteSendStream doEncode() {
            int count = createList.size();
            IMByteSendStream buffer;
            // An empty list produces a stream constructed with 0 and nothing written, not even the
            // count or the user id. Otherwise the layout is the count, then the id and type of
            // each entry, then the user id.
            if (count <= 0) {
                buffer = new IMByteSendStream(0);
            } else {
                buffer = new IMByteSendStream();
                buffer.writeInt(count);
                for (int i = 0; i < count; i++) {
                    PESessionCreate info = createList.get(i);
                    buffer.writeString(info.getTargetId());
                    buffer.writeInt(info.getTargetType());
                }
                buffer.writeString(userId);
            }
            return buffer;
        }
    }

    public static class Response extends IMResponse {
        private int result;
        private int sessionCnt;                           //会话个数
        private List<PERecent> recentList;             //会话Info list
        private String resultDesc;

        public Response() {
            recentList = new ArrayList<PERecent>();
        }

        @Override
        public void doDecode(IMByteRecStream buffer) {
            result = buffer.readInt();
            // A nonzero result skips the count and the entries, leaving sessionCnt at 0 and the
            // list empty. The description string is read in both cases, so the stream must always
            // end with it.
            if (result == 0) {
                sessionCnt = buffer.readInt();
                if (sessionCnt > 0) {
                    for (int i = 0; i < sessionCnt; i++) {
                        PERecent recent = PERecent.decode(buffer);
                        recentList.add(recent);
                    }
                }
            }

            resultDesc = buffer.readString();
        }

        public int getResult() {
            return result;
        }

        public int getSessionCnt() {
            return sessionCnt;
        }

        public List<PERecent> getRecentList() {
            return recentList;
        }

        public String getResultDesc() {
            return resultDesc;
        }
    }
}
