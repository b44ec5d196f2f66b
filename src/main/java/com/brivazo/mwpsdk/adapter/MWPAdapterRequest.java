/*
 * Holds one remote call's method, API name and version, URL, HTTPS flag, parameters and result
 * type in final fields, and is created only through its Builder. build() rejects an empty API
 * name, version or URL with IllegalArgumentException, so every instance has all three non-empty.
 */
package com.brivazo.mwpsdk.adapter;

import android.text.TextUtils;

import com.brivazo.mwpsdk.api.MethodEnum;

import java.lang.reflect.Type;
import java.util.Map;

final class MWPAdapterRequest {

    private final MethodEnum method;

    private final String apiName;

    private final String apiVersion;

    private final String urlString;

    private final boolean useHttps;

    private final Object parameters;

    /**
     * Set through the Builder's resultClass. As a Type it can hold a generic type, not only a
     * Class.
     */
    private final Type clazz;

    private MWPAdapterRequest(Builder builder) {
        method = builder.method;
        apiName = builder.apiName;
        apiVersion = builder.apiVersion;
        urlString = builder.urlString;
        useHttps = builder.useHttps;
        parameters = builder.parameters;
        clazz = builder.clazz;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getUrlString() {
        return urlString;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public Object getParameters() {
        return parameters;
    }

    @SuppressWarnings("unchecked")
    Map<String, String> getMapParameters() {
        // Returns the parameters only when they are a Map, and null for any other type or for
        // null. The cast is unchecked, so non-String keys or values fail only when they are read.
        return parameters != null && parameters instanceof Map ? (Map<String, String>) parameters : null;
    }

    public Type getClazz() {
        return clazz;
    }

    public static class Builder {

        private MethodEnum method;

        private String apiName;

        private String apiVersion;

        private String urlString;

        private boolean useHttps;

        private Object parameters;

        private Type clazz;

        /**
         * Starts from GET, useHttps false and null for the rest. Only apiName, apiVersion and
         * urlString must be set before build.
         */
        public Builder() {
            method = MethodEnum.GET;
            apiName = null;
            apiVersion = null;
            urlString = null;
            useHttps = false;
            parameters = null;
            clazz = null;
        }

        public Builder method(MethodEnum method) {
            this.method = method;
            return this;
        }

        public Builder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder urlString(String urlString) {
            this.urlString = urlString;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder parameters(Object parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder resultClass(Type clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * The name and version are checked before the URL, so a request missing both reports the
         * name/version message.
         */
        public MWPAdapterRequest build() {
            if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion))
                throw new IllegalArgumentException("APIName or APIVersion is empty.");
            if (TextUtils.isEmpty(urlString))
                throw new IllegalArgumentException("urlString can NOT be empty.");
            return new MWPAdapterRequest(this);
        }
    }
}
