/*
 * Turns a remote value that is a url into the data fetched from that url. An inner String stub
 * watches the real key. When its value is non-empty, it is looked up in the disk cache by key and
 * url; on a miss it is downloaded, cached and applied. An empty value clears the key's cached
 * files and applies the empty value. The outer stub is registered under the empty key and exposes
 * the inner key through getKey.
 */
package com.brivazo.houstonsdk;

import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class HoustonExtStub<T> extends HoustonStub<T> {
    private volatile HoustonStub<String> mHoustonStub;

    // 标志sync或async方式的开关，决定是否需要处理true状态结果。
    private AtomicBoolean mNeedSync;

    public HoustonExtStub(HoustonKey key, Class<T> clazz, T defaultValue,
                          StubChangeListener<T> callback) {
        super(HoustonKey.HUSTON_EMPTY_KEY, clazz, defaultValue, callback);

        // sync || async
        mNeedSync = new AtomicBoolean(false);
        // Off the main thread the flag is true while the inner stub is built, so any change
        // callback during that time is ignored; the explicit onHoustonNotify below then handles
        // the initial value on either thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // sync
            mNeedSync.set(true);
        }

        mHoustonStub = new HoustonStub<>(key, String.class, "", new StubChangeListener<String>() {
            @Override
            public void onChange(HoustonKey key, String oldValue, String newValue) {
                if (mNeedSync.get()) {
                    return;
                }
                onHoustonNotify(newValue);
            }
        });
        // only `false` value can make async request
        mNeedSync.set(false);
        onHoustonNotify(mHoustonStub.getEntity());
    }

    private void onHoustonNotify(String value) {
        // An empty url means the key carries no extension, so its cached files are deleted before
        // the empty value is applied.
        if (TextUtils.isEmpty(value)) {
            SatelliteTown.instance().deleteFileByKey(mHoustonStub.getKey());

            applyRawData(value);
        } else {
            onHoustonUpdate(value);
        }
    }

    private void onHoustonUpdate(String value) {
        HoustonExtEntity ext = new HoustonExtEntity();
        ext.key = mHoustonStub.getKey();
        ext.url = value;
        SatelliteTown.instance().getValueByKey(ext);

        // An empty extData after the cache lookup counts as a miss and triggers a download.
        if (TextUtils.isEmpty(ext.extData)) {
            requestExtData(ext);
        } else {
            applyRawData(ext.extData);
        }
    }

    private void requestExtData(HoustonExtEntity ext) {
        // These callbacks run on the requester's thread, not the thread that built the stub.
        SatelliteTown.instance().requestExt(ext, new ExtRequester.Callback() {
            @Override
            public void success(HoustonExtEntity ext) {
                // write into cache
                SatelliteTown.instance().writeToCache(ext);
                // response
                applyRawData(ext.extData);
            }

            @Override
            public void failed(String msg) {
                // 保留以前数据
            }
        });
    }

    @Override
    public void detachListener() {
        // The inner stub is detached first, so it stops delivering url changes before the outer
        // listener goes.
        mHoustonStub.detachListener();
        super.detachListener();
    }

    @Override
    public String generalInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("HustonMCEStub@" + super.toString() +
                " with key path [" + (mHoustonStub.getKey() == null ? "null" :
                mHoustonStub.getKey().keyPath()) + "]");

        stringBuilder.append(" in default value <" + (getDefault() == null ? "null" :
                getDefault().toString()) + ">,");

        stringBuilder.append(" in remote value <" + (getRawValue() == null ? "null" :
                getRawValue()) + ">");

        return stringBuilder.toString();
    }

    @Override
    public HoustonKey getKey() {
        // Returns the inner stub's key, not the empty key given to the base class.
        return mHoustonStub.getKey();
    }
}
