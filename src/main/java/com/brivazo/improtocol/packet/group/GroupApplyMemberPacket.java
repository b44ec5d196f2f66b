/*
 * Pairs the request and the answer for handling join applications. The request sends the action
 * type, group id and applicant ids in serialId order, and the answer gives a result, the group id
 * and a status.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

import java.util.ArrayList;

/**
 * 处理入群申请: the action on the applicants, and the status it left them in (3: joined).
 */
public class GroupApplyMemberPacket {
    public static class Request extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        private int actionType;
        @PacketSerialized(serialId = 2)
        private String groupId;
        @PacketSerialized(serialId = 3, argumentType = String.class, isCollect = true)
        private ArrayList<String> userIdList;

        public Request(int actionType, String groupId, ArrayList<String> userIdList) {
            this.actionType = actionType;
            this.groupId = groupId;
            this.userIdList = userIdList;
        }
    }

    /**
     * The answer has no id list, so a single status comes back for all the applicants sent.
     */
    public static class Response extends IMAnnResponse {
        @PacketSerialized(serialId = 1)
        private int result;
        @PacketSerialized(serialId = 2)
        private String groupId;
        @PacketSerialized(serialId = 3)
        private int status;

        public int getResult() {
            return result;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getStatus() {
            return status;
        }
    }
}
