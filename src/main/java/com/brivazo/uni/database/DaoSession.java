/*
 * A greenDAO session that owns one DAO each for BrandTip, CommonUsers and RelevantWork. The
 * constructor clones each DAO's shared config, gives the copy an identity scope of the requested
 * type, builds the DAO on that copy and registers it under its entity class. clear empties those
 * three scopes, and the getters hand out the DAOs.
 */
package com.brivazo.uni.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig brandTipDaoConfig;
    private final DaoConfig commonUsersDaoConfig;
    private final DaoConfig relevantWorkDaoConfig;

    private final BrandTipDao brandTipDao;
    private final CommonUsersDao commonUsersDao;
    private final RelevantWorkDao relevantWorkDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes, or get returns null and
        // the clone call fails; cloning keeps this session's identity scope apart from other
        // sessions built from the same map.
        brandTipDaoConfig = daoConfigMap.get(BrandTipDao.class).clone();
        brandTipDaoConfig.initIdentityScope(type);

        commonUsersDaoConfig = daoConfigMap.get(CommonUsersDao.class).clone();
        commonUsersDaoConfig.initIdentityScope(type);

        relevantWorkDaoConfig = daoConfigMap.get(RelevantWorkDao.class).clone();
        relevantWorkDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, because each DAO is given its
        // config here.
        brandTipDao = new BrandTipDao(brandTipDaoConfig, this);
        commonUsersDao = new CommonUsersDao(commonUsersDaoConfig, this);
        relevantWorkDao = new RelevantWorkDao(relevantWorkDaoConfig, this);

        registerDao(BrandTip.class, brandTipDao);
        registerDao(CommonUsers.class, commonUsersDao);
        registerDao(RelevantWork.class, relevantWorkDao);
    }

    public void clear() {
        brandTipDaoConfig.getIdentityScope().clear();
        commonUsersDaoConfig.getIdentityScope().clear();
        relevantWorkDaoConfig.getIdentityScope().clear();
    }

    public BrandTipDao getBrandTipDao() {
        return brandTipDao;
    }

    public CommonUsersDao getCommonUsersDao() {
        return commonUsersDao;
    }

    public RelevantWorkDao getRelevantWorkDao() {
        return relevantWorkDao;
    }
}
