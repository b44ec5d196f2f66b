/*
 * One-method callback, so it can be written as a lambda, for a config key's changed value.
 */
package com.brivazo.configcenter;

/**
 * 配置中心某个key的值变化时的回调，值被删除时result为null
 */
public interface OnDataChangeListener {
    void onDataChange(String keyPath, Object result);
}
