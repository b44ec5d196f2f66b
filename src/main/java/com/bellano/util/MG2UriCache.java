package com.bellano.util;

import android.os.Handler;
import android.os.Looper;

import com.ixronex.utils.MGDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于uri跳转（可能是uri要打开a，但是a里面要提供数据。）中实体信息的缓存器。
 */
public class MG2UriCache {

    /**
     * Holds entries until they are removed by a delayed get.
     */
    private Map<String, Object> mCache;

    private static MG2UriCache sUriCache;

    public static MG2UriCache instance(){
        if(sUriCache == null) {
            sUriCache = new MG2UriCache();
        }
        return sUriCache;
    }

    private MG2UriCache(){
        mCache = new HashMap<>();
    }

    /**
     * 保存
     *
     * @param val 保存的数据
     * @param key 键值
     */
    public void put(String key, Object val) {

        // An existing key is overwritten. The duplicate is only logged.
        if(mCache.containsKey(key)) {

            MGDebug.e("^^^^^^^ the key has contains : " + key);
        }

        mCache.put(key, val);
    }

    /**
     * 更新缓存
     *
     * @param key key
     * @param value value
     */
    public void update(String key, Object value) {
        // A missing key is still inserted. The absence is only logged.
        if (!mCache.containsKey(key)) {
            MGDebug.e("^^^^^^^ hasn't the key : " + key);
        }
        mCache.put(key, value);
    }

    /**
     * 获取缓存
     *
     * @param key 键值
     * @return 缓存的数据
     */
    public Object get(String key) {

        return get(key, true);
    }

    /**
     * Removal is posted to the main looper 300 ms later, so the value stays readable until then. A
     * different value put under the same key inside that window is kept.
     */
    public Object get(final String key, boolean needRemove) {
        final Object val = mCache.get(key);

        if(needRemove) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCache.get(key) == val) {
                        mCache.remove(key);
                    }
                }
            }, 300);
        }
        return val;
    }
}
