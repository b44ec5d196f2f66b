/*
 * Keeps the IM SDK's local data (sessions, user, group and shop contacts, and messages) in one
 * SQLite database for each appkey and login id, and reads and writes it through greenDAO DAOs.
 * Callers get the singleton from getInstance and must call init before any other method. init
 * opens the database, turns on write-ahead logging from Honeycomb on, and builds the single
 * DaoSession that every DAO getter reads from. Most public methods catch and print exceptions and
 * return null, 0 or an empty list instead of throwing. Messages are read both through query
 * builders and through raw SQL on the same database, with cursor rows turned into entities by
 * MessageEntityFatory. close releases the session, database and helper, so init can then open a
 * database again.
 */
package com.brivazo.imsdk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.dao.DaoMaster;
import com.brivazo.imsdk.data.dao.DaoSession;
import com.brivazo.imsdk.data.dao.GroupDao;
import com.brivazo.imsdk.data.dao.MessageDao;
import com.brivazo.imsdk.data.dao.SessionDao;
import com.brivazo.imsdk.data.dao.ShopDao;
import com.brivazo.imsdk.data.dao.UserDao;
import com.brivazo.imsdk.data.domain.IMMixMessage;
import com.brivazo.imsdk.data.entity.GroupContact;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.entity.ShopContact;
import com.brivazo.imsdk.data.entity.UserContact;
import com.brivazo.imsdk.data.factory.MessageEntityFatory;
import com.brivazo.imutils.Logger;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class IMDBApi {

    private static final String TAG = IMDBApi.class.getSimpleName();
    /**
     * volatile makes the instance built inside the synchronized block visible to threads that take
     * the unsynchronized first check in getInstance.
     */
    private static volatile IMDBApi mInstance = null;
    /**
     * These three stay null until openWritableDb runs from init, and every DAO getter reads
     * mWriteDaoSession.
     */
    private DaoMaster mWriteDaoMaster;
    private DaoSession mWriteDaoSession;
    private SQLiteDatabase mWriteDatabase;
    /**
     * A non-null helper is what isInitOk treats as "initialised". close sets it back to null so a
     * later init builds a new one.
     */
    private IMOpenHelper imOpenHelper ;
    private String loginId;

    public IMDBApi(){
        if(Boolean.FALSE){
            try{
                Class<BreakPreverified> c = BreakPreverified.class;
            }catch(Throwable e){}
        }
    }

    //getDao wrapper
    private MessageDao getMessageReadDao()
    {
        // Each read getter and its write getter return the DAO from the same mWriteDaoSession, so
        // reads and writes share one connection and one session cache. Before init the session is
        // null and dereferencing it fails.
        return mWriteDaoSession.getMessageDao();
    }
    private MessageDao getMessageWriteDao()
    {
        return mWriteDaoSession.getMessageDao();
    }
    private GroupDao getGroupReadDao()
    {
        return mWriteDaoSession.getGroupDao();
    }
    private GroupDao getGroupWriteDao()
    {
        return mWriteDaoSession.getGroupDao();
    }
    private UserDao getUserReadDao()
    {
        return mWriteDaoSession.getUserDao();
    }
    private UserDao getUserWriteDao()
    {
        return mWriteDaoSession.getUserDao();
    }
    private ShopDao getShopReadDao()
    {
        return mWriteDaoSession.getShopDao();
    }
    private ShopDao getShopWriteDao()
    {
        return mWriteDaoSession.getShopDao();
    }
    private SessionDao getSessionReadDao()
    {
        return mWriteDaoSession.getSessionDao();
    }
    private SessionDao getSessionWriteDao()
    {
        return mWriteDaoSession.getSessionDao();
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static IMDBApi getInstance(){
        if(mInstance == null){
            synchronized (IMDBApi.class) {
                if(mInstance == null)
                    mInstance =new IMDBApi();
            }
        }
        return mInstance;
    }

    /**
     * 调用每个方法钱需先初始化 DB
     * @param ctx
     * @param loginUserId
     * @param appkey
     */
    public synchronized void init(Context ctx ,String loginUserId, String appkey ){
        // Three outcomes. Empty params throw. A helper that already exists with an open database
        // only logs, keeping the current database, so a different loginUserId or appkey has no
        // effect until close. Otherwise a new helper and connection are made.
        if(TextUtils.isEmpty(appkey) || ctx == null || TextUtils.isEmpty(loginUserId)){
            throw new RuntimeException("#IMDBApi# initEnv DB exception!,cause by empty params");
        }else if(imOpenHelper != null && imOpenHelper.getReadableDatabase().isOpen()){
            Logger.e(TAG, "#IMDBApi# initEnv DB exception!,cause by db already open") ;
        }
        else {
            this.loginId = loginUserId;
            Logger.i(TAG, "DB initEnv,loginId:%d", loginId);
            // One database file per app and user, e.g. appkey "ak" with login "42" gives
            // "ak_im_42.db".
            String DBName = appkey+"_im_"+loginId+".db";
            imOpenHelper = new IMOpenHelper(ctx, DBName, null);
            // Must come after the helper is assigned, because openWritableDb calls isInitOk, which
            // throws while the helper is null.
            openWritableDb();
        }
    }

    /**
     * closeWriteDatabase dereferences the session and database fields, so close expects init to
     * have run. The helper is closed last and nulled so the next init starts over.
     */
    public void close(){
        closeWriteDatabase();
        if(imOpenHelper != null) {
            imOpenHelper.close();
            imOpenHelper = null;
        }
    }


    //Lock need to initialize with sync call
    private void isInitOk()
    {
        // Precondition for opening: init must have created the helper first.
        if(imOpenHelper == null) {
            Logger.e(TAG, "DBInterface#isInit not success or start,cause by openHelper is null");
            throw new RuntimeException("DBInterface#isInit not success or start,cause by openHelper is null");
        }
    }
    
    private synchronized DaoSession openWritableDb()
    {
        isInitOk();

        mWriteDatabase = imOpenHelper.getWritableDatabase();
        // Write-ahead logging, available from API 11, lets readers run alongside a writer on this
        // connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWriteDatabase.enableWriteAheadLogging();
        }

        // A fresh DaoMaster and session are built on every open, replacing whatever the fields
        // held.
        mWriteDaoMaster = new DaoMaster(mWriteDatabase);
        mWriteDaoSession = mWriteDaoMaster.newSession();
        return mWriteDaoSession;
    }
    private synchronized void closeWriteDatabase()
    {
        // The session cache is cleared before the database is closed, so no cached entity outlives
        // its connection.
        mWriteDaoSession.clear();
        mWriteDatabase.close();
    }

    /**
     * Any failure returns Collections.emptyList(), which is immutable, so callers must not add to
     * the result.
     */
    public List<SessionInfo> loadSession() {
        List<SessionInfo> list;
        try {
            list = getSessionReadDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * Matches on TargetId alone, so when several contact types share a target id it returns
     * whichever row SQLite yields first. limit(1) keeps unique() from throwing on several matches.
     */
    @Deprecated
    public SessionInfo getSession(String contactId)
    {
        SessionInfo info = null;
        if(TextUtils.isEmpty(contactId))
        {
            return info;
        }
        try {
            Query<SessionInfo> qb = getSessionReadDao().queryBuilder().
                    where(SessionDao.Properties.TargetId.eq(contactId)).limit(1).build();
            info = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * Same lookup as the deprecated overload but also filtered by ContactType, so the same target
     * id under different types resolves to different sessions.
     */
    public SessionInfo getSession(String contactId, int type)
    {
        SessionInfo info = null;
        if(TextUtils.isEmpty(contactId))
        {
            return info;
        }
        try {
            Query<SessionInfo> qb = getSessionReadDao().queryBuilder().
                    where(SessionDao.Properties.TargetId.eq(contactId)).where(SessionDao.Properties.ContactType.eq(type)).limit(1).build();
            info = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    public void batchInsertOrUpdateSession(List<SessionInfo> sessionList)
    {
        // size() runs outside the try, so a null list throws NullPointerException here. An empty
        // list writes nothing.
        if(sessionList.size() > 0) {
            try {
                // The whole list is written in one transaction, and rows whose primary key already
                // exists are replaced.
                getSessionWriteDao().insertOrReplaceInTx(sessionList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insertOrUpdateSession(SessionInfo session)
    {
        try {
            if(session != null)
            {
                getSessionWriteDao().insertOrReplaceInTx(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSession(List<String> sessionIdList)
    {
        if(sessionIdList == null || sessionIdList.size() <= 0)
        {
            return ;
        }
        try
        {
            // Deletes every session whose SessionId is in the list with one DELETE … IN statement.
            DeleteQuery<SessionInfo> bd = getSessionWriteDao().queryBuilder().
                    where(SessionDao.Properties.SessionId.in(sessionIdList)).
                    buildDelete();
            // Entities already loaded into the session cache are not detached, so objects held in
            // memory outlive their deleted rows.
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public List<UserContact> loadUser()
    {
        List<UserContact> list;
        try {
            list = getUserReadDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            list= Collections.emptyList();
        }
        return list;
    }

    public void batchInsertOrUpdateUser(List<UserContact> userList)
    {
        try
        {
            // Unlike batchInsertOrUpdateSession, the size check is inside the try, so a null list
            // is caught and printed rather than thrown.
            if(userList.size() > 0) {
                getUserWriteDao().insertOrReplaceInTx(userList);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateUser(UserContact user)
    {
        try {
            if(user != null)
            {
                getUserWriteDao().insertOrReplaceInTx(user);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public UserContact getUser(String userId)
    {
        UserContact contact = null;
        if(TextUtils.isEmpty(userId))
        {
            return contact;
        }
        try {
            // No limit is set, so if more than one row has this TargetId, unique() throws. The
            // empty catch then leaves contact null.
            Query<UserContact> qb = getUserReadDao().queryBuilder().
                    where(UserDao.Properties.TargetId.eq(userId)).build();
            contact = qb.unique();
        } catch (Exception e) {
        }
        return contact;
    }

    public void deleteUser(String userId)
    {
        if(TextUtils.isEmpty(userId))
        {
            return;
        }
        try
        {
            DeleteQuery<UserContact> bd = getUserWriteDao().queryBuilder().
                    where(UserDao.Properties.TargetId.eq(userId)).
                    buildDelete();

            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public List<GroupContact> loadGroup()
    {
        List<GroupContact> list;
        try {
            list = getGroupReadDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    public void insertOrUpdateGroup(GroupContact groupEntity)
    {
        try {
            if(groupEntity != null)
            {
                getGroupWriteDao().insertOrReplaceInTx(groupEntity);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void batchInsertOrUpdateGroup(List<GroupContact> groupList)
    {
        try
        {
            if(groupList.size() > 0)
            {
                getGroupWriteDao().insertOrReplaceInTx(groupList);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void deleteGroup(String groupId)
    {
        if(TextUtils.isEmpty(groupId))
        {
            return;
        }
        // The single id is wrapped in a one-element list so the list overload's IN query does the
        // delete.
        List<String> idList = new ArrayList<String>(1);
        idList.add(groupId);
        deleteGroup(idList);
    }

    public void deleteGroup(List<String> idList)
    {
        if(idList == null || idList.size() <= 0)
        {
            return;
        }
        try
        {
            // Matches on TargetId, not a session id, so one call removes every group row for the
            // given ids.
            DeleteQuery<GroupContact> bd = getGroupWriteDao().queryBuilder().
                    where(GroupDao.Properties.TargetId.in(idList)).
                    buildDelete();

            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public List<ShopContact> loadShop() {
        List<ShopContact> list;
        try {
            list = getShopReadDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    public void batchInsertOrUpdateShop(List<ShopContact> shopList)
    {
        try
        {
            if(shopList.size() > 0)
            {
                getShopWriteDao().insertOrReplaceInTx(shopList);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateShop(ShopContact shop)
    {
        try {
            if(shop != null)
            {
                getShopWriteDao().insertOrReplaceInTx(shop);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ShopContact getShop(String shopId)
    {
        ShopContact contact = null;
        if(TextUtils.isEmpty(shopId))
        {
            return contact;
        }
        try {
            // As in getUser, there is no limit: several rows with this TargetId make unique()
            // throw, and the method returns null after printing the trace.
            Query<ShopContact> qb = getShopReadDao().queryBuilder().
                    where(ShopDao.Properties.TargetId.eq(shopId)).build();
            contact = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    public void deleteShop(String shopId)
    {
        if(TextUtils.isEmpty(shopId))
        {
            return;
        }
        try
        {
            DeleteQuery<ShopContact> bd = getShopWriteDao().queryBuilder().
                    where(ShopDao.Properties.TargetId.eq(shopId)).
                    buildDelete();

            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row's primary key, or 0 for a null message or any failure.
     */
    public long insertOrUpdateMessage(IMMessageEntity msg)
    {
        long l = 0;
        try
        {
            if(msg != null) {
                Long currId = msg.getId();
                // With an id already set, the row is updated by primary key and that id is
                // returned unchanged. E.g. id 17 returns 17 even if no row 17 exists, since update
                // then changes nothing.
                if(currId != null)
                {
                    getMessageWriteDao().update(msg);
                    l = currId;
                }
                else {
                    // Without an id, insertOrReplace writes a new row and returns the row id
                    // SQLite assigns.
                    l = getMessageWriteDao().insertOrReplace(msg);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return l;
    }

    public void batchInsertOrUpdateMessage(List<IMMessageEntity> msgList)
    {
        try
        {
            // As with users, a null list is caught by the surrounding try and only printed.
            if(msgList.size() > 0)
            {
                getMessageWriteDao().insertOrReplaceInTx(msgList);
            }
        } catch (SQLiteFullException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void batchInsertOrIgnoreMessage(List<IMMessageEntity> msgList)
    {
        try
        {
            // Calls insertOrIgnoreInTx, where batchInsertOrUpdateMessage calls insertOrReplaceInTx
            // for the same kind of list.
            if(msgList.size() > 0)
            {
                getMessageWriteDao().insertOrIgnoreInTx(msgList);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public long insertOrUpdateMix(IMMessageEntity message)
    {
        // The parent lookup runs outside the try: a null message, or several rows with the same
        // MsgId and SessionId making unique() throw, propagates to the caller.
        IMMessageEntity parent = getMessageWriteDao().queryBuilder().
                where(MessageDao.Properties.MsgId.eq(message.getMsgId()), MessageDao.Properties.SessionId.eq(message.getSessionId())).unique();

        // No stored message with this MsgId in this session: returns 0 and writes nothing.
        if(parent == null)
        {
            return 0;
        }
        // For a parent that is not MIX, this id is returned without any write.
        long resId = parent.getId();
        // displayType 4: mix message
        if(parent.getDisplayType() == IMMessageConstant.MsgDisplayType.MIX)
        {
            try
            {
                boolean needUpdate = false;
                // The stored parent is parsed into its mix form so that its child list can be
                // edited.
                IMMixMessage mixParent = (IMMixMessage)MessageEntityFatory.getInstance().formatRealMessage(parent);
                List<IMMessageEntity> msgList = mixParent.getMsgList();
                // Children are matched by primary key. Only the first match is replaced, and a
                // message whose id is null never matches.
                for(int index = 0;index < msgList.size();index++)
                {
                    if(msgList.get(index).getId().equals(message.getId()))
                    {
                        msgList.set(index, message);
                        needUpdate = true;
                        break;
                    }
                }

                // With no matching child the parent row is left as it is and its own id is
                // returned.
                if(needUpdate)
                {
                    mixParent.setMsgList(msgList);
                    // The rebuilt parent keeps its primary key, so insertOrReplace overwrites the
                    // same row and returns that key.
                    long pkId = getMessageWriteDao().insertOrReplace(mixParent);
                    resId = pkId;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return resId;
    }

    /**
     * @param sessionIdList
     * empty list ==> do nothing !!
     */
    public void deleteMessage(List<String> sessionIdList)
    {
        // Removes every message belonging to the listed sessions in one DELETE … IN statement.
        if(sessionIdList == null || sessionIdList.size() <= 0)
        {
            return ;
        }
        try
        {
            DeleteQuery<IMMessageEntity> bd = getMessageWriteDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.in(sessionIdList)).
                    buildDelete();

            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public IMMessageEntity queryLastMessage(String sessionId)
    {
        IMMessageEntity entity = null;
        if(TextUtils.isEmpty(sessionId))
        {
            return null;
        }
        try {
            // Only rows with status 3 count. The winner is the highest MsgId, where
            // queryRecentlySuccessMessage picks the latest CreateTime.
            Query<IMMessageEntity> qb = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId)
                    , MessageDao.Properties.Status.eq(3))
                    .orderDesc(MessageDao.Properties.MsgId).limit(1).build();
            entity = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public List<IMMessageEntity> getAllSendingMessageList() {
        List<IMMessageEntity> list;
        try {
            // Covers all sessions, not one, and returns every row with status 1.
            list = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.Status.eq(1)).
                    list();
        } catch (Exception e) {
            e.printStackTrace();
            list= Collections.emptyList();
        }
        return list;
    }

    /**
     * 查询最近一条消息，支持未发送成功消息
     * @param sessionId
     * @return
     */
    public IMMessageEntity queryRecentlyMessage(String sessionId)
    {
        IMMessageEntity entity = null;
        if(TextUtils.isEmpty(sessionId))
        {
            return null;
        }
        try {
            // Any status is eligible. Ordering is by CreateTime alone, so which of two rows with
            // equal CreateTime is returned is not fixed.
            Query<IMMessageEntity> qb = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId))
                    .orderDesc(MessageDao.Properties.CreateTime).limit(1).build();
            entity = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 查询最近一条已经发送成功消息
     * @param sessionId
     * @return
     */
    public IMMessageEntity queryRecentlySuccessMessage(String sessionId)
    {
        IMMessageEntity entity = null;
        if(TextUtils.isEmpty(sessionId))
        {
            return null;
        }
        try {
            // Same filter as queryLastMessage, but ranked by CreateTime instead of MsgId, so the
            // two can return different rows when MsgId order and time order disagree.
            Query<IMMessageEntity> qb = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId)
                            ,MessageDao.Properties.Status.eq(3))
                    .orderDesc(MessageDao.Properties.CreateTime).limit(1).build();
            entity = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    //不特别处理异常
    public IMMessageEntity queryMessage(String sessionId , int msgId)
    {
        IMMessageEntity entity = null;
        if(TextUtils.isEmpty(sessionId))
        {
            return null;
        }
        try {
            // No limit: more than one row with this SessionId and MsgId makes unique() throw, and
            // the method returns null.
            Query<IMMessageEntity> qb = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId)
                            ,MessageDao.Properties.MsgId.eq(msgId)).build();
            entity = qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * 查询会话所有 图片信息Message (displayType = 2)
     * 按创建时间、消息ID降序输出
     * @param sessionId
     * @return
     */
    public List<IMMessageEntity> queryAllImageMessage(String sessionId) {
        // An empty sessionId or any query failure returns an immutable empty list.
        List<IMMessageEntity> list;
        if(TextUtils.isEmpty(sessionId))
        {
           return  Collections.emptyList();
        }
        try {
            // Rows with displayType 2 in the session, newest first. MsgId breaks ties between
            // equal CreateTime values.
            Query<IMMessageEntity> qb = getMessageReadDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId)
                          ,MessageDao.Properties.DisplayType.eq(2)).
                    orderDesc(MessageDao.Properties.CreateTime
                            ,MessageDao.Properties.MsgId).build();
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
            list= Collections.emptyList();
        }

      return list;

    }


    /**
     *
     * @param message 查询的起始Message
     * @param size
     * @return
     */
    public List<IMMessageEntity> queryHistoryMsg(IMMessageEntity message, int size,int withinDay) {
        // Pages backwards from the given message, returning at most size rows older than it in the
        // same session. Rows that fail to parse are dropped.
        List<IMMessageEntity> messageList = new LinkedList<IMMessageEntity>();

        Cursor cursor = null;
        try
        {
            StringBuilder execSqlBuffer = new StringBuilder();
            //select * from Message
            execSqlBuffer.append("SELECT * FROM ").append("Message");
            execSqlBuffer.append(" WHERE ").append(MessageDao.Properties.SessionId.columnName).append("=? AND ");
            //发送成功的消息，根据消息创建时间并且 当前消息id>id
            //((createtime< ? and (msgid < ?)) OR (createTime = ? AND (0< msgid < ?)))
            if (message.getStatus() == IMMessageConstant.State.MSG_SUCCESS) {//发送成功的消息，根据消息时间，ID降序遍历获取历史纪录
                // For a message with status MSG_SUCCESS. E.g. a start message with createTime 1000
                // and msgId 50 keeps (990, 40) and (1000, 49), but drops (990, 60) and (1000, -3).
                execSqlBuffer.append("((").append(MessageDao.Properties.CreateTime.columnName).append("<? AND ")
                        .append(MessageDao.Properties.MsgId.columnName).append("<? ) OR ")
                        .append("(").append(MessageDao.Properties.CreateTime.columnName).append("=? AND (")
                        .append(MessageDao.Properties.MsgId.columnName).append(" >0 AND ").append(MessageDao.Properties.MsgId.columnName)
                        .append(" <? )))");
            } else {//没有发送成功的消息直接根据时间降序遍历, 用户msg id <0 只是本地状态
                // For a message with any other status, msgId is ignored and only rows strictly
                // older by CreateTime qualify, so rows with the same CreateTime are skipped.
                execSqlBuffer.append(MessageDao.Properties.CreateTime.columnName).append("<?");
            }
            //withinDay> 0 。 查询查 距当前时间withinDay 天内最近的消息
            if (withinDay != 0)
            {
                execSqlBuffer.append(" AND ").append(MessageDao.Properties.CreateTime.columnName).
                            append("> (SELECT strftime('%s','now','-").append(withinDay).append(" day','localtime')) ");
            }

            // The triple sort makes paging stable when CreateTime and MsgId tie. "limit 0,?" takes
            // the first size rows from that order.
            execSqlBuffer.append(" ORDER BY ").append(MessageDao.Properties.CreateTime.columnName).append(" DESC, ").
                    append(MessageDao.Properties.MsgId.columnName).append(" DESC, ").
                    append(MessageDao.Properties.Id.columnName).append(" DESC limit 0,? ");

            // The argument count must match the placeholders built above: 3 for the time-only
            // branch and 6 for the success branch, with size always last for the limit.
            if (message.getStatus() != IMMessageConstant.State.MSG_SUCCESS) {
                String[] selectionArgs = new String[3];
                selectionArgs[0] = message.getSessionId();
                selectionArgs[1] = String.valueOf(message.getCreateTime());
                selectionArgs[2] = String.valueOf(size);
                cursor = getMessageReadDao().getDatabase().rawQuery(execSqlBuffer.toString(), selectionArgs);
            }
            else
            {
                String[] selectionArgs = new String[6];
                selectionArgs[0] = message.getSessionId();
                selectionArgs[1] = String.valueOf(message.getCreateTime());
                selectionArgs[2] = String.valueOf(message.getMsgId());
                //重复,不能通过方式下标访问
                selectionArgs[3] = String.valueOf(message.getCreateTime());
                selectionArgs[4] = String.valueOf(message.getMsgId());
                selectionArgs[5] = String.valueOf(size);
                cursor = getMessageReadDao().getDatabase().rawQuery(execSqlBuffer.toString(), selectionArgs);
            }
            while (cursor != null && cursor.moveToNext()) {
                // The factory can return null on an encoding or JSON error, and such a null is
                // skipped.
                IMMessageEntity imMessageEntity = formatRealMessageByCursor(getMessageReadDao(), cursor, 0);
                if (imMessageEntity != null) {
                    messageList.add(imMessageEntity);
                }
            }
        }
        catch (Exception e)
        {
            // An error part way through still returns the rows collected so far, not an empty
            // list.
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the cursor on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    public List<IMMessageEntity> querySendFailedMsg(String sessionId)
    {
        List<IMMessageEntity> list;
        if(TextUtils.isEmpty(sessionId))
        {
           return Collections.emptyList();
        }

        try {
            // Every message in the session whose status is anything but 3, with no ordering.
            Query<IMMessageEntity> qb = getMessageWriteDao().queryBuilder().
                    where(MessageDao.Properties.SessionId.eq(sessionId)
                            ,MessageDao.Properties.Status.notEq(3)).build();
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
            list= Collections.emptyList();
        }
        return list;
    }

    public int queryFailPosMsgId(String sessionId)
    {
        // 0 is returned for an empty sessionId or when the query fails before a value is read.
        int MinId = 0;
        Cursor cursor = null;
        try
        {
            if(TextUtils.isEmpty(sessionId))
            {
               return MinId;
            }
            StringBuilder execSqlBuffer = new StringBuilder();
            // Looks only at negative MsgIds in the session and takes the largest of them.
            execSqlBuffer.append("SELECT MAX(").append(MessageDao.Properties.MsgId.columnName).append(") FROM ").append("Message");
            execSqlBuffer.append(" WHERE ").append(MessageDao.Properties.SessionId.columnName)
                    .append(" =? AND ").append(MessageDao.Properties.MsgId.columnName).append(" < 0");

            cursor = getMessageReadDao().getDatabase().rawQuery(execSqlBuffer.toString(), new String[]{sessionId});

            if (cursor != null && cursor.moveToNext()) {
                MinId = cursor.getInt(0);
                // A value of 0 from the cursor becomes Integer.MIN_VALUE + 1. Otherwise the result
                // is one above the largest negative MsgId: e.g. MsgIds -9 and -5 give -4.
                if(MinId == 0)
                {
                    MinId = -2147483647;
                }
                else
                {
                    MinId +=1;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return MinId;
    }


    public int queryMaxLocalId(String sessionId)
    {
        // An aggregate query always returns one row, so this default survives only for an empty
        // sessionId or a failed query.
        int MaxId = Integer.MAX_VALUE;
        Cursor cursor = null;
        try
        {
            if(TextUtils.isEmpty(sessionId))
            {
                return MaxId;
            }
            StringBuilder execSqlBuffer = new StringBuilder();
            // Takes the largest local primary key in the session, not a MsgId, and cursor.getInt
            // narrows it to int.
            execSqlBuffer.append("SELECT MAX(").append(MessageDao.Properties.Id.columnName).append(") FROM ").append("Message");
            execSqlBuffer.append(" WHERE ").append(MessageDao.Properties.SessionId.columnName)
                    .append(" =?");

            cursor = getMessageReadDao().getDatabase().rawQuery(execSqlBuffer.toString(), new String[]{sessionId});

            if (cursor != null && cursor.moveToNext()) {
                MaxId = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return MaxId;
    }


    /**
     * 公共方法，根据cursor获取对象
     * @param cursor
     */
    public IMMessageEntity formatRealMessageByCursor(MessageDao dao,Cursor cursor,int offset)
    {
        // Only the two checked exceptions from the factory are turned into null, with the offset
        // passed through unchanged. Any other exception reaches the caller, where
        // queryHistoryMsg's catch ends the loop.
        try
        {
            return MessageEntityFatory.getInstance().formatRealMessage(dao,cursor,offset);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
