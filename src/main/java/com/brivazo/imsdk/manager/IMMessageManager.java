/*
 * Handles the client's chat messages: it sends text and image messages, acknowledges received and
 * read messages, requests server history, persists everything through IMDBApi and keeps session
 * state current through IMSessionManager. Incoming pushes arrive through packetReceiver, which
 * onStart registers with the packet dispatcher for IMRecvMsg only; onDestory unregisters it. Sends
 * and history requests complete asynchronously through IMRequestListener, and each result either
 * goes to the caller's callback or, when there is none, is posted as a MessageEvent on the
 * IMMGEvent bus. Batch writes collapse each session to its latest message, as ranked by doCompare,
 * before refreshing the session.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.IMPacketDispatchApi;
import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMPacketReceiver;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.improtocol.packet.message.HistoryPacket;
import com.brivazo.improtocol.packet.message.ReadMsgAck;
import com.brivazo.improtocol.packet.message.RecvMsgPacket;
import com.brivazo.improtocol.packet.message.SendMsgPacket;
import com.brivazo.improtocol.packet.message.SendRecvMsgAck;
import com.brivazo.improtocol.protocol.MessageProtocol;
import com.brivazo.imsdk.callback.IMImageCallback;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.support.BizEntity2Protocol;
import com.brivazo.imsdk.data.support.MsgAnalyzeEngine;
import com.brivazo.imsdk.event.MessageEvent;
import com.brivazo.imsdk.manager.openapi.IMessageAPI;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * Description:
 * 1、所有消息相关接口
 * 2、所有从server端获得的消息进行解析
 * */
public class IMMessageManager extends IMBaseManager implements IMessageAPI {

    /**
     * Log tag holding the fully qualified class name.
     */
    private static final String TAG = IMMessageManager.class.getName();

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance never
     * publishes a half-built object to another thread.
     */
    private static volatile IMMessageManager mInstance;

    /**
     * Built once per instance in the constructor, so the same object can be registered in onStart
     * and unregistered in onDestory.
     */
    private IMPacketReceiver packetReceiver;

    public IMMessageManager() {
        packetReceiver = new IMPacketReceiver() {
            @Override
            public void onObtain(Protocol protocol, IMResponse imResponse) {
                // Only IMRecvMsg is registered, but the check keeps the cast on the next line from
                // failing if other protocols are ever routed here.
                if (protocol.equals(MessageProtocol.IMRecvMsg)) {
                    RecvMsgPacket.Response msgResponse = (RecvMsgPacket.Response) imResponse;
                    onRecvMessage(msgResponse.getOriMessage());
                }
            }
        };
    }

