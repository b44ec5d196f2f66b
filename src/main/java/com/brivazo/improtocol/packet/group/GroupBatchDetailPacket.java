/*
 * Requests details for several groups in one packet and decodes the group records that come back.
 * The request writes a count and then, for each map entry, the group id string and its int
 * version, in the map's iteration order. The response reads a result code and, only when it is
 * zero, a count of groups, each decoded by PEGroup.decode into a list created in the constructor.
 */
package com.brivazo.improtocol.packet.group;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PEGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取群详细信息
 */
public class GroupBatchDetailPacket {
    public static class Request extends IMRequest {

        private Map<String, Integer> groupMap;

        /**
         * The map passed in is the one that doEncode encodes, and it must not be null because
         * doEncode calls size on it.
         */
        public Request(Map<String, Integer> groupMap) {
            this.groupMap = new HashMap<String, Integer>();
            this.groupMap = groupMap;
        }

        @Override
        public IMByteSendStream doEncode() {
            IMByteSendStream buffer = new IMByteSendStream();
            // The leading count tells the reader how many pairs follow. For example, a map of two
            // groups writes 2, then id1, v1, id2, v2.
            int groupCount = getGroupMap().size();
            buffer.writeInt(groupCount);
            Set<Map.Entry<String, Integer>> entryMap = groupMap.entrySet();
            for (Map.Entry<String, Integer> entry : entryMap) {
                String groupId = entry.getKey();
                // Unboxing to int means a null version in the map throws NullPointerException
                // here.
                int groupVersion = entry.getValue();
                buffer.writeString(groupId);
                buffer.writeInt(groupVersion);
            }
            return buffer;
        }

        public Map<String, Integer> getGroupMap() {
            return groupMap;
        }
    }

    public static class Response extends IMResponse {
        private int              result;
        private int              groupCount;
        private List<PEGroup> groupDetailList;

        public int getResult() {
            return result;
        }

        /**
         * Recomputes the count from the decoded list on every call, so it reports 0 after a
         * nonzero result even though no count was read.
         */
        public int getGroupCount() {
            if (groupDetailList != null) {
                groupCount = groupDetailList.size();
            }
            return groupCount;
        }

        public Response() {
            groupDetailList = new ArrayList<PEGroup>();
        }

        @Override
        public void doDecode(IMByteRecStream recStream) {
            result = recStream.readInt();
            // On failure nothing else is read, and the list stays empty.
            if (result == 0) {
                int count = recStream.readInt();
                for (int i = 0; i < count; i++) {
                    PEGroup peGroup = PEGroup.decode(recStream);
                    groupDetailList.add(peGroup);
                }
            }
        }

        public List<PEGroup> getGroupDetailList() {
            return groupDetailList;
        }
    }
}
