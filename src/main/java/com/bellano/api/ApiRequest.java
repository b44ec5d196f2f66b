/*
 * Describes one network call: the Builder collects the URL, method, priority, params, headers,
 * result class, callbacks, converter and response-handling flags, and build() copies them into an
 * ApiRequest. The Builder constructor and method() map unknown dataType and method values to
 * TYPE_DATA and GET. The toast, token-expiry and error-message settings are folded into one
 * HandlerConfig that the response-handling getters read. Most fields are final, but params and
 * headers can still change after build through addParams and getHeaders.
 */
package com.bellano.api;

import android.text.TextUtils;

import com.ixronex.net.ResponseConverter;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequest {
    /**
     * priority() stores any int unchecked. These constants run from 0 to 3, and the builder
     * default is PRIORITY_NORMAL.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_IMMEDIATELY = 3;
    /**
     * method() stores only these two values; any other input, such as 5, becomes GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Picked once in the Builder constructor, where any other value falls back to TYPE_DATA.
     * UNPACK_DATA and the unpackUICallback setter are package-private, so only code in this
     * package can ask for that mode.
     */
    public static final int TYPE_DATA = 0;
    public static final int STR_DATA = 1;
    static final int UNPACK_DATA = 2;
    private final String url;
    private final int method;
    private final int dataType;
    private final int priority;
    /**
     * Not final because getHeaders may create the headers map and addParams may replace a null
     * params map.
     */
    private Map<String, String> params;
    private Map<String, String> headers;
    private final Class<?> clazz;
    private final boolean useHttpDns;
    private final boolean isLongSave;
    private final UICallback<?> uiCallback;
    private final RawCallback strCallback;
    private final CacheCallback<?> cacheCallback;
    private final UnpackUICallback unpackUICallback;
    private final ResponseConverter<String, ?> converter;
    private final Type targetType;
    private final boolean directCallback;
    private final boolean needSysParams;
    private final HandlerConfig responseHandlerConfig;
    private final String apiName;
    private final String apiVersion;
    private final boolean useHttps;
    private final boolean useMwpOnly;

    /**
     * The params and headers maps are taken by reference, so later changes to the maps given to
     * the Builder show up in this request. responseHandlerConfig is always created here, and this
     * is the only constructor, so the null fallbacks in the getters below never apply to built
     * requests.
     */
    private ApiRequest(ApiRequest.Builder builder) {
        this.dataType = builder.dataType;
        this.method = builder.method;
        this.priority = builder.priority;
        this.url = builder.url;
        this.params = builder.params;
        this.headers = builder.headers;
        this.clazz = builder.clazz;
        this.useHttpDns = builder.useHttpDns;
        this.isLongSave = builder.isLongSave;
        this.uiCallback = builder.uiCallback;
        this.strCallback = builder.strCallback;
        this.cacheCallback = builder.cacheCallback;
        this.unpackUICallback = builder.unpackUICallback;
        this.converter = builder.converter;
        this.targetType = builder.targetType;
        this.directCallback = builder.directCallback;
        this.needSysParams = builder.needSysParams;
        this.apiName = builder.apiName;
        this.apiVersion = builder.apiVersion;
        this.useHttps = builder.useHttps;
        this.useMwpOnly = builder.useMwpOnly;
        this.responseHandlerConfig = new HandlerConfig(builder.showToast, builder.handleTokenExpire, builder.netErrorMsg, builder.serverErrorMsg);
    }

    public int getDataType() {
        return this.dataType;
    }

    public int getMethod() {
        return this.method;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getUrl() {
        return this.url;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public Map<String, String> getHeaders() {
        // Headers default to null in the Builder. The first call creates an empty map and stores
        // it, so callers can put entries and every later call returns that same map.
        if(this.headers == null) {
            this.headers = new HashMap();
        }
        return this.headers;
    }

    @Deprecated
    public Map<String, String> addParams(Map<String, String> notNullParams) {
        if(notNullParams != null && notNullParams.size() > 0) {
            if(this.params != null) {
                this.params.putAll(notNullParams);
            } else {
                this.params = notNullParams;
            }
        }

        return this.params;
    }

    public Class<?> getClazz() {
        return this.clazz;
    }

    public boolean useHttpDns() {
        return this.useHttpDns;
    }

    public boolean isLongSave() {
        return this.isLongSave;
    }

    public UICallback<?> getUiCallback() {
        return this.uiCallback;
    }

    public RawCallback getStrCallback() {
        return this.strCallback;
    }

    public CacheCallback<?> getCacheCallback() {
        return this.cacheCallback;
    }

    UnpackUICallback getUnpackUICallback() {
        return this.unpackUICallback;
    }

    public ResponseConverter<String, ?> getConverter() {
        return this.converter;
    }

    public Type getTargetType() {
        return this.targetType;
    }

    public boolean isDirectCallback() {
        return this.directCallback;
    }

    public boolean needSysParams() {
        return this.needSysParams;
    }

    public boolean showToast() {
        // Falls back to true, as does shouldHandleTokenExpire, and the two message getters fall
        // back to an empty string; the constructor always sets the config, so these defaults only
        // matter if it were ever null.
        return this.responseHandlerConfig != null?this.responseHandlerConfig.isShowToast():true;
    }

    public boolean shouldHandleTokenExpire() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.isHandleTokenExpire():true;
    }

    public String netErrorMsg() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.getNetErrorMsg():"";
    }

    public String serverErrorMsg() {
        return this.responseHandlerConfig != null?this.responseHandlerConfig.getServerErrorMsg():"";
    }

    public String getApiName() {
        return this.apiName;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public boolean isUseHttps() {
        return this.useHttps;
    }

    @Deprecated
    public boolean useMwpOnly() {
        return this.useMwpOnly;
    }

    public HandlerConfig getResponseHandlerConfig() {
        return this.responseHandlerConfig;
    }

    public static class Builder {
        /**
         * Final because it is fixed by the constructor; every other setting can be changed until
         * build().
         */
        private final int dataType;
        private int method;
        private int priority;
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;
        private Class<?> clazz;
        private boolean useHttpDns;
        private boolean showToast;
        private boolean handleTokenExpire;
        private boolean isLongSave;
        private UICallback<?> uiCallback;
        private RawCallback strCallback;
        private CacheCallback<?> cacheCallback;
        private UnpackUICallback unpackUICallback;
        private ResponseConverter<String, ?> converter;
        private Type targetType;
        private boolean directCallback;
        private boolean needSysParams;
        private String netErrorMsg;
        private String serverErrorMsg;
        private String apiName;
        private String apiVersion;
        private boolean useHttps;
        private boolean useMwpOnly;

        /**
         * Unknown values fall back to TYPE_DATA; for example 7 yields TYPE_DATA.
         */
        public Builder(int dataType) {
            switch(dataType) {
                case TYPE_DATA:
                    this.dataType = TYPE_DATA;
                    break;
                case STR_DATA:
                    this.dataType = STR_DATA;
                    break;
                case UNPACK_DATA:
                    this.dataType = UNPACK_DATA;
                    break;
                default:
                    this.dataType = TYPE_DATA;
            }

            // Defaults: GET, PRIORITY_NORMAL, empty url, HTTP DNS and system params on, toast and
            // token-expiry handling on, HTTPS off. headers stays null until set.
            this.method = GET;
            this.priority = PRIORITY_NORMAL;
            this.url = "";
            this.params = null;
            this.clazz = null;
            this.useHttpDns = true;
            this.showToast = true;
            this.handleTokenExpire = true;
            this.isLongSave = false;
            this.uiCallback = null;
            this.cacheCallback = null;
            this.unpackUICallback = null;
            this.converter = null;
            this.targetType = null;
            this.directCallback = false;
            this.needSysParams = true;
            this.netErrorMsg = "";
            this.serverErrorMsg = "";
            this.apiName = null;
            this.apiVersion = null;
            this.useHttps = false;
            this.useMwpOnly = false;
        }

        public ApiRequest.Builder method(int method) {
            switch(method) {
                case GET:
                    this.method = GET;
                    break;
                case POST:
                    this.method = POST;
                    break;
                default:
                    this.method = GET;
            }

            return this;
        }

        public ApiRequest.Builder priority(int priority) {
            // Any int is accepted, including values outside PRIORITY_LOW to PRIORITY_IMMEDIATELY.
            this.priority = priority;
            return this;
        }

        public ApiRequest.Builder url(String url) {
            // A null URL is stored as an empty string, so getUrl never returns null.
            this.url = url == null?"":url;
            return this;
        }

        public ApiRequest.Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public ApiRequest.Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The bound limits the result class to MGBaseData subtypes; uiCallback and cacheCallback
         * use the same bound.
         */
        public <T extends MGBaseData> ApiRequest.Builder clazz(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        public ApiRequest.Builder useHttpDns(boolean flag) {
            this.useHttpDns = flag;
            return this;
        }

        public ApiRequest.Builder showToast(boolean flag) {
            this.showToast = flag;
            return this;
        }

        public ApiRequest.Builder handleTokenExpire(boolean flag) {
            this.handleTokenExpire = flag;
            return this;
        }

        public ApiRequest.Builder isLongSave(boolean flag) {
            this.isLongSave = flag;
            return this;
        }

        public <T extends MGBaseData> ApiRequest.Builder uiCallback(UICallback<T> uiCallback) {
            this.uiCallback = uiCallback;
            return this;
        }

        public ApiRequest.Builder strCallback(RawCallback strCallback) {
            this.strCallback = strCallback;
            return this;
        }

        public <T extends MGBaseData> ApiRequest.Builder cacheCallback(CacheCallback<T> cacheCallback) {
            this.cacheCallback = cacheCallback;
            return this;
        }

        ApiRequest.Builder unpackUICallback(UnpackUICallback unpackUICallback) {
            this.unpackUICallback = unpackUICallback;
            return this;
        }

        /**
         * The converter and its target type are stored together. The deprecated overload below
         * sets targetType to null, so getTargetType returns null for converters set that way.
         */
        public ApiRequest.Builder converter(ResponseConverter<String, ?> converter, Type type) {
            this.converter = converter;
            this.targetType = type;
            return this;
        }

        @Deprecated
        public ApiRequest.Builder converter(ResponseConverter<String, ?> converter) {
            this.converter = converter;
            this.targetType = null;
            return this;
        }

        public ApiRequest.Builder directCallback(boolean directCallback) {
            this.directCallback = directCallback;
            return this;
        }

        public ApiRequest.Builder needSysParams(boolean flag) {
            this.needSysParams = flag;
            return this;
        }

        public ApiRequest.Builder netErrorMsg(String netErrorMsg) {
            // A null or empty message is ignored and the earlier value stays, so once a message is
            // set it cannot be cleared back to empty; serverErrorMsg works the same way.
            if(!TextUtils.isEmpty(netErrorMsg)) {
                this.netErrorMsg = netErrorMsg;
            }

            return this;
        }

        public ApiRequest.Builder serverErrorMsg(String serverErrorMsg) {
            if(!TextUtils.isEmpty(serverErrorMsg)) {
                this.serverErrorMsg = serverErrorMsg;
            }

            return this;
        }

        /**
         * Both values are set in one call and either may be null; their default is null.
         */
        public ApiRequest.Builder apiNameAndVersion(String apiName, String apiVersion) {
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            return this;
        }

        public ApiRequest.Builder useHttps(boolean isUseHttps) {
            this.useHttps = isUseHttps;
            return this;
        }

        @Deprecated
        public ApiRequest.Builder useMwpOnly() {
            this.useMwpOnly = true;
            return this;
        }

        /**
         * Can be called more than once; each request gets the values current at that call but
         * shares the same params and headers maps.
         */
        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
