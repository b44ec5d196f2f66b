/*
 * Builds a group-creation request whose seven fields carry serial ids 1 to 7 for annotation-based
 * encoding, and decodes a response holding a result code and, on success, the created group. The
 * member id list is marked as a collection of String. The response decodes by hand, calling
 * PECreateGroup.decode only when the result is zero.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PECreateGroup;

import java.util.ArrayList;

public class GroupCreatePacket {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1) private String             groupName;
        @PacketSerialized(serialId = 2) private String             groupDesc;
        @PacketSerialized(serialId = 3) private int                maxMemberCount;
        /**
         * isCollect and argumentType mark this field as a list of String elements rather than a
         * single value.
         */
        @PacketSerialized(serialId = 4, argumentType = String.class,isCollect = true) private ArrayList<String>   userIdList;
        @PacketSerialized(serialId = 5) private int                sourceType;
        @PacketSerialized(serialId = 6) private int                isPublic;
        @PacketSerialized(serialId = 7) private int                isDync;


        
        /**
         * Keeps the caller's list rather than a copy. sourceType is not among the arguments, so it
         * keeps the int default of zero.
         */
        public Request(String groupName, String groupDesc, int maxMemberCount, ArrayList<String> userIdList,int isPublic,int isDync) {
            this.userIdList = userIdList;
            this.groupName = groupName;
            this.groupDesc = groupDesc;
            this.maxMemberCount = maxMemberCount;
            this.isPublic = isPublic;
            this.isDync = isDync;
        }


        public String getGroupName() {
            return groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }

        public int getMaxMemberCount() {
            return maxMemberCount;
        }

        public ArrayList<String> getUserIdList() {
            return userIdList;
        }

        /**
         * Replaces the member list, and the new list must be in place before the request is
         * encoded to be sent.
         */
        public void setUserIdList(ArrayList<String> userIdList) {
            this.userIdList = userIdList;
        }


        public int getIsPublic() {
            return isPublic;
        }
        
        public void setIsPublic(int isPublic) {
            this.isPublic = isPublic;
        }


        public int getIsDync() {
            return isDync;
        }
        
        public void setIsDync(int isDync) {
            this.isDync = isDync;
        }



    }


    public static class Response extends IMAnnResponse {

        private int            result;
        private PECreateGroup group;

        public int getResult() {
            return result;
        }

        /**
         * The fields carry no serial ids, so the body is read by hand even though the class
         * extends IMAnnResponse.
         */
        @Override
        public void doDecode(IMByteRecStream recStream) {
            result = recStream.readInt();
            // On a nonzero result group stays null, so callers must check getResult before using
            // getGroup.
            if (result == 0) {
                group = PECreateGroup.decode(recStream);
            }
        }

        public PECreateGroup getGroup() {
            return group;
        }
    }
}
