/*
 * Pairs a request and a response for a group tag operation. The request carries a group id, an
 * operation type and a list of tag strings, and the response returns a result code alongside the
 * group id and operation type. Neither class has hand-written encode or decode methods; their
 * contents are described only by the @PacketSerialized fields and their serialId values, handled
 * by the annotation-based base classes.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

import java.util.ArrayList;

public class GroupTagPacket {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1)
        private String groupId = null;
        @PacketSerialized(serialId = 2)
        private int operationType;
        @PacketSerialized(serialId = 3, isCollect = true, argumentType = String.class)
        private ArrayList<String> groupTagList;

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getGroupTagList.
         */
        public Request(String groupId, int type, ArrayList<String> tagList) {
            this.groupId = groupId;
            operationType = type;
            groupTagList = tagList;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getOperationType() {
            return operationType;
        }

        public void setOperationType(int operationType) {
            this.operationType = operationType;
        }

        public ArrayList<String> getGroupTagList() {
            return groupTagList;
        }

        public void setGroupTagList(ArrayList<String> groupTagList) {
            this.groupTagList = groupTagList;
        }
    }

    /**
     * No constructor or setters appear here, so before any decoding result and operationType read
     * 0 and groupId reads null.
     */
    public static class Response extends IMAnnResponse {

        @PacketSerialized(serialId = 1)
        private int result;
        @PacketSerialized(serialId = 2)
        private String groupId;
        @PacketSerialized(serialId = 3)
        private int operationType;

        public int getResult() {
            return result;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getOperationType() {
            return operationType;
        }
    }

}
