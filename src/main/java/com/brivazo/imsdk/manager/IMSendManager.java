/*
 * Keeps each chat session's outgoing messages in order and retries them within an attempt count
 * and a time budget. sendMessages starts a send only when the session has nothing in flight;
 * otherwise it queues the message at the tail of the session's waiting list. A send step posts
 * SEND_MSG on the IMMGEvent bus, and recvMessageEvent then hands the message to
 * IMMessageManager.sendMessageToServer with the callback stored under sessionId plus createTime. A
 * success drops the message, resets the session's counters and sends the head of the waiting list,
 * while a failure moves in-flight messages back to the front of the waiting list. Login events
 * resend every waiting session, and disconnect events requeue all in-flight lists. A session that
 * exceeds either limit has all its messages stored and reported as failed; handlers run only if
 * needResend was true at onStart.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.event.MessageEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide singleton reached through getInstance; clearMessages drops the reference so the
 * next getInstance builds a fresh manager.
 */
public class IMSendManager extends IMBaseManager {

    private static final String TAG = "@resendManager@";

    /**
     * Waiting messages per session id, in send order; the head is the next to go out, and
     * resetSendStatus puts returned in-flight messages in front of it.
     */
    private ConcurrentHashMap<String, LinkedList<IMMessageEntity>> readyMessageMap;
    /**
     * Messages handed to the server, per session id. A session counts as busy only while its list
     * is non-empty, and a success leaves an empty list behind.
     */
    private ConcurrentHashMap<String, LinkedList<IMMessageEntity>> sendingMessageMap;
    /**
     * Callbacks keyed by session id concatenated with createTime, e.g. session "s1" with
     * createTime 1700 gives "s11700". Stored before the message may wait, read when it is really
     * sent, removed on success or when the session is dropped.
     */
    private ConcurrentHashMap<String, IMValueCallback<IMMessageEntity>> messageCallBack;

    /**
     * Millis when the session's current message was first sent; a value of 0 is skipped by
     * isResenderTimeout.
     */
    private ConcurrentHashMap<String, Long> sessionStartTime;

    /**
     * Online send attempts for the session's current message, raised in handleSendMsg and set back
     * to 0 on success.
     */
    private ConcurrentHashMap<String, Integer> sessionResendTimes;

    /**
     * Attempt limit per message; 0 or less turns the check off.
     */
    private volatile int maxResendTimes;

    /**
     * Held in milliseconds after init converts minutes; 0 or less turns the timeout off.
     */
    private volatile int maxResendTimeout;

    /**
     * Maximum age in milliseconds of a stored unsent message for loadLocalUnsendMessage to queue
     * it again.
     */
    private volatile int sendDBMSGByTime;

    private volatile boolean needResend;

    /**
     * Records whether onStart subscribed this instance, so onDestory unregisters only once and
     * only then.
     */
    private volatile boolean registered;

    private static volatile IMSendManager instance = null;

    /**
     * IMSendManager constructor.
     */
    public IMSendManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        readyMessageMap = new ConcurrentHashMap<String, LinkedList<IMMessageEntity>>();
        sendingMessageMap = new ConcurrentHashMap<String, LinkedList<IMMessageEntity>>();
        messageCallBack = new ConcurrentHashMap<String, IMValueCallback<IMMessageEntity>>();
        sessionStartTime = new ConcurrentHashMap<String, Long>();

        sessionResendTimes = new ConcurrentHashMap<String, Integer>();

        // Limits start disabled; initEnv applies the defaults through init.
        maxResendTimes = 0;
        maxResendTimeout = 0;
        sendDBMSGByTime = 0;
        needResend = false;
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
        Logger.d(TAG, "initEnv");
        // Defaults: resend off, 3 attempts, a 1 minute timeout and a 1 minute age limit for stored
        // messages; a later init call replaces them.
        init(false,3,1,1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        // Without needResend the manager never subscribes, so the SEND_MSG posted by sendMessages
        // reaches none of the handlers here.
        if (needResend) {
            IMMGEvent.getInstance().register(this);
            registered = true;
        }
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        Logger.d(TAG,"onDestory");
        // This checks whether onStart registered this instance, not the flag's current value.
        if (registered) {
            IMMGEvent.getInstance().unregister(this);
            registered = false;
        }
        // clearMessages also clears the singleton reference.
        clearMessages();
    }

