/*
 * Request built through the nested Factory and offering no setters. It holds a component category,
 * a method name, an argument map and an optional callback, and the callback is null when the
 * three-argument factory method is used.
 */
package com.brivazo.commanager;

import java.util.Map;

/**
 * 组件调用请求：组件分类、方法名、参数，以及异步调用的回调
 */
public class MGJComRequest {
    private String mCategory;
    private String mMethod;
    private Map<String, Object> mMap;
    private ResponseCallBack mCallBack;

    private MGJComRequest(String category, String method, ResponseCallBack callBack, Map<String, ?> map) {
        mCategory = category;
        mMethod = method;
        mCallBack = callBack;
        // This unchecked cast keeps the caller's own map object. No copy is made, so later changes
        // by the caller show through getMap.
        mMap = (Map<String, Object>) map;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, Object> getMap() {
        return mMap;
    }

    public ResponseCallBack getCallBack() {
        return mCallBack;
    }

    @Override
    public String toString() {
        // The map and the callback are left out, so log lines show only the category and the
        // method.
        return "MGJComRequest{category='" + mCategory + "', method='" + mMethod + "'}";
    }

    /**
     * Used only by the asynchronous request path, which calls it with the response from invoke.
     */
    public interface ResponseCallBack {
        void onResponse(MGJComResponse response);
    }

    public static class Factory {
        public static MGJComRequest getRequest(String category, String method, Map<String, ?> map) {
            return new MGJComRequest(category, method, null, map);
        }

        public static MGJComRequest getRequest(String category, String method, ResponseCallBack callBack,
                                               Map<String, ?> map) {
            return new MGJComRequest(category, method, callBack, map);
        }
    }
}
