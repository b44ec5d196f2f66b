package com.ixronex.net;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Sends requests and hands their answers to callbacks. directCallback: true calls the callback on
 * the network thread, false on the main thread.
 */
public interface AMExecutor {

    int generateRequestId();

    /**
     * The answer is parsed from JSON into clazz (or by the request's converter).
     */
    <T> void enqueueTyped(int requestId, AMRequest request, Class<T> clazz, AMCallback<T> callback,
            AMRequestListener listener, boolean directCallback);

    <T> void enqueueTyped(int requestId, AMRequest request, Class<T> clazz, AMCallback<T> callback,
            AMRequestListener listener, boolean directCallback, ITimeoutRetryListener retryListener);

    void enqueueString(int requestId, AMRequest request, AMCallback<String> callback,
            AMRequestListener listener, boolean directCallback);

    void enqueueByte(AMRequest request, AMCallback<byte[]> callback, AMRequestListener listener);

    /**
     * Blocks until the answer, parsed into clazz, is there.
     */
    <T> T performSyncRequest(AMRequest request, Class<T> clazz, long timeoutMs)
            throws TimeoutException, InterruptedException, ExecutionException;

    void cancelRequest(int requestId);

    /**
     * Whether the Cronet stack is loaded; this build has none, so requests use the legacy stack.
     */
    boolean isCronetReady();
}
