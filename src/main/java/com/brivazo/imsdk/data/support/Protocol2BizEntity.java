/*
 * Static converters that turn protocol-layer entities (users, shops, sessions, groups, group
 * creation results and messages) into the SDK's business entities. Each transform overload builds
 * a fresh target object, copies fields one by one and returns it, keeping no state between calls.
 * Some fields get fixed fallbacks when the source value is missing, and group conversion also
 * splits the member map into owner, admin and normal lists. Every overload reads its argument at
 * once, so inputs must be non-null.
 */
package com.brivazo.imsdk.data.support;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.entity.PECreateGroup;
import com.brivazo.improtocol.entity.PEGroup;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.improtocol.entity.PESession;
import com.brivazo.improtocol.entity.PEShop;
import com.brivazo.improtocol.entity.PEUser;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.GroupContact;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.entity.ShopContact;
import com.brivazo.imsdk.data.entity.UserContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将proCol的entity转换成业务层Entity
 * TODO 考虑方法的重用
 */
public class Protocol2BizEntity {

    public Protocol2BizEntity() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 将{@code PEUser} 转化成{@code UserContact}
     *
     * @param peUser PEUser
     */
    public static UserContact transform(PEUser peUser) {
        UserContact user = new UserContact();
        // TextUtils.isEmpty treats null and the empty string alike, so both get the placeholder
        // name; any other name is copied unchanged.
        if (TextUtils.isEmpty(peUser.name)) {
            user.setName("无名字"); // TODO 思考对命名异常的处理方案,暂时在此处理,此处处理应该放在DB层之上? 尚未想好
        } else {
            user.setName(peUser.name);
        }
        user.setTargetId(peUser.entityId);
        user.setVersion(peUser.version);
        user.setRoleType(peUser.role);  // TODO how to explain roleType
        user.setAvatar(peUser.avatar);
        user.setExt(peUser.ext);
        return user;
    }

    /**
     * 将{@code PEShop} 转化成{@code ShopContact}
     *
     * @param peShop PEShop
     */
    public static ShopContact transform(PEShop peShop) {
        ShopContact shop = new ShopContact();
        shop.setName(peShop.name);
        shop.setTargetId(peShop.entityId);
        shop.setVersion(peShop.version);
        shop.setAvatar(peShop.avatar);
        shop.setExt(peShop.ext);
        shop.setShopOwnerId(peShop.shopOwnerId);
        // An empty or null owner name is stored as the four-letter string "null", not as a null
        // reference.
        shop.setShopOwnerName(TextUtils.isEmpty(peShop.shopOwnerName) ? "null" : peShop.shopOwnerName);
        shop.setShopType(peShop.shopType);
        return shop;
    }

    /**
     * 将{@code PESession} 转化成{@code SessionInfo}
     *
     * @param peSession PESession
     */
    public static SessionInfo transform(PESession peSession) {
        SessionInfo session = new SessionInfo();
        session.setSessionId(peSession.sessionId);
        session.setVersion(peSession.sessionVersion);
        session.setTargetId(peSession.entityId);
        session.setContactRole(peSession.entityRole);
        session.setContactType(peSession.entityType);
        session.setLastMsg(peSession.lastMsg);
        session.setLastMsgType(peSession.lastMsgType);
        session.setLastSenderName(peSession.lastSenderName);
        session.setLastMsgId(peSession.lastMsgId);
        session.setSessionState(peSession.sessionState);
        session.setUnReadCnt(peSession.unreadCount);
        session.setUpdateTime(peSession.updateTime);
        // Send state is fixed at 3 for every converted session; no field of peSession is read for
        // it.
        session.setLastMsgSendState(3);
        return session;
    }

