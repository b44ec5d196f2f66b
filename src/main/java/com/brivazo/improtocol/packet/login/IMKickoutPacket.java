package com.brivazo.improtocol.packet.login;

import com.brivazo.improtocol.IMAnnResponse;
import com.brivazo.improtocol.annotation.PacketSerialized;

/**
 * 踢出通知: the server tells a connection that its user logged in elsewhere.
 */
public class IMKickoutPacket {
    public static class KickOutNotify extends IMAnnResponse {
        @PacketSerialized(serialId = 1)
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
