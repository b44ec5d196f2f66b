/*
 * Removes members from a group. The request carries an invite time, a sponsor id, a group id and a
 * list of user ids tagged with serial ids 1 to 4. The response carries a result code, a group id
 * and an id list tagged 1 to 3. Both list fields are marked as String collections for
 * annotation-based handling, and the response starts with an empty id list that addId appends to.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

import java.util.ArrayList;

/**
 * 删除群成员
 */
public class GroupDeleteMemberPacket {
    public static class Request extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        private int    inviteTime;
        @PacketSerialized(serialId = 2)
        private String sponsorId;
        @PacketSerialized(serialId = 3)
        private String groupId;
        /**
         * Serial id 4 places the user list last among the request's tagged fields, after the three
         * scalar values.
         */
        @PacketSerialized(serialId = 4,argumentType = String.class,isCollect = true)
        private ArrayList<String> userIdList;

        /**
         * Keeps the caller's user id list itself rather than a copy.
         */
        public Request(int inviteTime, String sponsorId, String groupId, ArrayList<String> userIdList) {
            this.inviteTime = inviteTime;
            this.sponsorId = sponsorId;
            this.groupId = groupId;
            this.userIdList = userIdList;
        }

        public String getSponsorId() {
            return sponsorId;
        }

        public ArrayList<String> getUserIdList() {
            return userIdList;
        }
        
        public String getGroupId() {
            return groupId;
        }
    }

    public static class Response extends IMAnnResponse {
        /**
         * Package-private, unlike the other fields, so code in this package can set it directly as
         * well as through setResult.
         */
        @PacketSerialized(serialId = 1) int result;
        
        @PacketSerialized(serialId = 2) private String groupId;
        @PacketSerialized(serialId = 3, argumentType = String.class, isCollect = true) private ArrayList<String> idList;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
        
        /**
         * Creating the list here lets addId work on a new response without a null check.
         */
        public Response() {
            idList = new ArrayList<String>();
        }
        
        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public ArrayList<String> getIdList() {
            return idList;
        }
        
        /**
         * Appends in call order and keeps duplicates, since the backing list is an ArrayList.
         */
        public void addId(String data) {
            this.idList.add(data);
        }
        
        
    }
}
