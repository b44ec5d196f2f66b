/*
 * Declares the login service's protocols: the login request with its response, and a kick notice
 * that is only received.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.login.IMKickoutPacket;
import com.brivazo.improtocol.packet.login.IMLoginPacket;

/***
 * 登入服务
 */
public final class LoginProtocol {

    public static final Protocol IMLogin = new Protocol(ProtocolConstant.SID.SID_LOGIN,
            ProtocolConstant.CID_LOGIN.CID_LOGIN_USER_LOGIN_REQ, ProtocolConstant.CID_LOGIN.CID_LOGIN_USER_LOGIN_RESP,
            IMLoginPacket.IMLoginRequest.class, IMLoginPacket.IMLoginResponse.class,
            ProtocolMode.NORMAL);

    /**
     * Short form with one command id and a notify class, matching the receive-only mode. There is
     * no request class, so nothing is sent for this entry.
     */
    public static final Protocol IMKickout =
            new Protocol(ProtocolConstant.SID.SID_LOGIN,
                    ProtocolConstant.CID_LOGIN.CID_LOGIN_KICK_USER,
                    IMKickoutPacket.KickOutNotify.class,
                    ProtocolMode.JUST_RECEIVE
            );

    public static Protocol[] values = {
            IMLogin, IMKickout
    };
}
