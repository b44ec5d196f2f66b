/*
 * Requests recent-session entries for a user and decodes the list that comes back. The request
 * writes a map of String keys to Integer values and then the user id. The response reads a count
 * followed by that many entries, each decoded by PERecent.
 */
package com.brivazo.improtocol.packet.session;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PERecent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话获取协议
 */
public class SessionFetchPacket {

    public static class Request extends IMRequest {

        /**
         * The empty map from this initializer is always replaced, because the only constructor
         * assigns the argument it receives.
         */
        private Map<String, Integer> sessionMap = new HashMap<String, Integer>();
        private String userId;

        public Request(Map<String, Integer> sessionMap, String userId) {
            this.sessionMap = sessionMap;
            this.userId = userId;
        }

        @Override
        public IMByteSendStream doEncode() {
            IMByteSendStream buffer = new IMByteSendStream();
            buffer.writeMap(sessionMap);
            buffer.writeString(userId);
            return buffer;
        }

        public Map<String, Integer> getSessionMap() {
            return sessionMap;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class Response extends IMResponse {
        private int recentCnt;
        private List<PERecent> recentList;

        public Response() {
            recentList = new ArrayList<PERecent>();
        }

        @Override
        public void doDecode(IMByteRecStream buffer) {
            // A count of 0 or below runs the loop zero times, so the list stays empty while
            // getRecentCnt still returns the raw count that was read.
            recentCnt = buffer.readInt();
            for (int i = 0; i < recentCnt; i++) {
                PERecent recent = PERecent.decode(buffer);
                recentList.add(recent);
            }
        }

        public int getRecentCnt() {
            return recentCnt;
        }

        public List<PERecent> getRecentList() {
            return recentList;
        }
    }
}
