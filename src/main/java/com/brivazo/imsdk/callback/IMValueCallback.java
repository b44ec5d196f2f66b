package com.brivazo.imsdk.callback;

/**
 * Callback delivering a value on success, or a code and message on failure.
 * @param <T> type of the delivered value
 */
public interface IMValueCallback<T> {
    void onSuccess(T t);
    /**
     * Failure has the same shape as IMCallBack.onFailure: a code and a message.
     */
    void onFailure(int code, String msg);
}
