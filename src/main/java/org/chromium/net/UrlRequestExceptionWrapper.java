/*
 * Reads the network error code, message and class of an exception object through reflection, so
 * callers never reference that exception type directly. A private initializer loads the class,
 * looks up its two no-argument methods and caches all three in static fields, and each public
 * method runs it first. Any failure is swallowed and turned into a default result.
 */
package org.chromium.net;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.Method;

/**
 * 通过反射访问UrlRequestException
 */
public class UrlRequestExceptionWrapper {
    private static final String URL_REQUEST_EXCEPTION_CLASS = "org.chromium.net.UrlRequestException";
    private static final String NET_ERROR_METHOD = "netError";
    private static final String GET_MESSAGE_METHOD = "getMessage";

    private static Class urlRequestExceptionCls = null;
    private static Method netErrorMethod = null;
    private static Method getMessageMethod = null;

    public UrlRequestExceptionWrapper() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns null if any lookup fails, even one that happens after the class itself was found and
     * cached.
     */
    public static Class getUrlRequestExceptionCls() {
        try {
            reflectInit();
        } catch (Exception e) {
            return null;
        }
        return urlRequestExceptionCls;
    }

    /**
     * Any failure, including a null argument or an object of another type, yields 0.
     */
    public static int getNetError(Object urlRequestExceptionObj) {
        int netError = 0;
        try {
            reflectInit();

            Object ret = netErrorMethod.invoke(urlRequestExceptionObj);
            netError = (Integer) ret;
        } catch (Exception e) {
            return netError;
        }
        return netError;
    }

    public static String getNetErrorMessage(Object urlRequestExceptionObj) {
        String res = "";
        try {
            reflectInit();

            Object ret = getMessageMethod.invoke(urlRequestExceptionObj);
            res = (String) ret;
        } catch (Exception e) {
            return res;
        }
        return res;
    }

    /**
     * The steps run in this order because both method lookups need the loaded class; a field left
     * null by a failure is retried on the next call.
     */
    private static void reflectInit() throws Exception {
        if (urlRequestExceptionCls == null) {
            urlRequestExceptionCls = Class.forName(URL_REQUEST_EXCEPTION_CLASS);
        }

        if (netErrorMethod == null) {
            netErrorMethod = urlRequestExceptionCls.getMethod(NET_ERROR_METHOD);
        }

        if (getMessageMethod == null) {
            getMessageMethod = urlRequestExceptionCls.getMethod(GET_MESSAGE_METHOD);
        }
    }
}
