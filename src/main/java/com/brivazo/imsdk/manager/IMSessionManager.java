/*
 * Holds the login user's sessions in a cache keyed by session id and mirrors them to the database
 * through IMDBApi. loadLocalSessionData fills the cache from the database. syncRecent merges
 * server recent lists into the cache and database and passes each session's contact to the user,
 * shop or group manager. The request methods send packets through IMConnApi and apply the answer
 * in the listener callback; the update and remove methods change the cache and database directly.
 * Changes are announced through notifyRefresh, which goes through IMSessionSyncManager, and
 * through notifyUnreadChange, which goes on the IMMGEvent bus.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.entity.PEContact;
import com.brivazo.improtocol.entity.PEGroupBaseInfo;
import com.brivazo.improtocol.entity.PERecent;
import com.brivazo.improtocol.entity.PEShop;
import com.brivazo.improtocol.entity.PEUser;
import com.brivazo.improtocol.packet.session.SessionCreatePacket;
import com.brivazo.improtocol.packet.session.SessionInfoPacket;
import com.brivazo.improtocol.packet.session.SessionOperatePacket;
import com.brivazo.imsdk.callback.IMCallBack;
import com.brivazo.imsdk.callback.IMValueCallback;
import com.brivazo.imsdk.data.IMDBApi;
import com.brivazo.imsdk.data.entity.GroupContact;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.support.Protocol2BizEntity;
import com.brivazo.imsdk.event.SessionEvent;
import com.brivazo.imsdk.event.UnreadEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话管理: the login user's sessions (cache and database), kept in step with the server's recent
 * list, the messages sent and received, and the read acks. Every change posts
 * SessionEvent.NEED_REFRESH (through IMSessionSyncManager) and UnreadEvent.UNREAD_CNT_CHANGE.
 */
public class IMSessionManager extends IMBaseManager {

    /**
     * Logger tag; uses the full class name.
     */
    private static final String TAG = IMSessionManager.class.getName();

    /** SessionOperatePacket type that deletes the session for the login user. */
    private static final int OPERATE_DELETE = 1;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile IMSessionManager mInstance;

    /**
     * The session cache. ConcurrentHashMap iterators do not throw ConcurrentModificationException
     * when the map changes during a loop such as getRecentList's copy.
     */
    private final Map<String, SessionInfo> sessionMap = new ConcurrentHashMap<String, SessionInfo>();

