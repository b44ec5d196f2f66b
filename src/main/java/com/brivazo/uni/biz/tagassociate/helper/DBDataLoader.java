/*
 * Loads and writes brand tips through a DAO, keeping an in-memory copy of the full brand list and
 * a most-recent-first history of up to ten brands. The singleton needs init(Context) before other
 * calls, since the DAO, context and preferences are set only there. Every write clears the cached
 * list so the next getBrandsFromDB reloads from the database. History changes stay in memory until
 * syncBrandHistoryList saves them as JSON in default shared preferences, where the last update
 * time is also kept.
 */
package com.brivazo.uni.biz.tagassociate.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.uni.base.utils.ThreadHandler;
import com.brivazo.uni.database.BrandTip;
import com.brivazo.uni.database.BrandTipDao;
import com.brivazo.uni.database.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

public class DBDataLoader {

    // 本地缓存占位的对象
    private List<BrandTip> mBrandListRecorder = null;
    /**
     * Wrapper for the history list, loaded lazily from the HISTORY_KEY preference and written back
     * only by syncBrandHistoryList.
     */
    private BrandTipHistoryListWrapper mBrandHistoryRecorder = null;

    // 用于关联数据表类和持久类
    private BrandTipDao brandTipDao;

    // 用于存放最近更新时间
    private String lastUpdatedTime = null;
    private Context context;
    /**
     * Within this class the handler is used only by quit.
     */
    private ThreadHandler mHandlerThread = new ThreadHandler("BrandDataLoader");
    private SharedPreferences sharedPreferences;

    private static final String TIME_KEY = "uni_brand_associate_data_updated_time";
    private static final String HISTORY_KEY = "history";

    // 本地数据库的表名
    private static final String BrandTableName = "brand";


    // 单例初始化
    private DBDataLoader() {
    }

    /**
     * The holder defers creating the instance until getInstance or init first touches it, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class DBDataLoaderHolder {
        public static DBDataLoader instance = new DBDataLoader();
    }

    public static DBDataLoader getInstance() {
        return DBDataLoaderHolder.instance;
    }

    /**
     * Calling init again replaces the context, DAO and preferences on the same shared instance.
     */
    public static void init(Context context) {
        DBDataLoaderHolder.instance.context = context;
        DBDataLoaderHolder.instance.brandTipDao = DBManager.getInstance().getDaoSession().getBrandTipDao();
        DBDataLoaderHolder.instance.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // 接口定义
    public interface DatabaseFetchListener {
        void onGetData(List<BrandTip> brandList, boolean dropCache);
    }

    public interface DBModifyListener {
        void onModified();
    }

    // UpdateTime相关方法
    public String getLastUpdateTime() {
        // An empty cached value counts as unloaded, so preferences are re-read on each call until
        // a non-empty time is stored; with nothing ever saved it returns an empty string.
        if (lastUpdatedTime == null || lastUpdatedTime.equals("")) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            lastUpdatedTime = settings.getString(TIME_KEY, "");
        }
        return lastUpdatedTime;
    }

    public void updateLastUpdateTime(String time) {
        lastUpdatedTime = time;

        // commit writes synchronously, so the stored time is on disk when this method returns.
        SharedPreferences.Editor data = sharedPreferences.edit();
        data.putString(TIME_KEY, time);
        data.commit();
    }

    // 数据读取方法
    public List<BrandTip> getHistoryFromDB(Context context) {
        // The context argument is unused. The live list is returned, so caller changes alter the
        // history, and it can be null when the stored JSON lacked the list.
        initBrandHistoryList();
        return mBrandHistoryRecorder.mBrandHistoryList;
    }

    private void initBrandHistoryList() {
        if (mBrandHistoryRecorder == null || mBrandHistoryRecorder.mBrandHistoryList == null) {
            Gson gson = BaseApi.getInstance().getGson();
            mBrandHistoryRecorder = gson.fromJson(sharedPreferences.getString(HISTORY_KEY, ""),
                    BrandTipHistoryListWrapper.class);
            // Gson yields null for an empty stored string, so on first run a fresh wrapper is used
            // instead.
            if (mBrandHistoryRecorder == null) {
                mBrandHistoryRecorder = new BrandTipHistoryListWrapper();
            }
        }
    }

