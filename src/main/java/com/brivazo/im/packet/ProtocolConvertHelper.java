package com.brivazo.im.packet;

import android.text.TextUtils;

import com.brivazo.im.biz.MessageBizHelper;
import com.brivazo.im.data.DataModel;
import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.entity.LoginUser;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.packet.biz.KickOffPacket.KickOffResponse;
import com.brivazo.im.packet.biz.LoginPacket.LoginResponse;
import com.brivazo.im.packet.biz.MessagePacket;
import com.brivazo.im.packet.biz.MessagePacket.SendMessageAckResponse;
import com.brivazo.im.packet.biz.MsgServerPacket.MsgServerResponse;
import com.brivazo.im.packet.biz.RecvMessagePacket.RecvMesageResponse;
import com.brivazo.im.packet.biz.UserContactsPacket.ContactsPacketResponse;
import com.brivazo.im.packet.biz.UserDeletePacket;
import com.brivazo.im.packet.biz.UserDeletePacket.DeletePacketResponse;
import com.brivazo.im.packet.biz.UserForbiddenPacket;
import com.brivazo.im.packet.biz.UserForbiddenPacket.ForbiddenPacketResponse;
import com.brivazo.im.packet.biz.UserHistoryPacket.HistoryRequest;
import com.brivazo.im.packet.biz.UserHistoryPacket.HistoryResponse;
import com.brivazo.im.packet.biz.UserUnReadMsgCountPacket.UserUnReadMsgCountResponse;
import com.brivazo.im.packet.biz.UserUnReadMsgInfoPacket.UnReadMsgInfoResponse;
import com.brivazo.im.packet.biz.UsersInfoPacket.QueryUsersInfoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 协议层数据处理之后进行转换
 */
public class ProtocolConvertHelper {
    private final static String TAG = "ProtocolConvertHelper";

    /**
     * Created eagerly when the class loads. The instance holds no fields, so sharing it across
     * threads carries no state.
     */
    private static ProtocolConvertHelper instance = new ProtocolConvertHelper();

    public static ProtocolConvertHelper getInstance() {
        return instance;
    }

