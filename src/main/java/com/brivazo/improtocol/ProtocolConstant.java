/*
 * Groups the numeric ids of the IM protocol: a client type, the packet log tag and debug switch,
 * service ids in SID, and per-service command ids in the CID_ classes. ProtocolHub keys incoming
 * packets by a sid and cid pair and rejects ids of zero or less, so every value used there must be
 * positive. A cid only needs to be unique within its own service. Every constructor here holds
 * only a block guarded by Boolean.FALSE, which never runs.
 */
package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;

public class ProtocolConstant {


    public static final int CLIENT_TYPE = 0x04;

    public static final String PACKET_LOG_TAG = "IMProtocol";

    /**
     * A final false constant, so any check of it is a fixed condition.
     */
    public static final boolean PACKET_DEBUG_STATUS = false;

    public ProtocolConstant() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Service ids run from 0x01 to 0x0C with no gaps or repeats. Command ids of different services
     * may share values, such as 0x01 in both login and session, because lookups pair each cid with
     * its sid.
     */
    public static final class SID{

        public final static int SID_SERVER =  0x01;
        public final static int SID_LOGIN  =  0x02;
        public final static int SID_BUDDY  =  0x03;
        public final static int SID_MSG =  0x04;
        public final static int SID_GROUP =  0x05;
        public final static int SID_CINFO =  0x06;
        public final static int SID_GENERAL = 0x07;
        public final static int SID_STATUS  =  0x08;
        public final static int SID_MONITOR =  0x09;
        public final static int SID_IPSERVICE = 0x0A;
        public final static int SID_CRYPT = 0x0B;
        public final static int SID_SESSION = 0x0C;

        public SID() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Each request id is followed by its response at id+1, for example create 0x01 answered by
     * 0x02, giving four request and response pairs.
     */
    public static final class  CID_SESSION {
        public final static int CID_SESSION_CREATE_REQ = 0x01;
        public final static int CID_SESSION_CREATE_RESP = 0x02;
        public final static int CID_SESSION_FETCH_REQ = 0x03;
        public final static int CID_SESSION_FETCH_RESP = 0x04;
        public final static int CID_SESSION_OPERATION_REQ = 0x05;
        public final static int CID_SESSION_OPERATION_RESP = 0x06;
        public final static int CID_SESSION_GET_REQ = 0x07;
        public final static int CID_SESSION_GET_RESP = 0x08;

        public CID_SESSION() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Only these two ids are defined for the monitor service, and per their notes both are
     * commands the server sends.
     */
    public static final class  CID_MONITOR {
        public final static int CID_MONITOR_UPLOAD_DATA        = 0x03;// 服务端下发指令，客户端上传数据
        public final static int CID_MONITOR_DO_ACTION          = 0x06;// 服务端下发指令，客户端执行ip更换

        public CID_MONITOR() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * The general service defines only the heartbeat id.
     */
    public static final class  CID_GENERAL {
        public final static int CID_HEART_BEAT    = 0x01;// 心跳

        public CID_GENERAL() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Request 0x01 pairs with response 0x02, and 0x03 is a notify with no request id.
     */
    public static final class CID_CINFO {
        public final static int CID_CINFO_CNT_REQ = 0x01;
        public final static int CID_CINFO_CNT_RESP = 0x02;
        public final static int CID_CINFO_CNT_NOTIFY = 0x03;

        public CID_CINFO() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * The ids run from 0x1B to 0x20 without gaps. Only the history query forms a request and
     * response pair, 0x1E answered by 0x1F; the other ids stand alone.
     */
    public static final class CID_MSG {
        public final static int CID_MSG_DATA_V2              = 0x1B;

        public final static int CID_MSG_DATA_ACK_V2    = 0x1C;

        public final static int CID_MSG_SESSION_MSG_READ_ACK_V2 = 0x1D;

        public final static int CID_MSG_SESSION_HISTORY_MSG_V2_REQ = 0x1E;
        public final static int CID_MSG_SESSION_HISTORY_MSG_V2_RESP = 0x1F;

        public final static int CID_MSG_P2P_CMD_MSG_V2 = 0x20;

