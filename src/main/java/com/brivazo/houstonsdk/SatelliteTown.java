/*
 * Gives one shared object that owns a disk cache of ext entries and a running requester, and
 * passes each call straight through to one of them: reads, writes and deletes by key go to the
 * cache, and fetches go to the requester along with the caller's callback.
 */
package com.brivazo.houstonsdk;

import com.ixronex.utils.ApplicationContextGetter;

/**
 * Where the data of ext settings is fetched and cached.
 */
class SatelliteTown {

    private static SatelliteTown sInstance;

    private final IExtStorage mStorage;
    private final ExtRequester mRequester;

    /**
     * Synchronized, so threads racing here still build only one instance, with one cache and one
     * started requester.
     */
    static synchronized SatelliteTown instance() {
        if (sInstance == null) {
            sInstance = new SatelliteTown();
        }
        return sInstance;
    }

    private SatelliteTown() {
        mStorage = new EXTDiskCache(ApplicationContextGetter.instance().get());
        mRequester = new ExtRequester();
        mRequester.start();
    }

    void getValueByKey(HoustonExtEntity ext) {
        mStorage.getValueByKey(ext);
    }

    void writeToCache(HoustonExtEntity ext) {
        mStorage.writeExtData(ext);
    }

    void deleteFileByKey(HoustonKey key) {
        mStorage.deleteFileByKey(key);
    }

    void requestExt(HoustonExtEntity ext, ExtRequester.Callback callback) {
        mRequester.request(ext, callback);
    }
}