    /**
     * 接受消息发送的通知
     * @param event
     */
    @Subscribe
    public void recvMessageEvent(final MessageEvent event) {
        // Every step goes through the bus: sendMessages posts SEND_MSG and handleSendMsg posts
        // RESEND_MSG_FAILURE when offline, so these cases drive the whole send cycle.
        switch (event.getEvent()) {
            case SEND_MSG_SUCCESS: {
                // 消息发送成功
                onReceiveMsgSendSuccess(event.getMsgEntity());
            }
            break;
            // resetAllSendInfo posts this for each message it drops, after it has removed that
            // session's lists.
            case SEND_MSG_FAILURE: {
                // 消息发送失败
                onReceiveMsgSendFailed(event.getMsgEntity());
            }
            break;
            // Posted by handleSendMsg when offline; the session is requeued but not retried until
            // LOGIN_SUCCESS.
            case RESEND_MSG_FAILURE: {
                // 消息发送失败
                onReceiveMsgReSendFailed(event.getMsgEntity());
            }
            break;
            case SEND_MSG: {
                // 消息发送
                handleSendMsg(event.getMsgEntity());
            }
            break;
            default:
                break;
        }

    }

    @Subscribe
    public void recvNetEvent(LoginEvent event) {
        switch (event) {
            // After login every session with waiting messages gets its head sent, unless one is
            // already in flight.
            case LOGIN_SUCCESS: {
                Logger.d(TAG, "网络连上");
                onReceiveConnected();
            }
            break;
            // A disconnect requeues in-flight messages but keeps attempt counts and start times,
            // so the limits still apply after reconnecting.
            case LOGIN_CONN_DISCONNECTED: {
                Logger.d(TAG, "网络断开");
                resetSendStatus(null);
            }
            break;
        }
    }

    /**
     * 单例模式
     * @return
     */
    public static IMSendManager getInstance() {

        // Double-checked locking; the volatile field makes the instance built inside the lock
        // visible to other threads.
        if(instance == null){
            synchronized (IMSendManager.class) {
                if(instance == null)
                    instance = new IMSendManager();
            }

        }
        return instance;
    }

    /**
     * 初始化
     * @param needResend
     * @param maxResendTimes
     * @param maxResendTimeout
     * @param sendDBMSGByTime
     */
    public void init(boolean needResend, int maxResendTimes ,int maxResendTimeout, int sendDBMSGByTime) {
        Logger.d(TAG, "initEnv...");
        this.needResend = needResend;
        this.maxResendTimes = maxResendTimes;
        // Minutes become milliseconds, e.g. 1 gives 60000. The product is an int, so values must
        // stay below 35792 minutes to fit.
        this.maxResendTimeout = maxResendTimeout*60*1000;
        this.sendDBMSGByTime = sendDBMSGByTime*60*1000;
    }

    /**
     * 当网络重连后，需要重发消息列表中所有会话的消息
     */
    private void onReceiveConnected() {
        Logger.d(TAG, "网络连上了--onReceiveConnected");
        // Only sessions with a waiting list are visited, and resendMessageBySession skips any that
        // already has a message in flight.
        for (String sessionId: readyMessageMap.keySet()){
            Logger.d(TAG, "开始重发消息 session= %s",sessionId);
            resendMessageBySession(sessionId);
        }
    }


    /**
     * 增加会话的发送次数
     * @param sessionId
     */
    private void incSendTimes(String sessionId) {
        Logger.d(TAG, "incSendTimes  增加发送次数,session=%s",sessionId);
        // The first attempt stores 1; later ones add 1 to the stored count, e.g. 2 becomes 3.
        if (sessionResendTimes.containsKey(sessionId)) {
            int times = sessionResendTimes.get(sessionId);
            sessionResendTimes.put(sessionId,times+1);
            Logger.d(TAG,"incSendTimes  现在的发送次数为 %d" , sessionResendTimes.get(sessionId));
        } else {
            sessionResendTimes.put(sessionId,1);
            Logger.d(TAG,"incSendTimes  现在的发送次数为 1");
        }
    }