    /**
     * @MethodDescription 根据命令把Packet转换成对应的数据,未知命令返回Packet本身
     */
    @SuppressWarnings("rawtypes")
    public Object getDataByPacket(int command, Packet data) {
        // The runtime type of the result depends on command. 2002 gives MsgServerResponse, 2004
        // LoginResponse, 2005 and 3008 Boolean, 4002 Integer (-1 when no ack), 3006 String and
        // 4001 BaseMessage. 3002, 3004, 4005, 4007 and 4009 give collections. Any other command
        // returns the packet unchanged. Handlers mostly catch their own exceptions and return
        // null, false or -1.
        Object result = null;
        try {
            switch (command) {
                case 2002: {
                    result = onReceiveRequestMsgServer(data);
                    break;
                }
                case 2004: {
                    result = onReceiveLoginedMsgServer(data);
                    break;
                }
                case 2005: {
                    result = onReceiveKickOff(data);
                    break;
                }
                case 4001: {
                    result = onReceiveMsgData(data);
                    break;
                }
                case 4002: {
                    result = onReceiveMsgACK(data);
                    break;
                }
                case 3002: {
                    result = onReceiveUserContacts(data);
                    break;
                }
                case 3004: {
                    result = onReceiveUserInfo(data);
                    break;
                }
                case 3006: {
                    result = onReceiveDeleteUser(data);
                    break;
                }
                case 3008: {
                    result = onReceiveForbiddenUser(data);
                    break;
                }
                case 4005: {
                    result = onReceiveUserUnreadMsgCount(data);
                    break;
                }
                case 4007: {
                    result = onReceiveUserUnreadMsg(data);
                    break;
                }
                case 4009: {
                    result = onReceiveUserHistoryMessage(data);
                    break;
                }
                default: {
                    result = data;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /****************************** 消息服务相关 ****************************************************/

    /**
     * @MethodDescription 收到服务器下发的收消息
     */
    public BaseMessage onReceiveMsgData(Packet data) {
        BaseMessage message = null;
        try {
            if (data == null) {
                return message;
            }
            RecvMesageResponse response = (RecvMesageResponse) data.getResponse();
            if (response == null) {
                return message;
            }
            // The message is saved before it is returned. If saveMessageData reports true, the
            // message stays saved but null is returned in its place.
            message = response.getMessage();
            ArrayList<BaseMessage> list = new ArrayList<BaseMessage>();
            list.add(message);
            boolean needRequestUserInfo = MessageBizHelper.getInstance()
                    .saveMessageData(list);
            if (needRequestUserInfo) {
                message = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * @MethodDescription 获取未读信息条数
     */
    public Object onReceiveUserUnreadMsgCount(Packet data) {
        Map<String, Integer> unreadCount = null;
        if (data == null) {
            return unreadCount;
        }
        try {
            // A null or wrongly typed response throws, is logged, and null is returned.
            UserUnReadMsgCountResponse result = (UserUnReadMsgCountResponse) data.getResponse();
            unreadCount = result.getUnReadMsgCountList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCount;
    }

    /**
     * @MethodDescription 处理收到的未读消息
     */
    public Object onReceiveUserUnreadMsg(Packet data) {
        List<BaseMessage> unreadMsgList = null;
        if (data == null) {
            return unreadMsgList;
        }
        try {
            UnReadMsgInfoResponse response = (UnReadMsgInfoResponse) data.getResponse();
            if (response == null) {
                return unreadMsgList;
            }
            // An empty list, not null, comes back when the response holds no entries. A null inner
            // list throws, and everything collected so far is discarded as null.
            unreadMsgList = new ArrayList<BaseMessage>();
            List<PacketContentAnalyse> unReadMsgInfoList = response.getUnReadMsgInfoList();
            for (PacketContentAnalyse splitObj : unReadMsgInfoList) {
                List<BaseMessage> tmpList = splitObj.getMsgList();
                for (BaseMessage msg : tmpList) {
                    // Null messages inside a split entry are skipped.
                    if (msg != null) {
                        unreadMsgList.add(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            unreadMsgList = null;
        }
        return unreadMsgList;
    }

    /**
     * @MethodDescription 收到服务器下发的历史消息数据
     */
    private Object onReceiveUserHistoryMessage(Packet data) {
        List<BaseMessage> msgList = null;
        try {
            if (data == null) {
                return msgList;
            }
            HistoryResponse response = (HistoryResponse) data
                    .getResponse();
            if (response == null) {
                return msgList;
            }

            // Null is returned when the packet carries no HistoryRequest or when its target user
            // id is empty.
            HistoryRequest request = (HistoryRequest) data.getRequest();
            if (request == null)
                return null;
            String targetIdInResponse = ((HistoryRequest) data.getRequest()).getTargetUserId();
            if (TextUtils.isEmpty(request.getTargetUserId())
                    || TextUtils.isEmpty(targetIdInResponse)) {
                return null;
            }
            if (!request.getTargetUserId().equals(targetIdInResponse)) {
                return null;
            }
            List<PacketContentAnalyse> packetSplitList = null;
            if (response != null)
                packetSplitList = response.getMsgInfoList();
            // A null message-info list gives null rather than an empty list. Unlike the unread
            // path, null messages are not filtered out. A null inner list makes addAll throw, so
            // the result becomes null.
            if (packetSplitList != null) {
                msgList = new ArrayList<BaseMessage>();
                for (PacketContentAnalyse parser : packetSplitList) {
                    List<BaseMessage> tmpList = parser.getMsgList();
                    msgList.addAll(tmpList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msgList = null;
        }
        return msgList;
    }

    /**
     * @MethodDescription 消息发送ACK包
     */
    private int onReceiveMsgACK(Packet data) {
        // -1 stands for "no sequence number". A packet that is not a MessagePacket fails the cast
        // and also returns -1.
        int result = -1;
        try {
            if (data != null) {
                MessagePacket sendPacket = (MessagePacket) data;
                SendMessageAckResponse response = (SendMessageAckResponse) sendPacket.getResponse();
                if (response != null) {
                    result = response.getSeqNo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /****************************** 登陆注销相关 ****************************************************/

    /**
     * @MethodDescription 被踢下线消息通知
     */
    public boolean onReceiveKickOff(Packet data) {
        // True only when the kick-off names the user currently logged in. A missing response, an
        // empty id, no logged-in user or a different id all give false.
        boolean result = false;
        try {
            if (data != null) {
                KickOffResponse response = (KickOffResponse) data
                        .getResponse();
                if (response != null) {
                    String userId = response.getUserId();
                    LoginUser user = DataModel.getInstance().getLoginUser();
                    if (!TextUtils.isEmpty(userId) && user != null
                            && !TextUtils.isEmpty(user.getUserId())
                            && userId.equals(user.getUserId())) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * @MethodDescription 返回用户联系人列表
     */
    @SuppressWarnings("rawtypes")
    private Object onReceiveUserContacts(Packet data) {
        // A null response throws on getUserList, is logged, and null is returned.
        // onReceiveUserInfo behaves the same way.
        List<CommonUser> result = null;
        try {
            if (data != null) {
                ContactsPacketResponse response = (ContactsPacketResponse) data
                        .getResponse();
                result = response.getUserList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @MethodDescription 屏蔽接受某人消息
     */
    private boolean onReceiveForbiddenUser(Packet data) {
        boolean result = false;
        try {
            // Any packet other than UserForbiddenPacket returns false without reading the
            // response.
            if (data == null || !(data instanceof UserForbiddenPacket)) {
                return result;
            }
            ForbiddenPacketResponse response = (ForbiddenPacketResponse) data
                    .getResponse();
            if (response != null) {
                int optType = response.getResult();
                // Only result code 0 counts as success. Every other code gives false.
                result = optType == 0x00;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * @MethodDescription 返回获取用户信息
     */
    private Object onReceiveUserInfo(Packet data) {
        List<CommonUser> result = null;
        try {
            if (data != null) {
                QueryUsersInfoResponse response = (QueryUsersInfoResponse) data
                        .getResponse();
                result = response.getUserList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @MethodDescription 从联系人列表里面删除一个人
     */
    private String onReceiveDeleteUser(Packet data) {
        String deletedUserId = null;
        try {
            if (data != null && data instanceof UserDeletePacket) {
                DeletePacketResponse response = (DeletePacketResponse) data
                        .getResponse();
                if (response != null) {
                    int resultCode = response.getResult();
                    // A non-zero code returns null, so null covers both failure and a missing
                    // response.
                    if (resultCode == 0) {
                        deletedUserId = response.getDeletedId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedUserId;
    }

    private LoginResponse onReceiveLoginedMsgServer(Packet data) {
        LoginResponse response = null;
        try {
            if (data == null) {
                return response;
            }
            // A response of another type fails the cast, is logged, and null is returned.
            response = (LoginResponse) data.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @MethodDescription 返回消息服务器地址
     */
    private MsgServerResponse onReceiveRequestMsgServer(Packet data) {
        MsgServerResponse response = null;
        try {
            response = data == null ? null
                    : (MsgServerResponse) data.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
