/*
 * Builds Cronet configuration and request-context objects through reflection, on a single eagerly
 * created instance. Each public method first runs reflectInit, which resolves the needed classes
 * and methods and creates one factory config object that lasts as long as the instance. Both
 * constructFactoryConfig variants set options on that same object and return it, so a later call
 * changes what earlier callers received. The result can then go to createContext or initWebProxy,
 * which pass it and an Android Context to static factory methods. Lookup or invocation failures
 * propagate as exceptions, except when applying the disk cache settings, where a failure switches
 * the HTTP cache off.
 */
package org.chromium.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 通过反射构造Cronet的配置与请求上下文
 */
public class CronetWrapper {
    private static CronetWrapper sInstance = new CronetWrapper();
    private static final String CREATE_CONTEXT_METHOD = "createContext";
    private static final String CREATE_FACTORY_METHOD = "createFactory";
    private static final String DISABLE_DISK_HTTP_CACHE_METHOD = "disableHttpCache";
    private static final String ENABLE_LEGACY_MODE_METHOD = "enableLegacyMode";
    private static final String SET_DISK_HTTP_CACHE_METHOD = "setDiskHttpCache";
    private static final String SET_STORAGE_PATH_METHOD = "setStoragePath";
    private static final String SET_TIMEOUT_IN_SECONDS_METHOD = "setTimeoutInSeconds";
    private static final String SET_USER_AGENT_METHOD = "setUserAgent";

    private static final String HTTP_URL_REQUEST_FACTORY_CONFIG_CLASS = "org.chromium.net.HttpUrlRequestFactoryConfig";
    private static final String HTTP_URL_REQUEST_FACTORY_CLASS = "org.chromium.net.HttpUrlRequestFactory";
    private static final String URL_REQUEST_CONTEXT_CONFIG_CLASS = "org.chromium.net.UrlRequestContextConfig";
    private static final String URL_REQUEST_CONTEXT_CLASS = "org.chromium.net.UrlRequestContext";

    //默认http磁盘缓存大小(10M)
    private static final long DEFAULT_MAX_DISK_CACHE_SIZE = (1 << 20) * 10;



    private CronetWrapper() {
        this.httpUrlRequestFactoryConfigCls = null;
        this.factoryConfigObj = null;
        this.urlRequestContextConfigCls = null;
        this.setUserAgentMethod = null;
        this.enableLegacyModeMethod = null;
        this.setTimeoutInSecondsMethod = null;
        this.urlRequestContextCls = null;
        this.urlRequestContextObj = null;
        this.createContextMethod = null;
        this.httpUrlRequestFactoryCls = null;
        this.createFactoryMethod = null;
        this.setDiskHttpCacheMethod = null;
        this.disableHttpCacheMethod = null;
        this.setStoragePathMethod = null;
    }

    /**
     * Returns the instance created at class load; every caller shares its reflected state and its
     * config object.
     */
    public static CronetWrapper getsInstance() {
        return sInstance;
    }

    /**
     * Follows the same flow as constructFactoryConfig, but sets no user agent and uses its own
     * directory under the app cache dir. Its disk cache is three times the default, 3 × 10,485,760
     * = 31,457,280 bytes.
     */
    public Object constructFactoryConfig4MGImage(Context context, int timeout) throws Exception {
        this.reflectInit();
        this.enableLegacyModeMethod.invoke(this.factoryConfigObj, false);
        // timeout is an int while the reflected setter takes a primitive long; invoke widens the
        // boxed Integer, so no explicit conversion is needed.
        this.setTimeoutInSecondsMethod.invoke(this.factoryConfigObj, timeout);
        File file = new File(context.getCacheDir(), "image_cache");
        // Cache settings are applied only when the path exists as a directory after creation;
        // otherwise the cache is turned off on the config.
        if (createCacheDir(file) && CronetWrapper.isDirectory(file.getAbsolutePath())) {
            try {
                this.setStoragePathMethod.invoke(this.factoryConfigObj, file.getAbsolutePath());
                this.setDiskHttpCacheMethod.invoke(this.factoryConfigObj, DEFAULT_MAX_DISK_CACHE_SIZE * 3);
            }
            catch (Exception e) {
                // If the storage path or size cannot be set, the cache is disabled instead. An
                // error thrown while disabling it here still propagates out.
                this.disableHttpCacheMethod.invoke(this.factoryConfigObj, new Object[0]);
            }
        }
        else {
            this.disableHttpCacheMethod.invoke(this.factoryConfigObj, new Object[0]);
        }

        Log.d("CronetWrapper", "constructFactoryConfig4MGImage set timeout in second = " + timeout );

        return this.factoryConfigObj;
    }



