/*
 * Two methods, so it cannot be a lambda; results and failures arrive through separate calls.
 */
package com.brivazo.configcenter;

import java.util.Map;

/**
 * 向配置中心请求一组key的结果：key到值，没有的key值为null
 */
public interface OnRequestDataListener {
    void onSuccess(Map<String, Object> result);

    void onFailure(int code, String msg);
}
