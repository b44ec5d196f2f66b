/*
 * Fills outgoing chat message entities with the fields every send needs. These are the session id,
 * the logged-in user as sender, the synced server time divided by 1000, sending status, render
 * type 0 and the user's name for push. The text and card builders also assign a message id through
 * DataModel's shared sending counter. Image messages build on the text path and add a JSON content
 * string, and small helpers create sensitive-content tip and timeline entries. One eagerly created
 * instance is shared via getInstance.
 */
package com.brivazo.uni.im.util;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.support.MessageType;
import com.brivazo.imsdk.manager.IMMessageManager;
import com.brivazo.uni.basebiz.sensitive.SensitiveManager;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.data.entity.SensitiveTipMessageEntity;
import com.brivazo.uni.im.data.entity.TimeLineMessageEntity;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMMEntityBuilder {

    private static IMMMEntityBuilder instance = new IMMMEntityBuilder();

    public static IMMMEntityBuilder getInstance() {
        return instance;
    }

    private IMMMEntityBuilder() {
    }

    /**
     * Card messages get the JSON display and message types; their content is left as the entity
     * already holds it.
     */
    public IMMessageEntity buildIMCardMessageEntity(SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return null;
        }
        IMMessageEntity imMessageEntity = new IMMessageEntity();
        imMessageEntity.setSessionId(sessionInfo.getSessionId());
        imMessageEntity.setFromId(IMConnApi.getInstance().getLoginUserId());
        imMessageEntity.setCreateTime(IMConnApi.getInstance().getSyncServerTime() / 1000);
        imMessageEntity.setDisplayType(IMMessageConstant.MsgDisplayType.JSON);
        imMessageEntity.setMsgType(MessageType.JSON.getNetVal());
        imMessageEntity.setMsgContent(imMessageEntity.getMsgContent());
        imMessageEntity.setStatus(IMMessageConstant.State.MSG_SENDING);
        imMessageEntity.setRenderType((byte) 0);
        imMessageEntity.setPushName(UniUserManager.getInstance().getUname());
        imMessageEntity.setId(null);
        // Ids come from the session's failed-message position until DataModel records a sending
        // id; after that, each new message takes the last id plus one. Example: with recorded id
        // 41 and the flag set, the next message gets 42, and 42 becomes the recorded id.
        int msgId = IMMessageManager.getInstance().queryFailMsgIdPos(sessionInfo.getSessionId());
        if (DataModel.getInstance().isSendingMsgIsOk()) {
            msgId = DataModel.getInstance().getSendingMsgId() + 1;
        }
        imMessageEntity.setMsgId(msgId);
        // Records this id and sets the flag, so the next build continues from it whatever its
        // session.
        DataModel.getInstance().setSendingMsgId(msgId);
        DataModel.getInstance().setSendingMsgIsOk(true);
        return imMessageEntity;

    }


    /**
     * Builds a text-typed entity without allocating a message id; the object created is an
     * IMImageMessage.
     */
    public IMMessageEntity buildEmptyIMMessageEntity(SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return null;
        }

        IMMessageEntity imMessageEntity = new IMImageMessage();
        imMessageEntity.setSessionId(sessionInfo.getSessionId());
        imMessageEntity.setFromId(IMConnApi.getInstance().getLoginUserId());
        imMessageEntity.setCreateTime(IMConnApi.getInstance().getSyncServerTime() / 1000);
        imMessageEntity.setDisplayType(IMMessageConstant.MsgDisplayType.TEXT);
        imMessageEntity.setMsgType(MessageType.TEXT.getNetVal());
        imMessageEntity.setMsgContent(imMessageEntity.getMsgContent());
        imMessageEntity.setStatus(IMMessageConstant.State.MSG_SENDING);
        imMessageEntity.setRenderType((byte) 0);
        imMessageEntity.setPushName(UniUserManager.getInstance().getUname());
        imMessageEntity.setId(null);
        return imMessageEntity;
    }

    /**
     * Fills the passed entity in place and returns it; a null session gives null and leaves the
     * entity untouched.
     */
    public IMMessageEntity buildIMMessageEntity(SessionInfo sessionInfo,
                                                IMMessageEntity imMessageEntity) {
        if (sessionInfo == null) {
            return null;
        }

        imMessageEntity.setSessionId(sessionInfo.getSessionId());
        imMessageEntity.setFromId(IMConnApi.getInstance().getLoginUserId());
        imMessageEntity.setCreateTime(IMConnApi.getInstance().getSyncServerTime() / 1000);
        imMessageEntity.setDisplayType(IMMessageConstant.MsgDisplayType.TEXT);
        imMessageEntity.setMsgType(MessageType.TEXT.getNetVal());
        imMessageEntity.setMsgContent(imMessageEntity.getMsgContent());
        imMessageEntity.setStatus(IMMessageConstant.State.MSG_SENDING);
        imMessageEntity.setRenderType((byte) 0);
        imMessageEntity.setPushName(UniUserManager.getInstance().getUname());
        imMessageEntity.setId(null);
        int msgId = IMMessageManager.getInstance().queryFailMsgIdPos(sessionInfo.getSessionId());
        if (DataModel.getInstance().isSendingMsgIsOk()) {
            msgId = DataModel.getInstance().getSendingMsgId() + 1;
        }
        imMessageEntity.setMsgId(msgId);
        DataModel.getInstance().setSendingMsgId(msgId);
        DataModel.getInstance().setSendingMsgIsOk(true);
        return imMessageEntity;
    }

    public IMImageMessage buildImageMessageEntity(SessionInfo sessionInfo, String path, String url) {
        IMImageMessage imageMessage = new IMImageMessage();

        // The passed message is filled in place; a null result means there is no session.
        imageMessage = (IMImageMessage) buildIMMessageEntity(sessionInfo, imageMessage);

        if (imageMessage != null) {
            imageMessage.setPath(path);
            imageMessage.setUrl(url);
            // Only the display type switches to image, and msgType keeps the text value set by
            // buildIMMessageEntity. The content starts with the IMAGE_UNLOAD load status.
            imageMessage.setDisplayType(IMMessageConstant.MsgDisplayType.IMAGE);
            imageMessage.setMsgContent(buildImageMessageJsonContent(path, url, IMMessageConstant.State.IMAGE_UNLOAD));
            return imageMessage;
        } else {
            return null;
        }

    }

    /**
     * @return json string
     */
    public String buildImageMessageJsonContent(String path, String url, int loadStatus) {
        // Produces {"path":…, "url":…, "loadStatus":…}. JSONObject.put drops a key whose value is
        // null, and a JSONException leaves the result as an empty string.
        String jsonString = "";
        try {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("url", url);
            json.put("loadStatus", loadStatus);
            jsonString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public SensitiveTipMessageEntity buildSensitiveMessage() {
        SensitiveTipMessageEntity sensitiveTipMessageEntity = new SensitiveTipMessageEntity();
        // Tip text is read from SensitiveManager at build time.
        sensitiveTipMessageEntity.setTips(SensitiveManager.getInstance().getSensitiveTips());
        return sensitiveTipMessageEntity;
    }

    public TimeLineMessageEntity buildTimeLineMessage(long date) {
        TimeLineMessageEntity timeTitle = new TimeLineMessageEntity();
        // The argument is taken as seconds and multiplied by 1000 for Date.
        timeTitle.setTime(new Date(date * 1000));
        return timeTitle;
    }

}