    /**
     * Sets the user agent only when it is neither null nor empty, always turns legacy mode off and
     * applies the timeout in seconds. It then tries a disk HTTP cache of 10,485,760 bytes in
     * http_data_cache under the app cache dir.
     */
    public Object constructFactoryConfig(Context context, String userAgent, int timeout) throws Exception {
        this.reflectInit();
        if (!TextUtils.isEmpty(userAgent)) {
            this.setUserAgentMethod.invoke(this.factoryConfigObj, userAgent);
        }
        this.enableLegacyModeMethod.invoke(this.factoryConfigObj, false);
        this.setTimeoutInSecondsMethod.invoke(this.factoryConfigObj, timeout);
        File file = new File(context.getCacheDir(), "http_data_cache");
        if (CronetWrapper.createCacheDir(file) && CronetWrapper.isDirectory(file.getAbsolutePath())) {
            try {
                this.setStoragePathMethod.invoke(this.factoryConfigObj, file.getAbsolutePath());
                this.setDiskHttpCacheMethod.invoke(this.factoryConfigObj, DEFAULT_MAX_DISK_CACHE_SIZE);
            }
            catch (Exception e) {
                this.disableHttpCacheMethod.invoke(this.factoryConfigObj, new Object[0]);
            }
        }
        else {
            this.disableHttpCacheMethod.invoke(this.factoryConfigObj, new Object[0]);
        }

        Log.d("CronetWrapper", "constructFactoryConfig set timeout in second = " + timeout );

        return this.factoryConfigObj;
    }

    /**
     * Calls the static createContext with a null receiver, and keeps the result in a field as well
     * as returning it.
     */
    public Object createContext(Context context, Object factoryConfig) throws Exception {
        this.reflectInit();
        this.urlRequestContextObj = this.createContextMethod.invoke(null, context, factoryConfig);
        return this.urlRequestContextObj;
    }

    /**
     * Calls the static createFactory the same way; its return value is not kept.
     */
    public void initWebProxy(Context context, Object factoryConfig) throws Exception {
        this.reflectInit();
        this.createFactoryMethod.invoke(null, context, factoryConfig);
    }

