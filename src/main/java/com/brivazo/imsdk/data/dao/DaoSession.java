/*
 * Builds this session's five DAOs for messages, sessions, users, groups and shops, each from its
 * own copy of the config in the given map. Each DAO is registered under its entity class, so the
 * base session can route entity calls to it. The getters hand out the DAOs, and clear empties
 * their in-memory caches.
 */
package com.brivazo.imsdk.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.brivazo.imsdk.data.entity.GroupContact;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.entity.ShopContact;
import com.brivazo.imsdk.data.entity.UserContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig shopDaoConfig;

    private final MessageDao messageDao;
    private final SessionDao sessionDao;
    private final UserDao userDao;
    private final GroupDao groupDao;
    private final ShopDao shopDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope instead of sharing one
        // through the map; the map must hold a config for each of the five DAO classes.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        // The scope type chosen by the caller decides whether loaded entities are cached for this
        // session.
        messageDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        shopDaoConfig = daoConfigMap.get(ShopDao.class).clone();
        shopDaoConfig.initIdentityScope(type);

        // Each DAO gets its config only after initIdentityScope has run, so it sees the scope set
        // above.
        messageDao = new MessageDao(messageDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        shopDao = new ShopDao(shopDaoConfig, this);

        // Links each entity class to its DAO, so generic session calls such as insert or load with
        // a GroupContact reach GroupDao.
        registerDao(IMMessageEntity.class, messageDao);
        registerDao(SessionInfo.class, sessionDao);
        registerDao(UserContact.class, userDao);
        registerDao(GroupContact.class, groupDao);
        registerDao(ShopContact.class, shopDao);
    }

    /**
     * Empties the cached entities of every scope. Rows in the database are not touched.
     */
    public void clear() {
        messageDaoConfig.getIdentityScope().clear();
        sessionDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        shopDaoConfig.getIdentityScope().clear();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public ShopDao getShopDao() {
        return shopDao;
    }
}
