/*
 * Wraps the app preference file as a lazily created singleton, storing strings AES-encrypted under
 * a wrapped key with the native getToken() as key, while numbers, booleans, lists and int arrays
 * are stored in plain form. The constructor needs ApplicationContextGetter to return a context on
 * the first instance() call. String reads check the wrapped key first and fall back to the plain
 * key, and contains and remove cover both forms. A single internal listener translates wrapped
 * keys back to their plain names before passing change events on to registered listeners.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.security.MGSoTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class MGPreferenceManager {
    static {
        // Loads the native library before getToken can be called.
        MGSoTool.loadLibrary("params");
    }

    private static MGPreferenceManager sPreference;

    /**
     * Separator used by setList; getList splits on the escaped regex form because ^ is a regex
     * anchor.
     */
    public static final String STR_DIVIDER = "^#";

    public static final String APP_PREFERENCE_NAME = "app_preference";
    private SharedPreferences mAppPreference;

    public static final String KEY_SERVER_VERSION_CODE = "key_ver_code";
    public static final String KEY_SERVER_TIME_DIFF = "key_server_time";


    public static native String getToken();

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static MGPreferenceManager instance() {
        if (sPreference == null) {
            sPreference = new MGPreferenceManager();
        }
        return sPreference;
    }

    private MGPreferenceManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        Context ctx = ApplicationContextGetter.instance().get();
        mAppPreference = ctx.getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    @Deprecated
    public void init(Context ctx) {
    }

    public long getLong(String key, long defvalue) {
        return mAppPreference.getLong(key, defvalue);
    }

    public void setLong(String key, long defvalue) {
        mAppPreference.edit().putLong(key, defvalue).apply();
    }

    public String getString(String key) {
        // encrypted values are stored under a separate, wrapped key
        String keyUse = "encrypt" + key + "_";
        // Example: key "did" is read from "encryptdid_" first; only if that is empty is the plain
        // "did" entry used. If decryption throws, the ciphertext is returned as is.
        String ret = mAppPreference.getString(keyUse, "");
        if (TextUtils.isEmpty(ret)) {
            ret = mAppPreference.getString(key, "");
        } else {
            try {
                ret = EncryptUtil.instance().decryptAes(ret, getToken());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void setString(String key, String value) {

        try {
            // If encryption throws, neither value nor key is changed, so the value is stored as
            // plain text under the plain key, which getString can read through its fallback.
            value = EncryptUtil.instance().encryptAes(value, getToken());
            key = "encrypt" + key + "_";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        mAppPreference.edit().putString(key, value).apply();
    }

    public long getServerTimeDiff() {
        return mAppPreference.getLong(KEY_SERVER_TIME_DIFF, 0);
    }

    public int getInt(String key) {
        return mAppPreference.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mAppPreference.edit().putInt(key, value).apply();
    }

    public void setServerTimeDiff(long timeDiff) {
        mAppPreference.edit().putLong(KEY_SERVER_TIME_DIFF, timeDiff).apply();
    }

    public boolean getBoolean(String key, boolean defvalue) {
        return mAppPreference.getBoolean(key, defvalue);
    }

    public void setBoolean(String key, boolean value) {
        mAppPreference.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        // Either form counts, since setString writes the wrapped key while setters such as setLong
        // and direct SharedPreferences writers use the plain key.
        String enCryptKey = "encrypt" + key + "_";
        return (mAppPreference.contains(key) || mAppPreference.contains(enCryptKey));
    }

    public void remove(String key) {
        String enCryptKey = "encrypt" + key + "_";
        // Removes both forms in one edit so no stale copy remains for getString's fallback to
        // find.
        mAppPreference.edit().remove(key).remove(enCryptKey).apply();
    }

    public void setList(String key, List<String> list) {
        if (list == null) {
            return;
        }
        // Items must not contain the divider. Example: ["a","b"] is stored as "a^#b"; an empty
        // list stores an empty string, which getList reports as null.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(MGPreferenceManager.STR_DIVIDER);
            }
        }
        mAppPreference.edit().putString(key, sb.toString()).apply();
    }

    public List<String> getList(String key) {
        String str = mAppPreference.getString(key, "");
        if (!"".equals(str)) {
            // split drops trailing empty strings, so ["a",""] comes back as ["a"]; Arrays.asList
            // returns a fixed-size list, so callers cannot add or remove items.
            return Arrays.asList(str.split("\\^#"));
        } else {
            return null;
        }

    }

    public void setIntArray(String key, int[] intArray) {
        // A null or empty array writes nothing, leaving any earlier value in place.
        if (intArray == null || intArray.length <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i : intArray) {
            // Each value gets a trailing comma, so [1,2] is stored as "1,2,".
            sb.append(i).append(",");
        }
        mAppPreference.edit().putString(key, sb.toString()).apply();
    }

    public int[] getIntArray(String key) {
        String str = mAppPreference.getString(key, "");
        // StringTokenizer skips empty tokens, so the trailing comma adds no element and a missing
        // key gives an empty array; a non-numeric token makes parseInt throw
        // NumberFormatException.
        StringTokenizer stringTokenizer = new StringTokenizer(str, ",");
        int intArray[] = new int[stringTokenizer.countTokens()];
        int i = 0;
        while (stringTokenizer.hasMoreElements()) {
            intArray[i] = Integer.parseInt(stringTokenizer.nextToken());
            i++;
        }
        return intArray;
    }

    private OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    private List<OnSharedPreferenceChangeListener> mOnSharedPreferenceChangeListenerList = new ArrayList<OnSharedPreferenceChangeListener>();

    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        if (onSharedPreferenceChangeListener == null) {
            return;
        }
        // Only one wrapper is registered with SharedPreferences; later calls just add to the list.
        // The field keeps the wrapper reachable, as SharedPreferences does not hold its listeners
        // strongly.
        if (mOnSharedPreferenceChangeListener == null) {
            mOnSharedPreferenceChangeListener = new OnSharedPreferenceChangeListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            Class<BreakPreverified> c = BreakPreverified.class;
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    String prefix = "encrypt";
                    final String suffix = "_";
                    String unCryptKey;
                    if (!TextUtils.isEmpty(key)) {
                        // Only wrapped keys are forwarded, with prefix and suffix removed, so
                        // "encryptdid_" reaches listeners as "did"; changes to plain keys from
                        // setInt, setLong and the like are not forwarded.
                        if (key.startsWith(prefix) && key.endsWith(suffix)) {
                            unCryptKey = key.substring(prefix.length(), key.length() - suffix.length());
                            for (OnSharedPreferenceChangeListener listener : mOnSharedPreferenceChangeListenerList) {
                                listener.onSharedPreferenceChanged(sharedPreferences, unCryptKey);
                            }

                        }
                    }
                }

            };
            mAppPreference.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }
        // No duplicate check: registering the same listener twice makes it fire twice per change.
        mOnSharedPreferenceChangeListenerList.add(onSharedPreferenceChangeListener);
    }

    /**
     * Drops the wrapper and every registered listener at once; there is no way to remove a single
     * listener.
     */
    public void unregisterOnSharedPreferenceChangeListener() {
        if (mOnSharedPreferenceChangeListener != null) {
            mAppPreference.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
            mOnSharedPreferenceChangeListener = null;
            mOnSharedPreferenceChangeListenerList.clear();
        }
    }
}
