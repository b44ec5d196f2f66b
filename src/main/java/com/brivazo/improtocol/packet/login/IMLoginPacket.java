/*
 * Defines the login exchange. The request is filled through setters and sent through seven
 * @PacketSerialized fields, numbered 1 to 7 in declaration order. The response decodes itself by
 * hand from a byte stream in a fixed sequence, and some of its fields appear only on success, so
 * callers should check getResult before relying on the name, avatar and user type.
 */
package com.brivazo.improtocol.packet.login;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

public class IMLoginPacket {
    /**
     * Has only the implicit no-argument constructor, so every field stays null or 0 until its
     * setter is called.
     */
    public static class IMLoginRequest extends IMAnnRequest {

        @PacketSerialized(serialId = 1)
        private String userId;
        @PacketSerialized(serialId = 2)
        private String userToken;
        @PacketSerialized(serialId = 3)
        private String deviceId;
        @PacketSerialized(serialId = 4)
        private int onlineStatus;
        @PacketSerialized(serialId = 5)
        private int clientType;
        @PacketSerialized(serialId = 6)
        private int fromSite;
        @PacketSerialized(serialId = 7)
        private String langType;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int status) {
            onlineStatus = status;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public int getFromSite() {
            return fromSite;
        }

        public void setFromSite(int fromSite) {
            this.fromSite = fromSite;
        }

        public String getLangType() {
            return langType;
        }

        public void setLangType(String langType) {
            this.langType = langType;
        }
    }

    public static class IMLoginResponse extends IMResponse {

        /**
         * Declared long but filled from readInt in doDecode, so it only holds values in int range.
         */
        private long serverTime;
        private int result;
        private String name;
        private String avatarUrl;
        private int userType;
        /**
         * Starts as an empty string so getResultDesc returns a non-null value before doDecode
         * runs.
         */
        private String resultDesc = "";

        /**
         * Reads serverTime and result, then name, avatarUrl and userType only when result is 0,
         * then resultDesc in every case. The reads must follow the stream order exactly, because
         * each one consumes bytes the next depends on. Example: with result 3 the three success
         * fields are skipped, the next string read becomes resultDesc, name stays null and
         * userType stays 0.
         */
        @Override
        public void doDecode(IMByteRecStream imByteRecStream) {
            serverTime = imByteRecStream.readInt();
            result = imByteRecStream.readInt();
            if (result == 0) {
                name = imByteRecStream.readString();
                avatarUrl = imByteRecStream.readString();
                userType = imByteRecStream.readInt();
            }
            resultDesc = imByteRecStream.readString();
        }

        public long getServerTime() {
            return serverTime;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getUserType() {
            return userType;
        }

        public String getResultDesc() {
            return resultDesc;
        }
    }
}
