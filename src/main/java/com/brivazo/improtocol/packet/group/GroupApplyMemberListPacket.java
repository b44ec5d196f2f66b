/*
 * Asks for the users waiting on a group, by group id, and decodes the reply by hand. The request's
 * only field is tagged with serial id 1 for the annotation-based encoding of IMAnnRequest. The
 * response reads a result code and a count, then fills one PEGroupNewMember per entry from a
 * length-prefixed user id, a length-prefixed user name, a length-prefixed avatar and an int accept
 * flag.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PEGroupNewMember;

import java.util.ArrayList;

/**
 * 获取等待确认数据包
 */
public class GroupApplyMemberListPacket {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1) private String   groupId;
          
        public Request(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * Lets the target group be changed after construction, as long as that happens before the
         * request is encoded.
         */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
    
    public static class Response extends IMResponse {

        private int              result;
        private int              count;

        public int getResult() {
            return result;
        }

        public int getCount() {
            return count;
        }
        
        /**
         * Created in the constructor, so doDecode can append to it without a null check.
         */
        private ArrayList<PEGroupNewMember> groupNewMemberList;

        public Response() {
            groupNewMemberList = new ArrayList<PEGroupNewMember>();
        }

        @Override
        public void doDecode(IMByteRecStream recStream) {
            // The count and the entries are read whatever the result code is, so the stream must
            // always carry a count after the result.
            int result = recStream.readInt();
            this.result = result;
            int count = recStream.readInt();
            this.count = count;
            // The four fields must be read in exactly this order, each string preceded by its
            // length. A count of zero leaves the list empty.
            for (int i = 0; i < count; i++) {
                PEGroupNewMember groupNewMember = new PEGroupNewMember();
                int userLength = recStream.readInt();
                String userId = recStream.readString(userLength);
                groupNewMember.setUserId(userId);
                int nameLength = recStream.readInt();
                String userName = recStream.readString(nameLength);
                groupNewMember.setUserName(userName);
                int headLength = recStream.readInt();
                String avatar = recStream.readString(headLength);
                groupNewMember.setAvatar(avatar);
                int isAccept = recStream.readInt();
                groupNewMember.setIsAccepted(isAccept);
                groupNewMemberList.add(groupNewMember);
            }
        }

        public ArrayList<PEGroupNewMember> getGroupNewMemberList() {
            return groupNewMemberList;
        }

    }
}