    public void syncBrandHistoryList() {
        // Does nothing until history has been loaded or set and init has supplied the preferences.
        if (mBrandHistoryRecorder == null || sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor data = sharedPreferences.edit();
        Gson gson = BaseApi.getInstance().getGson();
        data.putString(HISTORY_KEY, gson.toJson(mBrandHistoryRecorder));
        data.commit();
    }

    /**
     * 更新历史表单记录
     */
    public void updateHistoryDB(BrandTip brand) {
        initBrandHistoryList();
        if (brand == null) {
            return;
        }
        if (mBrandHistoryRecorder.mBrandHistoryList == null) {
            mBrandHistoryRecorder.mBrandHistoryList = new ArrayList<BrandTip>();
        }
        // Removing an existing entry before inserting keeps entries unique and moves a repeat to
        // the front; the check relies on BrandTip equality.
        if (mBrandHistoryRecorder.mBrandHistoryList.contains(brand)) {
            mBrandHistoryRecorder.mBrandHistoryList.remove(brand);
        }
        // Caps the list at ten by dropping the last, oldest entry first. For example, with ten
        // entries and a new brand, the tenth is removed and the new brand becomes the first.
        if (mBrandHistoryRecorder.mBrandHistoryList.size() >= 10) {
            mBrandHistoryRecorder.mBrandHistoryList.remove(mBrandHistoryRecorder.mBrandHistoryList.size() - 1);
        }
        mBrandHistoryRecorder.mBrandHistoryList.add(0, brand);
    }

    /**
     * Unlike updateHistoryDB, this persists the emptied history at once.
     */
    public void clearHistoryDataDB() {
        mBrandHistoryRecorder = new BrandTipHistoryListWrapper();
        syncBrandHistoryList();
    }

    public void getBrandsFromDB(Context context, boolean dropCache, DatabaseFetchListener listener) {
        // The cached list is reused only when non-empty and dropCache is false; the write methods
        // below clear it.
        if (dropCache || mBrandListRecorder == null || mBrandListRecorder.size() == 0) {
            mBrandListRecorder = brandTipDao.loadAll();
        }

        if (listener != null) {
            // The listener runs on the calling thread and receives the cached list object itself,
            // not a copy made here.
            listener.onGetData(mBrandListRecorder, dropCache);
        }
    }

    // 数据库写方法
    public void updateBrandDB(List<BrandTip> oldBrands, DBModifyListener listener) {
        // Runs as one transaction that inserts new rows and replaces rows with the same key.
        brandTipDao.insertOrReplaceInTx(oldBrands, true);
        mBrandListRecorder = null;
        if (listener != null) {
            listener.onModified();
        }
    }

    public void deleteBrandInDB(List<BrandTip> oldBrands, DBModifyListener listener) {
        brandTipDao.deleteInTx(oldBrands);
        mBrandListRecorder = null;
        if (listener != null) {
            listener.onModified();
        }
    }

    public void addBrandInDB(List<BrandTip> newBrands, DBModifyListener listener) {
        brandTipDao.insertOrReplaceInTx(newBrands, true);
        mBrandListRecorder = null;
        if (listener != null) {
            listener.onModified();
        }
    }

    /**
     * Writes a single brand without notifying a listener, and still clears the cache so the next
     * read reloads it.
     */
    public void addOneBrandInDB(BrandTip oldBrands) {
        brandTipDao.insertOrReplace(oldBrands);
        mBrandListRecorder = null;
    }

    public void quit(){
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                mHandlerThread.quit();
            }
        });
    }

    /**
     * Gson maps the history to and from JSON through this single public field.
     */
    public static class BrandTipHistoryListWrapper {
        public List<BrandTip> mBrandHistoryList;
    }
}