    public static IMSessionManager getInstance() {
        // Checked again under the lock so that two threads racing here build only one instance.
        if (null == mInstance) {
            synchronized (IMSessionManager.class) {
                if (null == mInstance) {
                    mInstance = new IMSessionManager();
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
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        // Only the cache is dropped; session rows stay in the database.
        sessionMap.clear();
    }

    protected void loadLocalSessionData() {
        // A database session replaces any cached entry with the same session id.
        List<SessionInfo> sessionList = IMDBApi.getInstance().loadSession();
        for (SessionInfo session : sessionList) {
            sessionMap.put(session.getSessionId(), session);
        }
        // The unread total is computed from the cache, so it may have changed once the database
        // sessions are in.
        notifyUnreadChange();
    }

    protected Map<String, Integer> getSessionVerMap() {
        // Returns a fresh map of session id to version; changing it does not touch the cache.
        Map<String, Integer> verMap = new HashMap<String, Integer>();
        for (SessionInfo session : sessionMap.values()) {
            verMap.put(session.getSessionId(), session.getVersion());
        }
        return verMap;
    }

    /**
     * Stores the sessions of the server's recent list with their contacts, then posts
     * SYNC_NET_DATA_OK.
     */
    protected void syncRecentMap(List<PERecent> peRecentList) {
        // The sessions are stored before SYNC_NET_DATA_OK is posted, so listeners that read
        // getRecentList on that event already see them.
        syncRecent(peRecentList);
        IMSessionSyncManager.getInstance().triggerEvent(SessionEvent.SYNC_NET_DATA_OK);
        notifyUnreadChange();
    }

    private List<SessionInfo> syncRecent(List<PERecent> peRecentList) {
        List<SessionInfo> dbList = new ArrayList<SessionInfo>();
        // A null list stores nothing and does not call the contact managers.
        if (peRecentList == null) {
            return dbList;
        }
        List<PEUser> userList = new ArrayList<PEUser>();
        List<PEShop> shopList = new ArrayList<PEShop>();
        List<PEGroupBaseInfo> groupList = new ArrayList<PEGroupBaseInfo>();
        for (PERecent recent : peRecentList) {
            // Entries without a session or a session id are skipped, so the returned list can be
            // shorter than the input and can be empty.
            if (recent == null || recent.session == null || TextUtils.isEmpty(recent.session.sessionId)) {
                Logger.e(TAG, "syncRecent##session is null");
                continue;
            }
            SessionInfo session = Protocol2BizEntity.transform(recent.session);
            SessionInfo local = sessionMap.get(session.getSessionId());
            // Keeps the database row id of the cached copy so insertOrUpdate rewrites the same row
            // instead of adding a second one. All other fields come from the server's session,
            // which replaces the cached object.
            if (local != null) {
                session.setId(local.getId());
            }
            sessionMap.put(session.getSessionId(), session);
            dbList.add(session);
            // The contact is routed by its runtime type. A null contact, or one of another type,
            // is not synced, but its session is still stored.
            PEContact entity = recent.entity;
            if (entity instanceof PEUser) {
                userList.add((PEUser) entity);
            } else if (entity instanceof PEShop) {
                shopList.add((PEShop) entity);
            } else if (entity instanceof PEGroupBaseInfo) {
                groupList.add((PEGroupBaseInfo) entity);
            }
        }
        // The managers are called even with empty lists. Contacts are synced before the sessions
        // are written to the database.
        IMUserManager.getInstance().syncUserMap(userList);
        IMShopManager.getInstance().syncShopMap(shopList);
        IMGroupManager.getInstance().syncBaseGroupMap(groupList);
        IMDBApi.getInstance().batchInsertOrUpdateSession(dbList);
        return dbList;
    }

    /**
     * Asks the server for the recent list again; the result arrives as SessionEvents.
     */
    public void loadRecentList(IMCallBack callback) {
        // When not logged in, the call fails with code 1 and no sync event is posted.
        if (!IMConnApi.getInstance().isLoginOK()) {
            callback.onFailure(1, "IM未登录");
            return;
        }
        IMSessionSyncManager.getInstance().triggerEvent(SessionEvent.SYNC_NET_DATA_START);
        // Success here only means the sync was started; its outcome comes later as
        // SYNC_NET_DATA_OK or SYNC_NET_DATA_ERROR.
        callback.onSuccess();
    }

    /**
     * The sessions, pinned ones first, then the latest first.
     */
    public List<SessionInfo> getRecentList() {
        ArrayList<SessionInfo> recentList = new ArrayList<SessionInfo>(sessionMap.values());
        // Sorts a copy of the cache. Example: A pinned with time 5, B not pinned with time 9, C
        // not pinned with time 7 sort as A, B, C. Long.compare avoids the overflow that
        // subtracting two longs could give.
        Collections.sort(recentList, new Comparator<SessionInfo>() {
            @Override
            public int compare(SessionInfo lhs, SessionInfo rhs) {
                if (lhs.isTop() != rhs.isTop()) {
                    return lhs.isTop() ? -1 : 1;
                }
                return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
            }
        });
        return recentList;
    }

    public int getAllUnreadCnt() {
        int count = 0;
        // Sums over the cache only; no sessions gives 0.
        for (SessionInfo session : sessionMap.values()) {
            count += session.getUnReadCnt();
        }
        return count;
    }

    /**
     * Scans the cache linearly and returns the first session whose target id and contact type both
     * match; an empty target id returns null without scanning.
     */
    public SessionInfo findSessionByTargetId(String targetId, int contactType) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        for (SessionInfo session : sessionMap.values()) {
            if (targetId.equals(session.getTargetId()) && session.getContactType() == contactType) {
                return session;
            }
        }
        return null;
    }

    public void reqCreateSession(final String targetId, int targetType, final IMValueCallback<SessionInfo> callback) {
        // An empty target id fails at once and nothing is sent.
        if (TextUtils.isEmpty(targetId)) {
            callback.onFailure(ErrorCode.PARAMS_ERROR, "targetId参数为空");
            return;
        }
        SessionCreatePacket.Request request = new SessionCreatePacket.Request(targetId, targetType,
                IMConnApi.getInstance().getLoginUserId());
        IMConnApi.getInstance().sendPacket(new IMRequestListener<SessionCreatePacket.Response>(request) {
            @Override
            public void onSuccess(SessionCreatePacket.Response imResponse) {
                // A nonzero result or an empty recent list fails with RESULT_ILLEGAL, and the
                // cache is left unchanged.
                if (imResponse.getResult() != 0 || imResponse.getRecentList().isEmpty()) {
                    Logger.e(TAG, "reqCreateSession##result:%d,%s", imResponse.getResult(), imResponse.getResultDesc());
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, "返回的result:" + imResponse.getResult());
                    return;
                }
                // The reply goes through syncRecent, so the cache, the database and the contacts
                // are updated before the caller gets the first stored session.
                List<SessionInfo> sessions = syncRecent(imResponse.getRecentList());
                notifyRefresh();
                callback.onSuccess(sessions.get(0));
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                Logger.e(TAG, "reqCreateSession##errorCode:%d,reason:%s", errorCode, reason);
                callback.onFailure(errorCode, reason);
            }
        });
    }

    /**
     * callback may be null; updateSessionByMsg passes null.
     */
    public void reqSessionInfo(String sessionId, final IMCallBack callback) {
        SessionInfoPacket.Request request = new SessionInfoPacket.Request(sessionId,
                IMConnApi.getInstance().getLoginUserId());
        IMConnApi.getInstance().sendPacket(new IMRequestListener<SessionInfoPacket.Response>(request) {
            @Override
            public void onSuccess(SessionInfoPacket.Response imResponse) {
                // The single recent entry is wrapped in a list so that syncRecent can be reused.
                List<PERecent> recentList = new ArrayList<PERecent>(1);
                recentList.add(imResponse.getPeRecent());
                // An empty result means the reply had no usable session (null, or without an id),
                // which is reported as RESULT_NULL.
                if (syncRecent(recentList).isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(ErrorCode.RESULT_NULL, "会话信息为空");
                    }
                    return;
                }
                notifyRefresh();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                Logger.e(TAG, "reqSessionInfo##errorCode:%d,reason:%s", errorCode, reason);
                if (callback != null) {
                    callback.onFailure(errorCode, reason);
                }
            }
        });
    }

