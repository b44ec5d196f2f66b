/*
 * A lazily created singleton service that holds collection settings behind ICollectionConfigOwn.
 * The constructor sets the defaults. Getters return the current values, and setters overwrite
 * them. The two numeric setters replace zero or negative input with the constructor defaults. The
 * debug flag starts from the app's debuggable flag when EnvConfig already holds a context at first
 * use.
 */
package com.brivazo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.brivazo.collectionpipe.ICollectionConfigOwn;
import com.brivazo.commanager.service.MGService;

/**
 * The class VegetaglassConfig
 *  
 */
public class VegetaglassConfig extends MGService implements ICollectionConfigOwn
{
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile VegetaglassConfig sInstance;
    private boolean mEnableSocketNetWork;
    private boolean mEnableGzip;
    private boolean mNeedRefs;
    private long mMaxFileSize;
    private long mMaxTimeDiff;
    private String mCrashReportUrl;
    private boolean mDebugMode;
    private String mAppID;
    private String mCpsSource;
    private boolean mIsVip;

    /**
     * Defaults used when no app ID or crash URL has been set.
     */
    private static final String DEFAULT_APP_ID = "1";
    private static final String DEFAULT_URL_CRASH = "http://www.shop.example/mobile/crash_log/android";

    public static VegetaglassConfig getInstance()
    {
        if(sInstance == null)
        {
            synchronized (VegetaglassConfig.class)
            {
                if(sInstance == null)
                {
                    sInstance = new VegetaglassConfig();
                }
            }
        }
        return sInstance;
    }

    private VegetaglassConfig(){
        mNeedRefs = true;
        mEnableSocketNetWork = true;
        mEnableGzip = false;
        mMaxFileSize = 1024;
        // 10 * 1000 = 10000; setMaxTimeDiff falls back to this same value.
        mMaxTimeDiff = 10 * 1000;
        mCrashReportUrl = DEFAULT_URL_CRASH;
        mAppID = DEFAULT_APP_ID;
        mCpsSource = "";

        // Read only once, when the singleton is first built; if EnvConfig has no context yet,
        // mDebugMode keeps Java's default of false.
        Context context = EnvConfig.getInstance().getContext();
        if (null != context)
        {
            // The flags word is masked with the FLAG_DEBUGGABLE bit, and any non-zero result means
            // the app is built debuggable.
            mDebugMode = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
    }

    @Override
    public boolean socketNetWorkEnable() {
        return mEnableSocketNetWork;
    }

    @Override
    public void setSocketNetWork(boolean use) {
        mEnableSocketNetWork = use;
    }

    @Override
    public boolean gzipEnable() {
        return mEnableGzip;
    }

    @Override
    public long maxFileSize() {
        return mMaxFileSize;
    }

    @Override
    public long maxTimeDiff() {
        return mMaxTimeDiff;
    }

    @Override
    public String getCrashReportUrl()
    {
        return mCrashReportUrl;
    }

    @Override
    public boolean needRefs()
    {
        return mNeedRefs;
    }

    @Override
    public boolean debugModeEnable() {
        return mDebugMode;
    }

    @Override
    public void setGzipEnable(boolean enable) {
        mEnableGzip = enable;
    }

    @Override
    public void setMaxFileSize(long size)
    {
        // Zero or negative sizes fall back to the default: 0 or -5 become 1024, while 2048 is
        // kept.
        mMaxFileSize = size <= 0 ? 1024 : size;
    }

    @Override
    public void setMaxTimeDiff(long diff)
    {
        // The same fallback rule: -1 becomes 10000, while 5000 is kept.
        mMaxTimeDiff = diff <= 0 ? (10 * 1000) : diff;
    }

    @Override
    public void setCrashUrl(String url)
    {
        // Stored without checks, so null or empty replaces the default crash URL as given.
        mCrashReportUrl = url;
    }

    @Override
    public void setNeedRefs(boolean b)
    {
        mNeedRefs = b;
    }

    @Override
    public void setDebugMode() {
        // Shorthand that always enables debug mode; use setDebugModeEnable(false) to turn it off.
        setDebugModeEnable(true);
    }

    @Override
    public void setDebugModeEnable(boolean enable) {
        mDebugMode = enable;
    }

    @Override
    public void setAppID(String appid) {
        mAppID = appid;
    }

    @Override
    public String getAppID()
    {
        return mAppID;
    }

    @Override
    public String getCpsSource() {
        return mCpsSource;
    }

    @Override
    public void setCpsSource(String cpsSource) {
        mCpsSource = cpsSource;
    }

    @Override
    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }
}
