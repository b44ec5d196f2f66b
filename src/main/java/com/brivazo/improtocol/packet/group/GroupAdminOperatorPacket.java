/*
 * Pairs the request and the answer of the admin set/unset call. The request carries the group id,
 * operation type and admin ids in that serialId order, and the answer returns them after a result
 * code.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

import java.util.ArrayList;

/**
 * 设置/取消群管理员 (operation type 0 sets, 1 unsets).
 */
public class GroupAdminOperatorPacket {
    public static class Request extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        private String groupId;
        @PacketSerialized(serialId = 2)
        private int operationType;
        /**
         * Kept by reference, not copied, so the caller's list is what gets encoded.
         */
        @PacketSerialized(serialId = 3, argumentType = String.class, isCollect = true)
        private ArrayList<String> adminList;

        public Request(String groupId, int operationType, ArrayList<String> adminList) {
            this.groupId = groupId;
            this.operationType = operationType;
            this.adminList = adminList;
        }
    }

    public static class Response extends IMAnnResponse {
        /**
         * The result comes first on the wire, ahead of the returned fields.
         */
        @PacketSerialized(serialId = 1)
        private int result;
        @PacketSerialized(serialId = 2)
        private String groupId;
        @PacketSerialized(serialId = 3)
        private int operationType;
        /**
         * Starts empty, so getAdminList does not give null before decoding fills it.
         */
        @PacketSerialized(serialId = 4, argumentType = String.class, isCollect = true)
        private ArrayList<String> adminList = new ArrayList<String>();

        public int getResult() {
            return result;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getOperationType() {
            return operationType;
        }

        public ArrayList<String> getAdminList() {
            return adminList;
        }
    }
}