    /**
     * 将{@code PEGroup} 转化成{@code GroupContact}
     */
    public static GroupContact transform(PEGroup peGroup){
        GroupContact group = new GroupContact();
        group.setName(peGroup.name);
        group.setTargetId(peGroup.entityId);
        group.setVersion(peGroup.version);
        group.setAvatar(peGroup.avatar);
        group.setApplierNum(peGroup.applierNum);
        // Only a null description is replaced by the placeholder text; an empty string is kept as
        // is.
        group.setDesc(peGroup.groupDesc == null ? "测试" : peGroup.groupDesc);
        group.setSourceType(peGroup.sourceType);
        group.setGroupType(peGroup.groupType);
        group.setIsGroupPublic(peGroup.isGroupPublic);
        group.setLoginUserStatus(peGroup.loginUserStatus);
        group.setGroupUpdated(peGroup.groupUpdated);
        group.setExtJson(peGroup.extJson);

        //组装配置list
        ArrayList<String> normalList = new ArrayList<>();
        ArrayList<String> adminList = new ArrayList<>();
        String ownerId = null;
        // memberMap and each of its values must be non-null, since the loop iterates the map
        // directly and unboxes every value with intValue.
        Map<String, Integer> memberMap = peGroup.groupMemberMap;
        // Worked example: {a=1, b=2, c=0} yields owner a, admin list [b] and normal list [c]. If
        // several entries carry 1, the one visited last wins; with none, ownerId stays null.
        for(Map.Entry<String , Integer> entry : memberMap.entrySet()){
            String userId = entry.getKey();
            int userType = entry.getValue().intValue();
            // 0: normal member, 1: owner, 2: admin
            switch (userType) {
                case 0:
                    normalList.add(userId);
                    break;
                case 1:
                    ownerId = userId;
                    break;
                case 2:
                    adminList.add(userId);
                    break;
                default:
                    // Any other role code aborts the whole conversion with a RuntimeException, so
                    // no partly filled group is returned.
                    throw new RuntimeException("不支持的群组用户类型,userType:" + userType);
            }
        }
        group.setOwnerId(ownerId);
        group.setNormalIdList(normalList);
        group.setAdminIdList(adminList);

        return group;
    }

    /**
     * 将 {@code PECreateGroup}转化成{@code GroupContact}
     */
    public static GroupContact transform(PECreateGroup peCreateGroup){
        // Only basic attributes are copied; the admin and normal member lists are not set from a
        // creation result.
        GroupContact group = new GroupContact();
        group.setName(peCreateGroup.getGroupName());
        group.setTargetId(peCreateGroup.getGroupId());
        group.setVersion(peCreateGroup.getVersion());
        group.setIsGroupPublic(peCreateGroup.getIsPublic());
        group.setDesc(peCreateGroup.getGroupDesc());
        group.setSourceType(peCreateGroup.getSourceType());
        group.setExtJson(peCreateGroup.getExtJson());

        List<String> userIdList = peCreateGroup.getUserList();
        // The first user id in the list becomes the owner; a null or empty list leaves the owner
        // unset.
        if(userIdList != null && userIdList.size()>0){
            String ownerId = userIdList.get(0);
            group.setOwnerId(ownerId);
        }

        return group;
    }

    /**
     * 转换PEMessage为IMMessageEntity
     *
     * @deprecated 此处直接去掉Content
     */
    @Deprecated
    public static IMMessageEntity transform(PEMessage peMessage){
        // Status is always MSG_SUCCESS, and no msgId is copied from peMessage.
        IMMessageEntity msg = new IMMessageEntity();
        msg.setCreateTime(peMessage.createTime);
        msg.setFromId(peMessage.fromId);
        msg.setPushName(peMessage.pushName);
        msg.setMsgType(peMessage.msgType);

        // The render type is copied as is, unlike the history overload below, which fixes it to 0.
        msg.setRenderType(peMessage.renderType);
        msg.setStatus(IMMessageConstant.State.MSG_SUCCESS);
        msg.setSessionId(peMessage.sessionId);
        return msg;
    }

    /**
     * @deprecated 此处直接去掉Content
     */
    @Deprecated
    public static IMMessageEntity transform(PEMsgHistory peMsgHistory,String sessionId){
        // Push name and render type are not read from the history record but fixed to "" and 0;
        // the session id comes from the sessionId argument.
        IMMessageEntity msg = new IMMessageEntity();
        msg.setCreateTime(peMsgHistory.createTime);
        msg.setFromId(peMsgHistory.fromId);
        msg.setMsgType(peMsgHistory.msgType);
        msg.setPushName("");
        msg.setRenderType((byte) 0);
        msg.setStatus(IMMessageConstant.State.MSG_SUCCESS);
        msg.setSessionId(sessionId);
        return msg;
    }
}
