package com.brivazo.uni.database.manager;

import com.ixronex.utils.ApplicationContextGetter;
import com.brivazo.uni.database.DaoMaster;
import com.brivazo.uni.database.DaoSession;

/**
 * The app's local database (brand tips, linked users and works): opened on first use, one
 * session for the whole app.
 */
public class DBManager {
    private static final String DB_NAME = "uni_db";
    private static DBManager sInstance;
    private DaoSession mDaoSession;

    private DBManager() {
    }

    public static synchronized DBManager getInstance() {
        if (sInstance == null) {
            sInstance = new DBManager();
        }
        return sInstance;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                    ApplicationContextGetter.instance().get(), DB_NAME, null);
            mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return mDaoSession;
    }
}
