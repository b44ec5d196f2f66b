/*
 * Receives the outcome of each Request run on the main thread, through exactly one of these calls.
 */
package com.brivazo.webcontainer4android.core.asyn;

public interface RequestListener {
    public void onResult(Object result, String taskId);
    public void onError(String taskId, Exception error);
    public void onCancel(String taskId);
}