    /**
     * 由消息manager发出的通知，发起sendMessageToServer的调用
     * @param message
     */
    private void handleSendMsg(IMMessageEntity message) {
        Logger.d(TAG,"收到通知 handleSendMsg  发送消息");
        // Limits are checked before counting. With maxResendTimes 3 the first three attempts see
        // no count, 1 and 2, pass, and leave 1, 2 and 3; a fourth attempt sees 3 and drops the
        // session.
        if(!isResenderTimeout(message.getSessionId()) &&
                !isResenderOverMaxTimes(message.getSessionId())) {
            // Offline attempts are not counted, but the session's timer keeps running.
            if (IMConnApi.getInstance().isOnline()) {
                Logger.d(TAG, "handleSendMsg  在线，可进行发送 ");
                incSendTimes(message.getSessionId());
                // The callback is null when sendMessages was given none.
                IMValueCallback<IMMessageEntity> callback = messageCallBack.get(message.getSessionId()+message.getCreateTime());
                IMMessageManager.getInstance().sendMessageToServer(message,callback);
            }
            else {
                Logger.d(TAG, "handleSendMsg  不在线，发失败通知 ");
                MessageEvent event = new MessageEvent(MessageEvent.Event.RESEND_MSG_FAILURE, message);
                IMMGEvent.getInstance().post(event);
            }
        }
        else {
            // Every message of the session, in flight and waiting, is stored and reported as
            // failed.
            resetAllSendInfo(message.getSessionId());
            // Also covers a message that was in neither list and so was not handled by
            // resetAllSendInfo.
            messageCallBack.remove(message.getSessionId()+message.getCreateTime());
            Logger.d(TAG, "收到通知 handleSendMsg  超时或超次，移除消息");
        }
    }

    /**
     * 收到消息发送失败的通知
     * @param message
     */
    private void onReceiveMsgSendFailed(IMMessageEntity message) {
        Logger.d(TAG, "收到通知 消息发送失败 ");
        if (message != null) {
            Logger.d(TAG,"消息发送失败， resetSendStatus，将消息移到等待队列中");
            // The whole in-flight list of the session is moved ahead of its waiting messages.
            resetSendStatus(message);
            // The retry goes through sendMessages and handleSendMsg again, where the limits decide
            // whether it is sent or the session is dropped.
            if (IMConnApi.getInstance().isOnline()) {
                Logger.d(TAG,"消息发送失败  socket正常，尝试再发送该会话的消息");
                resendMessageBySession(message.getSessionId());
            }
        }
    }

    /**
     * 消息重发失败，只重置该会话，不重试
     * @param message
     */
    private void onReceiveMsgReSendFailed(IMMessageEntity message) {
        Logger.d(TAG, "收到通知 消息发送失败 RESEND_MSG_FAILURE");
        if (message != null) {
            Logger.d(TAG,"消息发送失败 RESEND_MSG_FAILURE， resetSendStatus，将消息移到等待队列中");
            // No resend here: the connection is down, so the messages wait until LOGIN_SUCCESS
            // triggers onReceiveConnected.
            resetSendStatus(message);
        }
    }

    /**
     * 收到消息发送成功的通知
     * @param message
     */
    private void onReceiveMsgSendSuccess(IMMessageEntity message) {
        Logger.d(TAG, "消息发送成功 ");
        try {
            // Both limits restart for the session's next message.
            sessionStartTime.put(message.getSessionId(),0L);
            sessionResendTimes.put(message.getSessionId(), 0);
            // Takes the message out of both lists and drops its callback; the emptied in-flight
            // list stays, and isSendingListContainsMsg treats it as idle.
            removeMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if the cleanup threw, so the queue keeps moving. The head is only peeked;
            // addSendingMessage later takes it off the waiting list.
            IMMessageEntity nextMsg = getNextSendMessage(message.getSessionId());
            if (nextMsg != null) {
                Logger.d(TAG,"发送下一条消息:%s",nextMsg);
                // The timer restarts for each message sent after a success; sendMessages only sets
                // it when the key is absent or 0.
                sessionStartTime.put(nextMsg.getSessionId(), System.currentTimeMillis());
                IMValueCallback<IMMessageEntity> callback = messageCallBack.get(nextMsg.getSessionId() + nextMsg.getCreateTime());
                // With the in-flight list now empty, sendMessages moves this message into it and
                // posts SEND_MSG.
                sendMessages(nextMsg, callback);
            }

        }
    }

