package com.bellano.api;

/**
 * Answer of one request: the parsed result, or a status code and message on failure.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