    public void reqRemoveSession(final String sessionId, final IMCallBack callback) {
        // The session must be in the cache, because its target id goes into the delete request.
        SessionInfo session = sessionMap.get(sessionId);
        if (session == null) {
            callback.onFailure(ErrorCode.PARAMS_ERROR, "会话不存在");
            return;
        }
        SessionOperatePacket.Request request = new SessionOperatePacket.Request(OPERATE_DELETE, sessionId,
                IMConnApi.getInstance().getLoginUserId(), session.getTargetId());
        IMConnApi.getInstance().sendPacket(new IMRequestListener<SessionOperatePacket.Response>(request) {
            @Override
            public void onSuccess(SessionOperatePacket.Response imResponse) {
                // Local data is removed only after the server answers with result 0.
                if (imResponse.getResult() != 0) {
                    callback.onFailure(ErrorCode.RESULT_ILLEGAL, imResponse.getResultDesc());
                    return;
                }
                List<String> idList = new ArrayList<String>(1);
                idList.add(sessionId);
                doRemoveSession(idList);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                callback.onFailure(errorCode, reason);
            }
        });
    }

    /**
     * Drops the sessions and their messages here (the server is not asked).
     */
    public void doRemoveSession(List<String> sessionIdList) {
        // Unknown ids are no-ops in the cache. The database delete is still called with the whole
        // list.
        for (String sessionId : sessionIdList) {
            sessionMap.remove(sessionId);
        }
        IMDBApi.getInstance().deleteSession(sessionIdList);
        // The messages of the sessions are deleted too, so removing a session removes its history
        // from the database.
        IMDBApi.getInstance().deleteMessage(sessionIdList);
        notifyRefresh();
        // Removed sessions take their unread counts out of the total, so the unread total is
        // posted as well.
        notifyUnreadChange();
    }

