package com.ixronex.net;

/**
 * A callback that wants the whole error (type and raw response) instead of onFailure.
 */
public abstract class AMResponseCallback<T> implements AMCallback<T> {
    public abstract void onErrorResponse(AMResponseError error);
}
