/*
 * Protocol numbers for the socket connection: header fields, service ids (SID) and the command ids
 * (CID) within each service, plus derived event codes and enum-like value sets for message type,
 * online state, group role, user and group type and push setting.
 */
package com.brivazo.im.config;

public class ProtocolConstant {
    /**
     * Fixed header length of 24, sent with the flag, version, client type and connection handle
     * values below.
     */
    public static final int PROTOCOL_HEADER_LENGTH = 24;
    public static final int PROTOCOL_FLAG = 0;
    public static final int PROTOCOL_VERSION = 2;
    public static final int CLIENT_TYPE = 1;
    public static final int PROTOCOL_CONN_HANDLE = 0;

    /* 服务号 */
    public static final int SID_LOGIN = 2;
    public static final int SID_BUDDY = 3;
    public static final int SID_MSG = 4;
    public static final int SID_OTHER = 6;

    /* 登录模块:0x0002 */
    public static final int CID_LOGIN_MSG_SERVER_REQUEST = 1;
    public static final int CID_LOGIN_MSG_SERVER_RESPONSE = 2;
    public static final int CID_LOGIN_MSG_SERVER_CONNECT_REQUEST = 3;
    public static final int CID_LOGIN_MSG_SERVER_CONNECT_RESPONSE = 4;
    public static final int CID_LOGIN_KICK_USER = 5;
    /* 联系人模块:0x0003 */
    public static final int CID_USER_CONTACT_REQUEST = 1;
    public static final int CID_USER_CONTACT_RESPONSE = 2;
    public static final int CID_USER_INFO_REQUEST = 3;
    public static final int CID_USER_INFO_RESPONSE = 4;
    public static final int CID_REQUEST_DELETE_USER = 5;
    public static final int CID_RESPONSE_DELETE_USER = 6;
    public static final int CID_REQUEST_FORBIDDEN_USER = 7;
    public static final int CID_RESPONSE_FORBIDDEN_USER = 8;
    /* 消息模块:0x0004 */
    public static final int CID_MSG_DATA = 1;
    public static final int CID_MSG_DATA_ACK = 2;
    public static final int CID_MSG_READ_ACK = 3;
    public static final int CID_MSG_USER_UNREAD_CNT_REQUEST = 4;
    public static final int CID_MSG_USER_UNREAD_CNT_RESPONSE = 5;
    public static final int CID_MSG_USER_UNREAD_MSG_REUQEST = 6;
    public static final int CID_MSG_USER_UNREAD_MSG_RESPONSE = 7;
    public static final int CID_MSG_USER_HISTORY_MSG_REQUEST = 8;
    public static final int CID_MSG_USER_HISTORY_MSG_RESPONSE = 9;
    public static final int CID_MSG_READ_GROUP_ACK = 11;
    public static final int CID_GROUP_UPDATE_RESPONSE = 15;

    /* 群组模块 */
    public static final int CID_GROUP_CONTACT_REQUEST = 1;
    public static final int CID_GROUP_CONTACT_RESPONSE = 2;
    public static final int CID_GROUP_DETAIL_REQUEST = 3;
    public static final int CID_GROUP_DETAIL_RESPONSE = 4;
    public static final int CID_GROUP_UNREAD_COUNT_REQUEST = 5;
    public static final int CID_GROUP_UNREAD_COUNT_RESPONSE = 6;
    public static final int CID_GROUP_UNREAD_MSG_REQUEST = 7;
    public static final int CID_GROUP_UNREAD_MSG_RESPONSE = 8;
    public static final int CID_GROUP_HISTORY_MSG_REQUEST = 9;
    public static final int CID_GROUP_HISTORY_MSG_RESPONSE = 10;
    public static final int CID_GROUP_CREATE_REQUEST = 12;
    public static final int CID_GROUP_CREATE_RESPONSE = 13;
    public static final int CID_GROUP_UPDATE_REQUEST = 14;
    public static final int CID_GROUP_ADD_MEMBER_REQUEST = 16;
    public static final int CID_GROUP_ADD_MEMBER_RESPONSE = 17;
    public static final int CID_GROUP_DELETE_MEMBER_REQUEST = 18;
    public static final int CID_GROUP_DELETE_MEMBER_RESPONSE = 19;
    public static final int CID_GROUP_FORBIDDEN_REQUEST = 22;
    public static final int CID_GROUP_FORBIDDEN_RESPONSE = 23;
    /* 其它模块:0x0006 */
    public static final int CID_OTHER_HEART_BEAT = 1;
    public static final int CID_OTHER_P2P = 2;

    /**
     * Each code is SID * 1000 + CID. For example, 2002 is SID_LOGIN 2 times 1000 plus
     * CID_LOGIN_MSG_SERVER_RESPONSE 2, and 2005 comes from CID_LOGIN_KICK_USER 5.
     */
    public static final class Login {
        public static final int ReceiveRequestMsgServer = 2002;
        public static final int ReceiveLoginedMsgServer = 2004;
        public static final int ReceiveKickOff = 2005;
    }

    /**
     * Same SID * 1000 + CID scheme with SID_BUDDY 3. For example, 3008 is 3 * 1000 +
     * CID_RESPONSE_FORBIDDEN_USER 8.
     */
    public static final class User {
        public static final int ReceiveUserContacts = 3002;
        public static final int ReceiveUserInfo = 3004;
        public static final int ReceiveDeleteUser = 3006;
        public static final int ReceiveForbiddenUser = 3008;
    }

    /**
     * The first five use SID_MSG 4, so 4009 is 4 * 1000 + CID_MSG_USER_HISTORY_MSG_RESPONSE 9.
     * ReceiveUnReadNotify does not follow that scheme.
     */
    public static final class Message {
        public static final int ReceiveMsgData = 4001;
        public static final int ReceiveMsgAck = 4002;
        public static final int ReceiveUserUnReadMsgCount = 4005;
        public static final int ReceiveUserUnReadMsg = 4007;
        public static final int ReceiveUserHistory = 4009;
        public static final int ReceiveUnReadNotify = 629142;
    }

    /**
     * 消息类型
     */
    public static final class MessageType {
        public static final int TEXT = 0x01;
        public static final int AUDIO = 0x02;
        public static final int JSON = 0x03;
        /**
         * 表情
         */
        public static final int EMOTION = 0x04;

        /**
         * Each group type is its single-chat type plus 0x50, so 0x54 is EMOTION 0x04 plus 0x50.
         */
        public static final int GROUP_TEXT = 0x51;
        public static final int GROUP_AUDIO = 0x52;
        public static final int GROUP_JSON = 0x53;
        public static final int GROUP_EMOTION = 0x54;
    }

    public static final class OnlineState {
        public static final int ON_LINE = 1;
        public static final int OFF_LINE = 2;
        public static final int LEAVE = 3;
    }

    /**
     * 群成员权限表示
     */
    public static final class GroupRole {
        /**
         * Three role values: 0 for ordinary members, 1 for the owner and 2 for administrators.
         */
        public static final int COMMON = 0x00;
        public static final int OWNER = 0x01;
        public static final int ADMIN = 0x02;
    }

    public static final class UserType {
        public static final int COMMON = 0x00;
    }

    public static final class GroupType {
        public static final int COMMON = 0x00;
    }

    /**
     * PUSH is 0, the default of forbidden_type in both contact tables, so a new contact starts in
     * the PUSH state.
     */
    public static final class ForbiddenType {
        public static final int PUSH = 0x00;
        public static final int STOP_PUSH = 0x01;
    }

}
