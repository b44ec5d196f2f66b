/*
 * Describes one HTTP call: a method, a parameter map, a target class, and either an MWP
 * name/version or a URL. Instances come only from the static post, postUrl and getUrl factories
 * through Builder, whose build runs PFRequestValidator on the finished object. The callback is
 * attached later, just before sending, and toApiRequest turns everything into the networking
 * library's ApiRequest. copy rebuilds an equivalent request so a wrapper can change the target
 * class without touching the original.
 */
package com.brivazo.mgjpfcommon.api;

import com.bellano.api.ApiRequest;
import com.bellano.api.RawCallback;
import com.brivazo.mgjpfcommon.utils.CheckUtils;
import com.brivazo.mgjpfcommon.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PF API 请求对象, 包含Http请求所需要的参数。
 *
 */
public class PFRequest<T> {

    private final Method method;
    private final Map<String, String> params;
    private Class<T> clazz;
    private MWPInfo mwpInfo;
    private final String url;
    private RawCallback rawCallback;

    private PFRequest(Builder builder) {
        method = builder.method;
        // The builder's map is kept as is rather than copied, and its values are treated as
        // Strings; a null map becomes an empty HashMap, so getParams never returns null.
        params = builder.params == null ? new HashMap<String, String>() : (Map<String, String>) builder.params;
        clazz = builder.clazz;
        mwpInfo = builder.mwpInfo;
        url = builder.url;
    }

    public boolean isMwpRequest() {
        // A URL request has no MWPInfo, and the placeholder set by toApiRequest has a null name,
        // so both cases stay false here.
        return mwpInfo != null && !StringUtils.isEmpty(mwpInfo.apiName) &&  mwpInfo.apiVersion > 0;
    }

    public ApiRequest toApiRequest() {
        // URL requests get a placeholder MWPInfo(null, 0) whose apiVersionString is null; this
        // also leaves the field non-null afterwards.
        if (mwpInfo == null) mwpInfo = new MWPInfo(null, 0);
        // The library request is always HTTPS with toasts enabled, and the method travels as its
        // int code, GET 0 or POST 1.
        return new ApiRequest.Builder(1)
                .apiNameAndVersion(mwpInfo.apiName, mwpInfo.apiVersionString())
                .url(getUrl())
                .method(getMethod().toInt())
                .params(getParams())
                .strCallback(getCallback())
                .useHttps(true)
                .showToast(true)
                .build();
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClass(Class clazz) {
        this.clazz = clazz;
    }

    public RawCallback getCallback() {
        return rawCallback;
    }

    public void setCallback(RawCallback callback) {
        this.rawCallback = callback;
    }

    public MWPInfo getMwpInfo() {
        return mwpInfo;
    }

    public static <T> Builder<T> post(MWPInfo mwpInfo, Class<T> clazz){
        return new Builder<T>(Method.POST, mwpInfo).clazz(clazz);
    }

    /**
     * Accepts maps with any value type, but the constructor treats those values as Strings.
     */
    public static <T> PFRequest<T> post(String api, int apiVersion, Map<String, ? extends Object> params, Class<T> clazz){
        return post(new MWPInfo(api, apiVersion), clazz).params(params).build();
    }

    public static <T> PFRequest<T> post(String api, Map<String, String> params, Class<T> clazz) {
        // Defaults the MWP version to 1.
        return post(api, 1, params, clazz);
    }

    public static <T> Builder<T> postUrl(String url, Class<T> clazz){
        return new Builder<T>(Method.POST, url).clazz(clazz);
    }

    public static <T> Builder<T> getUrl(String url, Class<T> clazz) {
        return new Builder<T>(Method.GET, url).clazz(clazz);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        PFRequest<?> that = (PFRequest<?>) object;

        // Compares all six fields, including the callback, so a copy with a different or missing
        // callback is not equal to its source.
        return method == that.method && (params != null ? params.equals(that.params) : that.params == null) &&
                (clazz != null ? clazz.equals(that.clazz) : that.clazz == null) &&
                (rawCallback != null ? rawCallback.equals(that.rawCallback) : that.rawCallback == null) &&
                (url != null ? url.equals(that.url) : that.url == null) &&
                (mwpInfo != null ? mwpInfo.equals(that.mwpInfo) : that.mwpInfo == null);

    }

    @Override
    public int hashCode() {
        int result = method != null ? method.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (clazz != null ? clazz.hashCode() : 0);
        result = 31 * result + (rawCallback != null ? rawCallback.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (mwpInfo != null ? mwpInfo.hashCode() : 0);
        return result;
    }

    /**
     * Make a copy of this PFRequest
     */
    public PFRequest<T> copy() {
        PFRequest<T> copy;
        // An empty URL means an MWP request, and that copy gets no callback, while a URL copy
        // keeps the original callback; both copies share the same params map.
        if (StringUtils.isEmpty(url)) {
            copy = post(mwpInfo, clazz).params(getParams()).build();
        } else {
            copy = postUrl(url, clazz).params(getParams()).build();
            copy.setCallback(getCallback());
        }
        return copy;
    }

    public static final class Builder<T> {
        private Method method;
        private MWPInfo mwpInfo;
        private Class<T> clazz;
        private Map<String, ?  extends Object> params;
        private String url;

        Builder(Method method, MWPInfo mwpInfo) {
            this.method = method;
            this.mwpInfo = mwpInfo;
        }

        Builder(Method method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * Package-private, so the target class is set only through the static factories.
         */
        Builder<T> clazz(Class<T> val) {
            clazz = val;
            return this;
        }

        public Builder<T> params(Map<String, ? extends Object> val) {
            params = val;
            return this;
        }

        public PFRequest<T> build() {
            return build(new PFRequestValidator());
        }

        public PFRequest<T> build(PFRequestValidator validator) {
            PFRequest<T> request = new PFRequest<>(this);
            if (validator != null) {
                RuntimeException e = validator.validate(request);
                if (e != null) {
                    // An invalid request is still returned; the error is only handed to
                    // CheckUtils.throwExceptionIfDebug.
                    CheckUtils.throwExceptionIfDebug(e);
                }
            }
            return request;
        }
    }


    public static enum Method {
        GET(0), POST(1);
        private int method;

        Method(int method) {
            this.method = method;
        }

        public int toInt() {
            return method;
        }

        /**
         * Searches the values in order, so for example 1 yields POST and 2 throws
         * IllegalArgumentException.
         */
        public static Method fromInt(int method) {
            for (Method m : Method.values()) {
                if (m.toInt() == method) return m;
            }
            throw new IllegalArgumentException("Cannot find Method enum for type: " + method);
        }

    }
}
