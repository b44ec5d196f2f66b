/*
 * Keeps one setting from HoustonCenter both as the raw string and as the parsed T, and registers
 * with the center on construction so that later updates arrive through applyRawData. A null parsed
 * value always reads as the default. The fields are volatile so a value applied on one thread is
 * seen by readers on others.
 */
package com.brivazo.houstonsdk;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * One remote setting, read as T: the value the server gave for the key, or the default while
 * there is none. The stub watches its key and tells its listener of each change.
 */
public class HoustonStub<T> {

    private static final Gson GSON = new Gson();

    private final HoustonKey mKey;
    private final Class<T> mClazz;
    private final T mDefault;
    private volatile StubChangeListener<T> mCallback;
    private volatile String mRawValue;
    private volatile T mEntity;

    public HoustonStub(String group, String key, Class<T> clazz, T defaultValue) {
        this(HoustonKey.convert(group, key), clazz, defaultValue, null);
    }

    public HoustonStub(HoustonKey key, Class<T> clazz, T defaultValue, StubChangeListener<T> callback) {
        mKey = key;
        mClazz = clazz;
        mDefault = defaultValue;
        mCallback = callback;
        // Starts from the center's current raw value, with an empty fallback for a missing key,
        // which parses to null and so reads as the default.
        mRawValue = HoustonCenter.instance().getRawValue(key, "");
        mEntity = parse(mRawValue);
        // Registering last means the stub is fully built before the center can call applyRawData
        // on it.
        HoustonCenter.instance().addDataReceiver(key, this);
    }

    public T getEntity() {
        T entity = mEntity;
        return entity == null ? mDefault : entity;
    }

    public HoustonKey getKey() {
        return mKey;
    }

    public T getDefault() {
        return mDefault;
    }

    public String getRawValue() {
        return mRawValue;
    }

    /**
     * Takes a new raw value; the listener hears of it when the value read changes.
     */
    public void applyRawData(String rawValue) {
        // Compares values as read, defaults included: with an Integer default of 5, going from an
        // empty raw to "5" gives old 5 and new 5, so no callback fires.
        T oldValue = getEntity();
        mRawValue = rawValue;
        mEntity = parse(rawValue);
        T newValue = getEntity();
        // Read once into a local so that a detachListener on another thread cannot null it between
        // the check and the call.
        StubChangeListener<T> callback = mCallback;
        // Null-safe comparison: fires when exactly one side is null or equals reports a
        // difference.
        if (callback != null && (oldValue == null ? newValue != null : !oldValue.equals(newValue))) {
            callback.onChange(getKey(), oldValue, newValue);
        }
    }

    public void detachListener() {
        mCallback = null;
    }

    public String generalInfo() {
        return "HustonStub@" + super.toString() + " with key path [" + (getKey() == null ? "null" : getKey().keyPath())
                + "] in default value <" + (mDefault == null ? "null" : mDefault.toString())
                + ">, in remote value <" + (mRawValue == null ? "null" : mRawValue) + ">";
    }

    @SuppressWarnings("unchecked")
    private T parse(String rawValue) {
        if (TextUtils.isEmpty(rawValue)) {
            return null;
        }
        // String settings take the raw text as it is, without Gson.
        if (mClazz == String.class) {
            return (T) rawValue;
        }
        try {
            return GSON.fromJson(rawValue, mClazz);
        } catch (Exception e) {
            return null;
        }
    }
}
