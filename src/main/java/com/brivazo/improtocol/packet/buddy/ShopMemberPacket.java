/*
 * Decodes a shop's member roster from a length-prefixed shop id, a member count and that many
 * members, each read by PEShopMember.decode. The request has no fields of its own.
 */
package com.brivazo.improtocol.packet.buddy;

import com.brivazo.improtocol.IMEmptyRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PEShopMember;

import java.util.ArrayList;
import java.util.List;

public class ShopMemberPacket {


    public static class Request extends IMEmptyRequest {

    }

    public static class Response extends IMResponse {
        private String    shopId;
        private int       memberCount;
        private List<PEShopMember> shopMemberInfos;

        public Response() {
            shopMemberInfos = new ArrayList<PEShopMember>();
        }

        @Override
        public void doDecode(IMByteRecStream recStream) {
            // The id is length-prefixed, so the length has to be read first to know how many
            // characters to take.
            int shopILength = recStream.readInt();
            shopId = recStream.readString(shopILength);
            // The count is kept exactly as read, and a count of zero or less runs the loop zero
            // times and leaves the list empty.
            memberCount = recStream.readInt();
            for (int i = 0; i < memberCount; i++) {
                PEShopMember shopMember = PEShopMember.decode(recStream);
                shopMemberInfos.add(shopMember);
            }
        }

        public String getShopId() {
            return shopId;
        }

        public int getMemberCount() {
            return memberCount;
        }

        /**
         * Returns the live list filled during decode, in stream order.
         */
        public List<PEShopMember> getShopMemberInfos() {
            return shopMemberInfos;
        }


    }


}
