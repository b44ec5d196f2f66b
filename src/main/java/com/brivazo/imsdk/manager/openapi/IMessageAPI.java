/*
 * Declares the message operations the SDK exposes: taking in received protocol messages, reading
 * and writing stored messages by target id, requesting or syncing a session's history, and sending
 * messages, images and read acknowledgements.
 */
package com.brivazo.imsdk.manager.openapi;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.imsdk.callback.IMImageCallback;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;

import java.util.List;

public interface IMessageAPI {
    /**
     * 接收消息到sdk
     */
    public void onRecvMessage(PEMessage pdMessage);

    /**
     * 查询最近一条消息
     */
    public IMMessageEntity queryRecentlyMessageFromDB(final String targetId);

    /**
     * 根据targetId和msgId查询消息
     *
     * @return IMMessageEntity
     */
    public IMMessageEntity queryMessageFromDB(final String targetId, int msgId);

    /**
     * 插入或更新messageInfo
     */
    public void insertOrUpdateMessage(final IMMessageEntity messageInfo);

    /**
     * 批量操作history message 写消息到DB
     * @param messageList 消息列表
     */
    public void batchInsertOrUpdateMessage(final List<IMMessageEntity> messageList);

    /**
     * The two overloads differ only by the extra int type argument passed along with the anchor
     * message and the count.
     */
    public List<IMMessageEntity> queryMoreHistoryMsgFromDB(IMMessageEntity msgItem, int count, int type);
    public List<IMMessageEntity> queryMoreHistoryMsgFromDB(IMMessageEntity msgItem, int count);

    public IMMessageEntity queryFirstSuccessMsgFromDB(String targetId);

    /**
     * 查询发送失败的消息的列表
     * @param targetId 对方id
     */
    public List<IMMessageEntity> querySendFailedMsgFromDB(final String targetId);

    /**
     * Returns a list for one target id, whereas the recent, single and first-success queries each
     * return one entity.
     */
    public List<IMMessageEntity> queryAllImageMessageFromDB(String targetId);

    /**
     * Gives an int position for the target id instead of a message entity.
     */
    public int queryFailMsgIdPos(final String targetId);

    /**
     * Each history call takes the session, an anchor message and an int offset. The overloads with
     * a callback deliver their result as a list of message entities.
     */
    public void reqHistoryMsg(SessionInfo sessionInfo, IMMessageEntity historyMessage, int offset);

    public void reqHistoryMsg(SessionInfo sessionInfo, IMMessageEntity historyMessage, int offset, final IMValueCallback<List<IMMessageEntity>> callback);

    /**
     * 同步历史消息
     * @param sessionInfo 会话信息
     */
    public void syncHistoryMsg(SessionInfo sessionInfo, IMMessageEntity historyMessage, int offset);

    public void syncHistoryMsg(SessionInfo sessionInfo, IMMessageEntity historyMessage, int offset, final IMValueCallback<List<IMMessageEntity>> callback);

    /**************************************************************************/
    //消息发送
    /**************************************************************************/
    public void sendMessage(final IMMessageEntity msgInfo);

    /**
     * The callback overload gets back a single message entity.
     */
    public void sendMessage(final IMMessageEntity msgInfo, final IMValueCallback<IMMessageEntity> callback);

    /**
     * Image sends report through IMImageCallback instead of IMValueCallback, and the batch form
     * shares one callback across its whole list.
     */
    public void sendImage(IMImageMessage imageMessage, IMImageCallback callback);
    public void sendBatchImages(List<IMImageMessage> list, IMImageCallback callback);

    /**
     * Takes only the session, so the acknowledgement is made per session rather than per message.
     */
    public void sendReadAck(SessionInfo sessionInfo);
}
