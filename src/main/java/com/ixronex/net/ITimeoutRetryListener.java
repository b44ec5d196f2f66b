package com.ixronex.net;

/**
 * Told when a request timed out and is sent again.
 */
public interface ITimeoutRetryListener {
    void onTimeoutRetry(int timeout, int retryCount);
}