    /**
     * Resolves each class, method and the config object only while its field is null, so the first
     * full run does the reflection and later calls skip it. A failure throws out midway, leaving
     * the earlier fields set for a later call to build on. Order matters where a lookup depends on
     * an earlier one: both factory-method lookups use the context config class as a parameter
     * type.
     */
    private void reflectInit() throws Exception {
        if (this.httpUrlRequestFactoryConfigCls == null) {
            this.httpUrlRequestFactoryConfigCls = Class.forName(HTTP_URL_REQUEST_FACTORY_CONFIG_CLASS);
        }
        if (this.urlRequestContextConfigCls == null) {
            this.urlRequestContextConfigCls = Class.forName(URL_REQUEST_CONTEXT_CONFIG_CLASS);
        }
        if (this.factoryConfigObj == null) {
            Constructor constructor = this.httpUrlRequestFactoryConfigCls.getConstructor(new Class[0]);
            // This single object is what both constructFactoryConfig variants configure and
            // return.
            this.factoryConfigObj = constructor.newInstance(new Object[0]);
        }
        if (this.setUserAgentMethod == null) {
            this.setUserAgentMethod = this.httpUrlRequestFactoryConfigCls.getMethod(SET_USER_AGENT_METHOD, new Class[]{String.class});
        }
        if (this.enableLegacyModeMethod == null) {
            this.enableLegacyModeMethod = this.httpUrlRequestFactoryConfigCls.getMethod(ENABLE_LEGACY_MODE_METHOD, new Class[]{Boolean.TYPE});
        }
        if (this.setStoragePathMethod == null) {
            this.setStoragePathMethod = this.httpUrlRequestFactoryConfigCls.getMethod(SET_STORAGE_PATH_METHOD, new Class[]{String.class});
        }
        if (this.setTimeoutInSecondsMethod == null) {
            this.setTimeoutInSecondsMethod = this.httpUrlRequestFactoryConfigCls.getMethod(SET_TIMEOUT_IN_SECONDS_METHOD, Long.TYPE);
        }
        if (this.urlRequestContextCls == null) {
            this.urlRequestContextCls = Class.forName(URL_REQUEST_CONTEXT_CLASS);
        }
        if (this.createContextMethod == null) {
            // Both static factory methods are matched with Context and the context config class,
            // so that class must already be resolved here.
            this.createContextMethod = this.urlRequestContextCls.getMethod(CREATE_CONTEXT_METHOD, new Class[]{Context.class, this.urlRequestContextConfigCls});
        }
        if (this.httpUrlRequestFactoryCls == null) {
            this.httpUrlRequestFactoryCls = Class.forName(HTTP_URL_REQUEST_FACTORY_CLASS);
        }
        if (this.createFactoryMethod == null) {
            this.createFactoryMethod = this.httpUrlRequestFactoryCls.getMethod(CREATE_FACTORY_METHOD, new Class[]{Context.class, this.urlRequestContextConfigCls});
        }
        if (this.setDiskHttpCacheMethod == null) {
            this.setDiskHttpCacheMethod = this.urlRequestContextConfigCls.getMethod(SET_DISK_HTTP_CACHE_METHOD, Long.TYPE);
        }
        if (this.disableHttpCacheMethod == null) {
            this.disableHttpCacheMethod = this.urlRequestContextConfigCls.getMethod(DISABLE_DISK_HTTP_CACHE_METHOD, new Class[0]);
        }
        if (this.setStoragePathMethod == null) {
            this.setStoragePathMethod = this.urlRequestContextConfigCls.getMethod(SET_STORAGE_PATH_METHOD, new Class[]{String.class});
        }
    }

    private static boolean isDirectory(String dir) {
        return new File(dir).isDirectory();
    }

    // 最多尝试3次创建缓存目录，若同名文件存在则先删除
    private static boolean createCacheDir(File file) {
        // result starts true, so a path that is already a directory ends the loop on the first
        // pass without any file operation.
        boolean result = true;
        int i = 0;
        while (i < 3) {
            if (!file.exists()) {
                result = file.mkdirs();
            }
            else if (!file.isDirectory()) {
                // A plain file at the path is removed before the directory is created; if delete
                // fails, mkdirs is not tried in that attempt.
                result = file.delete() && file.mkdirs();
            }
            // Stops on the first success. For example, mkdirs failing twice and then succeeding on
            // the third attempt returns true, while three failures return false.
            if (result) {
                break;
            }
            ++i;
        }
        return result;
    }

    /**
     * Resolved by reflectInit on first need and kept for the singleton's lifetime; null means not
     * yet resolved.
     */
    private Class httpUrlRequestFactoryConfigCls = null;
    private Object factoryConfigObj = null;
    private Class urlRequestContextConfigCls = null;
    private Method setUserAgentMethod = null;
    private Method enableLegacyModeMethod = null;
    private Method setTimeoutInSecondsMethod = null;
    private Class urlRequestContextCls = null;
    private Object urlRequestContextObj = null;
    private Method createContextMethod = null;
    private Class httpUrlRequestFactoryCls = null;
    private Method createFactoryMethod = null;
    private Method setDiskHttpCacheMethod = null;
    private Method disableHttpCacheMethod = null;
    private Method setStoragePathMethod = null;
}
