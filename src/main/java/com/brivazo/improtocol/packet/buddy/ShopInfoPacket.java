/*
 * Pairs a request that sends a map of shop ids to int versions with a response that reads a result
 * code and, only when that code is zero, a counted list of shops. The request body is nothing but
 * the map handed to writeMap. The response decodes each shop with PEShop.decode in stream order
 * and appends it to a list created in the constructor.
 */
package com.brivazo.improtocol.packet.buddy;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.entity.PEShop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopInfoPacket {


    public static class Request extends IMRequest {

        /**
         * Id-to-int map that doEncode writes as the whole request body.
         */
        private Map<String, Integer> shopMap;

        /**
         * Keeps the caller's map itself, so changes made to it before doEncode runs show up in the
         * encoded body.
         */
        public Request(Map<String, Integer> shopMap) {
            this.shopMap = shopMap;
        }

        /**
         * Builds a one-entry map, so Request("s1", 3) encodes the same as passing a map holding
         * only that pair.
         */
        public Request(String shopId, int version) {
            shopMap = new HashMap<String, Integer>(1);
            shopMap.put(shopId, version);
        }

        public Map<String, Integer> getShopMap() {
            return shopMap;
        }

        @Override
        public IMByteSendStream doEncode() {
            IMByteSendStream byteStream = new IMByteSendStream();
            byteStream.writeMap(shopMap);
            return byteStream;
        }
    }


    public static class Response extends IMResponse {

        private int              result;
        private List<PEShop> shopList;

        public Response() {
            shopList = new ArrayList<PEShop>();
        }


        @Override
        public void doDecode(IMByteRecStream byteStream) {
            result = byteStream.readInt();
            // On a nonzero result nothing more is read, and the shop list stays empty.
            if (result == 0) {
                int shopCnt = byteStream.readInt();
                for (int index = 0; index < shopCnt; index++) {
                    PEShop shop = PEShop.decode(byteStream);
                    shopList.add(shop);
                }
            }
        }

        public int getResult() {
            return result;
        }

        public List<PEShop> getShopList() {
            return shopList;
        }
    }
}
