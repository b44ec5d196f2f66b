/*
 * Builds a Packet from a numeric service code, a command code and an untyped argument array. make
 * switches on serviceID, then on commandID, casts the positional entries of param to the types
 * each packet constructor takes, and passes them on. It returns null when the pair is unknown,
 * when the array is too short, when a required string is empty, or when any exception is thrown
 * along the way. No state is kept between calls. bSendPacket is read only for service 4, command
 * 1, where it picks a packet built from a message or an empty one for received data.
 */
package com.brivazo.im.packet;

import android.text.TextUtils;

import com.brivazo.im.entity.BaseMessage;
import com.brivazo.im.packet.base.Packet;
import com.brivazo.im.packet.biz.HeartBeatPacket;
import com.brivazo.im.packet.biz.KickOffPacket;
import com.brivazo.im.packet.biz.LoginPacket;
import com.brivazo.im.packet.biz.MessagePacket;
import com.brivazo.im.packet.biz.MsgServerPacket;
import com.brivazo.im.packet.biz.ReadMsgACK;
import com.brivazo.im.packet.biz.RecvMessagePacket;
import com.brivazo.im.packet.biz.RecvMsgACK;
import com.brivazo.im.packet.biz.UserContactsPacket;
import com.brivazo.im.packet.biz.UserDeletePacket;
import com.brivazo.im.packet.biz.UserForbiddenPacket;
import com.brivazo.im.packet.biz.UserHistoryPacket;
import com.brivazo.im.packet.biz.UserUnReadMsgCountPacket;
import com.brivazo.im.packet.biz.UserUnReadMsgInfoPacket;
import com.brivazo.im.packet.biz.UsersInfoPacket;

import java.util.List;

/**
 * @Description 根据serviceID和commandID生成对应的Packet,参数不合法时返回null
 */
public class PacketDistinguisher {

    /**
     * The private constructor means the class is used only through its static method.
     */
    private PacketDistinguisher() {

    }

