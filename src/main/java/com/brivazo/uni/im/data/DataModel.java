/*
 * Process-wide holder for IM state shared across screens: the current target session, the audio
 * permission flag, push counters, an online status cache and the state of a message being sent.
 * getInstance creates one instance lazily under a class lock. clear resets the cached maps and the
 * static message id but leaves the session, the audio flag and the sending fields as they are.
 */
package com.brivazo.uni.im.data;

import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.manager.IMSessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 数据中枢模块。 用于存放部分共享数据模块，比如用户在线情况等的临时或缓存数据
 *
 */
public class DataModel {
    // 会话信息
    private SessionInfo sessionInfo;

    private volatile int    localMaxMsgId = 0;

    private static final String TAG = "DataModel";

    private static volatile int messageID = -1; // 系统消息ID
    /**
     * 自身是否有正常的音频能力
     */
    private boolean             isAudioAuthorityOk;

    /** 服务推送信息，用于更新各种信息 **/
    private Map<String, Integer> pushInfo;

    /**
     * Starts at -Integer.MAX_VALUE (-2147483647) until setSendingMsgId stores an id.
     */
    private volatile int sendingMsgId;
    private volatile boolean    sendingMsgIsOk;
    private static DataModel instance = null;


    // 在线状态缓存 key-userId, value-online/offline
    private ConcurrentHashMap<String, Integer> onlineStatusMap;

    public DataModel() {
        localMaxMsgId = 0;
        onlineStatusMap = new ConcurrentHashMap<String, Integer>();
        pushInfo = new HashMap<String, Integer>();
        // Audio is treated as available until setIsAudioAuthorityOk reports otherwise.
        isAudioAuthorityOk = true;
        sendingMsgId = -Integer.MAX_VALUE;
        sendingMsgIsOk = false;
    }

    public SessionInfo getTargetSession() {
        return sessionInfo;
    }

    public void setTargetSession(final SessionInfo sessionInfo){
        this.sessionInfo = sessionInfo;
    }

    /**
     * Synchronized on the class so two threads calling it for the first time create only one
     * instance; the constructor is public, so direct new calls build separate instances that don't
     * share this state.
     */
    public synchronized static DataModel getInstance() {
        if (null == instance) {
            instance = new DataModel();
        }
        return instance;
    }

    public synchronized void clear() {
        onlineStatusMap.clear();
        messageID = -1;
        pushInfo.clear();
    }

    /**
     * The unread count is read live from IMSessionManager on each call and is not cached here.
     */
    public int getUnreadMessageCount() {
        return IMSessionManager.getInstance().getAllUnreadCnt();
	}

    public Map<String, Integer> getPushInfo() {
        return pushInfo;
    }
    /**
     * Replaces the map reference, so a later clear empties whichever map was set last, including
     * one the caller still holds.
     */
    public void setPushInfo(final Map<String, Integer> pushInfo) {
        this.pushInfo = pushInfo;
    }
    public boolean isAudioAuthorityOk() {
        return isAudioAuthorityOk;
    }
    public void setIsAudioAuthorityOk(final boolean isAudioAuthorityOk) {
        this.isAudioAuthorityOk = isAudioAuthorityOk;
    }
    public int getSendingMsgId() {
        return sendingMsgId;
    }
    public void setSendingMsgId(final int sendingMsgId) {
        this.sendingMsgId = sendingMsgId;
    }
    public boolean isSendingMsgIsOk() {
        return sendingMsgIsOk;
    }
    public void setSendingMsgIsOk(final boolean sendingMsgIsOk) {
        this.sendingMsgIsOk = sendingMsgIsOk;
    }

}