    /**
     * Second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static IMMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (IMMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new IMMessageManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArrayList<Protocol> protocolList = new ArrayList<Protocol>();
        protocolList.add(MessageProtocol.IMRecvMsg);
        // Until this registration runs, pushed messages never reach onRecvMessage.
        IMPacketDispatchApi.getInstance().registerReceiver(packetReceiver, protocolList);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        IMPacketDispatchApi.getInstance().unregisterReceiver(packetReceiver);
    }

    private void triggerEvent(MessageEvent event) {
        Logger.d(TAG, "triggerEvent##MessageEvent :%s", event);
        IMMGEvent.getInstance().post(event);
    }

    @Override
    public void sendReadAck(SessionInfo sessionInfo) {
        // A null session is ignored: no ack is sent and no unread count changes.
        if (sessionInfo == null) {
            return;
        }
        String loginUserId = IMConnApi.getInstance().getLoginUserId();
        ReadMsgAck.Request request = new ReadMsgAck.Request(loginUserId, sessionInfo.getSessionId());
        // Sent without a listener, so the unread count below is cleared whether or not the server
        // gets the ack.
        IMConnApi.getInstance().sendPacket(request);
        //清除未读数
        IMSessionManager.getInstance().removeUnread(sessionInfo.getSessionId());
    }

    @Override
    public void sendImage(IMImageMessage imageMessage,
                          IMImageCallback callback) {
        Logger.d(TAG, "ImMessageManager#sendImage ");
        // An image with no URL is not sent; the callback is asked to upload it instead, so the
        // caller must resend once the URL is set.
        if (TextUtils.isEmpty(imageMessage.getUrl())) {
            callback.onUpLoadImage();
            return;
        }
        getInstance().sendMessageToServer(imageMessage, callback);
    }

    @Override
    public void sendBatchImages(List<IMImageMessage> imageMessages,
                                IMImageCallback callback) {
        // Logs 0 for a null list, and the loop below then sends nothing.
        Logger.i(TAG, "#image#sendImages size:%d", imageMessages == null ? 0 : imageMessages.size());
        if (imageMessages != null) {
            for (IMImageMessage messageEntity : imageMessages) {
                // Each image is sent separately with the shared callback, so the callback fires
                // once per image, not once per batch.
                sendImage(messageEntity, callback);
            }
        }
    }
    
    @Override
    public void insertOrUpdateMessage(IMMessageEntity messageEntity){
    	Logger.d(TAG, "insertOrUpdateMessage##");
        // Session id and sender id are both required; without them the message is neither stored
        // nor used to update a session.
        if(messageEntity == null || TextUtils.isEmpty(messageEntity.getSessionId()) ||TextUtils.isEmpty(messageEntity.getFromId())){
            Logger.e(TAG, "insertOrUpdateMessage## message is null!");
            return ;
        }
        IMDBApi.getInstance().insertOrUpdateMessage(messageEntity);
        //更新会话
        IMSessionManager.getInstance().updateSessionByMsg(messageEntity, true);
    }

    @Override
    public void batchInsertOrUpdateMessage(List<IMMessageEntity> messageEntitylist) {
        Logger.d(TAG, "batchInsertOrUpdateMessage##");
        // Null or empty input is a no-op, with no database call.
        if (messageEntitylist == null || messageEntitylist.size() <= 0) {
            return;
        }
        //批量更新消息
        IMDBApi.getInstance().batchInsertOrUpdateMessage(messageEntitylist);
        //获得最近更新消息
        int len = messageEntitylist.size();
        IMMessageEntity curEntity = null;
        IMMessageEntity preEntity = null;
        String curSessionId = null;
        // Maps each session id to the newest message seen so far in this batch, so each session is
        // refreshed once rather than once per message.
        Map<String,IMMessageEntity> needRefreshMap = new HashMap<String,IMMessageEntity>();
        for (int index = 0; index < len; ++index) {
            curEntity = messageEntitylist.get(index);
            if(curEntity == null){
                continue;
            }
            curSessionId = curEntity.getSessionId();
            if(TextUtils.isEmpty(curSessionId)){
                continue;
            }
            preEntity = needRefreshMap.get(curSessionId);
            if(preEntity != null){
                // Ascending comparison: a positive result means the stored entity ranks later, so
                // it is kept; on a tie (0) the entity that comes later in the list wins. Example:
                // times 100 and 120 give -1, so the 120 message replaces the stored one.
                int resCompare = doCompare(preEntity,curEntity,false);
                if(resCompare > 0){
                    needRefreshMap.put(curSessionId, preEntity);
                }else{
                    needRefreshMap.put(curSessionId, curEntity);
                }
            }else{
                needRefreshMap.put(curSessionId, curEntity);
            }
        }
        Iterator<Map.Entry<String, IMMessageEntity>> it = needRefreshMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IMMessageEntity> entry = it.next();
            curEntity = entry.getValue();
            // Runs only for sessions with at least one non-null message whose session id is set.
            IMSessionManager.getInstance().updateSessionByMsg(curEntity,false);
        }
    }

    /**
     * Like batchInsertOrUpdateMessage, but the database step inserts or ignores, and invalid
     * entries are removed from the caller's list itself, so afterwards the list holds only entries
     * with a local id, a msgId of 0 or more and a session id.
     */
    protected void filterInsertMessage(List<IMMessageEntity> messageEntitylist) {
        Logger.d(TAG, "batchInsertOrUpdateMessage##");
        if (messageEntitylist == null || messageEntitylist.size() <= 0) {
            return;
        }
        //批量插入或忽略消息
        IMDBApi.getInstance().batchInsertOrIgnoreMessage(messageEntitylist);
        //获得最近更新消息
        IMMessageEntity curEntity = null;
        IMMessageEntity preEntity = null;
        String curSessionId = null;
        Map<String,IMMessageEntity> needRefreshMap = new HashMap<String,IMMessageEntity>();
        Iterator<IMMessageEntity> msgIter = messageEntitylist.iterator();
        while (msgIter.hasNext()) {
            curEntity = msgIter.next();
            if(curEntity == null || curEntity.getId() == null|| curEntity.getMsgId() < 0
                    || TextUtils.isEmpty(curEntity.getSessionId())){
                // Iterator.remove is used because removing through the list during iteration would
                // throw ConcurrentModificationException.
                msgIter.remove();
            }else{
                curSessionId = curEntity.getSessionId();
                preEntity = needRefreshMap.get(curSessionId);
                if(preEntity != null){
                    // Same reduction as the batch update: keep the later message, with list order
                    // breaking ties.
                    int resCompare = doCompare(preEntity,curEntity,false);
                    if(resCompare > 0){
                        needRefreshMap.put(curSessionId, preEntity);
                    }else{
                        needRefreshMap.put(curSessionId, curEntity);
                    }
                }else{
                    needRefreshMap.put(curSessionId, curEntity);
                }
            }
        }
        Iterator<Map.Entry<String, IMMessageEntity>> it = needRefreshMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IMMessageEntity> entry = it.next();
            curEntity = entry.getValue();
            IMSessionManager.getInstance().updateSessionByMsg(curEntity,false);
        }
    }

    /**
     * Stamps the message with server time, sends it, and on reply records the server msgId and
     * status before storing it and notifying either the callback or the event bus.
     */
    protected void sendMessageToServer(IMMessageEntity msgInfo, final IMValueCallback<IMMessageEntity> callback) {
        if (msgInfo == null) {
            if (callback != null) {
                // A null message fails at once with PARAMS_ERROR when a callback exists, and is
                // otherwise dropped silently.
                callback.onFailure(ErrorCode.PARAMS_ERROR, "发送消息为空");
            }
            return;
        }
        Logger.e(TAG, "sendMessage :%s",msgInfo);
        // The caller's own entity is modified and stored, so the caller sees the new create time,
        // status and msgId.
        final IMMessageEntity finalEntity = msgInfo;
        // 1.要设置成同步时间...
        long now = IMConnApi.getInstance().getSyncServerTime();
        // Divides the synced server time by 1000 before storing it, e.g. 123456 becomes 123, with
        // the remainder truncated.
        finalEntity.setCreateTime(now / 1000L);
        PEMessage msgEntity = BizEntity2Protocol.transform(finalEntity);
        //2.发送请求
        SendMsgPacket.Request request = new SendMsgPacket.Request(msgEntity);
        IMConnApi.getInstance().sendPacket(new IMRequestListener<SendMsgPacket.Response>(request) {
            @Override
            public void onSuccess(SendMsgPacket.Response imResponse) {
                // A reply with no msgId is only logged: the entity is not stored, and neither the
                // callback nor an event fires.
                if (imResponse == null || imResponse.getMsgId() <= 0) {
                    Logger.e(TAG, "onReceiveMsgACK##params imResponse is null or msgId <=0");
                    return;
                }
                int result = imResponse.getResult();
                String resultDesc = imResponse.getResultDesc();
                Logger.d(TAG, "onReceiveMsgACK##result:%d,resultMsg:%s", result, resultDesc);
                // Result 0 sets success, 1 sets status 4 under the retry branch, and any other
                // value sets failure.
                if (result == 0) {
                    finalEntity.setStatus(IMMessageConstant.State.MSG_SUCCESS);
                } else if (result == 1) {
                    //重试逻辑
                    finalEntity.setStatus(4);
                } else {
                    //失败逻辑
                    finalEntity.setStatus(IMMessageConstant.State.MSG_FAILURE);
                }
                // The server id is set whatever the result, so even failed replies are stored with
                // their msgId.
                finalEntity.setMsgId(imResponse.getMsgId());
                //更新数据库并通知上层
                Logger.e(TAG, "sendMessage onSuccess:%s",finalEntity);
                insertOrUpdateMessage(finalEntity);
                if (callback != null) {
                    callback.onSuccess(finalEntity);
                } else {
                    MessageEvent msgEvent = new MessageEvent(MessageEvent.Event.SEND_MSG_SUCCESS);
                    msgEvent.setMsgEntity(finalEntity);
                    triggerEvent(msgEvent);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e(TAG, "sendMessage##onFailure,errorCode:%d,reason:%s", i, s);
                //如果不需要重试,则首先更新失败
                if (!IMSendManager.getInstance().isNeedResend()) {
                    finalEntity.setStatus(IMMessageConstant.State.MSG_FAILURE);
                    insertOrUpdateMessage(finalEntity);
                }

                if (callback != null) {
                    callback.onFailure(i, s);
                } else {
                    MessageEvent msgEvent = new MessageEvent(MessageEvent.Event.SEND_MSG_FAILURE);
                    msgEvent.setMsgEntity(finalEntity);
                    triggerEvent(msgEvent);
                }
            }
        });
    }
    
    @Override
    public void sendMessage(IMMessageEntity swiperMessage,
    		IMValueCallback<IMMessageEntity> callback) {
    	// While IMSendManager reports that resend is needed, the message is handed to it instead
    	// of being sent directly.
    	if (IMSendManager.getInstance().isNeedResend()) {
			 IMSendManager.getInstance().sendMessages(swiperMessage,
					 callback);
		 }else{
			 sendMessageToServer(swiperMessage, callback);
		 }
	}
    
    @Override
    public void sendMessage(IMMessageEntity swiperMessage) {
    	if (IMSendManager.getInstance().isNeedResend()) {
			 // Same routing as the callback form, but results come back only as MessageEvents.
			 IMSendManager.getInstance().sendMessages(swiperMessage,null);
		 }else{
			 sendMessageToServer(swiperMessage, null);
		 }
	}

    @Override
    public List<IMMessageEntity> queryMoreHistoryMsgFromDB(IMMessageEntity sourceMsg, int count) {
        // Passes 0 as the withinDay argument of the three-argument form.
        return IMDBApi.getInstance().queryHistoryMsg(sourceMsg,count,0);
    }

    @Override
    public List<IMMessageEntity> queryMoreHistoryMsgFromDB(IMMessageEntity sourceMsg, int count,int withinDay) {
        return IMDBApi.getInstance().queryHistoryMsg(sourceMsg,count,withinDay);
    }

    @Override
    public List<IMMessageEntity> querySendFailedMsgFromDB(String sessionId) {
        return IMDBApi.getInstance().querySendFailedMsg(sessionId);
    }

    @Override
    public IMMessageEntity queryFirstSuccessMsgFromDB(String sessionId) {
        // Delegates to the database's most recent successful message for the session.
        return IMDBApi.getInstance().queryRecentlySuccessMessage(sessionId);
    }

    @Override
    public IMMessageEntity queryMessageFromDB(String sessionId, int msgId) {
        return IMDBApi.getInstance().queryMessage(sessionId, msgId);
    }

    @Override
    public IMMessageEntity queryRecentlyMessageFromDB(String sessionId) {
        return IMDBApi.getInstance().queryRecentlyMessage(sessionId);
    }
    
    @Override
    public  List<IMMessageEntity> queryAllImageMessageFromDB(String sessionId) {
        return IMDBApi.getInstance().queryAllImageMessage(sessionId);
    }
    
    
    @Override
    public int queryFailMsgIdPos(String sessionId) {
        // Returns the database's value unchanged; what it holds for a session with no failed
        // message depends on IMDBApi.
        return IMDBApi.getInstance().queryFailPosMsgId(sessionId);
    }

    @Override
    public void reqHistoryMsg(SessionInfo session, IMMessageEntity msgEntity, int offset) {
        // Both reqHistoryMsg forms pull UP from the given message; both syncHistoryMsg forms pull
        // DOWN.
        reqHistoryMsg(session, HisDirection.UP, msgEntity, offset, null);
    }

    @Override
    public void reqHistoryMsg(SessionInfo session, IMMessageEntity msgEntity, int offset, IMValueCallback<List<IMMessageEntity>> callback) {
        reqHistoryMsg(session, HisDirection.UP, msgEntity, offset, callback);
    }

    @Override
    public void syncHistoryMsg(SessionInfo session, IMMessageEntity msgEntity, int offset) {
        reqHistoryMsg(session, HisDirection.DOWN, msgEntity, offset, null);
    }

    @Override
    public void syncHistoryMsg(SessionInfo session, IMMessageEntity msgEntity, int offset, IMValueCallback<List<IMMessageEntity>> callback) {
        reqHistoryMsg(session, HisDirection.DOWN, msgEntity, offset, callback);
    }

    /**
     * IMPush消息处理
     */
    @Override
    public void onRecvMessage(final PEMessage peMessage) {
        Logger.i(TAG, "chat#onRecvMessage");
        if (peMessage == null) {
            Logger.e(TAG, "chat#decodeMessageInfo failed,cause by is null");
            return;
        }

        //1.发送ACK
        SendRecvMsgAck.Request request = new SendRecvMsgAck.Request(peMessage);
        // The receipt ack is sent before parsing, so the server is acknowledged even when the
        // message cannot be transformed.
        IMConnApi.getInstance().sendPacket(request);
        //2.解析并进行通知
        IMMessageEntity recvMessage = MsgAnalyzeEngine.transform(peMessage);
        if (recvMessage == null) {
            Logger.e(TAG, "chat#decodeMessageInfo is null");
        } else {
            // Stored first so that anyone handling RECEIVE_MSG can already find the message in the
            // database.
            insertOrUpdateMessage(recvMessage);
            MessageEvent notifyEvent = new MessageEvent(MessageEvent.Event.RECEIVE_MSG, recvMessage);
            triggerEvent(notifyEvent);
        }
    }

    /**
     * 请求历史消息
     *
     * @param session   会话信息
     * @param direction 方向(1.向上拉取 2.向下拉取)
     * @param msgEntity 消息实体
     * @param offset    拉取步长
     */
    private void reqHistoryMsg(SessionInfo session, int direction, IMMessageEntity msgEntity, int offset,
                               final IMValueCallback<List<IMMessageEntity>> callback) {
        String loginUserId = IMConnApi.getInstance().getLoginUserId();
        // The session must be non-null, since its id is read without a check.
        final String sessionId = session.getSessionId();
        //记录拉取点
        int pullMsgId = 0;
        // With no anchor message the pull starts at Integer.MAX_VALUE and is forced UP, whatever
        // direction was asked for.
        if (msgEntity != null) {
            pullMsgId = msgEntity.getMsgId();
        } else {
            pullMsgId = Integer.MAX_VALUE;
            direction = HisDirection.UP;
        }
        //构造请求
        HistoryPacket.Request request = new HistoryPacket.Request(loginUserId, sessionId, pullMsgId, offset, direction);
        IMConnApi.getInstance().sendPacket(new IMRequestListener<HistoryPacket.Response>(request) {
            @Override
            public void onSuccess(HistoryPacket.Response imResponse) {
                Logger.i(TAG, "#syncHistoryMsg#onSuccess");
                ArrayList<PEMsgHistory> msgList = imResponse.getMsgList();
                LinkedList<IMMessageEntity> dbList = new LinkedList<IMMessageEntity>();
                // The response's message list is read without a null check, so it is expected to
                // be non-null.
                int msgSize = msgList.size();
                if (msgSize > 0) {
                    PEMsgHistory oriMsg = null;
                    IMMessageEntity entity = null;
                    for (int index = 0; index < msgSize; ++index) {
                        oriMsg = msgList.get(index);
                        entity = MsgAnalyzeEngine.transform(oriMsg,sessionId);
                        // Entries that fail to transform are skipped, so dbList can be shorter
                        // than msgList.
                        if (entity == null) {
                            Logger.d(TAG, "#onReqHistoryMsg#transform Error! cause originMsg is %s", oriMsg);
                        } else {
                            dbList.add(entity);
                        }
                    }
                    // Stored before notifying, so the callback or event sees messages that are
                    // already persisted.
                    IMMessageManager.getInstance().batchInsertOrUpdateMessage(dbList);
                    if (callback != null) {
                        callback.onSuccess(dbList);
                    } else {
                        // The event is posted only for a non-empty response without a callback; an
                        // empty response without a callback produces no event.
                        triggerEvent(new MessageEvent(MessageEvent.Event.REQ_HISTORY_MESSAGE_SECCESS, dbList));
                    }
                } else {
                    Logger.e(TAG, "onReqHistoryMsg##onSuccess msgList is zero!");
                    if (callback != null) {
                        callback.onSuccess(dbList);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.i(TAG, "#syncHistoryMsg#onFailure errorCode:%d,reason:%s", i, s);
                // Failures are reported only to a callback; with none, the failure is logged and
                // no event is posted.
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    public void sort(List<IMMessageEntity> msgList,final boolean isDesc) {
        try {
            // Sets a JVM-wide property asking Collections.sort to use the legacy merge sort; it
            // stays set for all later sorts in the process.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(msgList, new Comparator<IMMessageEntity>() {
                @Override
                public int compare(IMMessageEntity o1, IMMessageEntity o2) {
                    return doCompare(o1, o2, isDesc);
                }
            });
        } catch (IllegalArgumentException e) {
            // A thrown IllegalArgumentException is only printed, leaving the list in whatever
            // order the sort reached.
            e.printStackTrace();
        }
    }

    /**
     * Orders messages by create time; when times are equal, the msgId, then the local id, breaks
     * the tie. Ascending order puts older messages first, and isDesc flips every branch.
     */
    private int doCompare(IMMessageEntity o1, IMMessageEntity o2, boolean isDesc) {
        // The same reference is equal to itself, so the field comparison is skipped.
        if (o1 == o2) {
            return 0;
        }
        long time1 = o1.getCreateTime();
        long time2 = o2.getCreateTime();
        long diffTime = time1 - time2;
        int msgId1 = o1.getMsgId();
        int msgId2 = o2.getMsgId();
        long localId1 = 0,localId2 = 0;
        // A null local id counts as 0 in the tie-breaks.
        if (o1.getId() != null) {
            localId1 = o1.getId();
        }
        if (o2.getId() != null) {
            localId2 = o2.getId();
        }
        int res;
        if (diffTime == 0) {
            //两条消息的时间完全一样,按服务端msgId区分
            if (msgId1 > 0 && msgId2 > 0) {
                //服务端id相同时按本地id排序
                res =  (msgId1 == msgId2) ? (isDesc ? (localId1 > localId2 ? -1 : (localId1<localId2?1:0)) : (localId1 > localId2 ? 1 : (localId1<localId2?-1:0))) :
                         (isDesc?(msgId1 > msgId2 ? -1 : (msgId1<msgId2?1:0)):(msgId1 > msgId2 ? 1 : (msgId1<msgId2?-1:0)));
            } else if (msgId1 < 0 && msgId2 < 0) {
                // Both msgIds negative: the local id alone decides, in the same direction as the
                // msgId comparison.
                res = (isDesc ? (localId1 > localId2 ? -1 : (localId1<localId2?1:0)) : (localId1 > localId2 ? 1 : (localId1<localId2?-1:0)));
            } else {
                //一条有服务端id一条没有时,按本地id反向排序
                res =  (!isDesc ? (localId1 > localId2 ? -1 : (localId1<localId2?1:0)) : (localId1 > localId2 ? 1 : (localId1<localId2?-1:0)));
            }
        } else {
            //按时间排序
            res = (isDesc ? (time1 > time2 ? -1 : (time1<time2?1:0)) : (time1 > time2 ? 1 : (time1<time2?-1:0)));
        }
        return res;
    }


    /**
     * 请求历史记录的方向
     */
    public static final class HisDirection {
        //向上拉取
        public static final int UP = 0x01;
        //向下拉取
        public static final int DOWN = 0x02;
    }

}
