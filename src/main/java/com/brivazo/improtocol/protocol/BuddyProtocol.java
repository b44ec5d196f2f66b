/*
 * Registers the buddy-service protocols. Each one binds a request command id and a response
 * command id under the buddy service id to the packet classes that encode the request and decode
 * the response.
 */
package com.brivazo.improtocol.protocol;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.packet.buddy.ShopInfoPacket;
import com.brivazo.improtocol.packet.buddy.ShopMemberPacket;
import com.brivazo.improtocol.packet.buddy.UsersInfoPacket;

/***
 * 群成员与用户信息服务
 */
public final class BuddyProtocol {
    /**
     * Uses the six-argument form: service id, request command, response command, request class,
     * response class and mode. All three entries here use NORMAL.
     */
    public static final Protocol IMShopMember =
            new Protocol(ProtocolConstant.SID.SID_BUDDY,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_SHOP_MEMBER_REQ,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_SHOP_MEMBER_RESP,
                    ShopMemberPacket.Request.class,
                    ShopMemberPacket.Response.class,
                    ProtocolMode.NORMAL
            );

    public static final Protocol IMUserInfo =
            new Protocol(ProtocolConstant.SID.SID_BUDDY,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_USERS_INFO_V2_REQ,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_USERS_INFO_V2_RESP,
                    UsersInfoPacket.Request.class,
                    UsersInfoPacket.Response.class,
                    ProtocolMode.NORMAL
            );

    public static final Protocol IMShopInfo =
            new Protocol(ProtocolConstant.SID.SID_BUDDY,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_SHOPS_INFO_V2_REQ,
                    ProtocolConstant.CID_BUDDY.CID_BUDDY_SHOPS_INFO_V2_RESP,
                    ShopInfoPacket.Request.class,
                    ShopInfoPacket.Response.class,
                    ProtocolMode.NORMAL
            );

    /**
     * Lists the three protocols declared above. The trailing comma is legal Java and adds no
     * element.
     */
    public static Protocol[] values = {
            IMShopMember,
            IMUserInfo,
            IMShopInfo,
    };
}
