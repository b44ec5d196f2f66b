/*
 * Central gateway for the app's HTTP calls. It builds signed GET, form POST, multipart image, byte
 * and JSON requests and hands them to one AMExecutor, or to an MWPRequestManager when MWP is
 * supported and the request qualifies. A lazily created singleton holds three pieces: the
 * executor, a DefaultRequestConfigFactory that carries app name, salt, TID token and login
 * parameters, and a ResponseHandler that turns executor outcomes into UI callbacks. The
 * callback-style get and post overloads wrap their arguments in an ApiRequest and pass it to
 * request(), which routes to MWP or to requestInternal, createAmRequest and enqueueRequest in that
 * order; the image, byte, JSON and synchronous calls build an AMRequest directly. setAppContext,
 * and any setTimeout or setUserAgent, must run before the first getInstance, because the
 * constructor reads them only once.
 */
package com.bellano.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.net.AMCallback;
import com.ixronex.net.AMExecutor;
import com.ixronex.net.AMExecutorConfig;
import com.ixronex.net.AMExecutorFactory;
import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;
import com.ixronex.net.AMRequestListener;
import com.ixronex.net.ITimeoutRetryListener;
import com.ixronex.net.ResponseConverter;
import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGPreferenceManager;
import com.ixronex.utils.MGSingleInstance;
import com.ixronex.utils.SystemParamsHelper;
import com.google.gson.Gson;
import com.bellano.dns.HttpDnsConfig;
import com.bellano.dns.HttpDnsManager;
import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.brivazo.mwpsdk.adapter.MWPRequestManager;
import com.brivazo.security.MGSoTool;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * BaseApi用于发送网络请求，所有网络请求都通过该类发送。
 * 该类中包含一系列get,post方法，不同方法下对应不同的请求参数，请查看该方法请求参数进行相关操作。
 *
 * 请求方法包含MWP请求和RESTFUL请求，RESTFUL是MWP的降级方案，但降级时可灵活选择走MWP还是RESTFUL。
 * 具体根据实际需求来选择不同的请求方式
 */

public final class BaseApi {

    public static final String DEFAULT_TAG = "tag";
    static final String LOG_TAG = "BaseApi";
    // 应用是否为可调试包
    private static boolean DEBUG = false;
    /**
     * Application context stored by setAppContext and passed by getInstance to the constructor,
     * which dereferences it at once, so it must be set before the first getInstance call.
     */
    private static Context sContext = null;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a reference
     * to a fully built instance.
     */
    private static volatile BaseApi sInstance = null;

    // 是否缓存MBook数据
    static boolean mbCacheMBookData = false;
    /**
     * Read only in createExecutor, so a user agent set after the singleton exists never reaches
     * the executor, although getUserAgent still returns the new value.
     */
    private static String sUserAgent = null;
    /**
     * Zero or negative means no override. Like sUserAgent it is copied into the executor config
     * once, when the singleton is built.
     */
    private static int sTimeoutMs = 0;

    // 是否支持MWP
    private static boolean sSupportMwp = false;

    private static final String ACTION_RUNTIME_LIB_READY = "com.brivazo.xteam.ACTION_onRuntimePluginInstalled";
    static {
        // Runs once when the class initializes, so the native library is loaded before any
        // instance exists and before the native apkSignature can be reached through getApkSign.
        MGSoTool.loadLibrary("checksum");
        // MWP support is fixed for the whole process here. Every MWP path below also checks that
        // mMWPRequestManager was created, because the constructor only builds it when this flag is
        // true.
        sSupportMwp = Utils.hasMwp();
    }

    private static final String CRONET_CREATE_ACTION = "com.ixronex.net.VolleyNetwork.ACTION_CREATE_CRONET_QUEUE";

