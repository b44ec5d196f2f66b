/*
 * Keeps one shared store that holds a last-update time, a user id and a jump link in memory,
 * backed by the default SharedPreferences, and reads and writes CommonUsers rows through the
 * greenDAO DAO. init must run once before any other call, because it supplies the DAO and
 * preferences that every getter and database method uses. Getters load a value from preferences on
 * first use and then serve the cached copy. Setters update the cache and write through with
 * commit.
 */
package com.brivazo.uni.biz.manager.publish;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivazo.uni.base.utils.ThreadHandler;
import com.brivazo.uni.database.CommonUsers;
import com.brivazo.uni.database.CommonUsersDao;
import com.brivazo.uni.database.manager.DBManager;

import java.util.List;

public class LinkOrgDBLoader {

    /**
     * Stays null until init runs.
     */
    private CommonUsersDao orgUserWorkDao;
    private List<CommonUsers> orgUsersDatas = null;
    private String lastUpdatedTime = null;
    private String storedUserId = null;
    private String storedJumpLink = null;
    /**
     * Key names are prefixed with the class name so they do not clash with other entries in the
     * app's default preferences.
     */
    private static final String TIME_KEY = LinkOrgDBLoader.class.getName()
            + "uni_orgs_data_updated_time";
    private static final String USER_ID_KEY = LinkOrgDBLoader.class.getName()
            + "uni_orgs_data_corresponding_ID";
    private static final String ADD_NEW_LINK_KEY = LinkOrgDBLoader.class.getName()
            + "uni_orgs_add_new_link";
    private static final String SP_KEY = LinkOrgDBLoader.class.getName()
            + "uni_shared_preference";
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Only quit uses this handler thread.
     */
    private ThreadHandler mHandlerThread = new ThreadHandler("BrandDataLoader");

    public static LinkOrgDBLoader getInstance() {
        return LinkArtDBLoaderHolder.instance;
    }

    /**
     * Sets fields on the holder's instance, so calling getInstance before init returns an object
     * whose DAO and preferences are still null.
     */
    public static void init(Context context) {
        LinkArtDBLoaderHolder.instance.context = context;
        LinkArtDBLoaderHolder.instance.orgUserWorkDao = DBManager.getInstance().getDaoSession()
                .getCommonUsersDao();
        LinkArtDBLoaderHolder.instance.sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public String getLastUpdateTime() {
        // An empty string also triggers a reload, so a time that was never stored is read again
        // from preferences on every call.
        if (lastUpdatedTime == null || lastUpdatedTime.equals("")) {
            lastUpdatedTime = sharedPreferences.getString(TIME_KEY, "");
        }
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String time) {
        this.lastUpdatedTime = time;
        sharedPreferences.edit().putString(TIME_KEY, time).commit();
    }

    public String getStoredUserId() {
        // Unlike the time getter, this checks only for null, so a stored empty string is cached
        // after the first read.
        if (storedUserId == null) {
            storedUserId = sharedPreferences.getString(USER_ID_KEY, "");
        }
        return storedUserId;
    }

    public void setStoreUserId(String id) {
        // A null id is ignored, and the previously stored id is kept.
        if (id != null) {
            this.storedUserId = id;
            sharedPreferences.edit().putString(USER_ID_KEY, id).commit();
        }
    }

    /**
     * 获取保存的跳转意向
     */
    public String getStoredJumpLink() {
        if (storedJumpLink == null) {
            storedJumpLink = sharedPreferences.getString(ADD_NEW_LINK_KEY, "");
        }
        return storedJumpLink;
    }

    public void setStoredJumpLink(String id) {
        if (id != null) {
            sharedPreferences.edit().putString(ADD_NEW_LINK_KEY,id).commit();
            this.storedJumpLink = id;
        }
    }

    /**
     * Has the same effect as setLastUpdatedTime, but builds the edit in separate steps.
     */
    public void updateLastUpdateTime(String updateTime) {
        lastUpdatedTime = updateTime;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TIME_KEY, updateTime);
        editor.commit();
    }

    public List<CommonUsers> getOrgsFromDB() {
        // The list is loaded only when the cache is null or empty, and the write methods below
        // never reset it.
        if (orgUsersDatas == null || orgUsersDatas.size() == 0) {
            orgUsersDatas = orgUserWorkDao.loadAll();
        }
        return orgUsersDatas;
    }

    public void updateBrandDB(List<CommonUsers> brandList) {
        // Writes all rows in a single transaction, replacing rows whose keys already exist.
        orgUserWorkDao.insertOrReplaceInTx(brandList, true);
    }

    public void deleteBrandInDB(List<CommonUsers> brandList) {
        orgUserWorkDao.deleteInTx(brandList);
    }

    public void addBrandInDB(final List<CommonUsers> brandList) {
        orgUserWorkDao.insertOrReplaceInTx(brandList, true);
    }

    public void addOneBrandInDB(CommonUsers relevantWork) {
        orgUserWorkDao.insertOrReplace(relevantWork);
    }

    public void quit() {
        // Posting the quit means tasks already queued on the thread run before it stops.
        mHandlerThread.post(new Runnable() {

            @Override
            public void run() {
                mHandlerThread.quit();
            }
        });
    }

    /**
     * The holder class is loaded only on first access, and the JVM runs its initializer once, so
     * there is one lazily created instance.
     */
    private static class LinkArtDBLoaderHolder {
        public static LinkOrgDBLoader instance = new LinkOrgDBLoader();
    }

    private LinkOrgDBLoader() {
    }
}