    /**
     * 将消息添加至等待队列中
     * @param message
     */
    private void addSendMessage(IMMessageEntity message) {
        try {
            if (readyMessageMap == null || message == null ) {
                return;
            }
            Logger.d(TAG, "addSendMessage:%s", message);
            // A message already waiting or in flight, judged by contains and so by its equals, is
            // not added twice.
            if (!isResenderContainsMessage(message)){
                boolean msgExist = false;
                if (readyMessageMap.containsKey(message.getSessionId())) {
                    LinkedList<IMMessageEntity> messageSet = readyMessageMap.get(message.getSessionId());
                    if (messageSet != null) {
                        if (messageSet.contains(message)) {
                            msgExist = true;
                        }
                        if (!msgExist) {
                            Logger.d(TAG,"消息不存在，添加到列表中,没添加前，readyMessageMap＝%s", readyMessageMap);
                            // Appended at the tail to keep send order.
                            messageSet.add(message);
                            Logger.d(TAG, "消息不存在，添加后 messageSet:%s", messageSet);
                            Logger.d(TAG, "消息不存在，添加后 readyMessageMap:%s", readyMessageMap);
                        }
                        return;
                    }
                }
                // Reached when the session has no waiting list; the message starts a new one.
                LinkedList<IMMessageEntity> set = new LinkedList<IMMessageEntity>();
                set.add(message);
                readyMessageMap.put(message.getSessionId(), set);
                Logger.d(TAG, "消息不存在，添加后 messageSet:%s", set);
                Logger.d(TAG, "消息不存在，添加后 readyMessageMap:%s", readyMessageMap);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将发送失败消息的会话移到待发送的列表中
     * @param message
     */
    private void resetSendStatus(IMMessageEntity message) {
        // With a message, that session's in-flight list goes ahead of its waiting messages. With
        // null, which comes from a disconnect, this is done for every session. For example,
        // waiting [B, C] and in flight [A] become waiting [A, B, C].
        if (null != message) {
            if (!TextUtils.isEmpty(message.getSessionId())) {
                Logger.d(TAG,"resetSendStatus  重置发送失败消息的状态，发送失败的消息是：%s",message);
                if (sendingMessageMap.containsKey(message.getSessionId())) {
                    Logger.d(TAG,"正发送队列中包含该会话，需要把会话的消息移到等待队列中 ");
                    LinkedList<IMMessageEntity> set = sendingMessageMap.get(message.getSessionId());
                    Logger.d(TAG," resetSendStatus size=" +set.size()+ " 该会话处于正发送的消息列表为：%s", set);
                    // addAll at index 0 keeps the in-flight messages in their own order ahead of
                    // the waiting ones.
                    if (readyMessageMap.containsKey(message.getSessionId())) {
                        Logger.d(TAG," resetSendStatus 该会话处于待发送的消息列表为："+ readyMessageMap.get(message.getSessionId()).toString());
                        readyMessageMap.get(message.getSessionId()).addAll(0, set);    // 集合添加到已经存在的
                    }
                    else {
                        // Otherwise the in-flight list object itself becomes the session's waiting
                        // list.
                        readyMessageMap.put(message.getSessionId(), set);
                    }
                    sendingMessageMap.remove(message.getSessionId());
                    if (sendingMessageMap.contains(message.getSessionId())) {
                        // 删除失败
                    }
                }
                else {
                    // Without an in-flight list there is nothing to move.
                    Logger.d(TAG,"待发送队列中不包含该会话,可能是超时超次，列表已被清空，什么都不做");
                }
            }
        }
        else {
            Logger.d(TAG,"resetSendStatus1 来自网络断开需要的重置 ");
            // Removing entries while iterating the key set is allowed for ConcurrentHashMap; its
            // iterator never throws ConcurrentModificationException.
            for (String sessionId : sendingMessageMap.keySet()) {
                if (!TextUtils.isEmpty(sessionId)) {
                    // Empty lists left behind by successes are simply dropped.
                    if (sendingMessageMap.get(sessionId).size()== 0) {         // 正在发送的消息数目为0
                        sendingMessageMap.remove(sessionId);
                        continue;
                    }
                    else  {
                        LinkedList<IMMessageEntity> treeSet = sendingMessageMap.get(sessionId);
                        if (readyMessageMap.containsKey(sessionId)){
                            readyMessageMap.get(sessionId).addAll(0, treeSet);    // 集合添加到已经存在的
                        }
                        else {
                            readyMessageMap.put(sessionId, treeSet);
                        }
                        sendingMessageMap.remove(sessionId);
                    }
                }
            }
        }
    }

    /**
     * 添加至正在发送列表中
     * @param message
     */
    private void addSendingMessage(IMMessageEntity message) {
        try {
            if (sendingMessageMap == null || message == null) {
                return;
            }
            Logger.d(TAG, "addSendingMessage message:%s", message);
            // The message leaves the waiting list first, so it is not left in both lists.
            removeSendMessage(message);
            // From sendMessages this runs only when the session's list is absent or empty, so the
            // new-list path at the end is taken.
            if (sendingMessageMap.containsKey(message.getSessionId())) {
                Logger.d(TAG,"sendingMessageMap 包含该会话，message:%s",message);
                LinkedList<IMMessageEntity> messageSet = sendingMessageMap.get(message.getSessionId());
                if (messageSet != null && messageSet.size() > 0) {
                    boolean msgExist = false;
                    if (messageSet.contains(message)) {
                        Logger.d(TAG, "sendingMessageMap set 包含该该消息,message=%s", message);
                        msgExist = true;
                    }
                    if (!msgExist) {
                        messageSet.add(message);
                        return;
                    }
                }
                else {
                    Logger.d(TAG,"sendingMessageMap 包含该会话，但该会话的消息内容为空,%s",message.getSessionId());
                }
            }
            else {
                Logger.d(TAG,"sendingMessageMap 不包含该会话，message:%s",message);
            }
            // Reached when the session has no list, an empty one, or one already holding this
            // message; in each case the session's list becomes a new list holding only this
            // message.
            LinkedList<IMMessageEntity> treeSet = new LinkedList<IMMessageEntity>();
            treeSet.add(message);
            sendingMessageMap.put(message.getSessionId(), treeSet);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 如若被超时或超次，需要删除会话相关所有数据，并修改状态为失败
     * @param sessionId
     */
    private synchronized void resetAllSendInfo(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            Logger.d(TAG,"删除会话相关的信息，resetAllSendInfo，session=%s", sessionId);
            List<IMMessageEntity> dbMessageSet = new ArrayList<IMMessageEntity>();
            // In-flight messages are collected before waiting ones, so they are stored and
            // reported first.
            if (sendingMessageMap.containsKey(sessionId)) {  // 查看正在发送的列表中有没有
                dbMessageSet.addAll(sendingMessageMap.remove(sessionId));

            }
            if (readyMessageMap.containsKey(sessionId)) {    // 查看待发送的列表中有没有
                Logger.d(TAG,"删除会话相关的信息 真删了..");
                dbMessageSet.addAll(readyMessageMap.remove(sessionId));
            }
            Logger.d(TAG,"删除会话相关的信息，修改DB消息状态：%s",dbMessageSet);
            if (dbMessageSet.size() > 0) {
                for (IMMessageEntity message : dbMessageSet) {
                    if (message != null) {
                        messageCallBack.remove(message.getSessionId() + message.getCreateTime());
                        // Each dropped message is saved as MSG_FAILURE and announced with
                        // SEND_MSG_FAILURE, after its callback is discarded.
                        message.setStatus(IMMessageConstant.State.MSG_FAILURE);  // 更新到数据库中
                        IMMessageManager.getInstance().insertOrUpdateMessage(message);
                        MessageEvent event = new MessageEvent(MessageEvent.Event.SEND_MSG_FAILURE, message);
                        IMMGEvent.getInstance().post(event);
                    }
                }
                dbMessageSet.clear();
            }
            // Counters go too, so a later message for this session starts with fresh limits.
            sessionResendTimes.remove(sessionId);
            sessionStartTime.remove(sessionId);
        }
    }

    /**
     * 移除消息，发送成功后会用到
     * @param message
     */
    private void removeMessage(IMMessageEntity message) {
        // After a success the message is normally in flight; it is also taken off the waiting list
        // in case it is still there.
        removeSendingMessage(message);
        removeSendMessage(message);
        messageCallBack.remove(message.getSessionId()+message.getCreateTime());
    }

    /**
     * 移除正在发送的消息
     * @param message
     */
    private void removeSendingMessage(IMMessageEntity message) {
        try {
            if (message != null && !TextUtils.isEmpty(message.getSessionId())) {
                Logger.d(TAG,"removeSendingMessage ,message=%s",message);
                LinkedList<IMMessageEntity> messageSet = sendingMessageMap.get(message.getSessionId());
                if (messageSet != null) {
                    Logger.d(TAG, "sendingMessageMap 中包含该会话的消息列表有 %s", messageSet);
                    if (messageSet.contains(message)){
                        Logger.d(TAG,"sendingMessageMap 中包含该会话的消息列表，删除");
                        // Removes the first equal entry; the list stays in the map even when it
                        // becomes empty.
                        messageSet.remove(message);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除待发送队列中的消息..
     * @param message
     */
    private void removeSendMessage(IMMessageEntity message) {
        try {
            if (message != null && !TextUtils.isEmpty(message.getSessionId())) {
                Logger.d(TAG,"removeSendMessage  删除待发送队列的这条消息 message=%s",message);
                if (readyMessageMap.containsKey(message.getSessionId())) {
                    Logger.d(TAG,"removeSendMessage  当前待发送队列包含这个会话=%s",message.getSessionId());
                    LinkedList<IMMessageEntity> messageSet = readyMessageMap.get(message.getSessionId());
                    if (messageSet != null && messageSet.contains(message)) {
                        Logger.d(TAG,"list>0 && contains message");
                        Logger.d(TAG,"readyMessageMap 已包含该条消息,删除。 message=%s",message);
                        // An emptied waiting list stays in the map, and getNextSendMessage returns
                        // null for it.
                        messageSet.remove(message);
                        Logger.d(TAG,"删除该条消息后，待发送列表中的消息还剩：%s",readyMessageMap.get(message.getSessionId()));
                    }
                }
                else {
                    Logger.d(TAG,"removeSendMessage 当前待发送队列的所有消息为：%s ",readyMessageMap.values());
                    Logger.d(TAG,"removeSendMessage  当前待发送队列不包含这条消息 message=%s",message);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正发送队列中获取到这个会话
     * @param sessionId
     * @return
     */
    private boolean isSendingListContainsMsg(String sessionId) {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(sessionId)) {
                if (sendingMessageMap.containsKey(sessionId)) {
                    Logger.d(TAG,"isSendingListContainsMsg  存在该会话:%s",sessionId);
                    LinkedList<IMMessageEntity>messageSet  = sendingMessageMap.get(sessionId);
                    // An empty list counts as not sending, which lets the next message start after
                    // a success.
                    if (messageSet.size() > 0) {
                        ret = true;
                        Logger.d(TAG,"isSendingListContainsMsg，存在该会话的消息，且消息数>0，返回");
                    }
                }
                else {
                    Logger.d(TAG,"isSendingListContainsMsg  false:%s",sessionId);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 在已经存在的列表中是否包含该条消息
     * @param message
     * @return
     */
    private boolean isResenderContainsMessage(IMMessageEntity message) {
        boolean ret = false;
        if (message != null && message.getSessionId() != null) {
            try {
                Logger.d(TAG,"isResenderContainsMessage:%s",message);
                // Waiting is checked first, then in flight; a match in either means the message is
                // already tracked.
                if (readyMessageMap.containsKey(message.getSessionId())) {  // 等待队列中包含
                    LinkedList<IMMessageEntity> messageSet = readyMessageMap.get(message.getSessionId());
                    if (messageSet.contains(message)) {
                        ret = true;
                        return ret;
                    }

                }
                if (sendingMessageMap.containsKey(message.getSessionId())) {
                    LinkedList<IMMessageEntity> messageSet = sendingMessageMap.get(message.getSessionId());
                    if (messageSet.contains(message)){
                        ret = true;
                        return ret;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取下一个待发送的消息
     * @param sessionId
     * @return
     */
    private IMMessageEntity getNextSendMessage(String sessionId) {
        IMMessageEntity message = null;
        try {
            Logger.d(TAG,"getNextSendMessage sessionId:%s",sessionId);
            if (TextUtils.isEmpty(sessionId)) {
                return message;
            }
            Logger.d(TAG,"getNextSendMessage  session=%s",sessionId);
            if (readyMessageMap.containsKey(sessionId)) {
                LinkedList<IMMessageEntity> msgList = readyMessageMap.get(sessionId);
                // Returns null when the session has no waiting list or it is empty, which ends the
                // chain of sends in onReceiveMsgSendSuccess.
                if (msgList != null && msgList.size() > 0) {
                    message = msgList.getFirst();
                    Logger.d(TAG,"getNextSendMessage  message:%s",message);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 重发会话的消息
     * @param sessionId
     */
    private void resendMessageBySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)){
            return;
        }
        Logger.d(TAG, "resendMessageBySession:%s", sessionId);
        // Nothing starts while a message is in flight; its outcome will send the next one.
        if (!isSendingListContainsMsg(sessionId)) {
            IMMessageEntity nextMsg = getNextSendMessage(sessionId);
            if (nextMsg != null) {
                IMValueCallback<IMMessageEntity> callback = messageCallBack.get(nextMsg.getSessionId()+nextMsg.getCreateTime());
                Logger.d(TAG, "resendMessageBySession message:%s", nextMsg);
                sendMessages(nextMsg, callback);
            }
        }
    }

    /**
     * 加载本地未发送完成的消息
     */
    protected void loadLocalUnsendMessage() {
        Logger.d(TAG," loadLocalUnsendMessage#加载未发送的消息");
        try {
            // Messages that storage still holds in the sending state.
            List<IMMessageEntity>sendingList = IMDBApi.getInstance().getAllSendingMessageList();
            if (sendingList != null) {
                Logger.d(TAG,"加载未发送的消息:%s",sendingList);
                long nowTime = System.currentTimeMillis();
                List<IMMessageEntity> dbList = new ArrayList<IMMessageEntity>();
                for (IMMessageEntity item:sendingList) {
                    if (item != null) {
                        Logger.d(TAG,"加载未发送的消息 item :%s",item);
                        // createTime is multiplied by 1000, so it is taken as seconds. With
                        // sendDBMSGByTime 60000, a message from 30 s ago gives 30000 <= 60000 and
                        // is queued, while one from 90 s ago is marked failed; with needResend
                        // false every message is marked failed.
                        if (needResend && (nowTime - item.getCreateTime()*1000L) <=  sendDBMSGByTime) {
                            Logger.d(TAG,"加载未发送的消息,消息不超时，加入待发送列表");
                            // Only queued here; it goes out when its session is resent, e.g. after
                            // LOGIN_SUCCESS.
                            addSendMessage(item);
                        }else {
                            Logger.d(TAG,"加载未发送的消息时,发现消息超时，现将消息置为失败");
                            item.setStatus(IMMessageConstant.State.MSG_FAILURE);
                            dbList.add(item);
                        }
                    }
                }
                if (dbList.size() > 0) {
                    // Messages marked failed are written in one batch.
                    IMMessageManager.getInstance().batchInsertOrUpdateMessage(dbList);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 超时机制
     * @param session
     * @return
     */
    private boolean isResenderTimeout(String session) {
        Logger.d(TAG,"isResenderTimeout");
        boolean ret = false;
        if (TextUtils.isEmpty(session)){
            return false;
        }
        // A start time of 0 or a timeout of 0 turns the check off. E.g. timeout 60000 and start
        // 1,000,000: at 1,060,001 the elapsed 60001 exceeds it, but at 1,060,000 it does not.
        if (sessionStartTime.containsKey(session) && maxResendTimeout > 0) {
            long startTime = sessionStartTime.get(session);
            if (startTime > 0) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - startTime > maxResendTimeout) {
                    ret = true;
                    Logger.d(TAG,"isResenderTimeout  true");
                }
            }
        }
        return ret;
    }

    /**
     * 超过最大发送次数限制
     * @param session
     * @return
     */
    private boolean isResenderOverMaxTimes(String session) {
        Logger.d(TAG,"isResenderOverMaxTimes");
        boolean ret = false;
        if (TextUtils.isEmpty(session)){
            return false;
        }
        // The >= test makes maxResendTimes the number of attempts allowed in total, not retries
        // after the first.
        if (sessionResendTimes.containsKey(session) && maxResendTimes > 0) {
            long resendTimes = sessionResendTimes.get(session);
            if (resendTimes >= maxResendTimes) {
                ret = true;
                Logger.d(TAG,"isResenderOverMaxTimes true");
            }
        }
        return ret;
    }

    /**
     * 对外提供的调用接口在消息接口中被调用，表示需要进行发送消息，具体实现逻辑，就是发送消息
     * @param message
     * @param callback
     */
    protected void sendMessages(IMMessageEntity message,IMValueCallback<IMMessageEntity> callback) {
        Logger.d(TAG, " sendMessages  对外发消息拉接口被调");
        if (message != null) {
            // Null or empty session ids are rejected before any map is used; ConcurrentHashMap
            // would throw on a null key.
            if (TextUtils.isEmpty(message.getSessionId())) {
                Logger.e(TAG, "##sendMessages### sessionId is null");
                return;
            }
            /*先记录callback,因为有可能消息要等待被发送*/
            if (callback != null)
                messageCallBack.put(message.getSessionId()+message.getCreateTime(),callback);
            // A busy session gets the message queued at the tail instead of sent.
            if (isSendingListContainsMsg(message.getSessionId())) {
                /*该条消息被发起发送，存在消息正在发送
                 * 添加到待发送列表中*/
                Logger.d(TAG, " sendingMessages  正发送队列有该会话的消息，现添加到待发送队列中");
                addSendMessage(message);
            }
            else {
                Logger.d(TAG, " sendingMessages  正发送队列没有该会话的消息，添加到正发送队列中");
                // This also takes the message off the waiting list, as when it is the head picked
                // by getNextSendMessage.
                addSendingMessage(message);
                // Retries keep the original start time. A success leaves 0L in the map, so the
                // next message sent starts the timer again.
                Long startTime = sessionStartTime.get(message.getSessionId());
                if (startTime == null || startTime == 0L) {
                    sessionStartTime.put(message.getSessionId(), System.currentTimeMillis());
                }
                MessageEvent event = new MessageEvent(MessageEvent.Event.SEND_MSG, message);
                // The send itself happens in handleSendMsg when this event comes back through
                // recvMessageEvent.
                IMMGEvent.getInstance().post(event);
            }
        }
    }

    /**
     * 是否需要重发
     * @return
     */
    public boolean isNeedResend() {
        return needResend;
    }

    /**
     * This neither registers nor unregisters; the flag is read at onStart and in
     * loadLocalUnsendMessage.
     */
    public void setNeedResend(boolean needResend) {
        this.needResend = needResend;
    }

    /**
     * 清除消息
     */
    private void clearMessages() {
        readyMessageMap.clear();
        sendingMessageMap.clear();
        messageCallBack.clear();
        // The next getInstance builds a new manager with empty maps; this instance keeps its
        // counters and start times.
        instance = null;
    }


}
