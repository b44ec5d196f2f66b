package com.brivazo.houstonsdk;

import android.text.TextUtils;

/**
 * A setting's path: the group first, then the keys inside the group's JSON, joined by '.', e.g.
 * "userConfig.loginThirdChannels".
 */
public class HoustonKey {

    private static final String SPLIT = ".";

    public static final HoustonKey HUSTON_EMPTY_KEY = new HoustonKey("");

    private final String mKeyPath;

    private HoustonKey(String keyPath) {
        mKeyPath = keyPath;
    }

    /**
     * An empty path gives HUSTON_EMPTY_KEY.
     */
    public static HoustonKey convert(String keyPath) {
        if (TextUtils.isEmpty(keyPath)) {
            return HUSTON_EMPTY_KEY;
        }
        return new HoustonKey(keyPath);
    }

    public static HoustonKey convert(String group, String key) {
        if (TextUtils.isEmpty(key)) {
            return convert(group);
        }
        return convert(group + SPLIT + key);
    }

    public String keyPath() {
        return mKeyPath;
    }

    /**
     * The key of the group this key lies in (itself when it names a group); null for the empty key.
     */
    public HoustonKey groupKey() {
        if (TextUtils.isEmpty(mKeyPath)) {
            return null;
        }
        int index = mKeyPath.indexOf(SPLIT);
        return index < 0 ? this : new HoustonKey(mKeyPath.substring(0, index));
    }

    /**
     * The keys after the group, e.g. ["loginThirdChannels"]; empty for a group key.
     */
    String[] subPath() {
        int index = mKeyPath.indexOf(SPLIT);
        if (index < 0 || index == mKeyPath.length() - 1) {
            return new String[0];
        }
        return mKeyPath.substring(index + 1).split("\\.");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HoustonKey && mKeyPath.equals(((HoustonKey) o).mKeyPath);
    }

    @Override
    public int hashCode() {
        return mKeyPath.hashCode();
    }

    @Override
    public String toString() {
        return mKeyPath;
    }
}
