/*
 * Pairs the request and the answer for renaming a group and changing its description. The request
 * sends the group id, name and description in serialId order. The answer returns a result, the
 * group id and a type, then the name and description.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

/**
 * 修改群名称和描述.
 */
public class GroupUpdatePacket {
    /**
     * All three strings are passed through as given; the constructor does not check them for null
     * or empty.
     */
    public static class Request extends IMAnnRequest {
        @PacketSerialized(serialId = 1)
        private String groupId;
        @PacketSerialized(serialId = 2)
        private String groupName;
        @PacketSerialized(serialId = 3)
        private String groupDesc;

        public Request(String groupId, String groupName, String groupDesc) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupDesc = groupDesc;
        }
    }

    public static class Response extends IMAnnResponse {
        @PacketSerialized(serialId = 1)
        private int result;
        @PacketSerialized(serialId = 2)
        private String groupId;
        /**
         * Read third, between the group id and the name, so its serialId fixes its place in the
         * answer.
         */
        @PacketSerialized(serialId = 3)
        private int type;
        @PacketSerialized(serialId = 4)
        private String groupName;
        @PacketSerialized(serialId = 5)
        private String groupDesc;

        public int getResult() {
            return result;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupDesc() {
            return groupDesc;
        }
    }
}