    public void removeUnread(String sessionId) {
        SessionInfo session = sessionMap.get(sessionId);
        // An unknown session or an unread count that is already 0 returns early, with no database
        // write and no events.
        if (session == null || session.getUnReadCnt() == 0) {
            return;
        }
        session.setUnReadCnt(0);
        IMDBApi.getInstance().insertOrUpdateSession(session);
        notifyRefresh();
        notifyUnreadChange();
    }

    /**
     * Makes the message its session's last one when it is not older; a new message from the other
     * side (isNewMsg) counts as unread. A message of a session not known here fetches the session.
     */
    public void updateSessionByMsg(IMMessageEntity msg, boolean isNewMsg) {
        SessionInfo session = sessionMap.get(msg.getSessionId());
        if (session == null) {
            // For an unknown session, only its info is fetched; this message is not applied to the
            // session here.
            reqSessionInfo(msg.getSessionId(), null);
            return;
        }
        // createTime and updateTime are compared directly, so they must share a unit
        // (updateSessionByCreateGroup stores seconds). A message with an equal time still passes.
        if (msg.getCreateTime() < session.getUpdateTime()) {
            return;
        }
        // This is computed before updateLastMsg runs. Example: with lastMsgId 40, a new message 41
        // from the other side counts as unread, while message 40 seen again or the user's own
        // message does not, so repeats are not counted twice.
        boolean unread = isNewMsg && !msg.isMineMessage() && msg.getMsgId() > session.getLastMsgId();
        session.updateLastMsg(msg);
        if (unread) {
            session.incUnreadCnt();
        }
        // The database is written on every accepted message, but the unread event is posted only
        // when the count grew.
        IMDBApi.getInstance().insertOrUpdateSession(session);
        notifyRefresh();
        if (unread) {
            notifyUnreadChange();
        }
    }

    public void updateSessionByCreateGroup(String sessionId, GroupContact group) {
        SessionInfo session = sessionMap.get(sessionId);
        // A session missing from the cache is created with only its id before the group fields are
        // set.
        if (session == null) {
            session = new SessionInfo();
            session.setSessionId(sessionId);
        }
        session.setTargetId(group.getTargetId());
        session.setContactType(group.getContactType());
        // Server time in ms divided by 1000 gives seconds; for example, 12345678 ms becomes 12345.
        session.setUpdateTime(IMConnApi.getInstance().getSyncServerTime() / 1000);
        sessionMap.put(sessionId, session);
        IMDBApi.getInstance().insertOrUpdateSession(session);
        notifyRefresh();
    }

    private void notifyRefresh() {
        // The refresh goes through IMSessionSyncManager's handler rather than being posted
        // directly.
        IMSessionSyncManager.getInstance().triggerEvent(SessionEvent.NEED_REFRESH);
    }

    private void notifyUnreadChange() {
        IMMGEvent.getInstance().post(UnreadEvent.UNREAD_CNT_CHANGE);
    }
}
