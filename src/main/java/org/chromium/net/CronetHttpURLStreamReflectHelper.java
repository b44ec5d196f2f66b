/*
 * Holds, in public static fields, the reflected classes, one handler instance and its
 * openConnection method, all used by the stream handler wrapper. reflectInit fills each field only
 * while it is null. The work therefore happens on the first successful call, and later calls only
 * overwrite the stored context.
 */
package org.chromium.net;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

public class CronetHttpURLStreamReflectHelper {
    public static final String CRONET_HTTP_URL_URLSTREAM_HANDLER_CLASS = "org.chromium.net.urlconnection.CronetHttpURLStreamHandler";
    public static final String URL_REQUEST_CONTEXT_CLASS = "org.chromium.net.UrlRequestContext";
    public static final String OPEN_CONNECTION_METHOD = "openConnection";
    public static Class cronetHttpURLStreamHandlerCls = null;
    public static Class urlRequestContextCls = null;
    public static Object cronetHttpURLStreamHandlerObj = null;
    public static Method openConnectionMethod = null;
    private static Object mUrlRequestContextObj = null;

    public CronetHttpURLStreamReflectHelper() {
    }

    public static void reflectInit(Object urlRequestContextObj) throws Exception {
        mUrlRequestContextObj = urlRequestContextObj;

        if (cronetHttpURLStreamHandlerCls == null) {
            cronetHttpURLStreamHandlerCls = Class.forName(CRONET_HTTP_URL_URLSTREAM_HANDLER_CLASS);
            Log.d("canjige", "cangjie reflect cronetHttpURLStreamHandlerCls");
        }
        if (urlRequestContextCls == null) {
            urlRequestContextCls = Class.forName(URL_REQUEST_CONTEXT_CLASS);
            Log.d("canjige", "cangjie reflect urlRequestContextCls");
        }
        // The handler is built once, from the context passed on the first call that gets this far.
        // Contexts passed later are stored above but do not replace this instance.
        if (cronetHttpURLStreamHandlerObj == null) {
            // The constructor is matched by the context class, so the passed object must be an
            // instance of it or newInstance throws to the caller.
            Constructor constructor = cronetHttpURLStreamHandlerCls.getConstructor(urlRequestContextCls);
            cronetHttpURLStreamHandlerObj = constructor.newInstance(mUrlRequestContextObj);
            Log.d("canjige", "cangjie reflect cronetHttpURLStreamHandlerObj");
        }
        if (openConnectionMethod == null) {
            // The method takes a single URL argument, matching the wrapper's invoke with new
            // Object[]{url}.
            openConnectionMethod = cronetHttpURLStreamHandlerCls.getMethod(OPEN_CONNECTION_METHOD, new Class[]{URL.class});
            Log.d("canjige", "cangjie reflect openConnectionMethod");
        }
    }
}
