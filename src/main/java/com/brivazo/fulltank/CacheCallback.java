/*
 * Single-method callback, generic in the parsed type T, for data read back from a cache.
 */
package com.brivazo.fulltank;

/**
 * 请求的缓存数据读出后的回调：解析后的数据和原始json
 */
public interface CacheCallback<T> {

    void onGetDataDone(T data, String json);
}
