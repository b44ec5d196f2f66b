/*
 * Pairs a request that sends a map of user ids to int versions with a response that reads a result
 * code and, only when it is zero, a count followed by that many users. Encoding hands the whole
 * map to writeMap. Decoding reads each user with PEUser.decode and appends it to a list created in
 * the constructor, so the list keeps the order of the stream.
 */
package com.brivazo.improtocol.packet.buddy;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PEUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersInfoPacket {


    public static class Request extends IMRequest {

        /**
         * Id-to-int map that forms the entire request body.
         */
        private Map<String, Integer> userMap;

        /**
         * Stores the given map by reference, so a null map reaches writeMap unchanged.
         */
        public Request(Map<String, Integer> userMap) {
            this.userMap = userMap;
        }

        /**
         * Wraps one id and version in a one-entry map, so Request("u1", 5) sends a single pair.
         */
        public Request(String userId, int version) {
            userMap = new HashMap<String, Integer>(1);
            userMap.put(userId, version);
        }

        public Map<String, Integer> getUserMap() {
            return userMap;
        }

        @Override
        public IMByteSendStream doEncode() {
            IMByteSendStream byteStream = new IMByteSendStream();
            byteStream.writeMap(userMap);
            return byteStream;
        }
    }


    public static class Response extends IMResponse {

        private int              result;
        private List<PEUser> userList;

        public Response() {
            userList = new ArrayList<PEUser>();
        }


        @Override
        public void doDecode(IMByteRecStream byteStream) {
            result = byteStream.readInt();
            // Any nonzero result stops decoding right after the code, and getUserList then returns
            // an empty list.
            if (result == 0) {
                int userCnt = byteStream.readInt();
                for (int index = 0; index < userCnt; index++) {
                    PEUser user = PEUser.decode(byteStream);
                    userList.add(user);
                }
            }
        }

        public int getResult() {
            return result;
        }

        public List<PEUser> getUserList() {
            return userList;
        }
    }
}
