/*
 * A URL stream handler that hands HTTP connections to a handler object created by reflection. Each
 * openConnection first lets the reflection helper resolve its class, handler instance and method,
 * passing along the context held here. It then invokes the reflected openConnection.
 */
package org.chromium.net;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class CronetHttpURLStreamHandlerWrapper extends URLStreamHandler {
    private Object mUrlRequestContextObj = null;

    public CronetHttpURLStreamHandlerWrapper(Object urlRequestContextObj) {
         this.mUrlRequestContextObj = urlRequestContextObj;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        try {
            CronetHttpURLStreamReflectHelper.reflectInit(this.mUrlRequestContextObj);
            Object object = CronetHttpURLStreamReflectHelper.openConnectionMethod.invoke(CronetHttpURLStreamReflectHelper.cronetHttpURLStreamHandlerObj, new Object[]{url});
            return object == null ? null : (URLConnection)object;
        }
        catch (Exception e) {
            // Any failure, from class lookup to an exception thrown inside the reflected call,
            // reaches callers wrapped as an IOException.
            throw new IOException(e);
        }
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // Requests through a proxy are rejected outright; they do not fall back to the direct
        // path.
        throw new UnsupportedOperationException();
    }
}