    /**
     * param entries are read by position, so their order must match what each branch expects. For
     * example, make(2, 3, {"u1", "key", "android", "pw", 1}, true) yields a LoginPacket, while the
     * same call with "" as the password yields null.
     */
    public static Packet make(int serviceID, int commandID, Object[] param,
            boolean bSendPacket) {
        // Stays null unless a branch assigns it, so every early break inside a case ends in a null
        // return.
        Packet packet = null;
        // A wrong entry type, such as a String where an Integer is cast, throws
        // ClassCastException. A null where an Integer is unboxed throws NullPointerException. Both
        // land in the catch below and give null.
        try {
            switch (serviceID) {
                // 登录相关
                case 2: {
                    switch (commandID) {
                        case 1: {
                            // No arguments are needed, so param is ignored here and may be null.
                            packet = new MsgServerPacket();
                            break;
                        }
                        case 3: {
                            // At least five entries are required; any extra entries are ignored.
                            if (param == null || param.length < 5) {
                                break;
                            }
                            String loginId = (String) param[0];
                            String appkey = (String) param[1];
                            String clientType = (String) param[2];
                            String userPwd = (String) param[3];
                            // Unboxing a null param[4] throws and is caught, so the call returns
                            // null.
                            int loginType = (Integer) param[4];
                            // Only these three strings must be non-empty. appkey may be null or
                            // empty, and loginType is passed on without a range check.
                            if (TextUtils.isEmpty(loginId)
                                    || TextUtils.isEmpty(userPwd)
                                    || TextUtils.isEmpty(clientType)) {
                                break;
                            }
                            packet = new LoginPacket(loginId, appkey,
                                    clientType, userPwd, loginType);
                            break;
                        }
                        case 5: {
                            // Takes no arguments, so param is not read.
                            packet = new KickOffPacket();
                            break;
                        }
                    }
                    break;
                }
                // 用户相关
                case 3: {
                    switch (commandID) {
                        case 1: {
                            if (param == null || param.length < 1) {
                                break;
                            }
                            String loginId = (String) param[0];
                            if (TextUtils.isEmpty(loginId)) {
                                break;
                            }
                            packet = new UserContactsPacket(loginId);
                            break;
                        }
                        case 3: {
                            if (param == null || param.length < 2) {
                                break;
                            }
                            // Unlike command 1, loginId is not checked for emptiness here; only
                            // the list must be non-empty.
                            String loginId = (String) param[0];
                            @SuppressWarnings("unchecked")
                            List<String> userIdList = (List<String>) param[1];
                            // A null or empty list gives null, e.g. make(3, 3, {"u1", emptyList},
                            // true).
                            if (userIdList == null || userIdList.size() <= 0) {
                                break;
                            }
                            packet = new UsersInfoPacket(loginId, userIdList);
                            break;
                        }
                        case 5: {
                            if (param == null || param.length < 2) {
                                break;
                            }
                            // userId is passed on unchecked; only deleteId has to be non-empty.
                            String userId = (String) param[0];
                            String deleteId = (String) param[1];
                            if (TextUtils.isEmpty(deleteId)) {
                                break;
                            }
                            packet = new UserDeletePacket(userId, deleteId);
                            break;
                        }
                        case 7: {
                            if (param == null || param.length < 3) {
                                break;
                            }
                            String userId = (String) param[0];
                            String forbiddenId = (String) param[1];
                            // optType is passed through without checking its value.
                            int optType = (Integer) param[2];
                            if (TextUtils.isEmpty(userId)
                                    || TextUtils.isEmpty(forbiddenId)) {
                                break;
                            }
                            packet = new UserForbiddenPacket(userId,
                                    forbiddenId, optType);
                            break;
                        }
                    }
                    break;
                }
                // 消息相关
                case 4: {
                    switch (commandID) {
                        case 1: {
                            // The same service and command pair builds an outgoing message when
                            // sending, and an empty packet when receiving.
                            if (bSendPacket) {
                                if (param == null || param.length < 2) {
                                    break;
                                }
                                BaseMessage message = (BaseMessage) param[0];
                                // token may be null or empty; only the message itself is required.
                                String token = (String) param[1];
                                if (message == null) {
                                    break;
                                }
                                packet = new MessagePacket(message, token);
                            } else {
                                // param is not read on this path, so it may be null.
                                packet = new RecvMessagePacket();
                            }
                            break;
                        }
                        case 2: {
                            if (param == null || param.length < 2) {
                                break;
                            }
                            int seqNo = (Integer) param[0];
                            String fromId = (String) param[1];
                            // Only null is rejected here, so an empty fromId still builds a
                            // RecvMsgACK. seqNo is taken as given.
                            if (fromId == null) {
                                break;
                            }
                            packet = new RecvMsgACK(seqNo, fromId);
                            break;
                        }
                        case 3: {
                            if (param == null || param.length < 2) {
                                break;
                            }
                            // Both sides must be non-empty, e.g. ("a", "") gives null.
                            String fromId = (String) param[0];
                            String toId = (String) param[1];
                            if (TextUtils.isEmpty(fromId)
                                    || TextUtils.isEmpty(toId)) {
                                break;
                            }
                            packet = new ReadMsgACK(fromId, toId);
                            break;
                        }
                        case 4: {
                            if (param == null || param.length < 1) {
                                break;
                            }
                            // A single non-empty session id is enough to build this request.
                            String sessionId = (String) param[0];
                            if (TextUtils.isEmpty(sessionId)) {
                                break;
                            }
                            packet = new UserUnReadMsgCountPacket(sessionId);
                            break;
                        }
                        case 6: {
                            if (param == null || param.length < 2) {
                                break;
                            }
                            String sessionId = (String) param[0];
                            String partnerId = (String) param[1];
                            // Both ids are required; one empty string gives null.
                            if (TextUtils.isEmpty(sessionId)
                                    || TextUtils.isEmpty(partnerId)) {
                                break;
                            }
                            packet = new UserUnReadMsgInfoPacket(sessionId,
                                    partnerId);
                            break;
                        }
                        case 8: {
                            if (param == null || param.length < 4) {
                                break;
                            }
                            String fromId = (String) param[0];
                            String toId = (String) param[1];
                            int startMsgId = (Integer) param[2];
                            int msgCount = (Integer) param[3];
                            // msgCount must be positive, but startMsgId may be any int. For
                            // example, ("a", "b", 0, 20) builds a packet, while ("a", "b", 5, 0)
                            // gives null.
                            if (TextUtils.isEmpty(fromId)
                                    || TextUtils.isEmpty(toId) || msgCount <= 0) {
                                break;
                            }
                            packet = new UserHistoryPacket(fromId, toId,
                                    startMsgId, msgCount);
                            break;
                        }
                    }
                    break;
                }
                // 心跳
                case 6: {
                    switch (commandID) {
                        case 1: {
                            // The heartbeat carries no arguments, so param and bSendPacket are not
                            // read.
                            packet = new HeartBeatPacket();
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Callers get the same null for a thrown exception as for rejected input; the stack
            // trace is the only sign of the difference.
            e.printStackTrace();
            return null;
        }
        // Also null for any unhandled code, such as serviceID 5 or command 2 under service 2.
        return packet;
    }
}
