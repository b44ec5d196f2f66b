/*
 * Process-wide entry point that answers value lookups from a memory cache backed by a disk store
 * and, once setup has run, can trigger remote upgrades of that cache. All state lives in one
 * lazily created instance.
 */
package com.brivazo.houstonsdk;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;

public class HoustonCenter {
    private IHoustonDisk mDisk;
    private IHoustonMemCache mMemCache;
    private Context mContext;

    private Upgrader mUpgrader;

    private volatile static HoustonCenter sInstance;

    private HoustonCenter() {
        mContext = ApplicationContextGetter.instance().get();
        mDisk = new DefaultDiskImpl(mContext);
        mMemCache = new DefaultCacheImpl(mContext, mDisk);
    }


    /**
     * Remote upgrades exist only after setup(); until then forceTriggerRemote does nothing.
     */
    public static void setup() {
        instance().setupRemote();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    static synchronized HoustonCenter instance() {
        if (sInstance == null) {
            sInstance = new HoustonCenter();
        }

        return sInstance;
    }

    private void setupRemote() {
        // Each setup call replaces the Upgrader with a new one over the same memory cache.
        mUpgrader = new Upgrader(mMemCache);
    }


    String getRawValue(String key, String defaultValue) {
        HoustonKey formatedKey = HoustonKey.convert(key);
        return getRawValue(formatedKey, defaultValue);
    }

    String getRawValue(HoustonKey key, String defaultValue) {
        // An empty string counts as missing at every step, so the order is memory, disk, memory
        // again, then the default; with nothing stored and default "x", the result is "x".
        String value = mMemCache.getValueByKey(key);
        if (TextUtils.isEmpty(value)) {
            value = mDisk.getValueByKey(key);
        }

        if (TextUtils.isEmpty(value)) {
            value = mMemCache.getValueByKey(key);
        }

        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        return value;
    }


    void addDataReceiver(String key, HoustonStub stub) {
        HoustonKey formatedKey = HoustonKey.convert(key);
        addDataReceiver(formatedKey, stub);
    }

    void addDataReceiver(HoustonKey key, HoustonStub stub) {
        mMemCache.addDataReceiver(key, stub);
    }


    public static void forceTriggerRemote() {
        // remote upgrade
        if (instance().mUpgrader != null) {
            instance().mUpgrader.forceTriggerRemote();
        }
    }
}