    /**
     * Registers a local receiver that logs and reports a tracking event each time the
     * runtime-library-ready broadcast arrives. It only observes; it does not change how requests
     * are routed.
     */
    private void registerCronetReadyLog(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MGVegetaGlass.instance().event("000001002");
                Log.d("DY_CRONET", "CRONET runtime lib ready notification");
            }
        }, new IntentFilter(ACTION_RUNTIME_LIB_READY));
    }

    /**
     * Builds the single executor from the static user agent and timeout and the persisted legacy
     * flag. Before doing so it hooks a receiver that reports whether the Cronet request queue was
     * created.
     */
    private AMExecutor createExecutor(Context context, boolean isLegacyMode) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The null intent and action check guards the receiver even though the filter
                // already limits it to this action.
                if (intent != null && CRONET_CREATE_ACTION.equals(intent.getAction())) {
                    boolean success = intent.getBooleanExtra("success", false);
                    String message = intent.getStringExtra("message");
                    // A missing message becomes empty, so the event map and the log line never
                    // carry null.
                    if (message == null) {
                        message = "";
                    }
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("success", success);
                    params.put("message", message);
                    MGVegetaGlass.instance().event("000001001", params);
                    Log.d("DY_CRONET", "CRONET request queue create success = " + success + " message = " + message);
                }
            }
        }, new IntentFilter(CRONET_CREATE_ACTION));

        AMExecutorConfig config = new AMExecutorConfig();
        config.userAgent = sUserAgent;
        config.legacyMode = isLegacyMode;
        // Only a positive timeout replaces the config's default. For example, setTimeout(0) or
        // setTimeout(-5) leaves whatever AMExecutorConfig starts with, while setTimeout(15000)
        // sets 15000 ms.
        if (sTimeoutMs > 0) {
            config.timeout = sTimeoutMs;
        }
        return AMExecutorFactory.createExecutor(context, config);
    }

    private final Context mContext;
    /**
     * Created once in the constructor and never replaced; switchExecutor changes only the
     * per-request stack flag, not this object.
     */
    private final AMExecutor mVolleyExecutor;
    /**
     * Stays null when sSupportMwp is false, which is why request, enableMWP and
     * setMwpDegradeConfig all test it before use.
     */
    private MWPRequestManager mMWPRequestManager;

    /**
     * Holds app name, salt, TID token and auth parameters. Every request path obtains its
     * RequestConfig from here, so changes made through setApp, setTidToken or setUserInfo affect
     * only requests built afterwards.
     */
    private final DefaultRequestConfigFactory mRequestConfigFactory;

    /**
     * Shared by all asynchronous paths. Typed, unpack and byte responses, and the error outcomes
     * of the multipart and byte paths, are all delivered to callers through it.
     */
    private final ResponseHandler mResponseHandler;

    private TokenExpireHandler mTokenExpireHandler;

    /**
     * Overwritten from preferences in the constructor. True forces the legacy stack; false allows
     * Cronet only once the executor reports it ready.
     */
    private boolean mLegacyMode = true;

    private BaseApi(Context context) {
        mContext = context;

        // Persisted by switchExecutor; a fresh install defaults to legacy because the fallback
        // value is true.
        mLegacyMode = MGPreferenceManager.instance().getBoolean("__key_use_legacy_mode_network__", true);
        mVolleyExecutor = createExecutor(mContext, mLegacyMode);
        if (sSupportMwp) {
            mMWPRequestManager = new MWPRequestManager(mContext);
        }

        mRequestConfigFactory = new DefaultRequestConfigFactory();
        mRequestConfigFactory.setContext(context);
        mResponseHandler = new DefaultResponseHandler(mContext, "", "");
        mTokenExpireHandler = new TokenExpireHandler();

        // Error texts start empty and are attached as net and server error messages to every
        // ApiResponse until setApp supplies real ones.
        mNetErrorMsg = "";
        mServerErrorMsg = "";

        // Decides whether decodeSafely logs parse errors and whether mUseJson may add _json.
        // Because it is set here, it stays false until the first instance is built.
        DEBUG = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        registerCronetReadyLog(context);
    }

    /**
     * Double-checked locking: the unlocked read skips synchronization once the instance exists,
     * and the second read inside the lock stops two threads that both saw null from building two
     * instances and two executors.
     */
    public static BaseApi getInstance() {
        if (sInstance == null) {
            synchronized (BaseApi.class) {
                if (sInstance == null) {
                    sInstance = new BaseApi(sContext);
                }
            }
        }

        return sInstance;
    }

    /**
     * 设置Context,在程序启动时进行设置
     *
     * @param context Context
     */
    public static void setAppContext(Context context) {
        // Keeps the application-level context instead of the caller's component, so the long-lived
        // singleton does not hold the caller.
        sContext = context.getApplicationContext();
    }

    /**
     * 是否需要缓存MBook的数据,默认不缓存
     *
     * @param bCacheMBook true如果需要缓存MBook
     */
    public static void setNeedCacheMBookData(boolean bCacheMBook) {
        // Read by shouldSaveCache. With the default false, any API that Utils.hasMbook matches is
        // excluded from cache saving.
        mbCacheMBookData = bCacheMBook;
    }

    /**
     * 设置网络超时，单位为毫秒。
     *
     * @param timeoutMs millisecond
     */
    public static void setTimeout(int timeoutMs) {
        // Only takes effect if called before getInstance first runs, since createExecutor reads it
        // once.
        sTimeoutMs = timeoutMs;
    }

    /**
     * 设置全局UA
     *
     * @param context   Context
     * @param userAgent UA
     */
    public static void setUserAgent(Context context, String userAgent) {
        // The context argument is not read. Like setTimeout, this must come before the first
        // getInstance for the executor to use it.
        sUserAgent = userAgent;
    }

    /**
     * 获取UA
     *
     * @return UA
     */
    public static String getUserAgent() {
        return sUserAgent;
    }

    /**
     * 根据请求Id取消请求
     *
     * @param context Context
     * @param tag     请求Id
     */
    public static void cancelRequest(Context context, Object tag) {
        // Only Integer tags are honoured, matching the int ids returned by the request methods.
        // Any other tag, including null, or a call made before the singleton exists, does nothing.
        if ((tag != null) && (tag instanceof Integer)) {
            if (sInstance != null && sInstance.getExecutor() != null) {
                int realRequestId = (Integer) tag;
                sInstance.getExecutor().cancelRequest(realRequestId);
            }
        }
    }

    public static boolean checkData(MGBaseData data) {
        // 1001 is the status code treated as success. postForByte reports the same code on a
        // successful byte response. Null data or a null status yields false.
        if (data != null && data.status != null && data.status.code == 1001) {
            return true;
        }
        return false;
    }

    /**
     * Package-visible error texts, set by setApp and copied into every ApiResponse built in this
     * class.
     */
    String mNetErrorMsg;
    String mServerErrorMsg;

    public Gson getGson() {
        return MGSingleInstance.ofGson();
    }

    /**
     * Never throws on bad JSON: a parse error yields null and is logged only in debuggable builds.
     * It falls back to a new Gson when the shared instance is null.
     */
    public <T> T decodeSafely(String json, Class<T> classOfT) {
        T ret = null;
        Gson gson = getGson();
        if (gson == null) {
            gson = new Gson();
        }

        try {
            ret = gson.fromJson(json, classOfT);
        } catch (Exception ex) {
            if (DEBUG) {
                Log.e(LOG_TAG, "decode JSON error: ", ex);
            }
        }

        return ret;
    }

    private static native String apkSignature(Context context, String random);

    /**
     * The int is handed to the native signer as its decimal text, so 42 becomes "42". Any
     * exception is printed and leaves the result as the empty string.
     */
    public String getApkSign(int random) {
        String signString = String.valueOf(random);
        String signResult = "";
        try {
            signResult = apkSignature(mContext, signString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signResult;
    }

    public Map<String, String> generateSignParamsForWebRequest(Map<String, String> params) {
        // Passes the built-in, auth and caller parameters and the salt, with shop id handling
        // turned off and no header map, and returns the resulting parameter map.
        RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
        return LegacyParamsUtil.generateRequestParams(
                false, // handleShopId
                requestConfig.builtInParameters(), requestConfig.authParameters(),
                null, // HTTP header
                params, requestConfig.salt());
    }

    public Map<String, String> getSystemParams() {
        // Copies into a new map, so callers may change the result without touching the helper's
        // map. A null from the helper gives an empty map. The helper is keyed by mApp, which
        // setApp fills.
        Map<String, String> sp = SystemParamsHelper.getInstance(mApp).getParams();
        Map<String, String> ret = new HashMap<String, String>();
        if (sp != null) {
            ret.putAll(sp);
        }
        return ret;
    }

    private boolean shouldSaveCache(String apiName) {
        // True when MBook caching is switched on, or when the API is not one that Utils.hasMbook
        // matches.
        return (mbCacheMBookData == true || (!Utils.hasMbook(apiName)));
    }

    AMExecutor getExecutor() {
        return mVolleyExecutor;
    }

    @Deprecated
    public int getNetworkStackType() {
        // Maps the stack choice to a number: 0 means legacy and 1 means Cronet.
        return useLegacyModeNetworkStack() ? 0 : 1;
    }

    public boolean useLegacyModeNetworkStack() {
        // Falls back to legacy whenever Cronet is not ready, even after switchExecutor(false).
        // Each request's useCronet flag is the negation of this result, evaluated when that
        // request is built.
        return mLegacyMode || !getExecutor().isCronetReady();
    }

    private String mApp;

    private String mSecret;

    /**
     * Writes "_json"="1" into the caller's map when one is given, so that map is changed for the
     * caller. A null map is replaced by a new one, and all parameters are signed with the salt.
     */
    public String makeUrl(String url, Map<String, String> params, boolean forPost) {
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put("_json", "1");
        RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
        return LegacyParamsUtil.getUrlWithQueryString(
                url, requestConfig.builtInParameters(),
                requestConfig.authParameters(), params, requestConfig.salt(), forPost);
    }

    private boolean mUseJson = false;

    /**
     * Only matters in debuggable builds: every path that reads mUseJson also requires DEBUG before
     * adding _json.
     */
    public void setUseJson(boolean useJson) {
        mUseJson = useJson;
    }

    public int getConnectivityType() {
        return MGInfo.getNetworkClass();
    }

    /**
     * do nothing. only keep for backward compatibility.
     *
     * @param connectivityType
     */
    @Deprecated
    public void setConnectivityType(int connectivityType) {
        // do nothing.
    }

    /**
     * Persists the choice for the next process start and updates mLegacyMode now. The existing
     * executor keeps the legacyMode it was created with, while requests built afterwards take
     * their useCronet flag from the new value.
     */
    public void switchExecutor(boolean legacy) {
        MGPreferenceManager.instance().setBoolean("__key_use_legacy_mode_network__", legacy);
        mLegacyMode = legacy;

        Log.d(LOG_TAG, "switch executor, target = " + (mLegacyMode ? "legacy" : "cronet"));
    }

    /**
     * Returns a creator whose parameters go into the query string. Callers call build() on it and
     * then add the tag, cache setting and stack choice themselves.
     */
    private DefaultRequestCreator createGetRequest(String url, Map<String, String> params,
            RequestConfig requestConfig) {
        DefaultRequestCreator requestCreator = new DefaultRequestCreator("GET", url);
        requestCreator.setQueryParameters(params);

        requestCreator.setConfiguration(requestConfig);

        return requestCreator;
    }

    // MWP协议请求接口，如果后端支持就走MWP，否则请求restful接口
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, UICallback<T> callback) {
        // Derives HTTPS from the URL's own scheme, passes no action name or version, and then
        // follows getMWP, so toast and token-expiry handling are always on.
        return getMWP(api, null, null, Utils.isHttpsScheme(api), params, clazz, callback);
    }

    public <T extends MGBaseData> int getMWP(String api, String actionName, String version, boolean isHttps, Map<String, String> params,
                                                Class<T> clazz, UICallback<T> callback) {
        // Data type 0 is the typed-model type that requestInternal pairs with the UI callback when
        // the request cannot be built.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(0);

        // Method 0 is the value every get overload passes. The action name and version only matter
        // when request() routes this to MWP.
        requestBuilder.method(0) // method
                .url(api) // url
                .params(params) // params
                .clazz(clazz) // class for result
                .showToast(true) // show toast ui
                .uiCallback(callback) // uiCallback for getMWP (required)
                .handleTokenExpire(true)
                .apiNameAndVersion(actionName, version)
                .useHttps(isHttps); // support for MWP

        ApiRequest apiRequest = requestBuilder.build();
        // Returns 0 when request() routes this to MWP; otherwise it returns the executor id, or -1
        // if the request could not be built.
        return request(apiRequest);
    }

    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, UICallback<T> callback,
            CacheCallback<T> cacheCallback) {
        // Turns toast and token-expiry handling on and asks for short-lived caching; isLongSave
        // ends up false.
        return get(api, params, clazz, true, callback, true, cacheCallback);
    }

    /**
     * 发送GET网络请求,自动解析返回的json,并会自动处理登录验证信息
     *
     * @param api      api name
     * @param params   请求参数
     * @param clazz    模型
     * @param callback 回调
     * @return 请求Id
     */
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback) {
        return get(api, params, clazz, showToast, callback, true);
    }

    // 有缓存
    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            CacheCallback<T> cacheCallback) {
        return get(api, params, clazz, showToast, callback, true, cacheCallback);
    }

    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            CacheCallback<T> cacheCallback, boolean isLongSave) {
        return get(api, params, clazz, showToast, callback, true, cacheCallback, isLongSave);
    }

    // 无缓存
    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            boolean handleTokenExpire) {
        return get(api, params, clazz, showToast, callback, handleTokenExpire, null);
    }

    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            boolean handleTokenExpire,
            CacheCallback<T> cacheCallback) {
        return get(api, params, clazz, showToast, callback, handleTokenExpire, cacheCallback, false);
    }

    @Deprecated
    public <T extends MGBaseData> int get(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            boolean handleTokenExpire,
            CacheCallback<T> cacheCallback, boolean isLongSave) {
        // These are the only builders that set a cache callback and isLongSave. requestInternal
        // reads the cache for GET requests only, so these values have no effect on the post paths.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(0);

        requestBuilder.method(0) // method
                .url(api) // url
                .params(params) // params
                .clazz(clazz) // class for result
                .showToast(showToast) // show toast ui
                .uiCallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire)
                .cacheCallback(cacheCallback)
                .isLongSave(isLongSave);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    /**
     * 使用同步方式发送GET请求.
     * @param api
     * @param params
     * @param clazz
     * @param timeoutMS
     * @return
     */
    public <T extends MGBaseData> T get(String api, Map<String, String> params,
                                        Class<T> clazz, long timeoutMS) throws TimeoutException, InterruptedException, ExecutionException {
        // Bypasses request(), MWP routing, caching and the response handler. No callback is
        // involved: the typed result is returned, or a timeout, interruption or execution
        // exception is thrown.
        NetworkEvent event = new NetworkEvent();

        if (mUseJson && DEBUG) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("_json", "1");
        }

        // The generated id is used only as the request's tag, so cancelRequest can target it.
        int requestId = getExecutor().generateRequestId();

        AMRequest request;

        try {
            RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
            requestConfig.setNetworkEvent(event);
            AMRequest.Builder requestHelper = createGetRequest(api, params, requestConfig).build();
            requestHelper.tag(requestId).shouldCache(false)
                    .useCronet(!useLegacyModeNetworkStack());

            // If building the request left a non-empty authority in the event, it is sent as the
            // Host header. This also happens in the multipart and byte paths.
            if (!TextUtils.isEmpty(event.mAuthority)) {
                requestHelper.addHeader("Host", event.mAuthority);
            }
            request = requestHelper.build();
        } catch (Throwable e) {
            throw new ExecutionException(e);
        }

        // The executor must return an instance of the given class or null.
        return getExecutor().performSyncRequest(request, clazz, timeoutMS);
    }

    /**
     * 展示Toast，并自动处理登录验证信息
     */
    @Deprecated
    public int get(String api, Map<String, String> params,
            UnpackUICallback callback) {
        return get(api, params, true, callback, true);
    }

    /**
     * 自动处理登录验证信息
     */
    @Deprecated
    public int get(String api, Map<String, String> params,
            boolean showToast, UnpackUICallback callback) {
        return get(api, params, showToast, callback, true);
    }

    /**
     * 解包时一般不需要解析gson
     */
    @Deprecated
    public int get(String api, Map<String, String> params,
            boolean showToast, UnpackUICallback callback, boolean handleTokenExpire) {
        // Data type 2 is the unpack type. createAmRequest always adds _json=1 for it when the key
        // is absent, even outside debug builds.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(2);

        requestBuilder.method(0) // method
                .url(api) // url
                .params(params) // params
                .showToast(showToast) // show toast ui
                .unpackUICallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    /**
     * 处理字符串返回
     *
     * @return 请求Id
     */
    public int get(String api, Map<String, String> params,
            boolean showToast, RawCallback callback) {
        return get(api, params, showToast, callback, true);
    }

    /**
     * 处理字符串返回,可选择是否处理token expire
     *
     * @return 请求Id
     */
    @Deprecated
    public int get(String api, Map<String, String> params,
            boolean showToast, RawCallback callback, boolean handleTokenExpire) {
        // Data type 1 is the raw-string type. enqueueRequest hands the body text to the
        // RawCallback through ApiStrCallback.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(1);

        requestBuilder.method(0) // method
                .url(api) // url
                .params(params) // params
                .showToast(showToast) // show toast ui
                .strCallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    /**
     * Form-encoded POST: the parameters go into a UTF-8 url-encoded body rather than the query
     * string.
     */
    private DefaultRequestCreator createPostRequest(String url, Map<String, String> params,
            RequestConfig requestConfig) {
        DefaultRequestCreator requestCreator = new DefaultRequestCreator("POST", url);

        AMMediaType contentType = AMMediaType
                .parse("application/x-www-form-urlencoded; charset=UTF-8");
        requestCreator.setContentType(contentType);

        requestCreator.setFormParameters(params);
        requestCreator.setConfiguration(requestConfig);

        return requestCreator;
    }

    /**
     * 发送POST网络请求,自动解析返回的json,并会自动处理登录验证信息
     *
     * @param api      api name
     * @param params   请求参数
     * @param clazz    模型
     * @param callback 回调
     * @return 请求Id
     */
    public <T extends MGBaseData> int post(String api, Map<String, String> params,
                                           Class<T> clazz, UICallback<T> callback) {
        // Same as the single get: HTTPS comes from the URL scheme, and routing to MWP is decided
        // in request().
        return postMWP(api, null, null, Utils.isHttpsScheme(api) , params, clazz, callback);
    }

    public <T extends MGBaseData> int postMWP(String api, String actionName, String version, boolean isHttps, Map<String, String> params,
                                                 Class<T> clazz, UICallback<T> callback) {
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(0);

        requestBuilder.method(1) // method
                .url(api) // url
                .params(params) // params
                .clazz(clazz) // class for result
                .showToast(true) // show toast ui
                .uiCallback(callback) // uiCallback for get (required)
                .handleTokenExpire(true)
                .apiNameAndVersion(actionName, version)
                .useHttps(isHttps); // support for MWP

        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    public <T extends MGBaseData> int post(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback) {
        return post(api, params, clazz, showToast, callback, true);
    }

    /**
     * 发送POST网络请求,自动解析返回的json
     *
     * @param api               api name
     * @param params            请求参数
     * @param clazz             模型
     * @param showToast         是否显示Toast
     * @param callback          回调
     * @param handleTokenExpire 是否处理Token expire
     * @return 请求Id
     */
    @Deprecated
    public <T extends MGBaseData> int post(String api, Map<String, String> params,
            Class<T> clazz, boolean showToast, UICallback<T> callback,
            boolean handleTokenExpire) {
        // Unlike postMWP, no action name, version or HTTPS flag is set, and the toast and
        // token-expiry choices are left to the caller.
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(0);

        requestBuilder.method(1) // method
                .url(api) // url
                .params(params) // params
                .clazz(clazz) // class for result
                .showToast(showToast) // show toast ui
                .uiCallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    @Deprecated
    public int post(String api, Map<String, String> params,
            UnpackUICallback callback) {
        return post(api, params, true, callback, true);
    }

    /**
     * 自动处理登录验证信息
     */
    @Deprecated
    public int post(String api, Map<String, String> params,
            boolean showToast, UnpackUICallback callback) {
        return post(api, params, showToast, callback, true);
    }

    /**
     * 解包、可选择是否处理token expire
     */
    @Deprecated
    public int post(String api, Map<String, String> params,
            boolean showToast, UnpackUICallback callback, boolean handleTokenExpire) {
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(2);

        requestBuilder.method(1) // method
                .url(api) // url
                .params(params) // params
                .showToast(showToast) // show toast ui
                .unpackUICallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    /**
     * 处理String返回
     *
     * @param api      api name
     * @param params   请求参数
     * @param showToast         是否显示Toast
     * @param callback          回调
     * @return 请求Id
     */
    public int post(String api, Map<String, String> params,
            boolean showToast, RawCallback callback) {
        return post(api, params, showToast, callback, true);
    }

    @Deprecated
    public int post(String api, Map<String, String> params,
            boolean showToast, RawCallback callback, boolean handleTokenExpire) {
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder(1);

        requestBuilder.method(1) // method
                .url(api) // url
                .params(params) // params
                .showToast(showToast) // show toast ui
                .strCallback(callback) // uiCallback for get (required)
                .handleTokenExpire(handleTokenExpire);
        ApiRequest apiRequest = requestBuilder.build();
        return request(apiRequest);
    }

    /**
     * 上传单张图片
     *
     * @param api      api name
     * @param title    图片参数名
     * @param bitmap   需要上传的图片
     * @param quality  图片裁剪质量 0-100
     * @param clazz    模型
     * @param callback 回调
     * @return 请求Id
     */
    public <T extends MGBaseData> int postImage(String api, String title,
            Bitmap bitmap, int quality,
            Class<T> clazz, UICallback<T> callback) {
        // Defaults both toast and token-expiry handling to on before reaching the multipart path.
        return postImage(api, title, bitmap, quality, clazz, true, callback, true);
    }

    public <T extends MGBaseData> int postImage(String api, String title,
            Bitmap bitmap, int quality,
            Class<T> clazz, boolean showToast, UICallback<T> callback) {
        return postImage(api, title, bitmap, quality, clazz, showToast, callback, true);
    }

    /**
     * Multipart creator: the plain parameters become form-data parts, and each image body is keyed
     * by its own header map.
     */
    private DefaultRequestCreator createPostMultipartRequest(String url,
            Map<String, String> formDataPartParameters,
            Map<Map<String, String>, AMRequestBody> partParameters, RequestConfig requestConfig) {
        DefaultRequestCreator requestCreator = new DefaultRequestCreator("POST", url);
        requestCreator.setFormDataPartParameters(formDataPartParameters);
        requestCreator.setPartParameters(partParameters);

        requestCreator.setConfiguration(requestConfig);

        return requestCreator;
    }

    public <T extends MGBaseData> int postImage(String api, String title,
                                                Bitmap bitmap,int quality, Class<T> clazz, boolean showToast, UICallback<T> callback,
                                                boolean handleTokenExpire) {
        // A null multipart from the builder leaves the list empty rather than holding a null
        // entry.
        BitmapMultipart bitmapMultipart = BitmapMultipartBuilder.makeBitmapMultipart(title, bitmap);

        List<BitmapMultipart> bitmapMultipartList = new ArrayList<BitmapMultipart>(1);
        if (bitmapMultipart != null) {
            bitmapMultipartList.add(bitmapMultipart);
        }
        return postMultiImages(api, null, bitmapMultipartList, quality, clazz, showToast, callback, handleTokenExpire);
    }

    /**
     * 一次需要上传多张图片的网络请求
     *
     * @param api      api name
     * @param params   请求参数（不包含Bitmap参数）
     * @param bitmapMultipartList  多图片参数
     * @param quality  图片裁剪质量 0-100
     * @param clazz    模型
     * @param callback 回调
     * @return 请求Id
     */
    public <T extends MGBaseData> int postMultiImages (String api, Map<String, String> params,
                                                       List<BitmapMultipart> bitmapMultipartList, int quality,
                                                       Class<T> clazz,
                                                       boolean showToast, UICallback<T> callback,
                                                       boolean handleTokenExpire) {
        // Builds and enqueues directly, bypassing request(), so MWP routing and the cache callback
        // never apply to image uploads.
        NetworkEvent event = new NetworkEvent();

        // A non-null map is used as given and may gain _json in debug builds.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (mUseJson && DEBUG) {
            params.put("_json", "1");
        }

        int requestId = getExecutor().generateRequestId();

        AMRequestListener amRequestListener = Utils.newRequestListener(event, true);
        // The start time is taken before the image parts are built, so building them falls inside
        // the measured request time.
        event.mRequestStart = System.currentTimeMillis();

        AMRequest request;

        try {
            Map<Map<String, String>, AMRequestBody> partParameters = BitmapMultipartBuilder
                    .makePostImageParts(bitmapMultipartList, quality);

            RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
            requestConfig.setNetworkEvent(event);
            AMRequest.Builder requestHelper = createPostMultipartRequest(api, params, partParameters, requestConfig).build();

            requestHelper.tag(requestId).shouldCache(false)
                    .useCronet(!useLegacyModeNetworkStack());

            if (!TextUtils.isEmpty(event.mAuthority)) {
                requestHelper.addHeader("Host", event.mAuthority);
            }
            request = requestHelper.build();
        } catch (Throwable e) {
            e.printStackTrace();

            // Build failures report 0 and "RequestError" to the callback, yet still return the
            // generated id, even though that id never reaches the executor.
            if (callback != null) {
                callback.onFailure(0, "RequestError");
            }
            return requestId;
        }

        // Both outcomes go through mResponseHandler, carrying the caller's toast flag. Only the
        // success path passes handleTokenExpire.
        AMCallback<T> amCallback = new AMCallback<T>() {
            @Override
            public void onFailure(int statusCode, String errorString) {
                ApiResponse.Builder<T> responseBuilder = new ApiResponse.Builder<T>()
                        .setStatusCode(statusCode)
                        .setMessage(errorString)
                        .setShowToast(showToast)
                        .setCallback(callback)
                        .setNetEvent(event)
                        .setNetErrorMsg(mNetErrorMsg)
                        .setServerErrorMsg(mServerErrorMsg);

                mResponseHandler.handleErrorResponse(responseBuilder.build());
            }

            @Override
            public void onResponse(T response) {
                ApiResponse.Builder<T> responseBuilder = new ApiResponse.Builder<T>()
                        .setResult(response)
                        .setShowToast(showToast)
                        .setCallback(callback)
                        .setNetEvent(event)
                        .setHandleTokenExpire(handleTokenExpire)
                        .setNetErrorMsg(mNetErrorMsg)
                        .setServerErrorMsg(mServerErrorMsg);
                // The server status code and message are copied only when the body decoded into an
                // object with a status; otherwise the handler receives no status code.
                if (response != null && response.status != null) {
                    responseBuilder.setStatusCode(response.status.code)
                            .setMessage(response.status.msg);
                }

                mResponseHandler.handleResponse(responseBuilder.build());
            }
        };

        getExecutor().enqueueTyped(requestId, request, clazz, amCallback, amRequestListener, false);
        return requestId;
    }

    @Deprecated
    public int postImage(String api, String title,
            Bitmap bitmap, int quality,
            boolean showToast, UnpackUICallback callback,
            boolean handleTokenExpire) {
        // Same build steps as postMultiImages for one image, except the body is read as a string
        // and handed to handleUnpackResponse.
        NetworkEvent event = new NetworkEvent();
        // Always a new map, so apart from _json in debug builds, the image is the only content
        // sent.
        Map<String, String> params = new HashMap<String, String>();
        if (mUseJson && DEBUG) {
            params.put("_json", "1");
        }

        int requestId = getExecutor().generateRequestId();

        AMRequestListener amRequestListener = Utils.newRequestListener(event, true);
        event.mRequestStart = System.currentTimeMillis();

        // bitmap to bitmap multipart
        BitmapMultipart bitmapMultipart = BitmapMultipartBuilder.makeBitmapMultipart(title, bitmap);

        List<BitmapMultipart> bitmapMultipartList = new ArrayList<BitmapMultipart>(1);
        if (bitmapMultipart != null) {
            bitmapMultipartList.add(bitmapMultipart);
        }

        AMRequest request;

        try {
            Map<Map<String, String>, AMRequestBody> partParameters = BitmapMultipartBuilder
                    .makePostImageParts(bitmapMultipartList, quality);

            RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
            requestConfig.setNetworkEvent(event);
            AMRequest.Builder requestHelper = createPostMultipartRequest(api, params, partParameters, requestConfig).build();

            requestHelper.tag(requestId).shouldCache(false)
                    .useCronet(!useLegacyModeNetworkStack());

            if (!TextUtils.isEmpty(event.mAuthority)) {
                requestHelper.addHeader("Host", event.mAuthority);
            }
            request = requestHelper.build();
        } catch (Throwable e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onFailure(0, "RequestError");
            }
            return requestId;
        }

        AMCallback<String> amCallback = new AMCallback<String>() {

            @Override
            public void onFailure(int statusCode, String errorString) {
                ApiResponse.Builder<String> responseBuilder = new ApiResponse.Builder<String>()
                        .setStatusCode(statusCode)
                        .setMessage(errorString)
                        .setShowToast(showToast)
                        .setCallback(callback)
                        .setNetEvent(event)
                        .setNetErrorMsg(mNetErrorMsg)
                        .setServerErrorMsg(mServerErrorMsg);

                mResponseHandler.handleErrorResponse(responseBuilder.build());
            }

            @Override
            public void onResponse(String response) {
                // Token-expiry handling is passed only with a successful string body; failures go
                // to handleErrorResponse without it.
                mResponseHandler.handleUnpackResponse(response, showToast, callback, event,
                        handleTokenExpire);
            }
        };

        getExecutor().enqueueString(requestId, request, amCallback, amRequestListener, false);
        return requestId;
    }

    /**
     * 发送POST网络请求，以二进制方式返回数据
     *
     * @param api      api name
     * @param params   请求参数
     * @param callback 回调
     * @return 请求Id
     */
    public int postForByte(String api, Map<String, String> params,
            Callback<byte[]> callback) {
        // Bypasses request() and MWP routing; the body is delivered as raw bytes, not decoded.
        NetworkEvent event = new NetworkEvent();

        if (mUseJson && DEBUG) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("_json", "1");
        }

        int requestId = getExecutor().generateRequestId();

        AMRequest request;

        try {
            RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(true);
            requestConfig.setNetworkEvent(event);
            AMRequest.Builder requestHelper = createPostRequest(api, params, requestConfig).build();
            requestHelper.tag(requestId).shouldCache(false)
                    .useCronet(!useLegacyModeNetworkStack());

            if (!TextUtils.isEmpty(event.mAuthority)) {
                requestHelper.addHeader("Host", event.mAuthority);
            }
            request = requestHelper.build();
        } catch (Throwable e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onFailure(0, "RequestError");
            }
            return requestId;
        }

        // The start time is set only after a successful build, unlike the multipart paths, so
        // request construction is not counted.
        event.mRequestStart = System.currentTimeMillis();

        AMCallback<byte[]> amCallback = new AMCallback<byte[]>() {
            @Override
            public void onFailure(int statusCode, String errorString) {
                // A failure records the executor's status code and the stop time. Toasts are
                // always off for byte requests.
                event.mSysCode = statusCode;
                event.mRequestStop = System.currentTimeMillis();

                ApiResponse.Builder<byte[]> responseBuilder = new ApiResponse.Builder<byte[]>()
                        .setStatusCode(statusCode)
                        .setMessage(errorString)
                        .setShowToast(false)
                        .setCallback(callback)
                        .setNetEvent(event)
                        .setNetErrorMsg(mNetErrorMsg)
                        .setServerErrorMsg(mServerErrorMsg);
                mResponseHandler.handleErrorResponse(responseBuilder.build());
            }

            @Override
            public void onResponse(byte[] response) {
                // Success is reported as system code 200 and status 1001, the code checkData
                // accepts, with an empty message.
                event.mSysCode = 200;
                event.mRequestStop = System.currentTimeMillis();

                ApiResponse.Builder<byte[]> responseBuilder = new ApiResponse.Builder<byte[]>()
                        .setResult(response)
                        .setStatusCode(1001)
                        .setMessage("")
                        .setCallback(callback)
                        .setNetEvent(event)
                        .setNetErrorMsg(mNetErrorMsg)
                        .setServerErrorMsg(mServerErrorMsg);

                mResponseHandler.handleResponse(responseBuilder.build());
            }

        };

        // No id or listener is passed to enqueueByte. The id reaches the executor only through the
        // request tag set above.
        getExecutor().enqueueByte(request, amCallback, null);

        return requestId;
    }

    /**
     * Posts the JSON as the request body; the answer is not read.
     */
    public void postJsonContent(String url, JSONObject json) {
        // json must be non-null because toString is called on it. The executor receives no
        // callback and no listener, so neither outcome is reported to anyone.
        AMRequest request = new AMRequest.Builder()
                .post(AMRequestBody.create(AMMediaType.parse("application/json; charset=utf-8"), json.toString()))
                .url(url).shouldCache(false).useCronet(!useLegacyModeNetworkStack()).build();
        getExecutor().enqueueString(getExecutor().generateRequestId(), request, null, null, false);
    }

    /**
     * 设置App相关信息
     *
     * @param app          应用名称
     * @param secret       用于签名的Salt
     * @param neterror     用于显示网络错误的提示信息
     * @param serverError  用于显示服务器错误的提示信息
     * @param useNewToken  未使用
     */
    public void setApp(String app, String secret, String neterror, String serverError,
            boolean useNewToken) {
        // Null arguments become empty strings; useNewToken is not read.
        mApp = app == null ? "" : app;
        mSecret = secret == null ? "" : secret;
        mNetErrorMsg = neterror == null ? "" : neterror;
        mServerErrorMsg = serverError == null ? "" : serverError;

        // Pushes app name and salt into the factory, so every request built after this call is
        // signed with them.
        mRequestConfigFactory.setApp(mApp);
        mRequestConfigFactory.setSalt(mSecret);
    }

    /**
     * @param extraSystemParams extra system params
     * @deprecated there is no need to set extra system params
     */
    @Deprecated
    public void setExtraSystemParams(Map<String, String> extraSystemParams) {
        // do nothing
    }

    /**
     * @param tidToken tid token
     * @deprecated this method does not support finger print id. You should use
     *             {@link #setTidToken(String, String)} with finger print id also.
     */
    @Deprecated
    public void setTidToken(String tidToken) {
        // do nothing
    }

    /**
     * 设置TID token，用于TID token认证
     *
     * @param tidToken      tid token
     * @param fingerPrintId finger print id
     */
    public void setTidToken(String tidToken, String fingerPrintId) {
        // Forwards the TID token and fingerprint id to the factory, which holds the credentials
        // used by the request configurations it hands out.
        if (mRequestConfigFactory != null) {
            mRequestConfigFactory.setTidToken(tidToken, fingerPrintId);
        }
    }

    private boolean mIsLogin = false;
    private String mUid = "";
    private String mSign = "";

    /**
     * 设置用户信息
     *
     * @param isLogin 用户是否已登录
     * @param uid     用户的uid，该值用于区分帐号
     * @param sign    用户的sign, 该值用于进行登录验证
     */
    public void setUserInfo(boolean isLogin, String uid, String sign) {
        // Login counts only when a uid is present. For example, setUserInfo(true, "", "s") leaves
        // mIsLogin false and clears the auth parameters.
        mIsLogin = isLogin && !TextUtils.isEmpty(uid);
        mUid = uid;
        mSign = sign;

        if (!mIsLogin) {
            // Null auth parameters mean requests built afterwards carry no _uid or sign.
            mRequestConfigFactory.setAuthParameters(null);
        } else {
            Map<String, String> authParams = new HashMap<String, String>();
            authParams.put("_uid", mUid);
            authParams.put("sign", mSign);
            mRequestConfigFactory.setAuthParameters(authParams);
        }

        if (mTokenExpireHandler != null) {
            // Runs on every call, logged in or not, and only after the factory already holds the
            // new auth parameters.
            mTokenExpireHandler.resendAllRequests();
        }
    }

    /**
     * Package-visible login flag, kept in step with the auth parameters by setUserInfo.
     */
    boolean isLogin() {
        return mIsLogin;
    }

    private RefreshSignListener mRefreshSignListener = null;

    /**
     * 当用户已经登陆后，但是发现未登录时，会调用该函数进行一些处理，调用者需要自行处理（例如重新登录，
     * 登录成功后调用setUserInfo()）
     *
     * @param listener 监听回调
     */
    public void setOnRefreshSignListener(RefreshSignListener listener) {
        mRefreshSignListener = listener;
    }

    public void refreshSign() {
        // Does nothing until a listener has been set.
        if (mRefreshSignListener != null) {
            mRefreshSignListener.onRefreshSign();
        }
    }

    /**
     * 是否启用MWP，前提是后台支持MWP
     * @param enable true 启用mwp
     */
    public void enableMWP(boolean enable) {
        // Silently ignored unless MWP is supported and the manager was created.
        if (sSupportMwp && mMWPRequestManager != null) {
            mMWPRequestManager.enableMWP(enable);
        }
    }

    /**
     * 设置MWP降级
     * @param mwpDegradeConfig
     */
    public void setMwpDegradeConfig(Map<String, Boolean> mwpDegradeConfig) {
        if (sSupportMwp && mMWPRequestManager != null) {
            mMWPRequestManager.setMwpDegradeConfig(mwpDegradeConfig);
        }
    }

    /**
     * only keep for compatibility. Switches httpdns if it is supported.
     *
     * @param enable
     */
    @Deprecated
    public void enableHttpDns(boolean enable) {
        // Only acts when the HttpDNS support check passes; otherwise the call is dropped.
        if (HttpDnsSupportCheck.getInstance().supportHttpDns()) {
            HttpDnsManager.getInstance(mContext).switchHttpDns(enable);
        }
    }

    /**
     * only keep for compatibility. Don't use the return value!
     *
     * @return return true if httpdns is supported and enabled.
     */
    @Deprecated
    public boolean isHttpDnsEnabled() {
        // Reports false whenever HttpDNS is unsupported, without consulting the manager.
        return HttpDnsSupportCheck.getInstance().supportHttpDns() ? HttpDnsManager.getInstance(mContext).isHttpDnsEnabled()
                : false;
    }

    /**
     * only keep for compatibility. Fetches ip service if httpdns is supported.
     *
     * @param config
     */
    @Deprecated
    public void fetchIpService(HttpDnsConfig config) {
        if (HttpDnsSupportCheck.getInstance().supportHttpDns()) {
            HttpDnsManager.getInstance(mContext).fetchIpService(config);
        }
    }

    /**
     * do nothing. only keep for compatibility.
     *
     * @param authority
     * @param ipAddress
     * @param timeout
     * @param useInternalIpAddress
     */
    @Deprecated
    public void updateDns(String authority, String ipAddress, int timeout, boolean useInternalIpAddress) {
        //do nothing. Just for compatibilty.
    }

    /**
     * only keep for compatibility. Don't use the return value!
     *
     * @return return host if httpdns is supported.
     */
    @Deprecated
    public String getCurrentAuthorities() {
        // Returns an empty string when HttpDNS is unsupported.
        return HttpDnsSupportCheck.getInstance().supportHttpDns() ? HttpDnsManager.getInstance(mContext).getCurrentAuthorities() : "";
    }

    /**
     * Returns null when the creator or builder throws, and requestInternal turns that into a
     * failure callback. The ApiRequest's own parameter map is written into, so _json may be added
     * to it.
     */
    private <T extends MGBaseData> AMRequest createAmRequest(ApiRequest request, NetworkEvent event, int requestId) {
        int method = request.getMethod();
        int priority = request.getPriority();
        String api = request.getUrl();
        boolean useIpAddress = request.useHttpDns();
        boolean isGet = method == ApiRequest.GET;
        Map<String, String> params = request.getParams() == null ? new HashMap<String, String>()
                : request.getParams();
        ResponseConverter<String, T> converter = (ResponseConverter<String, T>) request.getConverter();

        if (mUseJson && DEBUG) {
            params.put("_json", "1");
        }
        // 解包类型
        boolean isUnpack = (request.getDataType() == 2);
        // Unpack requests always ask for _json=1, even outside debug builds, but an existing _json
        // value is left as it is.
        if (isUnpack && !params.containsKey("_json")) {
            params.put("_json", "1");
        }

        // The start time is stamped before the configuration and request are built, so building
        // counts toward the measured duration.
        event.mRequestStart = System.currentTimeMillis();

        // needSysParams decides whether this request's configuration includes system parameters.
        RequestConfig requestConfig = mRequestConfigFactory.getRequestConfiguration(request.needSysParams());
        requestConfig.setNetworkEvent(event);
        // Requests that opt out of HttpDNS keep the original host; the others keep the
        // configuration's default.
        if (!useIpAddress) {// 需要走原域名
            requestConfig.setEnableHttpDns(false);
        }

        if (isGet) {
            // The request size is estimated from the parameter map for GET only; POST leaves it
            // unset.
            event.mRequestSize = (int) Utils.calculateMapSize(params);
            try {
                AMRequest.Builder requestHelper = createGetRequest(api, params, requestConfig)
                        .build();
                // Priority and the request's response converter are passed through to the executor
                // alongside the usual tag, cache and stack settings.
                requestHelper.tag(requestId).shouldCache(false).useCronet(!useLegacyModeNetworkStack())
                        .priority(priority)
                        .converter(converter);
                // Caller-supplied headers are added after the creator builds, onto the same
                // builder.
                Utils.addHeaders(request.getHeaders(), requestHelper);
                return requestHelper.build();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                AMRequest.Builder requestHelper = createPostRequest(api, params, requestConfig)
                        .build();
                requestHelper.tag(requestId).shouldCache(false).useCronet(!useLegacyModeNetworkStack())
                        .priority(priority)
                        .converter(converter);
                Utils.addHeaders(request.getHeaders(), requestHelper);
                return requestHelper.build();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks a callback by data type. A null request or AMRequest, or a type that matches none of
     * the three branches, is not enqueued at all.
     */
    private <T extends MGBaseData> void enqueueRequest(ApiRequest apiRequest, AMRequest amRequest, int requestId, NetworkEvent event) {
        if (apiRequest == null || amRequest == null) {
            return;
        }
        int dataType = apiRequest.getDataType();
        Class<T> clazz = (Class<T>) apiRequest.getClazz();
        int method = apiRequest.getMethod();
        boolean isPost = (method == ApiRequest.POST);
        // The listener records timing into the same event, and is told whether the request is a
        // POST.
        AMRequestListener amRequestListener = Utils.newRequestListener(event, isPost);
        if (dataType == ApiRequest.TYPE_DATA) {
            // string to bean
            AMCallback<T> amCallback = new ApiTypeCallback<T>(mContext, requestId, apiRequest, clazz, mResponseHandler, event, amRequest.urlString());
            // Only typed requests report timeout retries: each retry sends the timeout and retry
            // count as strings, together with the current connectivity type.
            getExecutor().enqueueTyped(requestId, amRequest, clazz, amCallback, amRequestListener, false, new ITimeoutRetryListener() {
                @Override
                public void onTimeoutRetry(int timeout, int retryCount) {
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("timeout", String.valueOf(timeout));
                    paramMap.put("retrycount", String.valueOf(retryCount));
                    paramMap.put("type", getConnectivityType());
                    MGVegetaGlass.instance().event("22101", paramMap);
                }
            });
        } else if (dataType == ApiRequest.UNPACK_DATA) {
            // unpack json
            AMCallback<String> amCallback = new ApiUnpackCallback(requestId, apiRequest, mResponseHandler, event);
            getExecutor().enqueueString(requestId, amRequest, amCallback, amRequestListener, false);
        } else if (dataType == ApiRequest.STR_DATA) {
            // return json
            AMCallback<String> amCallback = new ApiStrCallback(requestId, apiRequest, mResponseHandler, event);
            getExecutor().enqueueString(requestId, amRequest, amCallback, amRequestListener, false);
        }

    }

    /**
     * 通用请求接口
     * @param request 请求
     * @return 请求ID
     */
    public int request(ApiRequest request) {
        // MWP wins when it is supported and the manager exists, and either the request is MWP-only
        // or the manager allows routing it.
        if (sSupportMwp && mMWPRequestManager != null && (request.useMwpOnly() || mMWPRequestManager.allowRouteToMWP(request))) {
            //mwp请求这里返回ID也没意义了
            mMWPRequestManager.mwpRequest(request);
            // Returns 0 because the executor never sees this request, so no executor id exists for
            // it.
            return 0;
        } else {
            return requestInternal(request);
        }
    }

    private <T extends MGBaseData> int requestInternal(ApiRequest request) {
        int requestId = -1;
        // A null request yields -1 with no callback.
        if (request == null) {
            return requestId;
        }

        int method = request.getMethod();
        Class<T> clazz = (Class<T>) request.getClazz();
        boolean isLongSave = request.isLongSave();

        boolean isGet = method == ApiRequest.GET;

        NetworkEvent event = new NetworkEvent();

        requestId = getExecutor().generateRequestId();

        AMRequest amRequest = createAmRequest(request, event, requestId);
        if (amRequest == null) {
            Callback<?> callBack;
            // Data type 0 reports through the UI callback and any other type through the string
            // callback, each with code 0 and "RequestError"; the method then returns -1.
            if (request.getDataType() == 0) {
                callBack = request.getUiCallback();
            } else {
                callBack = request.getStrCallback();
            }
            if (callBack != null) {
                callBack.onFailure(0, "RequestError");
            }
            return -1;
        }
        CacheCallback<T> cacheCallback = (CacheCallback<T>) request.getCacheCallback();
        // full tank
        if (isGet) {
            // Cached data is looked up only for GET requests that have a cache callback, keyed by
            // the fully built URL. The network request is still enqueued afterwards.
            if (cacheCallback != null) {
                FullTankHelper.getInstance(mContext).getData(cacheCallback, amRequest.urlString(), clazz, requestId, isLongSave);
            }
        }
        // for network
        enqueueRequest(request, amRequest, requestId, event);

        return requestId;
    }

    /**
     * Returns false when there is no token handler; otherwise returns the handler's decision for
     * this response and request.
     */
    boolean handleTokenStatus(MGBaseData data, ApiRequest request) {
        if (mTokenExpireHandler != null) {
            return mTokenExpireHandler.handleTokenExpire(data, request);
        } else {
            return false;
        }
    }
}
