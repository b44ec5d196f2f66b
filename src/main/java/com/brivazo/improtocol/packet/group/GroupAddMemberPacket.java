/*
 * Pairs the request and the answer of the add-member call. Both are plain field holders whose
 * PacketSerialized fields are written or read in serialId order; the request is filled by its
 * constructor and the answer is read through getters.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

import java.util.ArrayList;

/**
 * 添加群成员 (invite, or apply to join): the answer also comes as a push when someone joins.
 */
public class GroupAddMemberPacket {
    /**
     * Wire order is invite type, sponsor id, group id, then the user id list; the list is kept by
     * reference, so changes the caller makes before encoding are sent.
     */
    public static class Request extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        private int inviteType;
        @PacketSerialized(serialId = 2)
        private String sponsorId;
        @PacketSerialized(serialId = 3)
        private String groupId;
        @PacketSerialized(serialId = 4, argumentType = String.class, isCollect = true)
        private ArrayList<String> userIdList;

        public Request(int inviteType, String sponsorId, String groupId, ArrayList<String> userIdList) {
            this.inviteType = inviteType;
            this.sponsorId = sponsorId;
            this.groupId = groupId;
            this.userIdList = userIdList;
        }
    }

    public static class Response extends IMAnnResponse {
        @PacketSerialized(serialId = 1)
        private int result;
        @PacketSerialized(serialId = 2)
        private String groupId;
        @PacketSerialized(serialId = 3)
        private String sessionId;
        /**
         * Starts empty, so getIdList gives a list rather than null until decoding fills it.
         */
        @PacketSerialized(serialId = 4, argumentType = String.class, isCollect = true)
        private ArrayList<String> idList = new ArrayList<String>();

        public int getResult() {
            return result;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public ArrayList<String> getIdList() {
            return idList;
        }
    }
}
