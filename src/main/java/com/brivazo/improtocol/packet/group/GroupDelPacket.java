/*
 * Describes a delete-group exchange through annotations alone. The request sends one group id
 * under serial id 1. The response holds a result code and a group id under serial ids 1 and 2,
 * with public setters for both and no hand-written decode.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

public class GroupDelPacket {
    public static class Request extends IMAnnRequest {

        @PacketSerialized(serialId = 1) private String groupId;

        public String getGroupId() {
            return groupId;
        }

        /**
         * The group id passed here is the request's only serialized field.
         */
        public Request(String gId) {
            groupId = gId;
        }
    }

    public static class Response extends IMAnnResponse {

        @PacketSerialized(serialId = 1) private int    result;
        @PacketSerialized(serialId = 2) private String groupId;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