        public CID_MSG() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Three request and response pairs sit at 1/2, 3/4 and 5/6, followed by the single kick id
     * 0x07.
     */
    public static final class CID_LOGIN {
        public final static int CID_LOGIN_ACCESS_SERV_REQ                         = 0x01;
        public final static int CID_LOGIN_ACCESS_SERV_RESP                        = 0x02;
        public final static int CID_LOGIN_USER_LOGIN_REQ                          = 0x03;
        public final static int CID_LOGIN_USER_LOGIN_RESP                         = 0x04;
        public final static int CID_LOGIN_USER_LOGOUT_REQ                         = 0x05;
        public final static int CID_LOGIN_USER_LOGOUT_RESP                        = 0x06;
        public final static int CID_LOGIN_KICK_USER                               = 0x07;

        public CID_LOGIN() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Responses follow requests at id+1: the older pair is 0x01/0x02, and the V2 pairs are
     * 0x76/0x77 and 0x80/0x81.
     */
    public static final class CID_BUDDY {
        public final static int CID_BUDDY_SHOP_MEMBER_REQ                         = 0x01;
        public final static int CID_BUDDY_SHOP_MEMBER_RESP                        = 0x02;
        public final static int CID_BUDDY_USERS_INFO_V2_REQ = 0x76;
        public final static int CID_BUDDY_USERS_INFO_V2_RESP = 0x77;
        public final static int CID_BUDDY_SHOPS_INFO_V2_REQ = 0x80;
        public final static int CID_BUDDY_SHOPS_INFO_V2_RESP = 0x81;

        public CID_BUDDY() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Most entries are request and response pairs with the response at id+1, for example 0x6B
     * answered by 0x6C, but they are not listed in numeric order. 0x70 and 0x7C are responses with
     * no request id here. All values are distinct, which matters because ProtocolHub refuses two
     * unequal protocols under the same sid and cid.
     */
    public static final class CID_GROUP{

        public final static int CID_GROUP_JOIN_GROUP_REQ                  = 0x10;
        public final static int CID_GROUP_JOIN_GROUP_RESP                 = 0x11;
        public final static int CID_GROUP_QUIT_GROUP_REQ                  = 0x12;
        public final static int CID_GROUP_QUIT_GROUP_RESP                 = 0x13;
        public final static int CID_GROUP_MODIFY_GROUP_REQ                = 0x14;
        public final static int CID_GROUP_MODIFY_GROUP_RESP               = 0x15;

        public final static int CID_GROUP_APPLICANT_LIST_INFO_REQ         = 0x1e;
        public final static int CID_GROUP_APPLICANT_LIST_INFO_RESP        = 0x1f;

        public final static int CID_GROUP_OPER_ADMINS_REQ = 0x2f;
        public final static int CID_GROUP_OPER_ADMINS_RESP = 0x30;

        public final static int CID_GROUP_LIST_INFO_V2_REQ = 0x6B;
        public final static int CID_GROUP_LIST_INFO_V2_RESP = 0x6C;

        public final static int CID_GROUP_MODIFY_V2_RESP = 0x70;

        public final static int CID_GROUP_JOIN_GROUP_V2_RESP = 0x7C;

        public final static int CID_GROUP_CREATE_GROUP_LIST_V2_REQ                 = 0x6D;
        public final static int CID_GROUP_CREATE_GROUP_LIST_V2_RESP                = 0x6E;

        public final static int CID_GROUP_APPLY_LIST_OP_REQ                        = 0x24;
        public final static int CID_GROUP_APPLY_LIST_OP_RESP                       = 0x25;

        public final static int CID_GROUP_DEL_GROUP_REQ                            = 0x22;
        public final static int CID_GROUP_DEL_GROUP_RESP                           = 0x23;

        public final static int CID_GROUP_ADD_GOODS_REQ                            = 0x26;
        public final static int CID_GROUP_ADD_GOODS_RESP                           = 0x27;

        public final static int CID_GROUP_OPER_LABELS_REQ = 0x29;
        public final static int CID_GROUP_OPER_LABELS_RESP = 0x2a;

        public final static int CID_GROUP_GOODS_LIST_INFO_REQ              = 0x20;
        public final static int CID_GROUP_GOODS_LIST_INFO_RESP             = 0x21;

        public CID_GROUP() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }

}
