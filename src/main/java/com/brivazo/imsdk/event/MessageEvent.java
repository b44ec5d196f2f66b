/*
 * A value object that pairs one Event kind with the data that event concerns. Each constructor
 * fills in the Event and, at most, one payload: a session id, a single message entity or a list of
 * messages. Fields that the chosen constructor does not set stay null until a setter fills them,
 * so a reader has to know which fields a given Event carries.
 */
package com.brivazo.imsdk.event;

import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.util.List;

public class MessageEvent {
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 消息事件
     */
    public enum Event {
        /**
         * 发送已读
         */
        SEND_READ_ACK,
        /**
         * 会话最后消息变化
         */
        SESSION_LAST_MSG_CHANGE,
        /**
         * 发送消息成功
         */
        SEND_MSG_SUCCESS,
        /**
         * 发送消息失败
         */
        SEND_MSG_FAILURE,
        /**
         * 重发消息失败
         */
        RESEND_MSG_FAILURE,
        /**
         * 请求历史消息成功
         */
        REQ_HISTORY_MESSAGE_SECCESS,
        /**
         * 收到消息
         */
        RECEIVE_MSG,
        /**
         * 发送消息
         */
        SEND_MSG,

        LOAD_UNSEND_MSG
    }

    private Event event;
    private List<IMMessageEntity> msgList;
    private IMMessageEntity msgEntity;
    private String sessionId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * No constructor assigns this field, so it is null unless setTargetId is called.
     */
    private String targetId;

    public MessageEvent(Event event) {
        this.event = event;
    }

    /**
     * Only the event and the session id are set here, so getMsgEntity and getMsgList return null
     * for this event.
     */
    public MessageEvent(Event event, String sessionId) {
        this.event = event;
        this.sessionId = sessionId;
    }

    public MessageEvent(Event event, IMMessageEntity msgEntity) {
        this.event = event;
        this.msgEntity = msgEntity;
    }

    /**
     * The list reference is stored as passed and is not copied, so later changes the caller makes
     * to it are seen through getMsgList.
     */
    public MessageEvent(Event event, List<IMMessageEntity> msgLists) {
        this.event = event;
        this.msgList = msgLists;
    }

    public IMMessageEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(IMMessageEntity msgEntity) {
        this.msgEntity = msgEntity;
    }


    public List<IMMessageEntity> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<IMMessageEntity> msgList) {
        this.msgList = msgList;
    }


    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }


}
