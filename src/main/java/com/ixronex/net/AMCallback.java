package com.ixronex.net;

/**
 * Answer of one request: the response converted to T, or the HTTP status code (0 when there was
 * no answer) and the name of the error.
 */
public interface AMCallback<T> {
    void onFailure(int statusCode, String errorString);

    void onResponse(T response);
}
